// Stand-in for the Amazon Appstore IAP SDK: how the game reports a receipt it handled.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
