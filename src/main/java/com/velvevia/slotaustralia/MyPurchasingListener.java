/*
 * Handles the Amazon Appstore's in-app purchase callbacks and reports each outcome to the game
 * through JniBridgeCtrl.BuyStatus. A successful purchase goes through fulfil, and so does every
 * non-cancelled receipt returned by a purchase-updates query. fulfil tells the store the receipt
 * is fulfilled before crediting the game. A failed purchase reports false and posts to
 * SlotAustralia.mBuyFailedHandler, so that handler must already have been created in onCreate.
 */
package com.velvevia.slotaustralia;

import android.os.Message;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

/** The Amazon Appstore's answers; a receipt is credited once fulfilled. */
public class MyPurchasingListener implements PurchasingListener {

    private final static String TAG = "MyPurchasingListener";

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        MyLog.d(TAG, "onUserDataResponse: " + response.getUserData());
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            fulfil(response.getReceipt());
        } else {
            MyLog.v(TAG, "Error purchasing: " + response.getRequestStatus());
            // Reports false to the game, then posts an empty message so the failure toast is shown
            // on the UI thread.
            JniBridgeCtrl.BuyStatus(false);
            Message msg = SlotAustralia.mBuyFailedHandler.obtainMessage();
            SlotAustralia.mBuyFailedHandler.sendMessage(msg);
        }
    }

    // check for missing fulfilment
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        // A failed query credits nothing, so missed receipts wait for the next query.
        if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            return;
        }
        for (Receipt receipt : response.getReceipts()) {
            // Cancelled receipts are skipped, so they are never credited.
            if (!receipt.isCanceled()) {
                fulfil(receipt);
            }
        }
        // Results arrive in pages, and each further page is answered through this same method
        // until hasMore is false.
        if (response.hasMore()) {
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    private void fulfil(Receipt receipt) {
        MyLog.d(TAG, "Fulfilling receipt " + receipt.getReceiptId());
        // The store is told first, then the game is credited.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
        JniBridgeCtrl.BuyStatus(true);
    }
}
