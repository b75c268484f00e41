/*
 * Drives the ad request list of a Post & Earn home screen end to end. Each test creates users and
 * sent ads on the test server through the inherited helpers, opens the list from the toolbar's
 * right icon, acts on rows, and then checks both the screen and the server's stored entry for that
 * request. Answering a request returns the app to FragMain, so every later row() call reopens the
 * list before it reads a row. The last test makes the first load fail and leaves the screen, then
 * restores the base URL so that the reload after rotation can succeed.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.melrozo.PostEarnCase;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.Config;
import com.melrozo.model.RequestAdHistoryModel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** J15: the ad requests a Post & Earn user received (toolbar right icon), answered row by row. */
public class FragAdHistoryTest extends PostEarnCase {

    @Test
    public void sendRejectAndInviteChangeTheStandIn() throws Exception {
        // The advertiser is a Business user with the VIP membership. The three ads go out in the
        // order Alpha, Beta, Gamma, so the list, newest first, shows Gamma, Beta, Alpha.
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        String invited = sendAd(adv, "Alpha", pia);
        String posted = sendAd(adv, "Beta", pia);
        String rejected = sendAd(adv, "Gamma", pia);
        // Only Beta is both allowed and then joined through its join-group link, which is what
        // gives its row the Send Request button. Alpha is neither allowed nor joined.
        call("allowAdvertiserToJoinGroup", "user_id", pia, "advertiser_id", adv, "request_id", posted);
        browse(Config.JOIN_GROUP + posted + "QR" + pia);
        ActHome home = home(pia);

        View row = row(home, 0);   // newest first: Gamma
        assertEquals("Gamma", text(row, R.id.RequestHistory_itemRow_lblCampaignName));
        row.findViewById(R.id.RequestHistory_itemRow_btnRejectRequest).performClick();
        // The reject dialog is found by its button id, and the same button inside it is clicked to
        // confirm.
        dialogWith(R.id.adRejDialogBtnReject).findViewById(R.id.adRejDialogBtnReject).performClick();
        waitForText(home, string(R.string.str_reject_request_sent));
        shown(home, FragMain.class);
        assertEquals("Reject", entry(rejected, pia).get("user_status").getAsString());

        row = row(home, 0);        // Beta: the advertiser has joined
        assertEquals(string(R.string.str_send_request), text(row, R.id.RequestHistory_itemRow_btnSendRequest));
        row.findViewById(R.id.RequestHistory_itemRow_lblProductImgCopy).performClick();
        // Copy must put exactly the Beta product text on the system clipboard, read back from the
        // clip's first item.
        assertEquals("Buy the Beta phone", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.RequestHistory_itemRow_lblProductImgDownload).performClick();
        // The download goes to the DebuverProducts folder of external storage, under a name built
        // from the request id, so each request gets its own file. Its bytes must be exactly {1, 2,
        // 3}.
        File saved = new File(Environment.getExternalStorageDirectory(), "DebuverProducts/downloadProductImg" + posted + ".jpg");
        waitForText(home, "Image saved to DebuverProducts");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        // Send Request first starts an activity for the user's group chat link, then shows the
        // posting dialog naming the campaign. Confirming that dialog must set the server status to
        // Send.
        row.findViewById(R.id.RequestHistory_itemRow_btnSendRequest).performClick();
        assertEquals("https://chat.whatsapp.com/pia", shadowOf(home).getNextStartedActivity().getDataString());
        Dialog posting = dialogWith(R.id.haveAdPostDialogBtnAdPosted);
        assertEquals("Beta", text(posting.getWindow().getDecorView(), R.id.haveAdPostDialogLblCampaignName));
        posting.findViewById(R.id.haveAdPostDialogBtnAdPosted).performClick();
        waitForText(home, string(R.string.str_reject_accept_response));
        shown(home, FragMain.class);
        assertEquals("Send", entry(posted, pia).get("user_status").getAsString());

        row = row(home, 0);        // Alpha: not joined, not invited
        // Alpha was never allowed to join, so its button offers Invite Now. Clicking it warns,
        // returns home and sets user_approve_join_group to Y on the server.
        assertEquals(string(R.string.str_intite_now), text(row, R.id.RequestHistory_itemRow_btnSendRequest));
        row.findViewById(R.id.RequestHistory_itemRow_btnSendRequest).performClick();
        waitForText(home, string(R.string.str_warning_advertiser_join_group));
        shown(home, FragMain.class);
        assertEquals("Y", entry(invited, pia).get("user_approve_join_group").getAsString());
    }

    /**
     * Here the advertiser is allowed to join but has not joined. The row then neither copies (the
     * clipboard stays empty) nor sends: the click only shows the warning, the list stays shown and
     * the status stays Pending.
     */
    @Test
    public void rowOfAnInvitedAdvertiserOnlyWarnsAndOffersNoCopy() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        String request = sendAd(adv, "Alpha", pia);
        call("allowAdvertiserToJoinGroup", "user_id", pia, "advertiser_id", adv, "request_id", request);
        ActHome home = home(pia);
        View row = row(home, 0);
        row.findViewById(R.id.RequestHistory_itemRow_lblProductImgCopy).performClick();
        assertNull(clipboard().getPrimaryClip());
        row.findViewById(R.id.RequestHistory_itemRow_btnSendRequest).performClick();
        waitForText(home, string(R.string.str_warning_advertiser_join_group));
        shown(home, FragAdHistory.class);
        assertEquals("Pending", entry(request, pia).get("user_status").getAsString());
    }

    @Test
    public void requestsLoadTenAtATimeAndNoneSaysSo() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        String raj = user("Post_earn", "Raj");
        // Eleven ads are one more than the first page of ten, so seeing them all needs exactly one
        // further load.
        for (int i = 1; i <= 11; i++) {
            sendAd(adv, "Camp" + i, pia);
        }
        ActHome home = home(pia);
        row(home, 0);
        ListView list = home.findViewById(R.id.FragAdHistory_listView);
        assertEquals(10, list.getAdapter().getCount());
        // Selecting position 9, the last loaded row, scrolls to the end of the first page. The
        // clock is advanced and the test waits for the eleventh row, and Camp1 at index 10 shows
        // that the oldest request comes last.
        list.setSelection(9);
        advance(100);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("Camp1", ((RequestAdHistoryModel) list.getAdapter().getItem(10)).getCampaignName());

        // The second user has no requests at all, so the list must show the no-records text
        // instead of rows.
        home = home(raj);
        home.findViewById(R.id.layout_right).performClick();
        shown(home, FragAdHistory.class);
        waitForText(home, string(R.string.str_no_records_found));
    }

    @Test
    public void requestsLoadAfterRotationAndAFailureAfterLeavingIsQuiet() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        sendAd(adv, "Alpha", pia);
        ActHome home = home(pia);
        failCalls();
        home.findViewById(R.id.layout_right).performClick();
        // Running the pending transactions attaches the list at once, before leave() is called, so
        // the failing load belongs to a fragment that has already been left; the test only needs
        // this to pass without a crash.
        home.getSupportFragmentManager().executePendingTransactions();
        leave(home);
        // Setting the base URL property back to the test server lets the loads after this point
        // succeed.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());

        row(home, 0);
        // An info screen is opened over the list, then the activity is rotated and taken back, so
        // FragAdHistory is rebuilt and has to load its rows again.
        open(home, R.id.list_view_inside_nav_info, 0);
        home = rotateAndGoBack(home);
        ListView list = shown(home, FragAdHistory.class).getView().findViewById(R.id.FragAdHistory_listView);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("Alpha", text(list.getChildAt(0), R.id.RequestHistory_itemRow_lblCampaignName));
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Opens the requests from the toolbar's right icon and answers the row at the position. */
    private static View row(ActHome home, int position) {
        home.findViewById(R.id.layout_right).performClick();
        ListView list = shown(home, FragAdHistory.class).getView().findViewById(R.id.FragAdHistory_listView);
        // The rows come from an asynchronous load, so the wait needs both an adapter and at least
        // one laid-out child.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // ListView holds child views only for laid-out rows, so the adapter position becomes a
        // child index by subtracting the first visible position. With the list at the top,
        // position 0 is child 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
