/*
 * Gson fills status from the JSON key "Status"; if the key is missing, getStatus returns null.
 */
package com.valriren.hondapartner.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatnerStatus {

    @SerializedName("Status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

}
