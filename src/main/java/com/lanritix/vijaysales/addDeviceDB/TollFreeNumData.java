/*
 * Holds a brand's toll-free number record as strings: an ID, the brand, a company ID, and separate
 * values under laptop/desktop/printer, mobile-phone and CEnHA headings. Each accessor pair reads
 * or writes one field with no checks.
 */
package com.lanritix.vijaysales.addDeviceDB;

public class TollFreeNumData {
    String TollFreeNumID ;
    String Brand ;
    String CompanyID ;
    String LaptopDesktopPrinters ;

    public String getTollFreeNumID() {
        return TollFreeNumID;
    }

    public void setTollFreeNumID(String tollFreeNumID) {
        TollFreeNumID = tollFreeNumID;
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

    public String getLaptopDesktopPrinters() {
        return LaptopDesktopPrinters;
    }

    public void setLaptopDesktopPrinters(String laptopDesktopPrinters) {
        LaptopDesktopPrinters = laptopDesktopPrinters;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getCEnHA() {
        return CEnHA;
    }

    public void setCEnHA(String CEnHA) {
        this.CEnHA = CEnHA;
    }

    /**
     * These fields are declared after the accessors; like the other fields, they stay null until
     * set.
     */
    String MobilePhone ;
    String CEnHA ;

}
