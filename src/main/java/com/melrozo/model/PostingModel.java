/*
 * Models the posting earnings reply: a status and message, campaign counters, earning totals, and
 * a Data list of PostEarningModel entries, all filled by Gson from the quoted keys. Counters are
 * Integer and totals are Float. Both are boxed, so an absent key leaves null instead of zero.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostingModel<T> {
    @SerializedName("RESULT")
    @Expose
    private String rESULT;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Boxed Integer, so assigning the getter's result to an int when the key was absent throws
     * NullPointerException on unboxing.
     */
    @SerializedName("totalCampaign")
    @Expose
    private Integer totalCampaign;
    @SerializedName("totalCampaignDone")
    @Expose
    private Integer totalCampaignDone;
    /**
     * The four earning figures are boxed Float under the same null rule as the counters, and this
     * class applies no rounding or formatting.
     */
    @SerializedName("totalEarning")
    @Expose
    private Float totalEarning;
    @SerializedName("totalEarningCurrentMonth")
    @Expose
    private Float totalEarningCurrentMonth;
    @SerializedName("currentLeadingEarn")
    @Expose
    private Float currentLeadingEarn;
    @SerializedName("topPostAndEarn")
    @Expose
    private Float topPostAndEarn;

    /**
     * Gson reads the element type PostEarningModel from this declared field type. The list is null
     * when "Data" is absent.
     */
    @SerializedName("Data")
    @Expose
    private List<PostEarningModel> data = null;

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
     * Returns the list reference held by this object, not a copy.
     */
    public List<PostEarningModel> getData() {
        return data;
    }

    public void setData(List<PostEarningModel> data) {
        this.data = data;
    }

    public Integer getTotalCampaign() {
        return totalCampaign;
    }

    public void setTotalCampaign(Integer totalCampaign) {
        this.totalCampaign = totalCampaign;
    }

    public Integer getTotalCampaignDone() {
        return totalCampaignDone;
    }

    public void setTotalCampaignDone(Integer totalCampaignDone) {
        this.totalCampaignDone = totalCampaignDone;
    }

    public Float getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(Float totalEarning) {
        this.totalEarning = totalEarning;
    }

    public Float getTotalEarningCurrentMonth() {
        return totalEarningCurrentMonth;
    }

    public void setTotalEarningCurrentMonth(Float totalEarningCurrentMonth) {
        this.totalEarningCurrentMonth = totalEarningCurrentMonth;
    }

    public Float getCurrentLeadingEarn() {
        return currentLeadingEarn;
    }

    public void setCurrentLeadingEarn(Float currentLeadingEarn) {
        this.currentLeadingEarn = currentLeadingEarn;
    }

    public Float getTopPostAndEarn() {
        return topPostAndEarn;
    }

    public void setTopPostAndEarn(Float topPostAndEarn) {
        this.topPostAndEarn = topPostAndEarn;
    }
}
