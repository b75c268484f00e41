/*
 * Collects an email, name and message, checks them locally, and posts them with the stored user id
 * to the contact endpoint. The view is inflated once, and its widgets, fonts and click handler are
 * wired on the first onActivityCreated. Later calls only refresh the ActHome toolbar. A successful
 * post shows a confirmation and switches the host to FragMain, while server messages map to error
 * snackbars.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragContactUs extends Fragment {

	// Local class variables
	private View rootView;

	private EditText edtEmail, edtName, edtMessage;
	private TextView lblContactUs, lblContact, lblDropUsMsg, lblName, lblEmail, lblMessage, lblEuropeAddress, lblAsiaAddress, lblCompanyEmail;
	private Button submitBtn;


	private boolean mAlreadyLoaded;
	private Context mContext;
	private CustomeProgressDialog customeProgressDialog;
	private HorizontalDottedProgress progressBar;

	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// The view is inflated only once and then reused, so the widgets and listener wired in
		// initViews survive repeated onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_contact, container, false);
		}
		return rootView;

	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initialize the views only once
		if(!mAlreadyLoaded){

			// The first run stores the host activity and wires the views. The flag stops them from
			// being wired again.
			mContext = getActivity();
			mAlreadyLoaded =true;
			initViews();

		}

		// The host is cast to ActHome, so this fragment must live inside ActHome.
		if (mContext != null) {

			((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_contact_us));
			((ActHome) mContext).hideRightIcon();
			((ActHome) mContext).showBackIcon();
		}
	}
	
	private void initViews() {

		edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
		edtName = (EditText) rootView.findViewById(R.id.edtName);
		edtMessage = (EditText) rootView.findViewById(R.id.edtMessage);

		// Setting all the initial views
		lblContact = (TextView) rootView.findViewById(R.id.lblContact);
		lblDropUsMsg = (TextView) rootView.findViewById(R.id.lblDropUsMsg);
		lblName = (TextView) rootView.findViewById(R.id.lblName);
		lblEmail = (TextView) rootView.findViewById(R.id.lblEmail);
		lblMessage = (TextView) rootView.findViewById(R.id.lblMessage);
		lblEuropeAddress = (TextView) rootView.findViewById(R.id.lblEuropeAddress);
		lblAsiaAddress = (TextView) rootView.findViewById(R.id.lblAsiaAddress);
		lblCompanyEmail = (TextView) rootView.findViewById(R.id.lblCompanyEmail);
		submitBtn = (Button) rootView.findViewById(R.id.btnSubmit);
		// contactClickListeners is a field initializer, so it already exists when this runs.
		submitBtn.setOnClickListener(contactClickListeners);

		setFonts();

	}

	private void setFonts() {

		// Typefaces come from the DebuverApp singleton: bold for the button and heading, regular
		// for the inputs and other labels.
		submitBtn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
		edtName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		edtEmail.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		edtMessage.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblContact.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
		lblDropUsMsg.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblEmail.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblMessage.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblEuropeAddress.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblAsiaAddress.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
		lblCompanyEmail.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
	}

	/**
	 * One handler serves the form. It acts only on the submit button's id.
	 */
	View.OnClickListener contactClickListeners = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnSubmit) {

				String email = edtEmail.getText().toString().trim();
				String name = edtName.getText().toString().trim();
				String message = edtMessage.getText().toString().trim();

				// Checks run in order and only the first failure is shown. A blank email with a
				// blank name reports only the email error, and the network check comes last so an
				// offline device sends nothing.
				if(email.trim().isEmpty()) {
					CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireEmailError), mContext);
				} else if (!CommonUtils.isEmailValid(email.trim())) {
					CommonUtils.showSnackbarWithoutView(getString(R.string.str_valid_email_error), mContext);
				} else if(name.trim().isEmpty()) {
					CommonUtils.showSnackbarWithoutView(getString(R.string.str_requiredNameError), mContext);
				} else if(message.trim().isEmpty()) {
					CommonUtils.showSnackbarWithoutView(getString(R.string.str_requiredMessageError), mContext);
				} else if (CommonUtils.isConnectingToInternet(mContext)) {
					callContactUsApi(email, name, message);
				} else {
					CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
				}

			}
		}
	};

	/**
	 * This method does not check connectivity itself, because the click handler does that before
	 * calling it. It reorders its arguments into the endpoint's user_id, name, email, message
	 * order.
	 */
	public void callContactUsApi(String email, String name, String message) {

		String user_id = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");

		// The loader is shown before enqueueing and is dismissed in both callbacks.
		CommonUtils.showLoader(mContext);

		ApiClient.getClient().postcontactInformation(user_id, name, email, message)
				.enqueue(new Callback<JsonArrayResponse>() {
					@Override
					public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {

						CommonUtils.showDismiss(mContext);
						// A reply that arrives after the fragment has detached is dropped, because
						// getResources needs an attached fragment.
						if (getActivity() == null) return;

						// Any status other than 200 ends here with no message shown.
						if (response.code() == 200) {
							if (response.body().getRESULT().equalsIgnoreCase("YES")){

								// On success, a confirmation snackbar is shown, then the host
								// swaps in a new FragMain tagged "FragMain".
								CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_success_contact), mContext);
								((ActHome)mContext).switchContent(new FragMain(), "FragMain");

							} else if (response.body().getMessage().equals("validation_failed")) {

								CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);

							} else if (response.body().getMessage().equals("user_not_exists")) {

								// Here an unknown user only gets a message and is not signed out.
								CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_user_error), mContext);

							} else if (response.body().getMessage().equals("insert_error")) {

								// insert_error and any other unrecognised message show the same
								// failure text.
								CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_contact_us_failed), mContext);

							} else {

								CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_contact_us_failed), mContext);
							}
						}
					}

					@Override
					public void onFailure(Call<JsonArrayResponse> call, Throwable t) {

						CommonUtils.showDismiss(mContext);
						if (getActivity() == null) return;

						// Covers network errors and replies that could not be parsed.
						CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
					}
				});
	}
}
