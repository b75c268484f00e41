/*
 * Keeps the app's stored values in one private SharedPreferences file. Every read and write
 * reopens that file by PREF_NAME through getPreferences, so all callers share the same values
 * whatever Context they pass. Writes go through apply, which changes the in-memory values at once
 * and saves to disk later, so a read right after a write already sees the new value.
 * cleanPrefrences wipes the whole file but carries one notification type across the wipe.
 */
package com.melrozo.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one SharedPreferences file. Each key constant names one value.
 */
public class PreferenceConnector {

    /**
     * Changing this name opens a different file, so values saved under the old name would no
     * longer be read.
     */
    public static final String PREF_NAME = "melrozo_prefs";

    /**
     * Each key must keep a distinct text, since two constants with the same text would share one
     * stored value. A key written with writeBoolean must not be read through readString, because
     * SharedPreferences.getString throws ClassCastException on a stored boolean.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String APP_NEW_VERSION = "app_new_version";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_MOBILE_NO = "user_mobile_no";
    public static final String TAG_IS_PHONE_VERIFIED = "is_phone_verified";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String USER_PROFILE_PIC = "user_profile_pic";
    public static final String USER_COUNTRY_ID = "user_country_id";
    public static final String USER_STATE_ID = "user_state_id";
    public static final String USER_CATEGORY_ID = "user_category_id";
    public static final String USER_SUBCATEGORY_ID = "user_subcategory_id";
    public static final String USER_PRODUCT1 = "user_product1";
    public static final String USER_PRODUCT2 = "user_product2";
    public static final String USER_PAYPAL_EMAIL = "user_paypal_email";
    public static final String USER_MEMBERSHIP = "user_membership";
    public static final String USER_MEMBERSHIP_EXPIRE = "user_membership_expire";
    public static final String IS_MEMBERSHIP_EXPIRE = "is_membership_expire";
    public static final String USER_TIME_PER_DAY = "user_time_per_day";
    public static final String USER_ALLOWED_PROFILE = "user_allowed_profile";
    public static final String USER_MATCH_POOLING_AD = "user_match_pooling_ad";
    public static final String USER_MATCH_POOLING_SUSPEND_REASON = "user_match_pooling_suspend_reason";
    public static final String USER_MATCH_POOLING_SUSPEND_DURATION = "user_match_pooling_suspend_duration";
    public static final String USER_LESS_CONTACTS_GROUP_PLATFORM = "user_less_contacts_group_platform";
    public static final String USER_WHATSUP_LINK = "user_whatsup_link";
    public static final String USER_LINE_LINK = "user_line_link";
    public static final String USER_VIBRE_LINK = "user_vibre_link";
    public static final String USER_WHECHAT_LINK = "user_wechat_link";
    public static final String USER_REFERRAL_CODE = "user_referral_code";
    public static final String USER_REFERRAL_AMOUNT = "user_referral_amount";
    public static final String USER_EARNING_BALANCE = "user_earning_balance";
    public static final String USER_MINIMUM_WITHDRAW_AMOUNT = "user_minimum_withdraw_amount";
    public static final String USER_PAYOUT_CHARGES = "user_payout_charges";
    public static final String USER_NOTIFICATION_PAYLOAD = "user_notification_payload";
    public static final String KEY_NOTIFICATION_TYPE = "notification_type";
    public static final String KEY_NOTIFICATION_TYPE_FROM_SERVER = "notification_type_from_server";
    public static final String KEY_NOTIFICATION_TYPE_ON_LOGOUT = "notification_type_on_logout";
    public static final String KEY_RECENT_MSG = "recent_msg";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        // defValue comes back when the key was never written, was removed, or was wiped by
        // cleanPrefrences.
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        // Passing a null value to putString removes the key, so a later read returns the default.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Clears every value but the notification type still pending (or one left before), which stays as
     * KEY_NOTIFICATION_TYPE_ON_LOGOUT for ActHome to show after the next sign-in.
     */
    public static void cleanPrefrences(Context context) {
        // The pending type wins. The one carried from an earlier sign-out is kept only when no
        // type is pending. Example: KEY_NOTIFICATION_TYPE unset and
        // KEY_NOTIFICATION_TYPE_ON_LOGOUT "x" give left "x".
        String left = readString(context, KEY_NOTIFICATION_TYPE, readString(context, KEY_NOTIFICATION_TYPE_ON_LOGOUT, ""));
        // The clear and the write below are applied in call order to the same file, so the
        // rewritten key survives the clear.
        getPreferences(context).edit().clear().apply();
        // An empty left means there is nothing to carry, so the file stays fully empty.
        if (!left.isEmpty()) {
            writeString(context, KEY_NOTIFICATION_TYPE_ON_LOGOUT, left);
        }
    }
}
