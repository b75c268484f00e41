/*
 * Splash screen that, when the device is online, refreshes the stored user record through
 * getUserDetailApi and then, after a fixed delay, opens sign-up, phone verification, user-type
 * selection or home depending on what preferences hold. The request is sent from onStart. Every
 * callback outcome (a usable record, an empty list, a non-YES result, a non-200 code or a
 * transport failure) ends in validateAndGoToNextScreen. The route is therefore always decided from
 * preferences as they stand after the callback has written to them. Offline, only a snackbar is
 * shown and no navigation is scheduled.
 */
package com.melrozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.RegisterUserModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActIntro extends AppCompatActivity {

    private Context mContext;
    /**
     * Delay in milliseconds that validateAndGoToNextScreen waits before routing. It counts from
     * the end of the network callback, not from onStart, so a response arriving after 1.5 s opens
     * the next screen at about 5.5 s.
     */
    private static final int SPLASH_TIME_OUT = 4000;

    public ActIntro() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intro);
        // Kept as a field so the anonymous callbacks and the delayed Runnable can read and write
        // preferences through this activity.
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart rather than onCreate, the request is sent again each time
        // the activity returns to the foreground before it has finished.
        if(CommonUtils.isConnectingToInternet(this)) {
            String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
            // With no stored id the request is sent with "-1" instead of an empty id. The handling
            // matches the known-user branch below except in the empty-list case.
            if (userId.equals("")) {
                ApiClient.getClient().getUserDetailApi("-1").enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
                    @Override
                    public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                        // Only HTTP 200 reads the body. Any other code skips all preference writes
                        // and routes on the values already stored.
                        if (response.code() == 200) {
                            Log.e("response ===== ", response.body().getRESULT());
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                                // A YES result with at least one record marks the user logged in
                                // and copies the first record into preferences through
                                // updateUserData. Later records are ignored.
                                if (response.body().Data.size() > 0) {
                                    PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                                    CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                                    validateAndGoToNextScreen();
                                } else {
                                    // Here a YES result with an empty list is handled like a
                                    // non-YES result: preferences are cleaned and the server
                                    // message is stored under APP_NEW_VERSION.
                                    PreferenceConnector.cleanPrefrences(mContext);
                                    PreferenceConnector.writeString(mContext, PreferenceConnector.APP_NEW_VERSION, response.body().getMessage());
                                    validateAndGoToNextScreen();
                                }
                            } else {
                                PreferenceConnector.cleanPrefrences(mContext);
                                PreferenceConnector.writeString(mContext, PreferenceConnector.APP_NEW_VERSION, response.body().getMessage());
                                validateAndGoToNextScreen();
                            }
                        } else {
                            validateAndGoToNextScreen();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                        // On transport failure the stored preferences are used unchanged, so
                        // routing reflects whatever the last successful refresh left.
                        validateAndGoToNextScreen();
                    }
                });
            } else {
                // The id is read again from the same USER_ID key that userId came from, so it is
                // the same value.
                ApiClient.getClient().getUserDetailApi(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "")).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
                    @Override
                    public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                        if (response.code() == 200) {
                            Log.e("response ===== ", response.body().getRESULT());
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                                if (response.body().Data.size() > 0) {
                                    PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                                    CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                                    validateAndGoToNextScreen();
                                } else {
                                    // Unlike the anonymous branch, an empty YES list here cleans
                                    // preferences without storing the server message under
                                    // APP_NEW_VERSION.
                                    PreferenceConnector.cleanPrefrences(mContext);
                                    validateAndGoToNextScreen();
                                }
                            } else {
                                PreferenceConnector.cleanPrefrences(mContext);
                                PreferenceConnector.writeString(mContext, PreferenceConnector.APP_NEW_VERSION, response.body().getMessage());
                                validateAndGoToNextScreen();
                            }
                        } else {
                            validateAndGoToNextScreen();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                        validateAndGoToNextScreen();
                    }
                });
            }
        } else {
            // Offline, the splash layout stays up. Nothing is scheduled until onStart runs again
            // with a connection.
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
        }
    }

    private void validateAndGoToNextScreen() {
        // Handler() binds to the calling thread's looper. Retrofit on Android delivers callbacks
        // on the main thread, so this Runnable also runs there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                System.out.println("User Name ====="+PreferenceConnector.readString(mContext,PreferenceConnector.TAG_IS_PHONE_VERIFIED,""));
                // Routing order matters. An empty USER_ID goes to sign-up first. Next, a missing
                // or "N" phone-verified flag (the default is "N") goes to verification. Only a
                // verified user is then checked for a name. Example: id set, flag "Y" and an empty
                // USER_NAME lead to ActUserType.
                if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "").equals("")) {
                    Intent intent = new Intent(mContext, ActSignup.class);
                    startActivity(intent);
                    finish();
                } else if (PreferenceConnector.readString(mContext, PreferenceConnector.TAG_IS_PHONE_VERIFIED, "N").equals("N")) {
                    Intent intent = new Intent(mContext, ActVerificationCode.class);
                    startActivity(intent);
                    finish();
                } else {
                    System.out.println("User Name ====="+PreferenceConnector.readString(mContext,PreferenceConnector.USER_NAME,""));
                    if(PreferenceConnector.readString(mContext,PreferenceConnector.USER_NAME,"").equals("")) {
                        Intent intent = new Intent(mContext, ActUserType.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Each branch calls finish, so Back from the next screen does not return
                        // to the splash.
                        Intent intent = new Intent(mContext, ActHome.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, SPLASH_TIME_OUT);
    }
}
