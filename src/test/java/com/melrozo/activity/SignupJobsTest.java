/*
 * Walks the four sign-up steps from the launcher to home, each on its success path, and checks
 * what the server stored at every stage. The sign-up and verification tests go through the real
 * screens from a cold start, while the type and profile tests seed a verified user with
 * verifiedUser and start from chooseType. The checks read the server's user record, the stored
 * preferences and the intent extras each screen passes to the next.
 */
package com.melrozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.melrozo.R;
import com.melrozo.helpers.PreferenceConnector;

import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** J2 to J5: sign-up, phone verification, account type and profile, from the launcher on. */
public class SignupJobsTest extends SignupFlow {

    @Test
    public void j2SignUpWithAnotherCountryReachesVerification() {
        ActSignup signup = openSignup();
        // With nothing stored, the country code starts on +1.
        assertEquals("+1", text(signup, R.id.txtSpinRegisterCountry));
        click(signup, R.id.linear_register_countery);
        // Searching "ind" narrows the list before India is tapped, so the search filter is
        // exercised as well.
        pick("ind", "India (+91)");
        assertEquals("+91", text(signup, R.id.txtSpinRegisterCountry));
        type(signup, R.id.edt_phone_number, "9812345678");
        click(signup, R.id.signup);
        next(signup, ActVerificationCode.class);
        JsonObject user = server.findUserByPhone("9812345678");
        // The chosen country reaches the server as its id, and a new user starts as Blank,
        // unverified and on the Free plan.
        assertEquals("4", user.get("user_country_id").getAsString());
        assertEquals("Blank", user.get("user_type").getAsString());
        assertEquals("N", user.get("is_phone_verify").getAsString());
        assertEquals("Free", user.get("membership_name").getAsString());
        // The new user's id is kept as the signed-in user for the next screens.
        assertEquals(user.get("user_id").getAsString(), PreferenceConnector.readString(context, PreferenceConnector.USER_ID, ""));
    }

    @Test
    public void j3RightCodeAfterResendReachesUserType() {
        ActVerificationCode screen = signUp("5550001111");
        String userId = PreferenceConnector.readString(context, PreferenceConnector.USER_ID, "");
        String first = server.lastVerificationCode(userId);
        View resend = screen.findViewById(R.id.layoutResend);
        // Resend stays hidden at 34 s and has appeared by 36 s.
        advance(34000);
        assertEquals(View.GONE, resend.getVisibility());
        advance(2000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        click(screen, R.id.verification_code);
        // Tapping resend hides it again once the new code is issued.
        waitUntil(() -> resend.getVisibility() == View.GONE);
        String second = server.lastVerificationCode(userId);
        assertNotEquals(first, second);
        // The countdown restarts, and after another 36 s resend is back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Verification_txtCountDown).getVisibility());
        advance(36000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The code issued by the resend is the one that is accepted.
        enterCode(screen, second);
        click(screen, R.id.btn_verify_code);
        next(screen, ActUserType.class);
        assertEquals("Y", server.user(userId).get("is_phone_verify").getAsString());
    }

    @Test
    public void j4EachTypeReachesProfileWithItsExtra() {
        verifiedUser("5550002222");
        ActProfile business = chooseType("Business (Advertiser)");
        // The type reaches the profile as an extra: the Business label gives "Business", and Post
        // & Earn gives "Post_earn".
        assertEquals("Business", business.getIntent().getStringExtra("user_type"));
        assertEquals("Free Trial Membership", text(business, R.id.txt_free_membership));
        // chooseType launches the app again, so the same user can pick a second type within one
        // test.
        ActProfile poster = chooseType("Post & Earn User");
        assertEquals("Post_earn", poster.getIntent().getStringExtra("user_type"));
        assertEquals("POSTING PREFERENCE", text(poster, R.id.lbl_business));
        // Post & Earn users get a posting-preference label and a disabled product field.
        assertTrue(!poster.findViewById(R.id.edt_main_product_1).isEnabled());
    }

    @Test
    public void j5CompleteProfileSavedReachesHome() {
        String id = verifiedUser("5550003333");
        ActProfile profile = chooseType("Business (Advertiser)");
        assertEquals("United States", text(profile, R.id.txtSpinCountry));
        fillProfile(profile, "New York");
        click(profile, R.id.btn_save);
        next(profile, ActHome.class);
        JsonObject user = server.user(id);
        // Each pair is a record field and the value the save must leave in it; the picked items
        // arrive as server ids.
        String[][] expected = {{"user_name", "Ann Lee"}, {"user_type", "Business"}, {"user_country_id", "1"},
                {"user_state_id", "2"}, {"category_id", "2"}, {"subcategory_id", "3"}, {"product_name_1", "Smart phones"},
                {"product_name_2", "Cases"}, {"paypal_email_address", "ann@example.com"}, {"user_phoneno", "5550003333"}};
        // The field name is the failure message, so a mismatch names its field.
        for (String[] kv : expected) assertEquals(kv[0], kv[1], user.get(kv[0]).getAsString());
        assertEquals("Ann Lee", PreferenceConnector.readString(context, PreferenceConnector.USER_NAME, ""));
    }

    @Test
    public void j5ProfileWithCameraPhotoSendsIt() throws Exception {
        String id = verifiedUser("5550004444");
        ActProfile profile = chooseType("Business (Advertiser)");
        fillProfile(profile, "New York");
        Intent camera = choosePhoto(profile, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's FileProvider, so its path maps into the files
        // folder.
        assertEquals("com.melrozo.myfileprovider", out.getAuthority());
        // The camera writes the file the FileProvider URI names (files-path "shared").
        writeImage(new File(context.getFilesDir(), out.getPath()), Color.RED, Bitmap.CompressFormat.JPEG);
        // The camera's answer carries no data, so the photo exists only in the output file.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        click(profile, R.id.btn_save);
        next(profile, ActHome.class);
        String url = server.user(id).get("user_full_profile_url").getAsString();
        // The stored URL must point into the server's uploads folder.
        assertTrue(url, url.startsWith(server.rootUrl() + "uploads/"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Fetching the URL proves the upload is served as a JPEG.
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
        // The same URL is kept in preferences as the profile picture.
        assertEquals(url, PreferenceConnector.readString(context, PreferenceConnector.USER_PROFILE_PIC, ""));
    }
}
