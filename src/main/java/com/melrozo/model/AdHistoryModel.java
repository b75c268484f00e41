package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model: one of the advertiser's own ad requests (getMyAdsHistory). Serializable, since a row
 * travels in a Bundle to FragViewAdHistorySelectedUsers.
 */
public class AdHistoryModel implements Serializable {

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

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String request_date) {
        this.request_date = request_date;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getAdvertise_text() {
        return advertise_text;
    }

    public void setAdvertise_text(String advertise_text) {
        this.advertise_text = advertise_text;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    public String getSocial_platform() {
        return social_platform;
    }

    public void setSocial_platform(String social_platform) {
        this.social_platform = social_platform;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }
}
