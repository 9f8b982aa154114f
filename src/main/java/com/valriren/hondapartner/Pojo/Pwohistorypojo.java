/*
 * Maps one JSON order record onto fields by the keys in each @SerializedName, using the same keys
 * as Pwoactivepojo. Gson fills the fields by reflection, and the accessors add no checks or
 * conversions. Here the start time is a String while the completion time stays Object, so the two
 * times must be read differently.
 */
package com.valriren.hondapartner.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pwohistorypojo {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("OrderID")
    @Expose
    private String orderID;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("ServiceCost")
    @Expose
    private String serviceCost;
    /**
     * Both coordinates stay Strings, so any caller needing numbers must parse them and handle null
     * or non-numeric text itself.
     */
    @SerializedName("ClientAddress_Lat")
    @Expose
    private String clientAddressLat;
    @SerializedName("ClientAddress_Log")
    @Expose
    private String clientAddressLog;
    @SerializedName("AddressType")
    @Expose
    private String addressType;
    @SerializedName("FullAddress")
    @Expose
    private String fullAddress;
    @SerializedName("PaymentMode")
    @Expose
    private String paymentMode;
    @SerializedName("OrderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("PwoID")
    @Expose
    private String pwoID;
    /**
     * Declared String, so Gson stores JSON text as it is, turns a JSON number into its text form,
     * and gives null for JSON null. A JSON object or array here makes parsing fail.
     */
    @SerializedName("ServiceStartTime")
    @Expose
    private String serviceStartTime;
    /**
     * Left as Object, so its runtime type follows the JSON value: null, a String, a Double for a
     * number, or a map for an object. Check the type before casting.
     */
    @SerializedName("ServiceCompleteTime")
    @Expose
    private Object serviceCompleteTime;
    @SerializedName("VehicleRegNo")
    @Expose
    private String vehicleRegNo;
    @SerializedName("DealerCode")
    @Expose
    private String dealerCode;
    @SerializedName("EntryTime")
    @Expose
    private String entryTime;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(String serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getClientAddressLat() {
        return clientAddressLat;
    }

    public void setClientAddressLat(String clientAddressLat) {
        this.clientAddressLat = clientAddressLat;
    }

    public String getClientAddressLog() {
        return clientAddressLog;
    }

    public void setClientAddressLog(String clientAddressLog) {
        this.clientAddressLog = clientAddressLog;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPwoID() {
        return pwoID;
    }

    public void setPwoID(String pwoID) {
        this.pwoID = pwoID;
    }

    /**
     * Callers get text directly here, unlike getServiceCompleteTime, whose result needs a type
     * check first.
     */
    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    /**
     * For example, a completion time sent as the string "10:30" comes back as a String, but 1030
     * sent as a number comes back as Double 1030.0.
     */
    public Object getServiceCompleteTime() {
        return serviceCompleteTime;
    }

    public void setServiceCompleteTime(Object serviceCompleteTime) {
        this.serviceCompleteTime = serviceCompleteTime;
    }

    public String getVehicleRegNo() {
        return vehicleRegNo;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        this.vehicleRegNo = vehicleRegNo;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
