package com.melvetro.bhojpurigana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSplashTest {

    @Test
    public void opensTheFrontScreenOnceAfterItsWait() throws InterruptedException {
        MainSplash splash = Robolectric.setupActivity(MainSplash.class);
        splash.splashThread.join();

        Intent front = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainFront.class.getName(), front.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
