/*
 * Walks an advertiser through the home screen and the screens it leads to, under Robolectric, and
 * checks both the visible texts and what the server recorded. Each test seeds users and campaigns
 * on the server with the inherited advertiser and sendAd helpers, opens ActHome as one of them,
 * and clicks through the fragments. After each click, shown and await return the fragment on top,
 * and waitUntil polls until an asynchronous load has filled a view. Seeding comes before home() in
 * every test, so the first load already sees the campaigns and users it checks.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.helpers.PreferenceConnector;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** J8 to J13: an advertiser's jobs, each from where the user starts it. */
public class AdvertiserJobsTest extends AdvertiserCase {

    @Test
    public void j8HomeShowsRecentAdsAndSendRequestOpensTheForm() throws Exception {
        // The first argument is the membership tier; the returned string is the user's id, which
        // later tests compare with the ids the server stores.
        String dan = advertiser("VIP");
        for (int i = 1; i <= 7; i++) {
            // Seven campaigns are enough to check the home list's paging: the first page shows
            // three, one tap shows three more, and one campaign stays hidden.
            assertEquals("success", sendAd(dan, "Campaign " + i, "1"));
        }
        ActHome home = home(dan);
        View main = shown(home).getView();
        List<String> texts = visibleTexts(main);
        // Only the three newest campaigns (7, 6 and 5) show at first, together with the chat app
        // and country of the newest one.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("CAP CAMPAIGN 7", "CAP CAMPAIGN 6", "CAP CAMPAIGN 5", "WhatsApp", "United States")));
        assertFalse(texts.contains("CAP CAMPAIGN 4"));
        // Tapping the more-info arrow adds the next three (4, 3 and 2); with seven campaigns,
        // campaign 1 still stays out of view.
        main.findViewById(R.id.img_more_info_main).performClick();
        texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("CAP CAMPAIGN 4", "CAP CAMPAIGN 3", "CAP CAMPAIGN 2")));
        assertFalse(texts.contains("CAP CAMPAIGN 1"));

        main.findViewById(R.id.btn_send_request).performClick();
        // Send Request must put the compose form on top; the test ends once await sees
        // FragMatchPoolingAd.
        await(home, FragMatchPoolingAd.class);
    }

    @Test
    public void j9FilledFormOpensMatchingProfilesWithItsArguments() throws Exception {
        ActHome home = home(advertiser("Paid"));
        click(shown(home), R.id.btn_send_request);
        // compose fills the form with the given campaign name and saves it; the rest of the values
        // asserted below come from what that helper enters.
        FragAdMatchingProfile next = compose(home, "Summer");
        Bundle args = next.getArguments();
        assertEquals("Summer", args.getString("campaign_name"));
        assertEquals("straw hats", args.getString("product_name"));
        assertEquals("WhatsApp", args.getString("chatId"));
        assertEquals("1", args.getString("countryId"));
        assertEquals("1", args.getString("stateId"));
        assertEquals("1", args.getString("categoryId"));
        assertEquals("1", args.getString("subCategoryId"));
        assertEquals("Summer hats, 20% off", args.getString("message"));
        // The path to the picked image depends on where the test environment keeps files, so only
        // its file-name suffix is checked.
        assertTrue(args.getString("filepath"), args.getString("filepath").endsWith("hat.png"));
        assertEquals("hat.png", args.getString("file_name"));
    }

    @Test
    public void j10TickTwoMatchingUsersAndSend() throws Exception {
        String dan = advertiser("Free");
        // Eve and Fay are given WhatsApp group links so they can be ticked and their links carried
        // into the request.
        String eve = advertiser("Free", "user_name", "Eve", "whatsapp_group", "https://chat.whatsapp.com/evegroup");
        String fay = advertiser("Free", "user_name", "Fay", "whatsapp_group", "https://chat.whatsapp.com/faygroup");
        ActHome home = home(dan);
        // A Free advertiser who has sent nothing today sees two campaigns left; after the send
        // below, the same banner reads one.
        assertTrue(visibleTexts(shown(home).getView()).contains("Free Membership. Campaigns left today: 2"));
        click(shown(home), R.id.btn_send_request);
        FragAdMatchingProfile list = compose(home, "Summer");
        ListView rows = list.getView().findViewById(R.id.list_selected_user);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // Four matching profiles are listed, with ALICE in the first row.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("ALICE", text(row(rows, 0), R.id.txt_selected_user_name));
        tick(rows, "EVE");
        tick(rows, "FAY");
        click(list, R.id.btn_send_request_selected_profile);
        waitUntil(() -> shown(home) instanceof FragMain);
        // The send is the first request the server records; its entries follow tick order (Eve,
        // then Fay), and each entry carries that user's group link.
        JsonObject sent = server.requests().get(0).getAsJsonObject();
        assertEquals("Summer", sent.get("campaign_name").getAsString());
        assertEquals(2, sent.getAsJsonArray("entries").size());
        assertEquals(eve, sent.getAsJsonArray("entries").get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals(fay, sent.getAsJsonArray("entries").get(1).getAsJsonObject().get("user_id").getAsString());
        assertEquals("https://chat.whatsapp.com/faygroup", sent.getAsJsonArray("entries").get(1).getAsJsonObject().get("group_chat").getAsString());
        // A successful send returns to FragMain and confirms with a message.
        says(home, "Your request has been sent.");
        assertTrue(visibleTexts(shown(home).getView()).contains("Free Membership. Campaigns left today: 1"));
    }

    @Test
    public void j11CampaignsLoadTenAtATimeWhileScrolling() throws Exception {
        String dan = advertiser("VIP");
        // Twelve campaigns are more than the history's first page of ten, so a second page of two
        // is needed.
        for (int i = 1; i <= 12; i++) {
            assertEquals("success", sendAd(dan, "Campaign " + i, "1"));
        }
        ActHome home = home(dan);
        // The centre icon of the home bar opens the campaign history.
        home.findViewById(R.id.img_center).performClick();
        FragMatchPoolingAdHistory history = await(home, FragMatchPoolingAdHistory.class);
        ListView rows = history.getView().findViewById(R.id.list_view_match_pooling_ad_history);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The first page holds ten campaigns, newest first, so Campaign 12 is at the top.
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("Campaign 12", text(rows.getChildAt(0), R.id.History_itemRow_lblCampaignName));
        // Reaching row 9, the last row of the first page, is what makes the list fetch the rest:
        // 10 + 2 = 12.
        row(rows, 9);
        waitUntil(() -> rows.getAdapter().getCount() == 12);
        View last = row(rows, 11);
        assertEquals("Campaign 1", text(last, R.id.History_itemRow_lblCampaignName));

        // The copy icon puts the campaign's ad text on the clipboard.
        last.findViewById(R.id.History_itemRow_lblProductImgCopy).performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Ad text of Campaign 1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The download icon writes the product image into a DebuverProducts folder on external
        // storage; the saved file must not be empty.
        last.findViewById(R.id.History_itemRow_lblProductImgDownload).performClick();
        says(home, "Image saved to DebuverProducts");
        File saved = new File(Environment.getExternalStorageDirectory(), "DebuverProducts/downloadProductImg1.jpg");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void j12ACampaignsSelectedUsersShow() throws Exception {
        String dan = advertiser("Paid");
        // After this campaign is sent, two visitor clicks are recorded against it; the
        // selected-users screen shows them as a count.
        assertEquals("success", sendAd(dan, "Spring", "1", "2"));
        server.recordClick("1", "2", "visitor-a");
        server.recordClick("1", "2", "visitor-b");
        ActHome home = home(dan);
        home.findViewById(R.id.img_center).performClick();
        ListView rows = await(home, FragMatchPoolingAdHistory.class).getView().findViewById(R.id.list_view_match_pooling_ad_history);
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.History_itemRow_layoutViewSelUser).performClick();
        FragViewAdHistorySelectedUsers users = await(home, FragViewAdHistorySelectedUsers.class);
        ListView list = users.getView().findViewById(R.id.list_view_selected_users);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("Spring", text(users.getView(), R.id.selected_user_lblCampaignName));
        // Each row's visible texts are, in order: name, group link, count and status. The count
        // reads 2 for Bob, matching the two recorded clicks, and 0 for Alice.
        assertEquals(Arrays.asList("ALICE", "https://chat.whatsapp.com/alicegroup1", "0", "Pending"), visibleTexts(row(list, 0)));
        assertEquals(Arrays.asList("BOB", "https://chat.whatsapp.com/bobgroup", "2", "Pending"), visibleTexts(row(list, 1)));
    }

    @Test
    public void j13SavedLinksComeBackFromTheStandIn() throws Exception {
        // An empty WhatsApp link makes the link screen start blank, so every value read back later
        // must come from this save.
        String dan = advertiser("Free", "whatsapp_group", "");
        ActHome home = home(dan);
        // Drawer item 4 opens the group-chat link screen.
        drawer(home, 4);
        FragGroupChatLink links = await(home, FragGroupChatLink.class);
        type(links, R.id.edt_whatsup_link, "https://chat.whatsapp.com/newgroup");
        type(links, R.id.edt_line_link, "https://line.me/R/ti/g/dangroup");
        // Permission is granted before the QR picker is tapped, so the gallery can return the
        // image.
        grant();
        click(links, R.id.img_edit_qr_link);
        galleryReturns(home, image("qr.png"));
        click(links, R.id.btn_save_grp_chat_link);
        says(home, "Your group chat details have been saved.");
        JsonObject stored = server.user(dan);
        // The server stores each link as a one-element JSON array of link objects; the Viber
        // field, left blank, stays an empty string, and the WeChat field holds the path of the
        // chosen QR image.
        assertEquals("[{\"link\":\"https://chat.whatsapp.com/newgroup\"}]", stored.get("whatsapp_group").getAsString());
        assertEquals("[{\"link\":\"https://line.me/R/ti/g/dangroup\"}]", stored.get("line_group").getAsString());
        assertEquals("", stored.get("viber_group").getAsString());
        assertTrue(stored.get("wechat").getAsString(), stored.get("wechat").getAsString().contains("qr.png"));

        // Clearing the stored preferences means the reopened screen can only get its fields from
        // what the server saved.
        PreferenceConnector.cleanPrefrences(context);
        ActHome again = home(dan);
        drawer(again, 4);
        links = await(again, FragGroupChatLink.class);
        assertEquals("https://chat.whatsapp.com/newgroup", text(links.getView(), R.id.edt_whatsup_link));
        assertEquals("https://line.me/R/ti/g/dangroup", text(links.getView(), R.id.edt_line_link));
        assertEquals("", text(links.getView(), R.id.edt_vibre_link));
        // The saved QR image shows when tapped.
        click(links, R.id.img_qr_code);
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogQrCodeImg);
        // The QR image loads asynchronously into the dialog, so the test waits for a drawable
        // before it closes the dialog.
        waitUntil(() -> qr.getDrawable() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogQrCodeBtnOk).performClick();
    }

    /** Each screen the user had opened still works when the back stack restores it after a rotation. */
    @Test
    public void screensRestoredAfterARotationWork() throws Exception {
        // Each call below stacks one more screen: main, the compose form, the matching profiles,
        // the history, the selected users, the links screen, and main again from drawer item 0.
        String dan = advertiser("Paid");
        assertEquals("success", sendAd(dan, "Spring", "1", "2"));
        ActHome home = home(dan);
        click(shown(home), R.id.btn_send_request);
        FragAdMatchingProfile list = compose(home, "Summer");
        waitUntil(() -> ((ListView) list.getView().findViewById(R.id.list_selected_user)).getChildCount() > 0);
        home.findViewById(R.id.img_center).performClick();
        ListView rows = await(home, FragMatchPoolingAdHistory.class).getView().findViewById(R.id.list_view_match_pooling_ad_history);
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.History_itemRow_layoutViewSelUser).performClick();
        await(home, FragViewAdHistorySelectedUsers.class);
        drawer(home, 4);
        await(home, FragGroupChatLink.class);
        drawer(home, 0);
        // Recreating the activity stands for a rotation; the fragments on the back stack are
        // rebuilt from it.
        ActHome again = recreate(home);
        // Each row lists the views of one screen in the order that back presses reveal them:
        // links, selected users, history, matching profiles, compose form, then main. Buttons must
        // have click listeners again, and lists must have rows again.
        int[][] bound = {{R.id.btn_save_grp_chat_link}, {R.id.list_view_selected_users}, {R.id.list_view_match_pooling_ad_history},
                {R.id.btn_send_request_selected_profile, R.id.list_selected_user}, {R.id.btn_save_ad}, {R.id.btn_send_request}};
        for (int[] ids : bound) {
            again.onBackPressed();
            // A restored fragment may build its view after the back press, so the test waits
            // before looking views up.
            waitUntil(() -> shown(again).getView() != null);
            View screen = shown(again).getView();
            for (int id : ids) {
                View v = screen.findViewById(id);
                // A ListView counts as rebound once it has rows; any other view counts as rebound
                // once it has a click listener.
                waitUntil(() -> v instanceof ListView ? ((ListView) v).getChildCount() > 0 : v.hasOnClickListeners());
            }
        }
        // Six back presses unwind the six stacked screens and end on FragMain.
        assertTrue(shown(again) instanceof FragMain);
    }
}
