/*
 * Walks a ksoap2 SOAP response table and copies values from the requested columns into a
 * ServiceCenterData. parseData takes property 1 of the result as the payload and property 0 of
 * that as the rows, then checks every named column of each row in order. Results come back only by
 * mutating outData.
 */
package com.lanritix.vijaysales.utils;

import com.lanritix.vijaysales.addDeviceDB.ServiceCenterData;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class JsoapParser {


    public void parseData(Object result, ArrayList<String> columns, ServiceCenterData outData) {


        ArrayList<ServiceCenterData> aList = new ArrayList<ServiceCenterData>();

        // Throws ClassCastException if result, or its second property, is not a SoapObject.
        SoapObject response = (SoapObject) ((SoapObject) result).getProperty(1);
        // "anyType{}" is how ksoap2 renders an element with no content, so an empty payload skips
        // all parsing.
        if (!response.toString().equals("anyType{}")) {
        SoapObject rows=(SoapObject)response.getProperty(0);


            for(int i=0;i<rows.getPropertyCount();i++)
            {
                SoapObject so=(SoapObject)rows.getProperty(i);

                for(int j=0;j<columns.size();j++)
                {

                    String column = columns.get(j);
                    if(so.hasProperty(column)) {
                        // Empty column elements are skipped, which leaves the earlier value in
                        // outData.
                        if (!so.getProperty(column).toString().equals("anyType{}")) {

                            // Each match overwrites the phone number, so after the loops it holds
                            // the last non-empty value found across all rows and columns; a nested
                            // object here fails the SoapPrimitive cast.
                            outData.setPhoneNo(((SoapPrimitive) so.getProperty(column)).toString());
                        }
                    }

                }
                aList.add(outData);
            }



        }
    }


}
