// Stand-in for the Amazon Appstore IAP SDK (the served 3.0.x lacks IS_SANDBOX_MODE): an in-process
// store with only the calls the game makes. It answers on the UI thread and is unpaid: a purchase
// FAILS unless a test's own call to setPaid says the player paid.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PurchasingService {
    public static final boolean IS_SANDBOX_MODE = true;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<Receipt> unfulfilled = new ArrayList<>();
    private static PurchasingListener listener;
    private static boolean paid;

    public static void setPaid(boolean playerPays) {
        paid = playerPays;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static UUID purchase(String sku) {
        Receipt receipt = paid ? new Receipt() : null;
        if (paid) {
            unfulfilled.add(receipt);
        }
        handler.post(() -> listener.onPurchaseResponse(new PurchaseResponse(receipt)));
        return UUID.randomUUID();
    }

    public static void getPurchaseUpdates(boolean reset) {
        List<Receipt> receipts = new ArrayList<>(unfulfilled);
        handler.post(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(receipts)));
    }

    public static void getUserData() {
        handler.post(() -> listener.onUserDataResponse(new UserDataResponse(new UserData("sandbox-user"))));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        unfulfilled.removeIf(r -> r.getReceiptId().equals(receiptId));
    }
}
