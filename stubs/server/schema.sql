-- Stands in for the retailer's SQL Server database behind its SOAP web service (Webservice.asmx).
-- Every table and column that the app's SQL reads or writes; run by soapserver.SoapServer on H2 (MSSQLServer mode).
-- Ids are GUID texts unless noted; dates DATETIME (answered as 2015-03-04T00:00:00+05:30).

CREATE TABLE MobileAppUser (MobileAppUserID VARCHAR(50) PRIMARY KEY, CustomerID VARCHAR(50), CustomerIDBilling VARCHAR(50),
  CustomerName VARCHAR(200), PhoneNo VARCHAR(20), AlternatePhone VARCHAR(20), EmailID VARCHAR(200), EmailIDFromMobile VARCHAR(200),
  RegionID VARCHAR(50), Password VARCHAR(50), DateOfBirth DATETIME, AnniversaryDate DATETIME, ProfilePicture VARCHAR(MAX),
  GcmID VARCHAR(500));

CREATE TABLE MobileAppDevice (MobileAppDeviceID VARCHAR(50) PRIMARY KEY, MobileAppUserID VARCHAR(50), DeviceName VARCHAR(200),
  BrandName VARCHAR(200), ItemName VARCHAR(200), IsInWarranty VARCHAR(20), ModelNo VARCHAR(200), SerialNo VARCHAR(200),
  PurchaseDate DATETIME, DealerName VARCHAR(200), BillImage VARCHAR(MAX), ItemCode VARCHAR(50), InvoiceNo VARCHAR(100));

CREATE TABLE MobileAppServiceCenters (MobileAppServiceCentersID VARCHAR(50) PRIMARY KEY, Region VARCHAR(100), Item VARCHAR(100),
  Brand VARCHAR(100), CompanyID VARCHAR(50), City VARCHAR(100), Area VARCHAR(100), ServiceCenter VARCHAR(200),
  Address VARCHAR(500), PhoneNo VARCHAR(100));

CREATE TABLE MobileAppBrandTollFreeNumbers (MobileAppBrandTollFreeNumbersID VARCHAR(50) PRIMARY KEY, Brand VARCHAR(100),
  CompanyID VARCHAR(50), LaptopDesktopPrinters VARCHAR(100), MobilePhone VARCHAR(100), CEnHA VARCHAR(100));

CREATE TABLE Region (RegionID VARCHAR(50) PRIMARY KEY, RegionName VARCHAR(100));

CREATE TABLE BranchMaster (BranchID VARCHAR(50) PRIMARY KEY, BranchCode VARCHAR(50), BranchName VARCHAR(200),
  Address1 VARCHAR(200), Address2 VARCHAR(200), Address3 VARCHAR(200), Ph1 VARCHAR(50), Email VARCHAR(200),
  RegionID VARCHAR(50), BranchType VARCHAR(50), IsActive BIT);

CREATE TABLE MobileAppReview (MobileAppReviewID VARCHAR(50) PRIMARY KEY, ProductID VARCHAR(50), ReviewBy VARCHAR(50),
  StarRating INT, ReviewOn DATETIME, Type VARCHAR(500), Review VARCHAR(MAX), VsOther VARCHAR(500));

-- CallNo and CallStatus belong to the call log: CompleteAppCallLog sets CallStatus 'Logged' and answers CallNo.
CREATE TABLE Complaint (CallNo INT IDENTITY(1,1) PRIMARY KEY, CallStatus VARCHAR(20) DEFAULT 'Open',
  PkID VARCHAR(50), ComplaintID VARCHAR(50), CallDateTime DATETIME, CustID VARCHAR(50), CustName VARCHAR(200),
  Add1 VARCHAR(200), Add2 VARCHAR(200), Add3 VARCHAR(200), Add4 VARCHAR(200), Add5 VARCHAR(200), Pin VARCHAR(20),
  Inv_No VARCHAR(50), Inv_date VARCHAR(50), InvDate DATETIME, ProdName VARCHAR(200), ProdComp VARCHAR(50),
  ProdCode VARCHAR(200), ModelNo VARCHAR(200), Mobile VARCHAR(20), ProdSerID VARCHAR(200), BranchName VARCHAR(200),
  ProductID VARCHAR(50), Symptoms VARCHAR(200), Instruction VARCHAR(MAX), RegionID VARCHAR(50));

-- The billing system's sales: one row per item sold; CUST_CODE is MobileAppUser.CustomerIDBilling.
CREATE TABLE [Raw Sale Database] (RowSaleDbID VARCHAR(50) PRIMARY KEY, CUST_CODE VARCHAR(50), CUST_NAME VARCHAR(200),
  BILL_ADD1 VARCHAR(200), BILL_ADD2 VARCHAR(200), BILL_ADD3 VARCHAR(200), BILL_ADD4 VARCHAR(200), BILL_ADD5 VARCHAR(200),
  PIN VARCHAR(20), MOBILE_NO VARCHAR(20), BILL_NO VARCHAR(50), BILL_DATE DATETIME, Branch VARCHAR(200), CO_CODE VARCHAR(50),
  ITEM_CODE VARCHAR(50), MODEL_CODE VARCHAR(200), CHASIS_NOS VARCHAR(200), ProductIdFromWings VARCHAR(50));

-- WarrantyPeriod in months
CREATE TABLE Product (ProductID VARCHAR(50) PRIMARY KEY, ProductName VARCHAR(200), IsBreakdownService BIT, WarrantyPeriod INT);

CREATE TABLE ServiceCentre (ServiceCentreID VARCHAR(50) PRIMARY KEY, ServiceArea VARCHAR(200), ServiceCentreName VARCHAR(200),
  Address1 VARCHAR(200), Address2 VARCHAR(200), Address3 VARCHAR(200), Ph1 VARCHAR(50), Ph2 VARCHAR(50), Ph3 VARCHAR(50),
  Ph4 VARCHAR(50), EmailId VARCHAR(200));

CREATE TABLE ProductServiceProvider (ProdSpID VARCHAR(50) PRIMARY KEY, ProductID VARCHAR(50), ServiceCentreID VARCHAR(50));

CREATE TABLE ProductCodes (ItemName VARCHAR(200), ItemCode VARCHAR(50), CompanyName VARCHAR(200), ModelCode VARCHAR(200));

CREATE TABLE MobileAppWelcomeMsg (MobileAppWelcomeMsgID VARCHAR(50) PRIMARY KEY, MobileAppWelcomeMsg VARCHAR(1000));

CREATE TABLE MobileAppSplashImg (MobileAppSplashImgID VARCHAR(50) PRIMARY KEY, MobileAppSplashImgDesc VARCHAR(500),
  ModifiedOn DATETIME, MobileAppSplashImg VARCHAR(MAX));

CREATE TABLE MobileAppDeals (MobileAppDealsID VARCHAR(50) PRIMARY KEY, IsActive BIT);

CREATE TABLE MobileAppNewLaunches (MobileAppNewLaunchesID VARCHAR(50) PRIMARY KEY, IsActive BIT);

CREATE TABLE MobileAppTechNews (MobileAppTechNewsID VARCHAR(50) PRIMARY KEY, IsActive BIT);

CREATE TABLE ErrorLog (ErrorLogID VARCHAR(50) PRIMARY KEY, UserID VARCHAR(50), ErrorDate DATETIME, AppName VARCHAR(50),
  AppOS VARCHAR(50), AppVersion VARCHAR(50), ModuleName VARCHAR(200), MethodName VARCHAR(200), ErrorMessage VARCHAR(MAX),
  ErrorMessageDtls VARCHAR(MAX));

-- Mail and SMS the service would have sent (Kind 'MAIL' or 'SMS'); nothing is sent anywhere.
CREATE TABLE Outbox (OutboxID INT IDENTITY(1,1) PRIMARY KEY, Kind VARCHAR(10), Recipient VARCHAR(200), Subject VARCHAR(500),
  Body VARCHAR(MAX), CreatedOn DATETIME);

-- Region seed: the app's R.string.<City>_id values.
INSERT INTO Region (RegionID, RegionName) VALUES
  ('e908615a-425f-450d-b003-20c1e8d20d1e', 'Mumbai'),
  ('a4e6b8c0-2d4f-4a1b-b3c5-6d7e8f9a0b03', 'Pune'),
  ('3b1f6c2e-8a4d-4e7b-9c21-5d0a7f3e1a01', 'Ahmedabad'),
  ('7c2d9e4f-1b3a-4c6d-8e5f-2a9b0c1d3e02', 'Surat'),
  ('d5f7a9b1-3c5e-4b2d-a4c6-7e8f9a0b1c04', 'Delhi');

-- The retailer's one welcome text, which the splash screen pulls.
INSERT INTO MobileAppWelcomeMsg (MobileAppWelcomeMsgID, MobileAppWelcomeMsg) VALUES ('1', 'Welcome to Customer Care');
