/*
 * Holds one finished order read from JSON by Gson: each field takes the value of the JSON key
 * named in its @SerializedName annotation, and the getters and setters only read and write those
 * fields. Every value, including the cost, is kept as a String with no parsing or checking.
 */
package com.valriren.hondapartner.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCompletePojo {

    @SerializedName("VehicleRegNo")
    @Expose
    private String vehicleRegNo;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;
    @SerializedName("OrderID")
    @Expose
    private String orderID;
    /**
     * The cost stays text; any arithmetic or currency formatting is left to the caller.
     */
    @SerializedName("ServiceCost")
    @Expose
    private String serviceCost;
    @SerializedName("OrderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("PWOName")
    @Expose
    private String pWOName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    public String getVehicleRegNo() {
        return vehicleRegNo;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        this.vehicleRegNo = vehicleRegNo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(String serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPWOName() {
        return pWOName;
    }

    public void setPWOName(String pWOName) {
        this.pWOName = pWOName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
