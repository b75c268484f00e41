/*
 * Loads the user profiles that match an ad campaign and lets the user pick some of them to send
 * the campaign request to. The campaign details come from the fragment arguments. Once the view
 * exists, initViews reads those arguments and starts the profile fetch. The response fills
 * selectedUserData, which backs the checkable list. The send button reads the checked flags from
 * that same list. It then checks membership, the stored group-chat links and the profile allowance
 * held in PreferenceConnector before it uploads a multipart ad request with the product image.
 * showLoader stores the progress dialog in a field, and both network callbacks dismiss it. Results
 * end in a snackbar, a dialog, or navigation through ActHome, ActUpgrade or ActSignup.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.CommonBean.JsonArrayResponseSelectedProfiles;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActSignup;
import com.melrozo.activity.ActUpgrade;
import com.melrozo.adapter.SelectUserAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogActionListener;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.listeners.DialogGroupChatListener;
import com.melrozo.model.RegisterUserModel;
import com.melrozo.model.SelectedUserModel;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener for the send button. It is also the
 * DialogGroupChatListener passed to the group-chat-not-submitted dialogs, so onClickSubmitNow and
 * onClickUpgradNow handle those dialogs' buttons.
 */
public class FragAdMatchingProfile extends Fragment implements View.OnClickListener,DialogGroupChatListener {
    /**
     * The inflated layout is kept for the life of the fragment instance. initViews binds the views
     * only once, so the hierarchy returned on later onCreateView calls must be this same one.
     */
    private View rootView;
    private Context mContext;
    private RelativeLayout relative_selected_user_profile;
    private boolean mAlreadyLoaded;
    private TextView txt_not_matching_user,txt_select_profile;
    private String user_id;
    private ListView list_selected_user;
    /**
     * These are filled from the fragment arguments in initViews and passed unchanged to both API
     * calls. filepath and file_name only feed the image upload. If there are no arguments they all
     * stay null.
     */
    private String message, chatId, countryId, stateId, categoryId, campaign_name, subCategoryId,filepath;
    private String file_name,strProductName;
    private Button btn_send_request_selected_profile;
    SelectUserAdapter selectUserAdapter;
    /**
     * showLoader replaces this on every call, and each network callback dismisses whichever dialog
     * is stored here when it runs.
     */
    private CustomeProgressDialog customeProgressDialog;
    private HorizontalDottedProgress progressBar;
    /**
     * Starts empty. A click before the fetch returns therefore counts zero selections and gets the
     * at-least-one snackbar, unless a group-chat link check fires first.
     */
    private ArrayList<SelectedUserModel> selectedUserData=new ArrayList<>();
    private File file;
    /**
     * Created in initViews with appDialogActionListener. Both network callbacks use it for their
     * info, warning and upgrade dialogs.
     */
    private AppDialogHelper appDialogHelper;

    /**
     * The layout is inflated only on the first call. Later calls return the cached rootView, so
     * the views bound earlier stay the ones on screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_ad_matching_profile, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAlreadyLoaded makes the view lookup and the profile fetch run once per fragment
        // instance.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // mContext is set only on the first pass, yet the toolbar is reset on every call, so the
        // header and icons come back whenever the activity is created again. The casts require the
        // host to be ActHome.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_select_matching_profile));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    /**
     * Binds the views, reads the stored user id and the arguments, and starts the profile fetch.
     * The fetch begins before appDialogHelper is assigned below. That is fine because enqueue
     * delivers its callbacks on the main thread only after this method has returned, and the
     * callbacks use the helper.
     */
    private void initViews() {

        txt_not_matching_user = (TextView) rootView.findViewById(R.id.txt_not_matching_user);
        txt_select_profile = (TextView) rootView.findViewById(R.id.txt_select_profile);
        list_selected_user = (ListView) rootView.findViewById(R.id.list_selected_user);
        btn_send_request_selected_profile = (Button) rootView.findViewById(R.id.btn_send_request_selected_profile);
        relative_selected_user_profile = (RelativeLayout) rootView.findViewById(R.id.relative_selected_user_profile);
        // Falls back to an empty string when no user id is stored, and that value is sent as is.
        user_id = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
        // Without arguments no fetch is made, the list keeps its empty adapter state, and the
        // campaign fields stay null.
        if(getArguments()!=null){
            message     = getArguments().getString("message");
            chatId      = getArguments().getString("chatId");
            countryId   = getArguments().getString("countryId");
            stateId     = getArguments().getString("stateId");
            categoryId  = getArguments().getString("categoryId");
            subCategoryId   = getArguments().getString("subCategoryId");
            campaign_name   =getArguments().getString("campaign_name");
            file_name   = getArguments().getString("file_name");
            filepath    = getArguments().getString("filepath");
            strProductName=getArguments().getString("product_name");
            // When offline, no request is made and only a snackbar shows, so the list stays empty
            // until the fragment is created again.
            if (CommonUtils.isConnectingToInternet(mContext)) {
                callSelectProfileApi(user_id, chatId, countryId, stateId, categoryId, subCategoryId, strProductName);
            } else {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
            }

        }

        appDialogHelper = new AppDialogHelper(mContext, appDialogActionListener);
        // The label wraps the stored allowance between two string resources. For example, an
        // allowance of "5" gives the select-profile text, a space, 5, a space, then the profiles
        // text. A missing preference leaves just the two spaces between them.
        txt_select_profile.setText(getResources().getString(R.string.str_select_profile)+" "+
                PreferenceConnector.readString(mContext, PreferenceConnector.USER_ALLOWED_PROFILE, "")+" "+getResources().getString(R.string.str_profiles));
        setFonts();
        btn_send_request_selected_profile.setOnClickListener(this);
    }

    /**
     * Applies the app-wide typefaces from DebuverApp to the three text views bound in initViews.
     * It must run after those lookups.
     */
    private void setFonts() {
        txt_not_matching_user.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_select_profile.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btn_send_request_selected_profile.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }


    /**
     * Handles only the send button. It gathers the checked profiles, then runs the checks in a
     * fixed order: group-chat link for Free users, empty selection, allowance exceeded, and
     * finally the upload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_request_selected_profile:
                List<String> userarrayList = new ArrayList<>();
                List<String> userGroupChatList   = new ArrayList<>();
                String strGroupChat="";
                // Each checked item adds its user id to userarrayList and its group link to both
                // userGroupChatList and the joined strGroupChat string.
                for (int i = 0; i < selectedUserData.size(); i++) {
                    if (selectedUserData.get(i).getIsChecked()) {
                        userarrayList.add(selectedUserData.get(i).getUserId());
                        userGroupChatList.add(selectedUserData.get(i).getGroupLink());
                        // The separator goes only between entries. Links a, b and c become
                        // "a#:#b#:#c", and a single link is left without any separator.
                        if(strGroupChat.length()>0){
                            strGroupChat=strGroupChat+"#:#";
                        }
                        strGroupChat=strGroupChat+selectedUserData.get(i).getGroupLink();
                    }
                }
                // For Free members, the chosen chat platform must already have a saved group link.
                // Each platform has its own preference key and message. These checks come before
                // the selection checks, so a Free user without a link sees this dialog even when
                // nothing is checked.
                if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free") &&
                        chatId.equals("WhatsApp")&&
                        PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHATSUP_LINK, "").equals("")){
                    AppDialogHelper.showDialogGroupChatNotSubmitted(mContext,getString(R.string.str_chat_not_submitted_message1), this);
                }else if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free") &&
                        chatId.equals("Line")&&
                        PreferenceConnector.readString(mContext, PreferenceConnector.USER_LINE_LINK, "").equals("")){
                    AppDialogHelper.showDialogGroupChatNotSubmitted(mContext,getString(R.string.str_chat_not_submitted_message2), this);
                }else if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free") &&
                        chatId.equals("Viber")&&
                        PreferenceConnector.readString(mContext, PreferenceConnector.USER_VIBRE_LINK, "").equals("")){
                    AppDialogHelper.showDialogGroupChatNotSubmitted(mContext,getString(R.string.str_chat_not_submitted_message3), this);
                }else if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free") &&
                        chatId.equals("WeChat")&&
                        PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, "").equals("")){
                    AppDialogHelper.showDialogGroupChatNotSubmitted(mContext,getString(R.string.str_chat_not_submitted_message4), this);
                }else if (userarrayList.size() == 0) {
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_atleast_one_select_profile_error), mContext);
                } else if(userarrayList.size() > Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ALLOWED_PROFILE, ""))){
                    // Free members get the allowance in the message and an upgrade button. The
                    // button opens ActUpgrade with from_main and finishes the host activity.
                    if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free")){
                        String strMessage =
                                getResources().getString(R.string.str_campaign_restriction_paid_maximum_text_1)+" "+
                                PreferenceConnector.readString(mContext, PreferenceConnector.USER_ALLOWED_PROFILE, "")+" "+
                                        getResources().getString(R.string.str_campaign_restriction_paid_maximum_text_2);
                        appDialogHelper.showSingleCloseButtonDialog(mContext,getResources().getString(R.string.str_ad_feature_restriction),
                                strMessage,
                                getString(R.string.str_lets_do_it),
                                R.mipmap.popup_orange_btn,
                                "visiable", new ChangesNotSavedListener() {
                            @Override
                            public void onClickSave(){
                                Intent upgradeIntent = new Intent(mContext, ActUpgrade.class);
                                upgradeIntent.putExtra("from_main","true");
                                startActivity(upgradeIntent);
                                getActivity().finish();
                            }
                            @Override
                            public void onClickDoNotSave() {

                            }

                        });
                    }
                    else if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Paid")){
                        String strMessage =
                                getResources().getString(R.string.str_campaign_restriction_paid_maximum_text_1)+" "+
                                        PreferenceConnector.readString(mContext, PreferenceConnector.USER_ALLOWED_PROFILE, "")+" "+
                                        getResources().getString(R.string.str_campaign_restriction_paid_maximum_text_3);
                        appDialogHelper.showSingleCloseButtonDialog(mContext,getResources().getString(R.string.str_ad_feature_restriction),
                                strMessage,
                                getString(R.string.str_lets_do_it),
                                R.mipmap.popup_orange_btn,
                                "visiable", new ChangesNotSavedListener() {
                            @Override
                            public void onClickSave(){
                                Intent upgradeIntent = new Intent(mContext, ActUpgrade.class);
                                upgradeIntent.putExtra("from_main","true");
                                upgradeIntent.putExtra("tovip","true");
                                startActivity(upgradeIntent);
                                getActivity().finish();
                            }
                            @Override
                            public void onClickDoNotSave() {

                            }

                        });
                    }else{
                        String strMessage = getResources().getString(R.string.str_campaign_restriction_paid_maximum_text_4);
                        appDialogHelper.showSingleCloseButtonDialog(mContext,getResources().getString(R.string.str_ad_feature_restriction),
                                strMessage,
                                getString(R.string.str_lets_do_it),
                                R.mipmap.popup_orange_btn,
                                "not", new ChangesNotSavedListener() {
                            @Override
                            public void onClickSave(){

                            }
                            @Override
                            public void onClickDoNotSave() {
                            }

                        });
                    }
                }else {
                    // Quote each selected user id to form a JSON-style array string
                    String userArrayString=userarrayList.toString().replace('[', '\"').replace(']', '\"').replace(", ", "\",\"");
                    // Worked through for ids 12 and 7. The list prints as [12, 7]. Replacing the
                    // brackets with quotes gives "12, 7". Replacing ", " with "," gives "12","7".
                    // Wrapping that yields ["12","7"].
                    userArrayString = "[" + userArrayString + "]";
                    System.out.println(userarrayList.toString() + "-------All Selected Profiles " + userArrayString);
                    // Connectivity is checked only at the moment of sending. When offline the
                    // selection is kept and the user can tap again.
                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        callAdRequestWithProfileApi(user_id, message, chatId, countryId, stateId,
                                categoryId, subCategoryId,campaign_name,strProductName,userArrayString,strGroupChat);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }

                break;

        }
    }

    /**
     * Note that the service call takes its arguments in a different order from this method's
     * parameters: user, country, category, subcategory, product, state, chat. Keep that mapping
     * intact if either signature changes.
     */
    private void callSelectProfileApi(String user_id, String chatId, String countryId, String
            stateId, String categoryId, String subCategoryId, String product_name) {
        // The loader is shown before enqueue. Each outcome, response or failure, dismisses it
        // first.
        showLoader();
        ApiClient.getClient().getSelectedUserApi(user_id, countryId, categoryId, subCategoryId, product_name, stateId, chatId).enqueue(new Callback<JsonArrayResponseSelectedProfiles<SelectedUserModel>>() {

            @Override
            public void onResponse(Call<JsonArrayResponseSelectedProfiles<SelectedUserModel>> call, Response<JsonArrayResponseSelectedProfiles<SelectedUserModel>> response) {
                // The dialog is dismissed before the attachment check, so it closes even when the
                // fragment has already left its activity.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                // A detached fragment has no activity. getResources and getString need one, so the
                // callback stops here.
                if (getActivity() == null) return;
                // Retrofit leaves body() null for non-2xx responses, so those end here with the
                // unable-to-process message once the loader is gone. A 2xx code other than 200 is
                // ignored by the check below.
                if (response.body() == null) {
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    return;
                }
                // Logs the RESULT field only.
                Log.e("response ===== ", response.body().getRESULT());
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // A new list is assigned and a new adapter is built on it. This way the
                        // adapter and onClick always share the same objects and the same checked
                        // flags.
                        selectedUserData = new ArrayList<>();
                        selectedUserData.addAll(response.body().getData());
                        selectUserAdapter = new SelectUserAdapter(mContext, selectedUserData);
                        list_selected_user.setAdapter(selectUserAdapter);
                        // The server sends this flag as a string, and only the exact value "true"
                        // shows the adjusted-profiles info dialog.
                        if(response.body().getShowDialog().equals("true")){
                            appDialogHelper.showDialogInfo(getString(R.string.str_matching_profile_adjusted_msg1), getString(R.string.str_matching_profile_adjusted_msg2),
                                    getString(R.string.str_matching_profile_adjusted_msg3),true, R.mipmap.popup_pink_header);
                        }

                    } else {
                        // Each known server message code maps to its own snackbar text. Any other
                        // code falls through to the generic unable-to-process text.
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("user_not_exists")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_user_error), mContext);
                        } else if (response.body().getMessage().equals("invalid_product_name")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_productName_error), mContext);
                        } else if (response.body().getMessage().equals("no_record_found")) {
                            // An empty match shows an info dialog with no third line. It also
                            // replaces the selection area with the no-matching-user text, which
                            // hides the send button area as well.
                            appDialogHelper.showDialogInfo(getString(R.string.str_no_matching_profile), getString(R.string.str_no_matching_profile_msg), "",false, R.mipmap.popup_pink_header);
                            txt_not_matching_user.setVisibility(View.VISIBLE);
                            relative_selected_user_profile.setVisibility(View.GONE);

                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);

                        }
                    }
                }
            }

            // Reached on network or conversion errors. It dismisses the loader and shows the
            // default error when still attached.
            @Override
            public void onFailure(Call<JsonArrayResponseSelectedProfiles<SelectedUserModel>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);

            }
        });
    }

    /**
     * Builds a multipart request. The image file goes in a part named productimg, using file_name
     * as its filename, and every text field becomes its own text/plain part. requestFile is passed
     * twice: once inside body and once as a separate argument.
     */
    private void callAdRequestWithProfileApi(String user_id, String message, String chatId, String countryId, String stateId, String categoryId, String subCategoryId,String campaign_name,String product_name,String userarray,String groupChat) {
        showLoader();
        // filepath comes straight from the arguments. The file is read when the request body is
        // written, not here.
        file = new File(filepath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("productimg", file_name, requestFile);

        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), user_id);
        RequestBody ad_text = RequestBody.create(MediaType.parse("text/plain"), message);
        RequestBody chat_id = RequestBody.create(MediaType.parse("text/plain"), chatId);
        RequestBody country_Id = RequestBody.create(MediaType.parse("text/plain"), countryId);
        RequestBody state_Id = RequestBody.create(MediaType.parse("text/plain"), stateId);
        RequestBody category_Id = RequestBody.create(MediaType.parse("text/plain"), categoryId);
        RequestBody subCategory_Id = RequestBody.create(MediaType.parse("text/plain"), subCategoryId);
        RequestBody campaignName = RequestBody.create(MediaType.parse("text/plain"), campaign_name);
        RequestBody productName = RequestBody.create(MediaType.parse("text/plain"), product_name);
        // userarray is the bracketed, quoted id string built in onClick, and groupChat is the
        // #:#-joined link string.
        RequestBody userArrayList = RequestBody.create(MediaType.parse("text/plain"), userarray);
        RequestBody groupChatList = RequestBody.create(MediaType.parse("text/plain"), groupChat);


        ApiClient.getClient().sendAdRequestWithPicApi(body,
                userId, campaignName, chat_id,
                category_Id, subCategory_Id, country_Id, state_Id,
                productName, ad_text,
                userArrayList,groupChatList,requestFile).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {

            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                // The same dismiss-then-check order is used as in the profile fetch.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                // As with the profile fetch, a null body ends the callback with that message right
                // after the loader is dismissed.
                if (response.body() == null) {
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // On success, the first Data element refreshes the stored user fields
                        // before the success snackbar shows. ActHome then returns to its home
                        // content.
                        CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_request_success), mContext);
                        ((ActHome)mContext).goToHome();

                    } else {
                        // The stored user data is refreshed first, so the suspension checks below
                        // read the server's latest values. A dialog appears only when the
                        // match-pooling flag is "N" and the reason is one of the three known ones.
                        // Otherwise nothing is shown.
                        if (response.body().getMessage().equals("match_pooling_ad_disabled")) {
                            CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                            if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_AD, "").equals("N")) {
                                if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, "").equals("Request Reject")) {
                                    // The message is the reason text, a space, and the stored
                                    // suspension duration.
                                    appDialogHelper.showWarningDialog(mContext, getString(R.string.str_matchpooling_suspension),
                                            getString(R.string.str_match_pooling_suspend_reason1) +
                                                    " "+PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_DURATION, ""));
                                } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, "").equals("Less Contacts")) {
                                    // The message puts the stored less-contacts platform between
                                    // two reason texts, then adds the duration.
                                    appDialogHelper.showWarningDialog(mContext, getString(R.string.str_matchpooling_suspension),
                                            getString(R.string.str_match_pooling_suspend_reason2_sub1)+" "+
                                                    PreferenceConnector.readString(mContext, PreferenceConnector.USER_LESS_CONTACTS_GROUP_PLATFORM, "")+" "+getString(R.string.str_match_pooling_suspend_reason2_sub2) +
                                                    " "+PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_DURATION, ""));
                                } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, "").equals("Admin")) {
                                    appDialogHelper.showWarningDialog(mContext, getString(R.string.str_matchpooling_suspension),
                                            getResources().getString(R.string.str_match_pooling_suspend_reason3));
                                }
                            }
                        } else if (response.body().getMessage().equals("campaign_limit_exceed")) {
                            // After the refresh, the stored per-day value decides what happens.
                            // For example, Paid with "0" shows the VIP upgrade dialog, while any
                            // positive value shows nothing for every membership.
                            CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                            if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free") &&
                                    Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, ""))<=0){
                                // Free members out of daily campaigns get the plain upgrade path,
                                // without the tovip extra.
                                appDialogHelper.showSingleCloseButtonDialog(mContext,getResources().getString(R.string.str_ad_feature_restriction),
                                        getResources().getString(R.string.str_campaign_restriction),
                                        getResources().getString(R.string.str_lets_do_it),
                                        R.mipmap.popup_orange_btn,
                                        "visiable", new ChangesNotSavedListener() {
                                    @Override
                                    public void onClickSave(){
                                        Intent upgradeIntent = new Intent(mContext, ActUpgrade.class);
                                        upgradeIntent.putExtra("from_main","true");
                                        startActivity(upgradeIntent);
                                        getActivity().finish();
                                    }
                                    @Override
                                    public void onClickDoNotSave() {
                                    }
                                });
                            }
                            else if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Paid")&&
                                    Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, ""))<=0){
                                // Paid members get an upgrade intent that also carries tovip,
                                // matching the allowance dialog in onClick.
                                appDialogHelper.showSingleCloseButtonDialog(mContext,getResources().getString(R.string.str_ad_feature_restriction),
                                        getResources().getString(R.string.str_campaign_restriction_paid),
                                        getResources().getString(R.string.str_lets_do_it),
                                        R.mipmap.popup_orange_btn,
                                        "visiable", new ChangesNotSavedListener() {
                                    @Override
                                    public void onClickSave(){
                                        Intent upgradeIntent = new Intent(mContext, ActUpgrade.class);
                                        upgradeIntent.putExtra("from_main","true");
                                        upgradeIntent.putExtra("tovip","true");
                                        startActivity(upgradeIntent);
                                        getActivity().finish();
                                    }
                                    @Override
                                    public void onClickDoNotSave() {

                                    }

                                });
                            }
                            else if(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("VIP") &&
                                    Integer.parseInt(PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, ""))<=0){
                                // VIP has no higher tier, so this is a blue OK dialog with the
                                // "gone" flag and two empty callbacks.
                                appDialogHelper.showSingleCloseButtonDialog(mContext,getResources().getString(R.string.str_ad_feature_restriction),
                                        getResources().getString(R.string.str_campaign_restriction_vip),
                                        getResources().getString(R.string.str_ok),
                                        R.mipmap.popup_btn_blue,
                                        "gone", new ChangesNotSavedListener() {
                                    @Override
                                    public void onClickSave() {

                                    }
                                    @Override
                                    public void onClickDoNotSave() {

                                    }

                                });
                            }
                        } else if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("user_not_exists")) {
                            // The stored preferences are wiped before opening ActSignup. The host
                            // activity is then finished, so back does not return here.
                            PreferenceConnector.cleanPrefrences(mContext);
                            Intent intent = new Intent(mContext, ActSignup.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (response.body().getMessage().equals("insert_error")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_oops_error), mContext);
                        } else if (response.body().getMessage().equals("invalid_selected_profiles")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_invalid_selected_profile_error), mContext);
                        } else if (response.body().getMessage().equals("product_image_upload_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_product_image_error), mContext);
                        } else if (response.body().getMessage().equals("campaign_name_exists")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_campaign_name_error), mContext);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }
                    }
                }
            }

            // Failure works the same way as the fetch's onFailure: dismiss, stop if detached, then
            // show the default error.
            @Override
            public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * This listener is handed to AppDialogHelper in initViews. The only callback with a body is
     * onActionSingleBtnClick, and every other callback is empty.
     */
    AppDialogActionListener appDialogActionListener = new AppDialogActionListener() {

        @Override
        public void onLogoutYes() {

        }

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
        public void onGroupChatNotSubmittedActionClick() {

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
        public void onActionSingleBtnClick() {
            // Closes the helper's single-button dialog when its button is tapped.
            appDialogHelper.dismissSingleButtonDialog();
        }

        @Override
        public void onActionHaveYouAdPostedDownloadClick() {

        }

        @Override
        public void onActionHaveYouAdPostedCopyClick() {

        }

        @Override
        public void onActionAdPostedClick() {

        }

        @Override
        public void onActionAdNotPostedClick() {

        }
    };
    /**
     * Creates a fresh progress dialog on each call and stores it in customeProgressDialog for the
     * callbacks to dismiss. The dotted bar is found inside the dialog's own layout, so the lookup
     * must come after construction.
     */
    private void showLoader() {
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from the group-chat-not-submitted dialogs that onClick opens with this fragment as
     * their listener. A stored user type of "Post_earn" selects the post-earn link screen. Both
     * choices use the same fragment tag.
     */
    @Override
    public void onClickSubmitNow() {
        if(PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")){
            ((ActHome)getActivity()).switchContent(new FragGroupChatLinkPostEarn(),"FragGroupChatLink");
        }else{
            ((ActHome)getActivity()).switchContent(new FragGroupChatLink(),"FragGroupChatLink");
        }
    }

    /**
     * Also comes from those dialogs. It opens ActUpgrade with from_main and finishes the host
     * activity, the same as the Free-tier upgrade buttons.
     */
    @Override
    public void onClickUpgradNow() {
        Intent upgradeIntent = new Intent(mContext, ActUpgrade.class);
        upgradeIntent.putExtra("from_main","true");
        startActivity(upgradeIntent);
        getActivity().finish();
    }
}
