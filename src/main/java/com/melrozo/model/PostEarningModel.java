/*
 * Describes one posting earning entry, as held in the Data list of PostingModel, mapped by Gson
 * from the JSON keys named in the annotations. All seven fields are Strings, so the amount and the
 * done flag come as text, and null stands for a key the reply omitted.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostEarningModel {

    @SerializedName("history_id")
    @Expose
    private String historyId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("campaign_name")
    @Expose
    private String campaignName;
    /**
     * Kept as text such as "2.50", so summing requires Double.parseDouble or BigDecimal, and a
     * null or non-numeric value throws at that point.
     */
    @SerializedName("earning_amount")
    @Expose
    private String earningAmount;
    /**
     * A flag held as a String whose accepted values come from the server and are compared as text.
     */
    @SerializedName("is_perfectly_done")
    @Expose
    private String isPerfectlyDone;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns the name unchanged, or null if it was absent from the reply.
     */
    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getEarningAmount() {
        return earningAmount;
    }

    public void setEarningAmount(String earningAmount) {
        this.earningAmount = earningAmount;
    }

    public String getIsPerfectlyDone() {
        return isPerfectlyDone;
    }

    public void setIsPerfectlyDone(String isPerfectlyDone) {
        this.isPerfectlyDone = isPerfectlyDone;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
