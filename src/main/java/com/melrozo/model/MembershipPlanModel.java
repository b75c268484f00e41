/*
 * Gson fills the plan's id, name and fee from the server's JSON. fees stays a string, so comparing
 * or adding fees needs parsing first. A missing key gives null rather than zero.
 */
package com.melrozo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson model: one membership plan of getMembershipPlan; fees is text such as "9.99" ("0" for an empty slot). */
public class MembershipPlanModel {

    @SerializedName("membership_plan_id")
    @Expose
    private String membershipPlanId;

    @SerializedName("plan_name")
    @Expose
    private String planName;

    @SerializedName("fees")
    @Expose
    private String fees;

    public String getMembershipPlanId() {
        return membershipPlanId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getFees() {
        return fees;
    }
}
