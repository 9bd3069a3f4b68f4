/*
 * Talks to the Play Store's in-app billing service through its bound binder. startSetup binds and
 * reports whether API 3 "inapp" billing is supported. The other calls use mService, so they need
 * setup to have connected and dispose not to have run. A purchase runs in two halves:
 * launchPurchaseFlow starts checkout and remembers the request code and listener, and
 * handleActivityResult, fed from the activity's onActivityResult, verifies the signed result and
 * calls that listener once. Inventory and consume calls run on their own threads and post answers
 * through mHandler.
 */
package com.velvevia.slotaustralia.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The Play Store's in-app billing service (API 3). Only purchases signed for the game's public key
 * are handed on; the async calls answer on the UI thread.
 */
public class IabHelper {
    /**
     * 0, 1 and 3 are codes the billing service returns; the negative codes are made here for
     * failures the service itself never reports.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Tied to the main looper whichever thread builds the helper, so the async answers arrive on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the one pending purchase; a new launch overwrites them.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the helper holds no activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // With no Play billing service installed, the listener hears BILLING_UNAVAILABLE at once
        // on the caller's thread, and nothing is bound.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service."));
            return;
        }
        mServiceConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Any non-zero answer reaches the listener as a failed IabResult; a
                    // RemoteException becomes -1001.
                    response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, "In-app billing v3 check."));
            }

            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, mService stays null until the service connects again.
                mService = null;
            }
        };
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void dispose() {
        // Calling dispose twice, or before setup, unbinds nothing.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            // Sends an empty developer payload; the bundle's RESPONSE_CODE decides whether a buy
            // intent came back.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored only once the service has agreed, so a refused purchase leaves no pending
            // listener.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // Play shows checkout and answers through the activity's onActivityResult, which must
            // pass the result on to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RemoteException e) {
            // Cleared so that a later result with this request code is not taken for the failed
            // launch.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Purchase flow failed."), null);
        }
    }

    // false when the result is not the pending purchase's
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving when no purchase is pending, goes
        // back to the caller unhandled.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener is called, so one launch reports at most once.
        mPurchaseListener = null;

        Purchase purchase = null;
        // RESULT_CANCELED gives 1; any other non-OK result code, or a missing intent, gives -1002;
        // RESULT_OK with data takes the intent's RESPONSE_CODE, which is 0 when absent.
        int response = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED
                : resultCode != Activity.RESULT_OK || data == null ? IABHELPER_BAD_RESPONSE
                : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // Treated as failed until the signature checks out, so missing data or a missing or
            // bad signature reports -1003 with no purchase.
            response = IABHELPER_VERIFICATION_FAILED;
            if (purchaseData != null && verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                try {
                    purchase = new Purchase(purchaseData);
                    response = BILLING_RESPONSE_RESULT_OK;
                } catch (JSONException e) {
                    // Signed data that is not valid purchase JSON reports -1002.
                    response = IABHELPER_BAD_RESPONSE;
                }
            }
        }
        // Runs on the thread that called handleActivityResult, unlike the async answers.
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase result " + resultCode), purchase);
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Runs on a new thread because getPurchases is a blocking binder call.
        new Thread(() -> {
            Inventory inv = new Inventory();
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed.");
            try {
                String continueToken = null;
                // A null token asks for the first page; fetching repeats while the service returns
                // a non-empty continuation token.
                do {
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", continueToken);
                    int response = owned.getInt("RESPONSE_CODE");
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory.");
                        // An error stops paging, but the purchases already added are still handed
                        // over in the inventory.
                        break;
                    }
                    ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        // The two lists are paired by index; an entry whose signature fails is
                        // dropped without marking the result as failed.
                        if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                            inv.addPurchase(new Purchase(purchaseDataList.get(i)));
                        }
                    }
                    continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                } while (!TextUtils.isEmpty(continueToken));
            } catch (RemoteException | JSONException e) {
                // A RemoteException or unparseable purchase replaces the result; whatever was
                // collected is still delivered.
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e);
            }
            final IabResult finalResult = result;
            mHandler.post(() -> listener.onQueryInventoryFinished(finalResult, inv));
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(() -> {
            IabResult result;
            try {
                // Consumes by purchase token; the service's code becomes the result, and 0 means
                // consumed.
                int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                result = new IabResult(response, "Consume of sku " + purchase.getSku());
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Consume failed: " + e);
            }
            final IabResult finalResult = result;
            mHandler.post(() -> listener.onConsumeFinished(purchase, finalResult));
        }).start();
    }

    // SHA1withRSA against the base64 X.509 key; without a key or a signature nothing verifies
    boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes());
            // A malformed base64 key or signature makes Base64.decode throw
            // IllegalArgumentException, which is caught and counted as a failed check.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
