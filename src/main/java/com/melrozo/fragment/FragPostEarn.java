/*
 * Shows the signed-in user's posting earnings: a summary of totals and bonus amounts, and a
 * history list that grows page by page as the user scrolls. The layout is inflated once and kept
 * in rootView. initViews runs once per instance from onActivityCreated; it binds the views and
 * sends the first request. Each request sends the current size of postingEarningData as its
 * offset, and the callback appends the returned rows to that list, which the adapter displays.
 * updateData fills the summary only from the first page that returns data, or from an empty first
 * result.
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

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.adapter.PostEarningAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.EndlessScrollListener;
import com.melrozo.model.PostEarningModel;
import com.melrozo.model.PostingModel;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragPostEarn extends Fragment {

    /**
     * Kept across view recreation so onCreateView hands back the same tree and the views bound in
     * initViews stay valid.
     */
    private View rootView;
    /**
     * Set on the first onActivityCreated so that binding, the first request and the scroll
     * listener happen only once per instance.
     */
    private boolean mAlreadyLoaded;
    /**
     * The hosting activity, captured once; used as the Context for helpers and cast to ActHome for
     * toolbar calls.
     */
    private Context mContext;

    private LinearLayout linearPostEarning;
    private TextView txtCurrentMonth, txtCurrentMonthPrice, txtTotalEarning, txtTotalEarningPrice;
    private TextView txtCurrentLeadingUser, txtMonthTopUser, txtNumberadCampaign, txtNumberAd;
    private TextView txtPerfectlyDoneAdPosting, txtNumberPerfectlyDoneAdPosting, txtDataPostEarningNoRecord, txtPostEarning, txtDatePostEarning, txtCampaignPostEarning;
    private ListView listviewPostEarning;

    private HorizontalDottedProgress progressBar;
    private CustomeProgressDialog customeProgressDialog;
    /**
     * Backs the adapter and doubles as the paging offset: its size is the start index of the next
     * request, so removing rows between loads would shift what the server returns.
     */
    private ArrayList<PostEarningModel> postingEarningData = new ArrayList<>();
    /**
     * Null until the first page with data arrives; the callback uses that null to tell the first
     * page from later ones.
     */
    private PostEarningAdapter postingEarningAdapter;

    public FragPostEarn() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Inflates only on the first call and returns the cached view after that, so bound views and
     * list contents survive when the fragment's view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_posting_earning, container, false);
        }
        return rootView;
    }

    /**
     * Setup runs once, but the toolbar is refreshed on every call so the title and icons are
     * correct whenever this fragment is shown again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the first request are set up once per instance, a restored one included.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // The cast requires the host to be ActHome; mContext is null only if getActivity returned
        // null on the first call.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getString(R.string.nav_posting_earning));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    /**
     * Needs rootView inflated and mContext set before it runs, since every lookup and the first
     * request use them.
     */
    private void initViews() {
        linearPostEarning = rootView.findViewById(R.id.linearPostEarning);

        txtCurrentMonth = rootView.findViewById(R.id.txtCurrentMonth);
        txtCurrentMonthPrice = rootView.findViewById(R.id.txtCurrentMonthPrice);
        txtTotalEarning = rootView.findViewById(R.id.txtTotalEarning);
        txtTotalEarningPrice = rootView.findViewById(R.id.txtTotalEarningPrice);
        txtCurrentLeadingUser = rootView.findViewById(R.id.txtCurrentLeadingUser);
        txtMonthTopUser = rootView.findViewById(R.id.txtMonthTopUser);
        txtNumberadCampaign = rootView.findViewById(R.id.txtNumberadCampaign);
        txtNumberAd = rootView.findViewById(R.id.txtNumberAd);
        txtPerfectlyDoneAdPosting = rootView.findViewById(R.id.txtPerfectlyDoneAdPosting);
        txtNumberPerfectlyDoneAdPosting = rootView.findViewById(R.id.txtNumberPerfectlyDoneAdPosting);

        txtDataPostEarningNoRecord = rootView.findViewById(R.id.txtDataPostEarningNoRecord);
        txtPostEarning = rootView.findViewById(R.id.txtPostEarning);
        txtDatePostEarning = rootView.findViewById(R.id.txtDatePostEarning);
        txtCampaignPostEarning = rootView.findViewById(R.id.txtCampaignPostEarning);

        listviewPostEarning = rootView.findViewById(R.id.listviewPostEarning);

        if (CommonUtils.isConnectingToInternet(mContext)) {
            // A fresh list makes the first request send offset 0.
            postingEarningData = new ArrayList<>();
            callPostEarningListApi();
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
        }

        listviewPostEarning.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // More pages are asked for only once ten or more rows are held. After a first page
                // of 10 rows, the next call sends offset 10. After a first page of 6, nothing more
                // is fetched.
                if (postingEarningData.size() > 9) {
                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        callPostEarningListApi();
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }
                return true;
            }
        });

        setFonts();
    }

    private void setFonts() {
        txtTotalEarning.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtTotalEarningPrice.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCurrentMonth.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCurrentMonthPrice.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCurrentLeadingUser.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtMonthTopUser.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtNumberadCampaign.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtNumberAd.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtPerfectlyDoneAdPosting.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtNumberPerfectlyDoneAdPosting.setTypeface(DebuverApp.getInstance().getAllerRegularFont());

        txtCampaignPostEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDatePostEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtPostEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDataPostEarningNoRecord.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    /**
     * Fetches one page of earning history starting at the current list size; the user id falls
     * back to an empty string when none is stored.
     */
    private void callPostEarningListApi() {
        CommonUtils.showLoader(mContext);
        String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
        Call<PostingModel<PostEarningModel>> call = ApiClient.getClient().getPostingEarningHistory(userId, postingEarningData.size());
        call.enqueue(new Callback<PostingModel<PostEarningModel>>() {
            @Override
            public void onResponse(Call<PostingModel<PostEarningModel>> call, Response<PostingModel<PostEarningModel>> response) {
                // Dismissed before any other check so the loader never stays up, even when the
                // result is then dropped.
                CommonUtils.showDismiss(mContext);
                // Once detached, getString and getResources throw IllegalStateException and the
                // views are no longer on screen, so the result is discarded.
                if (getActivity() == null) return;
                // Error responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());
                // A response with a body but a code other than 200 is dropped with no message.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        txtDataPostEarningNoRecord.setVisibility(View.GONE);
                        // The adapter holds this same list, so appending here is what makes
                        // notifyDataSetChanged show the new rows.
                        postingEarningData.addAll(response.body().getData());
                        if (postingEarningAdapter != null) {
                            postingEarningAdapter.notifyDataSetChanged();
                        } else {
                            // First page only: the adapter is created over the shared list and the
                            // summary is filled; summary values in later pages are not applied.
                            postingEarningAdapter = new PostEarningAdapter(mContext, postingEarningData);
                            listviewPostEarning.setAdapter(postingEarningAdapter);
                            updateData(response.body().getTotalCampaign(), response.body().getTotalCampaignDone(),
                                    response.body().getTotalEarning(), response.body().getTotalEarningCurrentMonth(),
                                    response.body().getCurrentLeadingEarn(), response.body().getTopPostAndEarn());
                        }
                    } else {
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("no_record_found")) {
                            // An empty result on a later page only means the history is used up,
                            // so the no-record text and summary are touched only when nothing has
                            // loaded yet.
                            if (postingEarningData.size() == 0) {
                                txtDataPostEarningNoRecord.setVisibility(View.VISIBLE);
                                updateData(response.body().getTotalCampaign(), response.body().getTotalCampaignDone(),
                                        response.body().getTotalEarning(), response.body().getTotalEarningCurrentMonth(),
                                        response.body().getCurrentLeadingEarn(), response.body().getTopPostAndEarn());
                            }
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PostingModel<PostEarningModel>> call, Throwable t) {
                CommonUtils.showDismiss(mContext);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Fills the summary panel and decides whether the bonus banner shows. Amounts get two
     * decimals: a totalEarning of 12.5 becomes $12.50 and 3 becomes $3.00. Counts are written as
     * plain integers.
     */
    private void updateData(Integer numberAdCampaign, Integer perfectlyDoneAdPoating,
                            Float totalEarning, Float currentMonth,
                            Float CurrentLeadingUser, Float MonthTopUser) {
        LinearLayout layoutNotify = rootView.findViewById(R.id.layoutInfoBack);
        // Hidden first, so the banner shows only when at least one of the two bonus amounts below
        // is positive.
        layoutNotify.setVisibility(View.GONE);

        DecimalFormat amountFormat = new DecimalFormat("0.00");
        txtTotalEarningPrice.setText("$" + amountFormat.format(totalEarning));
        txtCurrentMonthPrice.setText("$" + amountFormat.format(currentMonth));
        txtNumberAd.setText("" + numberAdCampaign);
        txtNumberPerfectlyDoneAdPosting.setText("" + perfectlyDoneAdPoating);

        // Either positive amount reveals the banner along with its own line; nothing here hides a
        // line again once it is visible.
        if (CurrentLeadingUser > 0) {
            layoutNotify.setVisibility(View.VISIBLE);
            txtCurrentLeadingUser.setVisibility(View.VISIBLE);
        }

        if (MonthTopUser > 0) {
            layoutNotify.setVisibility(View.VISIBLE);
            txtMonthTopUser.setVisibility(View.VISIBLE);
        }

        // The texts are written even when a line stays hidden. For example, a MonthTopUser of 0
        // still sets a text ending in $0.00.
        txtCurrentLeadingUser.setText(getResources().getString(R.string.str_current_leading_user) + " $" + amountFormat.format(CurrentLeadingUser));
        txtMonthTopUser.setText(getResources().getString(R.string.str_month_top_user) + " $" + amountFormat.format(MonthTopUser));
    }

}
