/*
 * Represents one referral earning record, filled by Gson from the JSON keys named in the
 * annotations. Every field is a String, amounts and the paid flag included, and an absent key
 * leaves the field null.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralEarningModel {

    @SerializedName("history_id")
    @Expose
    private String historyId;
    /**
     * The "from_user_id" and "to_user_id" values are kept as separate texts, and nothing here
     * checks that they differ.
     */
    @SerializedName("from_user_id")
    @Expose
    private String fromUserId;
    @SerializedName("to_user_id")
    @Expose
    private String toUserId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * "earn_amount" and "user_updated_amount" are separate keys kept side by side. This class
     * never derives one from the other, so both must be read from the reply.
     */
    @SerializedName("earn_amount")
    @Expose
    private String earnAmount;
    @SerializedName("user_updated_amount")
    @Expose
    private String userUpdatedAmount;
    /**
     * The paid status arrives as text, so a check against the server's value uses equals. It is
     * null when the key is absent.
     */
    @SerializedName("is_paid")
    @Expose
    private String isPaid;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * These accessors come first although the field is declared fourth; member order has no effect
     * on the Gson mapping.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getEarnAmount() {
        return earnAmount;
    }

    public void setEarnAmount(String earnAmount) {
        this.earnAmount = earnAmount;
    }

    public String getUserUpdatedAmount() {
        return userUpdatedAmount;
    }

    public void setUserUpdatedAmount(String userUpdatedAmount) {
        this.userUpdatedAmount = userUpdatedAmount;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
