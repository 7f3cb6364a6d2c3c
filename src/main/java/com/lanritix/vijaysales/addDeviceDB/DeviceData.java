package com.lanritix.vijaysales.addDeviceDB;

/**
 * Plain holder for one device entry; every field is a String, stays null until set, and no setter
 * checks or trims its value.
 */
public  class DeviceData{

    String _device ;
    String _brand;
    String _model;
    String _warrenty;
    String _purchase_date;
    String _model_no;
    String _serial_no;
    String _dealer_name;
    String _mobile_app_device_id;
    String billNo,BillImage,_item_code;

    /**
     * The device ID is kept in _mobile_app_device_id, not in a field named for the device.
     */
    public void setDeviceID(String deviceid){
        _mobile_app_device_id=deviceid;
    }
    public String getDeviceID(){
        return _mobile_app_device_id;
    }
//****************************Setting Device
    public void setDevice (String device1){
        _device=device1;
    }
    public String getDevice(){
        return _device;
    }

    //****************************Setting Brand Name

    public void setBrand(String _brand1){
        _brand=_brand1;
    }
    public String getBrand(){
        return _brand;
    }
    //****************************Setting Model Name

    public void setModel(String _model1){
        _model=_model1;
    }
    public String getModel(){
        return _model;
    }
    //****************************Setting Warranty
    public void setWarranty(String _warrenty1){
        _warrenty=_warrenty1;
    }
    public String getWarranty(){
        return _warrenty;
    }
    //****************************Setting Purchase date
    public void setPurchaseDate(String _purchase_date1){
        _purchase_date=_purchase_date1;
    }
    public  String getPurchaseDate(){
        return _purchase_date;
    }
    //****************************Setting ModelNum
    public void setModelNo(String _model_no1){
        _model_no=_model_no1;
    }
    public String getModelNo(){
        return _model_no;
    }
    //****************************Setting Serial No.
    public void setSerialNo(String _serial_no1){
        _serial_no=_serial_no1;
    }
    public String getSerialNo(){
        return _serial_no;
    }
    //****************************Setting DealerName
    public void setDealerName(String _dealer_name1){
        _dealer_name=_dealer_name1;
    }
    public String getDealerName(){
        return _dealer_name;
    }

    public String getBillImage() {
        return BillImage;
    }

    /**
     * BillImage and billNo break the underscore naming of the other fields, but they work the same
     * way.
     */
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
