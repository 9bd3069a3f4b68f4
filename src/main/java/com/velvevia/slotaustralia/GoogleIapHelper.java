package com.velvevia.slotaustralia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velvevia.slotaustralia.util.IabHelper;
import com.velvevia.slotaustralia.util.IabResult;
import com.velvevia.slotaustralia.util.Inventory;
import com.velvevia.slotaustralia.util.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Google Play billing. mHelper stays null when Play Services is missing, invalid or disabled. In
 * that case bBillingSupported stays false.
 */
public class GoogleIapHelper {

    private final static String TAG = "GoogleIapHelper";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;


    // The helper object
    private IabHelper mHelper;
    private boolean bBillingSupported = false;

    private Activity actMyActivity;
    private Context mContext;

    public GoogleIapHelper(Context myContext, Activity myActivity)
	{
    	mContext = myContext;
    	actMyActivity = myActivity;

        // Only these three results skip billing. Any other status still creates the helper and
        // attempts setup.
        int ret = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if(ret != ConnectionResult.SERVICE_MISSING && ret != ConnectionResult.SERVICE_INVALID &&
        		ret != ConnectionResult.SERVICE_DISABLED) {

	        // Create the helper, passing it our context and the public key to verify signatures with
	        mHelper = new IabHelper(mContext, JniBridgeCtrl.getBase64EncodedPublicKey());

	        onInit();
        
        
        }
      
	}
    public boolean isBillingSupported() {

    	return bBillingSupported;
    }



    /**
     * Returns true only when the helper consumed the result. With no helper it returns false, so
     * the caller must handle the result itself.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Pass on the activity result to the helper for handling

         if(mHelper == null){
        	 return false;
         }else{
             if(mHelper.handleActivityResult(requestCode, resultCode, data)){
	            return true;
	            }
	         else{
	            return false;
	            }
         }


    }

    public void onDestroy() {

        if (mHelper != null) {	                	
            mHelper.dispose();
            // Setting mHelper to null makes the pending listeners below return early.
            mHelper = null;
        }            
    }

    public void onResume() {

       //nothing

    }

    public void onInit() {


            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    // The flag is set only when asynchronous setup finishes. Until then
                    // isBillingSupported reports false.
                    if (result.isSuccess()) {
                	   bBillingSupported = true;
                	   try {
	                       // IAB is fully set up. Now, let's get an inventory of stuff we own.
	                       mHelper.queryInventoryAsync(mGotInventoryListener);
                	   } catch(NullPointerException e) {

                	   }
                    } else {
                	   bBillingSupported = false;
                    }

                }
            });
     }

	public void requestPurchase(final String strBuyItem)
	{
	    // Requires a non-null mHelper. The result comes back through onActivityResult with
	    // RC_REQUEST.
	    mHelper.launchPurchaseFlow(actMyActivity, strBuyItem, RC_REQUEST, mPurchaseFinishedListener);

	}

	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            MyLog.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            MyLog.d(TAG, "Query inventory was successful.");

            //check for missing consumption
        	for(Purchase p : inventory.getAllPurchases()) {

                mHelper.consumeAsync(p, mConsumeFinishedListener);
        	}


            MyLog.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            MyLog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // The item is credited only after Google confirms the consume.
            if (result.isSuccess()) {
                MyLog.d(TAG, "Consumption successful. Provisioning.");

                MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
                JniBridgeCtrl.BuyStatus(true);
                MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");

            }
            else {
                // Failure is reported twice: once to native code and once as a message to
                // mBuyFailedHandler.
                JniBridgeCtrl.BuyStatus(false);
                Message msg = SlotAustralia.mBuyFailedHandler.obtainMessage();
                SlotAustralia.mBuyFailedHandler.sendMessage(msg);
                MyLog.d(TAG, "Error while consuming: " + result);
            }

            MyLog.d(TAG, "End consumption flow.");
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed purchase is never consumed.
            if (result.isFailure()) {
                MyLog.v(TAG, "Error purchasing: " + result);
                JniBridgeCtrl.BuyStatus(false);
                Message msg = SlotAustralia.mBuyFailedHandler.obtainMessage();
                SlotAustralia.mBuyFailedHandler.sendMessage(msg);
                return;
            }

            MyLog.d(TAG, "Purchase is: " + purchase.getSku());

            mHelper.consumeAsync(purchase, mConsumeFinishedListener);

        }
    };

}
