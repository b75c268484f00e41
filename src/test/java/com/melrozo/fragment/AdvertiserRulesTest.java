/*
 * Checks the rules that the advertiser jobs rest on: the gates behind Send Request, the order of
 * the compose form's checks, how a send is answered, link validation, how matching widens or comes
 * up empty, and how failed or late answers leave the screens. Tests change user fields on the
 * server between taps, because the app reads them again on each tap. Dialogs are read through
 * ShadowDialog's latest dialog. Failures are produced either by pointing
 * ApiClient.BASE_URL_PROPERTY at a path the server does not serve, or by a socket that gives no
 * answer. The order of field changes, taps and waits within each test decides which dialog or
 * message appears.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActUpgrade;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.model.SelectedUserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/** The rules J8 to J13 rest on: the Send Request gates, the compose checks, the send answers, the link checks. */
public class AdvertiserRulesTest extends AdvertiserCase {

    /** Taps Send Request and answers the texts of the dialog it opens. */
    private static List<String> sendRequest(ActHome home) {
        // The dialog on top before the tap is kept so that the wait skips it. The progress dialog
        // is also skipped, because the loader opens before the answer dialog does.
        Dialog before = ShadowDialog.getLatestDialog();
        click(shown(home), R.id.btn_send_request);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof CustomeProgressDialog));
        List<String> texts = dialogTexts();
        // The dialog is dismissed so that each call starts from a closed dialog, and the next
        // call's wait sees a new one.
        ShadowDialog.getLatestDialog().dismiss();
        return texts;
    }

    private static void assertShows(List<String> texts, String... expected) {
        for (String e : expected) {
            // Only membership is checked, not order; on failure, the message lists every text the
            // dialog held.
            assertTrue(texts + " lacks " + e, texts.contains(e));
        }
    }

    @Test
    public void sendRequestGates() throws Exception {
        String dan = advertiser("Free");
        ActHome home = home(dan);
        // An expiry date in the past trips the first gate. A far-future date is set afterwards so
        // that the later gates can be reached.
        server.setUserField(dan, "membership_expiry_date", "2020-01-31");
        assertShows(sendRequest(home), "Membership Expired", "Renew Now");
        server.setUserField(dan, "membership_expiry_date", "2099-01-31");

        // With sending turned off, the message depends on the suspension reason. Request Reject
        // shows a string resource followed by the duration, Less Contacts names the platform and
        // the duration, and Admin shows only its resource text.
        server.setUserField(dan, "can_send_match_polling_ad", "N");
        server.setUserField(dan, "suspend_duration", "7 days");
        server.setUserField(dan, "suspend_reason", "Request Reject");
        assertShows(sendRequest(home), "Match Pooling Suspension", home.getString(R.string.str_match_pooling_suspend_reason1) + " 7 days");
        server.setUserField(dan, "suspend_reason", "Less Contacts");
        server.setUserField(dan, "less_contacts_group_platform", "Viber");
        assertShows(sendRequest(home), "Your match pooling feature is suspended because your Viber group chat has fewer contacts"
                + " than required. Suspension period: 7 days");
        server.setUserField(dan, "suspend_reason", "Admin");
        assertShows(sendRequest(home), home.getString(R.string.str_match_pooling_suspend_reason3));
        server.setUserField(dan, "can_send_match_polling_ad", "Y");

        String[][] tiers = {{"Free", "2", "str_campaign_restriction"}, {"VIP", "15", "str_campaign_restriction_vip"},
                {"Paid", "5", "str_campaign_restriction_paid"}};
        // The count carries across tiers. Free sends 0→2 and hits its limit; VIP sends 2→15 and
        // hits its limit. For Paid the count is already 15, which is at least 5, so nothing is
        // sent and the loop breaks.
        int sent = 0;
        for (String[] tier : tiers) {
            server.setUserField(dan, "membership_name", tier[0]);
            while (sent < Integer.parseInt(tier[1])) {
                assertEquals("success", sendAd(dan, "Gate " + sent++, "1"));
            }
            if (tier[0].equals("Paid")) {
                break;
            }
            assertShows(sendRequest(home), home.getString(home.getResources().getIdentifier(tier[2], "string", home.getPackageName())));
        }
        // The Paid limit is checked outside the loop because its dialog must stay open for the
        // upgrade button.
        click(shown(home), R.id.btn_send_request);
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains(home.getString(R.string.str_campaign_restriction_paid)));
        ShadowDialog.getLatestDialog().findViewById(R.id.closeBtnDialogBtnSubmit).performClick();
        Intent upgrade = shadowOf(home).getNextStartedActivity();
        // The upgrade button starts ActUpgrade with the tovip extra set to the string true.
        assertEquals(ActUpgrade.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("true", upgrade.getStringExtra("tovip"));
    }

    @Test
    public void aRequestWaitingForTheAdvertiserComesFirstAndPostEarnGetsThePopup() throws Exception {
        String dan = advertiser("Free");
        // Eve, a Paid advertiser, sends a campaign addressed to Dan's id, so Dan has a request
        // waiting for him.
        assertEquals("success", sendAd(advertiser("Paid", "user_name", "Eve"), "To Dan", dan));
        server.setUserField(dan, "membership_expiry_date", "2020-01-31");
        // Dan's membership has expired, yet the dialog about the waiting request appears instead
        // of the expired one.
        assertShows(sendRequest(home(dan)), "Match Pooling Ad Request", "Click Here");

        // Opened as user "1", Send Request shows the post-earn popup and leaves FragMain on top.
        ActHome alice = home("1");
        click(shown(alice), R.id.btn_send_request);
        assertShows(dialogTexts(), "Send Request", alice.getString(R.string.str_post_earn_send_request_popup_message));
        assertTrue(shown(alice) instanceof FragMain);
    }

    private static void save(FragMatchPoolingAd form, String expected) {
        click(form, R.id.btn_save_ad);
        // Each save must answer with exactly the message of the first check that fails.
        says(form.getActivity(), expected);
    }

    @Test
    public void composeChecksInTheirOrder() throws Exception {
        // Location, category and the first product name are blanked, so nothing is prefilled and
        // the last check (the main product) fails.
        ActHome home = home(advertiser("Paid", "user_country_id", "", "user_state_id", "", "category_id", "", "subcategory_id", "",
                "product_name_1", ""));
        click(shown(home), R.id.btn_send_request);
        FragMatchPoolingAd form = await(home, FragMatchPoolingAd.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The form loads its lists behind a loader; the test waits for it to close before typing.
        waitUntil(() -> !loading.isShowing());
        save(form, "Please enter a campaign name.");
        type(form, R.id.edt_campaign_name, "Summer");
        save(form, "Please enter a product name.");
        type(form, R.id.edtProductName, "big straw hats");
        // A three-word product name is rejected; at most two words pass.
        save(form, "A product name can have at most two words.");
        type(form, R.id.edtProductName, "straw hats");
        save(form, "Please select an IM chat app.");
        click(form, R.id.relative_im_chat_app);
        pick("Line");
        save(form, "Please select a country.");
        click(form, R.id.relative_ad_country);
        pick("Canada");
        save(form, "Please select a state.");
        click(form, R.id.relative_ad_state);
        pick("Ontario");
        save(form, "Please select a category.");
        // Changing the country clears the state already picked: after the change to the United
        // Kingdom, the form asks for a state again before it reaches the category.
        click(form, R.id.relative_ad_country);
        pick("United Kingdom");
        save(form, "Please select a state.");
        click(form, R.id.relative_ad_state);
        pick("Scotland");
        save(form, "Please select a category.");
        click(form, R.id.relative_ad_category);
        pick("Electronics");
        save(form, "Please select a subcategory.");
        click(form, R.id.relative_ad_subcategory);
        pick("Phones");
        save(form, "Please enter the ad message.");
        type(form, R.id.edt_ad_message, "New phones");
        save(form, "Please select a product image.");
        grant();
        click(form, R.id.btn_upload_product_image);
        galleryReturns(home, image("phone.png"));
        // With every field filled, the blank first product name still blocks the save.
        save(form, "Please add a main product to your profile first.");
        // The choices made survive the failed saves; the form keeps the last country and state
        // picked.
        assertEquals(Arrays.asList("Line", "United Kingdom", "Scotland", "Electronics", "Phones"), Arrays.asList(
                text(form.getView(), R.id.txtSpinAdImChatApp), text(form.getView(), R.id.txtSpinAdCountry),
                text(form.getView(), R.id.txtSpinAdState), text(form.getView(), R.id.txtSpinAdCategory),
                text(form.getView(), R.id.txtSpinAdSubCategory)));
        assertTrue(shown(home) instanceof FragMatchPoolingAd);
    }

    @Test
    public void sendAnswers() throws Exception {
        String dan = advertiser("Free");
        for (int i = 1; i <= 6; i++) {
            // Six Free shops with WhatsApp links give more tickable profiles than the five allowed
            // per campaign.
            advertiser("Free", "user_name", "Shop" + i, "whatsapp_group", "https://chat.whatsapp.com/shop" + i);
        }
        // Dan already has a campaign named Summer, so composing Summer again leads to a
        // duplicate-name answer.
        assertEquals("success", sendAd(dan, "Summer", "1"));
        ActHome home = home(dan);
        click(shown(home), R.id.btn_send_request);
        FragAdMatchingProfile list = compose(home, "Summer");
        ListView rows = list.getView().findViewById(R.id.list_selected_user);
        waitUntil(() -> rows.getAdapter() != null);
        tick(rows, "Alice");
        // Ticking Alice opens the free-membership restriction dialog and leaves her row unticked.
        assertShows(dialogTexts(), home.getString(R.string.str_free_membership_restriction));
        assertTrue(!((SelectedUserModel) rows.getAdapter().getItem(0)).getIsChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        for (int i = 1; i <= 6; i++) {
            tick(rows, "Shop" + i);
        }
        click(list, R.id.btn_send_request_selected_profile);
        // Six ticked shops exceed the limit of five profiles per campaign, so the send stops at a
        // dialog.
        assertShows(dialogTexts(), "Your membership lets you select up to 5 profiles per campaign. Upgrade your membership to select more.");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        // Ticking Shop6 again unticks it, leaving five, so the send goes out and is refused for
        // its duplicate name.
        tick(rows, "Shop6");
        click(list, R.id.btn_send_request_selected_profile);
        says(home, "A campaign with this name already exists. Please choose another name.");
        // Each sendAd adds one recorded request. The count of one shows that the refused send
        // added none; it rises to two only with Elsewhere below.
        assertEquals(1, server.requests().size());

        home.onBackPressed();
        FragMatchPoolingAd form = await(home, FragMatchPoolingAd.class);
        type(form, R.id.edt_campaign_name, "Autumn");
        click(form, R.id.btn_save_ad);
        FragAdMatchingProfile autumn = await(home, FragAdMatchingProfile.class);
        ListView rows2 = autumn.getView().findViewById(R.id.list_selected_user);
        waitUntil(() -> rows2.getAdapter() != null);
        tick(rows2, "Shop1");
        // Sending is suspended only after the list has loaded, so the gate must be checked again
        // at send time.
        server.setUserField(dan, "can_send_match_polling_ad", "N");
        server.setUserField(dan, "suspend_reason", "Admin");
        click(autumn, R.id.btn_send_request_selected_profile);
        waitUntil(() -> dialogTexts().contains(home.getString(R.string.str_match_pooling_suspend_reason3)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseWarning).performClick();
        server.setUserField(dan, "can_send_match_polling_ad", "Y");
        // Elsewhere uses Dan's second and last Free campaign of the day, so the Autumn send hits
        // the daily limit.
        assertEquals("success", sendAd(dan, "Elsewhere", "1"));
        click(autumn, R.id.btn_send_request_selected_profile);
        waitUntil(() -> dialogTexts().contains(home.getString(R.string.str_campaign_restriction)));
        assertEquals(2, server.requests().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();

        home.onBackPressed();
        click(await(home, FragMatchPoolingAd.class), R.id.relative_im_chat_app);
        // Viber is picked while Dan has no Viber group link. The send asks for the link, and the
        // dialog's submit button opens the link screen.
        pick("Viber");
        click(shown(home), R.id.btn_save_ad);
        FragAdMatchingProfile viber = await(home, FragAdMatchingProfile.class);
        waitUntil(() -> ((ListView) viber.getView().findViewById(R.id.list_selected_user)).getAdapter() != null);
        click(viber, R.id.btn_send_request_selected_profile);
        assertShows(dialogTexts(), home.getString(R.string.str_chat_not_submitted_message3));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogGroupChat_btnSubmit).performClick();
        await(home, FragGroupChatLink.class);
    }

    @Test
    public void linkChecksPreviewHelpAndBackGuard() throws Exception {
        String dan = advertiser("Free", "whatsapp_group", "");
        ActHome home = home(dan);
        drawer(home, 4);
        FragGroupChatLink links = await(home, FragGroupChatLink.class);
        click(links, R.id.btn_save_grp_chat_link);
        // Saving with no link or QR at all is refused first.
        says(home, "Please submit at least one group chat link or QR code.");
        // A LINE link typed into the WhatsApp field fails the link check for that field.
        type(links, R.id.edt_whatsup_link, "https://line.me/R/ti/g/dangroup");
        click(links, R.id.btn_save_grp_chat_link);
        says(home, "Please enter a valid link.");
        type(links, R.id.edt_whatsup_link, "https://chat.whatsapp.com/dangroup");
        // A bad Viber link blocks the save even when the WhatsApp link is valid.
        type(links, R.id.edt_vibre_link, "not a link");
        advance(3000);
        click(links, R.id.btn_save_grp_chat_link);
        says(home, "Please enter a valid link.");
        // None of the refused saves reached the server.
        assertEquals("", server.user(dan).get("whatsapp_group").getAsString());

        click(links, R.id.GroupWhatsApp_img_more_info_main);
        // The preview icon opens the typed WhatsApp link with ACTION_VIEW.
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("https://chat.whatsapp.com/dangroup", preview.getDataString());
        click(links, R.id.img_iIcon2);
        assertShows(dialogTexts(), "LINE Group Chat Invite Link");
        ShadowDialog.getLatestDialog().dismiss();

        home.onBackPressed();
        // Leaving with unsaved edits asks first; the reject button drops the edits, returns to
        // FragMain, and leaves the server unchanged.
        assertShows(dialogTexts(), "Changes Not Saved");
        ShadowDialog.getLatestDialog().findViewById(R.id.adRejDialogBtnReject).performClick();
        await(home, FragMain.class);
        assertEquals("", server.user(dan).get("whatsapp_group").getAsString());
    }

    @Test
    public void matchingProfilesWidenedOrNone() throws Exception {
        // For this state no profile matches, so the list widens and shows ALICE from California
        // with an adjusted-results dialog.
        ActHome home = home(advertiser("Paid", "user_state_id", "3"));
        click(shown(home), R.id.btn_send_request);
        FragAdMatchingProfile widened = compose(home, "Summer");
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains("Matching Profiles Adjusted"));
        ListView rows = widened.getView().findViewById(R.id.list_selected_user);
        assertEquals("ALICE", text(row(rows, 0), R.id.txt_selected_user_name));
        assertEquals("California", text(row(rows, 0), R.id.txt_state_user));
        ShadowDialog.getLatestDialog().findViewById(R.id.infoDialogImgClose).performClick();

        home.onBackPressed();
        FragMatchPoolingAd form = await(home, FragMatchPoolingAd.class);
        // India and Karnataka match nobody even after widening: the not-matching text shows, and
        // the selected-profile section is hidden.
        click(form, R.id.relative_ad_country);
        pick("India");
        click(form, R.id.relative_ad_state);
        pick("Karnataka");
        click(form, R.id.btn_save_ad);
        FragAdMatchingProfile none = await(home, FragAdMatchingProfile.class);
        waitUntil(() -> none.getView().findViewById(R.id.txt_not_matching_user).isShown());
        assertShows(dialogTexts(), "No Matching Profile");
        assertEquals(View.GONE, none.getView().findViewById(R.id.relative_selected_user_profile).getVisibility());
    }

    /** Waits until the dialog on top (the loader of the call just made) has closed. */
    private static void loaded() {
        // The loader is captured when the call is made, so dialogs that open later cannot end the
        // wait early.
        Dialog loader = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loader.isShowing());
    }

    @Test
    public void errorAnswersLeaveTheScreensUsable() throws Exception {
        ActHome home = home(advertiser("Paid"));
        // Calls sent to a path under the server root that the server does not serve get error
        // answers.
        String missing = server.rootUrl() + "missing/";
        click(shown(home), R.id.btn_send_request);
        FragMatchPoolingAd form = await(home, FragMatchPoolingAd.class);
        // Once the subcategory label leaves its placeholder, the form's first loads are done, so
        // the failing URL affects only the picks below.
        waitUntil(() -> !text(form.getView(), R.id.txtSpinAdSubCategory).equals(form.getString(R.string.str_subcategory)));
        System.setProperty(ApiClient.BASE_URL_PROPERTY, missing);
        click(form, R.id.relative_ad_country);
        pick("Canada");
        click(form, R.id.relative_ad_category);
        pick("Electronics");
        // When the follow-up state and subcategory loads fail, the picked country and category
        // still show.
        assertEquals(Arrays.asList("Canada", "Electronics"),
                Arrays.asList(text(form.getView(), R.id.txtSpinAdCountry), text(form.getView(), R.id.txtSpinAdCategory)));

        home.onBackPressed();
        click(await(home, FragMain.class), R.id.btn_send_request);
        loaded();
        // With the user-details call failing, Send Request stays on FragMain once its loader
        // closes.
        assertTrue(shown(home) instanceof FragMain);

        // The user details arrive; the form's own lists then fail, leaving only the placeholders to pick.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        click(shown(home), R.id.btn_send_request);
        // The URL is switched back right after the tap, so the user-details call succeeds but the
        // form's own list loads fail.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, missing);
        FragMatchPoolingAd empty = await(home, FragMatchPoolingAd.class);
        loaded();
        int[] pickers = {R.id.relative_ad_country, R.id.relative_ad_state, R.id.relative_ad_category, R.id.relative_ad_subcategory};
        int[] labels = {R.string.str_country, R.string.str_state, R.string.str_category, R.string.str_subcategory};
        for (int i = 0; i < pickers.length; i++) {
            click(empty, pickers[i]);
            // Only the placeholder entries are left to pick, and picking them must leave the form
            // open.
            pick(home.getString(labels[i]));
        }
        assertTrue(shown(home) instanceof FragMatchPoolingAd);
    }

    @Test
    public void answersComingAfterTheUserLeftAreDropped() throws Exception {
        String dan = advertiser("Paid");
        assertEquals("success", sendAd(dan, "Spring", "1"));
        ActHome home = home(dan);
        click(shown(home), R.id.btn_send_request);
        FragMatchPoolingAd form = await(home, FragMatchPoolingAd.class);
        waitUntil(() -> !text(form.getView(), R.id.txtSpinAdSubCategory).equals(form.getString(R.string.str_subcategory)));
        home.findViewById(R.id.img_center).performClick();
        ListView rows = await(home, FragMatchPoolingAdHistory.class).getView().findViewById(R.id.list_view_match_pooling_ad_history);
        waitUntil(() -> rows.getChildCount() > 0);

        // While this socket is open, calls get no answer; closing it below makes the pending calls
        // fail after the user has left.
        ServerSocket silent = silentServer();
        rows.getChildAt(0).findViewById(R.id.History_itemRow_layoutViewSelUser).performClick();
        await(home, FragViewAdHistorySelectedUsers.class);
        // The selected-users loader is kept so the test can check below that it still closes after
        // its screen is gone.
        Dialog usersLoader = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        await(home, FragMatchPoolingAdHistory.class);
        home.onBackPressed();
        await(home, FragMatchPoolingAd.class);
        click(form, R.id.relative_ad_country);
        choose("Canada");
        // Choosing Canada starts a state load whose loader is kept; the form is then left before
        // the answer arrives.
        Dialog statesLoader = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        await(home, FragMain.class);
        // The activity is recreated with both calls still pending.
        ActHome again = recreate(home);
        silent.close();
        // The failed answers show the default error once. Both loaders close, and neither answer
        // moves the user off FragMain.
        says(again, again.getString(R.string.default_error));
        waitUntil(() -> !usersLoader.isShowing() && !statesLoader.isShowing());
        assertTrue(shown(again) instanceof FragMain);
    }
}
