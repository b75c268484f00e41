/*
 * Verifies the user's phone with a code typed into a PIN view, and offers a resend once a
 * countdown runs out. The verify click sends the stored user id and the entered code to the
 * verification endpoint. A "YES" result marks the user logged in, saves the returned user, and
 * opens either the user-type screen or home. A Handler ticks countRunnable once a second from 35
 * down to zero, then reveals the resend row; a successful resend restarts it. Back press and
 * onDestroy null the Handler so the runnable stops re-posting itself, and showLoader stores each
 * new dialog in the field that the callbacks dismiss.
 */
package com.melrozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.RegisterUserModel;
import com.goodiebag.pinview.Pinview;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActVerificationCode extends AppCompatActivity {
    private Context mContext;
    private TextView mobiileVerification,enterCode,verificationCode,notGetCode,
            Verification_txtCountDown;
    private Button btn_verify_code;
    private Pinview txt_code;
    private String verify_code ="";
    private LinearLayout layoutResend;
    private int countDown;
    private Handler countDownHandler;
    private String userId,user_id;
    private HorizontalDottedProgress progressBar;
    private CustomeProgressDialog customeProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verification_code);
        mContext = this;
        // Starting at 35 with the first tick one second later, the text shows 34, 33, … and
        // reaches 0 on the 35th tick, 35 seconds after the screen opens, when the resend row
        // appears.
        countDown = 35;
        if(getIntent().getStringExtra("verify_code") != null){
        }
        initViews();
        btn_verify_code.setOnClickListener(verificatioClickListeners);
        verificationCode.setOnClickListener(verificatioClickListeners);
        // Assigned after initViews but before any click can be handled on the main thread, so the
        // verify and resend paths can read txt_code.
        txt_code = (Pinview) findViewById(R.id.txt_code);
        txt_code.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // Keeps verify_code in step as boxes fill, though the verify click reads the value
                // again from the view.
                verify_code = pinview.getValue();
            }
        });
        countDownHandler = new Handler();
        countDownHandler.postDelayed(countDownRunnable,1000);



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing pending ticks and then nulling the Handler stops the countdown. A tick already
        // running sees null and does not re-post, and onDestroy's null check then skips a second
        // removal.
        countDownHandler.removeCallbacks(countDownRunnable);
        countDownHandler=null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownHandler!=null){
            countDownHandler.removeCallbacks(countDownRunnable);
            countDownHandler=null;
        }
    }

    /**
     * Empties each box of the Pinview. Every child is cast to EditText, so a child of another type
     * would throw ClassCastException.
     */
    public void clearValues(){
        for(int i=0;i<txt_code.getChildCount();i++){
            EditText et = (EditText) txt_code.getChildAt(i);
            et.setText("");
        }
    }

    private void initViews(){
      btn_verify_code = (Button)findViewById(R.id.btn_verify_code);
      verificationCode = (TextView)findViewById(R.id.verification_code);
      mobiileVerification = (TextView)findViewById(R.id.txt_mobile_verification);
      enterCode = (TextView)findViewById(R.id.txt_enter_code);
      notGetCode = (TextView)findViewById(R.id.txt_dont_get_code);
      Verification_txtCountDown = (TextView)findViewById(R.id.Verification_txtCountDown);
      layoutResend = (LinearLayout)findViewById(R.id.layoutResend);
      layoutResend.setVisibility(View.GONE);
      setFont();
    }
    private void setFont(){
       btn_verify_code.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
       verificationCode.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
       mobiileVerification.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
       enterCode.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
       notGetCode.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
       Verification_txtCountDown.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }

    /**
     * One listener serves both the verify button and the resend text, choosing by view id. A blank
     * or whitespace-only code shows an error with no request. Both calls go out only when
     * CommonUtils reports a connection.
     */
    View.OnClickListener verificatioClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.btn_verify_code) {
                verify_code =  txt_code.getValue();
                System.out.println(verify_code);
                if(verify_code.trim().isEmpty()){
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireVerifyError),mContext);
                }else {
                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        callVerficationApi();
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }
            }else if(view.getId() == R.id.verification_code){
                if (CommonUtils.isConnectingToInternet(mContext)){
                    callResendVerficationApi();
                }else{
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error),mContext);
                }
            }
        }
    };

    //---- Call the Verification Api-----
    private void callVerficationApi(){
        showLoader();
        // An absent stored id is read as "", and that empty id is still sent.
        user_id = PreferenceConnector.readString(mContext,PreferenceConnector.USER_ID, "");
        ApiClient.getClient().verficationApi(user_id,verify_code).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                // The loader is dismissed first, so every response removes it whatever the
                // outcome.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if(response.body() != null) {
                    Log.e("response ===== " ,response.body().getRESULT());
                }
                // Only HTTP 200 is examined further; any other code just closes the loader and
                // shows no message.
                if(response.code() == 200){
                    if(response.body().getRESULT().equalsIgnoreCase("YES")){
                        Log.e("response ===== " ,new Gson().toJson(response.body().getData()));
                        PreferenceConnector.writeBoolean(mContext,PreferenceConnector.IS_LOGIN,true);//user login set true
                        // Only the first element of Data is stored as the current user.
                        CommonUtils.updateUserData(mContext,response.body().Data.get(0));
                        // An empty stored user name sends the user to ActUserType, and any other
                        // name to ActHome. finish() in both branches drops this screen from the
                        // back stack.
                        if(PreferenceConnector.readString(mContext,PreferenceConnector.USER_NAME,"").equals("")) {
                            Intent intent = new Intent(ActVerificationCode.this, ActUserType.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(ActVerificationCode.this,ActHome.class);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // A rejected code empties the boxes. Only the message "invalid" maps to
                        // the invalid-code text, and every other message gets the generic one.
                        clearValues();
                        if(response.body().getMessage().equals("invalid")){
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_invalidError),mContext);
                        }else{
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process),mContext);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                // Transport failures such as no response land here: the loader closes and a
                // default error shows.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
               CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error),mContext);
            }
        });
    }

    //------ call the Resend Verification Api------
    private void callResendVerficationApi(){
        // Clears the old entry before requesting a new code.
        txt_code.setValue("");
        showLoader();
        userId = PreferenceConnector.readString(mContext,PreferenceConnector.USER_ID, "");
         ApiClient.getClient().resendVerficationApi(userId).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
             @Override
             public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                 CommonUtils.showDismiss(mContext, customeProgressDialog);
                 if (response.body() != null) {
                     Log.e("response ===== " ,response.body().getRESULT());
                 }
                 if (response.code() == 200) {
                     if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                         Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                         CommonUtils.updateUserData(mContext,response.body().Data.get(0));
                         // Written after updateUserData, so after a successful resend the flag
                         // reads "N".
                         PreferenceConnector.writeString(mContext, PreferenceConnector.TAG_IS_PHONE_VERIFIED, "N");

                         CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_verifySucess),mContext);
                         layoutResend.setVisibility(View.GONE);
                         Verification_txtCountDown.setVisibility(View.VISIBLE);
                         // Resets the counter and hides the resend row. The countdown restarts
                         // only if the Handler was not nulled by back press or destroy.
                         countDown = 35;
                         if(countDownHandler!=null) countDownHandler.postDelayed(countDownRunnable,1000);
                     } else {
                         // Maps "validation_failed" and "user_not_exists" to their own texts; any
                         // other message gets the generic text.
                         if(response.body().getMessage().equals("validation_failed")){
                             CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed),mContext);
                         }else if(response.body().getMessage().equals("user_not_exists")){
                             CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_user_error),mContext);
                         }else{
                             CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process),mContext);
                         }

                     }
                 }
             }

             @Override
             public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                 CommonUtils.showDismiss(mContext, customeProgressDialog);
                 CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error),mContext);
             }
         });
    }

    /**
     * Each run decrements first and then shows the value. At zero or below it swaps the countdown
     * for the resend row and stops; otherwise it re-posts itself one second later while the
     * Handler exists.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDown--;
            Verification_txtCountDown.setText(String.valueOf(countDown));
            if(countDown<=0){
                layoutResend.setVisibility(View.VISIBLE);
                Verification_txtCountDown.setVisibility(View.GONE);
            }else if(countDownHandler!=null){
                countDownHandler.postDelayed(countDownRunnable,1000);
            }
        }
    };

    /**
     * Builds a new dialog on each call and overwrites the field, so the callbacks dismiss the most
     * recently shown one.
     */
    private void showLoader(){
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        progressBar =(HorizontalDottedProgress)customeProgressDialog.findViewById(R.id.progressBar); //this is your ProgressBar
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }
}
