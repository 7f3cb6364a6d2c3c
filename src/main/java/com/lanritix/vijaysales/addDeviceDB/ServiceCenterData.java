/*
 * Carries one service-center row as strings: an ID, region, item, brand, company ID, city, area,
 * center name, address and phone number. Getters and setters pass values straight through without
 * validation, and an unset field returns null.
 */
package com.lanritix.vijaysales.addDeviceDB;

public class ServiceCenterData {

    String ID ;
    String Region ;
    String Item ;
    String Brand ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getServiceCenter() {
        return ServiceCenter;
    }

    public void setServiceCenter(String serviceCenter) {
        ServiceCenter = serviceCenter;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    /**
     * JsoapParser.parseData fills this object only through this setter, writing each non-empty
     * requested column into it in turn.
     */
    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    /**
     * These fields sit after the accessors but are ordinary instance fields like those above, and
     * they default to null.
     */
    String CompanyID;
    String City;
    String Area;
    String ServiceCenter;
    String Address;
    String PhoneNo;
}
