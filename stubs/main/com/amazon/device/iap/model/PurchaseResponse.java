// Stand-in for the Amazon Appstore IAP SDK: the store's answer to a purchase.
package com.amazon.device.iap.model;

public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final Receipt receipt;

    public PurchaseResponse(Receipt receipt) {
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() {
        return receipt != null ? RequestStatus.SUCCESSFUL : RequestStatus.FAILED;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
