/*
 * Models a device record with fourteen string fields. Alongside the device, brand, model number,
 * serial number, warranty, purchase date, dealer, bill and item-code fields, it has an item name,
 * a server flag and a mobile-app user ID. A caller builds it with the empty constructor and fills
 * it through setters; each getter returns the value last set, or null. Nothing here converts or
 * checks values, so the flag and the date keep whatever text the caller gives.
 */
package com.lanritix.vijaysales.model;

public class DeviceDetailsData
{
    /**
     * All fourteen fields share one package-private declaration, so code in the same package can
     * bypass the accessors.
     */
    String modelno,warranty,devicename,brandname,itemname,serialno,purchasedate,dealername,flagforserver,MobileAppDeviceID,MobileAppUserID,ItemCode,BillNo,BillImage;

    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public DeviceDetailsData()
    {

    }
    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {

        this.warranty = warranty;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {

        this.modelno = modelno;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getFlagforserver() {
        return flagforserver;
    }

    /**
     * The flag is a plain string; its meaning is decided by whichever code reads it.
     */
    public void setFlagforserver(String flagforserver) {
        this.flagforserver = flagforserver;
    }

    public String getMobileAppDeviceID() {
        return MobileAppDeviceID;
    }

    public void setMobileAppDeviceID(String MobileAppDeviceID) {
        this.MobileAppDeviceID = MobileAppDeviceID;
    }

    public String getMobileAppUserID() {
        return MobileAppUserID;
    }

    public void setMobileAppUserID(String MobileAppUserID) {
        this.MobileAppUserID = MobileAppUserID;
    }

    public String getBillImage() {
        return BillImage;
    }

    public void setBillImage(String billImage) {
        BillImage = billImage;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }


    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }


}
