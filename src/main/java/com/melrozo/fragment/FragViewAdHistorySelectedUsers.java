/*
 * Lists the users selected for one ad campaign request. The fragment receives an AdHistoryModel as
 * the serializable argument "AdHistoryModel" and shows its campaign name and date. If the device
 * is online, it then calls a Retrofit endpoint with the stored user id and the model's request id.
 * Returned rows go to AdHistorySelectedUserAdapter together with the model's social platform
 * value. A "no_record_found" reply hides the list and shows the empty-state text instead. The
 * loading, the values and the API call run only once per instance, guarded by mAlreadyLoaded,
 * while the toolbar is set up on every call.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.adapter.AdHistorySelectedUserAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.AdHistoryModel;
import com.melrozo.model.AdHistorySelectedUsersModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragViewAdHistorySelectedUsers extends Fragment {

    private View rootView;

    private Context mContext;
    private boolean mAlreadyLoaded;
    private TextView txtCampaignName, txtDate, txtCampaign, txtDateText, txtNoRecordsFound;
    private ListView listViewSelectedUsers;
    private AdHistoryModel adHistoryModel;
    private CustomeProgressDialog customeProgressDialog;
    private LinearLayout layoutList;
    /**
     * Holds an empty string until the argument model is read; the value is passed unchanged to the
     * list adapter.
     */
    private String strSocialPlatform = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_view_ad_history_selected_users, container, false);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // The root view is reused, so the list filled by the first call survives a return to
            // this screen and no second request is sent.
            if (!mAlreadyLoaded) {

                mContext = getActivity();
                mAlreadyLoaded = true;

                // Views must be bound before setValues and before the API callback, because both
                // write into these fields.
                initViews();

                if (getArguments() != null) {
                    // When arguments exist, they must hold an AdHistoryModel under this key,
                    // because the next line reads from it without a null check.
                    adHistoryModel = ((AdHistoryModel) getArguments().getSerializable("AdHistoryModel"));
                    strSocialPlatform = adHistoryModel.getSocial_platform();
                    setValues();
                    // When offline, only a snackbar is shown and nothing retries, so the list
                    // stays empty; the user id is read from preferences and defaults to "".
                    if (CommonUtils.isConnectingToInternet(mContext))
                        callGetSelectedUsersApi(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""), adHistoryModel.getRequest_id());
                    else
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                }
            }

        // This runs on every call, so the toolbar header and icons are restored when the user
        // comes back to this fragment.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_match_pooling_ad_campaigns));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    private void initViews() {
        listViewSelectedUsers = (ListView) rootView.findViewById(R.id.list_view_selected_users);
        txtNoRecordsFound = (TextView) rootView.findViewById(R.id.selected_user_txt_no_records_found);
        txtCampaign = (TextView) rootView.findViewById(R.id.selected_user_lblCampaign);
        txtCampaignName = (TextView) rootView.findViewById(R.id.selected_user_lblCampaignName);
        txtDateText = (TextView) rootView.findViewById(R.id.selected_user_lblDateText);
        txtDate = (TextView) rootView.findViewById(R.id.selected_user_lblDate);
        layoutList = (LinearLayout) rootView.findViewById(R.id.selected_user_layout_list);

        setFonts();
    }

    /**
     * The typefaces come from the DebuverApp singleton, which must already have run its onCreate.
     */
    private void setFonts() {
        txtNoRecordsFound.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCampaignName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtDate.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

        txtCampaign.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDateText.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }

    private void setValues() {
        if (adHistoryModel != null) {
            txtCampaignName.setText(adHistoryModel.getCampaign_name());
            txtDate.setText(adHistoryModel.getRequest_date());
        }
    }

    /**
     * Each call creates a new adapter and replaces any adapter the list had before.
     */
    private void setUpListView(ArrayList<AdHistorySelectedUsersModel> adHistorySelectedUsersModels) {
        AdHistorySelectedUserAdapter adapter = new AdHistorySelectedUserAdapter(mContext, adHistorySelectedUsersModels,strSocialPlatform);
        listViewSelectedUsers.setAdapter(adapter);

    }

    /**
     * A new dialog is created and stored on each call; the callbacks close whichever dialog the
     * field holds at that moment, so a call and its dismissal stay paired only while one request
     * is in flight.
     */
    private void showLoader() {
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        HorizontalDottedProgress progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void callGetSelectedUsersApi(String user_id, String request_id) {
        showLoader();
        Call<JsonArrayResponse<AdHistorySelectedUsersModel>> call = ApiClient.getClient().getSelectedProfileByRequestIdApi(user_id,request_id);

        call.enqueue(new Callback<JsonArrayResponse<AdHistorySelectedUsersModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<AdHistorySelectedUsersModel>> call,
                                   Response<JsonArrayResponse<AdHistorySelectedUsersModel>> response) {
                // The loader is closed before the detach check, so it does not stay open when the
                // fragment has left its activity.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                // A detached fragment has no resources or live views to update, so the response is
                // dropped.
                if (getActivity() == null) return;

                // Only HTTP 200 is handled; for any other code, the screen stays as it was once
                // the loader closes.
                if (response.code() == 200) {
                    Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                    // The body's RESULT field is compared with "YES" ignoring case; any other
                    // value falls to the message check.
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        ArrayList<AdHistorySelectedUsersModel> adHistorySelectedUsersModelArrayList = new ArrayList<AdHistorySelectedUsersModel>();
                        // The data is copied into a new ArrayList before it is handed to the
                        // adapter.
                        adHistorySelectedUsersModelArrayList.addAll(response.body().getData());
                        setUpListView(adHistorySelectedUsersModelArrayList);
                    } else {
                        // Only the message "no_record_found" switches to the empty-state text; any
                        // other message shows a generic error snackbar.
                        if (response.body().getMessage().equalsIgnoreCase("no_record_found")) {
                            layoutList.setVisibility(View.GONE);
                            txtNoRecordsFound.setVisibility(View.VISIBLE);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_oops_error), mContext);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonArrayResponse<AdHistorySelectedUsersModel>> call, Throwable t) {
                // Reached on network or conversion failures; the loader is closed first, for the
                // same reason as in onResponse.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
                System.out.println("Throwable ===========" + t.getMessage());
            }
        });
    }


}
