/*
 * Holds one ad-request history entry parsed from JSON by Gson. Each String field is bound to a
 * snake_case key by @SerializedName and reached through a plain getter and setter. Values such as
 * request_date and the group-related keys stay as the raw text received. A key missing from the
 * JSON leaves its field null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestAdHistoryModel {

    /**
     * group_chat, advertiser_join_group and user_approve_join_group are independent strings, and
     * nothing here links them. Callers must check each one for null on its own.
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


    /**
     * The advertiser id is text, so matching it against an id read elsewhere needs equals, not ==.
     */
    @SerializedName("advertiser_user_id")
    @Expose
    private String advertiserUserId;


    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("advertise_text")
    @Expose
    private String advertiseText;
    /**
     * Stored unparsed, and no date format is enforced here.
     */
    @SerializedName("request_date")
    @Expose
    private String requestDate;
    @SerializedName("campaign_name")
    @Expose
    private String campaignName;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("social_platform")
    @Expose
    private String socialPlatform;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("subcategory_name")
    @Expose
    private String subcategoryName;

    /**
     * Returns the stored reference, or null when the JSON did not contain group_chat.
     */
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

    public String getAdvertiserUserId() {
        return advertiserUserId;
    }

    public void setAdvertiserUserId(String advertiserUserId) {
        this.advertiserUserId = advertiserUserId;
    }


    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAdvertiseText() {
        return advertiseText;
    }

    public void setAdvertiseText(String advertiseText) {
        this.advertiseText = advertiseText;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getSocialPlatform() {
        return socialPlatform;
    }

    public void setSocialPlatform(String socialPlatform) {
        this.socialPlatform = socialPlatform;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    /**
     * Like every setter in this class, stores the argument without checks, so null and empty
     * values are accepted.
     */
    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }
}
