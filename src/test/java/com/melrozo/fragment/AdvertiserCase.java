/*
 * Sets up advertiser scenarios: it seeds a Business user on the server, starts the app through
 * ActIntro so that the stored record opens ActHome, and drives the fragments shown in its
 * container. Screen helpers find views inside the current fragment and in list dialogs, and each
 * step waits with waitUntil for the screen's call to answer instead of sleeping. compose fills and
 * saves an ad form end to end, while sendAd skips the screens and posts an ad request straight
 * through the Retrofit client. silentServer overrides the base URL property so that a test can
 * hold calls open, then fail them all by closing the socket.
 */
package com.melrozo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.AppTestCase;
import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.activity.ActIntro;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.PreferenceConnector;
import com.melrozo.model.SelectedUserModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Helpers of the advertiser tests: a Business user signed in through ActIntro, the forms and lists of its screens. */
public abstract class AdvertiserCase extends AppTestCase {

    /** A Business user in United States / California / Fashion / Clothing with a WhatsApp group; fields override. */
    protected String advertiser(String membership, String... keyValues) {
        Map<String, String> f = new HashMap<>();
        f.put("user_name", "Dan");
        f.put("user_type", "Business");
        f.put("membership_name", membership);
        f.put("user_country_id", "1");
        f.put("user_state_id", "1");
        f.put("category_id", "1");
        f.put("subcategory_id", "1");
        f.put("product_name_1", "hats");
        f.put("whatsapp_group", "https://chat.whatsapp.com/dangroup");
        // Extra arguments are read two at a time and override the defaults; an odd count reads
        // past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            f.put(keyValues[i], keyValues[i + 1]);
        }
        // addUser returns the new user's id.
        return addUser(f);
    }

    /** Starts the app for the user: ActIntro stores the stand-in's record and opens ActHome on FragMain. */
    protected ActHome home(String userId) {
        signIn(userId);
        // Removing the stored membership lets the wait below tell that ActIntro has stored the
        // fresh record.
        PreferenceConnector.removeKey(context, PreferenceConnector.USER_MEMBERSHIP);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> !PreferenceConnector.readString(context, PreferenceConnector.USER_MEMBERSHIP, "").isEmpty());
        // Moving the clock four seconds runs the splash's delayed step to ActHome.
        advance(4000);
        ActHome home = next(intro, ActHome.class);
        // FragMain is ready once its ad call has answered, shown either as the no-ads message or
        // as the ad strip.
        waitUntil(() -> shown(home) instanceof FragMain && (shown(home).getView().findViewById(R.id.FragMain_noAdsFound).isShown()
                || shown(home).getView().findViewById(R.id.FragMain_horizontalScrollViewAds).isShown()));
        return home;
    }

    protected static Fragment shown(ActHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits until the screen shows a fragment of that class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T await(ActHome home, Class<T> type) {
        // The cast below holds because the wait only ends when isInstance is true.
        waitUntil(() -> type.isInstance(shown(home)));
        return (T) shown(home);
    }

    /** Taps an entry of the drawer's user list (4: group chat links). */
    protected static void drawer(ActHome home, int position) {
        ((ListView) home.findViewById(R.id.list_view_inside_nav_user_info)).performItemClick(null, position, position);
    }

    protected static void click(Fragment f, int id) {
        // The view is looked up in the fragment's own view, not the whole activity.
        f.getView().findViewById(id).performClick();
    }

    protected static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last snackbar's text in the activity, "" when none. */
    protected static String snackbar(Activity a) {
        List<String> texts = new ArrayList<>();
        collectSnackbars(a.findViewById(android.R.id.content), texts);
        // The last snackbar in depth-first order is taken as the latest one.
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    private static void collectSnackbars(View v, List<String> out) {
        // A snackbar's message is the TextView carrying the design library's snackbar_text id.
        if (v instanceof TextView && v.getId() == android.support.design.R.id.snackbar_text) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectSnackbars(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog on top, "" parts left out. */
    protected static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog is up, rather than reading a closed one.
        assertTrue("a dialog is showing", d != null && d.isShowing());
        return visibleTexts(d.getWindow().getDecorView());
    }

    /** Picks the entry with this text in the search-list dialog now showing, and waits for the list it loads. */
    protected static void pick(String entry) {
        choose(entry);
        // The latest dialog after the tap is the loader the pick opened, so waiting for it to hide
        // means the next list has loaded.
        Dialog loader = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loader.isShowing());
    }

    /** Taps the entry with this text in the search-list dialog now showing. */
    protected static void choose(String entry) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_item);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf compares any item by its toString, so model items can be chosen by
            // their text.
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    /** Points the app at a port that takes calls and answers none; closing it fails them all. */
    protected static ServerSocket silentServer() throws Exception {
        // Port 0 takes a free loopback port. Because accept is never called, connections wait in
        // the backlog of 50 and no call ever gets an answer.
        ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Every later client call goes to this port until the property is set again; the caller
        // owns the socket and closes it to fail the waiting calls.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + s.getLocalPort() + "/");
        return s;
    }

    /** A small PNG file. */
    protected File image(String name) throws Exception {
        File f = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 8 by 8 bitmap is enough for a valid PNG, and files with the same name
            // overwrite each other in the cache folder.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the gallery pick the screen asked for with the file, as the gallery app would. */
    protected void galleryReturns(ActHome home, File file) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) chooser).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file URI in the result's data stands for the picked picture.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Fills FragMatchPoolingAd (location preselected from the profile) and saves it. */
    protected FragAdMatchingProfile compose(ActHome home, String campaign) throws Exception {
        FragMatchPoolingAd form = await(home, FragMatchPoolingAd.class);
        // The wait ends once the subcategory text has left its placeholder, which shows the
        // profile's choices are preselected.
        waitUntil(() -> !text(form.getView(), R.id.txtSpinAdSubCategory).equals(form.getString(R.string.str_subcategory)));
        type(form, R.id.edt_campaign_name, campaign);
        type(form, R.id.edtProductName, "straw hats");
        click(form, R.id.relative_im_chat_app);
        pick("WhatsApp");
        type(form, R.id.edt_ad_message, "Summer hats, 20% off");
        // Permissions are granted before the upload button is tapped so it opens the chooser
        // directly.
        grant();
        click(form, R.id.btn_upload_product_image);
        galleryReturns(home, image("hat.png"));
        // The picked picture shows once Glide has loaded it.
        waitUntil(() -> ((ImageView) form.getView().findViewById(R.id.img_product)).getDrawable() != null);
        click(form, R.id.btn_save_ad);
        // Saving moves the screen to the matching-profile list, and that fragment is returned.
        return await(home, FragAdMatchingProfile.class);
    }

    protected void grant() {
        shadowOf((android.app.Application) context.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Sends an ad request for the advertiser straight to the stand-in (as the app's sendAdRequest does). */
    protected String sendAd(String advertiserId, String campaign, String... userIds) throws Exception {
        RequestBody img = RequestBody.create(MediaType.parse("image/png"), image("ad.png"));
        StringBuilder ids = new StringBuilder();
        // The ids become a bracketed list of quoted, comma-separated values: ids 5 and 7 give
        // ["5","7"].
        for (String id : userIds) ids.append(ids.length() == 0 ? "" : ",").append('"').append(id).append('"');
        // execute runs the call on this thread, and the answer's message is returned; an empty
        // body fails at getMessage.
        return ApiClient.getClient().sendAdRequestWithPicApi(MultipartBody.Part.createFormData("productimg", "ad.png", img),
                t(advertiserId), t(campaign), t("WhatsApp"), t("1"), t("1"), t("1"), t("1"), t("cap " + campaign),
                t("Ad text of " + campaign), t("[" + ids + "]"), t(""), img).execute().body().getMessage();
    }

    private static RequestBody t(String s) {
        // Each form field is sent as a plain-text part.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** Scrolls the list to the row of this user and ticks it. */
    protected static void tick(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Names are matched ignoring case.
            if (((SelectedUserModel) rows.getAdapter().getItem(i)).getUserName().equalsIgnoreCase(name)) {
                // row scrolls first, because a ListView only has views for the rows on screen.
                row(rows, i).findViewById(R.id.chk_selected_user).performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Scrolls the list to the row and answers its view. */
    protected static View row(ListView rows, int position) {
        rows.setSelection(position);
        // The wait ends once the row is among the laid-out rows.
        waitUntil(() -> rows.getFirstVisiblePosition() <= position && position <= rows.getLastVisiblePosition());
        // The child index is the position minus the first visible position: position 12 with row 9
        // first gives child 3.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** Waits, moving the clock for the snackbar animations, until the activity's snackbar says the text. */
    protected static void says(Activity a, String text) {
        waitUntil(() -> {
            // Each poll moves the clock 100 ms so the snackbar animation can finish and its text
            // can appear.
            advance(100);
            return snackbar(a).equals(text);
        });
    }
}
