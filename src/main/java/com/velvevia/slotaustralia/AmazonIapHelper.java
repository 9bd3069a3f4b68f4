/*
 * Connects the game to Amazon's in-app purchasing. The constructor registers a
 * MyPurchasingListener with PurchasingService. requestPurchase starts a purchase, and onResume
 * asks for user data and purchase updates. All of these answers arrive asynchronously on that
 * registered listener, so the constructor has to run before the other calls.
 */
package com.velvevia.slotaustralia;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.iap.PurchasingService;

public class AmazonIapHelper {

	private static final String TAG = "AmazonIapHelper";
	private Context mContext;    
	private Activity actMyActivity;


	public AmazonIapHelper(Context myContext, Activity myActivity){
		mContext = myContext;
 		
		actMyActivity = myActivity;
		
        /*
         * This sets up our listener object to handle the Appstore's responses.
         */
        MyPurchasingListener purchasingListener = new MyPurchasingListener();
        PurchasingService.registerListener(mContext, purchasingListener);
		
		MyLog.i(TAG, "onCreate: sandbox mode is:" + PurchasingService.IS_SANDBOX_MODE);

	}


	public void requestPurchase(String strBuyItem)
	{
		
       // The returned RequestId is logged in string form so this request can be matched with the
       // listener's later response.
       final String requestId = PurchasingService.purchase(strBuyItem).toString();
       MyLog.d(TAG, "requestPurchase: requestId (" + requestId + ")");
	    	
		
		
	}
	
	public void onResume(){
		PurchasingService.getUserData();
		PurchasingService.getPurchaseUpdates(false);
	}
	
	public void onDestroy(){
		
	}
}
