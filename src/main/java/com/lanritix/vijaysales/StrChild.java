/*
 * Holds one store's display fields, all starting as empty strings so the adapters' equals("")
 * checks hide a line whose setter was never called. The adapters read them through the getters.
 */
package com.lanritix.vijaysales;

public class StrChild {
    private String Name;
    private int Image;
    /**
     * Public as well as having accessors, so callers can also assign them directly; aPh2 can only
     * be set that way.
     */
    public String aRegionName="";
    public String aBranchName="";
    public String aAddress1="";
    public String aAddress2="";
    public String aAddress3="";
    public String aPh1="";
    public String aPh2="";
    public String aEmail="";

    public StrChild() { }

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        this.Name = name;
    }

    public int getImage() {
        return Image;
    }
    public void setImage(int image) {
        this.Image = image;
    }
    
 
    
    
    
    /**
     * Not called by StoreLocatorMain, which keys its groups by region name instead.
     */
    public void setaRegionName(String aregionname) {
		aRegionName = aregionname;
    }

    public String getaRegionName() {
        return aRegionName;
    }
    
    public void setaBranchName(String abranchname) {
		aBranchName = abranchname;
    }

    public String getaBranchName() {
        return aBranchName;
    }
    
    public void setaAddress1(String aaddress1) {
		aAddress1 = aaddress1;
    }

    public String getaAddress1() {
        return aAddress1;
    }
    public void setaAddress2(String address2) {
		aAddress2 = address2;
    }

    public String getaAddress2() {
        return aAddress2;
    }
    public void setaAddress3(String address3) {
		aAddress3 = address3;
    }

    public String getaAddress3() {
        return aAddress3;
    }
    public void setaPh1(String aphn1) {
		aPh1 = aphn1;
    }

    public String getaPh1() {
        return aPh1;
    }
    public void setaEmail(String aemail) {
		aEmail = aemail;
    }

    public String getaEmail() {
        return aEmail;
    }
}
