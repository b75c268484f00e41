/*
 * Tests the drawer's information screens on a Business home and, at the end, on a Post & Earn
 * home. Each test opens a screen with clickRow, giving a drawer list and a position, then checks
 * what the screen shows, the intent it starts or what the server received. In the info list,
 * position 0 is How It Works, 1 is FAQ, 2 is contact, 3 is terms and 4 is privacy; row 3 of the
 * user list is the invite screen. The last test rebuilds each screen by opening the FAQ over it,
 * rotating and going back.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.melrozo.HomeCase;
import com.melrozo.PostEarnCase;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.helpers.Config;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;

/** J19 to J22: the drawer's invite, how-it-works, web pages and contact screens. */
public class InformationScreensTest extends HomeCase {

    @Test
    public void sendInvitesSharesTheInviteLinkWithTheUsersCode() {
        ActHome home = home("Business", "referral_code", "DANA7");
        clickRow(home, R.id.list_view_inside_nav_user_info, 3);
        // The code is shown with a leading space, as the expected text " DANA7" has it.
        assertTrue(visibleTexts(shown(home).getView()).contains(" DANA7"));
        shown(home).getView().findViewById(R.id.btn_send_invites_link).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser. Its text is read from the inner intent the chooser
        // wraps, and it must end with the invite link followed by the user's code.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(" Click: " + Config.INVITE_LINK + "DANA7"));
    }

    @Test
    public void howItWorksVideoOpensTheStepGuide() {
        ActHome home = home("Business");
        clickRow(home, R.id.list_view_inside_nav_info, 0);
        assertTrue(visibleTexts(home.findViewById(R.id.txt_header_title)).contains("How It Works"));
        shown(home).getView().findViewById(R.id.howItWorks_layoutYouTube).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Config.YOU_TUBE_STEP_GUIDE, video.getDataString());
    }

    @Test
    public void termsPrivacyAndFaqLoadTheirPages() throws Exception {
        ActHome home = home("Business");
        Object[][] pages = {{3, Config.TERMS_URL, "Terms & Conditions"}, {4, Config.PRIVACY_URL, "Privacy Policy"},
                {1, Config.FAQ_URL, "FAQ"}};
        for (Object[] page : pages) {
            clickRow(home, R.id.list_view_inside_nav_info, (Integer) page[0]);
            // The header shows the page's title. The WebView stays hidden while loading and is
            // shown only once its client reports the page finished.
            assertEquals(page[2], visibleTexts(home.findViewById(R.id.txt_header_title)).get(0));
            WebView web = shown(home).getView().findViewById(R.id.webview);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            assertFalse(visible(web));
            shadowOf(web).getWebViewClient().onPageFinished(web, browse((String) page[1]));
            assertTrue(visible(web));
        }
        // A page that sends on elsewhere is shown once it has loaded there.
        clickRow(home, R.id.list_view_inside_nav_info, 3);
        WebView web = shown(home).getView().findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, Config.DOMAIN + "terms.html");
        assertTrue(visible(web));
    }

    @Test
    public void contactMessageReachesTheServerAndGoesHome() {
        ActHome home = home("Business");
        clickRow(home, R.id.list_view_inside_nav_info, 2);
        fill(home, "Dana", "dana@example.com", "Where is my invoice?");
        home.findViewById(R.id.btnSubmit).performClick();
        // Sending returns to FragMain with a thank-you snackbar. The server then holds one message
        // with the user's id, name, email and message.
        waitUntil(() -> shown(home) instanceof FragMain);
        assertEquals("Thank you. Your message has been sent.", snackbar(home));
        assertEquals(1, server.contactMessages().size());
        assertEquals("{\"user_id\":\"" + userId + "\",\"name\":\"Dana\",\"email\":\"dana@example.com\",\"message\":\"Where is my invoice?\"}",
                server.contactMessages().get(0).toString().replaceAll(",\"created_at\":\"[^\"]*\"", ""));
    }

    @Test
    public void contactChecksInTheirOrder() {
        ActHome home = home("Business");
        clickRow(home, R.id.list_view_inside_nav_info, 2);
        // The first case has every field empty yet reports the email, so the email is checked
        // before the name. A message of spaces counts as empty.
        String[][] cases = {
                {"", "", "   ", "Please enter your email address."},
                {"Dana", "dana@", "Hi", "Please enter a valid email address."},
                {" ", "dana@example.com", "Hi", "Please enter your name."},
                {"Dana", "dana@example.com", " ", "Please enter your message."}};
        for (String[] c : cases) {
            fill(home, c[0], c[1], c[2]);
            home.findViewById(R.id.btnSubmit).performClick();
            assertEquals(c[3], snackbar(home));
        }
        assertEquals(0, server.contactMessages().size());
        // A user the server does not know is told so and stays on the form.
        PreferenceConnector.writeString(context, PreferenceConnector.USER_ID, "999");
        fill(home, "Dana", "dana@example.com", "Hi");
        home.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> snackbar(home).equals(home.getString(R.string.str_user_error)));
        assertTrue(shown(home) instanceof FragContactUs);
        assertEquals(0, server.contactMessages().size());
    }

    @Test
    public void screensBindWhenBackAfterRotationAndAContactAnswerAfterLeavingIsQuiet() {
        ActHome home = home("Business", "referral_code", "DANA7");
        clickRow(home, R.id.list_view_inside_nav_info, 0);
        home = underFaqRotated(home);
        home.findViewById(R.id.howItWorks_layoutYouTube).performClick();
        assertEquals(Config.YOU_TUBE_STEP_GUIDE, shadowOf(home).getNextStartedActivity().getDataString());
        clickRow(home, R.id.list_view_inside_nav_user_info, 3);
        home = underFaqRotated(home);
        assertTrue(visibleTexts(shown(home).getView()).contains(" DANA7"));
        clickRow(home, R.id.list_view_inside_nav_info, 3);
        home = underFaqRotated(home);
        assertEquals(Config.TERMS_URL, shadowOf((WebView) shown(home).getView().findViewById(R.id.webview)).getLastLoadedUrl());
        clickRow(home, R.id.list_view_inside_nav_info, 2);
        home = underFaqRotated(home);
        fill(home, "Dana", "dana@example.com", "Hi");
        home.findViewById(R.id.btnSubmit).performClick();
        // leave() is called right after submitting, and the server still records the message.
        PostEarnCase.leave(home);
        assertEquals(1, server.contactMessages().size());

        home = home("Post_earn");
        clickRow(home, R.id.list_view_inside_nav_info, 0);
        home = underFaqRotated(home);
        // A Post & Earn user's How It Works screen uses a different video layout id but opens the
        // same guide.
        home.findViewById(R.id.howItWorks_layoutYouTube_post_earn).performClick();
        assertEquals(Config.YOU_TUBE_STEP_GUIDE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** Opens the FAQ over the screen shown, rotates and goes back to that screen. */
    private static ActHome underFaqRotated(ActHome home) {
        clickRow(home, R.id.list_view_inside_nav_info, 1);
        home = PostEarnCase.rotateAndGoBack(home);
        advance(0);
        return home;
    }

    private static void fill(ActHome home, String name, String email, String message) {
        ((EditText) home.findViewById(R.id.edtName)).setText(name);
        ((EditText) home.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) home.findViewById(R.id.edtMessage)).setText(message);
    }
}
