/*
 * Defines the table names, column names and CREATE TABLE statements for the device, service-center
 * and toll-free tables. Every column is TEXT, with no key or constraint. The column order in each
 * statement fixes the positions that DBAdapter's cursor reads use, so reordering or inserting a
 * column shifts those reads.
 */
package com.lanritix.vijaysales.addDeviceDB;

/**
 * Holds only constants, which DBAdapter imports statically.
 */
public  class DBUtils {
    // =========================== Table fields ===========================
    public static final String ADD_DEVICE_TABLE="MyDevicedtls";

    public static final String KEY_USER_ID="mobile_app_user_id";
    /**
     * DBAdapter matches this column in its updates, per-device lookup and delete, yet the schema
     * does not make it unique.
     */
    public static final String KEY_DEVICE_ID="mobile_app_device_id";
    public static final String KEY_DEVICE_NAME="device_name";
    public static final String KEY_BRAND_NAME="brand_name";
    public static final String KEY_ITEM_NAME="item_name";
    public static final String KEY_WARRANTY="warranty";
    public static final String KEY_MODEL_NO="model_no";
    public static final String KEY_SERIAL_NO="serial_no";
    public static final String KEY_PURCHASE_DATE="purchase_date";
    public static final String KEY_DEALER_NAME="dealer_name";
    public static final String KEY_BILL_IMAGE="bill_image";
    /**
     * Stored as text. getDeviceData selects rows where it equals the text false.
     */
    public static final String KEY_SERVER_FLAG="flag";
    public static final String KEY_BILL_NO="bill_no";
    public static final String KEY_ITEM_CODE="item_code";


    /**
     * Column positions: 0 device ID, 1 user ID, 2 device_name, 3 brand_name, 4 item_name, 5
     * warranty, 6 model_no, 7 serial_no, 8 purchase_date, 9 dealer_name, 10 bill_image, 11 flag,
     * 12 bill_no, 13 item_code.
     */
    public static final String ADD_DEVICE =
            "CREATE TABLE "+ADD_DEVICE_TABLE+"("+
                    KEY_DEVICE_ID+" TEXT, "+
                    KEY_USER_ID+" TEXT, "+
                    KEY_DEVICE_NAME+" TEXT, "+
                    KEY_BRAND_NAME+" TEXT,"+
                    KEY_ITEM_NAME+" TEXT,"+
                    KEY_WARRANTY+" TEXT,"+
                    KEY_MODEL_NO+" TEXT,"+
                    KEY_SERIAL_NO+" TEXT,"+
                    KEY_PURCHASE_DATE+" TEXT,"+
                    KEY_DEALER_NAME+" TEXT,"+
                    KEY_BILL_IMAGE+" TEXT,"+
                    KEY_SERVER_FLAG+" TEXT,"+
                    KEY_BILL_NO+" TEXT,"+
                    KEY_ITEM_CODE+" TEXT"+
                    ");";


    //Mobile App Service Table
    public static final String MOBILE_APP_SERVICE_CENTER="MobileAppServiceCenters";
    public static final String KEY_SERVICE_CENTER_ID="MobileAppServiceCentersID";
    public static final String KEY_REGION="Region";
    public static final String KEY_ITEM="Item";
    /**
     * Brand and CompanyID also name columns in the toll-free table, so a change here renames them
     * in both tables.
     */
    public static final String KEY_BRAND="Brand";
    public static final String KEY_COMPANY="CompanyID";
    public static final String KEY_CITY="City";
    public static final String KEY_AREA="Area";
    public static final String KEY_SERVICE_CENTER="ServiceCenter";
    public static final String KEY_ADDRESS="Address";
    public static final String KEY_PHONE="PhoneNo";

    /**
     * Column positions: 0 ID, 1 Region, 2 Item, 3 Brand, 4 CompanyID, 5 City, 6 Area, 7
     * ServiceCenter, 8 Address, 9 PhoneNo.
     */
    public static final String CREATE_MOBILE_APP_SERVICE_CENTER =
            "CREATE TABLE "+MOBILE_APP_SERVICE_CENTER+"("+
                    KEY_SERVICE_CENTER_ID+" TEXT, "+
                    KEY_REGION+" TEXT,"+
                    KEY_ITEM+" TEXT,"+
                    KEY_BRAND+" TEXT,"+
                    KEY_COMPANY+" TEXT,"+
                    KEY_CITY+" TEXT,"+
                    KEY_AREA+" TEXT,"+
                    KEY_SERVICE_CENTER+" TEXT,"+
                    KEY_ADDRESS+" TEXT,"+
                    KEY_PHONE+" TEXT"+
                    ");";

    //Toll Free Num Table
    public static final String MOBILE_APP_TOLL_FREE="MobileAppTollFreeNum";
    public static final String KEY_TOLL_FREE_ID="TollFreeNumbersID";
    public static final String KEY_LAP_DESK_PRINTER="LaptopDesktopPrinters";
    public static final String KEY_MOBILE_PHONE="MobilePhone";
    public static final String KEY_CEnHA="CEnHA";

    /**
     * Column positions: 0 ID, 1 Brand, 2 CompanyID, 3 LaptopDesktopPrinters, 4 MobilePhone, 5
     * CEnHA.
     */
    public static final String CREATE_MOBILE_APP_TOLL_FREE_NUM =
            "CREATE TABLE "+MOBILE_APP_TOLL_FREE+"("+
                    KEY_TOLL_FREE_ID+" TEXT, "+
                    KEY_BRAND+" TEXT,"+
                    KEY_COMPANY+" TEXT,"+
                    KEY_LAP_DESK_PRINTER+" TEXT,"+
                    KEY_MOBILE_PHONE+" TEXT,"+
                    KEY_CEnHA+" TEXT"+
                    ");";
}
