package com.valriren.hondapartner.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the sign-up reply; Otp_Activity only logs it, so it has no getters.
 */
public class PartnerSignUpPojo {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Message")
    @Expose
    private String message;

}
