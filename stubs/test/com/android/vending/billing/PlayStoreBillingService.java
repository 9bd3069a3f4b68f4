// Stand-in for the Play Store's in-app billing service, in process, and for the Play services
// package; install puts both on the Robolectric device. It answers unpaid: billing is supported,
// nothing is owned, and a checkout is never paid. Only a test's own call to own changes that.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private final Application app;
    private final ArrayList<String> tokens = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();

    private PlayStoreBillingService(Application app) {
        this.app = app;
    }

    public static PlayStoreBillingService install(Application app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        pm.installPackage(gms);
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        PlayStoreBillingService store = new PlayStoreBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindService(name, store);
        return store;
    }

    public synchronized void own(String purchaseData, String signature) throws JSONException {
        tokens.add(new JSONObject(purchaseData).getString("purchaseToken"));
        data.add(purchaseData);
        signatures.add(signature);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent checkout = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, checkout, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * Unlike the Play Store service, this answer has no INAPP_PURCHASE_ITEM_LIST or
     * INAPP_CONTINUATION_TOKEN entry, and it ignores type and continuationToken, so every owned
     * purchase comes back in one page whatever type is asked for.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(data));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
        return answer;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int i = tokens.indexOf(purchaseToken);
        if (i < 0) {
            return 8; // not owned
        }
        tokens.remove(i);
        data.remove(i);
        signatures.remove(i);
        return 0;
    }
}
