/*
 * Drives the home screen: it shows a membership header, lists the user's recent ads and gates the
 * send-request action. On each activity-created pass the host ActHome header is refreshed and
 * getRecentAds fetches the ads over Retrofit, filling recentAdList and up to three of six fixed
 * slot layouts; the more-info icon later fills slots four to six from the same list. The
 * send-request button fetches the user details again, stores them through
 * CommonUtils.updateUserData and then runs performOnClickSendRequest, which reads those
 * preferences to pick a dialog or switch to FragMatchPoolingAd. initViews must run before any of
 * this, since every handler uses the views and appDialogHelper it binds.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActSignup;
import com.melrozo.activity.ActUpgrade;
import com.melrozo.adapter.RecentAdItemAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogActionListener;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.model.RecentAdListModel;
import com.melrozo.model.RegisterUserModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment class for home page
 *
 */
public class FragMain extends Fragment implements View.OnClickListener {

    /**
     * Kept across view recreations: onCreateView inflates only when this is null, so the views
     * bound once by initViews stay tied to the same layout the fragment returns later.
     */
    private View rootView;

    private TextView txt_main, btn_send_request;
    private ImageView img_main, img_more_info_main;

    /**
     * Six fixed slots for recent ads. getRecentAds fills slots one to three and the more-info
     * click fills four to six, so at most six ads are ever displayed, however many the server
     * returns.
     */
    private LinearLayout adRequest1, adRequest2, adRequest3, adRequest4, adRequest5, adRequest6;

    /**
     * Host activity captured on first load. The casts to ActHome in onActivityCreated and
     * performOnClickSendRequest require the host to be ActHome.
     */
    private Context mContext;
    private RecentAdItemAdapter adItemAdapter;
    private GridView grid_ad;
    /**
     * Written by getRecentAds and read by setRequestItemDetail and onClick. It starts empty, so a
     * more-info click before any ads arrive sees size 0 and shows the no-records snackbar.
     */
    private ArrayList<RecentAdListModel> recentAdList = new ArrayList<>();
    private AppDialogHelper appDialogHelper;

    private HorizontalScrollView horizontalScrollView;
    private TextView lblNoAdsFound;

    private boolean mAlreadyLoaded;

    /**
     * Read once in initViews to choose the header text and image; later preference changes do not
     * update it.
     */
    private String membership;

    private TextView txt_recent_ad_posted, txt_match_pooling, txt_get_others_to_advertise, txt_input_ad_info,
            txt_select_business_profile, txt_post_ad_to_contacts;

    public FragMain() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.frag_main, container, false);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("Fragment in Stack === " + mContext + "=======" + getActivity() + "=========" + mAlreadyLoaded);
        // mContext is set and views are bound only once per fragment instance, on its first load.
        // Afterwards the header and the recent ad list refresh on every call, as long as mContext
        // is set.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        if (mContext != null) {
            ((ActHome) mContext).setHeaderImage();
            // Runs on every pass, not only the first, so the ad slots are rebuilt from the server
            // each time the host activity is created.
            getRecentAds();
        }
    }

    /**
     * method to get list of recent posted advertisements
     */
    private void getRecentAds() {
        // The loader is shown before the network check, so each exit dismisses it: the offline
        // branch below, onResponse and onFailure.
        CommonUtils.showLoader(mContext);

        if (!CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showDismiss(mContext);
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
            return;
        }

        // Ads are requested for the user id stored in preferences.
        Call<JsonArrayResponse<RecentAdListModel>> callMethod = ApiClient.getClient().getMyRecentAds(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""));

        callMethod.enqueue(new Callback<JsonArrayResponse<RecentAdListModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RecentAdListModel>> call, Response<JsonArrayResponse<RecentAdListModel>> response) {
                Log.e("response ===== ", new Gson().toJson(response.body()));
                CommonUtils.showDismiss(mContext);
                // The reply can arrive after the fragment is detached; the loader is dismissed
                // first, then the method stops before touching resources or views that need an
                // attached fragment.
                if (getActivity() == null) return;
                // Any non-200 code ends here with only the loader dismissed.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        // A fresh list replaces the old one, so items from an earlier fetch never
                        // linger in the slots or in the more-info path.
                        recentAdList = new ArrayList<>();
                        recentAdList.addAll(response.body().getData());

                        // All six slots are hidden before the loop shows one per item, so stale
                        // slots vanish. Example: a previous fetch showed three ads, this one
                        // returns two; slot three stays hidden and slots four to six are hidden
                        // again until the next more-info click.
                        horizontalScrollView.setVisibility(View.VISIBLE);
                        adRequest1.setVisibility(View.GONE);
                        adRequest2.setVisibility(View.GONE);
                        adRequest3.setVisibility(View.GONE);
                        adRequest4.setVisibility(View.GONE);
                        adRequest5.setVisibility(View.GONE);
                        adRequest6.setVisibility(View.GONE);
                        lblNoAdsFound.setVisibility(View.GONE);

                        // Only indexes 0 to 2 match a case. With five items, slots one to three
                        // are filled and indexes 3 and 4 wait for the more-info click.
                        for (int i = 0; i < recentAdList.size(); i++) {
                            switch (i) {
                                case 0:
                                    adRequest1.setVisibility(View.VISIBLE);
                                    setRequestItemDetail(adRequest1, i);
                                    break;
                                case 1:
                                    adRequest2.setVisibility(View.VISIBLE);
                                    setRequestItemDetail(adRequest2, i);
                                    break;
                                case 2:
                                    adRequest3.setVisibility(View.VISIBLE);
                                    setRequestItemDetail(adRequest3, i);
                                    break;
                            }
                        }
                    } else {
                        // A "validation_failed" message gets no feedback; any other message is
                        // handled in one of the three branches below.
                        if (!response.body().getMessage().equals("validation_failed")) {
                            if (response.body().getMessage().equals("user_not_exists")) {

                                // An unknown user has all preferences wiped and is sent to
                                // ActSignup; finishing the host keeps back navigation from
                                // returning to this screen.
                                PreferenceConnector.cleanPrefrences(mContext);

                                Intent intent = new Intent(mContext, ActSignup.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else if (response.body().getMessage().equals("no_record_found")) {

                                // The empty state hides the ad strip and shows the label; a later
                                // YES response restores both through the visibility calls in the
                                // branch above.
                                horizontalScrollView.setVisibility(View.GONE);
                                lblNoAdsFound.setVisibility(View.VISIBLE);
                            } else {
                                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<RecentAdListModel>> call, Throwable t) {
                // A failed call dismisses the loader and, if still attached, shows a generic
                // error; the slots keep whatever the last successful fetch put there.
                CommonUtils.showDismiss(mContext);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    private void initViews() {
        membership = PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "");

        horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.FragMain_horizontalScrollViewAds);
        lblNoAdsFound = (TextView) rootView.findViewById(R.id.FragMain_noAdsFound);

        img_main = (ImageView) rootView.findViewById(R.id.img_main);
        img_more_info_main = (ImageView) rootView.findViewById(R.id.img_more_info_main);
        txt_main = (TextView) rootView.findViewById(R.id.txt_main);
        btn_send_request = (TextView) rootView.findViewById(R.id.btn_send_request);

        txt_recent_ad_posted = (TextView) rootView.findViewById(R.id.lbl_recent_ad_posted);
        txt_match_pooling = (TextView) rootView.findViewById(R.id.lbl_match_pooling);
        txt_get_others_to_advertise = (TextView) rootView.findViewById(R.id.lbl_get_others_to_advertise);
        txt_input_ad_info = (TextView) rootView.findViewById(R.id.lbl_input_ad_info);
        txt_select_business_profile = (TextView) rootView.findViewById(R.id.lbl_select_business_profile);
        txt_post_ad_to_contacts = (TextView) rootView.findViewById(R.id.lbl_post_ad_to_contacts);

        // The listener field is initialised when the fragment is constructed, so it is already set
        // when the helper is created here.
        appDialogHelper = new AppDialogHelper(mContext, appDialogActionListener);

        adRequest1 = (LinearLayout) rootView.findViewById(R.id.adRequest1);
        adRequest2 = (LinearLayout) rootView.findViewById(R.id.adRequest2);
        adRequest3 = (LinearLayout) rootView.findViewById(R.id.adRequest3);
        adRequest4 = (LinearLayout) rootView.findViewById(R.id.adRequest4);
        adRequest5 = (LinearLayout) rootView.findViewById(R.id.adRequest5);
        adRequest6 = (LinearLayout) rootView.findViewById(R.id.adRequest6);

        // Slots four to six start hidden and are shown only by the more-info click.
        adRequest4.setVisibility(View.GONE);
        adRequest5.setVisibility(View.GONE);
        adRequest6.setVisibility(View.GONE);

        btn_send_request.setOnClickListener(this);
        img_more_info_main.setOnClickListener(this);
        img_main.setOnClickListener(this);

        // Fonts are applied after every view they touch has been bound above.
        setFonts();

        // The Post_earn user type wins over any membership value: it gets its own text and no
        // header image, which also leaves nothing visible for the img_main click.
        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
            txt_main.setText(getResources().getString(R.string.str_post_earn_membership));
            img_main.setVisibility(View.GONE);
        } else if (membership.equals("Free")) {
            // Free members see the stored time per day appended; Paid and any other membership
            // value see the stored expiry value instead.
            txt_main.setText(getResources().getString(R.string.str_main_free) + " " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, ""));
            CommonUtils.loadImageWithGlideMain(img_main, "", mContext, R.mipmap.img_membership_drawer);
        } else if (membership.equals("Paid")) {
            txt_main.setText(getResources().getString(R.string.str_main_paid) + " " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP_EXPIRE, ""));
            CommonUtils.loadImageWithGlideMain(img_main, "", mContext, R.mipmap.img_main_vip);
        } else {
            txt_main.setText(getResources().getString(R.string.str_main_vip) + " " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP_EXPIRE, ""));
            CommonUtils.loadImageWithGlideMain(img_main, "", mContext, R.mipmap.img_main_vip);
        }
    }

    /** Sets the Item Detail**/
    public void setRequestItemDetail(final LinearLayout requestItem, final int forItem) {

        // forItem must be a valid index into recentAdList, so callers only pass indexes taken from
        // loops bounded by its size.
        RecentAdListModel recentAdListModel = recentAdList.get(forItem);

        TextView lblProductName = (TextView) requestItem.findViewById(R.id.txt_ad_product_name);
        ImageView imgAdvertise = (ImageView) requestItem.findViewById(R.id.ad_item_image);
        TextView lblSocialPlatform = (TextView) requestItem.findViewById(R.id.txt_ad_im);
        TextView lblCountry = (TextView) requestItem.findViewById(R.id.txt_ad_country);

        // The product name is shown in upper case; platform and country are shown as received.
        lblProductName.setText(recentAdListModel.getProductName().toUpperCase());
        lblSocialPlatform.setText(recentAdListModel.getSocialPlatform());
        lblCountry.setText(recentAdListModel.getCountryName());

        CommonUtils.loadImageWithGlide(imgAdvertise, recentAdListModel.getProductImage(), mContext);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_more_info_main:
                // The extra slots need at least a fourth ad. Example: with three ads the snackbar
                // shows and no slot changes.
                if (recentAdList.size() < 4) {
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                    return;
                }

                // Example: five ads show slots four and five; slot six keeps its hidden state. Any
                // index from 6 up matches no case and is not displayed.
                for (int i = 3; i < recentAdList.size(); i++) {
                    switch (i) {
                        case 3:
                            adRequest4.setVisibility(View.VISIBLE);
                            setRequestItemDetail(adRequest4, i);
                            break;
                        case 4:
                            adRequest5.setVisibility(View.VISIBLE);
                            setRequestItemDetail(adRequest5, i);
                            break;
                        case 5:
                            adRequest6.setVisibility(View.VISIBLE);
                            setRequestItemDetail(adRequest6, i);
                            break;
                    }
                }
                // Scrolls the strip 500 dp, converted to pixels, to the right so the newly shown
                // slots come into view.
                horizontalScrollView.scrollTo(CommonUtils.dpToPx(500, mContext), 0);
                break;
            case R.id.img_main:
                // The header image opens ActUpgrade flagged as coming from main and finishes the
                // host activity.
                intent = new Intent(mContext, ActUpgrade.class);
                intent.putExtra("from_main", "true");
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.btn_send_request:
                // Post_earn users only get an informational dialog; its button is handled by
                // onActionSingleBtnClick, which dismisses it.
                if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
                    appDialogHelper.showDialogWithSingleButton(getResources().getString(R.string.str_post_earn_send_request_popup_header), getResources().getString(R.string.str_post_earn_send_request_popup_message), getResources().getString(R.string.str_close), R.mipmap.popup_btn_blue);
                } else {

                    // Non-Post_earn users get their details fetched again before the checks run.
                    // This way performOnClickSendRequest reads preferences refreshed by
                    // updateUserData. It proceeds only on RESULT "YES" with at least one user
                    // record, and a failed call hides the loader and shows the default error.
                    CommonUtils.showLoader(mContext);

                    Call<JsonArrayResponse<RegisterUserModel>> userDetailResponseCall = ApiClient.getClient().getUserDetailApi(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""));

                    userDetailResponseCall.enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
                        @Override
                        public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                            CommonUtils.showDismiss(mContext);
                            if (getActivity() == null) return;
                            if (response.code() == 200) {
                                Log.e("response ===== ", response.body().getRESULT());
                                if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                    Log.e("response ===== ", new Gson().toJson(response.body().getData()));

                                    // An empty Data list ends the flow with the loader already
                                    // dismissed and no message.
                                    if (response.body().Data.size() > 0) {
                                        // The login flag and user data are stored before
                                        // performOnClickSendRequest runs, because every check
                                        // there reads these preferences.
                                        PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                                        CommonUtils.updateUserData(mContext, response.body().Data.get(0));

                                        performOnClickSendRequest();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                            CommonUtils.showDismiss(mContext);
                            if (getActivity() == null) return;
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
                        }
                    });
                }
                break;
        }
    }

    /** Perform on click for send request icon **/
    public void performOnClickSendRequest() {

        // Checks run in a fixed order and the first match wins: pending server notification,
        // expired membership, suspended Business match pooling, then a used-up daily quota for
        // Free, Paid or VIP. Only when none applies does the host switch to FragMatchPoolingAd.
        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE_FROM_SERVER, "").length() > 0) {
            // The server-sent notification type is copied into KEY_NOTIFICATION_TYPE before
            // ActHome shows its notification dialog.
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE_FROM_SERVER, ""));
            ((ActHome) mContext).showNotificationDialog();
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.IS_MEMBERSHIP_EXPIRE, "").equals("Y")) {
            // Choosing renew opens ActUpgrade and finishes the host; the other choice has an empty
            // handler, so the user simply stays here.
            appDialogHelper.showSingleCloseButtonDialog(mContext, getString(R.string.str_membership_expire_header), getString(R.string.str_membership_expire_msg), getString(R.string.str_membership_renew_button_text), R.mipmap.popup_orange_btn, "visiable", new ChangesNotSavedListener() {
                @Override
                public void onClickSave() {
                    Intent intent = new Intent(mContext, ActUpgrade.class);
                    intent.putExtra("from_main", "true");
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onClickDoNotSave() {

                }
            });
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Business") && PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_AD, "").equals("N")) {
            // A Business user whose match-pooling flag is "N" sees a suspension warning chosen by
            // the stored reason. A reason matching none of the three strings shows nothing and
            // also skips the switch to FragMatchPoolingAd.
            if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, "").equals("Request Reject")) {
                appDialogHelper.showWarningDialog(mContext, getString(R.string.str_matchpooling_suspension), getString(R.string.str_match_pooling_suspend_reason1) + " " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_DURATION, ""));
            } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, "").equals("Less Contacts")) {
                appDialogHelper.showWarningDialog(mContext, getString(R.string.str_matchpooling_suspension), getString(R.string.str_match_pooling_suspend_reason2_sub1) + " " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_LESS_CONTACTS_GROUP_PLATFORM, "") + " " + getString(R.string.str_match_pooling_suspend_reason2_sub2) + " " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_DURATION, ""));
            } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, "").equals("Admin")) {
                appDialogHelper.showWarningDialog(mContext, getString(R.string.str_matchpooling_suspension), getResources().getString(R.string.str_match_pooling_suspend_reason3));
            }
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free") && Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, "")) <= 0) {
            // The daily quota is parsed from its stored string. Example: "0" gives 0 <= 0 and this
            // dialog; "2" fails here, fails the Paid and VIP checks because the membership is
            // Free, and reaches the final switch.
            appDialogHelper.showSingleCloseButtonDialog(mContext, getResources().getString(R.string.str_ad_feature_restriction), getResources().getString(R.string.str_campaign_restriction), getResources().getString(R.string.str_lets_do_it), R.mipmap.popup_orange_btn, "visiable", new ChangesNotSavedListener() {
                @Override
                public void onClickSave() {
                    Intent intent = new Intent(mContext, ActUpgrade.class);
                    intent.putExtra("from_main", "true");
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onClickDoNotSave() {

                }
            });
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Paid") && Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, "")) <= 0) {
            // Paid members get the same restriction dialog with their own message; its button also
            // passes "tovip" to ActUpgrade.
            appDialogHelper.showSingleCloseButtonDialog(mContext, getResources().getString(R.string.str_ad_feature_restriction), getResources().getString(R.string.str_campaign_restriction_paid), getResources().getString(R.string.str_lets_do_it), R.mipmap.popup_orange_btn, "visiable", new ChangesNotSavedListener() {
                @Override
                public void onClickSave() {
                    Intent intent = new Intent(mContext, ActUpgrade.class);
                    intent.putExtra("from_main", "true");
                    intent.putExtra("tovip", "true");
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onClickDoNotSave() {

                }
            });
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("VIP") && Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, "")) <= 0) {
            // VIP members have no upgrade path: both callbacks are empty, so this dialog only
            // informs.
            appDialogHelper.showSingleCloseButtonDialog(mContext, getResources().getString(R.string.str_ad_feature_restriction), getResources().getString(R.string.str_campaign_restriction_vip), getResources().getString(R.string.str_ok), R.mipmap.popup_btn_blue, "gone", new ChangesNotSavedListener() {
                @Override
                public void onClickSave() {

                }

                @Override
                public void onClickDoNotSave() {

                }
            });
        } else {
            ((ActHome) mContext).switchContent(new FragMatchPoolingAd(), "FragMatchPoolingAd");
        }
    }

    /**
     * Passed to appDialogHelper in initViews. Only the single-button action has a body; it
     * dismisses the single-button dialog opened for Post_earn users in onClick.
     */
    AppDialogActionListener appDialogActionListener = new AppDialogActionListener() {
        @Override
        public void onActionCloseClick() {

        }

        @Override
        public void onActionSendClick() {

        }

        @Override
        public void onActionRejectClick() {

        }

        @Override
        public void onLogoutYes() {

        }

        @Override
        public void onActionSingleBtnClick() {
            appDialogHelper.dismissSingleButtonDialog();
        }

        @Override
        public void onActionChecknPostClick() {

        }

        @Override
        public void onActionDownloadClick() {

        }

        @Override
        public void onActionCopyClick() {

        }

        @Override
        public void onActionAdPostedClick() {

        }

        @Override
        public void onActionAdNotPostedClick() {

        }

        @Override
        public void onActionHaveYouAdPostedDownloadClick() {

        }

        @Override
        public void onActionHaveYouAdPostedCopyClick() {

        }

        @Override
        public void onGroupChatNotSubmittedActionClick() {

        }
    };

    /**
     * Requires the views bound in initViews; calling it earlier would dereference null fields.
     * Each typeface comes from the DebuverApp singleton.
     */
    private void setFonts() {
        txt_main.setTypeface(DebuverApp.getInstance().getAllerBoldItalicFont());
        btn_send_request.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_post_ad_to_contacts.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_input_ad_info.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_select_business_profile.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_recent_ad_posted.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_match_pooling.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_get_others_to_advertise.setTypeface(DebuverApp.getInstance().getAllerLightFont());
    }
}
