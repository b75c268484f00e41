/*
 * Holds app-wide constants: the server base URLs, full URLs of pages on the same web-services
 * path, tag strings for the fragments, a currency sign, a withdrawal amount, and labels for user
 * type, membership and social platform. There are also prefixes for invite, contact and join
 * links. Nothing here is computed; every value is a compile-time literal, except WITHDRAW_AMOUNT,
 * which is a boxed Integer.
 */
package com.melrozo.helpers;

public class Config {


       /**
        * The base URL ends in a slash, so endpoint names are appended directly after it.
        */
       public static final String API_BASE_URL = "https://portal.example/admin/index.php/Web_services/";

   public static final String DOMAIN = "https://portal.example/";


    /**
     * These pages share API_BASE_URL's path.
     */
    public static final String PAYPAL_URL = "https://portal.example/admin/index.php/Web_services/paypalPayment";
    public static final String PAYPAL_SUCCESS_URL = "https://portal.example/admin/index.php/Web_services/paypalPaymentSuccess";
    public static final String PAYPAL_FALIED_URL = "https://portal.example/admin/index.php/Web_services/paypalPaymentFailed";
    public static final String TERMS_URL = "https://portal.example/admin/index.php/Web_services/TermsAndConditions";
    public static final String PRIVACY_URL = "https://portal.example/admin/index.php/Web_services/PrivacyPolicy";
    public static final String FAQ_URL = "https://portal.example/admin/index.php/Web_services/mobilefaq";

    /**
     * Each tag equals its constant's name except FragPostEarning, whose value is "FragPostEarn";
     * code that compares tags should use these constants rather than class names.
     */
    public static final String FragMain = "FragMain";
    public static final String FragPayout = "FragPayout";
    public static final String FragReferralEarning = "FragReferralEarning";
    public static final String FragHowItWorks = "FragHowItWorks";
    public static final String FragTermsCondition = "FragTermsCondition";
    public static final String FragPrivacyPolicy = "FragPrivacyPolicy";
    public static final String FragFaq = "FragFaq";
    public static final String FragContactUs = "FragContactUs";
    public static final String FragPostEarning = "FragPostEarn";
    public static final String FragAdHistory = "FragAdHistory";
    public static final String FragInviteFriends = "FragInviteFriends";
    public static final String FragViewAdHistorySelectedUsers = "FragViewAdHistorySelectedUsers";
    public static final String FragMatchPoolingAd = "FragMatchPoolingAd";
    public static final String FragGroupChatLink = "FragGroupChatLink";
    public static final String FragMatchPoolingAdHistory = "FragMatchPoolingAdHistory";
    public static final String FragAdMatchingProfile = "FragAdMatchingProfile";

    public static final String DOLLERSIGN = "$";

    /**
     * This is an Integer wrapper, so comparing it with == against another Integer compares
     * references; equals or intValue() compares the amount itself.
     */
    public static final Integer WITHDRAW_AMOUNT = 50;
    /**
     * There are three USER_TYPE values but only two USER_TYPE_VAL labels, and no mapping between
     * them is defined here.
     */
    public static final String USER_TYPE1 = "Blank";
    public static final String USER_TYPE2 = "Business";
    public static final String USER_TYPE3 = "Post_earn";
    public static final String USER_TYPE_VAL1 = "Business (Advertiser)";
    public static final String USER_TYPE_VAL2 = "Post & Earn User";
    public static final String MEMBERSHIP_TYPE1 = "Free";
    public static final String MEMBERSHIP_TYPE2 = "Paid";
    public static final String MEMBERSHIP_TYPE3 = "VIP";

    public static final String SOCIAL_PLATFORM1 = "WhatsApp";
    public static final String SOCIAL_PLATFORM2 = "Line";
    public static final String SOCIAL_PLATFORM3 = "Viber";
    public static final String SOCIAL_PLATFORM4 = "WeChat";

    /**
     * Both link prefixes end in a slash, so a code appended to them becomes the last path segment.
     */
    public static final String INVITE_LINK = "https://portal.example/invitelink/";
    public static final String CONTACT_ADVISER_LINK = "https://portal.example/q/";
    /**
     * The URL ends with the query "?l=", so the appended text becomes the value of the l parameter
     * and must be URL-encoded if it can hold reserved characters.
     */
    public static final String JOIN_GROUP = "https://portal.example/admin/index.php/Web_services/advertiserJoinGroupChat/?l=";
    public static final String YOU_TUBE_STEP_GUIDE = "https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER";

}
