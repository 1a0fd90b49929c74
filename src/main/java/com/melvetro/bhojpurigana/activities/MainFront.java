/*
 * Shows the front screen after the splash: a loading dialog covers it for 3 seconds while Firebase
 * Remote Config is fetched, and once the fetch finishes, successful or not, the Google consent SDK
 * is asked for the stored consent status. That status, or the user's choice in a consent form,
 * picks the personalized or the non-personalized setup. Each setup adds a medium-rectangle AdMob
 * banner to the adView container and preloads an interstitial. A tap on the front layout opens
 * MainActivity, finishes this screen and tries to show the interstitial 3 seconds later. The
 * fields adView, interstitialAd and consentForm stay null until their setup step has run.
 */
package com.melvetro.bhojpurigana.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.melvetro.bhojpurigana.R;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.net.MalformedURLException;
import java.net.URL;

public class MainFront extends Activity {

    /**
     * Given in-app defaults in onCreate. Only the privacy policy string is read from it, in
     * showConsentForm, which runs after the fetch below has finished.
     */
    private FirebaseRemoteConfig remoteConfig;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Null until one of the two ad setup methods runs; showInterstitialAd checks for that before
     * use.
     */
    private InterstitialAd interstitialAd;

    ProgressDialog progressDialog;
    /**
     * Assigned in showConsentForm before load() is called, so the loaded callback finds it set.
     */
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();

        remoteConfig.setConfigSettings(configSettings);
        // Defaults from the config_remote XML resource answer lookups until a fetched set is
        // activated, so showConsentForm falls back to them when the fetch fails.
        remoteConfig.setDefaults(R.xml.config_remote);

        setContentView(R.layout.activity_front);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Set after show(); from here on back presses do not close the dialog, which stays until
        // the timer below or onDestroy dismisses it.
        progressDialog.setCancelable(false);

        // The timer only ends the dialog after 3000 ms. It does not wait for the fetch or the
        // consent request, which may finish before or after it.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 3000);

        // Fetch remote config, activate it on success, then ask for ad consent
        remoteConfig.fetch(0)
                .addOnCompleteListener(MainFront.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed fetch leaves the defaults or earlier activated values in place;
                        // only a successful result is activated.
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }
                        // Reached on both paths, so ads can still be set up when the fetch fails;
                        // starting it only after the fetch lets the privacy URL read later reflect
                        // a fetched value.
                        requestConsentInfo();
                    }
                });
        // Tapping the screen opens the main list and shows the interstitial a bit later
        findViewById(R.id.frontLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing right after the start keeps this screen off the back stack.
                Intent i = new Intent(MainFront.this, MainActivity.class);
                startActivity(i);
                finish();

                // The delayed post outlives finish(). 3 seconds later showInterstitialAd runs for
                // this finished activity, and it shows nothing if no interstitial has loaded by
                // then or consent never led to an ad setup.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                    }
                }, 3000);

            }
        });
    }

    /**
     * Routes the stored consent status to an ad setup. Update failure sets nothing up here, so
     * interstitialAd stays null and no banner is added.
     */
    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The status arrives in one of two callbacks; the switch handles PERSONALIZED,
        // NON_PERSONALIZED and UNKNOWN.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.e("MainFront", "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.e("MainFront", "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.e("MainFront", "Requesting Consent");
                        // With no stored status the form is shown only when the request is located
                        // in the EEA or its location is unknown; elsewhere the personalized setup
                        // runs at once without asking.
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
            // If the string is not a valid URL the exception is only printed, and privacyUrl
            // reaches the builder as null.
            privacyUrl = new URL(remoteConfig.getString("bhojpurigana_privacy_policy"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("MainFront",
                                "Requesting Consent: onConsentFormLoaded");
                        // The form is shown from this callback, once its content has loaded, not
                        // right after load() below.
                        showConsentFormIfReady();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // After a load error no form is shown and no ad setup runs, so this screen
                        // stays without ads.
                        Log.d("MainFront",
                                "Requesting Consent: onConsentFormError. Error - "
                                        + errorDescription);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d("MainFront", "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                  Boolean userPrefersAdFree) {
                        // Choosing ad-free runs no ad setup, so adView and interstitialAd stay
                        // null.
                        if (userPrefersAdFree) {
                            Log.d("MainFront", "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d("MainFront",
                                    "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                // A form closed with no stored choice falls back to
                                // non-personalized ads.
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
        // Starts loading the form; consentForm is already assigned at this point, which
        // showConsentFormIfReady relies on.
        consentForm.load();
    }

    private void showPersonalizedAds() {
        // Records PERSONALIZED in the consent SDK, also when reached from the non-EEA branch where
        // the user was never asked.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);

        adContainer = findViewById(R.id.adView);

        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        adContainer.addView(adView, adParams);

        // Requests from the listed test device receive test ads; other devices get normal ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        adView.loadAd(adRequest);

        // The listener only toggles the container: GONE on a failed load, so it takes no space,
        // and VISIBLE once an ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        Log.d("MainActivity", "AdMob Banner is Enabled");

        // Interstitial Adds
        Log.d("TAG", "showAd");
        // Initializes the Mobile Ads SDK with the app ID before the interstitial is created and
        // loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        AdRequest interstitialRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        interstitialAd.loadAd(interstitialRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each close requests a new interstitial, so a later showInterstitialAd call can
                // find one loaded; this reload uses a plain request without the test device.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Same setup as showPersonalizedAds, except that it stores NON_PERSONALIZED and every request,
     * the reload after a closed interstitial too, carries the npa extras.
     */
    private void showNonPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        adContainer = findViewById(R.id.adView);

        adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        adContainer.addView(adView, adParams);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, buildNonPersonalizedExtras())
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        Log.d("MainActivity", "AdMob Banner is Enabled");

        // Interstitial Adds
        Log.d("TAG", "showAd");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        AdRequest interstitialRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, buildNonPersonalizedExtras())
                .build();
        interstitialAd.loadAd(interstitialRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, buildNonPersonalizedExtras())
                        .build());
            }
        });
    }

    // Extras bundle that asks AdMob for non-personalized ads.
    public Bundle buildNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private void showConsentFormIfReady() {

        // Its only caller is onConsentFormLoaded, which fires after consentForm was assigned, so
        // the null branch only logs.
        if (consentForm == null) {
            Log.d("MainFront", "Consent form is null");
        }
        if (consentForm != null) {
            Log.d("MainFront", "Showing consent form");
            consentForm.show();
        } else {
            Log.d("MainFront", "Not Showing consent form");
        }
    }

    private void showInterstitialAd() {
        // interstitialAd is null when no ad setup ran, after a failed consent update, a form error
        // or the ad-free choice; isLoaded is false while its request is pending or after it
        // failed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A turn of the screen during the 3-second cover destroys this activity; the dialog is
        // closed here, as the timer's later dismiss would fail on the destroyed window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen and finishes this activity; System.exit(0) then ends
        // the whole app process.
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setIntent);

        finish();
        System.exit(0);
    }
}
