/*
 * Shows the signed-in user's ad request history as a list that grows one page at a time. The view,
 * the row list and the scroll listener are created once and kept on the fragment. Every run of
 * onActivityCreated sets the ActHome toolbar and fetches the next page, using the current row
 * count as the offset. Each response appends rows and creates or refreshes the adapter, or else
 * reacts to a server message, including signing the user out when the account no longer exists.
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
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActSignup;
import com.melrozo.adapter.AdRequestHistoryAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.EndlessScrollListener;
import com.melrozo.model.RequestAdHistoryModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragAdHistory extends Fragment {
	
	// Local class variables
	private View rootView;

	private ListView adHistoryListView;
	private AdRequestHistoryAdapter adRequestHistoryAdapter;

	/**
	 * Becomes true after the first initViews, so a later onActivityCreated keeps the existing list
	 * instead of rebuilding it.
	 */
	private boolean mAlreadyLoaded;
	private Context mContext;
	private TextView lblNoAdsFound;

	/**
	 * Holds rows from every page loaded so far. Its size is the offset sent on the next request.
	 */
	private ArrayList<RequestAdHistoryModel> requestAdHistoryModelArrayList;


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// The view is inflated only once and then reused, so the widget references found in
		// initViews stay valid when the fragment's view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_match_pooling_ad_request_history, container, false);
		}
		return rootView;

	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initialize the views only once
		if(!mAlreadyLoaded){

			mContext = getActivity();
			mAlreadyLoaded =true;
			initViews();

		}

		// mContext is cast to ActHome, so this fragment must be hosted by ActHome.
		if (mContext != null) {

			((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_ad_history_header));
			((ActHome)mContext).hideRightIcon();

			System.out.println("Fragment in Stack === "+getFragmentManager().getBackStackEntryCount());

			((ActHome)mContext).showBackIcon();
			// The list is not cleared here, so each run appends the next page after the rows
			// already shown.
			getAdRequestHistory();
		}
	}
	
	private void initViews() {

		// Set all initial views references
		lblNoAdsFound = (TextView) rootView.findViewById(R.id.FragAdHistory_noAdsFound);
		adHistoryListView = (ListView) rootView.findViewById(R.id.FragAdHistory_listView);
		requestAdHistoryModelArrayList = new ArrayList<>();

		adHistoryListView.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {
				// Triggered only when new data needs to be appended to the list
				if(requestAdHistoryModelArrayList.size() > 9){
					getAdRequestHistory();
				}
				return true;
			}
		});

	}

	private void setFonts() {

	}

	private void getAdRequestHistory(){
		if (CommonUtils.isConnectingToInternet(mContext)) {

			CommonUtils.showLoader(mContext);

			// Falls back to an empty user id when none is stored.
			String user_id = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");

			ApiClient.getClient().getRequestAdHistory(user_id, String.valueOf(requestAdHistoryModelArrayList.size()))
					.enqueue(new Callback<JsonArrayResponse<RequestAdHistoryModel>>() {
						@Override
						public void onResponse(Call<JsonArrayResponse<RequestAdHistoryModel>> call, Response<JsonArrayResponse<RequestAdHistoryModel>> response) {

							Log.e("response ===== ", new Gson().toJson(response.body()));

							// The loader is dismissed before the attach check, so it closes even
							// if the user has already left this screen.
							CommonUtils.showDismiss(mContext);
							// getResources and startActivity below need an attached fragment, so a
							// late reply is dropped.
							if (getActivity() == null) return;

							// Any status other than 200 ends here with no message shown.
							if (response.code() == 200) {
								if (response.body().getRESULT().equalsIgnoreCase("YES")){

									lblNoAdsFound.setVisibility(View.GONE);
									adHistoryListView.setVisibility(View.VISIBLE);
									requestAdHistoryModelArrayList.addAll(response.body().Data);

									// Later pages reuse the adapter built over this same list
									// object, so a notify is enough to show the appended rows.
									if (adRequestHistoryAdapter != null) {
										adRequestHistoryAdapter.notifyDataSetChanged();
									} else {

										adRequestHistoryAdapter = new AdRequestHistoryAdapter(mContext, requestAdHistoryModelArrayList);
										adHistoryListView.setAdapter(adRequestHistoryAdapter);
									}

								} else if (response.body().getMessage().equals("validation_failed")) {

									CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);

								} else if (response.body().getMessage().equals("user_not_exists")) {

									// An account the server no longer knows is signed out: stored
									// preferences are cleared, the sign-up screen opens, and the
									// host activity finishes.
									PreferenceConnector.cleanPrefrences(mContext);
									Intent intent = new Intent(mContext, ActSignup.class);
									startActivity(intent);
									getActivity().finish();

								} else if (response.body().getMessage().equals("no_record_found")) {
									// no_record_found after rows are already shown means the
									// history has run out, so a message appears only when nothing
									// has loaded yet.
									if(adRequestHistoryAdapter == null) {
										CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
									}

								} else {

									CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
								}
							}
						}

						@Override
						public void onFailure(Call<JsonArrayResponse<RequestAdHistoryModel>> call, Throwable t) {

							CommonUtils.showDismiss(mContext);
							if (getActivity() == null) return;

							CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
						}
					});
		} else {

			// When offline, neither a loader nor a request is started.
			CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
		}
	}
}
