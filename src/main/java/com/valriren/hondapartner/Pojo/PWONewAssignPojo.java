/*
 * Holds the parts of an assignment reply that Gson maps: order id, full address and the two
 * coordinates, all as strings. Other keys in the JSON are ignored, and any missing key leaves its
 * field null.
 */
package com.valriren.hondapartner.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PWONewAssignPojo {

    @SerializedName("OrderID")
    @Expose
    private String orderID;
    /**
     * The coordinates stay text; an order filed without them leaves both getters returning null.
     */
    @SerializedName("ClientAddress_Lat")
    @Expose
    private String clientAddressLat;
    @SerializedName("ClientAddress_Log")
    @Expose
    private String clientAddressLog;
    @SerializedName("FullAddress")
    @Expose
    private String fullAddress;

    public String getOrderID() {
        return orderID;
    }

    public String getClientAddressLat() {
        return clientAddressLat;
    }

    public String getClientAddressLog() {
        return clientAddressLog;
    }

    public String getFullAddress() {
        return fullAddress;
    }

}
