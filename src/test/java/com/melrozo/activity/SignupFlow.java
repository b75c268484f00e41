/*
 * Replays the sign-up screens as a user would and supplies the steps the sign-up tests share. Each
 * step acts on real views and then blocks in waitUntil until the screen's server call has
 * answered, which shows as a loader dialog going away, a message appearing or a preference being
 * written. Steps run in order: launch reaches the first screen, verifiedUser seeds and signs in a
 * user before chooseType, and fillProfile or choosePhoto act on the ActProfile that chooseType
 * returns. Before every test the FileProvider root cache is cleared so that URIs resolve against
 * that test's files folder.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.AppTestCase;
import com.melrozo.R;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Steps of the sign-up screens (J2 to J5) as a user takes them, shared by their tests. */
abstract class SignupFlow extends AppTestCase {

    /**
     * FileProvider keeps the roots it read in a static cache, while Robolectric gives each test its
     * own files folder: forget the previous test's roots (one app process never sees this).
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field, so it is reached by reflection and made accessible
        // first.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Clearing under the map's own monitor keeps it from racing a lookup that holds the same
        // lock.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /** Waits until no loader dialog is showing (the screen's call has answered). */
    static void loaded() {
        // Only a progress dialog that is still showing keeps the wait going. Dialogs of other
        // kinds are ignored, and when there is no loader at all the wait ends at once.
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CustomeProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /**
     * setText replaces the whole text in one step, so text watchers see one change rather than
     * separate keystrokes.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the message to show in the activity's content (a snackbar). */
    static void shows(Activity a, int message) {
        String m = a.getString(message);
        // The message is matched whole against each visible text under the content view and polled
        // until it shows.
        waitUntil(() -> visibleTexts(a.findViewById(android.R.id.content)).contains(m));
    }

    /** In the open search dialog: types search (when given) and taps the row showing label. */
    static void pick(String search, String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ListView list = d.findViewById(R.id.listview_dialog_item);
        // The full row count is read before filtering so the wait below can tell that the filter
        // has run.
        int all = list.getAdapter().getCount();
        if (search != null) {
            ((EditText) d.findViewById(R.id.edt_search_dialog_item)).setText(search);
            // The wait ends only when the search hides at least one row, so a search that matches
            // every row never ends it.
            waitUntil(() -> list.getAdapter().getCount() < all);
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only an item equal to label as a String matches, and the row is built with getView
            // so the click passes a real view.
            if (label.equals(adapter.getItem(i))) {
                View row = adapter.getView(i, null, list);
                list.performItemClick(row, i, adapter.getItemId(i));
                // Every pick must close the dialog, and a dialog left open fails here.
                assertTrue(!d.isShowing());
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    /** The launcher: waits for its getUserDetail answer (it stores the app version), then the splash. */
    ActIntro launch() {
        // Removing the stored version lets the wait below notice the fresh answer instead of a
        // value left by an earlier run.
        PreferenceConnector.removeKey(context, PreferenceConnector.APP_NEW_VERSION);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        waitUntil(() -> !PreferenceConnector.readString(context, PreferenceConnector.APP_NEW_VERSION, "").isEmpty());
        // Moving the clock four seconds runs the splash's delayed hand-off to the next screen.
        advance(4000);
        return intro;
    }

    /** ActIntro with nothing stored, through the splash, to ActSignup with its countries loaded. */
    ActSignup openSignup() {
        ActSignup signup = next(launch(), ActSignup.class);
        // ActSignup loads its country list on start, and waiting here makes the country picker and
        // the preselected code ready.
        loaded();
        return signup;
    }

    /** Signs up with the phone on the preselected country; answers the code screen. */
    ActVerificationCode signUp(String phone) {
        ActSignup signup = openSignup();
        type(signup, R.id.edt_phone_number, phone);
        click(signup, R.id.signup);
        return next(signup, ActVerificationCode.class);
    }

    /** A verified user without a name, as the stand-in holds one after sign-up and verification. */
    String verifiedUser(String phone) {
        Map<String, String> fields = new HashMap<>();
        fields.put("user_phoneno", phone);
        // Country id 1 is the one the profile screen then shows preselected, United States in j5.
        fields.put("user_country_id", "1");
        String id = addUser(fields);
        // Storing the id as the signed-in user makes the next launch skip sign-up and
        // verification.
        signIn(id);
        return id;
    }

    /** ActIntro with a verified user who has no name: ActUserType, then the type picked. */
    ActProfile chooseType(String label) {
        ActUserType userType = next(launch(), ActUserType.class);
        click(userType, R.id.linear_user_type);
        pick(null, label);
        // The spinner text confirms the pick took before the button is tapped.
        assertEquals(label, text(userType, R.id.txtSpinUserType));
        click(userType, R.id.btn_user_type);
        ActProfile profile = next(userType, ActProfile.class);
        assertTrue(userType.isFinishing());
        // loaded waits out the profile's start-up calls before the caller fills the form.
        loaded();
        return profile;
    }

    /** Types the code into the pin boxes, one character a box, as a user does. */
    static void enterCode(ActVerificationCode screen, String code) {
        android.view.ViewGroup boxes = screen.findViewById(R.id.txt_code);
        // Each box takes one character, and a code longer than the row of boxes reaches a null
        // child.
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    /** Fills the profile on the preselected country: the state (none when null), Electronics, Phones. */
    static void fillProfile(ActProfile profile, String state) {
        type(profile, R.id.edt_name, "Ann Lee");
        if (state != null) {
            click(profile, R.id.relative_state);
            pick(null, state);
        }
        click(profile, R.id.relative_category);
        pick(null, "Electronics");
        // Picking a category loads its subcategories; the wait keeps Phones from being looked up
        // in an empty list.
        loaded();
        click(profile, R.id.relative_subcategory);
        pick(null, "Phones");
        // Product fields are disabled for Post & Earn users (see j4), so they are filled only when
        // enabled.
        if (profile.findViewById(R.id.edt_main_product_1).isEnabled()) {
            type(profile, R.id.edt_main_product_1, "Smart phones");
            type(profile, R.id.edt_main_product_2, "Cases");
        }
        type(profile, R.id.edt_paypal_email, "ann@example.com");
    }

    /** Taps the profile picture (permissions granted earlier) and the action; answers the intent it started. */
    Intent choosePhoto(ActProfile profile, int action) {
        // Granting the permissions first means tapping the picture opens the chooser without a
        // permission request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(profile, R.id.img_edit_profile_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
        shadowOf(profile).getNextStartedActivity(); // logged in both lists: next() must not find it
        // The started-for-result entry is what receiveResult needs to route the answer back to the
        // screen.
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /** Writes a small image of one colour to the file. */
    static void writeImage(File file, int color, Bitmap.CompressFormat format) throws IOException {
        // The parent folder is created first because the URI's path can name a directory that
        // doesn't exist yet.
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap of one colour keeps the file small; the quality of 90 only matters for
        // JPEG.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream o = new FileOutputStream(file)) {
            photo.compress(format, 90, o);
        }
    }
}
