/*
 * Lets the user view, edit and upload group chat invite links for WhatsApp, Line and Viber, plus a
 * WeChat QR code image. Stored values are read from PreferenceConnector as JSON arrays, and the
 * first element's "link" fills the edit fields and the QR image view. When the user saves, each
 * link is checked for URL form and a host substring, and callLinkWithProfileApi then sends
 * everything as one multipart request, with an optional image part. The image comes from the chain
 * checkPermission, showPictureDialog, startActivityForResult, onActivityResult, which sets the
 * shared field file; a successful save writes the server's values back to preferences and clears
 * file. checkUserMakeAnyChanges and onPressBackGroupChatLink compare the screen with the stored
 * values before the user leaves.
 */
package com.melrozo.fragment;

import android.Manifest;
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
import java.util.List;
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

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

/**
 * Serves as the click listener for every view that initViews wires up, and onClick tells them
 * apart by view id.
 */
public class FragGroupChatLink extends Fragment implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    /**
     * Set to true on the first onActivityCreated, and nothing in this class sets it back to false.
     */
    private boolean mAlreadyLoaded = false;
    private ImageView img_qr_code;
    private ImageView img_edit_qr_link;
    private TextView txt_chat_link;
    private TextView txt_whatsup_link;
    private TextView txt_line_link;
    private TextView txt_wechat_link;
    private TextView txt_vibre_link;
    private EditText edt_whatsup_link;
    private EditText edt_line_link;
    private EditText edt_vibre_link;
    private Button btn_save_grp_chat_link;
    /**
     * Info icons; each one opens the step-by-step dialog at index 0 to 3 in the same order.
     */
    private ImageView imgSteps1, imgSteps2, imgSteps3, imgSteps4;


    /**
     * Icons that open the link typed in the matching edit field, but only after it passes the same
     * checks used on save.
     */
    private ImageView groupWhatsAppLink;
    private ImageView groupViberLink;
    private ImageView groupLineLink;

    // code for Gallery
    private static final int GALLERY_REQUEST_CODE = 1965;

    // Code for Camera
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 1966;

    // Media Permission Code
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    /**
     * takePhotoFromCamera resolves the camera output file through this authority;
     * FileProvider.getUriForFile throws if no provider with this authority is registered for the
     * app.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.melrozo.myfileprovider";

    // FileProvider location
    private static final String SHARED_FOLDER = "shared";

    /**
     * A new dialog is created on every showLoader call, and it is dismissed in both Retrofit
     * callbacks.
     */
    private CustomeProgressDialog customeProgressDialog;

    /**
     * The dotted indicator inside the loader dialog; showLoader makes it visible.
     */
    private HorizontalDottedProgress progressBar;

    /**
     * Read from preferences on each save tap, or an empty string if none is stored.
     */
    private String userId;
    /**
     * Filled from the trimmed edit fields on each save tap and then passed unchanged to the upload
     * call.
     */
    private String whatsupLink;
    private String lineLink;
    private String vibreLink;

    /**
     * The picked or captured QR image that has not yet been uploaded. While it is non-null, the
     * image is treated as a pending change. It is sent as "wechatfile1" and is set back to null
     * after a successful save or when the user discards changes.
     */
    private File file;

    /**
     * The file handed to the camera app as its output target; onActivityResult reads the captured
     * photo from it.
     */
    private File currentTakePic;

    /**
     * Incremented before each camera launch so the temp file prefix changes each time; the second
     * capture, for example, uses the prefix "fithomeless2".
     */
    private int count;
    private int pos = 0;
    /**
     * Assigned only on the API 19 and older camera path, where it holds the public Pictures folder
     * plus SHARED_FOLDER.
     */
    private String dir;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * exist and stay empty.
     */
    public FragGroupChatLink() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call and returns the same view afterwards, so the bound
        // fields and their typed text carry over when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_grp_chat_link, container, false);
        }
        return rootView;
    }

    /**
     * Runs initViews once per instance, then sets up the toolbar on every call. The host must be
     * an ActHome, or the casts throw ClassCastException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mAlreadyLoaded keeps setup to once per fragment instance, so the fields are not
        // refilled from preferences on top of user edits.
            if (!mAlreadyLoaded) {
                // Must be assigned before initViews, because the preference reads and image loads
                // in initViews use mContext.
                mContext = getActivity();
                mAlreadyLoaded = true;
                initViews();

            }
        // This is outside the once-only block, so the toolbar header and icons are restored each
        // time the fragment comes back.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_grp_chat_invite_link));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }


    /**
     * Requires rootView to be inflated and mContext to be set. After binding the views and
     * listeners, it fills the three link fields from preferences and loads the stored QR image
     * into img_qr_code.
     */
    private void initViews() {
        img_qr_code = (ImageView) rootView.findViewById(R.id.img_qr_code);
        img_edit_qr_link = (ImageView) rootView.findViewById(R.id.img_edit_qr_link);
        txt_chat_link = (TextView) rootView.findViewById(R.id.txt_chat_link);
        txt_whatsup_link = (TextView) rootView.findViewById(R.id.txt_whatsup_link);
        txt_line_link = (TextView) rootView.findViewById(R.id.txt_line_link);
        txt_vibre_link = (TextView) rootView.findViewById(R.id.txt_vibre_link);
        txt_wechat_link = (TextView) rootView.findViewById(R.id.txt_wechat_link);
        edt_whatsup_link = (EditText) rootView.findViewById(R.id.edt_whatsup_link);
        edt_line_link = (EditText) rootView.findViewById(R.id.edt_line_link);
        edt_vibre_link = (EditText) rootView.findViewById(R.id.edt_vibre_link);
        btn_save_grp_chat_link = (Button) rootView.findViewById(R.id.btn_save_grp_chat_link);
        groupWhatsAppLink = (ImageView) rootView.findViewById(R.id.GroupWhatsApp_img_more_info_main);
        groupLineLink = (ImageView) rootView.findViewById(R.id.GroupLine_img_more_info_main);
        groupViberLink = (ImageView) rootView.findViewById(R.id.GroupViber_img_more_info_main);

        imgSteps1 = (ImageView) rootView.findViewById(R.id.img_iIcon1);
        imgSteps2 = (ImageView) rootView.findViewById(R.id.img_iIcon2);
        imgSteps3 = (ImageView) rootView.findViewById(R.id.img_iIcon3);
        imgSteps4 = (ImageView) rootView.findViewById(R.id.img_iIcon4);

        groupViberLink.setOnClickListener(this);
        groupWhatsAppLink.setOnClickListener(this);
        groupLineLink.setOnClickListener(this);

        imgSteps1.setOnClickListener(this);
        imgSteps2.setOnClickListener(this);
        imgSteps3.setOnClickListener(this);
        imgSteps4.setOnClickListener(this);

        // Passing true makes each getter write the stored link into its field; the return values
        // are not needed here.
        getWhatsAppLinks(true);
        getLineLinks(true);
        getViberLinks(true);
        getWeChatLinks();
        img_edit_qr_link.setOnClickListener(this);
        img_qr_code.setOnClickListener(this);
        btn_save_grp_chat_link.setOnClickListener(this);

        setFonts();

    }

    @Override
    public void onClick(View view) {

        // A new helper is built on every tap and is only used by the dialog branches.
        AppDialogHelper appDialogHelper = new AppDialogHelper(mContext, null);

        switch (view.getId()) {
            case R.id.img_iIcon1:
                appDialogHelper.showStepByStepDialog(0);
                break;

            case R.id.img_iIcon2:
                appDialogHelper.showStepByStepDialog(1);
                break;

            case R.id.img_iIcon3:
                appDialogHelper.showStepByStepDialog(2);
                break;

            case R.id.img_iIcon4:
                appDialogHelper.showStepByStepDialog(3);
                break;

            case R.id.btn_save_grp_chat_link:

                // userId falls back to an empty string when no user id is stored.
                userId = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");

                whatsupLink = edt_whatsup_link.getText().toString().trim();
                lineLink = edt_line_link.getText().toString().trim();
                vibreLink = edt_vibre_link.getText().toString().trim();

                // For a "Free" membership, at least one link or a QR image is required. For any
                // other stored value, including an empty one, an all-empty save goes ahead and
                // sends three empty strings.
                if ((PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free"))
                        && whatsupLink.trim().isEmpty()
                        && lineLink.trim().isEmpty()
                        && vibreLink.trim().isEmpty()
                        && img_qr_code.getDrawable() == null) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_one_link), mContext);
                    break;
                }

                boolean saveSuccess = true;
                if (whatsupLink.length() > 0 && (CommonUtils.isURLInValid(whatsupLink) || !whatsupLink.contains("chat.whatsapp.com"))) {

                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    saveSuccess = false;
                }
                if (lineLink.length() > 0 && (CommonUtils.isURLInValid(lineLink) || !lineLink.contains("line.me"))) {

                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    saveSuccess = false;
                }

                if (vibreLink.length() > 0 && (CommonUtils.isURLInValid(vibreLink) || !vibreLink.contains("viber.com"))) {

                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    saveSuccess = false;
                }

                // The upload starts only when every non-empty link passed and a network connection
                // is reported.
                if(saveSuccess) {

                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        callLinkWithProfileApi(userId, whatsupLink, lineLink, vibreLink);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }
                break;

            // An empty field shows a prompt to enter the link, and a malformed one shows the
            // invalid-URL snackbar; otherwise the link opens with ACTION_VIEW.
            case R.id.GroupWhatsApp_img_more_info_main:
                String whatsAppGroupLink = edt_whatsup_link.getText().toString().trim();
                if (whatsAppGroupLink.length() == 0) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_whatsapp_group_link), mContext);
                    break;
                }

                if(CommonUtils.isURLInValid(whatsAppGroupLink) || !whatsAppGroupLink.contains("chat.whatsapp.com")){
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    break;
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsAppGroupLink));
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the URI; the catch turns that into the invalid-URL snackbar instead of a crash.
                try {
                    startActivity(browserIntent);
                } catch (Exception ex) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    break;
                }
                break;

            // Same flow as the WhatsApp icon, except that the host substring required is
            // "line.me".
            case R.id.GroupLine_img_more_info_main:
                String lineAppGroupLink = edt_line_link.getText().toString().trim();
                if (lineAppGroupLink.length() == 0) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_line_group_link), mContext);
                    break;
                }

                if(CommonUtils.isURLInValid(lineAppGroupLink) || !lineAppGroupLink.contains("line.me")){
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    break;
                }

                Intent browserLineIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lineAppGroupLink));
                try {
                    startActivity(browserLineIntent);
                } catch (Exception ex) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    break;
                }
                break;

            // Same flow again with "viber.com"; the field is re-read for the emptiness check and
            // the Intent, but it holds the same text as viberAppGroupLink.
            case R.id.GroupViber_img_more_info_main:
                String viberAppGroupLink = edt_vibre_link.getText().toString().trim();
                if (edt_vibre_link.getText().toString().trim().length() == 0) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_viber_group_link), mContext);
                    break;
                }

                if(CommonUtils.isURLInValid(viberAppGroupLink) || !viberAppGroupLink.contains("viber.com")){
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    break;
                }

                Intent browserViberIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(edt_vibre_link.getText().toString().trim()));
                try {
                    startActivity(browserViberIntent);
                } catch (Exception ex) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_invalid_url), mContext);
                    break;
                }

                break;

            // Three cases, checked in order. If an unsaved local image exists, its path is shown.
            // Otherwise a stored WeChat value is shown, and getWeChatLinks also reloads it into
            // img_qr_code. With neither, tapping starts the image-picking flow.
            case R.id.img_qr_code:
                if (file != null) {
                    appDialogHelper.showQRCode(file.getAbsolutePath());
                } else {
                    if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, "").length() != 0) {
                        appDialogHelper.showQRCode(getWeChatLinks());
                    } else  {
                        checkPermission();
                    }

                } break;

            // The edit icon always starts the picking flow, even when an image is already set, so
            // a new pick replaces file.
            case R.id.img_edit_qr_link:
                checkPermission();
                break;
        }
    }


// get All ready saved whatsup links

    private String getWhatsAppLinks(boolean isSetEditText) {
        String strWhatsChatLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHATSUP_LINK, "");
        String whatsappLink = "";
        if (!strWhatsChatLinks.trim().isEmpty()) {

            if (isJSONValid(strWhatsChatLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strWhatsChatLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        whatsappLink = jsonobject.optString("link");
                        if (isSetEditText) {
                            edt_whatsup_link.setText(jsonobject.optString("link"));
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return whatsappLink;
    }

    // get All ready saved viber links

    private String getViberLinks(boolean isSetEditText) {
        // Same parsing rules as getWhatsAppLinks, applied to the stored Viber value and
        // edt_vibre_link.
        String strViberLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_VIBRE_LINK, "");

        String viberLink = "";
        if (!strViberLinks.trim().isEmpty()) {

            if (isJSONValid(strViberLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strViberLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        viberLink = jsonobject.optString("link");
                        if (isSetEditText) {
                            edt_vibre_link.setText(jsonobject.optString("link"));
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return viberLink;
    }

    // get All ready saved line links

    private String getLineLinks(boolean isSetEditText) {
        // Same parsing rules as getWhatsAppLinks, applied to the stored Line value and
        // edt_line_link.
        String strLineLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_LINE_LINK, "");

        String lineLink = "";
        if (!strLineLinks.trim().isEmpty()) {

            if (isJSONValid(strLineLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strLineLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        lineLink = jsonobject.optString("link");
                        if (isSetEditText) {
                            edt_line_link.setText(jsonobject.optString("link"));
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return lineLink;
    }

    /**
     * The first "link" here is an image location rather than a chat link. Every call loads it into
     * img_qr_code, which happens from initViews, from a QR tap and from a discard, as well as
     * returning it for showQRCode.
     */
    private String getWeChatLinks() {
        String strWeChatLinks = PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, "");

        String wechatLink = "";
        if (!strWeChatLinks.trim().isEmpty()) {
            if (isJSONValid(strWeChatLinks)) {
                try {
                    JSONArray jsonArray = new JSONArray(strWeChatLinks);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        wechatLink = jsonobject.optString("link");
                        CommonUtils.loadImageWithGlide(img_qr_code,jsonobject.optString("link"),mContext);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return wechatLink;
    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array. For example,
     * "abc" gives false, while "{}" and "[]" both give true.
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
     * Needs the views bound by initViews: the button and headers use the bold face, and the hint
     * text and edit fields use the regular face.
     */
    private void setFonts() {
        btn_save_grp_chat_link.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_chat_link.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_whatsup_link.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_line_link.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_vibre_link.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_wechat_link.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        edt_whatsup_link.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_line_link.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_vibre_link.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    /**
     * Compares the raw, untrimmed field text with the first stored link of each kind, and any
     * pending image also counts as a change. For example, if nothing is stored and the WhatsApp
     * field holds a single space, the comparison " " versus "" returns true.
     */
    public boolean checkUserMakeAnyChanges() {

        String edtWhatsupLink = edt_whatsup_link.getText().toString();
        String edtLineLink = edt_line_link.getText().toString();
        String edtVibreLink = edt_vibre_link.getText().toString();
        boolean unSaveChangesFound = false;
        if (!edtWhatsupLink.equals(getWhatsAppLinks(false))) {
            unSaveChangesFound = true;

        }
        if (!edtLineLink.equals(getLineLinks(false))) {
            unSaveChangesFound = true;
        }

        if (!edtVibreLink.equals(getViberLinks(false))) {
            unSaveChangesFound = true;

        }

        if (file != null) {
            unSaveChangesFound = true;
        }

        return unSaveChangesFound;
    }


    /**
     * Opens the gallery or camera dialog only when none of the three permissions is denied.
     * Otherwise, on API 23 and above, all three are requested together, and the answer arrives in
     * onRequestPermissionsResult. Below API 23 nothing is requested, since permissions are granted
     * at install there.
     */
    private void checkPermission() {

        // Checking camera permission requested for camera or not if it is requested then working ok
        // otherwise the app will ask for permission

        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            showPictureDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, MY_CAMERA_PERMISSION_CODE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // Proceeds only when all three results are granted, in the order they were requested;
            // any single denial leaves the screen as it was.
            if (grantResults.length > 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                // Call camera or Gallery here
                showPictureDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture leaves file and the preview unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // getting Image from Gallary

        if (requestCode == GALLERY_REQUEST_CODE) {
            // The bitmap is shown right away, then file is set from the resolved path, and the
            // image is reloaded from that path. If getBitmap throws IOException, file is never
            // assigned and a toast is shown.
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), contentURI);
                    img_qr_code.setImageBitmap(bitmap);
                    file = new File(CommonUtils.getPath(contentURI, mContext));
                    CommonUtils.loadImageWithGlide(img_qr_code,CommonUtils.getPath(contentURI, mContext), mContext );


                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /// Getting Image from camera

        else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            String realPath = currentTakePic.getAbsolutePath();
            System.out.println("Real Path Of Image " + realPath);
            Log.e("Real Path", "======" + realPath);
            Bitmap bitmap = CommonUtils.decodeFile(currentTakePic);
            Uri selected_camera_uri = CommonUtils.getImageUri(mContext, bitmap);
            img_qr_code.setImageBitmap(bitmap);
            file = new File(CommonUtils.getPath(selected_camera_uri, mContext));
            CommonUtils.loadImageWithGlide(img_qr_code, CommonUtils.getPath(selected_camera_uri, mContext),mContext );
        }

    }

    // Alert dialog For Gallery and Camera

    private void showPictureDialog() {
        // The order of the items fixes the value of which: 0 opens the gallery and 1 opens the
        // camera.
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle(getResources().getString(R.string.str_select_qr_code_img));
        String[] pictureDialogItems = {
                getResources().getString(R.string.str_from_gallery),
                getResources().getString(R.string.str_from_camera)
        };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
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

    public void choosePhotoFromGallary() {
        // Picks from external image storage; the result comes back in onActivityResult under
        // GALLERY_REQUEST_CODE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
               android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    public void takePhotoFromCamera() {
        // The output file lives in the app's files folder under SHARED_FOLDER, so the camera app
        // can only reach it through the FileProvider Uri. An IOException here is logged, and the
        // camera is not started.
        File sharedFolder = new File(mContext.getFilesDir(), SHARED_FOLDER);
        sharedFolder.mkdirs();
        try {
            count++;
            currentTakePic = File.createTempFile("fithomeless" + count, ".jpg", sharedFolder);
            // createTempFile has already created the file, so on this path createNewFile returns
            // false and changes nothing.
            currentTakePic.createNewFile();
            System.out.println(currentTakePic.getAbsolutePath());
            // Here we are  getting the file uri using fileProvider
            Uri outputFileUri = FileProvider.getUriForFile(mContext, SHARED_PROVIDER_AUTHORITY, currentTakePic);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // On API 19 and older, the target becomes a new file in the public Pictures folder,
            // named dir + "/" + count + a random UUID + "fithomeless.jpg", and the camera gets a
            // plain file Uri to it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + SHARED_FOLDER;
                File picturesFolder = new File(dir);
                picturesFolder.mkdirs();
                String fileName = dir + "/" + count + UUID.randomUUID().toString() + "fithomeless.jpg";
                currentTakePic = new File(fileName);
                try {
                    currentTakePic.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Older devices get a plain file uri
                outputFileUri = Uri.fromFile(currentTakePic);
            }

            // With EXTRA_OUTPUT set, the camera writes the full image to that Uri, and
            // onActivityResult reads it from currentTakePic.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST_CODE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Call Api for Whatsup,line and vibre link
    // Parameter :-
    //1. User Id.
    //2. Whatsapp group.
    //3. Line group.
    //4. Viber group.
    //5. Wechat file

    private void callLinkWithProfileApi(String userId, String whatsupLink, String lineLink, String vibreLink) {
        // The loader is shown before the request is queued. Each of the four values goes as a
        // text/plain part, and the image part "wechatfile1" is added only when file is non-null,
        // so otherwise parts is empty. Retrofit on Android runs the callbacks on the main thread,
        // which lets them touch views and show snackbars.
        showLoader();

        RequestBody user_id =
                RequestBody.create(
                        MediaType.parse("text/plain"), userId);

        RequestBody whatsapp =
                RequestBody.create(
                        MediaType.parse("text/plain"), whatsupLink);

        RequestBody line =
                RequestBody.create(
                        MediaType.parse("text/plain"), lineLink);

        RequestBody viber =
                RequestBody.create(
                        MediaType.parse("text/plain"), vibreLink);

        List<MultipartBody.Part> parts = new ArrayList<>();

        if (file != null) {
            RequestBody requestImageFile = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("wechatfile1", file.getName(), requestImageFile));
        }
        // enqueue sends the request in the background, so the method returns before any response
        // arrives.
        Call<JsonArrayResponse<RegisterUserModel>> call = ApiClient.getClient().groupChatLinkWithPicApi(parts, user_id, whatsapp, line, viber);
        call.enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                // The loader is dismissed before any other handling, so every response closes it.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (response.body() != null) {
                    Log.e("response ===== ", response.body().getRESULT());
                }
                // Only HTTP 200 is handled further; any other status code just closes the loader.
                // On "YES", the first returned record overwrites all four stored values, and the
                // next getter calls parse whatever those fields now hold.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_WHATSUP_LINK, response.body().Data.get(0).getWhatsappGroup());
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_LINE_LINK, response.body().Data.get(0).getLineGroup());
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_VIBRE_LINK, response.body().Data.get(0).getViberGroup());
                        PreferenceConnector.writeString(mContext, PreferenceConnector.USER_WHECHAT_LINK, response.body().Data.get(0).getWechat());
                        // Clearing file means a later checkUserMakeAnyChanges no longer reports
                        // the uploaded image as unsaved.
                        file = null;
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_sucess_chat_error), mContext);
                    } else if (response.body().getMessage().equals("validation_failed")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    } else if (response.body().getMessage().equals("user_not_exists")) {
                        // For "user_not_exists", the stored preferences are wiped, the signup
                        // screen is opened and the host activity is finished.
                        PreferenceConnector.cleanPrefrences(mContext);
                        Intent intent = new Intent(mContext, ActSignup.class);
                        startActivity(intent);
                        getActivity().finish();
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_user_error), mContext);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<RegisterUserModel>> call, Throwable t) {
                // Called when the request could not be completed or its response could not be
                // converted; both paths close the loader and show the default error.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Builds a new dialog on each call. The custom_progess_dialog layout must contain the
     * progressBar id, or setVisibility fails on a null reference.
     */
    private void showLoader() {
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Save runs the same onClick save branch through performClick, including its validation, and
     * the user stays on the screen. Don't save discards the edits and the pending image, reloads
     * the stored values and then passes the back press to the host.
     */
    public void onPressBackGroupChatLink() {

        AppDialogHelper.showChangesNotSaveDialog(mContext, new ChangesNotSavedListener() {
            @Override
            public void onClickSave() {
                btn_save_grp_chat_link.performClick();
            }

            @Override
            public void onClickDoNotSave() {
                // The fields are cleared first because the getters only write text when a stored
                // link exists; without this, an edit would survive when nothing is stored.
                edt_whatsup_link.setText("");
                edt_line_link.setText("");
                edt_vibre_link.setText("");
                file = null;
                getWhatsAppLinks(true);
                getLineLinks(true);
                getViberLinks(true);
                getWeChatLinks();
                getActivity().onBackPressed();
            }
        });
    }
}
