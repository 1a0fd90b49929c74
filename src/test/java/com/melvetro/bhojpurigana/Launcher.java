package com.melvetro.bhojpurigana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The app's start, with Robolectric as its host: starts the manifest's launcher activity and, as
 * Android would, each activity that the app asks for, until the app waits for the user.
 * Run it with {@code mvn test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, next).setup();
            System.out.println("Showing " + screen.getSimpleName());
            next = nextStarted(app);
        }
        System.out.println("Waiting for the user");
    }

    /** The next activity that the app asks for within 5 s, or null. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int waited = 0; waited < 5000; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
