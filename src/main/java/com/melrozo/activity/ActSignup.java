/*
 * Registers a user by phone number and country, then opens the verification screen. On creation
 * the activity binds its views, requests the country list from the server and sets fonts. Two
 * seconds later it offers an upgrade if a newer version is stored. The country list fills two
 * lists that share indexes, one of records and one of display labels, so a position picked in the
 * search dialog maps back to its record. Each request opens a fresh progress dialog through
 * showLoader, and its callbacks dismiss it through the customeProgressDialog field.
 */
package com.melrozo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.listeners.DialogListViewListener;
import com.melrozo.model.GetCountryData;
import com.melrozo.model.RegisterUserModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type Act SignUp class.
 */

public class ActSignup extends AppCompatActivity {
    ArrayAdapter<String> adapter_state;
    /**
     * The Ll register countery.
     */
    private LinearLayout linearRegisterCountery;
    /**
     * The Btn Signup.
     */
    private Button signUpBtn;

    /**
     * The V.
     */
    private View v;

    /**
     * The Context.
     */
    private Context mContext;
    /**
     * The Phone.
     */
    private String phone;
    /**
     * The Txt mass marketing.
     */
    private TextView txtSignUp, txtMassMarketing, txtFreeTrial;
    /**
     * The Edt phone number.
     */
    private EditText edt_phone_number;
    /**
     * The Txt spin country.
     */
    private TextView txtSpinRegisterCountry;
    /**
     * Object of Custom Progress Dialog.
     */
    private CustomeProgressDialog customeProgressDialog;
    /**
     * Object of Custom Gradient Progress Bar.
     */
    private HorizontalDottedProgress progressBar;
    /**
     * Country id sent as the second argument of registerApi, not the dial code shown on screen. It
     * stays "1" until the country list loads or the user picks a country.
     */
    private String countryCode = "1";
    private String countryCodes;
    /**
     * Country records from the server, appended by addAll. Index i here matches index i in
     * getCountrysData.
     */
    private ArrayList<GetCountryData> getCountryData = new ArrayList<>();
    /**
     * Labels such as "Canada (+1)" for the search dialog. This list is created only when the
     * country list loads with RESULT "YES", so it is null before that.
     */
    private ArrayList<String> getCountrysData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signup);
        // Set before initViews because the request callbacks, snackbars and dialogs all use
        // mContext.
        mContext = this;
        initViews();
    }

    /**
     * Initialized all controls.
     */
    private void initViews() {
        linearRegisterCountery = (LinearLayout) findViewById(R.id.linear_register_countery);
        txtSpinRegisterCountry = (TextView) findViewById(R.id.txtSpinRegisterCountry);
        signUpBtn = (Button) findViewById(R.id.signup);
        edt_phone_number = (EditText) findViewById(R.id.edt_phone_number);
        txtMassMarketing = (TextView) findViewById(R.id.txtMassMarketing);
        txtFreeTrial = (TextView) findViewById(R.id.txtFreeTrial);
        txtSignUp = (TextView) findViewById(R.id.txtSignUp);
        // The country row and the sign-up button share one listener, which branches on the clicked
        // view's id.
        linearRegisterCountery.setOnClickListener(signUpClickListeners);
        signUpBtn.setOnClickListener(signUpClickListeners);
        // Shows the progress dialog and starts the asynchronous country request; setFont runs
        // without waiting for it.
        getSpinnerData();
        setFont();
        // The Handler is created on the main thread, so showUpdateDialog runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showUpdateDialog();
            }
        }, 2000);
    }

    /**
     * Function to show dialog to ask for appp update.
     */
    private void showUpdateDialog() {
        try {
            // Compares the installed versionName with the version stored under APP_NEW_VERSION. If
            // nothing is stored, that value is "". The upgrade dialog appears only when
            // CommonUtils.isNewerVersion returns true.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String app_version = pInfo.versionName;
            String availableVersion = PreferenceConnector.readString(mContext, PreferenceConnector.APP_NEW_VERSION, "");
            Log.e("app_version", "\t\t\t===========\t" + app_version);
            Log.e("app_version_android", "\t===========\t" + PreferenceConnector.readString(mContext, PreferenceConnector.APP_NEW_VERSION, ""));

            if (CommonUtils.isNewerVersion(app_version, availableVersion))
                AppDialogHelper.showUpgradeDialog(mContext, new ChangesNotSavedListener() {
                    @Override
                    public void onClickSave() {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                            finish();
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }

                    @Override
                    public void onClickDoNotSave() {
                        // Declining the upgrade ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });
        } catch (Exception e) {
            // Any exception, including a package lookup failure, is printed and the upgrade dialog
            // is skipped.
            e.printStackTrace();
        }
    }

    /**
     * The Sign up click listeners.
     */
    View.OnClickListener signUpClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.signup) {
                phone = edt_phone_number.getText().toString();
                // The pattern accepts digits only, but it also matches the empty string, which is
                // why emptiness is checked first. For example, "   " becomes empty after trim and
                // shows the required-number error. "12 34" is not empty but fails the pattern.
                String regexStr = "^[0-9]*$";
                if (phone.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireMobileError), mContext);
                } else if (!phone.matches(regexStr)) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_valid_phone_no), mContext);
                } else if (CommonUtils.isConnectingToInternet(ActSignup.this)) {
                    callSignUpApi();
                } else {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                }
            } else if (view.getId() == R.id.linear_register_countery) {
                // The dialog lists getCountrysData labels. The selected position indexes
                // getCountryData: the "+" and dial code are displayed, while the record's id
                // becomes countryCode.
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getCountrysData, getString(R.string.str_country), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int position) {
                        txtSpinRegisterCountry.setText("+" + getCountryData.get(position).getCountryCode());
                        countryCode = getCountryData.get(position).getId();
                    }
                });
            }
        }
    };

    private void setFont() {
        // set bold font to button name.
        signUpBtn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtMassMarketing.setTypeface(DebuverApp.getInstance().getAllerLightFont());
        txtFreeTrial.setTypeface(DebuverApp.getInstance().getAllerLightFont());
        edt_phone_number.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSignUp.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinRegisterCountry.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }

    /**
     * API calling in retrofit to load the country list.
     */
    private void getSpinnerData() {
        this.showLoader();
        ApiClient.getClient().countryListApi().enqueue(new Callback<JsonArrayResponse<GetCountryData>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<GetCountryData>> call, Response<JsonArrayResponse<GetCountryData>> response) {
                // The loader is dismissed first in both callbacks so it closes whatever the
                // outcome.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                Log.e("response ===== ", new Gson().toJson(response.body()));
                // Only HTTP 200 is handled. Any other status just closes the loader, with no
                // message.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // Records are appended rather than replacing existing ones, and
                        // getCountrysData is rebuilt from the response's own Data list.
                        getCountryData.addAll(response.body().Data);
                        getCountrysData = new ArrayList<>();
                        // The default country is the first entry. The loop moves the selection to
                        // the last entry whose name contains "United States". For example, with
                        // [Canada, United States], selectedPosition ends at 1.
                        int selectedPosition = 0;
                        for (int i = 0; i < getCountryData.size(); i++) {
                            // Each label is the name followed by the dial code in brackets, for
                            // example "Canada" with code "1" gives "Canada (+1)".
                            getCountrysData.add(response.body().Data.get(i).getName() + " (+" + response.body().Data.get(i).getCountryCode() + ")");
                            if (response.body().Data.get(i).getName().contains("United States"))
                                selectedPosition = i;
                        }
                        if (selectedPosition != -1) {
                            // The preselected country's id replaces the default "1", and its dial
                            // code is shown in the country field.
                            countryCode = getCountryData.get(selectedPosition).getId();
                            txtSpinRegisterCountry.setText("+" + getCountryData.get(selectedPosition).getCountryCode());
                        }
                    } else if (response.body().getMessage().equals("validation_failed")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    } else if (response.body().getMessage().equals("no_record_found")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<GetCountryData>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * API calling in retrofit and show response.
     */
    private void callSignUpApi() {
        this.showLoader();
        // The phone and countryCode values are read when the request is built, so a later country
        // change does not affect a request already sent.
        ApiClient.getClient().registerApi(phone, countryCode).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                // The null check only guards the log line. The status check below still reads the
                // body.
                if (response.body() != null)
                    Log.e("response ===== ", response.body().getRESULT());
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        // The login flag and the user data from the first Data record are saved
                        // before moving on. The SMS code travels as the "verify_code" extra, and
                        // finish removes sign-up from the back stack.
                        PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                        CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                        Intent intent = new Intent(mContext, ActVerificationCode.class);
                        intent.putExtra("verify_code", response.body().Data.get(0).getSmsVerificationCode());
                        startActivity(intent);
                        finish();
                    } else if (response.body().getMessage().equals("validation_failed")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    } else if (response.body().getMessage().equals("invalid_country")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_invalid_country), mContext);
                    } else if (response.body().getMessage().equals("insert_error")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_oops_error), mContext);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    }
                } else {
                    // Unlike the country list request, a non-200 status here shows the default
                    // error.
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                // Network or conversion failures close the loader and show the default error; the
                // entered number stays, so the user can tap again.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Function to set custom progress dialog.
     */
    private void showLoader() {
        //For setting custom progress dialog (start)
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        // The dotted progress bar lives inside the dialog's custom layout, so it is looked up on
        // the dialog, not the activity. Each call replaces the customeProgressDialog reference, so
        // callbacks dismiss the most recently created dialog.
        progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
        //For setting custom progress dialog(end)
    }
}
