/*
 * Gson parses a server JSON object into private fields whose Java names differ from the JSON keys,
 * so @SerializedName is what ties each field to its key. A field renamed without its annotation
 * would always stay null. All values are strings, a missing key gives null, and only getters
 * exist.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one posting or join invitation (getAdvertiserNotification, getAdvertiserJoinGroupList, getAdvertiserConfirmation); user_id and user_name are the poster's. */
public class AdvertiserNotificationModel {

    @SerializedName("request_id")
    @Expose
    private String requestId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("advertise_text")
    @Expose
    private String advertiseText;

    @SerializedName("product_image")
    @Expose
    private String productImage;

    /**
     * Kept as a plain string rather than an enum, so any value the server sends parses without
     * error.
     */
    @SerializedName("social_platform")
    @Expose
    private String socialPlatform;

    @SerializedName("group_chat")
    @Expose
    private String groupChat;

    public String getRequestId() {
        return requestId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdvertiseText() {
        return advertiseText;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getSocialPlatform() {
        return socialPlatform;
    }

    public String getGroupChat() {
        return groupChat;
    }
}
