/*
 * Binds a RecyclerView of advertiser notifications and sends the advertiser's answer for a chosen
 * notification to the server. onBindViewHolder fills each row and stores the row's position in the
 * tags of its action views. One shared click listener reads those tags back to open a group-chat
 * link, save the product image, copy the ad text, or post one of four confirmation statuses.
 * Status clicks store the index in currentSelectedPosition before calling
 * sentAdvertiseConfirmation, which reads the entry at that index; a successful reply replaces the
 * whole list and redraws it.
 */
package com.melrozo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.ImageSaveTask;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.AdvertiserNotificationModel;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertiserNotificationAdapter extends RecyclerView.Adapter<AdvertiserNotificationAdapter.ViewHolderHaveYouAdPosted> {

    private Context mContext;
    private ArrayList<AdvertiserNotificationModel> advertiserNotificationModelArrayList;
    /**
     * Index of the row last acted on; each status click writes it just before
     * sentAdvertiseConfirmation reads it, and the copy action also sets it.
     */
    private int currentSelectedPosition;

    public AdvertiserNotificationAdapter(Context mContext,
                                         ArrayList<AdvertiserNotificationModel> advertiserNotificationModelArrayList) {
        this.mContext = mContext;
        this.advertiserNotificationModelArrayList = advertiserNotificationModelArrayList;
    }

    @Override
    public ViewHolderHaveYouAdPosted onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_have_you_posted_ad_item_row, parent, false);
        return new ViewHolderHaveYouAdPosted(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolderHaveYouAdPosted holder, final int position) {
        // Visibility is reset on every bind because holders are recycled: a holder last used for a
        // WeChat row would otherwise keep its text link hidden and its QR image shown.
        holder.lblGrpChatLiveLink.setVisibility(View.VISIBLE);
        holder.HaveYouAdPosted_itemRow_imgQrCode.setVisibility(View.GONE);

        // The untagged slot holds the link address that the click listener opens for the text
        // link.
        holder.lblGrpChatLiveLink.setTag(advertiserNotificationModelArrayList.get(position).getGroupChat());

        holder.lblGrpChatLiveLink.setText(CommonUtils.getUnderLineText(advertiserNotificationModelArrayList.get(position).getGroupChat()));

        // For WeChat the text link is swapped for an image loaded from the same group chat value.
        // That value is stored under a keyed tag so it does not clash with the plain tag read by
        // the link branch.
        if (advertiserNotificationModelArrayList.get(position).getSocialPlatform().equalsIgnoreCase("WeChat")) {

            holder.lblGrpChatLiveLink.setVisibility(View.GONE);
            holder.HaveYouAdPosted_itemRow_imgQrCode.setVisibility(View.VISIBLE);

            holder.HaveYouAdPosted_itemRow_imgQrCode.setTag(R.id.HaveYouAdPosted_itemRow_imgQrCode, advertiserNotificationModelArrayList.get(position).getGroupChat());

            CommonUtils.loadImageWithGlide(holder.HaveYouAdPosted_itemRow_imgQrCode, advertiserNotificationModelArrayList.get(position).getGroupChat(), mContext);
        }
        holder.lblAppName.setText(advertiserNotificationModelArrayList.get(position).getUserName().toUpperCase());
        holder.lblProductName.setText(advertiserNotificationModelArrayList.get(position).getProductName());
        holder.lblAdvertiseText.setText(advertiserNotificationModelArrayList.get(position).getAdvertiseText());
        CommonUtils.loadCircleImagewithGlide(holder.imgProduct, advertiserNotificationModelArrayList.get(position).getProductImage(), mContext);

        // Each action view keeps the adapter position it was bound with; the click listener casts
        // the tag back to int to find the entry.
        holder.imgDownload.setTag(position);
        holder.imgCopy.setTag(position);
        holder.btnDone.setTag(position);
        holder.btnNotPosted.setTag(position);
        holder.btnGrpLess50.setTag(position);
        holder.btnTextMissing.setTag(position);

        // A single listener is shared by all rows and all action views and tells them apart by
        // view id.
        holder.lblGrpChatLiveLink.setOnClickListener(onClickListener);
        holder.HaveYouAdPosted_itemRow_imgQrCode.setOnClickListener(onClickListener);
        holder.imgDownload.setOnClickListener(onClickListener);
        holder.imgCopy.setOnClickListener(onClickListener);
        holder.btnDone.setOnClickListener(onClickListener);
        holder.btnNotPosted.setOnClickListener(onClickListener);
        holder.btnGrpLess50.setOnClickListener(onClickListener);
        holder.btnTextMissing.setOnClickListener(onClickListener);
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.HaveYouAdPosted_itemRow_imgQrCode) {

                // The QR image keeps its address under the keyed tag, not the plain one.
                String strUrl = (String) v.getTag(R.id.HaveYouAdPosted_itemRow_imgQrCode);
                sendToBrowser(strUrl);
            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_LblGrpChatName) {
                String strUrl = (String) v.getTag();
                sendToBrowser(strUrl);

            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_ImgDownload) {
                // The tag was stored as an Integer at bind time and is unboxed here.
                int position = (int) v.getTag();
                System.out.println("Dowload Image Position " + position);

                String strSource = advertiserNotificationModelArrayList.get(position).getProductImage();

                // The target is a folder on external storage named after the request, e.g. request
                // id "42" gives DebuverProducts/downloadProductImg42.jpg, so saving the same
                // request again targets the same file name; mkdirs leaves an existing folder as it
                // is.
                File filepath = Environment.getExternalStorageDirectory();

                File dir = new File(filepath.getAbsolutePath() + "/DebuverProducts/");
                dir.mkdirs();
                File file = new File(dir, "downloadProductImg" + advertiserNotificationModelArrayList.get(position).getRequestId() + ".jpg");

                ImageSaveTask imageSaveTask = new ImageSaveTask(mContext);
                // The task receives the image source first and the destination path second.
                imageSaveTask.execute(strSource, file.getAbsolutePath());

            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_ImgCopy) {
                int position = (int) v.getTag();
                currentSelectedPosition = position;
                System.out.println("Copy Position " + position);


                // The request id is passed with the ad text to the clipboard helper.
                CommonUtils.copyTextToClipbard(advertiserNotificationModelArrayList.get(position).getAdvertiseText(),
                        mContext, advertiserNotificationModelArrayList.get(position).getRequestId());
            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_BtnDone) {
                // Each status button maps to a fixed code sent to the server: done 1, not posted
                // 2, group under 50 3, text missing 4.
                currentSelectedPosition = (int) v.getTag();
                sentAdvertiseConfirmation(1);
            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_BtnNotPosted) {
                currentSelectedPosition = (int) v.getTag();
                sentAdvertiseConfirmation(2);
            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_BtnGrpLess50) {
                currentSelectedPosition = (int) v.getTag();
                sentAdvertiseConfirmation(3);
            } else if (v.getId() == R.id.HaveYouAdPosted_itemRow_BtnTextMissing) {
                currentSelectedPosition = (int) v.getTag();
                sentAdvertiseConfirmation(4);
            }
        }
    };

    @Override
    public int getItemCount() {
        return advertiserNotificationModelArrayList.size();
    }


    /**
     * Precondition: currentSelectedPosition must be a valid index into the current list. It sends
     * the entry's user id and request id, the stored advertiser id (an empty string if none was
     * saved), and the status as a string. The loader shown here is dismissed in both callbacks.
     */
    public void sentAdvertiseConfirmation(final int status) {
        AdvertiserNotificationModel advertiserNotificationModel = advertiserNotificationModelArrayList.get(currentSelectedPosition);
        String userId = advertiserNotificationModel.getUserId();
        String requestId = advertiserNotificationModel.getRequestId();
        String advertiserId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");

        CommonUtils.showLoader(mContext);
        ApiClient.getClient().getAdvertiserConfirmation(userId, advertiserId, requestId, String.valueOf(status)).enqueue(new Callback<JsonArrayResponse<AdvertiserNotificationModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<AdvertiserNotificationModel>> call, Response<JsonArrayResponse<AdvertiserNotificationModel>> response) {
                CommonUtils.showDismiss(mContext);
                Log.e("url ===== ", String.valueOf(call.request().url()));
                Log.e("response ===== ", new Gson().toJson(response.body()));
                // Only HTTP 200 is handled further; any other code just dismisses the loader
                // without a message.
                if (response.code() == 200) {
                    // A result of "YES" means the reply holds the updated notification list; an
                    // empty list also clears the saved notification type.
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        if (response.body().getData().size() == 0) {
                            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
                        }
                        // The list is cleared and refilled in place, so the caller holding the
                        // same list object sees the new entries too. notifyDataSetChanged then
                        // rebinds every row.
                        advertiserNotificationModelArrayList.clear();
                        advertiserNotificationModelArrayList.addAll(response.body().getData());
                        notifyDataSetChanged();
                    } else {
                        // When the message is "no_record_found", the request-sent text is shown
                        // and the confirm dialog is closed through ActHome, so mContext must be an
                        // ActHome in this case.
                        if (response.body().getMessage().equals("no_record_found")) {
                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_reject_request_sent), mContext);
                            ((ActHome) mContext).appDialogHelper.dismissAdConfirmDialog();
                        } else {
                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_unable_to_process), mContext);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<AdvertiserNotificationModel>> call, Throwable t) {
                // Network or conversion failures dismiss the loader and show a generic error.
                CommonUtils.showDismiss(mContext);
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_unable_to_process), mContext);
            }
        });
    }

    /**
     * Holds the row's views and sets their fonts once per inflated row; the ad text view is an
     * EditText that is made read-only and scrollable inside the list.
     */
    class ViewHolderHaveYouAdPosted extends RecyclerView.ViewHolder {
        TextView lblApp;
        TextView lblAppName;
        TextView lblGrpChat;
        TextView lblGrpChatLiveLink;
        TextView lblProductName;
        EditText lblAdvertiseText;
        CircleImageView imgProduct;
        TextView btnDone;
        TextView btnGrpLess50;
        TextView btnTextMissing;
        TextView btnNotPosted;
        ImageView imgDownload;
        ImageView imgCopy;
        ImageView HaveYouAdPosted_itemRow_imgQrCode;

        public ViewHolderHaveYouAdPosted(View itemView) {
            super(itemView);
            lblApp = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_LblApp);
            lblAppName = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_LblAppName);
            lblGrpChat = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_LblGrpChat);
            lblGrpChatLiveLink = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_LblGrpChatName);
            lblProductName = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_LblProductName);
            lblAdvertiseText = (EditText) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_LblAdvertiseText);
            imgProduct = (CircleImageView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_ImgProduct);
            btnDone = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_BtnDone);
            btnGrpLess50 = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_BtnGrpLess50);
            btnTextMissing = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_BtnTextMissing);
            btnNotPosted = (TextView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_BtnNotPosted);
            imgDownload = (ImageView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_ImgDownload);
            imgCopy = (ImageView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_ImgCopy);
            HaveYouAdPosted_itemRow_imgQrCode = (ImageView) itemView.findViewById(R.id.HaveYouAdPosted_itemRow_imgQrCode);

            // keep the parent from intercepting touches so the text can scroll
            lblAdvertiseText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The request is made on every event so that vertical drags inside the text
                    // are not taken over by the list. Returning false lets the EditText process
                    // the touch itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                    return false;
                }
            });

            // set KeyListener to null to make EditText uneditable
            lblAdvertiseText.setKeyListener(null);


            // Labels use the Aller fonts and the four status buttons use Helvetica Bold, set once
            // per holder.
            lblApp.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            lblAppName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
            lblGrpChat.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            lblGrpChatLiveLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
            lblProductName.setTypeface(DebuverApp.getInstance().getAllerBoldFont());

            btnDone.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
            btnGrpLess50.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
            btnTextMissing.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
            btnNotPosted.setTypeface(DebuverApp.getInstance().getHelveticaBoldFont());
        }
    }

    /**
     * Opens the address with ACTION_VIEW. If startActivity throws, for example when no installed
     * app can handle the address, an invalid-URL snackbar is shown instead.
     */
    private void sendToBrowser(String strUrl) {
        try {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            mContext.startActivity(browserIntent);
        } catch (Exception e) {
            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.str_invalid_url), mContext);
        }

    }
}
