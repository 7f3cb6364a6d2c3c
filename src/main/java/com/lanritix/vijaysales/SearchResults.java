/*
 * Holds the values for one row of the list adapters as getter and setter pairs over public fields,
 * plus app-wide values kept in static fields. The instance fields cover invoices and warranty,
 * service centres, new launches, tech news and branch addresses; ProductAdapter reads invoice,
 * product, serial, warranty, status, item code and product id, and ServiceCenter_adapter reads the
 * six service fields. The static fields, namely the region, offer, launch and tech id arrays,
 * region names, registration id, notification count, launch and accept counters and the offer sync
 * flag, belong to the class, so a setter called on any instance changes what every instance
 * returns.
 */
package com.lanritix.vijaysales;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Extends Application, yet the adapters hold lists of these objects and call only their getters.
 */
public class SearchResults extends Application{
	
	/**
	 * Class-wide arrays; setRegionName stores RegionID and RegionName in one call.
	 */
	public static String[] RegionID;
	public static String[] RegionName;
	public static String[] OfferID;
	public static String[] NewLaunchesID;
	public static String[] TechID;
	/**
	 * Static but written through the instance setter setRegionNames, so the last value set on any
	 * instance is what all of them read.
	 */
	public static String RegionNames;
	/**
	 * The branch fields start as empty strings, whereas the other instance strings stay null until
	 * set; ProductAdapter calls equals on several of those, so they must be set before a result
	 * row is bound.
	 */
	public String aRegionName="";
	public String aBranchName="";
	public String aAddress1="";
	public String aAddress2="";
	public String aAddress3="";
	public String aPh1="";
	public String aPh2="";
	public String aEmail="";
	

    /**
     * Reached only through the static accessors below.
     */
    private static int pendingNotificationsCount = 0;
    private static int launch = 0;
    /**
     * Public as well as static, so it can be read directly or through the instance pair
     * getacceptterms and setacceptterms, which touch the same value.
     */
    public static int accept = 0;
    
    /**
     * Read through a static getter but written through an instance setter; both touch the one
     * shared flag.
     */
    public static boolean offersyncdone = false;

	
	/**
	 * The given arrays are stored as they are, not copied, so later changes the caller makes to
	 * them show up through the getters.
	 */
	public void setRegionName(String[] Rid,String[] NameList ) {
		  SearchResults.RegionID =Rid;
	      SearchResults.RegionName = NameList;
	 }

	 public String[] getRegionName() {
	      return SearchResults.RegionName;
	 }
	 public String[] getRegionID() {
	      return SearchResults.RegionID;
	 }
	 public void setOfferID(String[] Oid ) {
		 SearchResults.OfferID = Oid;
	 }

	 public String[] getOfferID() {
	      return SearchResults.OfferID;
	 }
	 public void setNewLaunchesID(String[] Nid ) {
		 SearchResults.NewLaunchesID = Nid;
	 }

	 public String[] getNewLaunchesID() {
	     return SearchResults.NewLaunchesID;
	 }
	 public void setTechID(String[] tid ) {
		 SearchResults.TechID = tid;
	 }

	 public String[] getTechID() {
	     return SearchResults.TechID;
	 }
	 
	  public static boolean getOfferSyncDone() {
	        return offersyncdone;
	    }
	  /**
	   * An instance method that writes the static flag, so calling it on any instance changes the
	   * value getOfferSyncDone returns everywhere.
	   */
	  public void setOfferSyncDone(boolean offsync) {
		  SearchResults.offersyncdone = offsync;
	    }  
	    
	    public static int getPendingNotificationsCount() {
	        return pendingNotificationsCount;
	    }

	    public static void setPendingNotificationsCount(int pendingNotifications) {
	        SearchResults.pendingNotificationsCount = pendingNotifications;
	    }
	    public int getacceptterms() {
	        return accept;
	    }

	    public void setacceptterms(int acpt) {
	    	SearchResults.accept = acpt;
	    }
	    public static int getLaunch() {
	        return launch;
	    }

	    public static void setLaunch(int launch) {
	    	SearchResults.launch = launch;
	    }
	public void setInvoice(String inv){ 
	      Invoice = inv;
	     }

	     public String getInvoice(){
	      return Invoice;
	     }

	    /**
	     * ProductAdapter shows this as the invoice value unless it is the text "null", which it
	     * shows as empty.
	     */
	    public String Invoice;

	    
	public void setaRegionName(String aregionname){
		aRegionName = aregionname;
	     }

	     public String getaRegionName(){
	      return aRegionName;
	     }
	public void setaBranchName(String abranchname){
		aBranchName = abranchname;
	     }

	     public String getaBranchName(){
	      return aBranchName;
	     }
	public void setaAddress1(String aaddress1){
		aAddress1 = aaddress1;
	     }

	     public String getaAddress1(){
	      return aAddress1;
	     }
	public void setaAddress2(String address2){
		aAddress2 = address2;
	     }

	     public String getaAddress2(){
	      return aAddress2;
	     }
	public void setaAddress3(String address3){
		aAddress3 = address3;
	     }

	     public String getaAddress3(){
	      return aAddress3;
	     }
	public void setaPh1(String aphn1){
		aPh1 = aphn1;
	     }

	     public String getaPh1(){
	      return aPh1;
	     }
	public void setaEmail(String aemail){
		aEmail = aemail;
	     }

	     public String getaEmail(){
	      return aEmail;
	     }
	public void setaPh2(String aphn2){
		aPh2 = aphn2;
	     }

	     public String getaPh2(){
	      return aPh2;
	     }
	
	public void setProduct(String prod){
	      Product = prod;
	     }
	     public String getProduct(){
	      return Product;
	     }
	     public String Product;

	     public void setInvDate(String indte){
	      INV_DATE = indte;
	     }
	     public String getInvDate(){
	      return INV_DATE;
	     }
	     public String INV_DATE;

	     public void setInvWarranty(String wty){
	      WARRANTY = wty;
	     }
	     public String getInvWarranty(){
	      return WARRANTY;
	     }
	     /**
	      * Separate from Warranty, which setWarranty fills; ProductAdapter compares Warranty with
	      * "NoCC", never this field.
	      */
	     public String WARRANTY;
	     
	     public void setWtyStatus(String wtys){
	      WTYSTATUS = wtys;
	     }
	     public String getWtyStatus(){
	      return WTYSTATUS;
	     }
	     /**
	      * ProductAdapter colours the status green only for exactly "In Warranty" and shows
	      * nothing for the text "null"; equals is called on it, so it must be set for each result
	      * row.
	      */
	     public String WTYSTATUS;
	      
	    public void setRegion(String reg){
	      Region = reg;
	     }
	     public String getRegion(){
	      return Region;
	     }

	     public String Region;
	     
	    public void setSerial(String ser){
	      Serial = ser;
	     }
	     public String getSerial(){
	      return Serial;
	     }
	     /**
	      * In ProductAdapter an empty serial hides the serial label, while "null" blanks only the
	      * value.
	      */
	     public String Serial;

	     public void setProductID(String Pid){
	        ProductID = Pid;
	     }
	     public String getProductID(){
	        return ProductID;
	     }
	     /**
	      * Sent as the ProductID extra, with VS set to "VS", when feedback is tapped on a result
	      * row.
	      */
	     public String ProductID;

	     public void setDealsID(String did){
		        DealsId = did;
		     }
		     public String getDealsID(){
		        return DealsId;
		     }
		     public String DealsId;

	    public void setBrandName(String bname){
	      BrandName = bname;
	     }

	     public String getBrandName(){
	      return BrandName ;
	     }

	     public String BrandName;

	     public void setItemcode(String picode){
	       Itemcode = picode;
	     }

	     public String getItemcode(){
	       return Itemcode ;
	     }

	     /**
	      * ProductAdapter tags the mail view with this code, or with "AC" when it is null, and
	      * CaryIn receives it as ItemCode.
	      */
	     public String Itemcode;
	     
	     public void setModelName(String pmodel){
	       ModelName = pmodel;
	     }

	     public String getModelName(){
	       return ModelName;
	     }

	     public String ModelName;
	     
	     public void setMRP(String pmrp){
	       MRP = pmrp;
	     }

	     public String getMRP(){
	       return MRP;
	     }

	     public String MRP;  
	     
	     public void setVSPMRP(String pvspmrp){
	    	 VSPMRP = pvspmrp;
	     }

	     public String getVSPMRP(){
	       return VSPMRP;
	     }

	     public String VSPMRP; 
	     
	     public void setBitMap(Bitmap bitphones){
	            bPhones = bitphones;
	         }

	     public Bitmap getBitMap(){
	                return bPhones;
	     }
	     
	    /**
	     * One of three separate bitmap slots, with bPhones1 and bPhones2, each reached through its
	     * own accessor pair.
	     */
	    public Bitmap bPhones;
	    
	     public void setBillID(String billid){
		        BillID = billid;
		     }
		     public String getBillID(){
		        return BillID;
		     }
		     public String BillID;
		     
		     public void setBillNo(String billno){
			      Billinvno = billno;
			     }
			     public String getBillNo(){
			      return Billinvno;
			     }

			     public String Billinvno;

			 	public void setProInv(String billpro){
			 		BillProd = billpro;
			     }
			     public String getProInv(){
			      return BillProd;
			     }
			     public String BillProd;
			    
			 	public void setModInv(String billmod){
			 		BillMod = billmod;
			     }
			     public String getModInv(){
			      return BillMod;
			     }
			     public String BillMod;
			     
			     public void setBillDate(String billdate){
				      Billdate = billdate;
				     }
				     public String getBillDate(){
				      return Billdate;
				     }
				     public String Billdate;
				     
				     public void setBillBranch(String billbranch){
					      Billbranch = billbranch;
					     }
					     public String getBillBranch(){
					      return Billbranch;
					     }
					     public String Billbranch;
					     
					     /**
					      * The value goes into the field named Brand; getPid reads it back and
					      * ProductAdapter passes it to CaryIn as Pkid.
					      */
					     public void setPid(String pid){
						        Brand = pid;
						     }

						     public String getPid(){
						        return Brand;
						     }
						     public String Brand;				     
					     
					     public void setRegistrationId(String regid){
						      RegID = regid;
						     }
						     public String getRegistrationId(){
						      return RegID;
						     }

						     /**
						      * Static although set and read through instance methods, so the last
						      * registration id set on any instance is what every instance returns.
						      */
						     public static String  RegID;
						     
						     public void setWarranty(String wty){
							        Warranty = wty;
							     }
						     public String getWarranty(){
							        return Warranty;
							     }
						     /**
						      * ProductAdapter compares this with "NoCC" to hide the mail view;
						      * equals is called on it, so it must be set for each result row.
						      */
						     public String Warranty;
						     
					     
						     public void setServiceCenter(String scenter){
							      ServiceCentreName = scenter;
							     }

							     public String getServiceCenter(){
							      return ServiceCentreName;
							     }
							     /**
							      * This and the five service fields below are what
							      * ServiceCenter_adapter shows, one per text view of its row, in
							      * the order name, three address lines, phone, email.
							      */
							     public String ServiceCentreName;
							     
							     public void setServiceAdd1(String sadd1){
								      ServiceAdd1 = sadd1;
								     }

								     public String getServiceAdd1(){
								      return ServiceAdd1;
								     }
								     public String ServiceAdd1;
								     
								     public void setServiceAdd2(String sadd2){
									      ServiceAdd2 = sadd2;
									     }

									     public String getServiceAdd2(){
									      return ServiceAdd2;
									     }
									     public String ServiceAdd2;
									     
									     public void setServiceAdd3(String sadd3){
										      ServiceAdd3 = sadd3;
										     }

										     public String getServiceAdd3(){
										      return ServiceAdd3;
										     }
										     public String ServiceAdd3;
										     
										     public void setServicePh1(String sph1){
											      ServicePh1 = sph1;
											     }

											     public String getServicePh1(){
											      return ServicePh1;
											     }
											     public String ServicePh1;	
											     
											     public void setServiceEmail(String semail){
												      ServiceEmail = semail;
												     }

												     public String getServiceEmail(){
												      return ServiceEmail;
												     }
												     public String ServiceEmail;
												     
												     public void setNewLaunchID(String nid){
													      NewLaunchID = nid;
													     }

													     public String getNewLaunchID(){
													      return NewLaunchID;
													     }
													     public String NewLaunchID;
													     
													     public void setLaunchPName(String pname){
														      LaunchPName = pname;
														     }

														     public String getLaunchPName(){
														      return LaunchPName;
														     }
														     public String LaunchPName;
														     
														     public void setLaunchBName(String bname){
															      LaunchBName = bname;
															     }

															     public String getLaunchBName(){
															      return LaunchBName;
															     }
															     public String LaunchBName;
															     
															     public void setLaunchComments(String cmnts){
																      Comments = cmnts;
																     }

																     public String getLaunchComments(){
																      return Comments;
																     }
																     public String Comments;
																      
																     public void setBitMap1(Bitmap bitphones){
																            bPhones1 = bitphones;
																         }

																     public Bitmap getBitMap1(){
																                return bPhones1;
																     }
																     
																    public Bitmap bPhones1; 
																    
																    public void setTechNewsID(String techid){
																    	TechNewsID = techid;
																     }

																     public String getTechNewsID(){
																      return TechNewsID;
																     }
																     public String TechNewsID;
																     
																     public void setTechHeading(String techhd){
																      TechHeading = techhd;
																     }

																     public String getTechHeading(){
																      return TechHeading;
																     }
																     public String TechHeading;
																     
																     public void setTechNews(String technews){
																      TechNews = technews;
																     }

																     public String getTechNews(){
																      return TechNews;
																     }
																     public String TechNews;
																     
																     public void setBitMap2(Bitmap bitphones){
																            bPhones2 = bitphones;
																         }

																     public Bitmap getBitMap2(){
																                return bPhones2;
																     }
																     
																    public Bitmap bPhones2;

																    /**
																     * An instance setter writing the static RegionNames,
																     * so the value is shared by every instance.
																     */
																    public void setRegionNames(String regionName){
																    	RegionNames = regionName;
																       }

																       public String getRegionNames(){
																          return RegionNames;
																       }

}
