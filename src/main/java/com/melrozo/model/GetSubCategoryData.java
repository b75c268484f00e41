/*
 * Gson fills one subcategory's id and name from the JSON keys shown. Both stay text, and a key the
 * server leaves out gives null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one subcategory of a category (getSubcategoryList, getCategoryCountryList). */
public class GetSubCategoryData {

    @SerializedName("subcategory_id")
    @Expose
    private String subcategoryId;

    @SerializedName("subcategory_name")
    @Expose
    private String subcategoryName;

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }
}
