/*
 * Hosts the main signed-in screen: a navigation drawer with three item lists, a header toolbar and
 * a fragment container whose content is swapped through a single replace-and-back-stack helper.
 * Push notifications reach the screen as a type code and message stored in preferences, written
 * from launch-intent extras or elsewhere, and then read back by one dispatcher. That dispatcher
 * shows the matching dialog or starts a server call, and then blanks the stored values. Startup
 * runs in a fixed order: views and drawer first, then the once-a-day token upload, then the dialog
 * helper, receiver registration and the home fragment. Two delayed tasks follow, one at 200 ms for
 * notifications or group invitations and one at 2 s for the version check.
 */
package com.melrozo.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.R;
import com.melrozo.Service.NotificationUtils;
import com.melrozo.adapter.NavInfoAdapter;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.fragment.FragAdHistory;
import com.melrozo.fragment.FragContactUs;
import com.melrozo.fragment.FragFaq;
import com.melrozo.fragment.FragGroupChatLink;
import com.melrozo.fragment.FragGroupChatLinkPostEarn;
import com.melrozo.fragment.FragHowItWorks;
import com.melrozo.fragment.FragHowItWorksPostEarn;
import com.melrozo.fragment.FragInviteFriends;
import com.melrozo.fragment.FragMain;
import com.melrozo.fragment.FragMatchPoolingAdHistory;
import com.melrozo.fragment.FragPayout;
import com.melrozo.fragment.FragPostEarn;
import com.melrozo.fragment.FragReferralEarning;
import com.melrozo.fragment.FragTermsCondition;
import com.melrozo.helpers.AppDialogActionListener;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.DebuverApp;
import com.melrozo.helpers.ImageSaveTask;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.listeners.ChangesNotSavedListener;
import com.melrozo.model.AdvertiserNotificationModel;
import com.melrozo.model.NavInfoModel;
import com.melrozo.toolbar.HeaderToolbar;
import com.melrozo.toolbar.HeaderToolbarListener;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements HeaderToolbarListener so the toolbar's back, menu and two ad-screen buttons come back
 * into this activity's drawer and fragment methods.
 */
public class ActHome extends AppCompatActivity implements HeaderToolbarListener {

    /**
     * Public, like the small set/show/hide wrappers further down, each of which passes straight
     * through to this toolbar.
     */
    public HeaderToolbar headerToolbar;

    private DrawerLayout drawer;
    private ImageView img_user_profile, img_membership_drawer;
    private TextView txtDrawerHeading1, txtDrawerHeading2, txtDrawerHeading3;
    private String membership;
    private Context mContext;
    /**
     * Each list view's click position is fed into a switch, so the position-to-action mapping
     * depends on the order in which the matching list below is filled.
     */
    private ListView list_view_inside_nav_user_info, list_view_inside_nav_info, navDrawer_listViewPostAndEarn;
    private TextView txt_user_name_drawer, txt_membership_name_drawer;
    private RelativeLayout mainView;
    private NavInfoAdapter navInfoAdapter, navUserInfoAdapter, navPostAndEarnAdapter;
    /**
     * Filled in onCreate in the order that DrawerItemClick expects: positions 0 to 5, with logout
     * last. Inserting or reordering an entry shifts every case after it.
     */
    private ArrayList<NavInfoModel> navUserInfoList = new ArrayList<>();
    /**
     * Positions 0 to 4 of this list correspond to the cases in DrawerItemInfoClick, with the terms
     * and privacy pages at 3 and 4.
     */
    private ArrayList<NavInfoModel> navUserList = new ArrayList<>();
    /**
     * Holds exactly one entry, so its click listener ignores the position and always opens the
     * posting screen.
     */
    private ArrayList<NavInfoModel> navPostAndEarn = new ArrayList<>();

    /**
     * Created in onCreate before the receiver is registered and before the delayed tasks are
     * posted, because both reach showNotificationDialog, which uses this helper.
     */
    public AppDialogHelper appDialogHelper;

    private static final int GALLERY_REQUEST_CODE = 1965;
    private static final int CAPTURE_IMAGE_REQUEST_CODE = 1966;
    /**
     * Request code passed with the storage permission request in checkPermission.
     */
    private static final int PERMISSION_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        headerToolbar = (HeaderToolbar) findViewById(R.id.header_tool_bar);
        mainView = (RelativeLayout) findViewById(R.id.main_content_rl);

        list_view_inside_nav_user_info = (ListView) findViewById(R.id.list_view_inside_nav_user_info);
        list_view_inside_nav_info = (ListView) findViewById(R.id.list_view_inside_nav_info);
        navDrawer_listViewPostAndEarn = (ListView) findViewById(R.id.navDrawer_listViewPostAndEarn);

        txt_membership_name_drawer = (TextView) findViewById(R.id.txt_membership_name_drawer);
        txt_user_name_drawer = (TextView) findViewById(R.id.txt_user_name_drawer);
        txtDrawerHeading1 = (TextView) findViewById(R.id.txt_heading1_drawer);
        txtDrawerHeading2 = (TextView) findViewById(R.id.txt_heading2_drawer);
        txtDrawerHeading3 = (TextView) findViewById(R.id.txt_heading3_drawer);
        img_membership_drawer = (ImageView) findViewById(R.id.img_membership_drawer);
        // The view is looked up as a CircleImageView but kept in a plain ImageView field, and the
        // circle loader in setProfileImage writes into it.
        img_user_profile = (CircleImageView) findViewById(R.id.img_user_profile);

        // Passes this activity both as the host and as the listener for the toolbar's buttons.
        headerToolbar.setUpToolbar(ActHome.this, this);

        //setting nav Drawer data
        navUserInfoList.add(new NavInfoModel(getResources().getString(R.string.nav_refreal_earning), R.mipmap.img_referral_earning));
        navUserInfoList.add(new NavInfoModel(getResources().getString(R.string.nav_profile), R.mipmap.img_profile));
        navUserInfoList.add(new NavInfoModel(getResources().getString(R.string.nav_payout), R.mipmap.payout));
        navUserInfoList.add(new NavInfoModel(getResources().getString(R.string.nav_invite_frd), R.mipmap.img_invite_frd));
        navUserInfoList.add(new NavInfoModel(getResources().getString(R.string.nav_group_chat_link), R.mipmap.img_grpchat_link));
        navUserInfoList.add(new NavInfoModel(getResources().getString(R.string.nav_logout), R.mipmap.img_logout));

        // The adapter is built over the list that was just filled, so the adapter's rows follow
        // that list's order.
        navUserInfoAdapter = new NavInfoAdapter(mContext, navUserInfoList);
        list_view_inside_nav_user_info.setAdapter(navUserInfoAdapter);

        navPostAndEarn.add(new NavInfoModel(getResources().getString(R.string.nav_posting_earning), R.mipmap.img_posting_earning));
        navPostAndEarnAdapter = new NavInfoAdapter(mContext, navPostAndEarn);
        navDrawer_listViewPostAndEarn.setAdapter(navPostAndEarnAdapter);
        // The Post & Earn heading and list start hidden. They become visible only when the stored
        // user type is exactly "Post_earn". A missing type reads as "" and keeps them hidden.
        navDrawer_listViewPostAndEarn.setVisibility(View.GONE);
        txtDrawerHeading3.setVisibility(View.GONE);
        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
            navDrawer_listViewPostAndEarn.setVisibility(View.VISIBLE);
            txtDrawerHeading3.setVisibility(View.VISIBLE);
        }

        navUserList.add(new NavInfoModel(getResources().getString(R.string.nav_how_it_works), R.mipmap.img_how_it_works));
        navUserList.add(new NavInfoModel(getResources().getString(R.string.nav_faq), R.mipmap.img_faq));
        navUserList.add(new NavInfoModel(getResources().getString(R.string.nav_contact_us), R.mipmap.img_contact_us));
        navUserList.add(new NavInfoModel(getResources().getString(R.string.nav_terms_condition), R.mipmap.img_terms_condition));
        navUserList.add(new NavInfoModel(getResources().getString(R.string.nav_privacy_policy), R.mipmap.img_privacy_policy));


        navInfoAdapter = new NavInfoAdapter(mContext, navUserList);
        list_view_inside_nav_info.setAdapter(navInfoAdapter);

        // Forwards only the row position; DrawerItemClick decides what that row does.
        list_view_inside_nav_user_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerItemClick(position);
            }
        });

        // Forwards the row position to DrawerItemInfoClick, which maps it to the info pages.
        list_view_inside_nav_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerItemInfoClick(position);
            }
        });

        // Closes the drawer before swapping in the posting fragment, matching the other two lists,
        // whose handlers close it after they switch.
        navDrawer_listViewPostAndEarn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                drawer.closeDrawer(GravityCompat.START);
                switchContent(new FragPostEarn(), "FragPostEarn");
            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before the toggle below is built around
        // it.
        setSupportActionBar(toolbar);
        setFonts();
        // Anonymous toggle whose only added behaviour is in onDrawerSlide. The two other overrides
        // only call through to the parent.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // shift the main content along with the drawer
                mainView.setTranslationX(drawerView.getWidth() * slideOffset);
                // The content is shifted by drawer width times slide offset: a 300 px drawer at
                // offset 0.5 moves it 150 px. Bringing the drawer to the front and relayouting
                // keeps the drawer drawn above that moved content.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();

            }
        };
        drawer.addDrawerListener(toggle);

        // Matches the hamburger icon to the drawer's current open or closed state after the
        // listener is attached.
        toggle.syncState();
        // Fills the drawer header, which holds membership text and icon, picture and name, from
        // stored preferences.
        setProfileImage();

        // Call Update Api for get the token (Get token is used for sending push notification)
        updateToken();
        // Runs before the dialog helper exists, so it does not depend on it; it only asks the
        // system for storage permissions.
        checkPermission();
        // Passes the listener field below, so each dialog button's click comes back into this
        // activity.
        appDialogHelper = new AppDialogHelper(ActHome.this, appDialogActionListener);

        // Listens for the "NOTIFICATION_COMES" action for the whole life of the activity;
        // onDestroy unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter("NOTIFICATION_COMES"));

        // After 200 ms, one of three paths is chosen. A launch intent carrying "come_from" has its
        // type and message copied into preferences and shown. Otherwise a pending type "1" saved
        // at logout is shown. Otherwise the advertiser group list is fetched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("================Resulte " + getIntent().getStringExtra("come_from"));
                // Only whether "come_from" is present matters here; its value is never compared.
                if (getIntent().getStringExtra("come_from") != null) {
                    PreferenceConnector.writeString(getApplicationContext(), PreferenceConnector.KEY_NOTIFICATION_TYPE, getIntent().getStringExtra("notification_type"));
                    PreferenceConnector.writeString(getApplicationContext(), PreferenceConnector.KEY_RECENT_MSG, getIntent().getStringExtra("message"));
                    showNotificationDialog();
                } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE_ON_LOGOUT, "").equals("1")) {
                    // Copies the pending logout flag into the normal type key so
                    // showNotificationDialog takes its "1" branch. The logout flag itself is
                    // cleared later in onActionSingleBtnClick.
                    PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "1");
                    showNotificationDialog();
                } else {
                    callGetAdvertiserJoinGroupList(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""));
                }
            }
        }, 200);
        // Runs at once, ahead of the 200 ms task, so FragMain sits in the container when any
        // startup dialog opens. It is added without a back-stack entry.
        setHomeFrag();

        img_membership_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the upgrade screen finishes this activity, so pressing back there does
                // not return to this instance.
                Intent intent = new Intent(mContext, ActUpgrade.class);
                intent.putExtra("from_main", "true");
                startActivity(intent);
                finish();
            }
        });

        // check the app version and show update dialog
        new Handler().postDelayed(new Runnable() {
            // The version check waits 2 s, so it runs after the 200 ms notification task. Both can
            // leave dialogs on screen.
            @Override
            public void run() {
                showUpdateDialog();
            }
        }, 2000);

    }

    /**
     * The two branches are else-if, so a user sees either the upgrade prompt or the
     * group-chat-link prompt, never both in one call.
     */
    private void showUpdateDialog() {
        PackageInfo pInfo = null;
        try {
            // A NameNotFoundException here jumps to the catch at the bottom and skips both
            // dialogs.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String app_version = pInfo.versionName;
            String availableVersion = PreferenceConnector.readString(mContext, PreferenceConnector.APP_NEW_VERSION, "");
            Log.e("app_version", "\t\t\t===========\t" + app_version);
            Log.e("app_version_android", "\t===========\t" + PreferenceConnector.readString(mContext, PreferenceConnector.APP_NEW_VERSION, ""));

            // Both version strings are compared part by part. For example, an installed "1.4"
            // against a stored "1.5" shows the upgrade dialog, while equal or unknown values fall
            // through to the group chat link check.
            if (CommonUtils.isNewerVersion(app_version, availableVersion)) {

                // Accepting opens the store listing. Declining wipes all stored preferences and
                // ends the process, so the user is signed out.
                AppDialogHelper.showUpgradeDialog(mContext, new ChangesNotSavedListener() {
                    @Override
                    public void onClickSave() {
                        // Tries the store app's market scheme first, and falls back to the web
                        // listing only when no app can handle that intent.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // These flags open the store in its own separate task instead of stacking
                        // it on top of this one.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                            // This activity finishes only when the market intent starts. In the
                            // web fallback it stays open.
                            finish();
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }

                    @Override
                    public void onClickDoNotSave() {
                        // Preferences are cleared before exit, so the next launch starts with no
                        // stored user.
                        PreferenceConnector.cleanPrefrences(mContext);
                        System.exit(0);
                    }
                });
            }

            // App is up to date: ask a Post & Earn user without any group chat link to submit one.
            else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {

                // The prompt appears only when all four stored link fields are empty; any single
                // saved link suppresses it.
                if (PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHECHAT_LINK, "").length() == 0 && PreferenceConnector.readString(mContext, PreferenceConnector.USER_WHATSUP_LINK, "").length() == 0 &&
                        PreferenceConnector.readString(mContext, PreferenceConnector.USER_LINE_LINK, "").length() == 0 && PreferenceConnector.readString(mContext, PreferenceConnector.USER_VIBRE_LINK, "").length() == 0) {
                    // Confirming opens the Post & Earn link fragment under the same back-stack tag
                    // the drawer uses. Dismissing does nothing, so the prompt returns on the next
                    // start.
                    AppDialogHelper.submitGroupChatPostAndEarn(mContext, "Submit Group Chat Link Now", "Submit group chat link now so that you can receive ad posting request from advertisers and start earning", new ChangesNotSavedListener() {
                        @Override
                        public void onClickSave() {
                            switchContent(new FragGroupChatLinkPostEarn(), "FragGroupChatLink");
                        }

                        @Override
                        public void onClickDoNotSave() {

                        }
                    });
                }
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Pops every back-stack entry (a null name with the inclusive flag) and then replaces the
     * container with FragMain. The pop and the replace are queued in that order.
     */
    public void goToHome() {
        //clean the stack
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setHomeFrag();
    }

    /**
     * Every drawer heading and label gets the same bold typeface from the application singleton.
     */
    private void setFonts() {
        txt_user_name_drawer.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txt_membership_name_drawer.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDrawerHeading1.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDrawerHeading2.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
        txtDrawerHeading3.setTypeface(DebuverApp.getInstance().getAllerBoldFont());


    }

    /**
     * Runtime checks exist only from API 23. If either the read or the write storage permission is
     * denied, both are requested together.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //permission denied
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permission, PERMISSION_CODE);
            }
        }
    }




    /**
     * Created as a field initializer, so it already exists when onCreate hands it to
     * AppDialogHelper. Callbacks with empty bodies make those buttons do nothing extra here.
     */
    AppDialogActionListener appDialogActionListener = new AppDialogActionListener() {
        @Override
        public void onActionDownloadClick() {
            JSONObject jsonObject = null;
            try {
                // Parses the stored notification payload. An empty or malformed payload throws
                // JSONException, which is caught, and no download starts.
                jsonObject = new JSONObject(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NOTIFICATION_PAYLOAD, ""));
                String strSource = jsonObject.optString("product_image");
                File filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.getAbsolutePath() + "/DebuverProducts/");
                dir.mkdirs();
                // The target name is built from the request id: request id "42" gives
                // downloadProductImg42.jpg inside a DebuverProducts folder on external storage.
                // mkdirs above is harmless when the folder already exists.
                File file = new File(dir, "downloadProductImg" + jsonObject.optString("request_id") + ".jpg");
                // Hands the source URL and destination path to ImageSaveTask, which does the
                // saving.
                new ImageSaveTask(mContext).execute(strSource, file.getAbsolutePath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActionHaveYouAdPostedDownloadClick() {

        }

        @Override
        public void onActionCopyClick() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NOTIFICATION_PAYLOAD, ""));
                // Copies the advertisement text to the clipboard, passing the request id along
                // with it.
                CommonUtils.copyTextToClipbard(jsonObject.optString("advertise_text"), mContext, jsonObject.optString("request_id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActionHaveYouAdPostedCopyClick() {

        }

        @Override
        public void onActionChecknPostClick() {
            // The dialog is dismissed first. Only a pending type "4" then clears the stored type
            // and message, so the dialog is not shown again, and opens the ad request list.
            appDialogHelper.dismissAdNotPostedDialog();
            if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("4")) {
                PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
                PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
                showAdRequestScreen();
            }
        }

        @Override
        public void onActionAdNotPostedClick() {

        }

        @Override
        public void onActionAdPostedClick() {

        }

        @Override
        public void onActionSendClick() {

        }

        @Override
        public void onActionSingleBtnClick() {

            // This single-button dialog is shared by several notification types. Only type "1"
            // still has its stored type at click time, because the other branches clear it when
            // they show the dialog, so only "1" navigates anywhere.
            appDialogHelper.dismissSingleButtonDialog();
            if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("1")) {
                PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
                PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
                // Clearing the logout flag stops the 200 ms startup task from showing this same
                // request again on the next launch.
                PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE_ON_LOGOUT, "");
                showAdRequestScreen();
            }

        }

        @Override
        public void onGroupChatNotSubmittedActionClick() {

        }

        @Override
        public void onActionRejectClick() {

        }

        @Override
        public void onActionCloseClick() {

        }

        @Override
        public void onLogoutYes() {

            // Logging out clears every stored preference, starts the sign-up screen and finishes
            // this activity.
            appDialogHelper.dismissSingleButtonDialog();
            //clear all Prefrences
            PreferenceConnector.cleanPrefrences(mContext);
            Intent intentSignUp = new Intent(mContext, ActSignup.class);
            startActivity(intentSignUp);
            finish();
        }
    };

    //broadcast reciever for notification

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Ignores the intent's extras, because the dialog content comes from preferences. It shows
        // the dialog only when the app is not reported as running in the background; otherwise the
        // stored type stays as it is.
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Is App Running in background " + NotificationUtils.isAppInBackgroundRunning(getApplicationContext()));
            if (!NotificationUtils.isAppInBackgroundRunning(getApplicationContext())) {
                System.out.println("Show Notification Dialog " + PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, ""));
                showNotificationDialog();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver lives exactly as long
        // as the activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Picks a branch from the stored type string. Types "1" and "4" leave their values stored
     * until a dialog button clears them. Every other known type clears the type and message right
     * after dispatch, and an empty or unknown type does nothing.
     */
    public void showNotificationDialog() {

        System.out.println("=============" + PreferenceConnector.readString(mContext, PreferenceConnector.KEY_RECENT_MSG, ""));
        // Type "1" shows the ad-request popup, and its button leads to onActionSingleBtnClick.
        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("1")) {
            appDialogHelper.showDialogWithSingleButton(getString(R.string.str_match_pooling_ad_request),
                    getString(R.string.str_advertiser_request_for_post_ad_on_group_chat), getString(R.string.str_click_here), R.mipmap.popup_btn_blue);
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("4")) {

            //Show Alert that Ad not posted redirect to my Ad Request no Notification switch case = 4
            appDialogHelper.showAdNotPostedDialog();
        }

        //check the ad request is confirmed or not case = 2
        else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("2")) {

            //call webservice for getting all the unconfirm ad.
            callGetAdvertiserNotificationListApi(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""));
            // Cleared right after the request is queued, without waiting for its response, so a
            // failed call is not retried from this type.
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("3")) {
            // case = 3
            appDialogHelper.showDialogWithSingleButton(getResources().getString(R.string.str_info), getResources().getString(R.string.str_info_msg_less_contacts), getResources().getString(R.string.str_ok), R.mipmap.popup_btn_blue);
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("6")) {
            // case = 6
            appDialogHelper.showWarningDialog(mContext, getString(R.string.str_important_notice).toUpperCase(), PreferenceConnector.readString(mContext, PreferenceConnector.KEY_RECENT_MSG, ""));
            // The message is read into the dialog above before these writes blank it. Reversing
            // the order would show empty text.
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("7")) {
            // Type "7" refetches the advertiser group list, and that response may open the
            // join-group dialog.
            callGetAdvertiserJoinGroupList(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""));
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("8")) {
            // case = 8
            appDialogHelper.showDialogWithSingleButton(getString(R.string.str_ad_completed_header),
                    PreferenceConnector.readString(mContext, PreferenceConnector.KEY_RECENT_MSG, ""), getString(R.string.str_close), R.mipmap.popup_btn_blue);
            // Type "8" shows the stored message under a completed-ad header, then clears it.
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");

        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("9")) {
            // case = 9
            appDialogHelper.showDialogWithSingleButton(getString(R.string.str_popup_notificaton).toUpperCase(),
                    PreferenceConnector.readString(mContext, PreferenceConnector.KEY_RECENT_MSG, ""), getString(R.string.str_ok), R.mipmap.popup_btn_blue);
            // Type "9" shows the stored message as a general popup, then clears it.
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");

        } else if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("10")
                || PreferenceConnector.readString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "").equals("11")) {
            // case = 10 or 11
            System.out.println("Show Dialog ===========");
            // Types "10" and "11" share one suspension warning built from the stored message.
            appDialogHelper.showWarningDialog(mContext, getString(R.string.str_postandearn_suspension),
                    PreferenceConnector.readString(mContext, PreferenceConnector.KEY_RECENT_MSG, ""));
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_NOTIFICATION_TYPE, "");
            PreferenceConnector.writeString(mContext, PreferenceConnector.KEY_RECENT_MSG, "");
        }
    }

    /**
     * Uploads the device token at most once per calendar day, and only when online. The day's
     * formatted date (yyyy/MM/dd) is stored as both key and value to mark the day as done.
     */
    private void updateToken() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // Uses the default locale and time zone. The callbacks below reuse this formatter and
            // date, so they remove the same key that was written.
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();
            System.out.println("Current date " + dateFormat.format(date));
            // check current date keys in prefrences. If not exist then call the api
            if (PreferenceConnector.readString(mContext, dateFormat.format(date), "").length() == 0) {
                // The day is marked before the request is sent, so a second start on the same day
                // skips the upload. The response handlers remove the mark again when the upload
                // does not succeed.
                PreferenceConnector.writeString(mContext, dateFormat.format(date), dateFormat.format(date));

                // Only the previous day's marker is removed; markers from earlier days are not
                // touched here.
                if (PreferenceConnector.readString(mContext, dateFormat.format(yesterday()), "").length() != 0) {
                    PreferenceConnector.removeKey(mContext, dateFormat.format(yesterday()));
                }

                // Sends the stored user id together with the stored device token.
                ApiClient.getClient().updateDeviceToken(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""), PreferenceConnector.readString(mContext, PreferenceConnector.DEVICE_TOKEN, "")).enqueue(new retrofit2.Callback<JsonArrayResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonArrayResponse> call, @NonNull Response<JsonArrayResponse> response) {
                        // Any status other than 200 removes today's mark, so the next start
                        // uploads again.
                        if (response.code() != 200) {
                            PreferenceConnector.removeKey(mContext, dateFormat.format(date));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonArrayResponse> call, @NonNull Throwable t) {
                        // Not sent today after all: the next start tries again.
                        PreferenceConnector.removeKey(mContext, dateFormat.format(date));
                    }
                });
            }
        }
    }

    /**
     * Calendar subtracts one day and rolls across month and year boundaries by itself.
     */
    private Date yesterday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }


    /**
     * A "Post_earn" user gets fixed centered text and no membership icon. Otherwise "Free" gets
     * the upgrade icon, and "Paid" shows "<paid label>: <expiry>" with the extend icon. Any other
     * value, including empty, falls to the VIP text.
     */
    public void setProfileImage() {

        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
            txt_membership_name_drawer.setText(getResources().getString(R.string.str_post_earn_membership2));
            txt_membership_name_drawer.setGravity(Gravity.CENTER_HORIZONTAL);
            img_membership_drawer.setVisibility(View.GONE);
        } else {
            String membership = PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP, "");
            String membershipExpire = PreferenceConnector.readString(mContext, PreferenceConnector.USER_MEMBERSHIP_EXPIRE, "");
            if (membership.equals("Free")) {
                txt_membership_name_drawer.setText(getResources().getString(R.string.nav_free));

                CommonUtils.loadImageWithGlideMain(img_membership_drawer, "", mContext, R.mipmap.img_membership_upgrade_oval_icon);
            } else if (membership.equals("Paid")) {
                txt_membership_name_drawer.setText(getResources().getString(R.string.nav_paid) + ": " + membershipExpire);
                CommonUtils.loadImageWithGlideMain(img_membership_drawer, "", mContext, R.mipmap.img_membership_extend_oval_icon);
            } else {
                txt_membership_name_drawer.setText(getResources().getString(R.string.nav_vip) + ": " + membershipExpire);
                CommonUtils.loadImageWithGlideMain(img_membership_drawer, "", mContext, R.mipmap.img_membership_extend_oval_icon);
            }
        }

        String url = PreferenceConnector.readString(mContext, PreferenceConnector.USER_PROFILE_PIC, "");
        // The picture is loaded only when a URL is stored; otherwise the view keeps its current
        // image.
        if (url.length() != 0) {
            CommonUtils.loadCircleImagewithGlide(img_user_profile, url, mContext);

        }
        txt_user_name_drawer.setText(PreferenceConnector.readString(mContext, PreferenceConnector.USER_NAME, ""));
    }


    /**
     * Each case matches one position in navUserInfoList. Position 1 opens the profile screen and
     * finishes this activity. Position 5 only opens the logout dialog, and onLogoutYes does the
     * real work. The drawer is closed after every position.
     */
    public void DrawerItemClick(int position) {

        switch (position) {
            case 0:
                switchContent(new FragReferralEarning(), "FragReferralEarning");
                break;

            case 1:
                Intent intent = new Intent(mContext, ActProfile.class);
                startActivity(intent);
                finish();
                break;

            case 2:
                switchContent(new FragPayout(), "FragPayout");
                break;
            case 3:
                switchContent(new FragInviteFriends(), "FragInviteFriends");
                break;

            case 4:
                // The fragment class depends on the user type, but both use the tag
                // "FragGroupChatLink". onBackPressed tests for the class that matches the same
                // user type.
                if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
                    switchContent(new FragGroupChatLinkPostEarn(), "FragGroupChatLink");
                } else {
                    switchContent(new FragGroupChatLink(), "FragGroupChatLink");
                }
                break;


            case 5:
                appDialogHelper.showLogoutDialog();
                break;

        }

        drawer.closeDrawer(GravityCompat.START);

    }


    /**
     * Positions follow navUserList. The terms and privacy cases reuse FragTermsCondition with
     * "url" and "title" arguments, under different back-stack tags.
     */
    public void DrawerItemInfoClick(int position) {

        switch (position) {
            case 0:
                if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
                    switchContent(new FragHowItWorksPostEarn(), "FragHowItWorks");
                } else {
                    switchContent(new FragHowItWorks(), "FragHowItWorks");
                }
                break;

            case 1:
                switchContent(new FragFaq(), "FragFaq");
                break;

            case 2:
                switchContent(new FragContactUs(), "FragContactUs");
                break;

            case 3:
                String urlTerms = "https://portal.example/admin/index.php/Web_services/TermsAndConditions";
                Bundle bundleTerms = new Bundle();
                bundleTerms.putString("url", urlTerms);
                bundleTerms.putString("title", getResources().getString(R.string.nav_terms_condition));
                FragTermsCondition fragTermsCondition = new FragTermsCondition();
                fragTermsCondition.setArguments(bundleTerms);
                switchContent(fragTermsCondition, "FragTermsCondition");
                break;

            case 4:
                String urlPrivacy = "https://portal.example/admin/index.php/Web_services/PrivacyPolicy";
                Bundle bundlePrivacy = new Bundle();
                bundlePrivacy.putString("url", urlPrivacy);
                bundlePrivacy.putString("title", getResources().getString(R.string.nav_privacy_policy));

                FragTermsCondition fragTermsConditions = new FragTermsCondition();
                fragTermsConditions.setArguments(bundlePrivacy);
                switchContent(fragTermsConditions, "FragPrivacyPolicy");
                break;

        }
        drawer.closeDrawer(GravityCompat.START);

    }

    /**
     * Opens the same fragment as the toolbar's ad-request button, and is used after a type "1" or
     * "4" dialog button is clicked.
     */
    public void showAdRequestScreen() {
        switchContent(new FragAdHistory(), "FragAdHistory");
    }

    //set main frag
    public void setHomeFrag() {
        // Replaces the container without a back-stack entry, so FragMain is the base of the stack
        // and back from it goes to the activity's default handling.
        FragMain fragment = new FragMain();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
    }

    /**
     * These wrappers only pass calls on to the header toolbar, so its state is owned there.
     */
    public void setToolbarHeader(String title) {
        headerToolbar.setHeaderTitle(title);
    }

    public void setHeaderImage() {
        headerToolbar.setHeaderImage();
    }

    public void hideRightIcon() {
        headerToolbar.hideRightIcon();
    }
 public void showCenterIcon() {
        headerToolbar.showCenterIcon();
    }
    public void hideBackIcon() {
        headerToolbar.hideBackIcon();
    }

    public void showBackIcon() {
        headerToolbar.showBackIcon();
    }

    /**
     * Every call adds a back-stack entry named by the tag, so opening the same drawer item twice
     * stacks two entries and back steps through both.
     */
    public void switchContent(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container_body, fragment)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onClickHeaderToolbarBack() {
        System.out.println("On Click Backpress.....111");
        // Sends the toolbar's back button through onBackPressed so the unsaved-link check applies
        // to it too.
        onBackPressed();
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when the list is null or
     * has no visible fragment.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    @Override
    public void onClickHeaderToolbarMenu() {
        // The menu button toggles the drawer: it closes the drawer when open and opens it
        // otherwise.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }

    }

    @Override
    public void onClickHeaderAdRequestScreen() {
        // Same destination as showAdRequestScreen, and it also adds a back-stack entry.
        switchContent(new FragAdHistory(), "FragAdHistory");
    }

    @Override
    public void onClickHeaderAdHistoryScreen() {
        // Opens the pooled ad history, pushed onto the back stack like any drawer item.
        switchContent(new FragMatchPoolingAdHistory(), "FragMatchPoolingAdHistory");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // -----------------------Call Advertise join group Api ------------------------//

    private void callGetAdvertiserJoinGroupList(String user_id) {

        // Does nothing when offline, and onFailure is empty, so errors are silent.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            ApiClient.getClient().getAdvertiserJoinGroupList(user_id).enqueue(new retrofit2.Callback<JsonArrayResponse<AdvertiserNotificationModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<AdvertiserNotificationModel>> call, @NonNull Response<JsonArrayResponse<AdvertiserNotificationModel>> response) {
                    CommonUtils.showDismiss(mContext);
                    Log.e("url ===== ", String.valueOf(call.request().url()));
                    Log.e("response ===== ", new Gson().toJson(response.body()));
                    ArrayList<AdvertiserNotificationModel> advertiserNotificationModelArrayList;
                    // The join-group dialog opens only for HTTP 200, a RESULT of "YES" in any
                    // letter case, and a non-empty data list.
                    if (response.code() == 200 && response.body().getRESULT().equalsIgnoreCase("YES")) {
                        advertiserNotificationModelArrayList = new ArrayList<>();

                        //show info for the groups to join
                        if (response.body().getData().size() > 0) {
                            advertiserNotificationModelArrayList.addAll(response.body().getData());
                            appDialogHelper.showJoinGroupDialog(advertiserNotificationModelArrayList);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<AdvertiserNotificationModel>> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Unlike the join-group call, this shows the confirm dialog whenever the call succeeds, even
     * for an empty list. Any open confirm dialog is closed first, so only one is on screen.
     */
    private void callGetAdvertiserNotificationListApi(String user_id) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            ApiClient.getClient().getAdvertiserNotificationApi(user_id).enqueue(new retrofit2.Callback<JsonArrayResponse<AdvertiserNotificationModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<AdvertiserNotificationModel>> call, @NonNull Response<JsonArrayResponse<AdvertiserNotificationModel>> response) {
                    CommonUtils.showDismiss(mContext);
                    Log.e("url ===== ", String.valueOf(call.request().url()));
                    Log.e("response ===== ", new Gson().toJson(response.body()));
                    ArrayList<AdvertiserNotificationModel> advertiserNotificationModelArrayList;
                    if (response.code() == 200 && response.body().getRESULT().equalsIgnoreCase("YES")) {
                        advertiserNotificationModelArrayList = new ArrayList<>();
                        advertiserNotificationModelArrayList.addAll(response.body().getData());
                        appDialogHelper.dismissAdConfirmDialog();
                        appDialogHelper.showAdConfirmDialog(advertiserNotificationModelArrayList);

                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<AdvertiserNotificationModel>> call, @NonNull Throwable t) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("On Resume Data =========== ");
        // If the join-group dialog was open when the activity paused, it is closed and the list
        // refetched, so it reopens with fresh data. appDialogHelper is set in onCreate, which runs
        // before onResume.
        if (appDialogHelper.dialogGroupChat != null && appDialogHelper.dialogGroupChat.isShowing()) {
            appDialogHelper.dialogGroupChat.dismiss();
            callGetAdvertiserJoinGroupList(PreferenceConnector.readString(mContext, PreferenceConnector.USER_ID, ""));
        }
    }

    @Override
    public void onBackPressed() {
        // The user type decides which link-editing fragment is checked. When that fragment reports
        // unsaved changes, it handles back itself; every other case uses the default pop or
        // finish.
        Fragment fragment = getVisibleFragment();
        if (PreferenceConnector.readString(mContext, PreferenceConnector.KEY_USER_TYPE, "").equals("Post_earn")) {
            if (fragment != null && fragment instanceof FragGroupChatLinkPostEarn) {
                FragGroupChatLinkPostEarn fragGroupChatLink = (FragGroupChatLinkPostEarn) fragment;
                if (fragGroupChatLink.checkUserMakeAnyChanges()) {
                    fragGroupChatLink.onPressBackGroupChatLink();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            if (fragment != null && fragment instanceof FragGroupChatLink) {
                FragGroupChatLink fragGroupChatLink = (FragGroupChatLink) fragment;
                if (fragGroupChatLink.checkUserMakeAnyChanges()) {
                    fragGroupChatLink.onPressBackGroupChatLink();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Passes through to the header toolbar to switch it to its menu layout.
     */
    public void setHeaderMenu() {
        headerToolbar.setHeaderMenu();
    }

}
