/*
 * Builds a form for a match-pooling ad. The user picks an IM chat app, country, state, category
 * and subcategory from AppDialogHelper list dialogs, types a campaign name, product name and
 * message, and attaches a product photo from the gallery or the camera. On first display, one
 * request loads countries, categories, subcategories and states, and preselects entries whose ids
 * match ones stored in preferences; picking a country or category then refetches the dependent
 * state or subcategory list. Each list is kept twice, as model objects and as display names at the
 * same indexes, and the chosen ids sit in string fields where "" means nothing chosen. Save checks
 * every input in a fixed order and, when all pass, hands the values in a Bundle to
 * FragAdMatchingProfile through ActHome.
 */
package com.melrozo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogActionListener;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.DialogListViewListener;
import com.melrozo.model.GetCategoryCountryModel;
import com.melrozo.model.GetCategoryData;
import com.melrozo.model.GetCountryData;
import com.melrozo.model.GetStateData;
import com.melrozo.model.GetSubCategoryData;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragMatchPoolingAd extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView img_product;
    private Button btn_upload_product_image, btn_save_ad;
    private TextView txt_ad_message_title, txtSpinAdCategory, txtSpinAdImChatApp, txtSpinAdCountry, txtSpinAdState, txt_get_others_to_advertise, txtSpinAdSubCategory;
    private EditText edt_ad_message, edt_campaign_name, edtProductName;
    private Context mContext;
    /**
     * Set true after the first initViews, so listeners, placeholder lists, id resets and the
     * initial network load happen once per fragment instance, even when the view is shown again.
     */
    private boolean mAlreadyLoaded;
    ArrayAdapter<String> adapter_chat, adapter_country, adapter_state, adapter_category, adapter_subcategory;
    private int pos = 0;
    /**
     * Each model list and the String list after it share indexes: the model list holds server
     * objects and the String list holds the names shown in the dialog, so one dialog position
     * picks both a name and an id. Before the first successful load the String lists hold one
     * placeholder while the model lists are empty.
     */
    private ArrayList<GetCountryData> getCountryData = new ArrayList<>();
    private ArrayList<String> getCountrysData = new ArrayList<>();
    private ArrayList<GetStateData> getStateData = new ArrayList<>();
    private ArrayList<String> getStatesData = new ArrayList<>();
    private ArrayList<GetCategoryData> getCategoryData = new ArrayList<>();
    private ArrayList<String> getCategorysData = new ArrayList<>();
    private ArrayList<GetSubCategoryData> getSubCategoryData = new ArrayList<>();
    private ArrayList<String> getSubCategorysData = new ArrayList<>();
    private AppDialogHelper appDialogHelper;
    private CustomeProgressDialog customeProgressDialog;
    private RelativeLayout relative_ad_country, relative_ad_state, relative_ad_category, relative_im_chat_app, relative_ad_subcategory;
    private HorizontalDottedProgress progressBar;
    /**
     * An empty string means nothing is chosen. initViews sets all five to "", and save tests each
     * one. chatId holds the app name itself rather than a server id.
     */
    private String countryId, stateId, categoryId, chatId, subCategoryId;
    /**
     * Distinguishes a gallery result from a camera result (CAPTURE_IMAGE_REQUEST_CODE) in
     * onActivityResult.
     */
    private static final int GALLERY_REQUEST_CODE = 1965;
    Drawable imagFirst;
    private static final String SHARED_FOLDER = "shared";
    /**
     * Must match the authority of the FileProvider declared for the app, and the shared folder
     * must be among that provider's configured paths, or getUriForFile fails.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.melrozo.myfileprovider";
    /**
     * Tags the runtime request for camera and storage permissions so onRequestPermissionsResult
     * can recognise its answer.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 1966;
    /**
     * Target of the current camera capture. It is assigned in takePhotoFromCamera and read when
     * the capture result arrives, so it must keep its value between those two calls.
     */
    private File currentTakePic;
    /**
     * Incremented on every camera launch and used in the temp file prefix, e.g. the third capture
     * uses "profileimg3".
     */
    private int count;
    /**
     * file and filepath are set together by onActivityResult, and save refuses to proceed while
     * either is null.
     */
    private File file;
    private String filepath, dir;
    /**
     * Fixed local list, so the chat app dialog works without network, unlike the other selectors.
     */
    ArrayList<String> getChatsData;

    public FragMatchPoolingAd() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the same rootView, so text and
        // labels the user entered survive when the fragment returns from the back stack.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.frag_match_pooling_ad, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are initialised only once, even when the fragment is shown again.
            if (!mAlreadyLoaded) {
                mContext = getActivity();
                mAlreadyLoaded = true;
                initViews();
            }
        // mContext is set on the first load above, so the toolbar is set every time.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(getResources().getString(R.string.str_match_pooling));
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
        }
    }

    /**
     * Needs mContext set first, because AppDialogHelper, the network check and the preference
     * reads all use it.
     */
    private void initViews() {

        img_product = (ImageView) rootView.findViewById(R.id.img_product);
        btn_upload_product_image = (Button) rootView.findViewById(R.id.btn_upload_product_image);
        btn_save_ad = (Button) rootView.findViewById(R.id.btn_save_ad);
        txt_ad_message_title = (TextView) rootView.findViewById(R.id.txt_ad_message_title);
        edt_campaign_name = (EditText) rootView.findViewById(R.id.edt_campaign_name);
        edt_ad_message = (EditText) rootView.findViewById(R.id.edt_ad_message);
        txtSpinAdImChatApp = (TextView) rootView.findViewById(R.id.txtSpinAdImChatApp);
        txtSpinAdSubCategory = (TextView) rootView.findViewById(R.id.txtSpinAdSubCategory);
        txtSpinAdCategory = (TextView) rootView.findViewById(R.id.txtSpinAdCategory);
        txtSpinAdCountry = (TextView) rootView.findViewById(R.id.txtSpinAdCountry);
        txtSpinAdState = (TextView) rootView.findViewById(R.id.txtSpinAdState);
        relative_im_chat_app = (RelativeLayout) rootView.findViewById(R.id.relative_im_chat_app);
        relative_ad_category = (RelativeLayout) rootView.findViewById(R.id.relative_ad_category);
        relative_ad_subcategory = (RelativeLayout) rootView.findViewById(R.id.relative_ad_subcategory);
        relative_ad_country = (RelativeLayout) rootView.findViewById(R.id.relative_ad_country);
        relative_ad_state = (RelativeLayout) rootView.findViewById(R.id.relative_ad_state);
        txt_get_others_to_advertise = (TextView) rootView.findViewById(R.id.lbl_get_others_to_advertise);
        edtProductName = (EditText) rootView.findViewById(R.id.edtProductName);

        // This fragment is the single click listener for the five selectors and two buttons, and
        // onClick tells them apart by view id.
        btn_upload_product_image.setOnClickListener(this);
        btn_save_ad.setOnClickListener(this);
        relative_ad_country.setOnClickListener(this);
        relative_ad_state.setOnClickListener(this);
        relative_ad_category.setOnClickListener(this);
        relative_ad_subcategory.setOnClickListener(this);
        relative_im_chat_app.setOnClickListener(this);

        // Only the chat app list is filled locally; every other list's real contents come from
        // getCategoryCountryData or the dependent fetches.
        getChatsData = new ArrayList<>();
        getChatsData.add("WhatsApp");
        getChatsData.add("Line");
        getChatsData.add("Viber");
        getChatsData.add("WeChat");

        // A single placeholder gives each dialog something to show. The matching model lists are
        // still empty, so choosing the placeholder returns early in onClick. Loading later
        // replaces these lists entirely and drops the placeholder, which keeps names and models on
        // the same indexes.
        getCountrysData = new ArrayList<>();
        getCountrysData.add(getResources().getString(R.string.str_country));

        getCategorysData = new ArrayList<>();
        getCategorysData.add(getResources().getString(R.string.str_category));

        getStatesData = new ArrayList<>();
        getStatesData.add(getResources().getString(R.string.str_state));

        getSubCategorysData = new ArrayList<>();
        getSubCategorysData.add(getResources().getString(R.string.str_subcategory));


        // Starting from "" keeps the equals("") checks in save free of null.
        countryId = "";
        stateId = "";
        categoryId = "";
        subCategoryId = "";
        chatId = "";

        // Of the listener's callbacks, only the single-button action does anything: it closes that
        // dialog.
        appDialogHelper = new AppDialogHelper(mContext, appDialogActionListener);
        // Keeps the layout's initial drawable from before any photo is chosen.
        imagFirst = img_product.getDrawable();
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // Passes the user's stored country and category ids. initViews is the only caller, so
            // without network the selectors keep their placeholders for this fragment instance.
            getCategoryCountryData(PreferenceConnector.readString(mContext, PreferenceConnector.USER_COUNTRY_ID, ""), PreferenceConnector.readString(mContext, PreferenceConnector.USER_CATEGORY_ID, ""));
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
        }

        //force scroll on edittext
        edt_ad_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the message box has focus, the parent view group is told not to intercept
                // touches, so the multi-line text scrolls itself instead of the surrounding
                // layout.
                if (edt_ad_message.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // A scroll action hands interception back to the parent and consumes the
                        // event.
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false lets the EditText handle the touch normally, including cursor
                // placement and its own scrolling.
                return false;
            }
        });

        // Runs last because it needs every view bound above.
        setFonts();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_im_chat_app:
                // Chat apps need no follow-up fetch; the chosen name becomes both the label and
                // chatId.
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getChatsData, getString(R.string.str_im_chat_app), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int pos) {
                        txtSpinAdImChatApp.setText(getChatsData.get(pos));
                        chatId = getChatsData.get(pos);
                    }
                });
                break;

            case R.id.relative_ad_category:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getCategorysData, getString(R.string.str_category), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int pos) {
                        // An empty model list means categories never loaded and the dialog listed
                        // only the placeholder, so nothing is selected.
                        if (getCategoryData.isEmpty()) return;
                        txtSpinAdCategory.setText(getCategorysData.get(pos));
                        // Clearing subCategoryId and both subcategory lists before the fetch stops
                        // an old subcategory being saved with the new category. The subcategory
                        // label keeps its old text until the fetch succeeds and
                        // setUpSubCategorySpinner resets it. Offline, the lists stay empty, so
                        // subcategory selections return early and save stops at the subcategory
                        // check.
                        initializeSuCategoryList();
                        // Valid because the name at pos was added from the model at pos in the
                        // same loop.
                        categoryId = getCategoryData.get(pos).getCategoryId();
                        if (CommonUtils.isConnectingToInternet(mContext)) {
                            getSubCategoryData(categoryId);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                        }

                    }
                });
                break;

            case R.id.relative_ad_subcategory:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getSubCategorysData, getString(R.string.str_subcategory),
                        new DialogListViewListener() {
                            @Override
                            public void onSelectItem(int pos) {
                                // Empty until a subcategory list has loaded for the current
                                // category.
                                if (getSubCategoryData.isEmpty()) return;
                                txtSpinAdSubCategory.setText(getSubCategorysData.get(pos));
                                subCategoryId = getSubCategoryData.get(pos).getSubcategoryId();
                            }
                        });
                break;

            case R.id.relative_ad_country:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getCountrysData, getString(R.string.str_country), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int pos) {
                        if (getCountryData.isEmpty()) return;
                        txtSpinAdCountry.setText(getCountrysData.get(pos));
                        // Clears stateId and the state lists before countryId changes, so a state
                        // of the previous country cannot be submitted. The state label keeps its
                        // old text until getStateData succeeds.
                        initializeStateList();
                        countryId = getCountryData.get(pos).getId();
                        if (CommonUtils.isConnectingToInternet(mContext)) {
                            getStateData(countryId);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                        }
                    }
                });
                break;

            case R.id.relative_ad_state:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getStatesData, getString(R.string.str_state), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int pos) {
                        // Empty when the state fetch for the chosen country has not succeeded.
                        if (getStateData.isEmpty()) return;
                        txtSpinAdState.setText(getStatesData.get(pos));
                        stateId = getStateData.get(pos).getId();
                    }
                });
                break;

            case R.id.btn_upload_product_image:
                // The photo dialog opens right away only when all three permissions are already
                // granted; otherwise it waits for onRequestPermissionsResult.
                checkPermission();

                break;

            case R.id.btn_save_ad:
                // The first failing check shows its snackbar and stops. The order is campaign
                // name, product name, product word count, chat app, country, state, category,
                // subcategory, message, photo, then a stored product preference.
                String message = edt_ad_message.getText().toString();
                String campaign_name = edt_campaign_name.getText().toString();
                String strProductName = edtProductName.getText().toString();
                if (campaign_name.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireCampaignNameError), mContext);
                } else if (strProductName.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_product_error), mContext);
                } else if (strProductName.trim().split(" ").length > 2) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_valid_product1_error), mContext);
                } else if (chatId.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_im_chat_app), mContext);
                } else if (countryId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_country), mContext);
                } else if (stateId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_state), mContext);
                } else if (categoryId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_category), mContext);
                } else if (subCategoryId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_subcategory), mContext);
                } else if (message.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireAdMessageError), mContext);
                } else if (file == null || filepath == null) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_product_img), mContext);
                } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_PRODUCT1, "").equals("")) {
                    CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_noPrductAvaliableerror), mContext);
                } else {
                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        // The next fragment gets these values only under these keys, so renaming a
                        // key has to be matched where it is read. file_name is only the last path
                        // segment, while filepath is the full path.
                        Bundle args = new Bundle();
                        args.putString("message", message);
                        args.putString("chatId", chatId);
                        args.putString("countryId", countryId);
                        args.putString("stateId", stateId);
                        args.putString("categoryId", categoryId);
                        args.putString("subCategoryId", subCategoryId);
                        args.putString("campaign_name", campaign_name);
                        args.putString("product_name", strProductName);
                        args.putString("file_name", file.getName());
                        args.putString("filepath", filepath);
                        FragAdMatchingProfile fragAdMatchingProfile = new FragAdMatchingProfile();
                        fragAdMatchingProfile.setArguments(args);
                        ((ActHome) mContext).switchContent(fragAdMatchingProfile, "FragAdMatchingProfile");
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }
                break;
        }
    }

    /**
     * Assigns new lists rather than clearing the old ones and resets subCategoryId. It is used by
     * category selection, the combined load and the subcategory fetch.
     */
    private void initializeSuCategoryList() {
        subCategoryId = "";
        getSubCategoryData = new ArrayList<>();
        getSubCategorysData = new ArrayList<>();
    }

    /**
     * Leaves categoryId untouched; the combined load sets it only when a stored preference id
     * matches.
     */
    private void initializeCategoryList() {
        getCategoryData = new ArrayList<>();
        getCategorysData = new ArrayList<>();
    }

    /**
     * Leaves countryId untouched, just as initializeCategoryList leaves categoryId.
     */
    private void initializeCountryList() {
        getCountrysData = new ArrayList<>();
        getCountryData = new ArrayList<>();
    }

    /**
     * Resets stateId along with both lists, so no state id from an earlier list stays selected.
     */
    private void initializeStateList() {
        stateId = "";
        getStateData = new ArrayList<>();
        getStatesData = new ArrayList<>();
    }

    private void setUpSubCategorySpinner() {
        // Puts the placeholder text back after a new list arrives, matching the id already cleared
        // by initializeSuCategoryList.
        txtSpinAdSubCategory.setText(getResources().getString(R.string.str_subcategory));
    }

    private void setUpStateSpinner() {
        // Same reset for the state label after a state list loads.
        txtSpinAdState.setText(getResources().getString(R.string.str_state));
    }

    private void setFonts() {
        // Typefaces come from the DebuverApp singleton, bold for inputs and buttons, regular for
        // the selector labels.
        edt_ad_message.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        edt_campaign_name.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_ad_message_title.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_get_others_to_advertise.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btn_upload_product_image.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        btn_save_ad.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtSpinAdCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinAdCountry.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinAdImChatApp.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinAdSubCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinAdState.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edtProductName.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    /**
     * Fetches countries, categories, subcategories and states in one call. The parameters shadow
     * the countryId and categoryId fields, which is why the fields are written through
     * FragMatchPoolingAd.this below.
     */
    private void getCategoryCountryData(String countryId, String categoryId) {
        showLoader();
        Call<GetCategoryCountryModel> call = ApiClient.getClient().categoryCountryListApi(countryId, categoryId);
        call.enqueue(new Callback<GetCategoryCountryModel>() {
            @Override
            public void onResponse(Call<GetCategoryCountryModel> call, Response<GetCategoryCountryModel> response) {
                // The dialog is dismissed before the attach check, so it closes even when the
                // fragment has left its activity. Past that check getResources and the views are
                // used, and getResources throws when the fragment is detached.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;

                Log.e("response ===== ", new Gson().toJson(response.body()));

                // Only a 200 response is examined; any other code just closes the loader.
                if (response.code() == 200) {

                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                        Log.e("response ===== ", new Gson().toJson(response.body().getCategory()));
                        Log.e("response ===== ", new Gson().toJson(response.body().getCountry()));

                        // Fresh empty lists drop the placeholder, so each name added below sits at
                        // the same index as its model.
                        initializeCountryList();
                        getCountryData.addAll(response.body().getCountry());

                        // This local pos shadows the field. The loop keeps the last match: if the
                        // stored country id equals the id at index 3, pos becomes 3 and that
                        // country becomes the selection; with no match pos stays -1 and countryId
                        // stays "".
                        int pos = -1;

                        for (int i = 0; i < getCountryData.size(); i++) {
                            if (getCountryData.get(i).getId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_COUNTRY_ID, ""))) {
                                pos = i;
                            }
                            getCountrysData.add(getCountryData.get(i).getName());
                        }

                        if (pos != -1) {
                            FragMatchPoolingAd.this.countryId = getCountryData.get(pos).getId();
                            txtSpinAdCountry.setText(getCountryData.get(pos).getName());
                        }
                        // Reset before the next list's search so a country match is not reused for
                        // categories.
                        pos = -1;

                        initializeCategoryList();
                        getCategoryData.addAll(response.body().getCategory());

                        for (int i = 0; i < getCategoryData.size(); i++) {
                            if (getCategoryData.get(i).getCategoryId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_CATEGORY_ID, ""))) {
                                pos = i;
                            }
                            getCategorysData.add(getCategoryData.get(i).getCategoryName());
                        }

                        if (pos != -1) {
                            FragMatchPoolingAd.this.categoryId = getCategoryData.get(pos).getCategoryId();
                            txtSpinAdCategory.setText(getCategoryData.get(pos).getCategoryName());
                        }
                        pos = -1;

                        // Also clears subCategoryId, so only a match with the stored subcategory
                        // id preselects one.
                        initializeSuCategoryList();
                        getSubCategoryData.addAll(response.body().getSubcategorylist());
                        for (int i = 0; i < getSubCategoryData.size(); i++) {
                            if (getSubCategoryData.get(i).getSubcategoryId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_SUBCATEGORY_ID, ""))) {
                                pos = i;
                            }
                            getSubCategorysData.add(getSubCategoryData.get(i).getSubcategoryName());
                        }

                        if (pos != -1) {
                            subCategoryId = getSubCategoryData.get(pos).getSubcategoryId();
                            txtSpinAdSubCategory.setText(getSubCategoryData.get(pos).getSubcategoryName());
                        }
                        pos = -1;

                        // Clears stateId first, so only a match with the stored state id
                        // preselects a state.
                        initializeStateList();
                        getStateData.addAll(response.body().getStatelist());

                        for (int i = 0; i < getStateData.size(); i++) {
                            if (getStateData.get(i).getId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_STATE_ID, ""))) {
                                pos = i;
                            }
                            getStatesData.add(getStateData.get(i).getName());
                        }

                        if (pos != -1) {
                            stateId = getStateData.get(pos).getId();
                            txtSpinAdState.setText(getStateData.get(pos).getName());
                        }

                    } else if (response.body().getMessage().equals("validation_failed")) {
                        // The loader was already dismissed at the top of onResponse; this repeat
                        // only matters if showDismiss tolerates a second call.
                        CommonUtils.showDismiss(mContext, customeProgressDialog);
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    } else if (response.body().getMessage().equals("no_record_found")) {
                        CommonUtils.showDismiss(mContext, customeProgressDialog);
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                    } else {
                        CommonUtils.showDismiss(mContext, customeProgressDialog);
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCategoryCountryModel> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Runs after a country is picked. It replaces both state lists, so the names again align with
     * the models, and resets the label; stateId was already cleared by the selection handler.
     */
    private void getStateData(String countryId) {
        showLoader();
        Call<JsonArrayResponse<GetStateData>> call = ApiClient.getClient().stateListApi(countryId);
        call.enqueue(new Callback<JsonArrayResponse<GetStateData>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<GetStateData>> call, Response<JsonArrayResponse<GetStateData>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;

                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());

                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // Called again here because the list may have changed while the request
                        // ran; it also clears stateId.
                        initializeStateList();
                        getStateData.addAll(response.body().getData());
                        for (int i = 0; i < getStateData.size(); i++) {
                            getStatesData.add(getStateData.get(i).getName());
                        }
                        setUpStateSpinner();

                    } else if (response.body().getMessage().equals("validation_failed")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    } else if (response.body().getMessage().equals("no_record_found")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<GetStateData>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Same pattern as getStateData, for the chosen category's subcategories.
     */
    private void getSubCategoryData(String category_id) {
        showLoader();
        Call<JsonArrayResponse<GetSubCategoryData>> call = ApiClient.getClient().subCategoryListApi(category_id);
        call.enqueue(new Callback<JsonArrayResponse<GetSubCategoryData>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<GetSubCategoryData>> call, Response<JsonArrayResponse<GetSubCategoryData>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;

                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());

                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        initializeSuCategoryList();
                        getSubCategoryData.addAll(response.body().getData());
                        for (int i = 0; i < getSubCategoryData.size(); i++) {
                            // Names are trimmed for display only; subcategory ids are used as
                            // received.
                            getSubCategorysData.add(getSubCategoryData.get(i).getSubcategoryName().trim());
                        }
                        setUpSubCategorySpinner();

                    } else if (response.body().getMessage().equals("validation_failed")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                    } else if (response.body().getMessage().equals("no_record_found")) {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                    } else {
                        CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<GetSubCategoryData>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (getActivity() == null) return;
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Created during construction, before initViews passes it to AppDialogHelper.
     */
    AppDialogActionListener appDialogActionListener = new AppDialogActionListener() {
        @Override
        public void onLogoutYes() {

        }

        @Override
        public void onActionSingleBtnClick() {
            // Closes the single-button dialog shown by AppDialogHelper.
            appDialogHelper.dismissSingleButtonDialog();

        }

        @Override
        public void onActionCloseClick() {

        }

        @Override
        public void onActionAdPostedClick() {

        }

        @Override
        public void onActionAdNotPostedClick() {

        }

        @Override
        public void onActionRejectClick() {

        }

        @Override
        public void onActionSendClick() {

        }

        @Override
        public void onActionChecknPostClick() {

        }

        @Override
        public void onActionDownloadClick() {

        }

        @Override
        public void onActionCopyClick() {

        }

        @Override
        public void onActionHaveYouAdPostedCopyClick() {

        }

        @Override
        public void onActionHaveYouAdPostedDownloadClick() {

        }

        @Override
        public void onGroupChatNotSubmittedActionClick() {

        }
    };

    private void checkPermission() {
        // All three permissions must be granted for the dialog to open directly; any missing one
        // sends the request for all three.
        if ((ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // Runtime permission requests exist only from API 23, and older versions grant these
            // permissions at install, so on those versions this branch only logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_CAMERA_PERMISSION_CODE);
            }
            System.out.println("no");
        } else {
            System.out.println("yes");
            showPictureDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // The length check guards indexes 0 to 2. A cancelled request can arrive with an empty
            // array, and any denial shows nothing, so the user must tap the upload button again.
            if (grantResults.length > 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showPictureDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture leaves file and filepath as they were.
        if (resultCode == Activity.RESULT_CANCELED) return;

        if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // getBitmap throws IOException when the image cannot be read; file and
                    // filepath then keep their previous values and a toast is shown.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), contentURI);
                    img_product.setImageBitmap(bitmap);
                    // file and filepath both come from CommonUtils.getPath for the same Uri, which
                    // is called once per use.
                    file = new File(CommonUtils.getPath(contentURI, mContext));
                    CommonUtils.loadCircleImagewithGlide(img_product, CommonUtils.getPath(contentURI, mContext), mContext);
                    filepath = CommonUtils.getPath(contentURI, mContext);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) {
            // The photo is read from currentTakePic, which must still
            // hold the file created in takePhotoFromCamera.
            if (resultCode == Activity.RESULT_OK) {
                String realPath = currentTakePic.getAbsolutePath();
                System.out.println("Real Path Of Image " + realPath);
                Log.e("Real Path", "======" + realPath);

                // The camera wrote the image to the EXTRA_OUTPUT location, so the photo is decoded
                // from currentTakePic rather than from the result Intent.
                Bitmap bitmap = CommonUtils.decodeFile(currentTakePic);
                // file and filepath are then taken from the Uri returned by
                // CommonUtils.getImageUri, not from currentTakePic.
                Uri selected_camera_uri = CommonUtils.getImageUri(mContext, bitmap);

                img_product.setImageBitmap(bitmap);
                file = new File(CommonUtils.getPath(selected_camera_uri, mContext));
                CommonUtils.loadCircleImagewithGlide(img_product, CommonUtils.getPath(selected_camera_uri, mContext), mContext);
                filepath = CommonUtils.getPath(selected_camera_uri, mContext);

            }
        }
    }

    private void showPictureDialog() {
        // Item 0 opens the gallery and item 1 the camera, matching the switch in the click
        // handler.
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle("Select an action");
        String[] pictureDialogItems = {
                "Select picture from gallery",
                "Select from camera"};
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
        // ACTION_PICK on the external images collection returns the picked image's content Uri in
        // data.getData().
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
    }

    public void takePhotoFromCamera() {
        // The folder sits in the app's internal files directory. mkdirs returns false when it
        // already exists, which is ignored.
        File sharedFolder = new File(mContext.getFilesDir(), SHARED_FOLDER);
        sharedFolder.mkdirs();
        try {
            count++;
            // createTempFile appends random digits and creates an empty file, so the following
            // createNewFile returns false and changes nothing.
            currentTakePic = File.createTempFile("profileimg" + count, ".jpg", sharedFolder);
            currentTakePic.createNewFile();

            System.out.println(currentTakePic.getAbsolutePath());
            // The camera app writes through this content Uri because it cannot write directly to
            // the app's internal storage.
            Uri outputFileUri = FileProvider.getUriForFile(mContext, SHARED_PROVIDER_AUTHORITY, currentTakePic);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // On API 19 and lower a file in the public Pictures/shared folder is used with a plain
            // file Uri instead, e.g. count 2 gives ".../shared/2<random UUID>profile.jpg". The
            // temp file made above stays behind in the internal folder.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                dir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                        + "/shared";
                File picturesFolder = new File(dir);
                picturesFolder.mkdirs();
                String fileName = dir + "/" + count + UUID.randomUUID().toString() + "profile.jpg";
                currentTakePic = new File(fileName);
                try {
                    currentTakePic.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputFileUri = Uri.fromFile(currentTakePic);
            }

            // With EXTRA_OUTPUT set, the camera app stores the full image at this Uri.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showLoader() {
        // Each call builds a new dialog and replaces customeProgressDialog, so a callback
        // dismisses whichever dialog the field holds when it runs.
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }

}
