/*
 * Checks that MainSplash starts MainFront exactly once when its background wait ends, and starts
 * nothing when the screen is destroyed during that wait. Each test joins splashThread before it
 * reads the recorded starts.
 */
package com.melvetro.bhojpurigana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainSplashTest {

    @Test
    public void opensTheFrontScreenOnceAfterItsWait() throws InterruptedException {
        MainSplash splash = Robolectric.setupActivity(MainSplash.class);
        // Joining waits until the thread has finished, so any start it requests is already
        // recorded when the next line reads it.
        splash.splashThread.join();

        Intent front = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainFront.class.getName(), front.getComponent().getClassName());
        // A second read gives null, which shows the front screen was asked for only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() throws InterruptedException {
        ActivityController<MainSplash> splash = Robolectric.buildActivity(MainSplash.class).setup();

        // Takes the activity to destroyed while splashThread is still waiting.
        splash.pause().stop().destroy();
        splash.get().splashThread.join();

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
