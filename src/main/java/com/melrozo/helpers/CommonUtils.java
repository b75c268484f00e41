/*
 * Static helpers with one piece of shared state: loaderDialog, the single loader that showLoader
 * and showDismiss(Context) share across screens. Messages fall back from Snackbar to Toast. Stored
 * user data goes through PreferenceConnector, one key per field. getPath and getImageUri both
 * write into a "shared" folder under the app's private files directory. Version checks compare
 * dotted numbers as integers rather than as text.
 */
package com.melrozo.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melrozo.R;
import com.melrozo.model.RegisterUserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers shared by the screens: network state, messages, the loader, stored user data,
 * checks, images and files.
 */
public class CommonUtils {

    /**
     * Only one loader exists at a time: showLoader closes the previous one before making its own,
     * and showDismiss(Context) clears this field after closing it.
     */
    private static CustomeProgressDialog loaderDialog;

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A missing active network and one that is not yet connected both count as no internet.
        return info != null && info.isConnected();
    }

    /**
     * Shows the message in a Snackbar on the activity's content, or in a Toast when the context
     * is not an activity.
     */
    public static void showSnackbarWithoutView(String message, Context context) {
        if (context instanceof Activity) {
            // android.R.id.content is the activity's root content view, so the Snackbar attaches
            // to whatever screen is showing.
            View view = ((Activity) context).findViewById(android.R.id.content);
            if (view != null) {
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
                return;
            }
        }
        // Reached for a context that is not an activity, and when the content view is not found.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLoader(Context context) {
        // Dismissing first stops a second showLoader call from leaving the earlier dialog on
        // screen with no reference left to close it.
        showDismiss(context);
        loaderDialog = new CustomeProgressDialog(context, R.layout.custom_progess_dialog);
        // The view can be looked up before show() because CustomeProgressDialog sets its content
        // view in the constructor.
        View progressBar = loaderDialog.findViewById(R.id.progressBar);
        loaderDialog.show();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public static void showDismiss(Context context) {
        showDismiss(context, loaderDialog);
        // The field is cleared even when nothing was showing, so no later call reaches a dialog
        // from an earlier screen.
        loaderDialog = null;
    }

    /**
     * Closes the dialog if it shows; one whose activity has already gone is left to it.
     */
    public static void showDismiss(Context context, Dialog dialog) {
        // A null or already hidden dialog is ignored, so calling this twice does nothing the
        // second time.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the user record under the keys the screens read back.
     */
    public static void updateUserData(Context context, RegisterUserModel user) {
        // Every listed key is overwritten on each call, while stored keys not listed here keep
        // their earlier values.
        PreferenceConnector.writeString(context, PreferenceConnector.USER_ID, user.getUserId());
        PreferenceConnector.writeString(context, PreferenceConnector.TAG_IS_PHONE_VERIFIED, user.getIsPhoneVerify());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_NAME, user.getUserName());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MOBILE_NO, user.getUserPhoneno());
        PreferenceConnector.writeString(context, PreferenceConnector.KEY_USER_TYPE, user.getUserType());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_PROFILE_PIC, user.getUserFullProfileUrl());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_COUNTRY_ID, user.getUserCountryId());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_STATE_ID, user.getUserStateId());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_CATEGORY_ID, user.getCategoryId());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_SUBCATEGORY_ID, user.getSubcategoryId());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_PRODUCT1, user.getProductName1());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_PRODUCT2, user.getProductName2());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_PAYPAL_EMAIL, user.getPaypalEmailAddress());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MEMBERSHIP, user.getMembershipName());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MEMBERSHIP_EXPIRE, user.getMembershipExpiryDate());
        PreferenceConnector.writeString(context, PreferenceConnector.IS_MEMBERSHIP_EXPIRE, user.getIsMembershipExpire());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_TIME_PER_DAY, user.getAllowTimesPerDay());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_ALLOWED_PROFILE, user.getAllowProfiles());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MATCH_POOLING_AD, user.getCanSendMatchPollingAd());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_REASON, user.getSuspendReason());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MATCH_POOLING_SUSPEND_DURATION, user.getSuspendDuration());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_LESS_CONTACTS_GROUP_PLATFORM, user.getLessContactsGroupPlatform());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_WHATSUP_LINK, user.getWhatsappGroup());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_LINE_LINK, user.getLineGroup());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_VIBRE_LINK, user.getViberGroup());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_WHECHAT_LINK, user.getWechat());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_REFERRAL_CODE, user.getReferralCode());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_REFERRAL_AMOUNT, user.getReferralBalance());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_EARNING_BALANCE, user.getEarningBalance());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_MINIMUM_WITHDRAW_AMOUNT, user.getMinimumWithdrawAmount());
        PreferenceConnector.writeString(context, PreferenceConnector.USER_PAYOUT_CHARGES, user.getPayoutCharges());
        // The server's latest app version is stored with the user record, in the dotted form that
        // isNewerVersion compares.
        PreferenceConnector.writeString(context, PreferenceConnector.APP_NEW_VERSION, user.getAppNewVersion());
        PreferenceConnector.writeString(context, PreferenceConnector.KEY_NOTIFICATION_TYPE_FROM_SERVER, user.getLastNotificationType());
    }

    public static boolean isEmailValid(String email) {
        // A null email returns false instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A link is valid when it is a web address that a browser opens, with http or https.
     */
    public static boolean isURLInValid(String url) {
        // Both checks must pass, because WEB_URL alone also accepts text with no scheme, which the
        // http/https test then rejects. The result is true for an invalid link.
        return url == null || !Patterns.WEB_URL.matcher(url.trim()).matches()
                || !(URLUtil.isHttpUrl(url.trim()) || URLUtil.isHttpsUrl(url.trim()));
    }

    /**
     * True when the available version is newer than the installed one, compared part by part
     * ("1.10" is newer than "1.9"); a missing or non-numeric part counts as 0.
     */
    public static boolean isNewerVersion(String installed, String available) {
        // Splits on a literal dot. For example, installed "1.9" and available "1.10" give [1, 9]
        // and [1, 10]; the first parts tie at 1, then 9 < 10, so the result is true.
        String[] have = installed.split("\\."), offered = available.split("\\.");
        // Runs to the longer length, so "1.2" against "1.2.1" compares 0 with 1 in the third part
        // and finds the longer one newer.
        for (int i = 0; i < Math.max(have.length, offered.length); i++) {
            int a = versionPart(have, i), b = versionPart(offered, i);
            if (a != b) {
                return a < b;
            }
        }
        // Equal versions, including "1.0" against "1", are not newer.
        return false;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            // Each part is trimmed first, so " 2" parses as 2, while "2a" fails to parse and
            // counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void loadImageWithGlide(ImageView imageView, String url, Context context) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageWithGlideMain(ImageView imageView, String url, Context context, int placeholder) {
        // The placeholder shows while loading and stays if the load fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadCircleImagewithGlide(ImageView imageView, String url, Context context) {
        // dontAnimate makes the image appear at once without Glide's transition.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * Puts the text on the clipboard and tells the user.
     */
    public static void copyTextToClipbard(String text, Context context, String requestId) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The request id becomes the clip's label, and a null id falls back to the label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText(requestId == null ? "text" : requestId, text));
        showSnackbarWithoutView(context.getString(R.string.str_text_copied), context);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static SpannableString getUnderLineText(String text) {
        // A null text gives an empty string, with the span set over zero characters.
        SpannableString content = new SpannableString(text == null ? "" : text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        return content;
    }

    public static int dpToPx(int dp, Context context) {
        // For example, 8 dp at density 2.0 gives 16 px; rounding instead of truncating turns 1.5
        // px into 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The file path behind a Uri: a file Uri's own path, else a copy of the content in the app's
     * shared folder, named after the Uri so that the same Uri gives the same file.
     */
    public static String getPath(Uri uri, Context context) {
        // A file Uri already names a path, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The name is the hex hash of the Uri string, so picking the same item again overwrites
        // the earlier copy instead of adding a new file.
        File file = new File(sharedFolder(context), "picked_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG in the app's shared folder and returns its file Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each saved bitmap its own file, unlike getPath, which
        // reuses one name per Uri.
        File file = new File(sharedFolder(context), "image_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uri.fromFile gives a file Uri, which getPath turns straight back into this path without
        // copying.
        return Uri.fromFile(file);
    }

    /**
     * Decodes the image file scaled down to about 1024 pixels on its longer side.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int scale = 1;
        // Doubles the sample size while one more halving would still leave a side of at least
        // 1024. For example, 4000x3000 stops at scale 2 because 4000/4 is 1000, so it decodes at
        // 2000x1500. A longer side of 1024 or more therefore ends between 1024 and 2047.
        while (bounds.outWidth / (scale * 2) >= 1024 || bounds.outHeight / (scale * 2) >= 1024) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The loop only doubles, so inSampleSize is always a power of two.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static File sharedFolder(Context context) {
        File folder = new File(context.getFilesDir(), "shared");
        // Called on every use; mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }
}
