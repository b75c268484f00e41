/*
 * Holds one row of the advertiser's ad history as Gson fills it from the server's JSON, matching
 * each field to the key in its @SerializedName. Every field is text and stays null when the key is
 * missing. Only getters exist, so a row cannot change after parsing.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model: one of the advertiser's own ad requests (getMyAdsHistory). Serializable, since a row
 * travels in a Bundle to FragViewAdHistorySelectedUsers.
 */
public class AdHistoryModel implements Serializable {

    /**
     * Java serialization otherwise computes an id from the class shape and rejects a stream whose
     * id differs. An explicit id keeps a Bundle readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("request_id")
    @Expose
    private String request_id;

    @SerializedName("campaign_name")
    @Expose
    private String campaign_name;

    @SerializedName("request_date")
    @Expose
    private String request_date;

    @SerializedName("product_name")
    @Expose
    private String product_name;

    @SerializedName("advertise_text")
    @Expose
    private String advertise_text;

    @SerializedName("category_name")
    @Expose
    private String category_name;

    @SerializedName("subcategory_name")
    @Expose
    private String subcategory_name;

    @SerializedName("social_platform")
    @Expose
    private String social_platform;

    @SerializedName("product_image")
    @Expose
    private String product_image;

    public String getRequest_id() {
        return request_id;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    /**
     * Kept exactly as the server sent it; no date parsing happens here.
     */
    public String getRequest_date() {
        return request_date;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAdvertise_text() {
        return advertise_text;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public String getSocial_platform() {
        return social_platform;
    }

    public String getProduct_image() {
        return product_image;
    }
}
