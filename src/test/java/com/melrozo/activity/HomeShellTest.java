/*
 * Robolectric tests of the ActHome shell, built on the HomeCase helpers: home(type) opens a
 * signed-in user of that type, clickRow taps a drawer row, and shown returns the fragment in the
 * body. They check which screen each drawer row and toolbar icon opens for business and post-earn
 * users. They also cover the device token upload, logout clearing the stored user, and the
 * post-earn group-link prompt with its unsaved-changes guard. The last test checks which server
 * versions bring up the update dialog.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.melrozo.HomeCase;
import com.melrozo.R;
import com.melrozo.fragment.FragAdHistory;
import com.melrozo.fragment.FragContactUs;
import com.melrozo.fragment.FragFaq;
import com.melrozo.fragment.FragGroupChatLink;
import com.melrozo.fragment.FragGroupChatLinkPostEarn;
import com.melrozo.fragment.FragHowItWorksPostEarn;
import com.melrozo.fragment.FragPostEarn;
import com.melrozo.helpers.Config;
import com.melrozo.fragment.FragHowItWorks;
import com.melrozo.fragment.FragInviteFriends;
import com.melrozo.fragment.FragMatchPoolingAdHistory;
import com.melrozo.fragment.FragPayout;
import com.melrozo.fragment.FragReferralEarning;
import com.melrozo.fragment.FragTermsCondition;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J6: the home shell, its drawer, toolbar icons, daily token and logout. */
public class HomeShellTest extends HomeCase {

    @Test
    public void drawerEntriesOpenTheirScreensAndLogoutSignsOut() {
        // The token is stored before the home screen opens so that start-up sends it to the
        // server, as the wait below confirms.
        PreferenceConnector.writeString(context, PreferenceConnector.DEVICE_TOKEN, "token-1");
        ActHome home = home("Business");
        waitUntil(() -> server.user(userId).get("android_token").getAsString().equals("token-1"));
        assertEquals("Dana", ((TextView) home.findViewById(R.id.txt_user_name_drawer)).getText().toString());
        assertEquals("Free Membership", ((TextView) home.findViewById(R.id.txt_membership_name_drawer)).getText().toString());

        // Index 1 is null because that row starts ActProfile instead of a fragment, which is
        // checked further down.
        Class<?>[] account = {FragReferralEarning.class, null, FragPayout.class, FragInviteFriends.class, FragGroupChatLink.class};
        for (int i = 0; i < account.length; i++) {
            if (account[i] != null) {
                clickRow(home, R.id.list_view_inside_nav_user_info, i);
                assertEquals(account[i], shown(home).getClass());
            }
        }
        // Info rows 3 and 4 both open FragTermsCondition.
        Class<?>[] info = {FragHowItWorks.class, FragFaq.class, FragContactUs.class, FragTermsCondition.class, FragTermsCondition.class};
        for (int i = 0; i < info.length; i++) {
            clickRow(home, R.id.list_view_inside_nav_info, i);
            assertEquals(info[i], shown(home).getClass());
        }
        home.findViewById(R.id.layout_right).performClick();
        // advance(0) runs the work posted to the main looper so the fragment change has happened
        // before the check.
        advance(0);
        assertEquals(FragAdHistory.class, shown(home).getClass());
        home.findViewById(R.id.img_center).performClick();
        advance(0);
        assertEquals(FragMatchPoolingAdHistory.class, shown(home).getClass());

        clickRow(home, R.id.list_view_inside_nav_user_info, 1);
        started(home, ActProfile.class);

        clickRow(home, R.id.list_view_inside_nav_user_info, 5);
        Dialog logout = ShadowDialog.getLatestDialog();
        logout.findViewById(R.id.singleBtnDialogBtnYes).performClick();
        next(home, ActSignup.class);
        // Joining the two values checks in one assertion that both the id and the name were
        // cleared.
        assertEquals("", PreferenceConnector.readString(context, PreferenceConnector.USER_ID, "")
                + PreferenceConnector.readString(context, PreferenceConnector.USER_NAME, ""));
    }

    @Test
    public void postEarnDrawerPromptAndBackGuard() {
        ActHome home = home("Post_earn");
        assertEquals("Post & Earn Membership", ((TextView) home.findViewById(R.id.txt_membership_name_drawer)).getText().toString());
        // For a post-earn user the membership icon is hidden and the post-earn drawer list is
        // shown instead.
        assertFalse(visible(home.findViewById(R.id.img_membership_drawer)));
        assertTrue(visible(home.findViewById(R.id.navDrawer_listViewPostAndEarn)));

        // No group chat link yet: the prompt, whose Submit opens the links screen.
        advance(2000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains("Submit Group Chat Link Now"));
        prompt.findViewById(R.id.submitGropChatPostEar_btnSubmit).performClick();
        advance(0);
        FragGroupChatLinkPostEarn links = (FragGroupChatLinkPostEarn) shown(home);
        ((EditText) links.getView().findViewById(R.id.edtWhatsupLink)).setText("https://chat.whatsapp.com/newgroup");
        home.onBackPressed();
        advance(0);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Changes Not Saved"));
        assertTrue(shown(home) instanceof FragGroupChatLinkPostEarn);

        // In the post-earn drawer, account row 4 and info row 0 lead to the post-earn versions of
        // their screens.
        clickRow(home, R.id.navDrawer_listViewPostAndEarn, 0);
        assertEquals(FragPostEarn.class, shown(home).getClass());
        clickRow(home, R.id.list_view_inside_nav_user_info, 4);
        assertEquals(FragGroupChatLinkPostEarn.class, shown(home).getClass());
        clickRow(home, R.id.list_view_inside_nav_info, 0);
        assertEquals(FragHowItWorksPostEarn.class, shown(home).getClass());
        shown(home).getView().findViewById(R.id.howItWorks_layoutYouTube_post_earn).performClick();
        // The video panel opens the Config.YOU_TUBE_STEP_GUIDE link.
        assertEquals(Config.YOU_TUBE_STEP_GUIDE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() {
        // A version of 1.0 and an empty version bring no new dialog, while 1.0.1 and 1.5 do, so a
        // third version part is taken into account.
        server.setAppVersion("1.0");
        ActHome home = home("Business");
        int shownBefore = ShadowDialog.getShownDialogs().size();
        advance(2000);
        assertEquals(shownBefore, ShadowDialog.getShownDialogs().size());

        server.setAppVersion("");
        // intro() restarts through the launcher, so each new server version is fetched again.
        home = intro();
        shownBefore = ShadowDialog.getShownDialogs().size();
        advance(2000);
        assertEquals(shownBefore, ShadowDialog.getShownDialogs().size());

        server.setAppVersion("1.0.1");
        home = intro();
        advance(2000);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Update Available"));

        server.setAppVersion("1.5");
        home = intro();
        advance(2000);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(update.getWindow().getDecorView()).contains("Update Available"));
        update.findViewById(R.id.closeBtnDialogBtnSubmit).performClick();
        assertEquals("market://details?id=com.melrozo", shadowOf(home).getNextStartedActivity().getDataString());
        // Choosing to update also finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
