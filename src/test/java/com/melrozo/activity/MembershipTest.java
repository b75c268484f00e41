/*
 * Robolectric tests of membership upgrades. The drawer's membership icon starts ActUpgrade, which
 * loads the plans from the server; choosing a plan and tapping Upgrade starts ActPaypal with a url
 * extra. payPage fetches that url through browse and passes the resulting page to the WebView
 * client's onPageFinished, and ActPaypal decides success or failure from it. server.setPaid
 * decides which outcome the page gives, and the tests then check the drawer label, the stored
 * membership and the recorded payments, including error answers that must not crash anything.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrozo.HomeCase;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** J23 and J24: choosing a plan from the drawer's membership icon, and paying for it. */
public class MembershipTest extends HomeCase {

    /**
     * Maps plan indexes 0 to 3 to their views, so pay(home, 0) picks the first plan.
     */
    private static final int[] PLANS = {R.id.txt_membership_plan1, R.id.txt_membership_plan2,
            R.id.txt_membership_plan3, R.id.txt_membership_plan4};

    /** The drawer's membership icon opens ActUpgrade, which shows the stand-in's plans. */
    private ActUpgrade upgrade(ActHome home) {
        home.findViewById(R.id.img_membership_drawer).performClick();
        // The started intent is used to build ActUpgrade, so the activity runs with the same
        // extras it was launched with.
        ActUpgrade upgrade = Robolectric.buildActivity(ActUpgrade.class, started(home, ActUpgrade.class)).setup().get();
        // plan1 becoming visible shows that the plans have loaded from the server.
        waitUntil(() -> visible(upgrade.findViewById(R.id.txt_membership_plan1)));
        return upgrade;
    }

    /**
     * Picks a plan, taps Upgrade, and builds the ActPaypal that was started from the same intent.
     */
    private ActPaypal pay(ActHome home, int plan) {
        ActUpgrade upgrade = upgrade(home);
        upgrade.findViewById(PLANS[plan]).performClick();
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        return Robolectric.buildActivity(ActPaypal.class, started(upgrade, ActPaypal.class)).setup().get();
    }

    /** Plays the payment page in the host's WebView and hands the page it ends on to ActPaypal. */
    private void payPage(ActPaypal paypal) throws Exception {
        WebView web = paypal.findViewById(R.id.webview_paypal);
        // The shadow WebView only records the url it was told to load, so the page is fetched here
        // and handed to onPageFinished directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, browse(shadowOf(web).getLastLoadedUrl()));
    }

    private static String membership(ActHome home) {
        return ((TextView) home.findViewById(R.id.txt_membership_name_drawer)).getText().toString();
    }

    @Test
    public void plansFromTheServerAndUpgradeOpensPayment() {
        ActHome home = home("Business");
        ActUpgrade upgrade = upgrade(home);
        List<String> shown = visibleTexts(upgrade.findViewById(R.id.txt_membership_plan1).getRootView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Upgrade Membership",
                "1 Month: $9.99", "3 Months: $24.99", "6 Months: $44.99", "12 Months: $79.99", "Upgrade")));
        upgrade.findViewById(R.id.txt_membership_plan3).performClick();
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        Intent payment = started(upgrade, ActPaypal.class);
        // Choosing the third plan gives plan_id=3, and tovip is false for this user.
        assertEquals(Config.PAYPAL_URL + "?user_id=" + userId + "&plan_id=3&tovip=false", payment.getStringExtra("url"));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void unpaidFailsAndLeavesTheMembershipThenPaidUpgrades() throws Exception {
        ActHome home = home("Business");
        ActPaypal paypal = pay(home, 0);
        payPage(paypal);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(failed.getWindow().getDecorView()).contains("Payment Unsuccessful"));
        failed.findViewById(R.id.singleBtnDialogBtnSubmit).performClick();
        home = next(paypal, ActHome.class);
        assertEquals("Free", server.user(userId).get("membership_name").getAsString());
        assertEquals("Free Membership", membership(home));

        server.setPaid(userId);
        paypal = pay(home, 0);
        payPage(paypal);
        assertTrue(visible(paypal.findViewById(R.id.txt_success_payment)));
        assertFalse(visible(paypal.findViewById(R.id.webview_paypal)));
        // 15000 ms passes the success screen's wait before it returns to the home screen.
        advance(15000);
        home = next(paypal, ActHome.class);
        String expiry = server.user(userId).get("membership_expiry_date").getAsString();
        // After payment the drawer shows "Paid Membership:" followed by the expiry date from the
        // server.
        assertEquals("Paid Membership: " + expiry, membership(home));
        // Exactly one payment is recorded, so the failed attempt stored none.
        assertEquals(1, server.payments().size());
    }

    @Test
    public void noPlanChosenStaysOnTheScreen() {
        ActHome home = home("Business");
        ActUpgrade upgrade = upgrade(home);
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        // With no plan chosen, Upgrade shows a snackbar and starts nothing.
        assertEquals("Please select a membership plan.", snackbar(upgrade));
        assertNull(shadowOf(upgrade).getNextStartedActivity());
        // Back returns to the home it came from.
        upgrade.findViewById(R.id.layout_back_upgrade).performClick();
        started(upgrade, ActHome.class);
    }

    @Test
    public void aTierWithThreePlansShowsThree() {
        // The VIP tier has three plans, so the fourth plan view stays hidden.
        ActHome home = home("Business", "membership_name", "VIP");
        ActUpgrade upgrade = upgrade(home);
        List<String> shown = visibleTexts(upgrade.findViewById(R.id.txt_membership_plan1).getRootView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1 Month: $19.99", "3 Months: $49.99", "12 Months: $149.99")));
        assertFalse(visible(upgrade.findViewById(R.id.txt_membership_plan4)));
    }

    @Test
    public void errorAnswersAfterPaymentAndForPlansCrashNothing() throws Exception {
        ActHome home = home("Business");
        server.setPaid(userId);
        ActPaypal paypal = pay(home, 0);
        payPage(paypal);
        // The base URL is switched only after the paid page is handled, so the calls that follow
        // payment get error answers.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.rootUrl() + "missing/");
        advance(15000);
        settle();

        home.findViewById(R.id.img_membership_drawer).performClick();
        ActUpgrade upgrade = Robolectric.buildActivity(ActUpgrade.class, started(home, ActUpgrade.class)).setup().get();
        SignupFlow.loaded();
        // When the plans call fails, plan1 stays hidden.
        assertFalse(visible(upgrade.findViewById(R.id.txt_membership_plan1)));
    }
}
