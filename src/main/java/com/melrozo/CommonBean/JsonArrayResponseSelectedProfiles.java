package com.melrozo.CommonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The envelope of getSelectedProfileList: RESULT, Message and Data as in JsonArrayResponse, plus
 * ShowDialog, the text "true" or "false" (true when the match had to be widened).
 */
public class JsonArrayResponseSelectedProfiles<T> {

    @SerializedName("RESULT")
    @Expose
    private String RESULT;

    @SerializedName("Message")
    @Expose
    private String Message;

    @SerializedName("ShowDialog")
    @Expose
    private String ShowDialog;

    @SerializedName("Data")
    @Expose
    public List<T> Data;

    public String getRESULT() {
        return RESULT;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getShowDialog() {
        return ShowDialog;
    }

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        this.Data = data;
    }
}
