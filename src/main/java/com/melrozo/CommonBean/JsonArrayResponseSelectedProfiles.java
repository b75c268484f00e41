/*
 * Adds one flag to the common envelope. Gson fills it from the ShowDialog key, and callers compare
 * the text themselves, because it is never parsed to a boolean.
 */
package com.melrozo.CommonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of getSelectedProfileList: RESULT, Message and Data as in JsonArrayResponse, plus
 * ShowDialog, the text "true" or "false" (true when the match had to be widened).
 */
public class JsonArrayResponseSelectedProfiles<T> extends JsonArrayResponse<T> {

    @SerializedName("ShowDialog")
    @Expose
    private String ShowDialog;

    public String getShowDialog() {
        return ShowDialog;
    }
}
