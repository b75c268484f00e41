/*
 * Gson maps four JSON keys of one recent ad onto the camelCase fields through @SerializedName.
 * Values are strings, null when the server leaves a key out, and there are no setters.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one of the advertiser's own latest ads on the home screen (getMyRecentAds). */
public class RecentAdListModel {

    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("social_platform")
    @Expose
    private String socialPlatform;

    @SerializedName("country_name")
    @Expose
    private String countryName;

    /**
     * Holds only the string the server sends; no image is loaded here.
     */
    @SerializedName("product_image")
    @Expose
    private String productImage;

    public String getProductName() {
        return productName;
    }

    public String getSocialPlatform() {
        return socialPlatform;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getProductImage() {
        return productImage;
    }
}
