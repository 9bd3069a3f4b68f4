// Stand-in for the Amazon Appstore IAP SDK: the receipts the game has not yet fulfilled.
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final List<Receipt> receipts;

    public PurchaseUpdatesResponse(List<Receipt> receipts) {
        this.receipts = receipts;
    }

    public RequestStatus getRequestStatus() {
        return RequestStatus.SUCCESSFUL;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public boolean hasMore() {
        return false;
    }
}
