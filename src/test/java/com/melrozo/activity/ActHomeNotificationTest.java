/*
 * Robolectric tests that drive ActHome through its notification paths: launch extras marking a
 * tapped notification, pushes that arrive while the screen runs, and a type that is kept while the
 * app is in the background and carried across logout. Each test first builds server state with
 * user, sendAd and call, then opens the home screen, advances the clock, and waits for the
 * expected dialog before clicking it. The test then checks two things: the server records
 * (balances, confirm codes, join flags) and the PreferenceConnector keys that hold the pending
 * notification type. Server state must exist before the activity is built, because the dialogs
 * load their rows when the screen starts.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.melrozo.PostEarnCase;
import com.melrozo.R;
import com.melrozo.fragment.FragAdHistory;
import com.melrozo.fragment.FragMain;
import com.melrozo.helpers.Config;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** J7: the notifications ActHome shows, from a notification's extras, a push, and the type left on logout. */
public class ActHomeNotificationTest extends PostEarnCase {

    @Test
    public void confirmDialogOfTypeTwoPaysThePoster() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        String raj = user("Post_earn", "Raj");
        // sendAd returns the request id that keys each poster's entry, so later calls and checks
        // refer to the same request.
        String request = sendAd(adv, "Alpha", pia, raj);
        // Both posters answer Send, and that is what gives the advertiser's confirm list the two
        // rows awaited below.
        call("acceptRejectRequestByUser", "user_id", pia, "advertiser_id", adv, "request_id", request, "status", "Send");
        call("acceptRejectRequestByUser", "user_id", raj, "advertiser_id", adv, "request_id", request, "status", "Send");
        signedIn(adv);
        Intent tapped = new Intent(context, ActHome.class).putExtra("come_from", "notification")
                .putExtra("notification_type", "2").putExtra("message", "Your ad was posted");
        // setup() runs the lifecycle through resume so the notification extras are read, and
        // advance lets the posted work and the row loading run.
        Robolectric.buildActivity(ActHome.class, tapped).setup();
        advance(200);
        Dialog confirm = dialogWith(R.id.recycleView_AdvertiserNotification);
        RecyclerView rows = confirm.findViewById(R.id.recycleView_AdvertiserNotification);
        // The wait needs both counts, because getChildAt returns null until the RecyclerView has
        // laid out a row, even when the adapter already holds items.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        // Poster names are shown in upper case.
        assertEquals("PIA", text(rows.getChildAt(0), R.id.HaveYouAdPosted_itemRow_LblAppName));
        assertEquals("https://chat.whatsapp.com/pia", text(rows.getChildAt(0), R.id.HaveYouAdPosted_itemRow_LblGrpChatName));
        rows.getChildAt(0).findViewById(R.id.HaveYouAdPosted_itemRow_BtnDone).performClick();
        // The row count dropping from 2 to 1 shows that an answered row is removed from the list.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Only the confirmed poster is credited: 0.50 against 0.00 for the poster whose row is
        // still open.
        assertEquals("0.50", server.user(pia).get("earning_balance").getAsString());
        assertEquals("0.00", server.user(raj).get("earning_balance").getAsString());
        // The remaining row moves to position 0 only after a fresh layout, so the test waits for
        // that before reading it.
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("RAJ", text(rows.getChildAt(0), R.id.HaveYouAdPosted_itemRow_LblAppName));
    }

    @Test
    public void eachConfirmAnswerIsRecordedAndTheLastClosesTheDialog() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String[] posters = {user("Post_earn", "Pia"), user("Post_earn", "Raj"), user("Post_earn", "Sam")};
        String request = sendAd(adv, "Alpha", posters);
        for (String p : posters) {
            call("acceptRejectRequestByUser", "user_id", p, "advertiser_id", adv, "request_id", request, "status", "Send");
        }
        signedIn(adv);
        Robolectric.buildActivity(ActHome.class, new Intent(context, ActHome.class)
                .putExtra("come_from", "notification").putExtra("notification_type", "2")).setup();
        advance(200);
        Dialog confirm = dialogWith(R.id.recycleView_AdvertiserNotification);
        RecyclerView rows = confirm.findViewById(R.id.recycleView_AdvertiserNotification);
        // The button order matches the expected confirm codes i + 2: the first button records 2,
        // the second 3 and the third 4.
        int[] buttons = {R.id.HaveYouAdPosted_itemRow_BtnNotPosted, R.id.HaveYouAdPosted_itemRow_BtnGrpLess50,
                R.id.HaveYouAdPosted_itemRow_BtnTextMissing};
        for (int i = 0; i < 3; i++) {
            // The number of rows left runs 3, 2, 1, and each answer removes the top row, so row 0
            // is always the next poster.
            int left = 3 - i;
            waitUntil(() -> rows.getAdapter().getItemCount() == left && rows.getChildCount() > 0);
            rows.getChildAt(0).findViewById(buttons[i]).performClick();
            // The value is copied into an effectively final local so the lambda below can capture
            // it.
            String poster = posters[i];
            // A code of "0" means not yet answered; the wait ends once the server has stored this
            // poster's answer.
            waitUntil(() -> !confirmOf(request, poster).equals("0"));
            assertEquals(String.valueOf(i + 2), confirmOf(request, poster));
        }
        // Answering the last row closes the dialog by itself.
        waitUntil(() -> !confirm.isShowing());
        // The second answer also records a platform on that poster's profile.
        assertEquals("WhatsApp", server.user(posters[1]).get("less_contacts_group_platform").getAsString());
        // An answer that is not a Done credits nothing.
        assertEquals("0.00", server.user(posters[0]).get("earning_balance").getAsString());
    }

    @Test
    public void pushedTypesShowTheirDialogsAndClearAsTheListenerSays() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        sendAd(adv, "Alpha", pia);
        // The extra 3000 ms lets the startup dialogs and timers finish, so that the dialogs found
        // next are the ones caused by each push.
        ActHome home = home(pia);
        advance(3000);

        push("1", "New request", null);
        Dialog single = dialogWith(R.id.singleBtnDialogBtnSubmit);
        assertEquals(string(R.string.str_match_pooling_ad_request), text(single, R.id.singleBtnDialogLblTitle));
        // The type is stored while its dialog is open, and the next check shows Submit clears it
        // once FragAdHistory is shown.
        assertEquals("1", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE));
        single.findViewById(R.id.singleBtnDialogBtnSubmit).performClick();
        shown(home, FragAdHistory.class);
        assertEquals("", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE));

        // Going back to FragMain first means the type 4 push is handled from the main screen, as
        // the first push was.
        home.onBackPressed();
        shown(home, FragMain.class);
        // A history row is sent as the push data, because the type 4 dialog takes its campaign
        // name and message from it.
        String row = call("getRequestAdHistory", "user_id", pia, "start_limit", "0").getAsJsonArray("Data").get(0).toString();
        push("4", "Not posted yet", row);
        Dialog notPosted = dialogWith(R.id.adNotPostDialogBtnCheck);
        assertEquals("Alpha", text(notPosted, R.id.adNotPostDialogLblCampaignName));
        assertEquals("Buy the Alpha phone", text(notPosted, R.id.adNotPostDialogLblMessage1));
        // The copy icon puts the ad message on the system clipboard.
        notPosted.findViewById(R.id.adNotPostDialogImgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Buy the Alpha phone", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("4", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE));
        notPosted.findViewById(R.id.adNotPostDialogBtnCheck).performClick();
        shown(home, FragAdHistory.class);
        assertEquals("", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE));

        // With no message, type 3 shows the built-in less-contacts text, and this type is not kept
        // in preferences.
        push("3", null, null);
        assertEquals(string(R.string.str_info_msg_less_contacts), text(dialogWith(R.id.singleBtnDialogBtnSubmit), R.id.singleBtnDialogLblMessage));
        assertEquals("", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE));
        // Each case pairs a type with its expected title; types 6 and 9 show their title in upper
        // case.
        String[][] cases = {{"6", string(R.string.str_important_notice).toUpperCase()}, {"8", string(R.string.str_ad_completed_header)},
                {"9", string(R.string.str_popup_notificaton).toUpperCase()}, {"10", string(R.string.str_postandearn_suspension)}, {"11", string(R.string.str_postandearn_suspension)}};
        for (String[] c : cases) {
            push(c[0], "Message " + c[0], null);
            // Type 6, and any type starting with "1" (here 10 and 11), uses the warning layout; 8
            // and 9 use the single-button dialog.
            boolean warning = c[0].equals("6") || c[0].startsWith("1");
            Dialog d = dialogWith(warning ? R.id.btnCloseWarning : R.id.singleBtnDialogBtnSubmit);
            assertEquals(c[1], text(d, warning ? R.id.warningBtnDialogLblTitle : R.id.singleBtnDialogLblTitle));
            assertEquals("Message " + c[0], text(d, warning ? R.id.warninmgTxtMessage : R.id.singleBtnDialogLblMessage));
            assertEquals("", stored(PreferenceConnector.KEY_RECENT_MSG));
            // Each dialog is closed before the next push so only the newest one is open.
            d.findViewById(warning ? R.id.btnCloseWarning : R.id.singleBtnDialogBtnSubmit).performClick();
        }
    }

    @Test
    public void advertiserJoinsInvitedGroupsAtStartAndOnTypeSeven() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        // Two requests to the same poster; only the first is opened for joining before the home
        // screen starts.
        String first = sendAd(adv, "Alpha", pia);
        String second = sendAd(adv, "Beta", pia);
        call("allowAdvertiserToJoinGroup", "user_id", pia, "advertiser_id", adv, "request_id", first);
        ActHome home = home(adv);
        advance(200);
        // The first invitation is offered at start-up; the second is allowed only afterwards and
        // appears after the type 7 push.
        join(home, first, pia, "ALPHA PHONE");

        call("allowAdvertiserToJoinGroup", "user_id", pia, "advertiser_id", adv, "request_id", second);
        push("7", null, null);
        join(home, second, pia, "BETA PHONE");
    }

    /**
     * Walks one join: it reads the single row, checks its product text, and taps Join. The test
     * then checks the started link, follows it to the poster's group, and finally checks the
     * server's join flag.
     */
    private void join(ActHome home, String request, String poster, String product) throws Exception {
        Dialog d = dialogWith(R.id.recycleViewGroupChat);
        RecyclerView rows = d.findViewById(R.id.recycleViewGroupChat);
        // Exactly one row is awaited, so at the type 7 step the already joined first request is no
        // longer listed.
        waitUntil(() -> rows.getChildCount() == 1);
        assertTrue(text(rows.getChildAt(0), R.id.txtGroupChatMessage).contains(product));
        rows.getChildAt(0).findViewById(R.id.btnJoinGroupChat).performClick();
        // getNextStartedActivity removes the intent from the queue, so each join reads its own
        // intent.
        String url = shadowOf(home).getNextStartedActivity().getDataString();
        // The link is Config.JOIN_GROUP followed by the request id, "QR" and the poster id.
        assertEquals(Config.JOIN_GROUP + request + "QR" + poster, url);
        assertEquals("https://chat.whatsapp.com/pia", browse(url));
        assertEquals("Y", entry(request, poster).get("advertiser_join_group").getAsString());
        // Dismissing leaves no group dialog open for the next join to find.
        d.dismiss();
    }

    @Test
    public void typeKeptInTheBackgroundIsLeftOnLogoutAndShownAfterSignIn() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        sendAd(adv, "Alpha", pia);
        ActHome home = home(pia);
        advance(3000);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> front = am.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[]{context.getPackageName()});
        // A single cached-importance process for this package makes the app look as if it were in
        // the background.
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(behind));
        // The count of shown dialogs before the push lets the test prove that no dialog opens
        // while in the background.
        int dialogs = ShadowDialog.getShownDialogs().size();
        push("1", "New request", null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("1", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE));
        // The original process list is restored so later dialogs can show again.
        shadowOf(am).setProcesses(front);

        ListView drawer = home.findViewById(R.id.list_view_inside_nav_user_info);
        // Row 5 of the account drawer is logout; getView builds the row view that performItemClick
        // needs.
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        dialogWith(R.id.singleBtnDialogBtnYes).findViewById(R.id.singleBtnDialogBtnYes).performClick();
        assertEquals(ActSignup.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", stored(PreferenceConnector.USER_ID));
        // Logout clears the user id but moves the pending type to the on-logout key.
        assertEquals("1", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE_ON_LOGOUT));

        // Signing in again shows the kept type's dialog, and Submit clears the on-logout key.
        home = home(pia);
        advance(200);
        Dialog single = dialogWith(R.id.singleBtnDialogBtnSubmit);
        assertEquals(string(R.string.str_match_pooling_ad_request), text(single, R.id.singleBtnDialogLblTitle));
        single.findViewById(R.id.singleBtnDialogBtnSubmit).performClick();
        shown(home, FragAdHistory.class);
        assertEquals("", stored(PreferenceConnector.KEY_NOTIFICATION_TYPE_ON_LOGOUT));
    }

    /**
     * Reads the advertiser_confirm code stored on the server for one poster's entry in a request.
     */
    private String confirmOf(String request, String poster) {
        return entry(request, poster).get("advertiser_confirm").getAsString();
    }

    /**
     * An empty default makes a missing key and a cleared key compare equal to "".
     */
    private String stored(String key) {
        return PreferenceConnector.readString(context, key, "");
    }

    /**
     * Searches the dialog's decor view, which holds every view inside the dialog.
     */
    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }
}
