/*
 * Links the native game code with the Java helpers. The static Java methods are entry points that
 * native code calls, and the native declarations return results or fetch configuration from native
 * code. mFacebookHelper must be assigned before jniGetFacebookStatus is called.
 */
package com.velvevia.slotaustralia;

import android.content.Context;
import android.os.Message;

public class JniBridgeCtrl {
    public static FacebookHelper   mFacebookHelper = null;
    private static Context mContext;
    private static String TAG = "JniBridgeCtrl";
    
    public static native int getTime2CoinFull();
    public static native void displayVungleComplete(boolean isViewCompleted);

    
    static void jniFbLoginOrInvite() {
    	 
 	     // The request is posted to the Facebook handler rather than run directly, so
 	     // LoginOrInvite executes on that handler's thread.
 	     Message msg = FacebookHelper.mFbloginInviteHandler.obtainMessage();
 	     FacebookHelper.mFbloginInviteHandler.sendMessage(msg);    
    }   

    public static native void facebookLoginStatus(boolean facebookLoginStatus);    
    public static native void facebookInviteStatus(boolean facebookInviteStatus);
    
    static boolean jniGetFacebookStatus() {
    	 
    	return mFacebookHelper.getFacebookStatus();	   
    }     
    

    static void jniBuyItem(String strBuyItem) {
    	
    	MyLog.d(TAG, "===========buyItem is called from java with productId: " + strBuyItem);	
    	// When billing is unsupported, native code is told the purchase failed and SlotAustralia's
    	// failure handler is notified. Google's failure listeners follow the same path.
    	if (InappSelectCtrl.isBillingSupported()) {
			InappSelectCtrl.requestPurchase(strBuyItem);
        } 
    	else {

    		JniBridgeCtrl.BuyStatus(false);
    		Message msg = SlotAustralia.mBuyFailedHandler.obtainMessage();
    		SlotAustralia.mBuyFailedHandler.sendMessage(msg);
        }    	    	
    }

    public static native void BuyStatus(boolean buyStatus);
    
    public static native String getAdmobBannerId();  
    public static native String getAdmobInterId();
    public static native String getBase64EncodedPublicKey();
    
}
