/*
 * Binds a list of ad-request history rows into reusable row views and handles four row actions:
 * saving the product image, copying the ad text, sending or inviting, and rejecting. getView
 * stores each row's position as a tag on the clickable views, and one shared click listener reads
 * it back to pick the model. Send and reject clicks record the row in currentSelectedPosition and
 * open dialogs through AppDialogHelper. That helper reports the user's choice to
 * appDialogActionListener, whose callbacks read the same field to open chat links, save or copy
 * content, or post the decision to the server. Server replies dismiss the loader and, for HTTP
 * 200, show a message and may move to the home or sign-up screen.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActSignup;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogActionListener;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.ImageSaveTask;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.RegisterUserModel;
import com.melrozo.model.RequestAdHistoryModel;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdRequestHistoryAdapter extends BaseAdapter {

    /**
     * Created once in the constructor with appDialogActionListener, so every dialog this adapter
     * opens reports back to the callbacks at the end of this class.
     */
    private AppDialogHelper appDialogHelper;
    private Context mContext;
    /**
     * Held by reference, not copied here. getCount, getItem and every handler index into it, so a
     * position tag set in getView must still match this list when a click arrives.
     */
    private ArrayList<RequestAdHistoryModel> requestAdHistoryModelArrayList;
    /**
     * Row index shared between the send/reject button clicks and the dialog callbacks. The buttons
     * write it before a dialog opens, and the callbacks read it when the user answers, so it must
     * not change in between. Starts at 0 before any click.
     */
    private int currentSelectedPosition = 0;

    public AdRequestHistoryAdapter(Context mContext, ArrayList<RequestAdHistoryModel> requestAdHistoryModelArrayList) {
        this.mContext = mContext;
        this.requestAdHistoryModelArrayList = requestAdHistoryModelArrayList;
        // appDialogActionListener is a field initializer, and Java runs those before the
        // constructor body, so the listener already exists when it is passed here.
        appDialogHelper = new AppDialogHelper(mContext, appDialogActionListener);
    }

    @Override
    public int getCount() {
        return requestAdHistoryModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return requestAdHistoryModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so ids are only as stable as the order of the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder, listeners and fonts. A recycled view
        // keeps all of that, so only the data below is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.match_pooling_ad_request_history_item_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(position);
        // Tags are rewritten on every bind because a recycled view may still carry the position of
        // the row it showed before. The click listener relies on these tags to find the model.
        holder.imgDownload.setTag(position);
        holder.imgCopy.setTag(position);
        holder.btnSendRequest.setTag(position);
        holder.btnRejectRequest.setTag(position);
        holder.txtCampaignName.setText(requestAdHistoryModel.getCampaignName());
        holder.txtDate.setText(requestAdHistoryModel.getRequestDate());
        holder.txtProductName.setText(requestAdHistoryModel.getProductName());
        holder.txtCategory.setText(requestAdHistoryModel.getCategoryName());
        // Surrounding whitespace is trimmed from the sub-category before display. The other texts
        // are shown as received.
        holder.txtSubCategory.setText(requestAdHistoryModel.getSubcategoryName().trim());
        holder.txtSocial.setText(requestAdHistoryModel.getSocialPlatform());
        holder.txtAdText.setText(requestAdHistoryModel.getAdvertiseText());
        // Clearing the drawable first keeps a recycled row from showing the previous row's picture
        // while the new image loads.
        holder.imgProduct.setImageDrawable(null);
        CommonUtils.loadCircleImagewithGlide(holder.imgProduct, requestAdHistoryModel.getProductImage(), mContext);
        // Only the exact value "N" selects the invite colour, message and button text. Any other
        // value, "Y" included, gets the send-request styling, while the click handler checks for
        // "Y" explicitly.
        if (requestAdHistoryModel.getAdvertiserJoinGroup().equals("N")) {
            holder.RequestAdHistory_txtInfo.setBackgroundColor(CommonUtils.getColor(mContext, R.color.color_green_ad_request));
            holder.RequestAdHistory_txtInfo.setText(mContext.getString(R.string.str_request_history_info_msg1));
            holder.btnSendRequest.setText(mContext.getString(R.string.str_intite_now));
        } else {
            holder.RequestAdHistory_txtInfo.setBackgroundColor(CommonUtils.getColor(mContext, R.color.colorAd));
            holder.RequestAdHistory_txtInfo.setText(mContext.getString(R.string.str_request_history_info_msg));
            holder.btnSendRequest.setText(mContext.getString(R.string.str_send_request));
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById, listener wiring and font setup run once per inflated
     * row rather than on each bind.
     */
    private class ViewHolder {
        TextView txtCampaign;
        TextView txtCampaignName;
        TextView txtDateText;
        TextView txtDate;
        TextView txtCategory;
        TextView txtSubCategory;
        TextView txtSocial;
        TextView txtProductName;
        TextView RequestAdHistory_txtInfo;
        EditText txtAdText;
        CircleImageView imgProduct;
        ImageView imgDownload;
        ImageView imgCopy;
        Button btnSendRequest;
        Button btnRejectRequest;

        public ViewHolder(View view) {
            txtCampaign = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblCampaign);
            txtCampaignName = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblCampaignName);
            txtDateText = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblDateText);
            txtDate = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblDate);
            txtCategory = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblCategory);
            txtSubCategory = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblSubCategory);
            txtSocial = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblSocial);
            txtProductName = (TextView) view.findViewById(R.id.RequestHistory_itemRow_lblProductName);
            RequestAdHistory_txtInfo = (TextView) view.findViewById(R.id.RequestAdHistory_txtInfo);
            txtAdText = (EditText) view.findViewById(R.id.RequestHistory_itemRow_lblAdText);
            imgProduct = (CircleImageView) view.findViewById(R.id.RequestHistory_itemRow_lblProductImage);
            imgDownload = (ImageView) view.findViewById(R.id.RequestHistory_itemRow_lblProductImgDownload);
            imgCopy = (ImageView) view.findViewById(R.id.RequestHistory_itemRow_lblProductImgCopy);
            btnSendRequest = (Button) view.findViewById(R.id.RequestHistory_itemRow_btnSendRequest);
            btnRejectRequest = (Button) view.findViewById(R.id.RequestHistory_itemRow_btnRejectRequest);
            // All four clickable views share one listener, which tells them apart by view id.
            imgDownload.setOnClickListener(onClickListener);
            imgCopy.setOnClickListener(onClickListener);
            btnSendRequest.setOnClickListener(onClickListener);
            btnRejectRequest.setOnClickListener(onClickListener);


            // Labels, the product name and both buttons use the bold face. The remaining values
            // use the regular one.
            txtCampaign.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txtCampaignName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtDateText.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txtDate.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtSubCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtSocial.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            txtProductName.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            txtAdText.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            btnRejectRequest.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            btnSendRequest.setTypeface(DebuverApp.getInstance().getAllerBoldFont());


            // Lets the ad text scroll inside its own box even though the row sits in a scrolling
            // parent. On every touch the parent is asked not to intercept, so the drag reaches the
            // text field.
            txtAdText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean handled = false;
                    // Let the ScrollView know we don't want to intercept ScrollView's events.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_SCROLL comes from generic motion such as a wheel. For it, the parent
                    // may intercept again and the event is marked handled. For any other action
                    // the method returns false, so the field still processes the touch.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            // Allow ScrollView to intercept events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
            // Removing the key listener keeps the ad text from being edited by keyboard, while it
            // stays a scrollable text field.
            txtAdText.setKeyListener(null);

        }
    }


    /**
     * Dispatches by view id. The row position comes from the tag set in getView, cast back from
     * its boxed Integer.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.RequestHistory_itemRow_lblProductImgDownload) {
                final int position = (int) v.getTag();
                System.out.println("Dowload Image Position "+position);

                RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(position);
                // Download does nothing unless the advertiser has joined the group, meaning the
                // value is exactly "Y".
                if (requestAdHistoryModel.getAdvertiserJoinGroup().equals("Y")) {
                    String strSource = requestAdHistoryModelArrayList.get(position).getProductImage();
                    File filepath = Environment.getExternalStorageDirectory();
                    File dir = new File(filepath.getAbsolutePath() + "/DebuverProducts/");
                    // mkdirs creates any missing folders and leaves an existing folder as it is.
                    // Its result is not checked.
                    dir.mkdirs();
                    // The file is named from the request id, so saving again for the same request
                    // targets the same path. For request id 57, the target is
                    // downloadProductImg57.jpg inside DebuverProducts under external storage.
                    File file = new File(dir, "downloadProductImg" + requestAdHistoryModelArrayList.get(position).getRequestId() + ".jpg");
                    // ImageSaveTask receives the source image address first and the target file
                    // path second.
                    new ImageSaveTask(mContext).execute(strSource, file.getAbsolutePath());
                }
            }
            else if (v.getId() == R.id.RequestHistory_itemRow_lblProductImgCopy) {
                final int position = (int) v.getTag();
                System.out.println("Copy Position "+position);

                RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(position);
                // Copy follows the same "Y" rule as download, and the request id is passed to the
                // clipboard helper along with the ad text.
                if (requestAdHistoryModel.getAdvertiserJoinGroup().equals("Y")) {
                    CommonUtils.copyTextToClipbard(requestAdHistoryModelArrayList.get(position).getAdvertiseText(), mContext, requestAdHistoryModelArrayList.get(position).getRequestId());
                }
            }
            else if (v.getId() == R.id.RequestHistory_itemRow_btnSendRequest) {
                // Stored in the shared field rather than a local because the posted-ad dialog
                // callbacks read it later.
                currentSelectedPosition = (int) v.getTag();
                RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(currentSelectedPosition);
                if (requestAdHistoryModel.getAdvertiserJoinGroup().equals("Y")) {

                            // The posted-ad dialog is shown before the chat app is launched, so it
                            // is already open when the user comes back to this screen.
                            appDialogHelper.showHaveYouPostedAdDialog(requestAdHistoryModel);

                        // The first three platform values open the stored group-chat link with
                        // ACTION_VIEW. startActivity throws when no app can handle the link, and
                        // that is reported as an invalid URL. A platform value that matches none
                        // of the branches opens nothing beyond the dialog.
                        if (requestAdHistoryModel.getSocialPlatform().equals("WhatsApp")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestAdHistoryModel.getGroupChat()));
                            try {
                                mContext.startActivity(browserIntent);
                            } catch (Exception e) {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                            }
                        } else if (requestAdHistoryModel.getSocialPlatform().equals("Line")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestAdHistoryModel.getGroupChat()));
                            try {
                                mContext.startActivity(browserIntent);
                            } catch (Exception e) {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                            }
                        } else if (requestAdHistoryModel.getSocialPlatform().equals("Viber")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestAdHistoryModel.getGroupChat()));
                            try {
                                mContext.startActivity(browserIntent);
                            } catch (Exception e) {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                            }
                        } else if (requestAdHistoryModel.getSocialPlatform().equals("WeChat")) {
                            try {
                                // The fourth platform is reached through a plain-text share aimed
                                // at a single package, with empty text. If that package is absent,
                                // startActivity throws and the not-installed message is shown.
                                Intent weChatIntent = new Intent(Intent.ACTION_SEND);
                                weChatIntent.setType("text/plain");
                                weChatIntent.setPackage("com.tencent.mm");
                                weChatIntent.putExtra(Intent.EXTRA_TEXT, "");
                                mContext.startActivity(weChatIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_wechat_app_not_installed), mContext);
                            }
                        }

                } else {
                    // When the advertiser has not joined, the user approves them only while
                    // approval is still "N". Otherwise the notice in the else branch is shown and
                    // no request is sent.
                    if (requestAdHistoryModel.getUserApproveJoinGroup().equals("N")) {
                        // Falls back to an empty string when no user id is stored, and the request
                        // is still sent with it.
                        String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
                        String requestId = requestAdHistoryModel.getRequestId();
                        String advertiserId = requestAdHistoryModel.getAdvertiserUserId();

                        // The loader shown here is dismissed first in both onResponse and
                        // onFailure, so it closes whichever way the call completes.
                        CommonUtils.showLoader(mContext);
                        ApiClient.getClient().allowAdvertiserToJoinGroup(userId, advertiserId, requestId).enqueue(new Callback<JsonArrayResponse<RequestAdHistoryModel>>() {
                            @Override
                            public void onResponse(Call<JsonArrayResponse<RequestAdHistoryModel>> call, Response<JsonArrayResponse<RequestAdHistoryModel>> response) {
                                Log.e("response ===== ", new Gson().toJson(response.body()));
                                CommonUtils.showDismiss(mContext);
                                // Only HTTP 200 is handled further. Any other status just closes
                                // the loader with no message.
                                if (response.code() == 200) {
                                    // RESULT is compared ignoring case, so "yes" also counts as
                                    // success. Success returns to the home screen, which requires
                                    // mContext to be an ActHome.
                                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                        CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_warning_advertiser_join_group), mContext);
                                        ((ActHome) mContext).goToHome();
                                    } else {
                                        // "validation_failed" shows a notice. "user_not_exists"
                                        // clears stored preferences, opens sign-up and finishes
                                        // the home activity. Any other message gets a generic
                                        // notice.
                                        if (response.body().getMessage().equals("validation_failed")) {
                                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_validation_failed), mContext);
                                        } else if (response.body().getMessage().equals("user_not_exists")) {
                                            PreferenceConnector.cleanPrefrences(mContext);
                                            Intent intent = new Intent(mContext, ActSignup.class);
                                            mContext.startActivity(intent);
                                            ((ActHome) mContext).finish();
                                        } else {
                                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_unable_to_process), mContext);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonArrayResponse<RequestAdHistoryModel>> call, Throwable t) {
                                CommonUtils.showDismiss(mContext);
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext);
                            }
                        });
                    } else {
                        // Approval was already given, so the same notice as the success case is
                        // shown and nothing is sent.
                        CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_warning_advertiser_join_group), mContext);
                    }
                }
            } else if (v.getId() == R.id.RequestHistory_itemRow_btnRejectRequest) {
                // The reject dialog's answer is handled in onActionRejectClick or
                // onActionSendClick, which read this position.
                currentSelectedPosition = (int) v.getTag();
                appDialogHelper.showAdRejectDialog();
            }
        }
    };

    /**
     * Receives the choices from dialogs opened by appDialogHelper. Callbacks with empty bodies are
     * required by the interface but do nothing for this list.
     */
    AppDialogActionListener appDialogActionListener = new AppDialogActionListener() {
        @Override
        public void onLogoutYes() {

        }

        @Override
        public void onActionSingleBtnClick() {
        }

        @Override
        public void onActionDownloadClick() {

        }

        @Override
        public void onActionCopyClick() {

        }

        @Override
        public void onActionRejectClick() {
            appDialogHelper.dismissAdRejectDialog();
            // Works on the row that the reject button saved in currentSelectedPosition.
            RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(currentSelectedPosition);
            String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
            String requestId = requestAdHistoryModel.getRequestId();
            String advertiserId = requestAdHistoryModel.getAdvertiserUserId();
            // The same endpoint serves both outcomes. This status marks a rejection, and
            // onActionAdPostedClick sends "Send" instead.
            String status = "Reject";

            CommonUtils.showLoader(mContext);
            ApiClient.getClient().acceptRejectRequestByUser(userId, advertiserId, requestId, status).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                    Log.e("response ===== ", new Gson().toJson(response.body()));
                    CommonUtils.showDismiss(mContext);
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_reject_request_sent), mContext);
                            // Stores the first element of the returned data as the user's data, so
                            // a success response is expected to carry at least one element.
                            CommonUtils.updateUserData(mContext, response.body().getData().get(0));
                            ((ActHome) mContext).goToHome();
                        } else {
                            if (response.body().getMessage().equals("validation_failed")) {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_validation_failed), mContext);
                            } else if (response.body().getMessage().equals("user_not_exists")) {
                                PreferenceConnector.cleanPrefrences(mContext);
                                Intent intent = new Intent(mContext, ActSignup.class);
                                mContext.startActivity(intent);
                                ((ActHome) mContext).finish();
                            } else {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_unable_to_process), mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                    CommonUtils.showDismiss(mContext);
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext);
                }
            });
        }

        @Override
        public void onActionSendClick() {
            // Send from the reject dialog closes it, then runs the same posted-dialog and
            // chat-opening steps as the send button of a joined row. The join flag is not checked
            // on this path.
            appDialogHelper.dismissAdRejectDialog();
            RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(currentSelectedPosition);
            appDialogHelper.showHaveYouPostedAdDialog(requestAdHistoryModel);

            if (requestAdHistoryModel.getSocialPlatform().equals("WhatsApp")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestAdHistoryModel.getGroupChat()));
                try {
                    mContext.startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                }
            } else if (requestAdHistoryModel.getSocialPlatform().equals("Line")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestAdHistoryModel.getGroupChat()));
                try {
                    mContext.startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                }
            } else if (requestAdHistoryModel.getSocialPlatform().equals("Viber")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestAdHistoryModel.getGroupChat()));
                try {
                    mContext.startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
                }
            } else if (requestAdHistoryModel.getSocialPlatform().equals("WeChat")) {
                try {
                    Intent weChatIntent = new Intent(Intent.ACTION_SEND);
                    weChatIntent.setType("text/plain");
                    weChatIntent.setPackage("com.tencent.mm");
                    weChatIntent.putExtra(Intent.EXTRA_TEXT, "");
                    mContext.startActivity(weChatIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_wechat_app_not_installed), mContext);
                }
            }
        }

        @Override
        public void onActionCloseClick() {

        }

        @Override
        public void onActionChecknPostClick() {

        }

        @Override
        public void onActionHaveYouAdPostedDownloadClick() {
            // Same save as the row's download icon, but for the row in currentSelectedPosition and
            // without the "Y" check, since it is reached from the posted-ad dialog.
            RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(currentSelectedPosition);
            String strSource = requestAdHistoryModel.getProductImage();
            File filepath = Environment.getExternalStorageDirectory();
            File dir = new File(filepath.getAbsolutePath() + "/DebuverProducts/");
            dir.mkdirs();
            File file = new File(dir, "downloadProductImg" + requestAdHistoryModel.getRequestId() + ".jpg");
            new ImageSaveTask(mContext).execute(strSource, file.getAbsolutePath());
        }

        @Override
        public void onActionHaveYouAdPostedCopyClick() {
            // Same copy as the row's copy icon, for the saved row and without the "Y" check.
            RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(currentSelectedPosition);
            CommonUtils.copyTextToClipbard(requestAdHistoryModel.getAdvertiseText(), mContext, requestAdHistoryModel.getRequestId());
        }

        @Override
        public void onActionAdPostedClick() {
            // The user confirmed posting. The dialog closes, and the decision goes to the same
            // endpoint as reject with status "Send".
            appDialogHelper.dismissHaveYouPostedAdDialog();
            RequestAdHistoryModel requestAdHistoryModel = requestAdHistoryModelArrayList.get(currentSelectedPosition);

            String userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
            String requestId = requestAdHistoryModel.getRequestId();
            String advertiserId = requestAdHistoryModel.getAdvertiserUserId();
            String status = "Send";

            CommonUtils.showLoader(mContext);
            ApiClient.getClient().acceptRejectRequestByUser(userId, advertiserId, requestId, status).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                    Log.e("response ===== ", new Gson().toJson(response.body()));
                    CommonUtils.showDismiss(mContext);
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // Success shows a different message from the reject flow, then stores
                            // the first returned record and returns home just as reject does.
                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_reject_accept_response), mContext);
                            CommonUtils.updateUserData(mContext, response.body().getData().get(0));
                            ((ActHome) mContext).goToHome();
                        } else {
                            if (response.body().getMessage().equals("validation_failed")) {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_validation_failed), mContext);
                            } else if (response.body().getMessage().equals("user_not_exists")) {
                                PreferenceConnector.cleanPrefrences(mContext);
                                Intent intent = new Intent(mContext, ActSignup.class);
                                mContext.startActivity(intent);
                                ((ActHome) mContext).finish();
                            } else {
                                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_unable_to_process), mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                    CommonUtils.showDismiss(mContext);
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext);
                }
            });
        }

        @Override
        public void onActionAdNotPostedClick() {
            // Declining only closes the dialog. Nothing is sent, and currentSelectedPosition is
            // left as it was.
            appDialogHelper.dismissHaveYouPostedAdDialog();
        }

        @Override
        public void onGroupChatNotSubmittedActionClick() {

        }

    };
}
