package com.melrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActIntro;
import com.melrozo.helpers.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the home, information and membership tests: a signed-in user brought to ActHome by ActIntro. */
public abstract class HomeCase extends AppTestCase {

    protected String userId;

    /** Adds a ready user of the type (more fields as key, value pairs) and runs ActIntro to ActHome. */
    protected ActHome home(String userType, String... more) {
        // Dana is only a default; a user_name pair in more replaces it, since later puts win.
        Map<String, String> fields = new HashMap<>();
        fields.put("user_name", "Dana");
        fields.put("user_type", userType);
        // more is read in pairs, so ("key", "value") sets one field. An odd count throws
        // ArrayIndexOutOfBoundsException when the last key is read.
        for (int i = 0; i < more.length; i += 2) {
            fields.put(more[i], more[i + 1]);
        }
        userId = addUser(fields);
        signIn(userId);
        return intro();
    }

    /** Runs the launcher for the signed-in user until it opens ActHome. */
    protected ActHome intro() {
        // The user has granted storage, so ActHome asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> {
            // Each pass moves the clock on a second, so the launcher's delay falls due however
            // long it is. peek leaves the intent in place for next to take.
            advance(1000);
            return shadowOf(intro).peekNextStartedActivity() != null;
        });
        return next(intro, ActHome.class);
    }

    /** Clicks row position of a drawer list and lets the fragment transaction run. */
    protected static void clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The adapter builds the row's view just for the click, and position also serves as the
        // row id argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the posted fragment transaction without moving time.
        advance(0);
    }

    protected static Fragment shown(ActHome home) {
        // Null while nothing is in the container.
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The text of the snackbar the activity shows last. */
    protected static String snackbar(Activity activity) {
        // Runs due tasks first, so a snackbar that was posted to show is already in the tree.
        advance(0);
        List<View> found = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), found);
        // Takes the last match in depth-first order, or an empty string when no snackbar is found.
        return found.isEmpty() ? "" : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, List<View> into) {
        if (view.getId() == R.id.snackbar_text) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The next activity the activity started, without starting it; checks its class. */
    protected static Intent started(Activity from, Class<?> expected) {
        // Consumes the intent, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Plays the host's WebView: fetches the page the app asked for (a Config URL) from the
     * stand-in, following its redirects, and answers the final URL under Config's host again.
     */
    protected String browse(String configUrl) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(configUrl.replace(Config.DOMAIN, server.rootUrl())).openConnection();
        try (InputStream in = c.getInputStream()) {
            // getInputStream already throws for error codes, so this check catches the other
            // non-200 answers.
            assertEquals(200, c.getResponseCode());
            // The body is drained and dropped.
            while (in.read() >= 0) {
                // the page itself is the host's to show
            }
            // Example: a final URL of rootUrl + "pay/done" comes back as Config.DOMAIN +
            // "pay/done".
            return c.getURL().toString().replace(server.rootUrl(), Config.DOMAIN);
        } finally {
            c.disconnect();
        }
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
