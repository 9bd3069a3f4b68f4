// Stand-in for the game's native library (the cocos2d-x game): Robolectric shadows of the natives
// that Java calls, registered in robolectric.properties. Each call is logged and kept in calls.
// No public key is made, so getBase64EncodedPublicKey answers null.
package com.velvevia.slotaustralia;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public class GameLibrary {
    public static final List<String> calls = new ArrayList<>();

    static void called(String call) {
        Log.i("GameLibrary", call);
        calls.add(call);
    }

    @Implements(JniBridgeCtrl.class)
    public static class Bridge {
        @Implementation
        protected static void facebookLoginStatus(boolean status) {
            called("facebookLoginStatus(" + status + ")");
        }

        @Implementation
        protected static void facebookInviteStatus(boolean status) {
            called("facebookInviteStatus(" + status + ")");
        }

        @Implementation
        protected static void BuyStatus(boolean status) {
            called("BuyStatus(" + status + ")");
        }

        @Implementation
        protected static String getBase64EncodedPublicKey() {
            called("getBase64EncodedPublicKey()");
            return null;
        }
    }

    @Implements(LocalNotification.class)
    public static class Notifications {
        @Implementation
        protected static void scheduleNotificationToLogicMan() {
            called("scheduleNotificationToLogicMan()");
        }
    }
}
