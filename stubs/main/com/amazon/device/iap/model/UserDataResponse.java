// Stand-in for the Amazon Appstore IAP SDK: the store's answer about the signed-in user.
package com.amazon.device.iap.model;

public final class UserDataResponse {
    private final UserData userData;

    public UserDataResponse(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }
}
