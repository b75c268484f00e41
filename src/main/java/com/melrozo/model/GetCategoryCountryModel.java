/*
 * Wraps one server reply carrying a status string, a message and four lists, for categories,
 * countries, states and subcategories, that Gson fills from the keys in each @SerializedName. A
 * list whose key is absent stays null, not empty, so callers check for null before iterating.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCategoryCountryModel {

    /**
     * Read from the upper-case "RESULT" key and kept as raw text, so success checks compare
     * strings.
     */
    @SerializedName("RESULT")
    @Expose
    private String rESULT;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The explicit null initializer matches what Gson leaves for an absent key, so a caller that
     * wants an empty list must create one.
     */
    @SerializedName("category")
    @Expose
    private List<GetCategoryData> category = null;
    @SerializedName("country")
    @Expose
    private List<GetCountryData> country = null;
    @SerializedName("statelist")
    @Expose
    private List<GetStateData> statelist = null;
    @SerializedName("subcategorylist")
    @Expose
    private List<GetSubCategoryData> subcategorylist = null;

    public String getRESULT() {
        return rESULT;
    }

    public void setRESULT(String rESULT) {
        this.rESULT = rESULT;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<GetCategoryData> getCategory() {
        return category;
    }

    public void setCategory(List<GetCategoryData> category) {
        this.category = category;
    }

    public List<GetCountryData> getCountry() {
        return country;
    }

    public void setCountry(List<GetCountryData> country) {
        this.country = country;
    }

    public List<GetStateData> getStatelist() {
        return statelist;
    }

    public void setStatelist(List<GetStateData> statelist) {
        this.statelist = statelist;
    }

    public List<GetSubCategoryData> getSubcategorylist() {
        return subcategorylist;
    }

    public void setSubcategorylist(List<GetSubCategoryData> subcategorylist) {
        this.subcategorylist = subcategorylist;
    }

}
