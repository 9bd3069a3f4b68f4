// Stand-in for the Amazon Appstore IAP SDK: the signed-in user.
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String toString() {
        return "UserData: " + userId;
    }
}
