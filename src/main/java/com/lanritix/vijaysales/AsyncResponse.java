/*
 * Callback that receives a String result when an asynchronous operation finishes.
 */
package com.lanritix.vijaysales;

public interface AsyncResponse {

    void processFinish(String output);
}
