/*
 * Stand-in for the Dailymotion player, whose server can't be had here: a WebView with a plain local
 * page that names the video. The page's fullscreen button reaches the listener as the player's
 * "fullscreen_toggle_requested" event, through a JavaScript interface as a player page's events do.
 */
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class PlayerWebView extends WebView {
    private EventListener eventListener;

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> info);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            // The page calls this on a background thread; listeners hear it on the main thread.
            @JavascriptInterface
            public void onEvent(final String event) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onEvent(event, new HashMap<String, String>());
                        }
                    }
                });
            }
        }, "player");
    }

    public static void setIsWebContentsDebuggingEnabled(boolean enabled) {
        setWebContentsDebuggingEnabled(enabled);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void load(String videoId, Map<String, String> params) {
        String page = "<html><body><p>Video " + videoId + "</p>"
                + "<button id=\"fullscreen\" onclick=\"player.onEvent('fullscreen_toggle_requested')\">Fullscreen</button>"
                + "<script>function setFullscreen(on) {"
                + " document.getElementById('fullscreen').textContent = on ? 'Exit fullscreen' : 'Fullscreen'; }</script>"
                + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /** Tells the page whether its fullscreen button is on. */
    public void setFullscreenButton(boolean fullscreen) {
        loadUrl("javascript:setFullscreen(" + fullscreen + ")");
    }
}
