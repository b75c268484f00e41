/*
 * Shows and edits the user's group chat invite links in four groups and lets the user attach up to
 * ten QR code images, then uploads everything in one multipart request. Stored link strings are
 * read from PreferenceConnector and turned into rows: dynamically inflated EditText rows for the
 * whatsApp, line and viber groups, and ten fixed, initially hidden rows for weChat QR images.
 * Images come from the gallery or camera after a permission check. The chosen file is kept in
 * allQrCodeImages under the slot set by the tapped edit icon. Saving validates the rows, posts
 * them with the image files, writes the server's reply back to preferences and rebuilds every row
 * from it. The row counters, the three containers and the image map are shared state, and every
 * reset clears them together before chatGroupLink runs again.
 */
package com.melrozo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActSignup;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.model.RegisterUserModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves every view wired in initViews and tells them apart by view id. Inflated rows
 * get the separate listener fields declared further down instead. Most state lives in fields
 * because the image flow spans three callbacks: the click, the permission result and the activity
 * result.
 */
public class FragGroupChatLinkPostEarn extends Fragment implements View.OnClickListener {

    /**
     * The inflated hierarchy is cached here so that view lookups made once in initViews stay valid
     * when onCreateView is called again.
     */
    private View rootView;
    /**
     * Set the first time onActivityCreated runs, so rows built from preferences are not added a
     * second time to the same containers.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;
    private ImageView img_qr_code, img_edit_qr_link;
    private TextView txtChatLinkPostEarn, txtWhatsupLinkPostEarn, txtLineLinkPostEarn, txtVibreLinkPostEarn;
    private TextView txtWeChatLinkPostEarn, txtWhatsubmitMoreLink, txtLineSubmitMoreLink, txtViberSubmitMoreLink, txtWechatSubmitMoreLink;
    private ImageView imgSteps1, imgSteps2, imgSteps3, imgSteps4, imgQrCode1, imgQrCode2, imgQrCode3, imgQrCode4, imgQrCode5, imgQrCode6, imgQrCode7, imgQrCode8, imgQrCode9;
    private ImageView imgQrCode10, imgEditQrLink1, imgEditQrLink2, imgEditQrLink3, imgEditQrLink4, imgEditQrLink5, imgEditQrLink6, imgEditQrLink7, imgEditQrLink8, imgEditQrLink9;
    private ImageView imgEditQrLink10;
    private Button btn_save_grp_chat_link;
    private RelativeLayout relativeWhatsupGroupChat;
    private HorizontalDottedProgress progressBar;
    private CustomeProgressDialog customeProgressDialog;
    private LinearLayout wechatChatLink1, wechatChatLink2, wechatChatLink3, wechatChatLink4, wechatChatLink5;
    private LinearLayout wechatChatLink6, wechatChatLink7, wechatChatLink8, wechatChatLink9, wechatChatLink10, weChatRow;
    private LinearLayout whatsAppLinksContainer, lineLinksContainer, viberLinksContainer, weChatLinksContainer;

    private int pos = 0;
    /**
     * Rows shown per group. The addMore methods compare these against 10, and every reset sets all
     * four back to 0 before the rows are rebuilt.
     */
    int whatsAppCount = 0, lineCount = 0, vibreCount = 0, wechatCount = 0;
    private String userId, whatsupLink, lineLink, vibreLink, Wechatlink;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera capture;
     * MY_CAMERA_PERMISSION_CODE routes onRequestPermissionsResult the same way.
     */
    private static final int GALLERY_REQUEST_CODE = 1965;
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 1966;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Keys 0 to 9 match the fixed weChat rows 1 to 10. A null value means no new image was chosen
     * for that row. Non-null files are uploaded on save and also count as input for the blank
     * check.
     */
    private HashMap<Integer, File> allQrCodeImages = new HashMap<>();
    private String[] arrImages = new String[10];
    /**
     * 1-based row number, taken from the tapped edit icon's tag. onActivityResult reads it later
     * to choose the preview ImageView and uses imgEditPosition - 1 as the map key.
     */
    int imgEditPosition = 0;
    /**
     * Subfolder of the app's internal files directory where camera output files are created.
     * SHARED_PROVIDER_AUTHORITY is the authority passed to FileProvider.getUriForFile for those
     * files.
     */
    private static final String SHARED_FOLDER = "shared";
    private static final String SHARED_PROVIDER_AUTHORITY = "com.melrozo.myfileprovider";
    private String dir;
    /**
     * Raised on each camera capture and put into the file name prefix, so successive captures in
     * one session get different prefixes.
     */
    private int count;
    /**
     * File the camera app is asked to write into. It must survive until onActivityResult, which
     * decodes it, so it lives in a field rather than a local.
     */
    private File currentTakePic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once per instance. When the view is created again, the same
        // tree and the rows already added to it are returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_group_chat_link_post_earn, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs once per instance, a restored one included. Running it again would
        // inflate a second set of rows from preferences. The toolbar below is set on every call.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // The host must be an ActHome; each cast here throws ClassCastException for any other
        // activity.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_grp_chat_invite_link));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();

            // The four stored strings are logged raw on every call. They may be plain links or
            // JSON arrays of {"link": ...} objects, as the get*Links methods expect.
            Log.e("GroupChatLink", "WhatsAppLinks    ==== " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHATSUP_LINK, ""));
            Log.e("GroupChatLink", "LineLinks        ==== " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_LINE_LINK, ""));
            Log.e("GroupChatLink", "ViberLinks       ==== " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_VIBRE_LINK, ""));
            Log.e("GroupChatLink", "WeChatLinks      ==== " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, ""));
        }
    }

    private void initViews() {

        // Seeds keys 0 to 9 with null, so the map always has ten entries and save or upload loops
        // see every slot, even before any image is picked.
        for (int i = 0; i < 10; i++) {
            allQrCodeImages.put(i, null);
        }

        img_qr_code = (ImageView) rootView.findViewById(R.id.img_qr_code);
        img_edit_qr_link = (ImageView) rootView.findViewById(R.id.img_edit_qr_link);
        txtChatLinkPostEarn = (TextView) rootView.findViewById(R.id.txtChatLinkPostEarn);
        txtWhatsupLinkPostEarn = (TextView) rootView.findViewById(R.id.txtWhatsupLinkPostEarn);
        txtLineLinkPostEarn = (TextView) rootView.findViewById(R.id.txtLineLinkPostEarn);
        txtVibreLinkPostEarn = (TextView) rootView.findViewById(R.id.txtVibreLinkPostEarn);
        txtWeChatLinkPostEarn = (TextView) rootView.findViewById(R.id.txtWeChatLinkPostEarn);
        btn_save_grp_chat_link = (Button) rootView.findViewById(R.id.btn_save_grp_chat_link);
        imgSteps1 = (ImageView) rootView.findViewById(R.id.img_iIcon1);
        imgSteps2 = (ImageView) rootView.findViewById(R.id.img_iIcon2);
        imgSteps3 = (ImageView) rootView.findViewById(R.id.img_iIcon3);
        imgSteps4 = (ImageView) rootView.findViewById(R.id.img_iIcon4);
        relativeWhatsupGroupChat = (RelativeLayout) rootView.findViewById(R.id.relativeWhatsupGroupChat);

        wechatChatLink1 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink1);
        wechatChatLink2 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink2);
        wechatChatLink3 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink3);
        wechatChatLink4 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink4);
        wechatChatLink5 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink5);
        wechatChatLink6 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink6);
        wechatChatLink7 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink7);
        wechatChatLink8 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink8);
        wechatChatLink9 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink9);
        wechatChatLink10 = (LinearLayout) rootView.findViewById(R.id.wechatChatLink10);
        whatsAppLinksContainer = (LinearLayout) rootView.findViewById(R.id.layoutWhatsAppLinksContainer);
        lineLinksContainer = (LinearLayout) rootView.findViewById(R.id.layoutLineLinksContainer);
        viberLinksContainer = (LinearLayout) rootView.findViewById(R.id.layoutViberLinksContainer);
        weChatLinksContainer = (LinearLayout) rootView.findViewById(R.id.layoutWeChatLinksContainer);

        txtWhatsubmitMoreLink = (TextView) rootView.findViewById(R.id.txtWhatsubmitMoreLink);
        txtLineSubmitMoreLink = (TextView) rootView.findViewById(R.id.txtLineSubmitMoreLink);
        txtViberSubmitMoreLink = (TextView) rootView.findViewById(R.id.txtViberSubmitMoreLink);
        txtWechatSubmitMoreLink = (TextView) rootView.findViewById(R.id.txtWechatSubmitMoreLink);

        // Each fixed weChat row contains children with the same ids, so lookups are scoped to the
        // row to get its own QR preview and edit icon.
        imgQrCode1 = (ImageView) wechatChatLink1.findViewById(R.id.imgQrCode);
        imgQrCode2 = (ImageView) wechatChatLink2.findViewById(R.id.imgQrCode);
        imgQrCode3 = (ImageView) wechatChatLink3.findViewById(R.id.imgQrCode);
        imgQrCode4 = (ImageView) wechatChatLink4.findViewById(R.id.imgQrCode);
        imgQrCode5 = (ImageView) wechatChatLink5.findViewById(R.id.imgQrCode);
        imgQrCode6 = (ImageView) wechatChatLink6.findViewById(R.id.imgQrCode);
        imgQrCode7 = (ImageView) wechatChatLink7.findViewById(R.id.imgQrCode);
        imgQrCode8 = (ImageView) wechatChatLink8.findViewById(R.id.imgQrCode);
        imgQrCode9 = (ImageView) wechatChatLink9.findViewById(R.id.imgQrCode);
        imgQrCode10 = (ImageView) wechatChatLink10.findViewById(R.id.imgQrCode);
        imgEditQrLink1 = (ImageView) wechatChatLink1.findViewById(R.id.imgEditQrLink);
        imgEditQrLink2 = (ImageView) wechatChatLink2.findViewById(R.id.imgEditQrLink);
        imgEditQrLink3 = (ImageView) wechatChatLink3.findViewById(R.id.imgEditQrLink);
        imgEditQrLink4 = (ImageView) wechatChatLink4.findViewById(R.id.imgEditQrLink);
        imgEditQrLink5 = (ImageView) wechatChatLink5.findViewById(R.id.imgEditQrLink);
        imgEditQrLink6 = (ImageView) wechatChatLink6.findViewById(R.id.imgEditQrLink);
        imgEditQrLink7 = (ImageView) wechatChatLink7.findViewById(R.id.imgEditQrLink);
        imgEditQrLink8 = (ImageView) wechatChatLink8.findViewById(R.id.imgEditQrLink);
        imgEditQrLink9 = (ImageView) wechatChatLink9.findViewById(R.id.imgEditQrLink);
        imgEditQrLink10 = (ImageView) wechatChatLink10.findViewById(R.id.imgEditQrLink);

        // Tags 1 to 10 are the only way onClick tells the ten edit icons apart, since all share
        // the id R.id.imgEditQrLink.
        imgEditQrLink1.setTag(1);
        imgEditQrLink2.setTag(2);
        imgEditQrLink3.setTag(3);
        imgEditQrLink4.setTag(4);
        imgEditQrLink5.setTag(5);
        imgEditQrLink6.setTag(6);
        imgEditQrLink7.setTag(7);
        imgEditQrLink8.setTag(8);
        imgEditQrLink9.setTag(9);
        imgEditQrLink10.setTag(10);


        // Rows are built from stored values first. The add-more labels and edit icons are wired
        // after that, but counters already reflect the stored rows, so later taps append after
        // them.
        chatGroupLink();
        btn_save_grp_chat_link.setOnClickListener(this);
        imgSteps1.setOnClickListener(this);
        imgSteps2.setOnClickListener(this);
        imgSteps3.setOnClickListener(this);
        imgSteps4.setOnClickListener(this);
        txtWhatsubmitMoreLink.setOnClickListener(this);
        txtLineSubmitMoreLink.setOnClickListener(this);
        txtViberSubmitMoreLink.setOnClickListener(this);
        txtWechatSubmitMoreLink.setOnClickListener(this);
        imgQrCode1.setOnClickListener(this);
        imgQrCode2.setOnClickListener(this);
        imgQrCode3.setOnClickListener(this);
        imgQrCode4.setOnClickListener(this);
        imgQrCode5.setOnClickListener(this);
        imgQrCode6.setOnClickListener(this);
        imgQrCode7.setOnClickListener(this);
        imgQrCode8.setOnClickListener(this);
        imgQrCode9.setOnClickListener(this);
        imgQrCode10.setOnClickListener(this);
        imgEditQrLink1.setOnClickListener(this);
        imgEditQrLink2.setOnClickListener(this);
        imgEditQrLink3.setOnClickListener(this);
        imgEditQrLink4.setOnClickListener(this);
        imgEditQrLink5.setOnClickListener(this);
        imgEditQrLink6.setOnClickListener(this);
        imgEditQrLink7.setOnClickListener(this);
        imgEditQrLink8.setOnClickListener(this);
        imgEditQrLink9.setOnClickListener(this);
        imgEditQrLink10.setOnClickListener(this);
        setFonts();
    }

    /**
     * Appends one editable row pre-filled with link and raises whatsAppCount. The row's info icon
     * uses the shared whatsUpGroupClickListener, which finds this row's EditText through the
     * icon's parent.
     */
    private void inflateWhatsChatLinkLayout(String link) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.whatsup_chat_link_item, null, false);

        EditText edtWhatsupLink = (EditText) layout.findViewById(R.id.edtWhatsupLink);
        ImageView imgMoreInfo = (ImageView) layout.findViewById(R.id.GroupWhatsAppImgMoreInfoMain);

        edtWhatsupLink.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtWhatsupLink.setText(link);
        imgMoreInfo.setOnClickListener(whatsUpGroupClickListener);
        whatsAppLinksContainer.addView(layout);
        whatsAppCount++;
    }

    /**
     * Same pattern for the viber container: one pre-filled row is appended and vibreCount rises by
     * one per call.
     */
    private void inflateViberLinkLayout(String link) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.vibre_chat_link_item, null, false);

        EditText edtVibreLink = (EditText) layout.findViewById(R.id.edtVibreLink);
        ImageView imgMoreInfo = (ImageView) layout.findViewById(R.id.GroupViberImgMoreInfoMain);

        edtVibreLink.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtVibreLink.setText(link);
        imgMoreInfo.setOnClickListener(VibreGroupClickListener);
        viberLinksContainer.addView(layout);
        vibreCount++;
    }

    /**
     * Same pattern for the line container: one pre-filled row is appended and lineCount rises by
     * one per call.
     */
    private void inflateLineLinkLayout(String link) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.line_chat_link_item, null, false);

        EditText edtLineLink = (EditText) layout.findViewById(R.id.edtLineLink);
        ImageView imgMoreInfo = (ImageView) layout.findViewById(R.id.GroupLineImgMoreInfoMain);

        edtLineLink.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtLineLink.setText(link);
        imgMoreInfo.setOnClickListener(LineGroupClickListener);
        lineLinksContainer.addView(layout);
        lineCount++;
    }

    /**
     * Inflates a QR row into weChatLinksContainer and loads link only when it is not blank.
     * wechatCount is shared with addMoreWechatLink, which shows the fixed rows instead.
     */
    private void inflateWeChatLinkLayout(String link) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.wechat_chat_link_item, null, false);

        ImageView imgQrCode = (ImageView) layout.findViewById(R.id.imgQrCode);
        ImageView imgEditQrLink = (ImageView) layout.findViewById(R.id.imgEditQrLink);
        // A blank link skips the image load, so the row keeps whatever its layout shows by
        // default.
        if (!link.trim().isEmpty()) {
            CommonUtils.loadImageWithGlide(imgQrCode, link, mContext);
        }

        imgEditQrLink.setOnClickListener(EditQrCodeClickListener);
        weChatLinksContainer.addView(layout);
        wechatCount++;
    }

    /**
     * Order only affects which container is filled first. Each call adds rows to the current
     * containers, so callers clear the containers and zero the counters beforehand.
     */
    private void chatGroupLink() {
        getWhatsAppLinks();
        getViberLinks();
        getLineLinks();
        getWeChatLinks();
    }

    /**
     * Joins the trimmed, non-blank texts of every row, in row order, with "#:#". For example, rows
     * "a", "  " and " b " give "a#:#b", and an empty container gives "". Every child must contain
     * editTextId, or findViewById returns null and getText throws.
     */
    private String getInputLinkValues(LinearLayout container, int editTextId) {

        int childCount = container.getChildCount();

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < childCount; i++) {
            View v = container.getChildAt(i);
            EditText edtLink = (EditText) v.findViewById(editTextId);

            String link = edtLink.getText().toString().trim();
            if (!link.isEmpty()) {
                // The separator goes only between kept values, so blank rows never produce empty
                // fields or a leading "#:#".
                if (builder.toString().length() > 0) {
                    builder.append("#:#");
                }
                builder.append(link);
            }
        }

        return builder.toString();
    }

    /**
     * Returns true for an empty container too, because the loop never clears the flag. A single
     * non-blank row makes it false.
     */
    private boolean isInputBlank(LinearLayout container, int editTextId) {
        int childCount = container.getChildCount();
        boolean allFieldsBlank = true;

        for (int i = 0; i < childCount; i++) {
            View v = container.getChildAt(i);
            EditText edtLink = (EditText) v.findViewById(editTextId);

            String link = edtLink.getText().toString().trim();
            if (!link.isEmpty())
                allFieldsBlank = false;
        }

        return allFieldsBlank;
    }

    /**
     * Accepts a string that parses as a JSON object or as a JSON array. Callers then parse it as
     * an array, so a stored object passes this check but raises JSONException in the caller, whose
     * catch only logs and adds no row.
     */
    private boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one row per element of a stored JSON array, one row holding the raw text otherwise,
     * and one empty row when nothing is stored. The group therefore always shows at least one
     * input. For example, [{"link":"x"},{"link":"y"}] gives two rows and whatsAppCount 2.
     */
    private void getWhatsAppLinks() {
        String strWhatsChatLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHATSUP_LINK, "");
        if (!strWhatsChatLinks.trim().isEmpty()) {
            if (isJSONValid(strWhatsChatLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strWhatsChatLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString returns "" when an element has no "link" key, which gives an
                        // empty row. A non-object element makes getJSONObject throw, which ends
                        // the loop but keeps the rows already added.
                        String link = jsonArray.getJSONObject(i).optString("link");
                        inflateWhatsChatLinkLayout(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                inflateWhatsChatLinkLayout(strWhatsChatLinks);
            }
        } else {
            inflateWhatsChatLinkLayout(strWhatsChatLinks);
        }
    }

    /**
     * Same three-way choice as getWhatsAppLinks, for the viber container and preference.
     */
    private void getViberLinks() {
        String strViberLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_VIBRE_LINK, "");
        if (!strViberLinks.trim().isEmpty()) {
            if (isJSONValid(strViberLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strViberLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String link = jsonArray.getJSONObject(i).optString("link");
                        inflateViberLinkLayout(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                inflateViberLinkLayout(strViberLinks);
            }
        } else {
            inflateViberLinkLayout(strViberLinks);
        }
    }

    /**
     * Same three-way choice as getWhatsAppLinks, for the line container and preference.
     */
    private void getLineLinks() {
        String strLineLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_LINE_LINK, "");
        if (!strLineLinks.trim().isEmpty()) {
            if (isJSONValid(strLineLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strLineLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String link = jsonArray.getJSONObject(i).optString("link");
                        inflateLineLinkLayout(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                inflateLineLinkLayout(strLineLinks);
            }
        } else {
            inflateLineLinkLayout(strLineLinks);
        }
    }

    /**
     * Same parsing, but each link is an image URL shown in the next fixed QR row. An empty
     * preference still reveals row 1 with an empty URL.
     */
    private void getWeChatLinks() {
        String strWeChatLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, "");
        if (!strWeChatLinks.trim().isEmpty()) {
            if (isJSONValid(strWeChatLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strWeChatLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String link = jsonArray.getJSONObject(i).optString("link");
                        addMoreWechatLink(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                addMoreWechatLink(strWeChatLinks);
            }
        } else {
            addMoreWechatLink(strWeChatLinks);
        }
    }

    /**
     * The count is checked before adding, so a tap at 9 adds the tenth row and only the next tap
     * hides the label. Rows are never removed here, so the count only grows until a reset.
     */
    private void addMoreWhatupLink() {
        if (whatsAppCount == 10) {
            txtWhatsubmitMoreLink.setVisibility(View.GONE);
        } else {
            inflateWhatsChatLinkLayout("");
        }
    }

    private void addMoreLineLink() {
        if (lineCount == 10) {
            txtLineSubmitMoreLink.setVisibility(View.GONE);
        } else {
            inflateLineLinkLayout("");
        }
    }

    private void addMoreVibreLink() {
        if (vibreCount == 10) {
            txtViberSubmitMoreLink.setVisibility(View.GONE);
        } else {
            inflateViberLinkLayout("");
        }

    }

    /**
     * wechatCount picks which hidden fixed row to reveal and load: 0 shows row 1, and 9 shows row
     * 10. At 10 the add label is hidden instead. The counter rises on every call, so from 11 on a
     * call changes nothing on screen.
     */
    private void addMoreWechatLink(String imgUrl) {
        if (wechatCount == 0) {
            wechatChatLink1.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode1, imgUrl, mContext);
        } else if (wechatCount == 1) {
            wechatChatLink2.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode2, imgUrl, mContext);
        } else if (wechatCount == 2) {
            wechatChatLink3.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode3, imgUrl, mContext);
        } else if (wechatCount == 3) {
            wechatChatLink4.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode4, imgUrl, mContext);
        } else if (wechatCount == 4) {
            wechatChatLink5.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode5, imgUrl, mContext);
        } else if (wechatCount == 5) {
            wechatChatLink6.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode6, imgUrl, mContext);
        } else if (wechatCount == 6) {
            wechatChatLink7.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode7, imgUrl, mContext);
        } else if (wechatCount == 7) {
            wechatChatLink8.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode8, imgUrl, mContext);
        } else if (wechatCount == 8) {
            wechatChatLink9.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode9, imgUrl, mContext);
        } else if (wechatCount == 9) {
            wechatChatLink10.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithGlide(imgQrCode10, imgUrl, mContext);
        } else if (wechatCount == 10) {
            txtWechatSubmitMoreLink.setVisibility(View.GONE);
        }

        wechatCount++;
    }

    @Override
    public void onClick(View view) {
        // A helper is built on every click, even for branches that never show a dialog.
        AppDialogHelper appDialogHelper = new AppDialogHelper(mContext, null);
        switch (view.getId()) {
            case R.id.img_iIcon1:
                // Step indexes 0 to 3 follow the four info icons in the order of the groups on
                // screen.
                appDialogHelper.showStepByStepDialog(0);
                break;
            case R.id.txtWhatsubmitMoreLink:
                addMoreWhatupLink();
                break;
            case R.id.img_iIcon2:
                appDialogHelper.showStepByStepDialog(1);
                break;
            case R.id.txtLineSubmitMoreLink:
                addMoreLineLink();
                break;
            case R.id.img_iIcon3:
                appDialogHelper.showStepByStepDialog(2);
                break;
            case R.id.txtViberSubmitMoreLink:
                addMoreVibreLink();
                break;
            case R.id.img_iIcon4:
                appDialogHelper.showStepByStepDialog(3);
                break;
            case R.id.txtWechatSubmitMoreLink:
                addMoreWechatLink("");
                break;
            // Save runs in stages, each gated by saveSuccess or an early return: a check that at
            // least one input exists, per-group URL checks, duplicate checks, a network check and
            // then the upload. The first failing stage shows one snackbar and stops.
            case R.id.btn_save_grp_chat_link:

                boolean saveSuccess = true;

                // These joined strings are validated after splitting and are also sent unchanged
                // as the text fields of the request.
                String whatsAppInputValues = getInputLinkValues(whatsAppLinksContainer, R.id.edtWhatsupLink);
                String viberInputValues = getInputLinkValues(viberLinksContainer, R.id.edtVibreLink);
                String lineInputValues = getInputLinkValues(lineLinksContainer, R.id.edtLineLink);

                Log.e("whatsAppLinksContainer", "whatsAppInputValues ===== " + whatsAppInputValues);
                Log.e("viberLinksContainer", "viberInputValues       ===== " + viberInputValues);
                Log.e("lineLinksContainer", "lineInputValues         ===== " + lineInputValues);

                Log.e("lineLinksContainer", "lineInputValues         ===== " + whatsAppLinksContainer.getChildCount());
                Log.e("lineLinksContainer", "lineInputValues         ===== " + lineLinksContainer.getChildCount());
                Log.e("lineLinksContainer", "lineInputValues         ===== " + viberLinksContainer.getChildCount());

                // Save is refused only when all three containers are blank and
                // isWeChatImagesSelected is false, which is also true when a weChat value is
                // already stored.
                if (isInputBlank(whatsAppLinksContainer, R.id.edtWhatsupLink) &&
                        isInputBlank(lineLinksContainer, R.id.edtLineLink) &&
                        isInputBlank(viberLinksContainer, R.id.edtVibreLink) && !isWeChatImagesSelected()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_one_link), mContext);
                } else {

                    userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");

                    // Splitting "" yields [""], which is why each check loop below skips empty
                    // elements.
                    String[] arrWhatsAppLink = whatsAppInputValues.split("#:#");
                    String[] arrLineLink = lineInputValues.split("#:#");
                    String[] arrViberLink = viberInputValues.split("#:#");

                    for (String link : arrWhatsAppLink) {
                        if (!link.isEmpty() && (link.length() > 0)) {
                            // isURLInValid decides well-formedness, and the domain test is a plain
                            // substring match anywhere in the link. The first bad link in any
                            // group stops validation.
                            if (CommonUtils.isURLInValid(link) || !link.contains("chat.whatsapp.com")) {
                                CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                                saveSuccess = false;
                                break;
                            }
                        }
                    }

                    if (saveSuccess) {
                        for (String link : arrLineLink) {
                            if (!link.isEmpty() && (link.length() > 0)) {
                                if (CommonUtils.isURLInValid(link) || !link.contains("line.me")) {
                                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                                    saveSuccess = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (saveSuccess) {
                        for (String link : arrViberLink) {
                            if (!link.isEmpty() && (link.length() > 0)) {
                                if (CommonUtils.isURLInValid(link) || !link.contains("viber.com")) {
                                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                                    saveSuccess = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (saveSuccess) {
                        // Duplicates are checked only after every URL has passed. These branches
                        // return directly, so the rest of the save path is skipped.
                        if (isContainsDuplicate(arrWhatsAppLink)) {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_duplicate_url_whatsapp), mContext);
                            return;
                        }
                    }

                    if (saveSuccess) {
                        if (isContainsDuplicate(arrLineLink)) {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_duplicate_url_whatsapp), mContext);
                            return;
                        }
                    }

                    if (saveSuccess) {
                        if (isContainsDuplicate(arrViberLink)) {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_duplicate_url_whatsapp), mContext);
                            return;
                        }
                    }

                    // Connectivity is checked last, so validation messages appear even when
                    // offline.
                    if (saveSuccess) {
                        if (CommonUtils.isConnectingToInternet(mContext)) {
                            for (Map.Entry<Integer, File> entry : allQrCodeImages.entrySet()) {
                                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                                if (entry.getValue() != null) {
                                }
                            }
                            callLinkWithProfileApi(userId, whatsAppInputValues, lineInputValues, viberInputValues);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                        }
                    }
                }
                break;

            // imgEditPosition is stored before asking for permission, because the chosen image
            // arrives later in onActivityResult, which reads it to know which row to fill.
            case R.id.imgEditQrLink:
                imgEditPosition = (Integer) view.getTag();
                checkPermission();
                break;
        }
    }

    public boolean isContainsDuplicate(String[] array) {

        for (int j = 0; j < array.length; j++) {
            for (int k = j + 1; k < array.length; k++) {
                if (array[k].toLowerCase().equals(array[j].toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any weChat value is stored, even a whitespace one, since only the length is tested.
     * Otherwise it is true if any slot holds a newly picked file. The map is scanned only when
     * nothing is stored.
     */
    public boolean isWeChatImagesSelected() {
        boolean isQrCodeImageExists = false;

        if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, "").length() > 0)
            isQrCodeImageExists = true;

        if (!isQrCodeImageExists)
            for (Map.Entry<Integer, File> entry : allQrCodeImages.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                if (entry.getValue() != null)
                    isQrCodeImageExists = true;
            }
        return isQrCodeImageExists;
    }

    private void setFonts() {

        btn_save_grp_chat_link.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtChatLinkPostEarn.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtWhatsupLinkPostEarn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtLineLinkPostEarn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtVibreLinkPostEarn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtWeChatLinkPostEarn.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtWhatsubmitMoreLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtLineSubmitMoreLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtViberSubmitMoreLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtWechatSubmitMoreLink.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
    }

    /**
     * Reports unsaved edits by comparing the current non-blank row values with the stored ones,
     * element by element, in order and case-sensitively. Nothing stored and no typed text gives
     * [""] on both sides, so no change. Stored [{"link":"a"}] against one row "a" gives ["a"]
     * twice. Newly picked QR images are not compared.
     */
    public boolean checkUserMakeAnyChanges() {

        String edtWhatsupLink = getInputLinkValues(whatsAppLinksContainer, R.id.edtWhatsupLink);
        String edtLineLink = getInputLinkValues(lineLinksContainer, R.id.edtLineLink);
        String edtVibreLink = getInputLinkValues(viberLinksContainer, R.id.edtVibreLink);

        String[] arrWhatsAppLink = edtWhatsupLink.split("#:#");
        String[] arrLineLink = edtLineLink.split("#:#");
        String[] arrViberLink = edtVibreLink.split("#:#");

        String[] arrSavedWhatsAppLink = getSavedValues(PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHATSUP_LINK, ""));
        String[] arrSavedLineLink = getSavedValues(PreferenceConnector.readString(mContext, PreferenceConnector.USER_LINE_LINK, ""));
        String[] arrSavedViberLink = getSavedValues(PreferenceConnector.readString(mContext, PreferenceConnector.USER_VIBRE_LINK, ""));

        boolean unSaveChangesFound = false;
        if (!Arrays.equals(arrSavedWhatsAppLink, arrWhatsAppLink)) {
            unSaveChangesFound = true;
        }

        if (!Arrays.equals(arrSavedLineLink, arrLineLink)) {
            unSaveChangesFound = true;
        }

        if (!Arrays.equals(arrSavedViberLink, arrViberLink)) {
            unSaveChangesFound = true;
        }

        return unSaveChangesFound;
    }

    /**
     * <h1>onPressBackGroupChatLink</h1>
     * <p>
     * This method works on On Back Press Event
     * </p>
     */
    public void onPressBackGroupChatLink() {
        AppDialogHelper.showChangesNotSaveDialog(mContext, new ChangesNotSavedListener() {
            @Override
            public void onClickSave() {
                Log.e("", "onClickSave ===== ");
                // Runs the whole save path, validation included, as if the button were tapped. No
                // back navigation happens in this branch.
                btn_save_grp_chat_link.performClick();
            }

            @Override
            public void onClickDoNotSave() {
                // The dialog can outlive the fragment's attachment, so the reset and back
                // navigation run only while an activity is present.
                if (getActivity() != null) {
                    // Clearing the containers and zeroing the counters before chatGroupLink makes
                    // the rows rebuild from stored values instead of being appended.
                    // removeAllViews does not touch the ten fixed weChat rows, which keep their
                    // current visibility.
                    whatsAppCount = 0;
                    whatsAppLinksContainer.removeAllViews();
                    lineLinksContainer.removeAllViews();
                    viberLinksContainer.removeAllViews();
                    lineCount = 0;
                    vibreCount = 0;
                    wechatCount = 0;
                    for (int i = 0; i < 10; i++) {
                        allQrCodeImages.put(i, null);
                    }

                    chatGroupLink();

                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Returns stored links in the shape used by checkUserMakeAnyChanges: an array of "link" values
     * for a JSON array, or a one-element array with the raw text otherwise. A JSON object, a parse
     * failure, blank text and plain text all fall through to the single-element case.
     */
    private String[] getSavedValues(String strLinks) {

        String[] arrLinks;
        if (!strLinks.trim().isEmpty()) {
            if (isJSONValid(strLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strLinks);
                    arrLinks = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String link = jsonArray.getJSONObject(i).optString("link");
                        arrLinks[i] = link;
                    }
                    return arrLinks;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        arrLinks = new String[]{strLinks};

        return arrLinks;
    }

    /**
     * Shared by every inflated row. The row must hold the icon and its EditText as siblings under
     * a RelativeLayout, or the casts throw. A link that passes the same checks as save is opened
     * with ACTION_VIEW, and the catch also covers the case where no activity handles the intent.
     */
    View.OnClickListener whatsUpGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String whatsAppGroupLink = ((EditText) ((RelativeLayout) view.getParent()).findViewById(R.id.edtWhatsupLink)).getText().toString().trim();

            if (whatsAppGroupLink.length() == 0) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_whatsapp_group_link), mContext);
            } else if (CommonUtils.isURLInValid(whatsAppGroupLink) || !whatsAppGroupLink.contains("chat.whatsapp.com")) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppGroupLink));
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                }
            }
        }
    };

    /**
     * Same checks and behavior as the whatsApp listener, using the line EditText and the "line.me"
     * substring test.
     */
    View.OnClickListener LineGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String lineAppGroupLink = ((EditText) ((RelativeLayout) view.getParent()).findViewById(R.id.edtLineLink)).getText().toString().trim();

            if (lineAppGroupLink.length() == 0) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_line_group_link), mContext);
            } else if (CommonUtils.isURLInValid(lineAppGroupLink) || !lineAppGroupLink.contains("line.me")) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lineAppGroupLink));
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                }

            }
        }
    };
    /**
     * Same checks and behavior as the whatsApp listener, using the viber EditText and the
     * "viber.com" substring test.
     */
    View.OnClickListener VibreGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String viberAppGroupLink = ((EditText) ((RelativeLayout) view.getParent()).findViewById(R.id.edtVibreLink)).getText().toString().trim();
            if (viberAppGroupLink.length() == 0) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_viber_group_link), mContext);
            } else if (CommonUtils.isURLInValid(viberAppGroupLink) || !viberAppGroupLink.contains("viber.com")) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
            } else {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(viberAppGroupLink));
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                }

            }
        }
    };

    /**
     * Starts the permission and picture flow without setting imgEditPosition, so the result is
     * applied to the row recorded by the last fixed-row edit tap.
     */
    View.OnClickListener EditQrCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkPermission();
        }
    };

    /**
     * The picture dialog opens only when camera, write and read storage permissions are all held.
     * Otherwise they are requested together on API 23 and above. Below API 23, a missing
     * permission leads to neither branch.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showPictureDialog();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, MY_CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results follow the order of the request array: camera, write, read. All three must be
        // granted, and a shorter array, as from an interrupted request, does nothing.
        if (requestCode == MY_CAMERA_PERMISSION_CODE && grantResults.length >= 3) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        showPictureDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // getBitmap throws IOException when the URI cannot be read. That routes to the
                    // "Failed!" toast before the map is changed.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), contentURI);
                    Log.e("imgEditPosition ===== ", String.valueOf(imgEditPosition));
                    File file = new File(CommonUtils.getPath(contentURI, mContext));
                    // The slot key is the row number minus one. For example, tag 3 stores key 2,
                    // which the upload sends as part "wechatfile3".
                    allQrCodeImages.put(imgEditPosition - 1, file);

                    if (imgEditPosition == 1) {
                        CommonUtils.loadImageWithGlide(imgQrCode1, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 2) {
                        CommonUtils.loadImageWithGlide(imgQrCode2, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 3) {
                        CommonUtils.loadImageWithGlide(imgQrCode3, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 4) {
                        CommonUtils.loadImageWithGlide(imgQrCode4, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 5) {
                        CommonUtils.loadImageWithGlide(imgQrCode5, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 6) {
                        CommonUtils.loadImageWithGlide(imgQrCode6, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 7) {
                        CommonUtils.loadImageWithGlide(imgQrCode7, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 8) {
                        CommonUtils.loadImageWithGlide(imgQrCode8, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 9) {
                        CommonUtils.loadImageWithGlide(imgQrCode9, file.getAbsolutePath(), mContext);
                    } else if (imgEditPosition == 10) {
                        CommonUtils.loadImageWithGlide(imgQrCode10, file.getAbsolutePath(), mContext);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) {
            // if the result is capturing Image
            if (resultCode == Activity.RESULT_OK) {
                // The camera app wrote into currentTakePic through EXTRA_OUTPUT. The file is
                // decoded, saved again through getImageUri, and the path of that new Uri is what
                // the slot keeps.
                String real_path = currentTakePic.getAbsolutePath();
                System.out.println("Real Path Of Image " + real_path);
                Log.e("Real Path", "======" + real_path);
                Bitmap bitmap = CommonUtils.decodeFile(currentTakePic);
                Uri selected_camera_uri = CommonUtils.getImageUri(mContext, bitmap);

                File file = new File(CommonUtils.getPath(selected_camera_uri, mContext));
                Log.e("imgEditPosition ===== ", String.valueOf(imgEditPosition));
                allQrCodeImages.put(imgEditPosition - 1, file);

                if (imgEditPosition == 1) {
                    CommonUtils.loadImageWithGlide(imgQrCode1, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 2) {
                    CommonUtils.loadImageWithGlide(imgQrCode2, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 3) {
                    CommonUtils.loadImageWithGlide(imgQrCode3, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 4) {
                    CommonUtils.loadImageWithGlide(imgQrCode4, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 5) {
                    CommonUtils.loadImageWithGlide(imgQrCode5, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 6) {
                    CommonUtils.loadImageWithGlide(imgQrCode6, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 7) {
                    CommonUtils.loadImageWithGlide(imgQrCode7, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 8) {
                    CommonUtils.loadImageWithGlide(imgQrCode8, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 9) {
                    CommonUtils.loadImageWithGlide(imgQrCode9, file.getAbsolutePath(), mContext);
                } else if (imgEditPosition == 10) {
                    CommonUtils.loadImageWithGlide(imgQrCode10, file.getAbsolutePath(), mContext);
                }
            }
        }
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle(getResources().getString(R.string.str_select_qr_code_img));
        // Item order fixes the switch below: index 0 opens the gallery and index 1 the camera.
        String[] pictureDialogItems = {getResources().getString(R.string.str_from_gallery), getResources().getString(R.string.str_from_camera)};
        pictureDialog.setItems(pictureDialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        choosePhotoFromGallary();
                        break;
                    case 1:
                        takePhotoFromCamera();
                        break;
                }
            }
        });
        pictureDialog.show();
    }

    /**
     * Photo choose by gallary for QR code image
     */
    public void choosePhotoFromGallary() {
        // Picks from the shared external image collection. The returned content Uri is resolved to
        // a file path in onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    /**
     * Photo choose by Camera for QR code image
     */
    public void takePhotoFromCamera() {

        // mkdirs is needed because createTempFile fails if the shared folder is missing. Its
        // result is ignored when the folder already exists.
        File sharedFolder = new File(mContext.getFilesDir(), SHARED_FOLDER);
        sharedFolder.mkdirs();
        try {
            count++;
            currentTakePic = File.createTempFile(
                    "melrozo" + count,  /* prefix */
                    ".jpg",         /* suffix */
                    sharedFolder      /* directory */
            );
            currentTakePic.createNewFile();
            System.out.println(currentTakePic.getAbsolutePath());
            // FileProvider.getUriForFile throws IllegalArgumentException unless the authority and
            // folder are set up for the app's provider. The resulting content Uri lets the camera
            // app write into private storage.
            Uri outputFileUri = FileProvider.getUriForFile(mContext, SHARED_PROVIDER_AUTHORITY, currentTakePic);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On API 19 and lower, a file in the public Pictures folder with a file Uri is used
            // instead. currentTakePic is replaced so onActivityResult reads the file the camera
            // actually writes.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                File file;
                dir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath() + "/" + SHARED_FOLDER;
                File picturesFolder = new File(dir);
                picturesFolder.mkdirs();
                String fileName = dir + "/" + String.valueOf(count) + UUID.randomUUID().toString() + "fithomeless.jpg";
                file = new File(fileName);
                currentTakePic = file;
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputFileUri = Uri.fromFile(file);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            startActivityForResult(cameraIntent,
                    CAPTURE_IMAGE_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in customeProgressDialog, which the request
     * callbacks dismiss.
     */
    private void showLoader() {
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void callLinkWithProfileApi(String userId, String whatsupLink, String lineLink, String vibreLink) {
        showLoader();
        // Each text value becomes its own text/plain part. Empty groups are sent as empty strings,
        // not left out.
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody whatsapp = RequestBody.create(MediaType.parse("text/plain"), whatsupLink);
        RequestBody line = RequestBody.create(MediaType.parse("text/plain"), lineLink);
        RequestBody viber = RequestBody.create(MediaType.parse("text/plain"), vibreLink);

        List<MultipartBody.Part> parts = new ArrayList<>();
        // Only slots holding a file become parts, named by key plus one. For example, files in
        // slots 0 and 4 are sent as "wechatfile1" and "wechatfile5".
        for (Map.Entry<Integer, File> entry : allQrCodeImages.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (entry.getValue() != null) {
                File imageFile = entry.getValue();
                RequestBody requestImageFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                parts.add(MultipartBody.Part.createFormData("wechatfile" + (entry.getKey() + 1), imageFile.getName(), requestImageFile));
            }
        }
        Call<JsonArrayResponse<RegisterUserModel>> call = ApiClient.getClient().groupChatLinkWithPicApi(parts, user_id, whatsapp, line, viber);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, where touching views is allowed.
        call.enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                // The loader is dismissed before the activity check, so it closes even if the
                // fragment was detached meanwhile.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                if (response.body() != null) {
                    Log.e("response ===== ", response.body().getRESULT());
                }
                // Only HTTP 200 is handled. Any other code shows the default error.
                if (response.code() == 200) {
                    // Success requires RESULT equal to "YES", ignoring case. The reply must then
                    // hold at least one Data element, because get(0) supplies all four stored
                    // values.
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));

                        // Preferences are written before the rebuild below, because chatGroupLink
                        // reads the rows from them. The stored weChat value is whatever the server
                        // returns after the upload.
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_WHATSUP_LINK, response.body().Data.get(0).getWhatsappGroup());
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_LINE_LINK, response.body().Data.get(0).getLineGroup());
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_VIBRE_LINK, response.body().Data.get(0).getViberGroup());
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_WHECHAT_LINK, response.body().Data.get(0).getWechat());

                        // Same reset as the do-not-save path, which also empties the image map, so
                        // uploaded files are not sent again on the next save.
                        whatsAppCount = 0;
                        whatsAppLinksContainer.removeAllViews();
                        lineLinksContainer.removeAllViews();
                        viberLinksContainer.removeAllViews();
                        lineCount = 0;
                        vibreCount = 0;
                        wechatCount = 0;
                        for (int i = 0; i < 10; i++) {
                            allQrCodeImages.put(i, null);
                        }

                        chatGroupLink();

                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_sucess_chat_error), mContext);
                    } else {
                        // Each known message has its own snackbar. "user_not_exists" also clears
                        // all preferences and replaces this screen with ActSignup.
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("user_not_exists")) {
                            PreferenceConnector.cleanPrefrences(mContext);
                            Intent intent = new Intent(mContext, ActSignup.class);
                            startActivity(intent);
                            getActivity().finish();
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_user_error), mContext);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }
                    }
                } else {
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                // Network and conversion failures both show the generic error. The links and
                // images stay as entered so save can be tried again.
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }
}
