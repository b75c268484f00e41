package com.melrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the server stand-in in-process and points ApiClient at it, and
 * offers waiting for the app's network answers and following the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() {
        // The URL is read back from the server rather than built here, so it matches whatever port
        // the server took.
        server = StubServer.start(0);
        // Set before any screen of the test is built, so the app's first call already goes to this
        // server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        // The application context reaches the same preferences file the app's screens use, so
        // signIn writes where they read.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no later test inherits a URL pointing at a stopped server,
        // including one left by failCalls.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Runs the main looper, without moving the clock, until the condition holds (network answers arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 20 s wall-clock limit. The looper clock does not move here, so delayed tasks run only
        // through advance.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs everything already posted, including answers queued by network threads, before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("condition not met in 20 s");
            }
            try {
                // A short sleep between passes lets background threads make progress instead of
                // the loop spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due (splash, delayed dialogs, countdowns). */
    protected static void advance(long millis) {
        // With 0 it runs only what is already due without moving time, which is how clickRow and
        // snackbar in HomeCase use it.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper for a second, so that the answers under way come in. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // waitUntil idles the looper on every pass, so during the full second each answer that
        // arrives is delivered. The condition only tracks time.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Points the app at a stand-in that has stopped, so that every call fails. */
    protected static void failCalls() {
        // A server started and then stopped leaves a URL with nothing listening. The property
        // stays set until stopServer clears it, while the test's own server keeps running.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, gone.baseUrl());
    }

    /** Recreates the activity, as a rotation does, and answers the new one. */
    protected static <T extends Activity> T recreate(T activity) {
        // ReflectionHelpers.getField reads a private field by name, so this fails at run time if
        // the shadow holds no field called controller.
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // The old instance is run down and a new one is brought up with its saved state. Only the
        // returned instance should be used afterwards.
        return controller.recreate().get();
    }

    /**
     * Waits until the activity has started another screen of the app, checks its class and starts
     * it. Implicit intents started before (permission requests, links) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // A one-slot array lets the lambda hand the intent out, because locals captured by a
        // lambda must be effectively final.
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so the implicit intents
            // skipped here are gone for later calls too.
            while (started[0] != null && started[0].getComponent() == null) {
                started[0] = shadowOf(from).getNextStartedActivity();
            }
            return started[0] != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The intent is passed so the new screen sees its extras, and setup drives it up to
        // resumed and visible.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Stores a user as the app does after sign-in, so screens start signed in as that user. */
    protected void signIn(String userId) {
        // Only USER_ID is written; any other stored values stay as they are.
        PreferenceConnector.writeString(context, PreferenceConnector.USER_ID, userId);
    }

    /** Adds a ready user to the stand-in: phone verified, profile filled; fields override. */
    protected String addUser(Map<String, String> fields) {
        // Returns the new user's id, which signIn takes.
        return server.addUser(fields);
    }

    /** The visible texts under a view, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, because returning here also skips its
        // children. Only the visibility flag counts, so a view scrolled off screen is still
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons and EditTexts are TextViews, so their texts count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so the list comes out depth-first in layout
            // order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
