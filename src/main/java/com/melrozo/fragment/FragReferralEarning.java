/*
 * Shows the signed-in user's referral earnings: balance, referral counts, monthly earning and
 * bonus figures, with a referral history list that loads more pages as the user scrolls. The
 * layout is inflated once and cached. initViews runs once per instance from onActivityCreated; it
 * binds views, sets fonts, sends the first request and installs the scroll listener. Each request
 * sends the size of referralEarningData as its offset, and the callback appends the rows to that
 * list, which the adapter displays. updateData fills the summary from the first page with data, or
 * from an empty first result.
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
import com.melrozo.adapter.ReferralEarningAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.EndlessScrollListener;
import com.melrozo.model.ReferralEarningModel;
import com.melrozo.model.ReferralModel;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragReferralEarning extends Fragment {

    /**
     * Cached so that later onCreateView calls reuse the same tree and the views bound once in
     * initViews keep pointing at it.
     */
    private View rootView;
    /**
     * Guards the one-time setup: without it, each onActivityCreated would rebind views, reset the
     * list and send another first-page request.
     */
    private boolean mAlreadyLoaded;
    /**
     * Captured from getActivity on first setup; serves as the Context for helpers and is cast to
     * ActHome for the toolbar.
     */
    private Context mContext;

    private LinearLayout linearPostEarning;
    private TextView txtCurrentLeadingUser, txtMonthTopUser, txtCurrentMonth, txtCurrentMonthPrice;
    private TextView txtYourEarning, txtEarningPrice, txtPeopleReferred, txtNumberPeopleReferred, txtPaidMember, txtNumberPaidMember;
    private TextView txtNameEarning, txtDateEarning, txtEarning, txtDataEarningNoRecord;
    private ListView listviewEarning;
    private LinearLayout linearReferralHistory;

    private HorizontalDottedProgress progressBar;
    private CustomeProgressDialog customeProgressDialog;
    /**
     * Shared with the adapter and used as the paging offset: the next request starts at its size,
     * so rows must only be appended between loads.
     */
    private ArrayList<ReferralEarningModel> referralEarningData = new ArrayList<>();
    /**
     * Stays null until a page with rows arrives; the callback uses that to run the first-page
     * steps just once.
     */
    private ReferralEarningAdapter referralEarningAdapter;
    ReferralEarningModel referralEarningModel;


    private int startLimit = 0;

    public FragReferralEarning() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * The first call inflates; later calls return the same view, so list contents and bound views
     * are kept when the fragment's view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_referral_earning, container, false);
        }
        return rootView;
    }

    /**
     * Setup is limited to the first call, while the toolbar title and icons are applied on every
     * call so they are right each time the fragment returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs once per instance, a restored one included.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // Casting requires the host to be ActHome; the check skips toolbar work only when no
        // activity was attached at first setup.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.nav_refreal_earning));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    /**
     * Relies on rootView and mContext already being set; fonts are applied before the first
     * request is sent.
     */
    private void initViews() {
        linearPostEarning = rootView.findViewById(R.id.linearPostEarning);

        txtCurrentLeadingUser = rootView.findViewById(R.id.txtCurrentLeadingUser);
        txtMonthTopUser = rootView.findViewById(R.id.txtMonthTopUser);
        txtCurrentMonth = rootView.findViewById(R.id.txtCurrentMonth);
        txtCurrentMonthPrice = rootView.findViewById(R.id.txtCurrentMonthPrice);
        txtYourEarning = rootView.findViewById(R.id.txt_your_earning);
        txtEarningPrice = rootView.findViewById(R.id.txt_earning_price);
        txtPeopleReferred = rootView.findViewById(R.id.txt_people_referred);
        txtNumberPeopleReferred = rootView.findViewById(R.id.txt_number_people_referred);
        txtPaidMember = rootView.findViewById(R.id.txt_paid_member);
        txtNumberPaidMember = rootView.findViewById(R.id.txt_number_paid_member);
        txtNameEarning = rootView.findViewById(R.id.txt_name_earning);
        txtDateEarning = rootView.findViewById(R.id.txt_date_earning);
        txtEarning = rootView.findViewById(R.id.txt_earning);
        listviewEarning = rootView.findViewById(R.id.listview_earning);
        linearReferralHistory = rootView.findViewById(R.id.linear_referral_history);
        txtDataEarningNoRecord = rootView.findViewById(R.id.txt_data_earning_no_record);

        setFonts();
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // Starting from an empty list makes the first request ask from offset 0.
            referralEarningData = new ArrayList<>();
            callReferralListApi();
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
        }

        listviewEarning.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Paging continues only once at least ten rows are held. A first page of 10 leads
                // to a request at offset 10, while a first page of 4 stops further loading.
                if (referralEarningData.size() > 9) {
                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        callReferralListApi();
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }
                return true;
            }
        });
    }

    private void setFonts() {

        txtYourEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtEarningPrice.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtPeopleReferred.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtNumberPeopleReferred.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtPaidMember.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtNumberPaidMember.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtNameEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDateEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtEarning.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDataEarningNoRecord.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCurrentMonth.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCurrentMonthPrice.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtCurrentLeadingUser.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtMonthTopUser.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    /**
     * Requests one page of referral history at the current list size; the stored user id defaults
     * to an empty string.
     */
    private void callReferralListApi() {
        CommonUtils.showLoader(mContext);
        String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
        Call<ReferralModel<ReferralEarningModel>> call = ApiClient.getClient().getReferralearningHistory(userId, referralEarningData.size());
        call.enqueue(new Callback<ReferralModel<ReferralEarningModel>>() {
            @Override
            public void onResponse(Call<ReferralModel<ReferralEarningModel>> call, Response<ReferralModel<ReferralEarningModel>> response) {
                // Runs before the detach and body checks so the loader is closed on every path.
                CommonUtils.showDismiss(mContext);
                // After detaching, getString and getResources throw IllegalStateException and
                // nothing is on screen, so the response is ignored.
                if (getActivity() == null) return;
                // Error responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());
                // Bodies that come with a code other than 200 are ignored without telling the
                // user.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        txtDataEarningNoRecord.setVisibility(View.GONE);
                        // Appending to the list the adapter already holds lets
                        // notifyDataSetChanged display the new rows without a new adapter.
                        referralEarningData.addAll(response.body().getData());
                        if (referralEarningAdapter != null) {
                            referralEarningAdapter.notifyDataSetChanged();
                        } else {
                            // First page with data: the adapter is attached and the summary is
                            // filled; summary fields on later pages are ignored.
                            referralEarningAdapter = new ReferralEarningAdapter(mContext, referralEarningData);
                            listviewEarning.setAdapter(referralEarningAdapter);
                            updateData(response.body().getCountPaidReferred(),
                                    response.body().getCountYouReferred(), response.body().getReferralbalance(),
                                    response.body().getTopMostEarnThisMonth(), response.body().getCurrentMonthEarning(),
                                    response.body().getCurrentLeadingAmt());
                        }
                    } else {
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("no_record_found")) {
                            // On later pages this message just marks the end of the history, so
                            // the empty text and summary are set only when the list is still
                            // empty.
                            if (referralEarningData.size() == 0) {
                                txtDataEarningNoRecord.setVisibility(View.VISIBLE);
                                updateData(response.body().getCountPaidReferred(),
                                        response.body().getCountYouReferred(), response.body().getReferralbalance(),
                                        response.body().getTopMostEarnThisMonth(), response.body().getCurrentMonthEarning(),
                                        response.body().getCurrentLeadingAmt());
                            }
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReferralModel<ReferralEarningModel>> call, Throwable t) {
                CommonUtils.showDismiss(mContext);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Writes the balance, counts and monthly earning, then decides whether the bonus banner shows.
     * Amounts use two decimals, so a monthly earning of 12.5 appears as $12.50.
     */
    private void updateData(Integer paidReferred, Integer YouReferred, String Referralbalance,
                            Float topMostEarning, Float currentMonthEarning,
                            Float currentLeadingUser) {
        LinearLayout layoutNotify = rootView.findViewById(R.id.layoutInfoBack);
        // Reset to hidden so the banner reappears only if at least one bonus figure below is
        // positive.
        layoutNotify.setVisibility(View.GONE);
        DecimalFormat amountFormat = new DecimalFormat("0.00");
        // The balance arrives as a string and must hold a decimal number: Float.parseFloat throws
        // on anything else or on null. For example, 7.5 is shown as $7.50.
        txtEarningPrice.setText("$" + amountFormat.format(Float.parseFloat(Referralbalance)));
        txtNumberPeopleReferred.setText("" + YouReferred);
        txtNumberPaidMember.setText("" + paidReferred);
        txtCurrentMonthPrice.setText("$" + amountFormat.format(currentMonthEarning));

        // A positive amount reveals the banner along with its line; lines already visible are not
        // hidden again here.
        if (currentLeadingUser > 0) {
            layoutNotify.setVisibility(View.VISIBLE);
            txtCurrentLeadingUser.setVisibility(View.VISIBLE);
        }

        if (topMostEarning > 0) {
            layoutNotify.setVisibility(View.VISIBLE);
            txtMonthTopUser.setVisibility(View.VISIBLE);
        }

        // Both texts are set regardless of visibility. For example, a topMostEarning of 0 still
        // yields a text ending in $0.00.
        txtCurrentLeadingUser.setText("Current Highest Referral Earning: $" + amountFormat.format(currentLeadingUser));
        txtMonthTopUser.setText("This month top referral earner\n will get cash bonus  $" + amountFormat.format(topMostEarning));
    }
}
