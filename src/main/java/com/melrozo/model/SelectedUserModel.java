/*
 * Holds one profile row. The server fields are filled once by Gson and only read. isChecked is the
 * only mutable part and changes through setIsChecked. Each row object carries its own tick, so a
 * list that reuses views must read getIsChecked when it binds a row instead of keeping the tick in
 * the view.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model: one matching profile of getSelectedProfileList. group_link is that user's link on the
 * chosen platform. isChecked is the row's client-side tick: transient, so Gson neither reads nor
 * writes it, and it starts false.
 */
public class SelectedUserModel {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("user_type")
    @Expose
    private String userType;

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

    @SerializedName("product_name1")
    @Expose
    private String productName1;

    @SerializedName("group_link")
    @Expose
    private String groupLink;

    private transient boolean isChecked;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public String getProductName1() {
        return productName1;
    }

    public String getGroupLink() {
        return groupLink;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * Changes only the tick, never the server fields. A fresh parse of the same JSON starts every
     * row unticked, so ticks are lost when the list is reloaded.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
