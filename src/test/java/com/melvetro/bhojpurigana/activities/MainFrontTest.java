/*
 * Tests MainFront's ad-consent flow under Robolectric, using the consent and ads stubs. launch()
 * lets the screen's delayed work run on the main looper, choose() presses a button on the newest
 * dialog, and banners() counts the views added to the adView frame. A choice is stored in
 * SharedPreferences through the ConsentInformation stub, so a second launch within the same test
 * sees the first launch's choice.
 */
package com.melvetro.bhojpurigana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.FrameLayout;

import com.melvetro.bhojpurigana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainFrontTest {

    /** Starts the front screen and lets its 3-second cover, the fetch and the consent flow run. */
    private static MainFront launch() {
        MainFront front = Robolectric.buildActivity(MainFront.class).setup().get();
        // Runs main-looper tasks that fall due within the next 3 seconds of Robolectric's clock,
        // which covers the cover delay and any callbacks posted before it ends.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return front;
    }

    private static void choose(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets work posted by the click, such as the stub AdView's posted onAdLoaded, run before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int banners(MainFront front) {
        return ((FrameLayout) front.findViewById(R.id.adView)).getChildCount();
    }

    private static boolean formShown() {
        // ProgressDialog is a subclass of AlertDialog, so the newest alert dialog may be a
        // progress dialog and not the consent form.
        return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void firstRunAsksForConsentSetsUpTheAdsAndATapOpensTheList() {
        MainFront front = launch();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The stub form's message is "Privacy policy: " followed by the Builder's URL, so this
        // checks which URL MainFront passed in.
        assertTrue(shadowOf(form).getMessage().toString()
                .contains("https://www.example.com/bhojpurigana/privacy-policy"));
        // In the stub form, positive is "Personalized ads", which stores PERSONALIZED and reports
        // adFree false.
        choose(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, banners(front));

        front.findViewById(R.id.frontLayout).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        // Shows that MainFront closes itself after it starts the list.
        assertTrue(front.isFinishing());
    }

    @Test
    public void aStoredPersonalizedChoiceSkipsTheFormAndSetsUpTheAds() {
        launch();
        choose(AlertDialog.BUTTON_POSITIVE);

        MainFront again = launch();
        assertFalse(formShown());
        assertEquals(1, banners(again));
    }

    @Test
    public void aNonPersonalizedChoiceSetsUpTheAdsAndAgainOnTheNextLaunch() {
        MainFront front = launch();
        // Negative is "Non-personalized ads" in the stub form.
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, banners(front));

        MainFront again = launch();
        assertFalse(formShown());
        assertEquals(1, banners(again));
    }

    @Test
    public void anAdFreeChoiceSetsUpNoAdsAndAsksAgainNextTime() {
        MainFront front = launch();
        // Neutral is "Ad-free", which stores UNKNOWN with adFree true, so no banner is added.
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, banners(front));

        launch();
        // The stored UNKNOWN is the same as having no choice, so the next launch shows the form
        // again.
        assertTrue(formShown());
    }
}
