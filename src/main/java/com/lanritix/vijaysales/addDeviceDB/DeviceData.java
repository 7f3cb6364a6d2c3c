/*
 * Holds one registered device's details as plain strings: what the device is, its brand, model and
 * numbers, warranty, purchase date, dealer, bill number and bill image, item code and a device ID.
 * Each setter stores its argument unchanged and the matching getter returns it. Nothing is parsed
 * or checked, so any field that was never set reads back as null.
 */
package com.lanritix.vijaysales.addDeviceDB;

public  class DeviceData{

    /**
     * These fields are package-private, so classes in the same package can read or overwrite them
     * without going through the accessors.
     */
    String _device ;
    String _brand;
    String _model;
    /**
     * This field backs setWarranty and getWarranty despite its spelling; it is kept as text, with
     * no unit or format enforced here.
     */
    String _warrenty;
    /**
     * The date is stored as text in whatever format the caller supplies; nothing here parses or
     * compares it.
     */
    String _purchase_date;
    String _model_no;
    String _serial_no;
    String _dealer_name;
    String _mobile_app_device_id;
    /**
     * These three fields share one declaration; BillImage is read and written through getBillImage
     * and setBillImage.
     */
    String billNo,BillImage,_item_code;

    public void setDeviceID(String deviceid){
        _mobile_app_device_id=deviceid;
    }
    public String getDeviceID(){
        return _mobile_app_device_id;
    }
//****************************Setting Device
    public void setDevice (String device){
        _device=device;
    }
    public String getDevice(){
        return _device;
    }

    //****************************Setting Brand Name

    public void setBrand(String brand){
        _brand=brand;
    }
    public String getBrand(){
        return _brand;
    }
    //****************************Setting Model Name

    public void setModel(String model){
        _model=model;
    }
    public String getModel(){
        return _model;
    }
    //****************************Setting Warranty
    public void setWarranty(String warranty){
        _warrenty=warranty;
    }
    public String getWarranty(){
        return _warrenty;
    }
    //****************************Setting Purchase date
    public void setPurchaseDate(String purchaseDate){
        _purchase_date=purchaseDate;
    }
    public  String getPurchaseDate(){
        return _purchase_date;
    }
    //****************************Setting ModelNum
    public void setModelNo(String modelNo){
        _model_no=modelNo;
    }
    public String getModelNo(){
        return _model_no;
    }
    //****************************Setting Serial No.
    public void setSerialNo(String serialNo){
        _serial_no=serialNo;
    }
    public String getSerialNo(){
        return _serial_no;
    }
    //****************************Setting DealerName
    public void setDealerName(String dealerName){
        _dealer_name=dealerName;
    }
    public String getDealerName(){
        return _dealer_name;
    }

    public String getBillImage() {
        return BillImage;
    }

    public void setBillImage(String billImage) {
        BillImage = billImage;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }



    public String getItemCode() {
        return _item_code;
    }

    public void setItemCode(String Item_Code) {
        _item_code = Item_Code;
    }

}
