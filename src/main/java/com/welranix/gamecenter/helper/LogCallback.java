/*
 * Receiver for Logger output: when set as Logger.callback, each enabled level calls the matching
 * method with the caller-location tag and the message, instead of writing to android.util.Log.
 */
package com.welranix.gamecenter.helper;

public interface LogCallback {
    void onDebug(String tag, String msg);
    
    void onError(String tag, String msg);
    
    void onInfo(String tag, String msg);
    
    void onVerbose(String tag, String msg);
    
    void onWarn(String tag, String msg);
}
