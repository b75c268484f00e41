/*
 * Checks the posting earnings and referral earnings screens, which are opened from drawer rows.
 * Each test builds its data through server calls, clicks the drawer row, waits for the list to
 * fill, and compares the totals and the first row with figures that follow from that data.
 * Scrolling to the last loaded row must fetch the next page. The last test reopens both screens
 * across rotation, with and without failing calls.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melrozo.PostEarnCase;
import com.melrozo.R;
import com.melrozo.activity.ActHome;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J16 and J17: the posting and referral earnings, totals and rows from the stand-in, paged while scrolling. */
@Config(qualifiers = "w360dp-h640dp")
public class FragEarningsTest extends PostEarnCase {

    @Test
    public void postingEarningsShowTotalsAndPageOnScroll() throws Exception {
        String adv = user("Business", "Adam", "membership_name", "VIP");
        String pia = user("Post_earn", "Pia");
        // Each of the eleven requests is sent, answered Send by the user and confirmed by the
        // advertiser with status 1. A twelfth is answered Send but never confirmed.
        for (int i = 1; i <= 11; i++) {
            String request = sendAd(adv, "Camp" + i, pia);
            call("acceptRejectRequestByUser", "user_id", pia, "advertiser_id", adv, "request_id", request, "status", "Send");
            call("getAdvertiserConfirmation", "user_id", pia, "advertiser_id", adv, "request_id", request, "status", "1");
        }
        String waiting = sendAd(adv, "Waiting", pia);
        call("acceptRejectRequestByUser", "user_id", pia, "advertiser_id", adv, "request_id", waiting, "status", "Send");
        ActHome home = home(pia);
        ListView drawer = home.findViewById(R.id.navDrawer_listViewPostAndEarn);
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        View screen = shown(home, FragPostEarn.class).getView();
        ListView rows = screen.findViewById(R.id.listviewPostEarning);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The totals follow from the rows: eleven confirmed posts at $0.50 each give $5.50, all in
        // the current month. The ad count of 12 includes the unconfirmed request, while the
        // perfectly-done count of 11 does not.
        assertEquals("$5.50", text(screen, R.id.txtTotalEarningPrice));
        assertEquals("$5.50", text(screen, R.id.txtCurrentMonthPrice));
        assertEquals("12", text(screen, R.id.txtNumberAd));
        assertEquals("11", text(screen, R.id.txtNumberPerfectlyDoneAdPosting));
        assertEquals(string(R.string.str_current_leading_user) + " $5.50", text(screen, R.id.txtCurrentLeadingUser));
        // Rows are newest first, so Camp11 leads and Camp1 can only appear once the one-row second
        // page has loaded.
        assertEquals("Camp11", text(rows.getChildAt(0), R.id.txt_campaign_posting));
        assertEquals("$0.50", text(rows.getChildAt(0), R.id.txt_referral_posting));
        assertEquals(10, rows.getAdapter().getCount());
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 11);
        // The first scroll brings in the eleventh row, and the second scrolls down to it so that
        // its view exists for the check.
        scrollToEnd(rows);
        waitUntil(() -> rows.getChildAt(rows.getChildCount() - 1) != null
                && text(rows.getChildAt(rows.getChildCount() - 1), R.id.txt_campaign_posting).equals("Camp1"));
    }

    @Test
    public void referralEarningsShowTotalsAndPageOnScroll() throws Exception {
        String ann = user("Post_earn", "Ann", "referral_code", "ANN1");
        // Eleven Business users give the referral code, and each is marked paid and sent through
        // the payment return URL. A twelfth refers but never pays.
        for (int i = 1; i <= 11; i++) {
            String friend = user("Business", "Friend" + i, "referred_by", "ANN1");
            server.setPaid(friend);
            browse(com.melrozo.helpers.Config.PAYPAL_URL + "?user_id=" + friend + "&plan_id=1&tovip=false");
        }
        user("Business", "Unpaid", "referred_by", "ANN1");
        ActHome home = home(ann);
        ListView drawer = home.findViewById(R.id.list_view_inside_nav_user_info);
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        View screen = shown(home, FragReferralEarning.class).getView();
        ListView rows = screen.findViewById(R.id.listview_earning);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // At $1.00 per paid friend, the eleven payments total $11.00. Twelve people were referred,
        // but only 11 count as paid members.
        assertEquals("$11.00", text(screen, R.id.txt_earning_price));
        assertEquals("12", text(screen, R.id.txt_number_people_referred));
        assertEquals("11", text(screen, R.id.txt_number_paid_member));
        assertEquals("$11.00", text(screen, R.id.txtCurrentMonthPrice));
        assertEquals("Friend11", text(rows.getChildAt(0), R.id.txt_name_referral));
        assertEquals("$1.00", text(rows.getChildAt(0), R.id.txt_referral_earning));
        assertEquals(10, rows.getAdapter().getCount());
        scrollToEnd(rows);
        waitUntil(() -> rows.getAdapter().getCount() == 11);
    }

    @Test
    public void earningsLoadAfterRotationAndAnswersAfterLeavingAreQuiet() throws Exception {
        ActHome home = home(user("Post_earn", "Pia"));
        open(home, R.id.navDrawer_listViewPostAndEarn, 0);
        leave(home);   // no earnings: the empty text and totals would be set
        // The referral screen is opened over the posting screen, so rotating and going back
        // rebuilds the posting screen, which must then show its no-record text.
        open(home, R.id.navDrawer_listViewPostAndEarn, 0);
        open(home, R.id.list_view_inside_nav_user_info, 0);
        home = rotateAndGoBack(home);
        View posting = shown(home, FragPostEarn.class).getView().findViewById(R.id.txtDataPostEarningNoRecord);
        waitUntil(() -> posting.getVisibility() == View.VISIBLE);

        // The same steps in the other order check the referral screen. Then, with calls failing,
        // that screen is opened again and left, and the test only needs to end without a crash.
        open(home, R.id.list_view_inside_nav_user_info, 0);
        open(home, R.id.navDrawer_listViewPostAndEarn, 0);
        home = rotateAndGoBack(home);
        View referral = shown(home, FragReferralEarning.class).getView().findViewById(R.id.txt_data_earning_no_record);
        waitUntil(() -> referral.getVisibility() == View.VISIBLE);
        failCalls();
        open(home, R.id.list_view_inside_nav_user_info, 0);
        leave(home);
    }

    private static void scrollToEnd(ListView rows) {
        // Selecting the last row scrolls the list to its end, and advancing the clock by 100 gives
        // the list's scroll handling time to ask for the next page.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        advance(100);
    }
}
