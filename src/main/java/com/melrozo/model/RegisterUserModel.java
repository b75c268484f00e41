/*
 * Holds one user record read from or written to JSON through Gson. Each private String field is
 * bound to a snake_case key by @SerializedName and marked with @Expose. A public getter and setter
 * pair reads or replaces each field. Gson creates the object through the implicit no-argument
 * constructor and fills the fields reflectively, so no setter runs during parsing. No method
 * checks or converts a value, so flags, counts, amounts and dates all stay as the text the JSON
 * held, and any key missing from the JSON leaves its field null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so every field starts as null. Code that calls a getter before
 * the object has been parsed or set gets null, not an empty string.
 */
public class RegisterUserModel {


    /**
     * Gson matches fields by key name, not by position. Placing the group keys at the top has no
     * effect on parsing, and each one stays null when the response leaves it out.
     */
    @SerializedName("line_group")
    @Expose
    private String lineGroup;

    @SerializedName("viber_group")
    @Expose
    private String viberGroup;

    @SerializedName("wechat")
    @Expose
    private String wechat;


    @SerializedName("whatsapp_group")
    @Expose
    private String whatsappGroup;

    /**
     * Only the quoted key ties this field to the JSON. Renaming the Java field or its accessors
     * leaves parsing unchanged. Editing the quoted string means any response that still sends the
     * old key leaves the field null.
     */
    @SerializedName("user_full_profile_url")
    @Expose
    private String userFullProfileUrl;

    /**
     * The country code, the country name here and user_country_id further down are separate keys
     * with no link in this code. Setting one never updates the others.
     */
    @SerializedName("user_country_code")
    @Expose
    private String userCountryCode;

    @SerializedName("user_category_name")
    @Expose
    private String userCategoryName;

    @SerializedName("user_subcategory_name")
    @Expose
    private String userSubcategoryName;

    @SerializedName("user_country_name")
    @Expose
    private String userCountryName;

    @SerializedName("user_state_name")
    @Expose
    private String userStateName;
    @SerializedName("last_advertiser_id")
    @Expose
    private String lastAdvertiserId;
    /**
     * Identifiers are held as String, so compare them with equals, not ==. A JSON number for
     * user_id still fits, because Gson's built-in String adapter reads a number token as its text.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("user_reg_phase")
    @Expose
    private String userRegPhase;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    @SerializedName("user_password")
    @Expose
    private String userPassword;
    @SerializedName("user_phoneno")
    @Expose
    private String userPhoneno;
    @SerializedName("android_token")
    @Expose
    private String androidToken;
    @SerializedName("ios_token")
    @Expose
    private String iosToken;
    @SerializedName("user_profile_image")
    @Expose
    private String userProfileImage;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    /**
     * The verification flags are text, not boolean. Gson turns a JSON true or false into the
     * strings "true" or "false", and a number into its digits. Callers must therefore compare
     * against the exact text the server sends.
     */
    @SerializedName("is_email_verify")
    @Expose
    private String isEmailVerify;
    @SerializedName("is_phone_verify")
    @Expose
    private String isPhoneVerify;
    @SerializedName("sms_verification_code")
    @Expose
    private String smsVerificationCode;
    @SerializedName("membership_id")
    @Expose
    private String membershipId;
    @SerializedName("membership_name")
    @Expose
    private String membershipName;
    /**
     * This date and membership_expiry_date_actual are raw strings, and no format is enforced.
     * Comparing two of them with compareTo is character by character unless the caller parses them
     * first.
     */
    @SerializedName("membership_expiry_date")
    @Expose
    private String membershipExpiryDate;
    /**
     * Limits and counters such as this one, allow_profiles and the reject and less-contacts counts
     * must be parsed before any arithmetic. Integer.parseInt throws NumberFormatException on null,
     * empty or non-numeric text.
     */
    @SerializedName("allow_times_per_day")
    @Expose
    private String allowTimesPerDay;
    @SerializedName("allow_profiles")
    @Expose
    private String allowProfiles;
    @SerializedName("user_country_id")
    @Expose
    private String userCountryId;
    @SerializedName("user_state_id")
    @Expose
    private String userStateId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("subcategory_id")
    @Expose
    private String subcategoryId;
    @SerializedName("product_name_1")
    @Expose
    private String productName1;
    @SerializedName("product_name_2")
    @Expose
    private String productName2;
    @SerializedName("paypal_email_address")
    @Expose
    private String paypalEmailAddress;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("ad_request_pending")
    @Expose
    private String adRequestPending;
    @SerializedName("can_send_match_polling_ad")
    @Expose
    private String canSendMatchPollingAd;
    @SerializedName("can_post_ad_for_others")
    @Expose
    private String canPostAdForOthers;
    @SerializedName("suspend_reason")
    @Expose
    private String suspendReason;
    @SerializedName("match_pooling_feature_suspend_expiry")
    @Expose
    private String matchPoolingFeatureSuspendExpiry;
    @SerializedName("less_contacts_group_platform")
    @Expose
    private String lessContactsGroupPlatform;
    @SerializedName("suspend_duration")
    @Expose
    private String suspendDuration;
    @SerializedName("restriction_expiry_date")
    @Expose
    private String restrictionExpiryDate;
    @SerializedName("restriction_expiry_date_same_advertiser")
    @Expose
    private String restrictionExpiryDateSameAdvertiser;
    @SerializedName("number_of_reject_request")
    @Expose
    private String numberOfRejectRequest;
    @SerializedName("total_number_of_reject_request")
    @Expose
    private String totalNumberOfRejectRequest;
    @SerializedName("no_times_less_contacts")
    @Expose
    private String noTimesLessContacts;
    /**
     * Money values such as referral_balance, earning_balance, minimum_withdraw_amount and
     * payout_charges are text. Parsing them with new BigDecimal keeps a value like "10.10" exact,
     * which a double cannot represent.
     */
    @SerializedName("referral_balance")
    @Expose
    private String referralBalance;
    @SerializedName("earning_balance")
    @Expose
    private String earningBalance;
    @SerializedName("last_notification_type")
    @Expose
    private String lastNotificationType;
    @SerializedName("login_type")
    @Expose
    private String loginType;
    @SerializedName("last_login")
    @Expose
    private String lastLogin;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;
    @SerializedName("membership_expiry_date_actual")
    @Expose
    private String membershipExpiryDateActual;
    /**
     * This flag and the expiry date fields are independent keys, and nothing here derives one from
     * another. They agree only if the JSON supplied them consistently.
     */
    @SerializedName("is_membership_expire")
    @Expose
    private String isMembershipExpire;
    @SerializedName("app_new_version")
    @Expose
    private String appNewVersion;
    @SerializedName("minimum_withdraw_amount")
    @Expose
    private String minimumWithdrawAmount;
    @SerializedName("payout_charges")
    @Expose
    private String payoutCharges;

    /**
     * Getters return the stored reference directly. The result is null when the key was missing
     * from the JSON or was JSON null.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Setters accept any value, including null or empty, with no check. With Gson's default
     * settings a null field is left out of the serialized JSON rather than written as null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserRegPhase() {
        return userRegPhase;
    }

    public void setUserRegPhase(String userRegPhase) {
        this.userRegPhase = userRegPhase;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPhoneno() {
        return userPhoneno;
    }

    public void setUserPhoneno(String userPhoneno) {
        this.userPhoneno = userPhoneno;
    }

    public String getAndroidToken() {
        return androidToken;
    }

    public void setAndroidToken(String androidToken) {
        this.androidToken = androidToken;
    }

    public String getIosToken() {
        return iosToken;
    }

    public void setIosToken(String iosToken) {
        this.iosToken = iosToken;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }

    public void setUserProfileImage(String userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Returns the raw flag text. Writing the comparison as expected.equals(getIsEmailVerify())
     * avoids a NullPointerException when the flag was never sent.
     */
    public String getIsEmailVerify() {
        return isEmailVerify;
    }

    public void setIsEmailVerify(String isEmailVerify) {
        this.isEmailVerify = isEmailVerify;
    }

    public String getIsPhoneVerify() {
        return isPhoneVerify;
    }

    public void setIsPhoneVerify(String isPhoneVerify) {
        this.isPhoneVerify = isPhoneVerify;
    }

    public String getSmsVerificationCode() {
        return smsVerificationCode;
    }

    public void setSmsVerificationCode(String smsVerificationCode) {
        this.smsVerificationCode = smsVerificationCode;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public void setMembershipName(String membershipName) {
        this.membershipName = membershipName;
    }

    /**
     * Returns exactly the text received. No conversion to a date type happens here, and there is
     * no fallback when the value is null.
     */
    public String getMembershipExpiryDate() {
        return membershipExpiryDate;
    }

    public void setMembershipExpiryDate(String membershipExpiryDate) {
        this.membershipExpiryDate = membershipExpiryDate;
    }

    /**
     * For example, if the JSON held "allow_times_per_day": 5, Gson stores "5" and this returns
     * "5". Integer.parseInt then yields 5.
     */
    public String getAllowTimesPerDay() {
        return allowTimesPerDay;
    }

    public void setAllowTimesPerDay(String allowTimesPerDay) {
        this.allowTimesPerDay = allowTimesPerDay;
    }

    public String getAllowProfiles() {
        return allowProfiles;
    }

    public void setAllowProfiles(String allowProfiles) {
        this.allowProfiles = allowProfiles;
    }

    public String getUserCountryId() {
        return userCountryId;
    }

    public void setUserCountryId(String userCountryId) {
        this.userCountryId = userCountryId;
    }

    public String getUserStateId() {
        return userStateId;
    }

    public void setUserStateId(String userStateId) {
        this.userStateId = userStateId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getProductName1() {
        return productName1;
    }

    public void setProductName1(String productName1) {
        this.productName1 = productName1;
    }

    public String getProductName2() {
        return productName2;
    }

    public void setProductName2(String productName2) {
        this.productName2 = productName2;
    }

    public String getPaypalEmailAddress() {
        return paypalEmailAddress;
    }

    public void setPaypalEmailAddress(String paypalEmailAddress) {
        this.paypalEmailAddress = paypalEmailAddress;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAdRequestPending() {
        return adRequestPending;
    }

    public void setAdRequestPending(String adRequestPending) {
        this.adRequestPending = adRequestPending;
    }

    public String getCanSendMatchPollingAd() {
        return canSendMatchPollingAd;
    }

    public void setCanSendMatchPollingAd(String canSendMatchPollingAd) {
        this.canSendMatchPollingAd = canSendMatchPollingAd;
    }

    public String getCanPostAdForOthers() {
        return canPostAdForOthers;
    }

    public void setCanPostAdForOthers(String canPostAdForOthers) {
        this.canPostAdForOthers = canPostAdForOthers;
    }

    public String getSuspendReason() {
        return suspendReason;
    }

    public void setSuspendReason(String suspendReason) {
        this.suspendReason = suspendReason;
    }

    public String getMatchPoolingFeatureSuspendExpiry() {
        return matchPoolingFeatureSuspendExpiry;
    }

    public void setMatchPoolingFeatureSuspendExpiry(String matchPoolingFeatureSuspendExpiry) {
        this.matchPoolingFeatureSuspendExpiry = matchPoolingFeatureSuspendExpiry;
    }

    public String getLessContactsGroupPlatform() {
        return lessContactsGroupPlatform;
    }

    public void setLessContactsGroupPlatform(String lessContactsGroupPlatform) {
        this.lessContactsGroupPlatform = lessContactsGroupPlatform;
    }

    public String getSuspendDuration() {
        return suspendDuration;
    }

    public void setSuspendDuration(String suspendDuration) {
        this.suspendDuration = suspendDuration;
    }

    public String getLastAdvertiserId() {
        return lastAdvertiserId;
    }

    public void setLastAdvertiserId(String lastAdvertiserId) {
        this.lastAdvertiserId = lastAdvertiserId;
    }

    public String getRestrictionExpiryDate() {
        return restrictionExpiryDate;
    }

    public void setRestrictionExpiryDate(String restrictionExpiryDate) {
        this.restrictionExpiryDate = restrictionExpiryDate;
    }

    public String getRestrictionExpiryDateSameAdvertiser() {
        return restrictionExpiryDateSameAdvertiser;
    }

    /**
     * Kept separate from restriction_expiry_date, so setting this one leaves the other unchanged.
     */
    public void setRestrictionExpiryDateSameAdvertiser(String restrictionExpiryDateSameAdvertiser) {
        this.restrictionExpiryDateSameAdvertiser = restrictionExpiryDateSameAdvertiser;
    }

    public String getNumberOfRejectRequest() {
        return numberOfRejectRequest;
    }

    public void setNumberOfRejectRequest(String numberOfRejectRequest) {
        this.numberOfRejectRequest = numberOfRejectRequest;
    }

    public String getTotalNumberOfRejectRequest() {
        return totalNumberOfRejectRequest;
    }

    public void setTotalNumberOfRejectRequest(String totalNumberOfRejectRequest) {
        this.totalNumberOfRejectRequest = totalNumberOfRejectRequest;
    }

    public String getNoTimesLessContacts() {
        return noTimesLessContacts;
    }

    public void setNoTimesLessContacts(String noTimesLessContacts) {
        this.noTimesLessContacts = noTimesLessContacts;
    }

    public String getReferralBalance() {
        return referralBalance;
    }

    public void setReferralBalance(String referralBalance) {
        this.referralBalance = referralBalance;
    }

    /**
     * If the JSON sends "12.50", this returns "12.50" with the trailing zero kept. A round trip
     * through double would give 12.5.
     */
    public String getEarningBalance() {
        return earningBalance;
    }

    public void setEarningBalance(String earningBalance) {
        this.earningBalance = earningBalance;
    }

    public String getLastNotificationType() {
        return lastNotificationType;
    }

    public void setLastNotificationType(String lastNotificationType) {
        this.lastNotificationType = lastNotificationType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getMembershipExpiryDateActual() {
        return membershipExpiryDateActual;
    }

    public void setMembershipExpiryDateActual(String membershipExpiryDateActual) {
        this.membershipExpiryDateActual = membershipExpiryDateActual;
    }

    public String getIsMembershipExpire() {
        return isMembershipExpire;
    }

    public void setIsMembershipExpire(String isMembershipExpire) {
        this.isMembershipExpire = isMembershipExpire;
    }

    /**
     * The value is returned as given. Comparing two version strings runs character by character,
     * so "1.10".compareTo("1.9") is negative. Split the text and parse each part before ordering
     * versions.
     */
    public String getAppNewVersion() {
        return appNewVersion;
    }

    public void setAppNewVersion(String appNewVersion) {
        this.appNewVersion = appNewVersion;
    }

    public String getMinimumWithdrawAmount() {
        return minimumWithdrawAmount;
    }

    public void setMinimumWithdrawAmount(String minimumWithdrawAmount) {
        this.minimumWithdrawAmount = minimumWithdrawAmount;
    }

    public String getPayoutCharges() {
        return payoutCharges;
    }

    public void setPayoutCharges(String payoutCharges) {
        this.payoutCharges = payoutCharges;
    }

    /**
     * These accessors pair with fields declared near the top of the class. Their place in the file
     * has no effect on Gson, which reads the fields, not the methods.
     */
    public String getUserCountryName() {
        return userCountryName;
    }

    public void setUserCountryName(String userCountryName) {
        this.userCountryName = userCountryName;
    }

    public String getUserStateName() {
        return userStateName;
    }

    public void setUserStateName(String userStateName) {
        this.userStateName = userStateName;
    }

    public String getUserCategoryName() {
        return userCategoryName;
    }

    public void setUserCategoryName(String userCategoryName) {
        this.userCategoryName = userCategoryName;
    }

    public String getUserSubcategoryName() {
        return userSubcategoryName;
    }

    public void setUserSubcategoryName(String userSubcategoryName) {
        this.userSubcategoryName = userSubcategoryName;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public String getUserFullProfileUrl() {
        return userFullProfileUrl;
    }

    public void setUserFullProfileUrl(String userFullProfileUrl) {
        this.userFullProfileUrl = userFullProfileUrl;
    }


    /**
     * Returns null when the response omitted whatsapp_group, the same as every other getter here.
     */
    public String getWhatsappGroup() {
        return whatsappGroup;
    }

    public void setWhatsappGroup(String whatsappGroup) {
        this.whatsappGroup = whatsappGroup;
    }


    public String getLineGroup() {
        return lineGroup;
    }

    public void setLineGroup(String lineGroup) {
        this.lineGroup = lineGroup;
    }


    public String getViberGroup() {
        return viberGroup;
    }

    public void setViberGroup(String viberGroup) {
        this.viberGroup = viberGroup;
    }

    /**
     * Same pattern as the other group keys: the raw text, or null when wechat was not in the JSON.
     */
    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
