/*
 * Callback contract with a single no-argument method, sendData.
 */
package com.lanritix.vijaysales;

public interface OnDataSendToActivity {
	 
    public void sendData();
}
