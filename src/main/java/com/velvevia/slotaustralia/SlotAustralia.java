/*
 * The game's activity, which wires the store, Facebook and local notifications into the Android
 * lifecycle. onCreate builds the static buy-failure handler, sets up notifications, creates the
 * billing controller for MARKET and stores the Facebook helper on JniBridgeCtrl. Every later
 * callback forwards to these, so they all rely on onCreate having run. Pausing schedules
 * notifications and resuming cancels them.
 */
package com.velvevia.slotaustralia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The launcher: sets up the store, Facebook and notifications and passes the lifecycle on. */
public class SlotAustralia extends Cocos2dxActivity {

    public static boolean DEBUG_MODE = BuildConfig.DEBUG;

    // "google" or "amazon"; set before launch
    public static String MARKET = "google";

    // Told when a purchase fails; shows the player a notice on the UI thread.
    public static Handler mBuyFailedHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the UI thread in onCreate, so its messages run there, where the Toast must be
        // shown.
        mBuyFailedHandler = new Handler() {
            public void handleMessage(Message msg) {
                Toast.makeText(SlotAustralia.this, R.string.buy_failed, Toast.LENGTH_LONG).show();
            }
        };
        LocalNotification.onCreate(this);
        // MARKET must be set before this point, because it chooses the store here.
        InappSelectCtrl.initIapController(this, this, MARKET);
        JniBridgeCtrl.mFacebookHelper = new FacebookHelper(savedInstanceState, this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InappSelectCtrl.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancelled on return, so a reminder scheduled at pause does not fire while the player is
        // in the game.
        LocalNotification.unScheduleNotification(this);
        InappSelectCtrl.onResume();
        JniBridgeCtrl.mFacebookHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JniBridgeCtrl.mFacebookHelper.onPause();
        LocalNotification.scheduleNotificationToLogicMan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InappSelectCtrl.onDestroy();
        JniBridgeCtrl.mFacebookHelper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook sees every result first; the billing controller then claims its own, and only
        // results it leaves unclaimed reach the superclass.
        JniBridgeCtrl.mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        if (!InappSelectCtrl.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
