/*
 * Tests MainVid under Robolectric with the PlayerWebView and ads stubs. The tests cover the title
 * and video id taken from the intent, fullscreen switching in both directions through the page's
 * event, closing the screen before the video loads, setting up the banner from a stored consent
 * status, and the share menu item. pressFullscreen() drives the player's JavaScript interface the
 * same way the stub page's button does.
 */
package com.melvetro.bhojpurigana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.melvetro.bhojpurigana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainVidTest {

    /** Presses the page's fullscreen button, as the player page calls its JavaScript interface. */
    private static void pressFullscreen(PlayerWebView video) throws Exception {
        // Robolectric's WebView shadow keeps each added JavaScript interface object by name, here
        // the one the stub registers as "player".
        Object page = shadowOf(video).getJavascriptInterface("player");
        Method onEvent = page.getClass().getMethod("onEvent", String.class);
        // The interface is an instance of an anonymous class, which is not public, so reflection
        // from this package cannot call its public method unless access is forced.
        onEvent.setAccessible(true);
        onEvent.invoke(page, "fullscreen_toggle_requested");
        // The stub posts the event to the main looper, so it reaches MainVid's listener only when
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheTitleLoadsTheVideoAndTogglesFullscreen() throws Exception {
        Intent song = new Intent(RuntimeEnvironment.getApplication(), MainVid.class)
                .putExtra("title", "Bhojpuri Song 2")
                .putExtra("page", "x1song02");
        MainVid player = Robolectric.buildActivity(MainVid.class, song).setup().get();
        // Lets the delayed video load run; the third test shows that no load happens before this
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        assertEquals("Bhojpuri Song 2", player.getSupportActionBar().getTitle());
        PlayerWebView video = player.findViewById(R.id.ViewVideo);
        // The stub's load() builds a page that names the video id, so finding "x1song02" shows
        // that the "page" extra reached the player.
        assertTrue(shadowOf(video).getLastLoadDataWithBaseURL().data.contains("x1song02"));

        pressFullscreen(video);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertFalse(player.getSupportActionBar().isShowing());
        assertEquals(View.GONE, player.findViewById(R.id.action_layout).getVisibility());
        // The stub's setFullscreenButton(true) loads this javascript: URL, which shows MainVid
        // told the page about the new state.
        assertEquals("javascript:setFullscreen(true)", shadowOf(video).getLastLoadedUrl());

        pressFullscreen(video);
        // A second press reverses each change: sensor portrait, action bar and action_layout
        // shown, and setFullscreen(false).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertTrue(player.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.action_layout).getVisibility());
        assertEquals("javascript:setFullscreen(false)", shadowOf(video).getLastLoadedUrl());
    }

    @Test
    public void leavingBeforeTheVideoLoadsClosesTheLoadingDialogAndLoadsNothing() {
        // No extras are given, so the screen starts without a title or video id.
        ActivityController<MainVid> player = Robolectric.buildActivity(MainVid.class).setup();
        PlayerWebView video = player.get().findViewById(R.id.ViewVideo);
        // The loading dialog is the first one that the screen shows.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);

        player.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Moves the clock past the point where the load would have run if the screen were still
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // Null means the WebView never received page data.
        assertNull(shadowOf(video).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aStoredNonPersonalizedChoiceSetsUpTheBanner() {
        // The choice is stored before the activity starts, so MainVid's consent request, answered
        // by the stub from SharedPreferences, returns NON_PERSONALIZED.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication())
                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        MainVid player = Robolectric.buildActivity(MainVid.class).setup().get();

        assertEquals(1, ((FrameLayout) player.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void theShareItemOffersTheStoreLinkOfTheInstalledPackage() {
        MainVid player = Robolectric.buildActivity(MainVid.class).setup().get();

        // Calls the activity's menu handling with the share item, as a tap on it would.
        shadowOf(player).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The link ends with the installed package name, so the test expects MainVid to build it
        // from that name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.melvetro.bhojpurigana"));
    }
}
