/*
 * Holds the product name, ad_im_platform value, country and image of one recent advertisement.
 * These are set through the constructor and can be changed through the setters. Unlike the other
 * models here it has no Gson annotations and no no-argument constructor.
 */
package com.melrozo.model;

public class RecentAd {

    /**
     * The fields are package-private, so classes in com.melrozo.model can read or write them
     * without the accessors.
     */
    String ad_product_name,ad_im_platform,ad_country;
    String ad_image;

    /**
     * Arguments are assigned in the order product name, ad_im_platform, country, image, which
     * differs from the order of the getters below.
     */
    public RecentAd(String ad_product_name, String ad_im_platform, String ad_country, String ad_image) {
        this.ad_product_name = ad_product_name;
        this.ad_im_platform = ad_im_platform;
        this.ad_country = ad_country;
        this.ad_image = ad_image;
    }

    public String getAd_country() {
        return ad_country;
    }

    public void setAd_country(String ad_country) {
        this.ad_country = ad_country;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getAd_product_name() {
        return ad_product_name;
    }

    public void setAd_product_name(String ad_product_name) {
        this.ad_product_name = ad_product_name;
    }

    public String getAd_im_platform() {
        return ad_im_platform;
    }

    public void setAd_im_platform(String ad_im_platform) {
        this.ad_im_platform = ad_im_platform;
    }


}
