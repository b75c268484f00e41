/*
 * Walks through the app screen by screen under Robolectric. It builds the launcher, runs the main
 * looper until that screen starts another activity or eight seconds pass, and prints the screen's
 * texts through AppTestCase.visibleTexts. It then builds the started activity from its intent and
 * repeats. The walk ends at the first screen that starts nothing in time.
 */
package com.melrozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrozo.activity.ActIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app: runs the launcher ActIntro against the server stand-in named by the system
 * property melrozo.api.base.url, follows each screen it starts and prints its visible texts.
 * Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(ActIntro.class).setup().get();
        while (screen != null) {
            Intent next = null;
            // Eight seconds of wall-clock time per screen. Each pass also moves the looper clock
            // on by 250 ms, so delayed tasks such as a splash timer fall due within the wait.
            long end = System.currentTimeMillis() + 8000;
            while (next == null && System.currentTimeMillis() < end) {
                // Moves the looper clock forward and runs what falls due. The sleep then gives
                // background network threads time to post their answers.
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                Thread.sleep(25);
                next = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : AppTestCase.visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            // The intent is passed on so the new screen gets its extras. The started intent must
            // name a component, because getClassName is read from it.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
