/*
 * Parses a Play purchase's JSON, keeping the raw text for toString plus the productId and
 * purchaseToken fields. Text that is not valid JSON, or lacks either field, makes the constructor
 * throw JSONException.
 */
package com.velvevia.slotaustralia.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the purchase data that Google Play signs.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSku;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSku = o.getString("productId");
        mToken = o.getString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    String getToken() {
        return mToken;
    }

    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
