/*
 * Stores device records, service-center listings and toll-free numbers in a local SQLite database
 * and reads them back as lists of model objects. init builds one shared DataBaseHelper, and each
 * data method then gets a database from the private open (writable) or read (readable) helpers, so
 * init must run before any other call. Writes build ContentValues keyed by the DBUtils column
 * names. Reads run raw SELECTs and copy columns by position, so they depend on the column order in
 * the DBUtils CREATE statements. The helper creates the three tables on first use and drops and
 * recreates all of them when DATABASE_VERSION rises.
 */
package com.lanritix.vijaysales.addDeviceDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanritix.vijaysales.model.DeviceDetailsData;

import java.util.ArrayList;
import java.util.List;

import static com.lanritix.vijaysales.addDeviceDB.DBUtils.*;

/**
 * All behaviour is in static methods and the one static helper, so instances carry no state of
 * their own.
 */
public class DBAdapter {
    public static final boolean DEBUG=true;

    /** Tag for the {@link Log}. */
    public static final String LOG_TAG="DBAdapter";

    public static final String KEY_ID="_id";
    public static final String KEY_USER_NAME="user_name";
    public static final String KEY_USER_EMAIL="user_email";

    /** Name of the database file. */
    public static final String DATABASE_NAME ="VijaySales2";


    /** Version of the database file. */
    public static final int DATABASE_VERSION =3;

    /** Name of the table. */
    public static final String TABLE_TAG="tag";

    /**
     * SLQ statement to create all database tables.
     */
    private static final String[] ALL_TABLES={
            DBUtils.ADD_DEVICE,
            DBUtils.CREATE_MOBILE_APP_SERVICE_CENTER,
            DBUtils.CREATE_MOBILE_APP_TOLL_FREE_NUM

    };

    /** Database open/upgrade helper 	 */
    private static DataBaseHelper DBHelper=null;


    protected DBAdapter(){
    }
    /**
     * Creates the shared helper on the first call and ignores later calls, so the helper keeps the
     * context passed the first time. It always returns null. It must run before any data method,
     * because open and read dereference DBHelper without a check.
     */
    public static String init(Context context){
        if(DBHelper==null){
            Log.i(LOG_TAG,context.toString());
            DBHelper=new DataBaseHelper(context);
        }
        return null;
    }

    /**
     * open the database for update
     */
    private static synchronized SQLiteDatabase open() throws SQLException {
        // Synchronized on the class so two threads don't open at the same time. On first use
        // SQLiteOpenHelper runs DataBaseHelper.onCreate or onUpgrade from inside this call.
        return DBHelper.getWritableDatabase();
    }

    /**
     * open the database for read
     */
    private static synchronized SQLiteDatabase read() throws SQLException {
        // getReadableDatabase normally hands back the same writable connection and falls back to
        // read-only only when the database can't be opened for writing.
        return DBHelper.getReadableDatabase();
    }



    /**
     * SQL-escapes a string.
     * DatabaseUtils.sqlEscapeString enquotes the string (e.g. it inserts ' at the beginning
     * and at and of the string). It means, we are required to remove enquoting after escaping is performed.
     *
     * @param aString - string to escape
     * @return escaped string
     */
    private static String sqlEscapeString(String aString){
        // Null input yields the empty string rather than null. Example: it's is quoted by
        // DatabaseUtils to 'it''s', and dropping the first and last character leaves it''s.
        String aReturn="";

        if(null!=aString){
            aReturn=DatabaseUtils.sqlEscapeString(aString);
            //Remove enquoting characters (see DatabaseUtils.sqlEscapeString)
            aReturn=aReturn.substring(1, aReturn.length()-1);
        }
        return aReturn;
    }

    /**
     * Reverses result of sqlEscapeString() function.
     *
     * @param aString - string to unescape
     * @return - unescaped string
     */
    private static String sqlUnEscapeString(String aString){
        // Turns each doubled quote back into one, so it''s becomes it's. Null input gives the
        // empty string.
        String aReturn="";

        if(null!=aString){
            aReturn=aString.replace("''", "'");
        }
        return aReturn;
    }
    /**
     * Inserts one row with all fourteen columns filled from uData. It returns the new SQLite row
     * ID, or -1 when the insert fails. The table has no key or unique constraint, so two calls
     * with the same device ID store two rows.
     */
    public static long addDeviceData(DeviceDetailsData uData) {
        SQLiteDatabase db = open();
        ContentValues cVal = new ContentValues();
        cVal.put(KEY_DEVICE_ID, uData.getMobileAppDeviceID());
        cVal.put(KEY_USER_ID, uData.getMobileAppUserID());
        cVal.put(KEY_DEVICE_NAME, uData.getDevicename());
        cVal.put(KEY_BRAND_NAME, uData.getBrandname());
        cVal.put(KEY_ITEM_NAME, uData.getItemname());
        cVal.put(KEY_WARRANTY, uData.getWarranty());
        cVal.put(KEY_MODEL_NO, uData.getModelno());
        cVal.put(KEY_SERIAL_NO, uData.getSerialno());
        cVal.put(KEY_PURCHASE_DATE, uData.getPurchasedate());
        cVal.put(KEY_DEALER_NAME, uData.getDealername());
        cVal.put(KEY_BILL_IMAGE, uData.getBillImage());
        cVal.put(KEY_BILL_NO, uData.getBillNo());
        cVal.put(KEY_ITEM_CODE, uData.getItemCode());
        cVal.put(KEY_SERVER_FLAG, uData.getFlagforserver());
        long id = db.insert(ADD_DEVICE_TABLE, null, cVal);
        // Closing releases the connection; the next open or read gets a fresh one through the
        // helper.
        db.close();

        return id;
    }
    /**
     * Overwrites every column except the device and user IDs in rows whose device ID matches
     * uData's. It returns the number of rows changed, not a row ID: 0 when none match, and more
     * than 1 when duplicate device IDs exist.
     */
    public static long UpdateDeviceData(DeviceDetailsData uData) {
        SQLiteDatabase db = open();
        ContentValues cVal = new ContentValues();
        cVal.put(KEY_DEVICE_NAME, uData.getDevicename());
        cVal.put(KEY_BRAND_NAME, uData.getBrandname());
        cVal.put(KEY_ITEM_NAME, uData.getItemname());
        cVal.put(KEY_WARRANTY, uData.getWarranty());
        cVal.put(KEY_MODEL_NO, uData.getModelno());
        cVal.put(KEY_SERIAL_NO, uData.getSerialno());
        cVal.put(KEY_PURCHASE_DATE, uData.getPurchasedate());
        cVal.put(KEY_DEALER_NAME, uData.getDealername());
        cVal.put(KEY_BILL_IMAGE, uData.getBillImage());
        cVal.put(KEY_BILL_NO, uData.getBillNo());
        cVal.put(KEY_ITEM_CODE, uData.getItemCode());
        cVal.put(KEY_SERVER_FLAG, uData.getFlagforserver());
        long id= db.update(ADD_DEVICE_TABLE, cVal,  KEY_DEVICE_ID+" = ?",
                new String[] { String.valueOf(uData.getMobileAppDeviceID()) });
        db.close();

        return id;
    }

    /**
     * Changes only the flag column of rows with the matching device ID and leaves every other
     * column as stored. It returns the affected row count.
     */
    public static long updateDeviceData(DeviceDetailsData uData) {
        SQLiteDatabase db = open();
        ContentValues cVal = new ContentValues();
        cVal.put(KEY_SERVER_FLAG, uData.getFlagforserver());
        long id= db.update(ADD_DEVICE_TABLE, cVal,  KEY_DEVICE_ID+" = ?",
                new String[] { String.valueOf(uData.getMobileAppDeviceID()) });
        db.close();
        return id;
    }
    /**
     * Writes the same columns as UpdateDeviceData except flag, so editing a record this way keeps
     * the flag it already had.
     */
    public static long updateDeviceDatabyView(DeviceDetailsData uData) {
        SQLiteDatabase db = open();
        ContentValues cVal = new ContentValues();
        cVal.put(KEY_DEVICE_NAME, uData.getDevicename());
        cVal.put(KEY_BRAND_NAME, uData.getBrandname());
        cVal.put(KEY_ITEM_NAME, uData.getItemname());
        cVal.put(KEY_WARRANTY, uData.getWarranty());
        cVal.put(KEY_MODEL_NO, uData.getModelno());
        cVal.put(KEY_SERIAL_NO, uData.getSerialno());
        cVal.put(KEY_PURCHASE_DATE, uData.getPurchasedate());
        cVal.put(KEY_DEALER_NAME, uData.getDealername());
        cVal.put(KEY_BILL_NO, uData.getBillNo());
        cVal.put(KEY_ITEM_CODE, uData.getItemCode());
        cVal.put(KEY_BILL_IMAGE, uData.getBillImage());
        long id= db.update(ADD_DEVICE_TABLE, cVal,  KEY_DEVICE_ID+" = ?",
                new String[] { String.valueOf(uData.getMobileAppDeviceID()) });
        db.close();
        return id;
    }

    /**
     * Reads every device row with no filter or ordering. Columns are copied by schema position: 0
     * device ID, 2 device_name, 3 brand_name, 4 item_name (passed to setModel), 7 serial_no, 8
     * purchase_date and 10 bill_image. An empty table gives an empty list.
     */
    public static List<DeviceData> getAllDeviceData() {
        List<DeviceData> contactList = new ArrayList<DeviceData>();
        String selectQuery = "SELECT  * FROM " + ADD_DEVICE_TABLE;
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
                DeviceData contact = new DeviceData();
                contact.setDeviceID(cursor.getString(0));
                contact.setDevice(cursor.getString(2));
                contact.setBrand(cursor.getString(3));
                contact.setModel(cursor.getString(4));
                contact.setSerialNo(cursor.getString(7));
                contact.setPurchaseDate(cursor.getString(8));
                contact.setBillImage(cursor.getString(10));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        // Releases the cursor's row window; the database connection stays open for later calls.
        cursor.close();
        return contactList;
    }

    public static List<DeviceData> getDeviceData() {
        List<DeviceData> contactList = new ArrayList<DeviceData>();
        // Matches rows whose flag column holds the text false; rows with a NULL flag or any other
        // text are left out.
        String selectQuery = "SELECT  * FROM " + ADD_DEVICE_TABLE+" WHERE flag = 'false' ";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DeviceData contact = new DeviceData();
                contact.setDevice(cursor.getString(2));
                contact.setBrand(cursor.getString(3));
                contact.setModel(cursor.getString(4));
                contact.setSerialNo(cursor.getString(7));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * Returns all rows for one device ID sorted by device_name. Column 4 (item_name) goes to
     * setModel and column 6 (model_no) to setModelNo. Columns 0, 1 and 11 (flag) are not read.
     */
    public static List<DeviceData> getDeviceDataByDeviceID(String DeviceID) {
        List<DeviceData> contactList = new ArrayList<DeviceData>();
        String selectQuery = "SELECT  * FROM " + ADD_DEVICE_TABLE+" WHERE mobile_app_device_id = ? ORDER BY "+KEY_DEVICE_NAME;

        SQLiteDatabase db = read();
        // The ID is bound as a parameter rather than spliced into the SQL, so quotes inside it
        // need no escaping.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(DeviceID)});
        if (cursor.moveToFirst()) {
            do {
                DeviceData contact = new DeviceData();
                contact.setDevice(cursor.getString(2));
                contact.setBrand(cursor.getString(3));
                contact.setModel(cursor.getString(4));
                contact.setWarranty(cursor.getString(5));
                contact.setModelNo(cursor.getString(6));
                contact.setSerialNo(cursor.getString(7));
                contact.setPurchaseDate(cursor.getString(8));
                contact.setDealerName(cursor.getString(9));
                contact.setBillImage(cursor.getString(10));
                contact.setBillNo(cursor.getString(12));
                contact.setItemCode(cursor.getString(13));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Runs a complete SQL string supplied by the caller. The positional reads (0, then 2 to 10,
     * then 12) expect each row to have the device table's columns in schema order, as SELECT * on
     * that table gives.
     */
    public static List<DeviceData> getDeviceDataItemCode1(String selectQuery) {
        List<DeviceData> contactList = new ArrayList<DeviceData>();
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DeviceData contact = new DeviceData();
                contact.setDeviceID(cursor.getString(0));
                contact.setDevice(cursor.getString(2));
                contact.setBrand(cursor.getString(3));
                contact.setModel(cursor.getString(4));
                contact.setWarranty(cursor.getString(5));
                contact.setModelNo(cursor.getString(6));
                contact.setSerialNo(cursor.getString(7));
                contact.setPurchaseDate(cursor.getString(8));
                contact.setDealerName(cursor.getString(9));
                contact.setBillImage(cursor.getString(10));
                contact.setBillNo(cursor.getString(12));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }

    /**
     * Returns how many rows the caller's query yields, taken from the cursor's count.
     */
    public static int getDeviceDataByItemCode(String selectQuery) {
        List<DeviceData> contactList = new ArrayList<DeviceData>();
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes every row with the given device ID and returns how many were removed.
     */
    public static int deleteDeviceData(String ID) {

        SQLiteDatabase db = read();

        return db.delete(DBUtils.ADD_DEVICE_TABLE, KEY_DEVICE_ID + " = ? ", new String[]{String.valueOf(ID)});
    }
    /**
     * Counts rows by running SELECT * and taking the cursor's row count.
     */
    public static int getDeviceDataCount()

    {
        String countQuery = "SELECT  * FROM " + ADD_DEVICE_TABLE;
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(countQuery, null);
        return cursor.getCount();
    }
    /**
     * Inserts one service-center row from uData and returns its row ID, or -1 on failure.
     */
    public static long addServiceCenterData(ServiceCenterData uData) {
        SQLiteDatabase db = open();
        ContentValues cVal = new ContentValues();
        cVal.put(KEY_SERVICE_CENTER_ID, uData.getID());
        cVal.put(KEY_REGION, uData.getRegion());
        cVal.put(KEY_ITEM, uData.getItem());
        cVal.put(KEY_BRAND, uData.getBrand());
        cVal.put(KEY_COMPANY, uData.getCompanyID());
        cVal.put(KEY_CITY, uData.getCity());
        cVal.put(KEY_AREA, uData.getArea());
        cVal.put(KEY_SERVICE_CENTER, uData.getServiceCenter());
        cVal.put(KEY_ADDRESS, uData.getAddress());
        cVal.put(KEY_PHONE, uData.getPhoneNo());
        long id = db.insert(MOBILE_APP_SERVICE_CENTER, null, cVal);
        db.close();
        return id;
    }
    /**
     * Lists each brand once, sorted, among rows whose Item contains mobile. SQLite LIKE ignores
     * case for ASCII letters, so Mobile matches too. Only the brand field is set on each result.
     */
    public static List<ServiceCenterData> getAllMobileServiceCenterData() {
        List<ServiceCenterData> contactList = new ArrayList<ServiceCenterData>();
        String selectQuery = "SELECT  DISTINCT Brand FROM " + MOBILE_APP_SERVICE_CENTER+" WHERE Item LIKE '%mobile%' ORDER BY Brand";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ServiceCenterData contact = new ServiceCenterData();
                contact.setBrand(cursor.getString(0));
                contactList.add(contact);

            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Lists brands whose Item does not contain mobile. A row with a NULL Item falls in neither
     * list, since LIKE and NOT LIKE both give NULL there. A brand with rows of both kinds appears
     * in both lists.
     */
    public static List<ServiceCenterData> getAllDesktopServiceCenterData() {
        List<ServiceCenterData> contactList = new ArrayList<ServiceCenterData>();
        String selectQuery = "SELECT  DISTINCT Brand FROM " + MOBILE_APP_SERVICE_CENTER+" WHERE Item NOT LIKE '%mobile%' ORDER BY Brand";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ServiceCenterData contact = new ServiceCenterData();

                contact.setBrand(cursor.getString(0));
                contactList.add(contact);

            } while (cursor.moveToNext());
        }
        return contactList;
    }
    public static int getServiceCenterCount()

    {
        String countQuery = "SELECT * FROM "+MOBILE_APP_SERVICE_CENTER;
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(countQuery, null);
        return cursor.getCount();
    }
    /**
     * A null where clause matches every row, so this empties the service-center table and returns
     * the number of rows removed.
     */
    public static int deleteServiceCenter() {
        SQLiteDatabase db = read();

        return db.delete(DBUtils.MOBILE_APP_SERVICE_CENTER,  null,  null);
    }
    /**
     * Returns one brand's centers sorted by City. By schema position, column 5 is City, 6 is Area
     * (passed to setRegion), 7 ServiceCenter, 8 Address and 9 PhoneNo.
     */
    public static List<ServiceCenterData> getServiceCenterData(String brand) {
        List<ServiceCenterData> contactList = new ArrayList<ServiceCenterData>();
        String selectQuery = "SELECT  * FROM " + MOBILE_APP_SERVICE_CENTER+" WHERE Brand = ? ORDER BY City";

        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(brand)});
        if (cursor.moveToFirst()) {
            do {
                ServiceCenterData contact = new ServiceCenterData();
                contact.setCity(cursor.getString(5));
                contact.setRegion(cursor.getString(6));
                contact.setServiceCenter(cursor.getString(7));
                contact.setAddress(cursor.getString(8));
                contact.setPhoneNo(cursor.getString(9));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Keeps a brand's centers where City, Region, ServiceCenter, Address or PhoneNo is LIKE the
     * input. The text is bound unchanged, so the caller must add any % wildcards. Without them,
     * abc matches only a field equal to abc, ignoring ASCII case. A null inputText becomes the
     * text null.
     */
    public static List<ServiceCenterData> getServiceCenterDataByInputText(String brand, String inputText) {
        List<ServiceCenterData> contactList = new ArrayList<ServiceCenterData>();

        String selectQuery = "SELECT  * FROM " + MOBILE_APP_SERVICE_CENTER+" WHERE Brand = ? AND ("+KEY_CITY+" like ? OR "+KEY_REGION+" like ? OR "+KEY_SERVICE_CENTER+" like ? OR "+KEY_ADDRESS+" like ? OR "+KEY_PHONE+" like ?) ORDER BY City";
        String text = String.valueOf(inputText);
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(brand), text, text, text, text, text});
        if (cursor.moveToFirst()) {
            do {
                ServiceCenterData contact = new ServiceCenterData();
                contact.setCity(cursor.getString(5));
                contact.setRegion(cursor.getString(6));
                contact.setServiceCenter(cursor.getString(7));
                contact.setAddress(cursor.getString(8));
                contact.setPhoneNo(cursor.getString(9));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Inserts one toll-free row and returns its row ID, or -1 on failure.
     */
    public static long addTollFreeNumData(TollFreeNumData uData) {
        SQLiteDatabase db = open();
        ContentValues cVal = new ContentValues();
        cVal.put(KEY_TOLL_FREE_ID, uData.getTollFreeNumID());
        cVal.put(KEY_BRAND, uData.getBrand());
        cVal.put(KEY_COMPANY, uData.getCompanyID());
        cVal.put(KEY_LAP_DESK_PRINTER, uData.getLaptopDesktopPrinters());
        cVal.put(KEY_MOBILE_PHONE, uData.getMobilePhone());
        cVal.put(KEY_CEnHA, uData.getCEnHA());
        long id = db.insert(MOBILE_APP_TOLL_FREE, null, cVal);
        db.close();
        return id;
    }
    /**
     * Returns rows where the laptop/desktop/printer number or the mobile number is not NULL,
     * sorted by brand. An empty string counts as present here, unlike the != '' filter in
     * getTollFreeNums. Brand is read from column 1 and the three number columns from 3 to 5.
     */
    public static List<TollFreeNumData> getAllTollFreeNum() {
        List<TollFreeNumData> contactList = new ArrayList<TollFreeNumData>();
        String selectQuery = "SELECT  * FROM " + MOBILE_APP_TOLL_FREE+" where "+KEY_LAP_DESK_PRINTER +" IS NOT NULL OR "+KEY_MOBILE_PHONE+" IS NOT NULL ORDER BY Brand";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TollFreeNumData contact = new TollFreeNumData();
                contact.setBrand(cursor.getString(1));
                contact.setLaptopDesktopPrinters(cursor.getString(3));
                contact.setMobilePhone(cursor.getString(4));
                contact.setCEnHA(cursor.getString(5));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Runs LIKE on brand and on both number columns, binding the same text three times. A row also
     * needs at least one of the two numbers to be neither empty nor NULL. DISTINCT merges rows
     * only when brand and both numbers all match. Results are read from the three selected columns
     * in order.
     */
    public static List<TollFreeNumData> getTollFreeNumsByinputText(String inputText) {
        List<TollFreeNumData> contactList = new ArrayList<TollFreeNumData>();
        String selectQuery = "SELECT  DISTINCT Brand,LaptopDesktopPrinters,MobilePhone FROM " + MOBILE_APP_TOLL_FREE+" where ("+KEY_LAP_DESK_PRINTER +" != '' OR "+KEY_MOBILE_PHONE+"!='') AND ("+KEY_BRAND+" like ? OR "+KEY_LAP_DESK_PRINTER+" like ? OR "+KEY_MOBILE_PHONE+" like ?)  ORDER BY Brand";
        String text = String.valueOf(inputText);
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{text, text, text});
        if (cursor.moveToFirst()) {
            do {
                TollFreeNumData contact = new TollFreeNumData();

                contact.setBrand(cursor.getString(0));
                contact.setLaptopDesktopPrinters(cursor.getString(1));
                contact.setMobilePhone(cursor.getString(2));

                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Returns the same filter, columns and order as getTollFreeNumsByinputText without the text
     * match.
     */
    public static List<TollFreeNumData> getTollFreeNums() {
        List<TollFreeNumData> contactList = new ArrayList<TollFreeNumData>();
        String selectQuery = "SELECT  DISTINCT Brand,LaptopDesktopPrinters,MobilePhone FROM " + MOBILE_APP_TOLL_FREE+" where ("+KEY_LAP_DESK_PRINTER +" != '' OR "+KEY_MOBILE_PHONE+"!='') ORDER BY Brand";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TollFreeNumData contact = new TollFreeNumData();

                contact.setBrand(cursor.getString(0));
                contact.setLaptopDesktopPrinters(cursor.getString(1));
                contact.setMobilePhone(cursor.getString(2));

                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Returns full rows whose CEnHA is not empty, sorted by brand. Rows with a NULL CEnHA are
     * dropped as well, because NULL != '' is not true.
     */
    public static List<TollFreeNumData> getAllTollFreeNumCEnHA() {
        List<TollFreeNumData> contactList = new ArrayList<TollFreeNumData>();
        String selectQuery = "SELECT  * FROM " + MOBILE_APP_TOLL_FREE+" WHERE CEnHA != '' ORDER BY Brand";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TollFreeNumData contact = new TollFreeNumData();
                contact.setBrand(cursor.getString(1));
                contact.setLaptopDesktopPrinters(cursor.getString(3));
                contact.setMobilePhone(cursor.getString(4));
                contact.setCEnHA(cursor.getString(5));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }
    /**
     * Finds distinct pairs of brand and CEnHA where either field is LIKE the input and CEnHA is
     * not empty. The input is bound as given and follows the same wildcard and null rules as the
     * other searches.
     */
    public static List<TollFreeNumData> searchByInputText(String inputText) throws SQLException {
        List<TollFreeNumData> contactList = new ArrayList<TollFreeNumData>();

        String selectQuery = "SELECT  DISTINCT Brand,"+KEY_CEnHA+" FROM  " + MOBILE_APP_TOLL_FREE + " WHERE  ("+KEY_BRAND+" like ? OR "+KEY_CEnHA+" like ?) AND  ("+KEY_CEnHA+" != '') ORDER BY Brand";
        String text = String.valueOf(inputText);
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{text, text});
        if (cursor.moveToFirst()) {
            do {
                TollFreeNumData contact = new TollFreeNumData();

                contact.setBrand(cursor.getString(0));
                contact.setCEnHA(cursor.getString(1));

                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;

     }
    /**
     * ORDER BY does not change the count, so this returns the total number of toll-free rows.
     */
    public static int getTollFreeNumCount()

    {
        String countQuery = "SELECT  * FROM " + MOBILE_APP_TOLL_FREE +" ORDER BY Brand";
        SQLiteDatabase db = read();
        Cursor cursor = db.rawQuery(countQuery, null);
        return cursor.getCount();
    }
    /**
     * Deletes every toll-free row and returns how many were removed.
     */
    public static int deletTollFreeNum() {
        SQLiteDatabase db = read();
        return db.delete(DBUtils.MOBILE_APP_TOLL_FREE,  null,  null);
    }
    /**
     * Opens the DATABASE_NAME file at DATABASE_VERSION and runs schema creation and upgrade for
     * it.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper{
        public DataBaseHelper(Context context){
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }

        /**
         * Runs once for a new database file. The three CREATE statements run in order, and an
         * exception stops the remaining ones and is only logged. A failed statement therefore
         * leaves the later tables missing, and no error reaches the caller.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            Log.i(LOG_TAG,"new create");
            try{
                db.execSQL(DBUtils.ADD_DEVICE);
                db.execSQL(DBUtils.CREATE_MOBILE_APP_SERVICE_CENTER);
                db.execSQL(DBUtils.CREATE_MOBILE_APP_TOLL_FREE_NUM);
            }
            catch(Exception ex){
                Log.i(LOG_TAG, "Exception onCreate() exception");
            }
        }

        /**
         * A version increase drops all three tables and rebuilds them empty, so stored devices,
         * service centers and toll-free numbers are lost. IF EXISTS lets the drop succeed even
         * when onCreate never made a table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(LOG_TAG, "Upgrading database from version" + oldVersion + "to" + newVersion + "...");
            // Drop every table by name, then recreate the schema
            for (String table : new String[]{ADD_DEVICE_TABLE, MOBILE_APP_SERVICE_CENTER, MOBILE_APP_TOLL_FREE}) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            // Reuses onCreate so the rebuilt tables match the current DBUtils statements.
            onCreate(db);
        }
    }

}
