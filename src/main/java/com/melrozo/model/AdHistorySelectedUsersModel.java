/*
 * Holds one user's row in an advertisement history reply. Gson fills it from JSON using the key
 * given in each @SerializedName. Every field is a String, including counts, flags and timestamps,
 * so callers parse or compare the text themselves. Any key the JSON leaves out stays null. The
 * getters and setters only read and write the matching field, with no checks or conversion.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdHistorySelectedUsersModel {

    @SerializedName("social_platform")
    @Expose
    private String socialPlatform;
    @SerializedName("profile_id")
    @Expose
    private String profileId;
    @SerializedName("advertise_id")
    @Expose
    private String advertiseId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Numeric in meaning but typed as String, so a value such as "12" must go through
     * Integer.parseInt, which throws NumberFormatException for null or non-numeric text.
     */
    @SerializedName("no_of_unique_clicks")
    @Expose
    private String noOfUniqueClicks;
    /**
     * Kept as raw text, so the flag values the server sends arrive unchanged and comparing them
     * needs equals rather than ==.
     */
    @SerializedName("group_chat")
    @Expose
    private String groupChat;
    @SerializedName("advertiser_join_group")
    @Expose
    private String advertiserJoinGroup;
    @SerializedName("user_approve_join_group")
    @Expose
    private String userApproveJoinGroup;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("advertiser_confirm")
    @Expose
    private String advertiserConfirm;
    @SerializedName("campaign_status")
    @Expose
    private String campaignStatus;
    /**
     * Both counters arrive as text like the click count and need the same parsing before any
     * arithmetic.
     */
    @SerializedName("not_posted_cnt")
    @Expose
    private String notPostedCnt;
    @SerializedName("image_text_missing_cnt")
    @Expose
    private String imageTextMissingCnt;
    /**
     * Timestamps are stored exactly as received, with no date parsing, so this class applies no
     * time zone or format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;
    @SerializedName("user_name")
    @Expose
    private String userName;


    public String getSocialPlatform() {
        return socialPlatform;
    }

    public void setSocialPlatform(String socialPlatform) {
        this.socialPlatform = socialPlatform;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the unparsed text, or null when the reply had no "no_of_unique_clicks" key.
     */
    public String getNoOfUniqueClicks() {
        return noOfUniqueClicks;
    }

    public void setNoOfUniqueClicks(String noOfUniqueClicks) {
        this.noOfUniqueClicks = noOfUniqueClicks;
    }

    public String getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(String groupChat) {
        this.groupChat = groupChat;
    }

    public String getAdvertiserJoinGroup() {
        return advertiserJoinGroup;
    }

    public void setAdvertiserJoinGroup(String advertiserJoinGroup) {
        this.advertiserJoinGroup = advertiserJoinGroup;
    }

    public String getUserApproveJoinGroup() {
        return userApproveJoinGroup;
    }

    public void setUserApproveJoinGroup(String userApproveJoinGroup) {
        this.userApproveJoinGroup = userApproveJoinGroup;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAdvertiserConfirm() {
        return advertiserConfirm;
    }

    public void setAdvertiserConfirm(String advertiserConfirm) {
        this.advertiserConfirm = advertiserConfirm;
    }

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(String campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public String getNotPostedCnt() {
        return notPostedCnt;
    }

    public void setNotPostedCnt(String notPostedCnt) {
        this.notPostedCnt = notPostedCnt;
    }

    public String getImageTextMissingCnt() {
        return imageTextMissingCnt;
    }

    public void setImageTextMissingCnt(String imageTextMissingCnt) {
        this.imageTextMissingCnt = imageTextMissingCnt;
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

    public String getUserName() {
        return userName;
    }

    /**
     * Lets code outside Gson fill or override the name, for example when building a row by hand.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
