/*
 * Lets the user withdraw earnings to a PayPal e-mail. On setup it shows a balance made of the
 * stored referral amount plus the earning balance, the stored minimum withdrawal, and the saved
 * PayPal e-mail. Pressing withdraw checks the input in a fixed order against that balance less the
 * stored payout charge and against the minimum. It then asks for confirmation in a dialog that
 * names the charge percentage. Only a confirmed request is sent to the server. On success, the
 * stored user data is updated from the first returned record, and the host switches to FragMain.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.model.ReferralModel;
import com.melrozo.model.RegisterUserModel;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragPayout extends Fragment implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    /**
     * Keeps initViews from running twice for the same instance.
     */
    private boolean mAlreadyLoaded;
    private TextView txtYourEarningPayout, txtEarningPricePayout, txtMinmumWithdraw,
            txtPayoutEmail, txtAmountWithdraw;
    private EditText edtPayoutEmail, edtAmountWithdraw;
    private Button btnWithdraw;
    private HorizontalDottedProgress progressBar;
    private CustomeProgressDialog customeProgressDialog;
    /**
     * Text form of the combined float balance, computed once in initViews and read again by
     * onClick without being recomputed.
     */
    private String referralBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_payout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup runs only on a fresh start with no saved state, and only once per instance.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }

        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.nav_payout));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    private void initViews() {

        txtYourEarningPayout = rootView.findViewById(R.id.txt_your_earning_payout);
        txtEarningPricePayout = rootView.findViewById(R.id.txt_earning_price_payout);
        txtMinmumWithdraw = rootView.findViewById(R.id.txt_minmum_withdraw);
        txtPayoutEmail = rootView.findViewById(R.id.txt_payout_email);
        txtAmountWithdraw = rootView.findViewById(R.id.txt_amount_withdraw);
        edtPayoutEmail = rootView.findViewById(R.id.edt_payout_email);
        edtAmountWithdraw = rootView.findViewById(R.id.edt_amount_withdraw);
        btnWithdraw = rootView.findViewById(R.id.btn_withdraw);

        // Both stored values must parse as floats and default to "0" when absent; for example,
        // referral "12.5" plus earning "7.5" gives 20.0, stored as "20.0".
        referralBalance = String.valueOf(Float.parseFloat(PreferenceConnector.readString(mContext, PreferenceConnector.USER_REFERRAL_AMOUNT, "0")) +
                Float.parseFloat(PreferenceConnector.readString(mContext, PreferenceConnector.USER_EARNING_BALANCE, "0")));

        // The pattern always shows two decimals, so 20.0 displays as "$20.00" and 3.456 as
        // "$3.46".
        DecimalFormat amountFormat = new DecimalFormat("0.00");

        setFonts();

        txtEarningPricePayout.setText("$" + amountFormat.format(Float.parseFloat(referralBalance)));
        // The minimum amount is appended straight after the payout-method text, with no separator
        // added here.
        txtMinmumWithdraw.setText(getResources().getString(R.string.str_payout_method) +
                PreferenceConnector.readString(mContext, PreferenceConnector.USER_MINIMUM_WITHDRAW_AMOUNT, ""));
        edtPayoutEmail.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PAYPAL_EMAIL, ""));

        btnWithdraw.setOnClickListener(this);
    }

    private void setFonts() {

        txtYourEarningPayout.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtEarningPricePayout.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtMinmumWithdraw.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtAmountWithdraw.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtPayoutEmail.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtAmountWithdraw.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtPayoutEmail.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btnWithdraw.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_withdraw:

                final String email = edtPayoutEmail.getText().toString().trim();
                final String amount = edtAmountWithdraw.getText().toString().trim();
                // The payout charge is stored as a percentage string and parsed as a float.
                float paypalCharges= Float.parseFloat(PreferenceConnector.readString(mContext,
                        PreferenceConnector.USER_PAYOUT_CHARGES,""));
                float referralBalances=Float.parseFloat(referralBalance);
                // The balance is reduced by the charge percentage: a balance of 20.0 with a 5
                // percent charge gives 20 - 1 = 19.0.
                float reduceWithPaypalCharge= referralBalances-(referralBalances * paypalCharges/100);
              // Truncated to a whole number for the dialog text only, so 2.9 becomes 2; the float
              // value is still used in the balance check above.
              int paypalCharge=(int)paypalCharges;

                // Checks run in order: e-mail present, e-mail format, amount present, balance
                // after charge, minimum; the first that fails shows its message and stops the
                // rest.
                if (email.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireEmailError), mContext);
                } else if (!CommonUtils.isEmailValid(email.trim())) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_validPaypalEmail_error), mContext);
                } else if (amount.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requiredWithdrawAmountError), mContext);
                } else if (reduceWithPaypalCharge< Integer.parseInt(amount)) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requiredInsufficientBalanceError), mContext);
                } else if (Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MINIMUM_WITHDRAW_AMOUNT, "")) >
                        Integer.parseInt(amount)) {

                    String msg = getString(R.string.str_requiredWithdrawAmountSetError) + " $" +
                            PreferenceConnector.readString(mContext, PreferenceConnector.USER_MINIMUM_WITHDRAW_AMOUNT, "");
                    CommonUtils.showSnackbarWithoutView(msg, mContext);
                } else {

                    if (CommonUtils.isConnectingToInternet(mContext)) {

                        // The amount is already known to be non-empty here, so this check passes
                        // and the confirmation dialog is always shown.
                        if (checkUserMakeAnyChanges()) {

                            // With a 5 percent charge, the title reads the first dialog string,
                            // then " 5% ", then the second string.
                            String title=getResources().getString(R.string.str_payout_dialog_1)+" "+paypalCharge
                            +"% "+getResources().getString(R.string.str_payout_dialog_2);
                            AppDialogHelper.showChangesNotProceedDialog(mContext, title,
                                    new ChangesNotSavedListener() {

                                        @Override
                                        public void onClickSave() {
                                            // The payout request is sent only on confirmation;
                                            // declining leaves the screen unchanged.
                                            callPayoutApi(email, amount);

                                        }

                                        @Override
                                        public void onClickDoNotSave() {

                                        }
                                    });

                        }


                    } else
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);

                }

                break;

            default:
                break;
        }
    }

    private void callPayoutApi(String email, String amount) {

        String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
        // This loader comes from CommonUtils, not the fragment's dialog field, and both callbacks
        // close it through showDismiss(mContext).
        CommonUtils.showLoader(mContext);

        Call<ReferralModel<RegisterUserModel>> call = ApiClient.getClient().payoutReferralEarning(userId, email, amount);

        call.enqueue(new Callback<ReferralModel<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<ReferralModel<RegisterUserModel>> call, Response<ReferralModel<RegisterUserModel>> response) {

                CommonUtils.showDismiss(mContext);

                if (response.code() == 200) {

                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                        // The first element of the returned data replaces the stored user fields
                        // before the success message and the switch to FragMain.
                        CommonUtils.updateUserData(mContext, response.body().getData().get(0));
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_payout_success), mContext);
                        ((ActHome) mContext).switchContent(new FragMain(), "FragMain");

                    } else if (response.body().getMessage().equals("validation_failed"))
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    else if (response.body().getMessage().equals("user_not_exists"))
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_user_error), mContext);
                    else if (response.body().getMessage().equals("insufficient_balance"))
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_requiredInsufficientBalanceError), mContext);
                    else if (response.body().getMessage().contains("minimum_balance")) {

                        String msg = getString(R.string.str_requiredWithdrawAmountSetError) + " $" +
                                PreferenceConnector.readString(mContext, PreferenceConnector.USER_MINIMUM_WITHDRAW_AMOUNT, "");
                        CommonUtils.showSnackbarWithoutView(msg, mContext);
                    } else if (response.body().getMessage().equals("oops_error_occured"))
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_oops_error), mContext);
                    else
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);

                }
            }

            @Override
            public void onFailure(Call<ReferralModel<RegisterUserModel>> call, Throwable t) {

                // A transport failure closes the loader and shows the generic error.
                CommonUtils.showDismiss(mContext);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }


    /**
     * Used by onClick just before the confirmation dialog; the e-mail text is read and compared
     * but plays no part in the returned value.
     */
    public boolean checkUserMakeAnyChanges() {

        String email = edtPayoutEmail.getText().toString();
        String amount = edtAmountWithdraw.getText().toString();

        // The e-mail comparison does not influence the result; only a non-empty amount counts as a change
        if (!email.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PAYPAL_EMAIL, ""))) {
        }

        return !amount.equals("");

    }
}
