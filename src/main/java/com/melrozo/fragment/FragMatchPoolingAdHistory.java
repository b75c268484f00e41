/*
 * Shows the signed-in user's ad history as a paged list that grows as the user scrolls. The first
 * request runs once per fragment instance from onActivityCreated. Later requests come from the
 * scroll listener, and only once at least ten rows are loaded. Each request sends the stored user
 * id and uses the current list size as the start offset, so the shared list decides which page
 * comes next. Each successful response is appended to that one list. The adapter is built on the
 * first filled page and only notified after that. An empty first result swaps the list for a
 * no-records text.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.adapter.AdHistoryAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.EndlessScrollListener;
import com.melrozo.model.AdHistoryModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragMatchPoolingAdHistory extends Fragment {

    private Context mContext;
    private View rootView;
    /**
     * Set on first setup so that a later onActivityCreated, such as after returning from the back
     * stack, neither finds views again nor reloads the first page.
     */
    private boolean mAlreadyLoaded;
    private ListView listViewMatchPoolingAdHistory;
    private CustomeProgressDialog customeProgressDialog;
    private AdHistoryAdapter adapter;
    private TextView txtNoRecordsFounds;
    /**
     * Backing list shared with the adapter; its size is also the next start offset, so after two
     * pages of 10 rows the next request sends "20".
     */
    private ArrayList<AdHistoryModel> adHistoryModelArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_match_pooling_ad_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup and the first load run once per fragment instance.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            adHistoryModelArrayList = new ArrayList<>();
            //Load ad listing from API for first time
            if (CommonUtils.isConnectingToInternet(mContext))
            {
                // The list was just created, so this first request always sends offset "0".
                callGetMyAdsHistoryApi(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""),
                        String.valueOf(adHistoryModelArrayList.size()));
            }else {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
            }
        }

        // Runs on every activity creation, even when setup is skipped, so the toolbar state comes
        // back each time; the host must be ActHome or the cast throws ClassCastException.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_match_pooling_ad_campaigns));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    private void initViews() {

        listViewMatchPoolingAdHistory = rootView.findViewById(R.id.list_view_match_pooling_ad_history);
        txtNoRecordsFounds=rootView.findViewById(R.id.ad_history_txt_no_records_found);


        //---Load more---
        listViewMatchPoolingAdHistory.setOnScrollListener(new EndlessScrollListener() {

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {

                // More pages are asked for only once more than 9 rows exist; with 7 rows after the
                // first response, scrolling sends no further request.
                if (adHistoryModelArrayList.size() > 9) {

                    if (CommonUtils.isConnectingToInternet(mContext))
                        callGetMyAdsHistoryApi(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""), String.valueOf(adHistoryModelArrayList.size()));
                    else
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                }

                return true;
            }
        });

        setFonts();

    }

    private void setFonts() {

        txtNoRecordsFounds.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

    }

    private void setUpListView(ArrayList<AdHistoryModel> adHistoryModelArrayList) {

        // The adapter gets the same list instance that responses append to, so
        // notifyDataSetChanged alone shows new rows.
        adapter = new AdHistoryAdapter(mContext, adHistoryModelArrayList);
        listViewMatchPoolingAdHistory.setAdapter(adapter);
    }

    private void showLoader() {

        // A new dialog is built on each call and the field holds the latest one, which the
        // response callbacks dismiss.
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        HorizontalDottedProgress progressBar = customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }


    private void callGetMyAdsHistoryApi(String user_id, String start_limit) {

        showLoader();

        Call<JsonArrayResponse<AdHistoryModel>> call = ApiClient.getClient().getMyAdsHistoryApi(user_id, start_limit);

        call.enqueue(new Callback<JsonArrayResponse<AdHistoryModel>>() {

            @Override
            public void onResponse(Call<JsonArrayResponse<AdHistoryModel>> call, Response<JsonArrayResponse<AdHistoryModel>> response) {

                CommonUtils.showDismiss(mContext, customeProgressDialog);
                // The loader is dismissed before this check so it closes even if the fragment has
                // lost its activity; after that, views and resources are left alone.
                if (getActivity() == null) return;

                // Responses with any code other than 200 are ignored without a message.
                if (response.code() == 200) {

                    Log.e("response ===== ", (new Gson().toJson(response.body().getData())));
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                        adHistoryModelArrayList.addAll(response.body().getData());
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        else
                            setUpListView(adHistoryModelArrayList);

                    } else if (response.body().getMessage().equalsIgnoreCase("no_record_found")) {

                        // Only an empty list switches to the no-records state; a no_record_found
                        // at a later offset keeps the rows already shown.
                        if(adHistoryModelArrayList.size()==0) {

                            listViewMatchPoolingAdHistory.setVisibility(View.GONE);
                            txtNoRecordsFounds.setVisibility(View.VISIBLE);
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_records_found), mContext);
                        }

                    } else
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_oops_error), mContext);
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<AdHistoryModel>> call, Throwable t) {

                // Network or parsing failure: the loader closes and, while attached, a generic
                // error snackbar is shown.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
                System.out.println("Throwable ===========" + t.getMessage());
            }
        });

    }

}
