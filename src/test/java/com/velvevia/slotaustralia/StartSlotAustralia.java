/*
 * Runs the game as a test. It logs to stdout, installs Play billing, reads debug logging and the
 * store from the "debug" and "store" system properties, launches, and idles once after half a
 * second.
 */
package com.velvevia.slotaustralia;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The host's part: device stand-ins, launch, log to stdout. See README. */
public class StartSlotAustralia extends GameHost {

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        PlayStoreBillingService.install(RuntimeEnvironment.getApplication());
        MyLog.setDebuggable(Boolean.getBoolean("debug"));
        launch(System.getProperty("store", "google"));
        Thread.sleep(500);
        idle();
    }
}
