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
import android.support.v4.content.FileProvider;

import com.goodiebag.pinview.Pinview;
import com.melrozo.R;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The checks, branches and error answers J2 to J5 rest on. */
public class SignupChecksTest extends SignupFlow {

    @Test
    public void phoneEmptyOrWithLettersMakesNoCall() {
        ActSignup signup = openSignup();
        int users = server.users().size();
        click(signup, R.id.signup);
        shows(signup, R.string.str_requireMobileError);
        type(signup, R.id.edt_phone_number, "555abc12");
        click(signup, R.id.signup);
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
        String wrong = right.equals("1234") ? "4321" : "1234";
        enterCode(screen, wrong);
        Pinview pin = screen.findViewById(R.id.txt_code);
        assertEquals(wrong, pin.getValue());
        click(screen, R.id.btn_verify_code);
        shows(screen, R.string.str_invalidError);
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
        fillProfile(profile, null);
        type(profile, R.id.edt_name, "A name longer than twenty");
        type(profile, R.id.edt_main_product_1, "Smart mobile phones");
        type(profile, R.id.edt_paypal_email, "ann@example");
        click(profile, R.id.btn_save);
        shows(profile, R.string.str_valid_name);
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
        assertEquals("", server.user(id).get("user_name").getAsString());
    }

    @Test
    public void changedPhoneIsVerifiedAgainThenGoesHome() {
        String id = verifiedUser("5550008888");
        ActProfile profile = chooseType("Post & Earn User");
        fillProfile(profile, "Texas");
        type(profile, R.id.edt_mobile_number, "5550009999");
        String before = server.lastVerificationCode(id);
        click(profile, R.id.btn_save);
        ActVerificationCode screen = next(profile, ActVerificationCode.class);
        assertEquals("N", server.user(id).get("is_phone_verify").getAsString());
        assertEquals("5550009999", server.user(id).get("user_phoneno").getAsString());
        assertEquals("Post_earn", server.user(id).get("user_type").getAsString());
        assertNotEquals(before, server.lastVerificationCode(id));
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
        profile.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(visibleTexts(asked.getWindow().getDecorView()).contains("Changes Not Saved"));
        assertTrue(!profile.isFinishing());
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
        Intent gallery = choosePhoto(profile, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(context.getFilesDir(), "shared/picked.png");
        writeImage(picked, Color.BLUE, Bitmap.CompressFormat.PNG);
        Uri uri = FileProvider.getUriForFile(context, "com.melrozo.myfileprovider", picked);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        click(profile, R.id.btn_save);
        next(profile, ActVerificationCode.class);
        assertEquals("N", server.user(id).get("is_phone_verify").getAsString());
        String url = server.user(id).get("user_full_profile_url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }
}
