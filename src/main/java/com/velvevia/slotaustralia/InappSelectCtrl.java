/*
 * Routes billing calls to either the Google or the Amazon helper, chosen once by a market string
 * and held in static fields. Every other method compares mMarketSel to pick a branch, so
 * initIapController must have run with "google" or "amazon" first.
 */
package com.velvevia.slotaustralia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class InappSelectCtrl {
	private static String mMarketSel; 
	private static GoogleIapHelper 		mGoogleIapHelper = null; 	
	private static AmazonIapHelper		mAmazonIapHelper = null; 

	static void initIapController(Context myContext, Activity myActivity,  String strMarketSel)
	{
		// Only "google" and "amazon" are recognised. Any other string leaves mMarketSel and both
		// helpers unset.
		if(strMarketSel.equals("google")){
			mGoogleIapHelper = new GoogleIapHelper(myContext, myActivity) ;
			mMarketSel = "google";
		}
		else if(strMarketSel.equals("amazon")){
			mMarketSel = "amazon";
			mAmazonIapHelper = new AmazonIapHelper(myContext,  myActivity);
		}
	}

	static boolean isBillingSupported() {

		// Amazon is reported as supported without asking the store. Google answers with the result
		// of its asynchronous setup, which stays false until setup succeeds.
		if(mMarketSel.equals("google")){
			return mGoogleIapHelper.isBillingSupported();
		} else if(mMarketSel.equals("amazon")){
			return true;
		} else return mGoogleIapHelper.isBillingSupported();
	}


	static void requestPurchase(String strBuyItem)
	{
		if(mMarketSel.equals("google")){
			mGoogleIapHelper.requestPurchase(strBuyItem);
    	}else if(mMarketSel.equals("amazon")){
    		mAmazonIapHelper.requestPurchase(strBuyItem);
    	}
    		
	}
	


	
	/**
	 * Only Amazon does work on resume; it refreshes user data and purchase updates.
	 */
	static void onResume() {

	    if(mMarketSel.equals("google")){	    		
	    		//do nothing
    	}else if(mMarketSel.equals("amazon")){
    		   	mAmazonIapHelper.onResume();
    	}
	}
	
	/**
	 * For Amazon the result is always true, whatever the request code.
	 */
	static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
	
		if(mMarketSel.equals("google")){
			return mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
    	}
    	else if(mMarketSel.equals("amazon")){
    		return true;
    	}
		else return mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
		
	}   	

	
    static void onStart()
    {
    	   if(mMarketSel.equals("google")){	    		
		    		//do nothing
	    	}else if(mMarketSel.equals("amazon")){
	    	}
    }
    
    static void onDestroy() {
    	
 	   if(mMarketSel.equals("google")){	    		
    		mGoogleIapHelper.onDestroy();
    	}else if(mMarketSel.equals("amazon")){
    		   	mAmazonIapHelper.onDestroy();
    	}
    }
}
