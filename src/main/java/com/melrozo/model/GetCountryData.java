/*
 * Gson fills the id, name and country code of one country from the JSON keys id, name and
 * country_code. All three are text and stay exactly as sent, and a missing key leaves its field
 * null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one country of the country lists (getCountryList, getCategoryCountryList). */
public class GetCountryData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("country_code")
    @Expose
    private String countryCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
