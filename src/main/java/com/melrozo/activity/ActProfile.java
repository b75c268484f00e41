/*
 * Shows and edits the signed-in user's profile, then sends the changes to the server. The form is
 * filled from values stored through PreferenceConnector, while one request loads the country,
 * state, category and subcategory lists and preselects the stored ids. Picking a country or a
 * category clears the state or subcategory list that depends on it and fetches it again. The
 * selected ids and the picked picture file are shared fields: validation in onClick,
 * checkUserMakeAnyChanges before leaving, and the two update calls all read them. Whether a
 * picture file is set decides between a plain update and a multipart upload; a successful update
 * stores the returned user and opens phone verification or home.
 */
package com.melrozo.activity;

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
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.HorizontalDottedProgress;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.listeners.DialogListViewListener;
import com.melrozo.model.GetCategoryCountryModel;
import com.melrozo.model.GetCategoryData;
import com.melrozo.model.GetCountryData;
import com.melrozo.model.GetStateData;
import com.melrozo.model.GetSubCategoryData;
import com.melrozo.model.RegisterUserModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick method serves every view registered in initViews and dispatches on the view id. The
 * membership icon is registered only when the user type is not Post_earn, so its case can run only
 * for other user types.
 */
public class ActProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Subfolder of the app's internal files directory where camera capture files are created.
     */
    private static final String SHARED_FOLDER = "shared";
    /**
     * Must equal the FileProvider authority declared for the app, or getUriForFile in
     * takePhotoFromCamera cannot build a content Uri for the capture file.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.melrozo.myfileprovider";
    /**
     * onActivityResult tells camera results from gallery results by this code and
     * GALLERY_REQUEST_CODE, so the two values must differ.
     */
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 1966;
    /**
     * Matched in onRequestPermissionsResult to recognise the combined camera and storage request
     * made by checkPermission.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int GALLERY_REQUEST_CODE = 1965;
    /**
     * Set to this activity in onCreate before initViews runs; every preference read, network check
     * and dialog uses it.
     */
    private Context mContext;
    private TextView btn_save, txt_free_membership, txt_match_pool_ad_pr_day;
    private HorizontalDottedProgress progressBar;
    private LinearLayout layout_back;
    private TextView txt_title, txt_username, txt_personal, txt_membership, txt_business, txt_payout, txt_chat_app_installed;
    private EditText edt_name, edt_mobile_number, edt_main_product_1, edt_main_product_2, edt_paypal_email;
    private ImageView imgMemberShipUpgradIcon;
    private ImageView img_edit, img_user_profile, img_membership, img_bussiness, img_payout, img_whatsapp, img_wechat, img_line, img_vibre, img_edit_profile_image;
    private Spinner spin_category;
    private CustomeProgressDialog customeProgressDialog;
    private RelativeLayout relative_country, relative_state, relative_subcategory, relative_category;
    private TextView txtSpinCountry, txtSpinState, txtSpinSubCategory, txtSpinCategory;
    /**
     * Hold the ids currently selected in the four pickers, with an empty string meaning nothing
     * selected. Save refuses to send while any of them is empty, and checkUserMakeAnyChanges
     * compares each one with its stored preference.
     */
    private String countryId, stateId, categoryId, subCategoryId;
    /**
     * Model list for countries. Its index i matches index i of getCountrysData once server data
     * has arrived, so a position returned by the search dialog indexes both lists; the same
     * pairing holds for the state, category and subcategory list pairs below.
     */
    private ArrayList<GetCountryData> getCountryData = new ArrayList<>();
    private ArrayList<String> getCountrysData = new ArrayList<>();
    private ArrayList<GetStateData> getStateData = new ArrayList<>();
    private ArrayList<String> getStatesData = new ArrayList<>();
    private ArrayAdapter<String> adapter_state, adapter_country, adapter_category, adapter_subcategory;
    private ArrayList<GetCategoryData> getCategoryData = new ArrayList<>();
    private ArrayList<String> getCategorysData = new ArrayList<>();
    private ArrayList<GetSubCategoryData> getSubCategoryData = new ArrayList<>();
    private ArrayList<String> getSubCategorysData = new ArrayList<>();
    /**
     * Picture chosen from the gallery or camera; null until a pick succeeds. When it is non-null,
     * save uses the multipart upload and the screen counts as changed. It is set back to null only
     * after a successful multipart update.
     */
    private File file;
    /**
     * Incremented on every camera launch so each capture file name gets a different prefix, for
     * example debuver_android1 and then debuver_android2.
     */
    private int count = 0;
    private String dir;
    private int allowToSelectCountryCnt = 0;
    /**
     * Set in initViews from the user_type extra or the stored type. The value Post_earn changes
     * the header texts, disables both product fields and skips the word limit on product 1; the
     * value is also sent with both update requests.
     */
    private String userType = "";
    /**
     * Target file the camera app writes into. It is saved in onSaveInstanceState and restored in
     * onCreate because the activity can be recreated while the camera is in front, and the capture
     * branch of onActivityResult reads it.
     */
    private File currentTakePic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        mContext = this;
        // The path is restored before initViews so that a capture result delivered after
        // recreation still finds the file it was written to.
        if (savedInstanceState != null && savedInstanceState.getString("currentTakePic") != null) {
            currentTakePic = new File(savedInstanceState.getString("currentTakePic"));
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only set once a capture has been started, so nothing is stored for the gallery path or
        // for a fresh screen.
        if (currentTakePic != null) {
            outState.putString("currentTakePic", currentTakePic.getAbsolutePath());
        }
    }

    /**
     * Binds the views, registers the click listeners, fills the form from stored preferences and
     * chooses the membership texts. The list request starts before the id fields are reset to
     * empty; Retrofit delivers its callback on the main thread after this method returns, so these
     * resets cannot overwrite the preselection it makes.
     */
    public void initViews() {

        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        btn_save = (TextView) findViewById(R.id.btn_save);
        txt_free_membership = (TextView) findViewById(R.id.txt_free_membership);
        txt_match_pool_ad_pr_day = (TextView) findViewById(R.id.txt_match_pool_ad_pr_day);
        txt_title = (TextView) findViewById(R.id.txt_header_title);
        txt_username = (TextView) findViewById(R.id.lbl_username);
        txt_personal = (TextView) findViewById(R.id.lbl_personal);
        txt_membership = (TextView) findViewById(R.id.lbl_membership);
        txt_business = (TextView) findViewById(R.id.lbl_business);
        txt_payout = (TextView) findViewById(R.id.lbl_payout);
        txt_chat_app_installed = (TextView) findViewById(R.id.lbl_chat_app_installed);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile_number = (EditText) findViewById(R.id.edt_mobile_number);
        edt_main_product_1 = (EditText) findViewById(R.id.edt_main_product_1);
        edt_main_product_2 = (EditText) findViewById(R.id.edt_main_product_2);
        edt_paypal_email = (EditText) findViewById(R.id.edt_paypal_email);
        imgMemberShipUpgradIcon = (ImageView) findViewById(R.id.profile_membership_icon);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        img_user_profile = (ImageView) findViewById(R.id.img_user_profile);
        img_membership = (ImageView) findViewById(R.id.img_membership);
        img_bussiness = (ImageView) findViewById(R.id.img_bussiness);
        img_payout = (ImageView) findViewById(R.id.img_payout);
        img_whatsapp = (ImageView) findViewById(R.id.img_whatsapp);
        img_wechat = (ImageView) findViewById(R.id.img_wechat);
        img_line = (ImageView) findViewById(R.id.img_line);
        img_vibre = (ImageView) findViewById(R.id.img_vibre);
        img_edit_profile_image = (ImageView) findViewById(R.id.img_edit_profile_image);
        txtSpinSubCategory = (TextView) findViewById(R.id.txtSpinSubCategory);
        txtSpinCategory = (TextView) findViewById(R.id.txtSpinCategory);
        txtSpinState = (TextView) findViewById(R.id.txtSpinState);
        txtSpinCountry = (TextView) findViewById(R.id.txtSpinCountry);

        relative_country = (RelativeLayout) findViewById(R.id.relative_country);
        relative_state = (RelativeLayout) findViewById(R.id.relative_state);
        relative_subcategory = (RelativeLayout) findViewById(R.id.relative_subcategory);
        relative_category = (RelativeLayout) findViewById(R.id.relative_category);

        relative_subcategory.setOnClickListener(this);
        relative_country.setOnClickListener(this);
        relative_state.setOnClickListener(this);
        relative_category.setOnClickListener(this);
        img_edit_profile_image.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        layout_back.setOnClickListener(this);

        // An empty stored user name marks a first-time profile setup: the back control is hidden,
        // and doBackPress for the same case only finishes.
        if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, "").length() == 0)
            layout_back.setVisibility(View.GONE);

        // Hides the chat app icons whose packages are not present on the device.
        checkAppInstalled();

        // Each names list starts with a single localized placeholder so the search dialog has
        // something to show before server data arrives. The matching model lists stay empty, and
        // the onSelectItem guards use that emptiness to ignore a pick of the placeholder.
        getCountrysData = new ArrayList<>();
        getCountrysData.add(getResources().getString(R.string.str_country));

        getCategorysData = new ArrayList<>();
        getCategorysData.add(getResources().getString(R.string.str_category));

        getStatesData = new ArrayList<>();
        getStatesData.add(getResources().getString(R.string.str_state));

        getSubCategorysData = new ArrayList<>();
        getSubCategorysData.add(getResources().getString(R.string.str_subcategory));

        // Sends the stored country and category ids along with the request, and the callback reads
        // state and subcategory lists from the same response. Without a network only a snackbar is
        // shown and the pickers keep their placeholders.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            getCategoryCountryData(PreferenceConnector.readString(mContext, PreferenceConnector.USER_COUNTRY_ID, ""),
                    PreferenceConnector.readString(mContext, PreferenceConnector.USER_CATEGORY_ID, ""));
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
        }

        userType = "";

        // The intent extra takes priority over the stored user type; when neither exists userType
        // stays empty, and save then stops at its first check.
        if (getIntent().getStringExtra("user_type") != null)
            userType = getIntent().getStringExtra("user_type");
        else
            userType = PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "");

        countryId = "";
        stateId = "";
        categoryId = "";
        subCategoryId = "";

        edt_mobile_number.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MOBILE_NO, ""));
        edt_name.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, ""));

        edt_main_product_1.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PRODUCT1, ""));
        edt_main_product_2.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PRODUCT2, ""));
        edt_paypal_email.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PAYPAL_EMAIL, ""));

        txt_username.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, ""));

        // For Post_earn the membership texts are fixed, product 1 is overwritten with the
        // membership string, both product fields are disabled, and the membership icon gets no
        // click listener.
        if (userType.equals("Post_earn")) {
            txt_business.setText("POSTING PREFERENCE");
            txt_free_membership.setText(getString(R.string.str_post_earn_membership));
            txt_match_pool_ad_pr_day.setText("50 Postings / Day");
            imgMemberShipUpgradIcon.setImageResource(R.mipmap.img_edit);
            edt_main_product_1.setText(getString(R.string.str_post_earn_membership));
            edt_main_product_1.setEnabled(false);
            edt_main_product_2.setEnabled(false);
        } else {
            imgMemberShipUpgradIcon.setOnClickListener(this);
            // The stored membership value "Free" shows the trial text and the per-day count
            // (defaulting to "0"), "Paid" shows the expiry, and any other value, including an
            // empty one, falls through to the VIP texts.
            if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Free")) {
                txt_free_membership.setText("Free Trial Membership");
                txt_match_pool_ad_pr_day.setText("Match-Pooling Ad: " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_TIME_PER_DAY, "0"));
                imgMemberShipUpgradIcon.setImageResource(R.mipmap.img_membership_icon);
            } else if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "").equals("Paid")) {
                txt_free_membership.setText("Paid Membership");
                txt_match_pool_ad_pr_day.setText("Expiry: " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP_EXPIRE, ""));
                imgMemberShipUpgradIcon.setImageResource(R.mipmap.img_extent_icon_white);
            } else {
                txt_free_membership.setText("VIP Membership");
                txt_match_pool_ad_pr_day.setText("Expiry: " + PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP_EXPIRE, ""));
                imgMemberShipUpgradIcon.setImageResource(R.mipmap.img_extent_icon_white);
            }
        }

        // A picture is loaded only when a stored picture address exists; otherwise the layout's
        // default image stays.
        if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_PROFILE_PIC, "").length() != 0)
            CommonUtils.loadCircleImagewithGlide(img_user_profile, PreferenceConnector.readString(mContext, PreferenceConnector.USER_PROFILE_PIC, ""), mContext);
        setFonts();
    }

    /**
     * Returns true when any text field or selected id differs from its stored preference, or when
     * a picture was picked. For example, a stored country id "5" with countryId now "7" gives
     * true. countryId stays empty until the list callback finds the stored country, so while a
     * non-empty stored id is unmatched this also reports a change.
     */
    public boolean checkUserMakeAnyChanges() {
        String name = edt_name.getText().toString();
        String phone_no = edt_mobile_number.getText().toString();
        String product_name1 = edt_main_product_1.getText().toString();
        String product_name2 = edt_main_product_2.getText().toString();
        String paypal_email = edt_paypal_email.getText().toString();
        boolean unSaveChangesFound = false;
        if (!name.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, ""))) {
            unSaveChangesFound = true;
        }

        if (!product_name1.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PRODUCT1, ""))) {
            unSaveChangesFound = true;
        }

        if (!product_name2.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PRODUCT2, ""))) {
            unSaveChangesFound = true;
        }

        if (!phone_no.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_MOBILE_NO, ""))) {
            unSaveChangesFound = true;
        }

        if (!paypal_email.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_PAYPAL_EMAIL, ""))) {
            unSaveChangesFound = true;
        }

        if (!stateId.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_STATE_ID, ""))) {
            unSaveChangesFound = true;
        }

        if (!categoryId.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_CATEGORY_ID, ""))) {
            unSaveChangesFound = true;
        }

        if (!subCategoryId.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_SUBCATEGORY_ID, ""))) {
            unSaveChangesFound = true;
        }

        if (!countryId.equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_COUNTRY_ID, ""))) {
            unSaveChangesFound = true;
        }

        // A picked picture has no stored value to compare with, so its mere presence counts as a
        // change.
        if (file != null) {
            unSaveChangesFound = true;
        }
        return unSaveChangesFound;
    }

    /**
     * With unsaved changes a dialog asks first. Save simulates a tap on btn_save, so the full
     * validation and upload run, and the screen is left only from the update callback; Don't Save
     * leaves at once through doBackPress.
     */
    @Override
    public void onBackPressed() {
        if (checkUserMakeAnyChanges()) {
            AppDialogHelper.showChangesNotSaveDialog(ActProfile.this, new ChangesNotSavedListener() {
                @Override
                public void onClickSave() {
                    btn_save.performClick();
                }

                @Override
                public void onClickDoNotSave() {
                    doBackPress();
                }
            });
        } else {

            doBackPress();
        }
    }

    /**
     * Without a stored user name, finishing returns to whichever screen started this one;
     * otherwise home is started first so the user lands there.
     */
    private void doBackPress() {
        if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, "").length() == 0) {
            finish();
        } else {
            Intent intent = new Intent(mContext, ActHome.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same save-or-discard flow as onBackPressed.
            case R.id.layout_back:
                if (checkUserMakeAnyChanges()) {
                    AppDialogHelper.showChangesNotSaveDialog(ActProfile.this, new ChangesNotSavedListener() {
                        @Override
                        public void onClickSave() {
                            btn_save.performClick();
                        }

                        @Override
                        public void onClickDoNotSave() {
                            doBackPress();
                        }
                    });
                } else {

                    doBackPress();
                }
                break;

            // Shows the picture source dialog at once when the permissions are held, or only after
            // they are granted.
            case R.id.img_edit_profile_image:
                checkPermission();
                break;

            // The search dialog shows getCountrysData, and the chosen position also indexes
            // getCountryData because the two lists are built in step.
            case R.id.relative_country:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getCountrysData, getString(R.string.str_country), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // Before server data arrives the only entry is the placeholder and the
                        // model list is empty, so the pick is ignored.
                        if (getCountryData.isEmpty()) return;
                        txtSpinCountry.setText(getCountrysData.get(position));
                        // Clears the state lists and stateId before fetching new states, so a
                        // state from the previous country cannot be saved with the new one. The
                        // state label is reset only when the new list arrives.
                        initializeStateList();
                        countryId = getCountryData.get(position).getId();
                        if (CommonUtils.isConnectingToInternet(mContext)) {
                            getStateData(countryId);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                        }
                    }
                });
                break;

            case R.id.relative_state:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getStatesData, getString(R.string.str_state), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // Ignores picks while the state model list is empty, which happens after a
                        // country change until its states have loaded.
                        if (getStateData.isEmpty()) return;
                        txtSpinState.setText(getStatesData.get(position));
                        stateId = getStateData.get(position).getId();
                    }
                });
                break;

            case R.id.profile_membership_icon:
                // Opens the upgrade screen only for a user with a stored name, and finishes this
                // one without checking for unsaved edits.
                if (!PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, "").equals("")) {
                    Intent intent = new Intent(mContext, ActUpgrade.class);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.relative_category:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getCategorysData, getString(R.string.str_category), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // Same guard as for countries: no server data means nothing to select.
                        if (getCategoryData.isEmpty()) return;
                        txtSpinCategory.setText(getCategorysData.get(position));
                        // Clears the subcategory lists and subCategoryId before the new fetch, so
                        // a subcategory from the old category cannot be saved with the new one.
                        initializeSuCategoryList();
                        categoryId = getCategoryData.get(position).getCategoryId();
                        if (CommonUtils.isConnectingToInternet(mContext)) {
                            getSubCategoryData(categoryId);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                        }
                    }
                });

                break;

            case R.id.relative_subcategory:
                AppDialogHelper.showAlertDialogWithSearchBar(mContext, getSubCategorysData, getString(R.string.str_subcategory), new DialogListViewListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // Ignores picks while the subcategory model list is empty, which happens
                        // after a category change until its subcategories have loaded.
                        if (getSubCategoryData.isEmpty()) return;
                        txtSpinSubCategory.setText(getSubCategorysData.get(position));
                        subCategoryId = getSubCategoryData.get(position).getSubcategoryId();
                    }
                });

                break;

            // Update User Details
            case R.id.btn_save:
                // Checks run in order, and only the first failing one shows its message, so the
                // user fixes problems one at a time.
                String user_id = PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, "");
                String name = edt_name.getText().toString();
                String phone_no = edt_mobile_number.getText().toString();
                String product_name1 = edt_main_product_1.getText().toString();
                String product_name2 = edt_main_product_2.getText().toString();
                String paypal_email = edt_paypal_email.getText().toString();
                // Accepts digits only. "12345" passes, while "12 34" or "+12" fails; an empty
                // string would also match but is rejected by the earlier isEmpty check. The phone
                // number is not trimmed here, so a leading space fails.
                String regexStr = "^[0-9]*$";


                if (userType.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireduserType), mContext);
                } else if (name.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireFirstNameError), mContext);
                } else if (name.trim().length() > 20) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_valid_name), mContext);
                } else if (phone_no.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_requireMobileError), mContext);
                } else if (!(phone_no.matches(regexStr))) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_valid_phone_no), mContext);

                } else if (countryId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_country), mContext);

                } else if (stateId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_state), mContext);

                } else if (categoryId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_category), mContext);

                } else if (subCategoryId.equals("")) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_select_subcategory), mContext);

                } else if (product_name1.trim().isEmpty()) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_product_error), mContext);

                } else if (!userType.equals("Post_earn") && product_name1.trim().split(" ").length > 2) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_valid_product1_error), mContext);
                } else if (!product_name2.trim().isEmpty() && product_name2.trim().split(" ").length > 2) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_enter_valid_product1_error), mContext);
                } else if (!paypal_email.trim().isEmpty() && !CommonUtils.isEmailValid(paypal_email)) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.str_validPaypalEmail_error), mContext);
                } else {
                    if (CommonUtils.isConnectingToInternet(mContext)) {
                        // A picked picture forces the multipart request; without one, the plain
                        // form update is sent.
                        if (file != null) {
                            callUpdateUserWithProfileApi(user_id, phone_no, name, countryId, stateId, categoryId, product_name1, product_name2, paypal_email, subCategoryId);
                        } else {
                            callUpdateUserApi(user_id, phone_no, name, countryId, stateId, categoryId, product_name1, product_name2, paypal_email, subCategoryId);
                        }
                    } else {
                        CommonUtils.showSnackbarWithoutView(getString(R.string.str_no_network_error), mContext);
                    }
                }
                break;
        }
    }

    /**
     * Applies the bold or regular typeface from the DebuverApp singleton to each text view and
     * input; headers, the user name, the save button and the chat label get bold.
     */
    private void setFonts() {
        txt_username.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_free_membership.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_match_pool_ad_pr_day.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        btn_save.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_title.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_personal.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_membership.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_business.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_payout.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_name.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_mobile_number.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_main_product_1.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_main_product_2.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        edt_paypal_email.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txt_chat_app_installed.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtSpinCountry.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinState.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
        txtSpinSubCategory.setTypeface(DebuverApp.getInstance().getAllerRegularFont());
    }

    /**
     * Each of the four fixed package names is checked separately and its icon shown or hidden; the
     * icons are never clickable here.
     */
    private void checkAppInstalled() {

        boolean installed = appInstalledOrNot("com.whatsapp");
        if (installed) {
            img_whatsapp.setVisibility(View.VISIBLE);
        } else {
            img_whatsapp.setVisibility(View.GONE);
        }

        boolean weChatInstalled = appInstalledOrNot("com.tencent.mm");
        if (weChatInstalled) {
            img_wechat.setVisibility(View.VISIBLE);
        } else {
            img_wechat.setVisibility(View.GONE);
        }

        boolean lineInstalled = appInstalledOrNot("jp.naver.line.android");
        if (lineInstalled) {
            img_line.setVisibility(View.VISIBLE);
        } else {
            img_line.setVisibility(View.GONE);
        }

        boolean vibreInstalled = appInstalledOrNot("com.viber.voip");
        if (vibreInstalled) {
            img_vibre.setVisibility(View.VISIBLE);
        } else {
            img_vibre.setVisibility(View.GONE);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the
     * exception is the only signal, and the returned info is not used.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Puts the placeholder back on the label after a reload, so the label does not name a
     * subcategory from the old list.
     */
    private void setUpSubCategorySpinner() {
        //setup Spinner
        txtSpinSubCategory.setText(getResources().getString(R.string.str_subcategory));
    }

    /**
     * Puts the placeholder back on the label after a reload, so the label does not name a state
     * from the old list.
     */
    private void setUpStateSpinner() {
        txtSpinState.setText(getResources().getString(R.string.str_state));
    }

    /**
     * One response carries the country, category, subcategory and state lists. Each section resets
     * its pair of lists, appends the server items and their names, records the last index whose id
     * equals the stored preference, then sets the id field and label from it. With stored country
     * id "3" and countries [1, 3, 8], the index becomes 1, countryId becomes "3", the label shows
     * that name, and the country row stops responding to taps.
     */
    private void getCategoryCountryData(String countryId, String categoryId) {
        System.out.println("Category Id " + categoryId + "========" + countryId);
        showLoader();
        ApiClient.getClient().categoryCountryListApi(countryId, categoryId).enqueue(new Callback<GetCategoryCountryModel>() {
            @Override
            public void onResponse(Call<GetCategoryCountryModel> call, Response<GetCategoryCountryModel> response) {
                // The loader is dismissed before the body is read, so it closes on every outcome;
                // a non-200 code does nothing else.
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                Log.e("response ===== ", new Gson().toJson(response.body()));
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getCategory()));
                        Log.e("response ===== ", new Gson().toJson(response.body().getCountry()));

                        // Reused for each section and reset to -1 between them, so a match in one
                        // list is never applied to the next.
                        int selectedPosition = -1;

                        // Country
                        initializeCountryList();
                        getCountryData.addAll(response.body().getCountry());
                        for (int i = 0; i < getCountryData.size(); i++) {
                            if (getCountryData.get(i).getId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_COUNTRY_ID, ""))) {
                                selectedPosition = i;
                                // Once the stored country is found the picker no longer opens, so
                                // a saved country cannot be changed from this screen.
                                relative_country.setClickable(false);
                            }
                            getCountrysData.add(getCountryData.get(i).getName());
                        }
                        if (selectedPosition != -1) {
                            ActProfile.this.countryId = getCountryData.get(selectedPosition).getId();
                            txtSpinCountry.setText(getCountryData.get(selectedPosition).getName());
                        }
                        selectedPosition = -1;

                        // Category
                        initializeCategoryList();
                        getCategoryData.addAll(response.body().getCategory());
                        for (int i = 0; i < getCategoryData.size(); i++) {
                            if (getCategoryData.get(i).getCategoryId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_CATEGORY_ID, ""))) {
                                selectedPosition = i;
                            }
                            getCategorysData.add(getCategoryData.get(i).getCategoryName());
                        }
                        if (selectedPosition != -1) {
                            ActProfile.this.categoryId = getCategoryData.get(selectedPosition).getCategoryId();
                            txtSpinCategory.setText(getCategoryData.get(selectedPosition).getCategoryName());
                        }
                        selectedPosition = -1;
                        // Sub category

                        initializeSuCategoryList();
                        getSubCategoryData.addAll(response.body().getSubcategorylist());
                        for (int i = 0; i < getSubCategoryData.size(); i++) {
                            if (getSubCategoryData.get(i).getSubcategoryId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_SUBCATEGORY_ID, ""))) {
                                selectedPosition = i;
                            }
                            getSubCategorysData.add(getSubCategoryData.get(i).getSubcategoryName());
                        }

                        if (selectedPosition != -1) {
                            subCategoryId = getSubCategoryData.get(selectedPosition).getSubcategoryId();
                            txtSpinSubCategory.setText(getSubCategoryData.get(selectedPosition).getSubcategoryName());
                        }
                        selectedPosition = -1;


                        // State
                        initializeStateList();
                        getStateData.addAll(response.body().getStatelist());
                        for (int i = 0; i < getStateData.size(); i++) {
                            if (getStateData.get(i).getId().equals(PreferenceConnector.readString(mContext, PreferenceConnector.USER_STATE_ID, ""))) {
                                selectedPosition = i;
                                relative_state.setClickable(false);
                            }
                            getStatesData.add(getStateData.get(i).getName());
                        }
                        if (selectedPosition != -1) {
                            stateId = getStateData.get(selectedPosition).getId();
                            txtSpinState.setText(getStateData.get(selectedPosition).getName());
                        }
                    } else {
                        CommonUtils.showDismiss(mContext, customeProgressDialog);
                        // Maps the server message to a local string; unknown messages show the
                        // generic unable-to-process text.
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("no_record_found")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<GetCategoryCountryModel> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Unlike the country and category resets, the subcategory and state resets also clear the
     * selected id, because a selection is only valid within its list. The new names lists start
     * with no placeholder entry.
     */
    private void initializeSuCategoryList() {
        subCategoryId = "";
        getSubCategoryData = new ArrayList<>();
        getSubCategorysData = new ArrayList<>();
    }

    private void initializeCategoryList() {
        getCategoryData = new ArrayList<>();
        getCategorysData = new ArrayList<>();
    }

    private void initializeCountryList() {
        getCountrysData = new ArrayList<>();
        getCountryData = new ArrayList<>();
    }

    private void initializeStateList() {
        stateId = "";
        getStateData = new ArrayList<>();
        getStatesData = new ArrayList<>();
    }


    /**
     * Fetches the states of one country and rebuilds the state list pair with names in server
     * order. The caller has already emptied the lists, so after a failure or a non-YES result
     * state picks stay ignored until a later country pick succeeds.
     */
    private void getStateData(String countryId) {
        showLoader();
        ApiClient.getClient().stateListApi(countryId).enqueue(new Callback<JsonArrayResponse<GetStateData>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<GetStateData>> call, Response<JsonArrayResponse<GetStateData>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        initializeStateList();
                        // Reads the public Data field directly; it holds the same list that
                        // getData returned for the log line above.
                        getStateData.addAll(response.body().Data);
                        for (int i = 0; i < getStateData.size(); i++) {
                            getStatesData.add(getStateData.get(i).getName());
                        }
                        setUpStateSpinner();
                    } else {
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("no_record_found")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<GetStateData>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Fetches the subcategories of one category and rebuilds their list pair. As with states, the
     * lists were emptied before the call, so a failed load leaves nothing to pick.
     */
    private void getSubCategoryData(String categoryId) {
        showLoader();
        ApiClient.getClient().subCategoryListApi(categoryId).enqueue(new Callback<JsonArrayResponse<GetSubCategoryData>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<GetSubCategoryData>> call, Response<JsonArrayResponse<GetSubCategoryData>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        initializeSuCategoryList();
                        getSubCategoryData.addAll(response.body().Data);
                        for (int i = 0; i < getSubCategoryData.size(); i++) {
                            // Names are trimmed for display only; the ids used when saving come
                            // from the untouched model objects.
                            getSubCategorysData.add((getSubCategoryData.get(i).getSubcategoryName()).trim());
                        }
                        setUpSubCategorySpinner();
                    } else {
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("no_record_found")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_no_records_found), mContext);
                        } else {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_unable_to_process), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<GetSubCategoryData>> call, Throwable t) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }


    /**
     * The picture dialog needs camera, write-storage and read-storage permissions together. If any
     * is missing, on Android 6.0 and later all three are requested at once and the answer arrives
     * in onRequestPermissionsResult; on older versions nothing further happens.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                && (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {

            System.out.println("yes");
            showPictureDialog();
        } else {
            //request for the permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_CAMERA_PERMISSION_CODE);
            }
            System.out.println("no");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // Continues only when all three permissions were granted, in the order requested; any
            // denial does nothing, and the user must tap the edit icon again.
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showPictureDialog();
            }
        }
    }

    /**
     * Cancelled results are ignored, so file and the picture shown keep their previous values.
     * Gallery results decode the returned Uri, show it, and set file from the path
     * CommonUtils.getPath resolves. Camera results decode currentTakePic, turn the bitmap into a
     * Uri with CommonUtils.getImageUri, and resolve that Uri back into file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != this.RESULT_CANCELED) {

            if (requestCode == GALLERY_REQUEST_CODE) {

                // Gallery results with no data Intent are skipped; on an IOException a toast is
                // shown and file is left as it was.
                if (data != null) {
                    Uri contentURI = data.getData();

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), contentURI);
                        img_user_profile.setImageBitmap(bitmap);
                        // file is assigned only after the bitmap has decoded, so a failed decode
                        // never leaves a file set for upload.
                        file = new File(CommonUtils.getPath(contentURI, mContext));
                        CommonUtils.loadCircleImagewithGlide(img_user_profile, CommonUtils.getPath(contentURI, mContext), mContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) {

                if (resultCode == Activity.RESULT_OK) {

                    // Relies on currentTakePic having been set by takePhotoFromCamera or restored
                    // in onCreate after recreation.
                    String realPath = currentTakePic.getAbsolutePath();
                    System.out.println("Real Path Of Image " + realPath);
                    Log.e("Real Path", "======" + realPath);
                    Bitmap thumbnail = CommonUtils.decodeFile(currentTakePic);

                    Uri selected_camera_uri = CommonUtils.getImageUri(mContext, thumbnail);

                    img_user_profile.setImageBitmap(thumbnail);

                    // The uploaded file is the one behind the Uri from getImageUri, not
                    // currentTakePic itself.
                    file = new File(CommonUtils.getPath(selected_camera_uri, mContext));

                    CommonUtils.loadCircleImagewithGlide(img_user_profile, CommonUtils.getPath(selected_camera_uri, mContext), mContext);


                }

            }

        }

    }

    /**
     * Item 0 opens the gallery picker and item 1 the camera; dismissing the dialog does nothing.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle("Select an action");
        String[] pictureDialogItems = {
                "Select picture from gallery",
                "Select from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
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

    public void choosePhotoFromGallary() {
        // ACTION_PICK on external image content; the chosen item arrives in onActivityResult under
        // GALLERY_REQUEST_CODE.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);

    }


    /**
     * Creates an empty target file and hands its Uri to the camera through EXTRA_OUTPUT, so the
     * full image is written there and the result Intent is not needed. By default the file lives
     * in the internal shared folder behind a FileProvider content Uri; on KitKat and older it is
     * replaced by a file in the public Pictures/shared directory with a file Uri.
     */
    public void takePhotoFromCamera() {
        // Create your shared folder, if it does not exist
        File sharedFolder = new File(mContext.getFilesDir(), SHARED_FOLDER);
        // The mkdirs result is ignored; it is false when the folder already exists, which is the
        // usual case after the first capture.
        sharedFolder.mkdirs();

        try {
            count = count + 1;
            // Create empty file - x.jpg, if it does not exist
            currentTakePic = File.createTempFile("debuver_android" + count, ".jpg", sharedFolder);
            currentTakePic.createNewFile();

            System.out.println(currentTakePic.getAbsolutePath());

            Uri outputFileUri = FileProvider.getUriForFile(mContext, SHARED_PROVIDER_AUTHORITY, currentTakePic);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // On these versions the internal file and its content Uri made above are dropped and
            // the public-directory file below is used instead.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {

                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/shared";

                File camera_path = new File(dir);

                camera_path.mkdirs();

                // Name built from count, a random UUID and a fixed suffix, for example "2" + UUID
                // + "debuver_android.jpg", so repeated captures never clash.
                String file_temp = dir + "/" + count + UUID.randomUUID().toString() + "debuver_android" + ".jpg";

                currentTakePic = new File(file_temp);

                try {

                    currentTakePic.createNewFile();

                } catch (IOException e1) {

                    e1.printStackTrace();
                }

                outputFileUri = Uri.fromFile(currentTakePic);

            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            // The result comes back under CAPTURE_IMAGE_REQUEST_CODE and is read from
            // currentTakePic, not from the returned Intent.
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST_CODE);


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the validated fields and userType as a plain request. On YES the login flag is set,
     * the first returned user is stored through updateUserData, and the phone-verification flag is
     * read only after that call, so it reflects whatever was just stored. An unset flag counts as
     * "N", which opens verification with the returned SMS code; any other value opens home.
     */
    private void callUpdateUserApi(String user_id, String phone_no, String name, String country_id, String state_id, String category_id, String product_name1, String product_name2, String paypal_email, String subcategory_id) {
        showLoader();
        ApiClient.getClient().UpdateProfileApi(user_id, phone_no, name, country_id, state_id, category_id, product_name1, product_name2, paypal_email, subcategory_id, userType).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                // Any status other than 200 gets only the generic error; the loader has already
                // been dismissed above.
                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                        PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                        CommonUtils.updateUserData(mContext, response.body().getData().get(0));


                        if (PreferenceConnector.readString(mContext, PreferenceConnector.TAG_IS_PHONE_VERIFIED, "N").equals("N")) {
                            Intent intent = new Intent(mContext, ActVerificationCode.class);
                            intent.putExtra("verify_code", response.body().Data.get(0).getSmsVerificationCode());
                            startActivity(intent);
                            finish();
                        } else {
                            openHomeActivity();
                        }
                    } else {
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("user_not_exists")) {
                            PreferenceConnector.cleanPrefrences(mContext);
                            Intent intent = new Intent(mContext, ActSignup.class);
                            startActivity(intent);
                            finish();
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
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Sends the same fields as callUpdateUserApi, plus the picture, as a multipart request. The
     * file becomes a part named userfile carrying the file's own name, each text value becomes a
     * text/plain part, and userType is read from the field rather than passed in. The file body is
     * passed both inside that part and as a separate argument.
     */
    private void callUpdateUserWithProfileApi(String user_id, String phone_no, String name, String country_id, String state_id, String category_id, String product_name1, String product_name2, String paypal_email, String subcategory_id) {
        showLoader();
        Log.e("file name", " =========== " + file.getName());
        System.out.println(user_id);
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("userfile", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody userId =
                RequestBody.create(
                        MediaType.parse("text/plain"), user_id);

        RequestBody mobile =
                RequestBody.create(
                        MediaType.parse("text/plain"), phone_no);

        RequestBody userName =
                RequestBody.create(
                        MediaType.parse("text/plain"), name);

        // These locals shadow the fields of the same names, so inside this method countryId,
        // stateId and categoryId refer to the request parts, not to the selected ids.
        RequestBody countryId =
                RequestBody.create(
                        MediaType.parse("text/plain"), country_id);

        RequestBody stateId =
                RequestBody.create(
                        MediaType.parse("text/plain"), state_id);

        RequestBody categoryId =
                RequestBody.create(
                        MediaType.parse("text/plain"), category_id);

        RequestBody productName1 =
                RequestBody.create(
                        MediaType.parse("text/plain"), product_name1);

        RequestBody productName2 =
                RequestBody.create(
                        MediaType.parse("text/plain"), product_name2);

        RequestBody paypalEmail =
                RequestBody.create(
                        MediaType.parse("text/plain"), paypal_email);

        RequestBody subcategoryId =
                RequestBody.create(
                        MediaType.parse("text/plain"), subcategory_id);

        RequestBody mUserType =
                RequestBody.create(
                        MediaType.parse("text/plain"), userType);

        // Parts go in the same order as the plain update's arguments, so both calls send the same
        // set of fields.
        ApiClient.getClient().UpdateProfileWithPicApi(body, userId, mobile, userName, countryId, stateId, categoryId, productName1, productName2, paypalEmail, subcategoryId, mUserType, requestFile).enqueue(new Callback<JsonArrayResponse<RegisterUserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<RegisterUserModel>> call, Response<JsonArrayResponse<RegisterUserModel>> response) {
                CommonUtils.showDismiss(mContext, customeProgressDialog);
                if (response.code() == 200) {
                    Log.e("response ===== ", response.body().getRESULT());
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        // Cleared only on success, so after a failure the picture stays pending,
                        // the next save uploads it again, and leaving still prompts about unsaved
                        // changes.
                        file = null;
                        PreferenceConnector.writeBoolean(mContext, PreferenceConnector.IS_LOGIN, true);
                        CommonUtils.updateUserData(mContext, response.body().getData().get(0));
                        // Same verification-or-home choice as the plain update, read after
                        // updateUserData has stored the returned user.
                        if (PreferenceConnector.readString(mContext, PreferenceConnector.TAG_IS_PHONE_VERIFIED, "N").equals("N")) {
                            Intent intent = new Intent(mContext, ActVerificationCode.class);
                            intent.putExtra("verify_code", response.body().Data.get(0).getSmsVerificationCode());
                            startActivity(intent);
                            finish();
                        } else {
                            openHomeActivity();
                        }
                    } else {
                        if (response.body().getMessage().equals("validation_failed")) {
                            CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.str_validation_failed), mContext);
                        } else if (response.body().getMessage().equals("user_not_exists")) {
                            // The server does not know this user: stored preferences are cleared
                            // and sign-up opens, as in the plain update.
                            PreferenceConnector.cleanPrefrences(mContext);
                            Intent intent = new Intent(mContext, ActSignup.class);
                            startActivity(intent);
                            finish();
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
                CommonUtils.showSnackbarWithoutView(getResources().getString(R.string.default_error), mContext);
            }
        });
    }

    /**
     * Home is started before finishing, so the back stack does not return to the profile.
     */
    private void openHomeActivity() {
        Intent intent = new Intent(mContext, ActHome.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each call builds a new dialog from the custom layout and stores it in customeProgressDialog,
     * which the network callbacks close through CommonUtils.showDismiss. The dotted progress view
     * is made visible after show() so it animates inside the shown dialog.
     */
    private void showLoader() {
        customeProgressDialog = new CustomeProgressDialog(mContext, R.layout.custom_progess_dialog);
        progressBar = (HorizontalDottedProgress) customeProgressDialog.findViewById(R.id.progressBar);
        customeProgressDialog.show();
        progressBar.setVisibility(View.VISIBLE);
    }

}
