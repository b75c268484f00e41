package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.melrozo.AppTestCase;
import com.melrozo.fragment.FragMain;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** J1: the launcher routes by the user the stand-in knows. */
public class ActIntroTest extends AppTestCase {

    @Test
    public void noUserStoredGoesToSignup() {
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> PreferenceConnector.readString(context, PreferenceConnector.APP_NEW_VERSION, "").equals(
                server.seed().get("appVersion").getAsString()));
        advance(4000);
        next(intro, ActSignup.class);
    }

    @Test
    public void verifiedNamedUserGoesHomeToFragMain() {
        Map<String, String> fields = new HashMap<>();
        fields.put("user_name", "Ann");
        fields.put("user_type", "Business");
        signIn(addUser(fields));
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> PreferenceConnector.readString(context, PreferenceConnector.USER_NAME, "").equals("Ann"));
        advance(4000);
        ActHome home = next(intro, ActHome.class);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(com.melrozo.R.id.container_body);
        assertTrue(String.valueOf(shown), shown instanceof FragMain);
    }
}
