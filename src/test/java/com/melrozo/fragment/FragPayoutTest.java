/*
 * Tests the Payout screen, reached from the third row of the user drawer. One test withdraws, then
 * compares the server's balances and the stored preference with figures that follow from a 5%
 * charge. The other walks through the checks one at a time, each case fixing the previous error.
 * It ends by cancelling the confirm dialog, so no payout reaches the server.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melrozo.PostEarnCase;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;

/** J18: withdrawing earnings from Payout, and the checks made before anything is sent. */
public class FragPayoutTest extends PostEarnCase {

    @Test
    public void withdrawalLowersTheBalance() throws Exception {
        String pia = user("Post_earn", "Pia", "referral_balance", "30.00", "earning_balance", "50.00",
                "paypal_email_address", "pia@example.com");
        ActHome home = home(pia);
        View screen = payout(home);
        // The shown balance is referral plus earning, 30.00 + 50.00 = $80.00, and the email field
        // is filled from the stored PayPal address.
        assertEquals("$80.00", text(screen, R.id.txt_earning_price_payout));
        assertEquals("pia@example.com", text(screen, R.id.edt_payout_email));
        ((EditText) screen.findViewById(R.id.edt_amount_withdraw)).setText("60");
        screen.findViewById(R.id.btn_withdraw).performClick();
        Dialog confirm = dialogWith(R.id.payoutRejDialogBntProceed);
        assertEquals(string(R.string.str_payout_dialog_1) + " 5% " + string(R.string.str_payout_dialog_2),
                text(confirm.getWindow().getDecorView(), R.id.payoutConfirmDialogLblMessage));
        confirm.findViewById(R.id.payoutRejDialogBntProceed).performClick();
        waitForText(home, string(R.string.str_payout_success));
        shown(home, FragMain.class);
        // The figures match 60 plus 5%, that is 63, taken from the balances referral first. The 30
        // leaves referral at 0.00, and the other 33 leaves earning at 50 - 33 = 17.00, which is
        // also written to the preferences.
        assertEquals("0.00", server.user(pia).get("referral_balance").getAsString());
        assertEquals("17.00", server.user(pia).get("earning_balance").getAsString());
        assertEquals("17.00", PreferenceConnector.readString(context, PreferenceConnector.USER_EARNING_BALANCE, ""));
    }

    @Test
    public void checksRunInOrderAndSendNothing() throws Exception {
        String pia = user("Post_earn", "Pia", "referral_balance", "80.00");
        ActHome home = home(pia);
        View screen = payout(home);
        // Each case fixes what the one before failed on, so its message shows which check comes
        // next: email present, email valid, amount present, balance enough, then the $50 minimum.
        String[][] cases = {{"", "60", string(R.string.str_requireEmailError)},
                {"pia@", "60", string(R.string.str_validPaypalEmail_error)},
                {"pia@example.com", "", string(R.string.str_requiredWithdrawAmountError)},
                {"pia@example.com", "77", string(R.string.str_requiredInsufficientBalanceError)},
                {"pia@example.com", "40", string(R.string.str_requiredWithdrawAmountSetError) + " $50"}};
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.edt_payout_email)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.edt_amount_withdraw)).setText(c[1]);
            screen.findViewById(R.id.btn_withdraw).performClick();
            waitForText(home, c[2]);
        }
        ((EditText) screen.findViewById(R.id.edt_amount_withdraw)).setText("76");
        screen.findViewById(R.id.btn_withdraw).performClick();
        dialogWith(R.id.payoutRejDialogBtnCancel).findViewById(R.id.payoutRejDialogBtnCancel).performClick();
        assertEquals(0, server.payouts().size());
    }

    private static View payout(ActHome home) {
        ListView drawer = home.findViewById(R.id.list_view_inside_nav_user_info);
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        return shown(home, FragPayout.class).getView();
    }
}
