// Stand-in for the Amazon Appstore IAP SDK: the store's receipt for one purchase.
package com.amazon.device.iap.model;

import java.util.UUID;

public final class Receipt {
    private final String receiptId = UUID.randomUUID().toString();

    public String getReceiptId() {
        return receiptId;
    }

    public boolean isCanceled() {
        return false;
    }
}
