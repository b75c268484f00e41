/*
 * Holds one category's id and name as Gson reads them from the server. The id stays text, so a
 * caller that needs a number must parse it, and a missing key leaves null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one category (getCategoryList, getCategoryCountryList). */
public class GetCategoryData {

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
