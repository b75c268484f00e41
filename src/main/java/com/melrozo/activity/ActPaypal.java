/*
 * Hosts a payment page in a WebView and turns page-load events into an outcome. The page URL comes
 * from the "url" intent extra, and MyWebViewClient inspects every finished page. The starting URL
 * reveals the WebView and dismisses the loader shown in initViews. A URL under
 * Config.PAYPAL_SUCCESS_URL shows a success message and, after 15 seconds, refreshes the user
 * record through callUpdateDataApi before opening ActHome. A URL under Config.PAYPAL_FALIED_URL
 * shows a one-button dialog whose click, arriving through AppDialogActionListener, also opens
 * ActHome. Certificate errors stop the load after a dialog.
 */
package com.melrozo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.helpers.Config;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogActionListener;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.RegisterUserModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActPaypal extends AppCompatActivity implements View.OnClickListener, AppDialogActionListener {

    private Context mContext;
    private WebView webviewPaypal;
    private String urlPaypal;
    private LinearLayout layoutBackPaypal;
    private HorizontalDottedProgress progressBar;
    /**
     * Created only when the failure dialog is shown. onActionSingleBtnClick depends on this, since
     * that is the only dialog this helper opens here.
     */
    private AppDialogHelper appDialogHelper;
    /**
     * Pause in milliseconds between the success page finishing and callUpdateDataApi. During it,
     * txtSuccessPayment is the only visible content.
     */
    private static final int SPLASH_TIME_OUT = 15000;
    private TextView txtSuccessPayment;
    private CustomeProgressDialog customeProgressDialog;

    public ActPaypal() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paypal);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without this extra, urlPaypal stays null. It is used both as the URL to load and as
            // the prefix test in onPageFinished.
            if (bundle.getString("url") != null) {
                urlPaypal = bundle.getString("url");
            }
        }
        initViews();
    }

    public void initViews() {
        txtSuccessPayment = (TextView) findViewById(R.id.txt_success_payment);
        layoutBackPaypal = (LinearLayout) findViewById(R.id.layout_back_paypal);
        webviewPaypal = (WebView) findViewById(R.id.webview_paypal);
        // The loader and the INVISIBLE WebView keep the page hidden until onPageFinished sees the
        // starting URL and calls showDismiss.
        CommonUtils.showLoader(mContext);
        webviewPaypal.setVisibility(View.INVISIBLE);
        webviewPaypal.setWebViewClient(new MyWebViewClient(mContext, webviewPaypal));
        // DOM storage and JavaScript are enabled before loadUrl, so the first page load already
        // runs with them.
        webviewPaypal.getSettings().setDomStorageEnabled(true);
        webviewPaypal.getSettings().setJavaScriptEnabled(true);
        webviewPaypal.loadUrl(urlPaypal);
        TextView txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title_paypal);
        txtHeaderTitle.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        layoutBackPaypal.setOnClickListener(this);
        txtSuccessPayment.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    @Override
    public void onBackPressed() {
        // Back is consumed without calling super, so neither the system Back key nor the header
        // back button closes this screen. The screen is left only through the ActHome navigations.
        return;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back_paypal:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onLogoutYes() {

    }

    @Override
    public void onActionSingleBtnClick() {
        // Reached from the OK button of the failure dialog. The dialog is dismissed before ActHome
        // starts and this activity finishes.
        appDialogHelper.dismissSingleButtonDialog();
        Intent intent = new Intent(mContext,ActHome.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActionDownloadClick() {

    }

    @Override
    public void onActionCopyClick() {

    }

    @Override
    public void onGroupChatNotSubmittedActionClick() {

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
    public void onActionSendClick() {

    }

    @Override
    public void onActionRejectClick() {

    }

    @Override
    public void onActionCloseClick() {

    }

    @Override
    public void onActionChecknPostClick() {

    }

    /**
     * The constructor is called from initViews with this activity and webviewPaypal, so mWebView
     * and webviewPaypal refer to the same view.
     */
    public class MyWebViewClient extends WebViewClient {
        private Context laiContext;
        private WebView mWebView;

        /**
         * Constructs a new web view client
         */
        public MyWebViewClient(Context context, WebView webView) {
            laiContext = context;
            mWebView = webView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("ON Page Start " + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println(url + "........url..............");
            // The success text is hidden on every finished page and shown again only by the
            // success branch below.
            txtSuccessPayment.setVisibility(View.GONE);
            // Branches are tried in order and the first prefix match wins. A success or failure
            // URL that also starts with urlPaypal would be handled as the starting page.
            if (url.startsWith(urlPaypal)) {
                mWebView.setVisibility(View.VISIBLE);
                CommonUtils.showDismiss(mContext);
            } else if (url.startsWith(Config.PAYPAL_SUCCESS_URL)) {
                mWebView.setVisibility(View.INVISIBLE);
                // Because mWebView is webviewPaypal, the GONE set here overrides the INVISIBLE
                // above and also releases the view's layout space.
                webviewPaypal.setVisibility(View.GONE);
                txtSuccessPayment.setVisibility(View.VISIBLE);
                // Each finish of a success page schedules its own delayed refresh, 15 seconds
                // later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        callUpdateDataApi();
                    }
                }, SPLASH_TIME_OUT);
            } else if (url.startsWith(Config.PAYPAL_FALIED_URL)) {
                mWebView.setVisibility(View.INVISIBLE);
                webviewPaypal.setVisibility(View.GONE);
                // The helper gets this activity as its listener, so the dialog's button click
                // arrives at onActionSingleBtnClick.
                appDialogHelper = new AppDialogHelper(mContext, ActPaypal.this);
                appDialogHelper.showDialogWithSingleButton("Paypal", "Payment Unsuccessful", "OK", R.mipmap.popup_btn_blue);
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    ActPaypal.this);
            AlertDialog alertDialog = builder.create();
            String message = "SSL Certificate error.";
            // Primary error codes not listed here keep the generic message. The suffix is appended
            // in every case.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page will not be loaded.";

            alertDialog.setTitle("SSL Certificate Error");
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons cancel the handler and proceed is never called, so any
                            // certificate error stops the load whichever button is pressed.
                            handler.cancel();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Refreshes the stored user data after a successful payment. For any 200 response, whatever
     * its result, ActHome opens once after the preferences are updated. Other HTTP codes neither
     * update preferences nor navigate.
     */
    private void callUpdateDataApi() {
        String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
        ApiClient.getClient().getUserDetailApi(userId).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // When a record is present, the user is marked logged in and the first
                        // record is stored. An empty list or a non-YES result cleans preferences
                        // and stores the server message under APP_NEW_VERSION.
                        if (response.body().Data.size() > 0) {
                            PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                            CommonUtils.updateUserData(mContext, response.body().Data.get(0));
                        } else {
                            PreferenceConnector.cleanPrefrences(mContext);
                            PreferenceConnector.writeString(mContext, PreferenceConnector.APP_NEW_VERSION, response.body().getMessage());
                        }
                    } else {
                        PreferenceConnector.cleanPrefrences(mContext);
                        PreferenceConnector.writeString(mContext, PreferenceConnector.APP_NEW_VERSION, response.body().getMessage());
                    }
                    Intent intent = new Intent(mContext, ActHome.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                // On transport failure only a snackbar appears, and the activity stays on the
                // success message.
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }
}
