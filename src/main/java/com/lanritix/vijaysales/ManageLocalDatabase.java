/*
 * Defines the local SQLite schema: createTable sends twelve CREATE TABLE IF NOT EXISTS statements
 * through MainClass.executeSql, and deleteTable drops the new-launch table. Because of IF NOT
 * EXISTS, calling createTable again leaves existing tables and their rows untouched and never
 * applies column changes to them. Seven tables keyed by an ID declare UNIQUE ... ON CONFLICT
 * REPLACE, so inserting a row whose ID already exists replaces the old row, while the five tables
 * without a key accept duplicate rows. Every column is TEXT, so numeric-looking values compare as
 * text: a DisplaySeq of '10' sorts before '9'.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.content.Context;

/**
 * Extends Activity but is used through its constructor with a passed context; that stored context,
 * not the Activity itself, is given to MainClass.
 */
public class ManageLocalDatabase extends Activity
{
    Context context;

    public ManageLocalDatabase( Context context )
    {
        this.context = context;
    }

    public void createTable()
    {
        MainClass objDas = new MainClass( context );

        /***** Creating MobileAppNewLaunches table *****/

        String sSQL1 = "CREATE TABLE  IF NOT EXISTS MobileAppNewLaunches" +
                "(MobileAppNewLaunchesID TEXT PRIMARY KEY, " +
                "DisplaySeq TEXT , " +
                "IsActive TEXT," +
                "ProductName TEXT," +
                "BrandName TEXT," +
                "Comments TEXT, " +
                "ProductImage TEXT, " +
                "LastModifiedOn TEXT," +
                "UNIQUE(MobileAppNewLaunchesID) ON CONFLICT REPLACE);";

        // Reinserting a launch with an existing MobileAppNewLaunchesID overwrites the whole row,
        // including columns the new insert leaves out.
        objDas.executeSql( sSQL1 );

        /***** Creating MobileAppTechNews table *****/

        String sSQL2 = "CREATE TABLE IF NOT EXISTS MobileAppTechNews" +
                "(MobileAppTechNewsID TEXT PRIMARY KEY, " +
                "Heading TEXT , " +
                "IsActive TEXT," +
                "TechNews TEXT," +
                "TechNewsDate TEXT," +
                "TechNewsPhoto TEXT, " +
                "LastModifiedOn TEXT," +
                "UNIQUE(MobileAppTechNewsID) ON CONFLICT REPLACE);";

        objDas.executeSql( sSQL2 );

        /***** Creating MobileAppDeals table *****/

        String sSQL3 = "CREATE TABLE IF NOT EXISTS MobileAppDeals" +
                "(MobileAppDealsID TEXT PRIMARY KEY, " +
                "DisplaySeq TEXT , " +
                "IsActive TEXT," +
                "ProductImage TEXT," +
                "Mrp TEXT," +
                "Vsp TEXT," +
                "ModelCode TEXT," +
                "ProductName TEXT," +
                "BuyUrl TEXT," +
                "Comments TEXT, " +
                "LastModifiedOn TEXT," +
                "UNIQUE(MobileAppDealsID) ON CONFLICT REPLACE);";

        objDas.executeSql( sSQL3 );

        /***** Creating MobileAppDisplayTemplate table *****/

        String sSQL4 = "CREATE TABLE IF NOT EXISTS MobileAppDisplayTemplate" +
                "(MobileAppDisplayTemplateID TEXT PRIMARY KEY, " +
                "Module TEXT , " +
                "TemplateName TEXT," +
                "ItemCount TEXT," +
                "LastUpdatedOn TEXT," +
                "UNIQUE(MobileAppDisplayTemplateID) ON CONFLICT REPLACE);";

        objDas.executeSql( sSQL4 );

        /******* Creating MobileAppWelcomeMsg table *******/

        String sSQL5 = "CREATE TABLE IF NOT EXISTS MobileAppWelcomeMsg" +
                "(MobileAppWelcomeMsgID TEXT PRIMARY KEY, " +
                "MobileAppWelcomeMsg TEXT ," +
                "UNIQUE(MobileAppWelcomeMsgID) ON CONFLICT REPLACE);";

        objDas.executeSql( sSQL5 );

        /******* Creating MobileAppSplashImg table *******/

        String sSQL6 = "CREATE TABLE IF NOT EXISTS MobileAppSplashImg" +
                "(MobileAppSplashImgID TEXT PRIMARY KEY, " +
                "MobileAppSplashImgDesc TEXT , " +
                "ModifiedOn TEXT," +
                "MobileAppSplashImg TEXT," +
                "UNIQUE(MobileAppSplashImgID) ON CONFLICT REPLACE);";

        objDas.executeSql( sSQL6 );

        /******* Creating MobileAppNewLaunchBuyUrl table *******/

        String sSQL7 = "CREATE TABLE IF NOT EXISTS MobileAppNewLaunchBuyUrl" +
                "(MobileAppNewLaunchesID TEXT PRIMARY KEY,BuyUrl TEXT," +
                "UNIQUE(MobileAppNewLaunchesID) ON CONFLICT REPLACE);";

        // Holds one buy link per new-launch ID, keyed like MobileAppNewLaunches, so a new link for
        // the same ID replaces the old one.
        objDas.executeSql( sSQL7 );

        /***** Creating RawSaleDatabaseLcl table *****/

        String sSQL8 = "CREATE TABLE  IF NOT EXISTS  RawSaleDatabaseLcl(" +
                " PkId TEXT,"+
                " Product TEXT,"+
                "ProductID TEXT,"+
                "ItemCode TEXT,"+
                "Branch TEXT,"+
                " Serial TEXT,"+
                " InvNo TEXT,"+
                "WarrantyPeriod TEXT,"+
                " WarrantyStatus TEXT,"+
                " BILL_DATE TEXT );";

        // This table has no key, so loading the same sales rows twice duplicates them;
        // MainActivity.pushNotification reads it with SELECT DISTINCT filtered on ItemCode.
        objDas.executeSql( sSQL8 );

        /***** Creating Regionlcl table *****/

        String sSQL9 = "CREATE TABLE  IF NOT EXISTS  Regionlcl(" +
                "BranchName TEXT,"+
                " RegionName TEXT,"+
                " Address1 TEXT,"+
                " Address2 TEXT,"+
                "Address3 TEXT,"+
                " Ph1 TEXT,"+
                " Email TEXT );";

        objDas.executeSql( sSQL9 );

        /***** Creating Devicedtls table *****/

        String sSQL10 = "CREATE TABLE  IF NOT EXISTS  Devicedtls(" +
                "CUST_CODE TEXT,"+
                " CUST_NAME TEXT,"+
                " BILL_NO TEXT,"+
                " BILL_DATE TEXT,"+
                "ItemCode TEXT);";

        objDas.executeSql( sSQL10 );

        /***** Creating MyDevicedtls table *****/

        String sSQL11 = "CREATE TABLE  IF NOT EXISTS  MyDevicedtls(" +
                "DeviceName TEXT,"+
                " BrandName TEXT,"+
                "Model TEXT,"+
                "ModelName TEXT,"+
                "SerialNo TEXT,"+
                "DealerName TEXT);";

        objDas.executeSql( sSQL11 );

        /***** Creating ProductCodes table *****/

        String sSQL12 = "CREATE TABLE  IF NOT EXISTS  ProductCodes(" +
                "ItemName TEXT,"+
                " ItemCode TEXT,"+
                " CompanyName TEXT,"+
                " ModelCode TEXT);";

        objDas.executeSql( sSQL12 );
    }

    public void deleteTable()
    {
        MainClass objDas = new MainClass( context );
        // SQLite matches table names case-insensitively, so this drops MobileAppNewLaunches. With
        // no IF EXISTS the statement fails when the table is absent, and a later createTable
        // recreates it empty.
        String sSQL = "DROP TABLE  MobileAppnewlaunches;";
        objDas.executeSql( sSQL );

    }
}
