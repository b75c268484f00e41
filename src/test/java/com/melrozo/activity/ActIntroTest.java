/*
 * Robolectric tests of the ActIntro launcher. ActIntro fetches the app version and the stored
 * user, then, after the 4000 ms splash delay, starts the next activity, which next() checks. The
 * routes covered are: ActSignup when there is no user or the server answers with errors, ActHome
 * with FragMain for a named user, and ActVerificationCode when calls fail with a stored user. A
 * newer server version makes ActSignup open an update dialog.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.melrozo.AppTestCase;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.fragment.FragMain;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** J1: the launcher routes by the user the stand-in knows; J2: sign-up asks to update for a newer version. */
public class ActIntroTest extends AppTestCase {

    @Test
    public void noUserStoredGoesToSignup() {
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        // Waiting for the stored version to equal the server's seed value shows that the version
        // call finished before the splash delay is advanced.
        waitUntil(() -> PreferenceConnector.readString(context, PreferenceConnector.APP_NEW_VERSION, "").equals(
                server.seed().get("appVersion").getAsString()));
        advance(4000);
        next(intro, ActSignup.class);
    }

    @Test
    public void newerServerVersionAsksSignupToUpdate() {
        // A version of 1.5 on the server is what makes ActSignup offer the update.
        server.setAppVersion("1.5");
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> PreferenceConnector.readString(context, PreferenceConnector.APP_NEW_VERSION, "").equals("1.5"));
        advance(4000);
        ActSignup signup = next(intro, ActSignup.class);
        // The update dialog appears only after a further 2000 ms on the sign-up screen.
        advance(2000);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(visibleTexts(update.getWindow().getDecorView()).contains("Update Available"));
        update.findViewById(R.id.closeBtnDialogBtnSubmit).performClick();
        // The close button opens the store page for the app's package.
        assertEquals("market://details?id=com.melrozo", shadowOf(signup).getNextStartedActivity().getDataString());
    }

    @Test
    public void verifiedNamedUserGoesHomeToFragMain() {
        Map<String, String> fields = new HashMap<>();
        fields.put("user_name", "Ann");
        fields.put("user_type", "Business");
        // addUser creates a server user with these fields, and signIn stores its id, so the
        // launcher has a user to look up.
        signIn(addUser(fields));
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        // The name is written to preferences from the server's answer before the route is chosen.
        waitUntil(() -> PreferenceConnector.readString(context, PreferenceConnector.USER_NAME, "").equals("Ann"));
        advance(4000);
        ActHome home = next(intro, ActHome.class);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(String.valueOf(shown), shown instanceof FragMain);
    }

    @Test
    public void errorAnswerOrNoServerStillLeavesTheSplash() {
        // Pointing the API base URL at a path the server does not serve makes every call get an
        // error answer.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.rootUrl() + "missing/");
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        // The polling loop advances 1000 ms at a time until some activity is started, because when
        // the splash ends depends on when the error arrives.
        waitUntil(() -> {
            advance(1000);
            return shadowOf(intro).peekNextStartedActivity() != null;
        });
        next(intro, ActSignup.class);

        // A stored user with no fields, together with failing calls, sends the launcher to
        // ActVerificationCode instead of ActSignup.
        signIn(addUser(new HashMap<>()));
        failCalls();
        ActIntro offline = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> {
            advance(1000);
            return shadowOf(offline).peekNextStartedActivity() != null;
        });
        next(offline, ActVerificationCode.class);
    }
}
