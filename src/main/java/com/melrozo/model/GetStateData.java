/*
 * Gson fills one state's id and name from the keys id and name. Both stay text, and a missing key
 * leaves its field null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one state of a country (getStateListByCountryId, getCategoryCountryList). */
public class GetStateData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
