/*
 * Models the referral summary reply: status and message, referral counts, balance and earning
 * figures, and a generic Data list, each mapped by Gson from the quoted key. The element type of
 * Data is the type argument T. Gson learns it only from the full generic type passed at parse
 * time, for example through a TypeToken for ReferralModel<ReferralEarningModel>.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferralModel<T> {

    @SerializedName("RESULT")
    @Expose
    private String rESULT;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Counts are boxed Integer, so an absent key gives null, and unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("CountYouReferred")
    @Expose
    private Integer countYouReferred;
    @SerializedName("CountPaidReferred")
    @Expose
    private Integer countPaidReferred;
    /**
     * The balance is the one amount here kept as a String, while the monthly figures below are
     * Float, so it needs parsing before it can be compared with them.
     */
    @SerializedName("Referralbalance")
    @Expose
    private String referralbalance;
    @SerializedName("currentMonthEarning")
    @Expose
    private Float currentMonthEarning;
    @SerializedName("topMostEarnThisMonth")
    @Expose
    private Float topMostEarnThisMonth;
    @SerializedName("currentLeadingAmt")
    @Expose
    private Float currentLeadingAmt;
    /**
     * If the reply is parsed with the raw ReferralModel class, Gson has no element type and builds
     * each entry as a generic map, so a cast to a model class fails when the entry is used.
     */
    @SerializedName("Data")
    @Expose
    private List<T> data = null;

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
     * Returns the stored list, which is null when the reply had no "Data" key.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Integer getCountYouReferred() {
        return countYouReferred;
    }

    public void setCountYouReferred(Integer countYouReferred) {
        this.countYouReferred = countYouReferred;
    }

    public Integer getCountPaidReferred() {
        return countPaidReferred;
    }

    public void setCountPaidReferred(Integer countPaidReferred) {
        this.countPaidReferred = countPaidReferred;
    }

    public String getReferralbalance() {
        return referralbalance;
    }

    public void setReferralbalance(String referralbalance) {
        this.referralbalance = referralbalance;
    }

    public Float getCurrentMonthEarning() {
        return currentMonthEarning;
    }

    public void setCurrentMonthEarning(Float currentMonthEarning) {
        this.currentMonthEarning = currentMonthEarning;
    }

    public Float getTopMostEarnThisMonth() {
        return topMostEarnThisMonth;
    }

    public void setTopMostEarnThisMonth(Float topMostEarnThisMonth) {
        this.topMostEarnThisMonth = topMostEarnThisMonth;
    }

    public Float getCurrentLeadingAmt() {
        return currentLeadingAmt;
    }

    public void setCurrentLeadingAmt(Float currentLeadingAmt) {
        this.currentLeadingAmt = currentLeadingAmt;
    }

}
