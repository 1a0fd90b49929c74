/*
 * Plays one video in a Dailymotion PlayerWebView: a loading dialog stays up for 3 seconds, then
 * the title and the player content come from the launching intent's "title" and "page" extras.
 * Player events drive fullscreen, which swaps window flags, orientation and bar visibility through
 * toggleFullscreen and setFullscreen, with isFullscreen holding the current state. Meanwhile the
 * same consent flow as MainFront decides whether a smart banner is added, with personalized or
 * non-personalized requests. Lifecycle callbacks pass pause, resume and destroy on to the banner
 * and the player, and the back key steps back through the player's history before leaving.
 */
package com.melvetro.bhojpurigana.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvetro.bhojpurigana.R;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class MainVid extends AppCompatActivity {
    /**
     * Bound in onCreate; every later method uses it without a null check.
     */
    private PlayerWebView playerWebView;
    /**
     * Starts false in every new instance; setFullscreen is the only place that changes it.
     */
    private boolean isFullscreen = false;
    private LinearLayout actionLayout;
    private FrameLayout adContainer;
    /**
     * Stays null when consent leads to no banner; the lifecycle methods check it before calling
     * the helpers.
     */
    private AdView adView;
    private StartAppAd startAppAd = new StartAppAd(this);
    private ConsentForm consentForm;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can drop the pending 3-second load.
     */
    private Handler handler;

    private void toggleFullscreen() {
        // The flip happens first, so the isFullscreen checked below already holds the new state.
        setFullscreen(!isFullscreen);
        RelativeLayout.LayoutParams layoutParams;
        if (isFullscreen) {
            // The ad container only exists once a banner has been set up
            if (adContainer != null) {
                adContainer.setBackgroundColor(Color.TRANSPARENT);
            }
            // Make the status bar disappear:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Landscape is forced on entering fullscreen, and leaving it requests sensor portrait.
            // If the rotation recreates the activity, the new instance starts with isFullscreen
            // false and the orientation check in onCreate sets the window flags.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Both branches reserve a bottom margin of 50 dp converted to pixels: at density 2.0
            // that is 100 px, at 2.625 it is 131.25, cast down to 131.
            layoutParams.setMargins(0, 0, 0, (int) (50 * getResources().getDisplayMetrics().density));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, (int) (50 * getResources().getDisplayMetrics().density));
        }
        playerWebView.setLayoutParams(layoutParams);
    }

    private void setFullscreen(boolean enableFullscreen) {
        isFullscreen = enableFullscreen;
        // Without actionLayout neither it nor the action bar is touched; only the player button is
        // updated.
        if (null != actionLayout) {
            if (isFullscreen) {
                actionLayout.setVisibility(View.GONE);
                // getSupportActionBar() is used without a null check here and in onCreate, so the
                // theme must provide an action bar.
                getSupportActionBar().hide();
            } else {
                actionLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().show();
            }
        }
        // Tells the player the current state so its fullscreen button matches it.
        playerWebView.setFullscreenButton(isFullscreen);
    }

    /**
     * Only the privacy policy string is read, in showConsentForm. This class sets defaults but
     * never fetches, so it sees the values last activated, for example by MainFront, or the
     * defaults.
     */
    private FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remote Config Settings
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();

        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.config_remote);

        setContentView(R.layout.activity_content);
        actionLayout = findViewById(R.id.action_layout);
        playerWebView = findViewById(R.id.ViewVideo);

        // Masks the application flags; a non-zero result means a debuggable build, and only then
        // is the player's web content opened to remote debugging.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            PlayerWebView.setIsWebContentsDebuggingEnabled(true);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        handler = new Handler(getMainLooper());
        // Loading is held back for 3 seconds behind the dialog; onDestroy removes this callback if
        // the screen goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Intent intent = getIntent();
                // getStringExtra returns null for a missing extra, so a missing "title" gives a
                // null title and a missing "page" passes null to load.
                getSupportActionBar().setTitle(intent.getStringExtra("title"));
                // No player options are passed; the map stays empty.
                HashMap<String, String> options = new HashMap<String, String>();

                playerWebView.load(intent.getStringExtra("page"), options);
            }
        }, 3000);

        playerWebView.setEventListener(new PlayerWebView.EventListener() {
            @Override
            public void onEvent(String event, HashMap<String, String> info) {
                // Only fullscreen_toggle_requested is acted on; all other player events fall to
                // the empty default.
                switch (event) {
                    case "fullscreen_toggle_requested":
                        toggleFullscreen();
                        break;
                    default:
                        break;
                }
            }
        });

        // Matches the window to the orientation the activity starts in: landscape hides the status
        // bar and action bar, portrait shows both, and any other value changes nothing.
        Configuration mConfiguration = this.getResources().getConfiguration(); //Get Configuration
        int orientation = mConfiguration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
        }

        // The consent request starts right away, not after the 3-second load, so the banner may
        // appear before the video.
        requestConsentInfo();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The share item sends a plain-text message with the store listing address for this
        // package; other items go to the default handling.
        if (id == R.id.share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = " I Would like to share this with you. Here You Can Download This Application from PlayStore https://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Sharing Option"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same routing as MainFront. Update failure adds no banner, so adView stays null and the
     * lifecycle null checks skip it.
     */
    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.e("TAG", "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.e("TAG", "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.e("TAG", "Requesting Consent");
                        // The form only in the EEA or an unknown location; elsewhere personalized
                        // ads without asking.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }

        });

    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // An invalid URL string is only printed, leaving privacyUrl null for the builder.
            privacyUrl = new URL(remoteConfig.getString("bhojpurigana_privacy_policy"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("MainActivity",
                                "Requesting Consent: onConsentFormLoaded");
                        // The form is shown only from this callback, once it has loaded.
                        showConsentFormIfReady();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error sets up no banner, so adView stays null.
                        Log.d("MainActivity",
                                "Requesting Consent: onConsentFormError. Error - "
                                        + errorDescription);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d("MainActivity", "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                  Boolean userPrefersAdFree) {
                        // The ad-free choice leaves this screen without a banner.
                        if (userPrefersAdFree) {
                            Log.d("MainActivity", "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d("MainActivity",
                                    "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                // A close without a stored choice falls back to non-personalized
                                // ads.
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;

                            }
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // consentForm is assigned above before load(), which showConsentFormIfReady relies on.
        consentForm.load();

    }

    private void showPersonalizedAds() {
        // Records PERSONALIZED with the consent SDK, also on the non-EEA path where no form was
        // shown.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);

        adContainer = findViewById(R.id.adView);

        adView = new AdView(this);

        // Here the SDK is initialized with the app ID before the banner's request is built and
        // loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // SMART_BANNER spans the screen width, with a height the SDK picks for the device.
        adView.setAdSize(AdSize.SMART_BANNER);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        adContainer.addView(adView, adParams);

        // Requests from the listed test device receive test ads; other devices get normal ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // INVISIBLE, unlike GONE in MainFront, keeps the container's space in the layout
                // when no ad loads.
                adContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        Log.d("Log", "AdMob Banner is Enabled");
    }

    private void showNonPersonalizedAds() {
        // Differs from showPersonalizedAds only in the stored status, the npa extras on the
        // request and the absence of a test device.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        adContainer = findViewById(R.id.adView);

        adView = new AdView(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        adContainer.addView(adView, adParams);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, buildNonPersonalizedExtras())
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        Log.d("Log", "AdMob Banner is Enabled");
    }

    // Extras bundle that asks AdMob for non-personalized ads.
    public Bundle buildNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private void showConsentFormIfReady() {

        // Called only from the form's load callback, when consentForm is already set; the null
        // branch only logs.
        if (consentForm == null) {
            Log.d("TAG", "Consent form is null");
        }
        if (consentForm != null) {
            Log.d("TAG", "Showing consent form");
            consentForm.show();
        } else {
            Log.d("TAG", "Not Showing consent form");
        }
    }

    /**
     * These helpers assume a banner exists; each caller checks adView for null first.
     */
    private void pauseAdView() {
        adView.pause();
    }

    private void resumeAdView() {
        adView.resume();
    }

    private void destroyAdView() {
        adView.destroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, the player after it, and the player call runs
        // only on API 16 and up.
        if (null != adView) {
            pauseAdView();
        }
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            playerWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: super first, then the banner if one exists, then the player on API 16
        // and up.
        if (null != adView) {
            resumeAdView();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            playerWebView.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy.
        // So are the pending load and the loading dialog, if the screen goes before the load.
        if (null != adView) {
            destroyAdView();
        }
        // A null token removes every pending callback and message of this handler, the delayed
        // load included.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() 	{
        // The player goes back if it can, otherwise the activity finishes.
        if (playerWebView.canGoBack()) {
            playerWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Checking for the "back" key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // The player goes back if it can, otherwise the activity finishes. The key is
            // handled here, so it doesn't reach super.onKeyDown and onBackPressed.
            if (playerWebView.canGoBack()) {
                playerWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public AssetManager getAssets() {
        // Hands out the asset manager held by this activity's Resources object.
        return getResources().getAssets();
    }
}
