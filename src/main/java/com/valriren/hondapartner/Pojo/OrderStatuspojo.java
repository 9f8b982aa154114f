/*
 * Gson copies each JSON key named in a @SerializedName onto its private String field, and the
 * getters hand the fields back unchanged. A key that is missing from the reply leaves its field
 * null. Every value, including the coordinates, is kept as text.
 */
package com.valriren.hondapartner.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatuspojo {

    @SerializedName("VehicleRegNo")
    @Expose
    private String vehicleRegNo;
    @SerializedName("ClientName")
    @Expose
    private String clientName;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("OrderID")
    @Expose
    private String orderID;
    @SerializedName("FullAddress")
    @Expose
    private String fullAddress;
    @SerializedName("Issues")
    @Expose
    private String issues;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;
    /**
     * Latitude and longitude arrive as strings under these keys; a caller that needs numbers must
     * parse them, and must cope with null when the keys are absent.
     */
    @SerializedName("ClientAddress_Lat")
    @Expose
    private String clientAddressLat;
    @SerializedName("ClientAddress_Log")
    @Expose
    private String clientAddressLog;

    public String getVehicleRegNo() {
        return vehicleRegNo;
    }

    public String getClientName() {
        return clientName;
    }

    public String getModel() {
        return model;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getIssues() {
        return issues;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getClientAddressLat() {
        return clientAddressLat;
    }

    public String getClientAddressLog() {
        return clientAddressLog;
    }

}
