/*
 * Gson fills this generic holder from the server's JSON by each field's @SerializedName key.
 * RESULT has no setter, so only deserialization sets it; Message and Data can also be replaced in
 * code.
 */
package com.melrozo.CommonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's envelope {"RESULT":"YES"|"NO","Message":"...","Data":[...]}. Data is public because
 * callers read response.body().Data directly; it stays null when the key is missing.
 */
public class JsonArrayResponse<T> {

    @SerializedName("RESULT")
    @Expose
    private String RESULT;

    @SerializedName("Message")
    @Expose
    private String Message;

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

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        this.Data = data;
    }
}
