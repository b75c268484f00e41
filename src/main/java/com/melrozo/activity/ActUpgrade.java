/*
 * Shows a screen for upgrading or extending a membership and sends the chosen plan to a PayPal
 * page. initViews picks the header, heading, subtitle and button texts from the stored membership
 * value and the "tovip" intent extra. It then hides the four plan labels and, when online, asks
 * the server for plans. The response callback fills membershipPlanData and shows a label for each
 * plan with a fee above zero. Tapping a label highlights it and copies that plan's id into
 * setPlanId. The upgrade button needs setPlanId to differ from "0" before it builds the PayPal URL
 * and opens ActPaypal.
 */
package com.melrozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.helpers.Config;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.MembershipPlanModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActUpgrade extends AppCompatActivity implements View.OnClickListener {
    private TextView txtHeaderTitle;
    private TextView MembershipPlan1,txtUpgradeHeading,txtUpgradeSubtitle1,txtUpgradeSubtitle2,txtUpgradeSubtitle3,MembershipPlan2,MembershipPlan3,MembershipPlan4;
    private Context mContext;
    private LinearLayout layoutBackUpgrade;
    private Button btnUpgrade;
    private CustomeProgressDialog customeProgressDialog;
    private HorizontalDottedProgress progressBar;
    /**
     * "0" means no plan has been picked yet. Only a plan label click replaces it, and btn_upgrade
     * refuses to continue while it still holds "0".
     */
    private String setPlanId="0";
    /**
     * Entry i of this list belongs to label MembershipPlan(i+1), so entries 0 to 3 map to labels 1
     * to 4. The plan response replaces the whole list.
     */
    private ArrayList<MembershipPlanModel> membershipPlanData = new ArrayList<>();

  /**
   * The six texts are filled by initViews before the views are bound. userId is read again from
   * preferences before each request, so it is never taken from an earlier call.
   */
  private String title,button,heading,subtitle1,subtitle2,subtitle3,userId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_upgrade);

        // mContext must be set before initViews runs, because initViews reads preferences and
        // resources through it.
        mContext = this;

        initViews();
    }

    public void initViews() {

        layoutBackUpgrade = (LinearLayout) findViewById(R.id.layout_back_upgrade);

        // This is a three-way choice on the stored membership. "Free" gets the upgrade title and
        // button. "Paid" gets the extend texts. Any other value gets the VIP extend texts, and
        // that includes the empty default when nothing is stored. The expression ""+"Free" is
        // simply "Free".
        if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals(""+"Free")) {
            title= getResources().getString(R.string.str_upgrade_membership);
            button=getResources().getString(R.string.str_upgrade_btn);
            heading=getResources().getString(R.string.str_bring_new_customers);
            subtitle1=getResources().getString(R.string.str_unlimited_use);
            subtitle2=getResources().getString(R.string.str_match_poolings);
            subtitle3=getResources().getString(R.string.str_global_network);

        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals(""+"Paid")) {
            title= getResources().getString(R.string.str_extent_membership_paid);
            button=getResources().getString(R.string.str_extent_btn);
            heading=getResources().getString(R.string.str_bring_new_customers);
            subtitle1=getResources().getString(R.string.str_unlimited_use);
            subtitle2=getResources().getString(R.string.str_match_poolings);
            subtitle3=getResources().getString(R.string.str_global_network);
            // The "tovip" extra only has to be present, since its value is never read. For a paid
            // member it swaps all six texts to the upgrade set, with the VIP heading and second
            // subtitle.
            if(getIntent().getStringExtra("tovip")!=null) {
                title= getResources().getString(R.string.str_upgrade_membership);
                button=getResources().getString(R.string.str_upgrade_btn);
                heading=getResources().getString(R.string.str_upgrade_heading);
                subtitle1=getResources().getString(R.string.str_unlimited_use);
                subtitle2=getResources().getString(R.string.str_upgrade_subtitle2);
                subtitle3=getResources().getString(R.string.str_global_network);

            }
       } else {
            // This branch also covers a missing or unknown membership value, because readString
            // returns "" by default and neither comparison matches it.
            title= getResources().getString(R.string.str_extent_membership_vip);
            button=getResources().getString(R.string.str_extent_btn);
            heading=getResources().getString(R.string.str_upgrade_heading);
            subtitle1=getResources().getString(R.string.str_unlimited_use);
            subtitle2=getResources().getString(R.string.str_upgrade_subtitle2);
            subtitle3=getResources().getString(R.string.str_global_network);

        }

        // Views are looked up only after the texts are chosen. The setText calls below apply the
        // chosen strings to them.
        btnUpgrade = (Button) findViewById(R.id.btn_upgrade);
        txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title_upgrade);
        txtUpgradeHeading = (TextView) findViewById(R.id.txt_upgrade_heading);
        txtUpgradeSubtitle1 = (TextView) findViewById(R.id.txt_upgrade_subtitle1);
        txtUpgradeSubtitle2 = (TextView) findViewById(R.id.txt_upgrade_subtitle2);
        txtUpgradeSubtitle3 = (TextView) findViewById(R.id.txt_upgrade_subtitle3);
        MembershipPlan1 = (TextView) findViewById(R.id.txt_membership_plan1);
        MembershipPlan2 = (TextView) findViewById(R.id.txt_membership_plan2);
        MembershipPlan3 = (TextView) findViewById(R.id.txt_membership_plan3);
        MembershipPlan4 = (TextView) findViewById(R.id.txt_membership_plan4);

        // The fee label is only looked up to set its font, so it stays a local variable.
        TextView txtMemberShipFee = (TextView) findViewById(R.id.Upgrade_txtMemberShipFee);

        txtMemberShipFee.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtUpgradeHeading.setText(heading);
        txtUpgradeSubtitle1.setText(subtitle1);
        txtUpgradeSubtitle2.setText(subtitle2);
        txtUpgradeSubtitle3.setText(subtitle3);
        btnUpgrade.setText(button);
        txtHeaderTitle.setText(title);
        txtHeaderTitle.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btnUpgrade.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtUpgradeHeading.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtUpgradeSubtitle1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtUpgradeSubtitle2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtUpgradeSubtitle3.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        MembershipPlan1.setTypeface((DebuverApp.getInstance().getAllerBoldFont()));
        MembershipPlan2.setTypeface((DebuverApp.getInstance().getAllerBoldFont()));
        MembershipPlan3.setTypeface((DebuverApp.getInstance().getAllerBoldFont()));
        MembershipPlan4.setTypeface((DebuverApp.getInstance().getAllerBoldFont()));

        // Every clickable view uses this activity as its listener, and onClick tells them apart by
        // view id.
        layoutBackUpgrade.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
        MembershipPlan1.setOnClickListener(this);
        MembershipPlan2.setOnClickListener(this);
        MembershipPlan3.setOnClickListener(this);
        MembershipPlan4.setOnClickListener(this);
        // All labels start hidden. Only a successful plan response makes them visible, so a label
        // cannot be tapped before its plan exists in membershipPlanData.
        MembershipPlan1.setVisibility(View.GONE);
        MembershipPlan2.setVisibility(View.GONE);
        MembershipPlan3.setVisibility(View.GONE);
        MembershipPlan4.setVisibility(View.GONE);


        // When offline, no request is made, the labels stay hidden and the user can only go back.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            callMembershipApi();
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
        }

    }

    @Override
    public void onBackPressed() {

        // Both branches start a new screen and then finish this one, so this screen leaves the
        // back stack. If the "from_main" extra is present, the user goes to ActHome; otherwise to
        // ActProfile. The header back layout also routes here.
        if (getIntent().getStringExtra("from_main") != null) {
            Intent i = new Intent(mContext, ActHome.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(mContext, ActProfile.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each plan case follows the same pattern. The tapped label gets white text on
        // DarkNavyBlue, and the other three get DarkNavyBlue text on the grey_rect drawable. This
        // makes the last tapped plan the only highlighted one.
        switch (v.getId()) {
          case R.id.layout_back_upgrade:
              onBackPressed();
              break;
            case R.id.txt_membership_plan1:
                MembershipPlan1.setTextColor(CommonUtils.getColor(mContext, R.color.white));
                MembershipPlan1.setBackgroundColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan2.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan2.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan3.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan3.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan4.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan4.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));

                // The size check skips taking an id while the list is empty. In that case
                // setPlanId keeps its previous value, "0" if nothing was picked before.
                if(membershipPlanData.size()!=0)
                    setPlanId= membershipPlanData.get(0).getMembershipPlanId();

                break;

            case R.id.txt_membership_plan2:
                MembershipPlan2.setTextColor(CommonUtils.getColor(mContext, R.color.white));
                MembershipPlan2.setBackgroundColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan1.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan1.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan3.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan3.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan4.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan4.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));

                // Label 2 reads entry 1. Label 2 only becomes visible when the list has more than
                // one entry.
                if(membershipPlanData.size()!=0)
                    setPlanId= membershipPlanData.get(1).getMembershipPlanId();
                break;

            case R.id.txt_membership_plan3:
                MembershipPlan3.setTextColor(CommonUtils.getColor(mContext, R.color.white));
                MembershipPlan3.setBackgroundColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan2.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan2.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan1.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan1.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan4.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan4.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));

                // Label 3 reads entry 2. Label 3 only becomes visible when the list has more than
                // two entries.
                if(membershipPlanData.size()!=0)
                    setPlanId= membershipPlanData.get(2).getMembershipPlanId();
                break;

            case R.id.txt_membership_plan4:
                MembershipPlan4.setTextColor(CommonUtils.getColor(mContext, R.color.white));
                MembershipPlan4.setBackgroundColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan2.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan2.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan3.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan3.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                MembershipPlan1.setTextColor(CommonUtils.getColor(mContext, R.color.DarkNavyBlue));
                MembershipPlan1.setBackground(CommonUtils.getDrawable(mContext, R.drawable.grey_rect));
                // Label 4 reads entry 3. Label 4 only becomes visible when the list has more than
                // three entries.
                if(membershipPlanData.size()!=0)
                    setPlanId= membershipPlanData.get(3).getMembershipPlanId();
                break;

         case R.id.btn_upgrade:
             // "0" here means no plan label has been tapped since the screen opened.
             if (setPlanId.equals("0")) {
                 CommonUtils.showSnackbarWithoutView(getString(R.string.str_selectPlanError), mContext);
             } else {
                 if (CommonUtils.isConnectingToInternet(mContext)) {
                     callMembershipPaypalApi();
                 } else {
                     CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                 }
            }
             break;
        }
    }

        /**
         * Fetches the plan list for the stored user id. The tovip flag is sent as the string
         * "true" when the "tovip" extra is present and "false" otherwise. A loader is shown until
         * one of the callbacks dismisses it.
         */
        private void callMembershipApi() {

            userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
            CommonUtils.showLoader(mContext);
            System.out.println(userId);

            String tovip="false";
        if(getIntent().getStringExtra("tovip")!=null) {
            tovip="true";
        }

            // enqueue runs the request asynchronously. Retrofit on Android delivers the callbacks
            // on the main thread, which is why they can touch views directly.
            Call<JsonArrayResponse<MembershipPlanModel>> call = ApiClient.getClient().getMembershipPlan(userId,tovip);
            call.enqueue(new Callback<JsonArrayResponse<MembershipPlanModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<MembershipPlanModel>> call, Response<JsonArrayResponse<MembershipPlanModel>> response) {

                    // Both callbacks dismiss the loader first, so the loader is cleared whatever
                    // the outcome.
                    CommonUtils.showDismiss(mContext);

                    // Any status other than 200 dismisses the loader and shows nothing else. The
                    // labels stay hidden and setPlanId stays "0".
                    if (response.code() == 200) {
                        Log.e("response ===== ", response.body().getRESULT());
                        // The server flag is compared without regard to case, so "YES", "Yes" and
                        // "yes" all count as success.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                            Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                            // A fresh list replaces any earlier data, so indices always match the
                            // latest response.
                            membershipPlanData=new ArrayList<>();
                            membershipPlanData.addAll(response.body().getData());

                            // Only plans with a fee above zero are shown
                           if(response.body().getData().size()>0 && Float.parseFloat(response.body().getData().get(0).getFees())>0)
                                MembershipPlan1.setVisibility(View.VISIBLE);
                            // The fee is parsed as a float, so "0" or "0.00" keeps the label
                            // hidden, while "4.5" shows it. A text with no number in it would make
                            // parseFloat throw.
                            if(response.body().getData().size()>1 && Float.parseFloat(response.body().getData().get(1).getFees())>0)
                                MembershipPlan2.setVisibility(View.VISIBLE);
                            if(response.body().getData().size()>2 && Float.parseFloat(response.body().getData().get(2).getFees())>0)
                                MembershipPlan3.setVisibility(View.VISIBLE);
                            if(response.body().getData().size()>3 && Float.parseFloat(response.body().getData().get(3).getFees())>0)
                                MembershipPlan4.setVisibility(View.VISIBLE);

                            // Up to four plans are read, at indices 0 to 3; a missing plan keeps
                            // its label hidden. The raw fee string goes into the text unformatted:
                            // name "Gold" with fee "9.99" gives "Gold: $9.99".
                            if(response.body().getData().size()>0)
                                MembershipPlan1.setText(response.body().getData().get(0).getPlanName()+": "+"$"+response.body().getData().get(0).getFees());
                            if(response.body().getData().size()>1)
                                MembershipPlan2.setText(response.body().getData().get(1).getPlanName()+": "+"$"+response.body().getData().get(1).getFees());
                            if(response.body().getData().size()>2)
                                MembershipPlan3.setText(response.body().getData().get(2).getPlanName()+": "+"$"+response.body().getData().get(2).getFees());
                            if(response.body().getData().size()>3)
                                MembershipPlan4.setText(response.body().getData().get(3).getPlanName()+": "+"$"+response.body().getData().get(3).getFees());


                        } else {

                            // Known server message codes map to their own strings. Any other
                            // message falls back to the generic "unable to process" text.
                            if (response.body().getMessage().equals("validation_failed")) {

                                CommonUtils.showSnackbarWithoutView(
                                        getResources().getString(R.string.str_validation_failed), mContext);

                            } else if (response.body().getMessage().equals("user_not_exists")) {

                                CommonUtils.showSnackbarWithoutView(
                                        getResources().getString(R.string.str_user_error), mContext);

                            } else if (response.body().getMessage().equals("no_record_found")) {

                                CommonUtils.showSnackbarWithoutView(
                                        getResources().getString(R.string.str_no_records_found), mContext);
                            } else {

                                CommonUtils.showSnackbarWithoutView(
                                        getResources().getString(R.string.str_unable_to_process), mContext);
                            }
                        }
                    }
                }

                // Called for network or conversion failures, where no response is available. The
                // user only sees the default error string.
                @Override
                public void onFailure(Call<JsonArrayResponse<MembershipPlanModel>> call, Throwable t) {
                    CommonUtils.showDismiss(mContext);
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
                }
            });
        }
    /**
     * Builds the PayPal page URL from the user id, the picked plan and the tovip flag, then hands
     * it to ActPaypal.
     */
    private void callMembershipPaypalApi() {
        userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
        String tovip="false";
        if(getIntent().getStringExtra("tovip")!=null) {
            tovip="true";
        }
        // For example, user id "15", plan id "3" and the "tovip" extra present give PAYPAL_URL +
        // "?user_id=15&plan_id=3&tovip=true".
        String url = Config.PAYPAL_URL + "?user_id=" + userId + "&plan_id=" + setPlanId+"&tovip="+tovip;
        Intent intent = new Intent(mContext, ActPaypal.class);
        intent.putExtra("url", url);
        startActivity(intent);
        // finish() removes this screen, so backing out of the PayPal screen does not return here.
        finish();
    }
}
