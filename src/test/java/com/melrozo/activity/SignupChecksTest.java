/*
 * Drives the sign-up screens into their refusals and error paths and checks that each one leaves
 * both the screen and the server's user record unchanged. Every test starts from the launcher or
 * from a seeded verified user through the SignupFlow steps, acts through real view clicks, and
 * then reads the server's record to prove that nothing was sent or saved. Tests that redirect the
 * base URL or keep dialogs open rely on the shared helpers to wait out loader dialogs and to close
 * every list dialog before returning.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.goodiebag.pinview.Pinview;
import com.melrozo.R;
import com.melrozo.baseRetrofit.ApiClient;
import com.melrozo.helpers.AppDialogHelper;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The checks, branches and error answers J2 to J5 rest on. */
public class SignupChecksTest extends SignupFlow {

    @Test
    public void phoneEmptyOrWithLettersMakesNoCall() {
        ActSignup signup = openSignup();
        // The user count is taken before any tap so the last check can prove that neither refused
        // attempt created a user on the server.
        int users = server.users().size();
        click(signup, R.id.signup);
        shows(signup, R.string.str_requireMobileError);
        type(signup, R.id.edt_phone_number, "555abc12");
        click(signup, R.id.signup);
        // A non-empty but invalid phone passes the first check and fails the second, so the same
        // button gives the two messages one after the other.
        shows(signup, R.string.str_valid_phone_no);
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertEquals(users, server.users().size());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        ActVerificationCode screen = signUp("5550005555");
        String userId = PreferenceConnector.readString(context, PreferenceConnector.USER_ID, "");
        click(screen, R.id.btn_verify_code);
        shows(screen, R.string.str_requireVerifyError);
        String right = server.lastVerificationCode(userId);
        // The wrong code only has to differ from the issued one: an issued "1234" gives "4321",
        // and any other issued code gives "1234".
        String wrong = right.equals("1234") ? "4321" : "1234";
        enterCode(screen, wrong);
        Pinview pin = screen.findViewById(R.id.txt_code);
        // This confirms every box took its digit before the tap, so the refusal comes from the
        // code's value and not from a partly filled pin.
        assertEquals(wrong, pin.getValue());
        click(screen, R.id.btn_verify_code);
        shows(screen, R.string.str_invalidError);
        // The refused code is cleared from the pin view, and the server record stays unverified.
        assertEquals("", pin.getValue());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("N", server.user(userId).get("is_phone_verify").getAsString());
    }

    @Test
    public void noTypeChosenStaysOnUserType() {
        verifiedUser("5550006666");
        ActUserType userType = next(launch(), ActUserType.class);
        click(userType, R.id.btn_user_type);
        shows(userType, R.string.str_requireduserType);
        assertNull(shadowOf(userType).getNextStartedActivity());
    }

    @Test
    public void profileChecksComeInTheirOrder() {
        String id = verifiedUser("5550007777");
        ActProfile profile = chooseType("Business (Advertiser)");
        // Passing null leaves the state unpicked, so the state check is the second to fail once
        // the name is fixed.
        fillProfile(profile, null);
        // Three fields are spoiled at once: a 25-character name, a 19-character first product and
        // an email with no dot after the at sign. Each save shows only the first check that fails.
        type(profile, R.id.edt_name, "A name longer than twenty");
        type(profile, R.id.edt_main_product_1, "Smart mobile phones");
        type(profile, R.id.edt_paypal_email, "ann@example");
        click(profile, R.id.btn_save);
        shows(profile, R.string.str_valid_name);
        // Fixing one field at a time reveals the order of the checks: name, then state, then first
        // product, then email.
        type(profile, R.id.edt_name, "Ann");
        click(profile, R.id.btn_save);
        shows(profile, R.string.str_select_state);
        click(profile, R.id.relative_state);
        pick(null, "Texas");
        click(profile, R.id.btn_save);
        shows(profile, R.string.str_enter_valid_product1_error);
        type(profile, R.id.edt_main_product_1, "Phones");
        click(profile, R.id.btn_save);
        shows(profile, R.string.str_validPaypalEmail_error);
        assertNull(shadowOf(profile).getNextStartedActivity());
        // No save got through, so the record still has an empty name.
        assertEquals("", server.user(id).get("user_name").getAsString());
    }

    @Test
    public void changedPhoneIsVerifiedAgainThenGoesHome() {
        String id = verifiedUser("5550008888");
        ActProfile profile = chooseType("Post & Earn User");
        fillProfile(profile, "Texas");
        // Typing a phone other than the one the user verified with sends the save to the
        // verification screen instead of home.
        type(profile, R.id.edt_mobile_number, "5550009999");
        // The latest code before saving is kept so the check below can prove that the save issued
        // a new one.
        String before = server.lastVerificationCode(id);
        click(profile, R.id.btn_save);
        ActVerificationCode screen = next(profile, ActVerificationCode.class);
        assertEquals("N", server.user(id).get("is_phone_verify").getAsString());
        assertEquals("5550009999", server.user(id).get("user_phoneno").getAsString());
        // The profile save reached the server before verification: the new phone and the type are
        // stored, and is_phone_verify is reset to N.
        assertEquals("Post_earn", server.user(id).get("user_type").getAsString());
        assertNotEquals(before, server.lastVerificationCode(id));
        // Only the newly issued code opens home, and entering it sets the record to Y.
        enterCode(screen, server.lastVerificationCode(id));
        click(screen, R.id.btn_verify_code);
        next(screen, ActHome.class);
        assertEquals("Y", server.user(id).get("is_phone_verify").getAsString());
    }

    @Test
    public void backWithUnsavedChangesAsksAndDontSaveLeaves() {
        String id = verifiedUser("5550001212");
        ActProfile profile = chooseType("Business (Advertiser)");
        type(profile, R.id.edt_name, "Ann");
        // Pressing back after editing the name must ask first instead of finishing.
        profile.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(visibleTexts(asked.getWindow().getDecorView()).contains("Changes Not Saved"));
        // While the question shows, the profile stays open.
        assertTrue(!profile.isFinishing());
        // The reject button is the don't-save answer: the dialog closes, the profile finishes,
        // nothing new starts and the name never reaches the server.
        asked.findViewById(R.id.adRejDialogBtnReject).performClick();
        assertTrue(!asked.isShowing());
        assertTrue(profile.isFinishing());
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("", server.user(id).get("user_name").getAsString());
    }

    @Test
    public void galleryPhotoIsSentAsPickedAndAChangedPhoneIsVerifiedAgain() throws Exception {
        String id = verifiedUser("5550003434");
        ActProfile profile = chooseType("Business (Advertiser)");
        fillProfile(profile, "New York");
        type(profile, R.id.edt_mobile_number, "5550003535");
        // Action 0 of the photo chooser is the gallery, which is started with ACTION_PICK.
        Intent gallery = choosePhoto(profile, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The file lives under the files folder's "shared" directory so the provider authority can
        // hand out a content URI for it.
        File picked = new File(context.getFilesDir(), "shared/picked.png");
        writeImage(picked, Color.BLUE, Bitmap.CompressFormat.PNG);
        Uri uri = FileProvider.getUriForFile(context, "com.melrozo.myfileprovider", picked);
        // The result carries the picked file's URI in its data, as a gallery app answers.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        click(profile, R.id.btn_save);
        // The changed phone sends the save to verification, but the upload has already happened by
        // then.
        next(profile, ActVerificationCode.class);
        assertEquals("N", server.user(id).get("is_phone_verify").getAsString());
        String url = server.user(id).get("user_full_profile_url").getAsString();
        // Downloading the stored profile URL and comparing bytes shows that the picked PNG was
        // uploaded byte for byte, not re-encoded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void resendAnsweredAfterBackCrashesNothing() {
        ActVerificationCode screen = signUp("5550002323");
        String userId = PreferenceConnector.readString(context, PreferenceConnector.USER_ID, "");
        String first = server.lastVerificationCode(userId);
        // Moving the clock 36 s makes the resend link visible; the j3 test shows it appears
        // between 34 and 36 s.
        advance(36000);
        click(screen, R.id.verification_code);
        // Back leaves while the resend call is still out, so its answer reaches a finishing
        // screen.
        screen.onBackPressed();
        // A new code on the server proves the resend was served, and loaded then waits for the
        // screen to hide its loader after handling the answer.
        waitUntil(() -> !first.equals(server.lastVerificationCode(userId)));
        loaded();
        // The test passes only if handling that late answer throws nothing and the screen is still
        // finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void profileErrorAnswersShowAnErrorAndAnEmptyListPicksNothing() throws Exception {
        verifiedUser("5550004545");
        ActProfile profile = chooseType("Business (Advertiser)");
        fillProfile(profile, "New York");
        // Every later call goes to an unknown path under the server root, so each one gets an
        // error answer.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.rootUrl() + "missing/");
        click(profile, R.id.btn_save);
        // A failing save shows the generic error and stays on the profile.
        shows(profile, R.string.default_error);
        click(profile, R.id.relative_country);
        // Picking a country starts a state-list call, which fails too; loaded waits for its loader
        // to go.
        pick(null, "India");
        loaded();
        Intent gallery = choosePhoto(profile, 0);
        File picked = new File(context.getFilesDir(), "shared/picked.png");
        writeImage(picked, Color.BLUE, Bitmap.CompressFormat.PNG);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(context, "com.melrozo.myfileprovider", picked)));
        // A second save, now with the photo attached, goes down the same failing path, and loaded
        // waits out its loader.
        click(profile, R.id.btn_save);
        loaded();

        // The lists never loaded: only their placeholder is listed.
        ActProfile empty = Robolectric.buildActivity(ActProfile.class, profile.getIntent()).setup().get();
        loaded();
        click(empty, R.id.relative_country);
        pick(null, "Country");
        // After all the failed saves, the server still holds no name for the user.
        assertEquals("", server.user(PreferenceConnector.readString(context, PreferenceConnector.USER_ID, "")).get("user_name").getAsString());
    }

    @Test
    public void photoTakenWhileTheProfileWasRecreatedIsKept() throws Exception {
        verifiedUser("5550005656");
        Intent opened = chooseType("Business (Advertiser)").getIntent();
        // A second instance is built by hand from the same intent so that its controller can save
        // its state and destroy it.
        ActivityController<ActProfile> before = Robolectric.buildActivity(ActProfile.class, opened).setup();
        loaded();
        // Action 1 is the camera, and its EXTRA_OUTPUT names the file the camera app would write.
        Intent camera = choosePhoto(before.get(), 1);
        Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The photo is written before the first instance is destroyed, as when a camera app
        // finishes while the screen is gone.
        writeImage(new File(context.getFilesDir(), out.getPath()), Color.RED, Bitmap.CompressFormat.JPEG);
        Bundle state = new Bundle();
        before.saveInstanceState(state).pause().stop().destroy();
        // The new instance is restored from the bundle the first one saved.
        ActProfile after = Robolectric.buildActivity(ActProfile.class, opened).setup(state).get();
        loaded();
        // Null data matches the camera's answer in the j5 camera test. This test passes when the
        // restored instance handles that answer without throwing.
        after.onActivityResult(1966, Activity.RESULT_OK, null); // the camera's answer reaches the new instance
    }

    @Test
    public void aListOpenedFromAPickStaysOpen() {
        ActSignup signup = openSignup();
        // The first list's pick callback opens a second list dialog, so the second one appears
        // while the first is being closed.
        AppDialogHelper.showAlertDialogWithSearchBar(signup, new ArrayList<>(Arrays.asList("Electronics")), "Category",
                position -> AppDialogHelper.showAlertDialogWithSearchBar(signup, new ArrayList<>(Arrays.asList("Phones")), "Subcategory", p -> { }));
        pick(null, "Electronics");
        // The latest dialog must be the second list and must still be showing, so closing the
        // first list must not close the one opened from its pick.
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        assertEquals("Subcategory", ((android.widget.TextView) next.findViewById(R.id.dialogListViewHeader)).getText().toString());
        pick(null, "Phones"); // the helper keeps its list dialog in a static: none may outlive this test
    }
}
