/*
 * Checks the Google build with no Play billing service installed: billing is unsupported, Facebook
 * is logged out and a purchase fails at once. It also checks that MyLog writes only while
 * debuggable, at debug and error level alike.
 */
package com.velvevia.slotaustralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SlotAustraliaTest extends GameHost {

    @Test
    public void googleBuildWithoutPlayServicesFailsAPurchaseAtOnce() {
        launch("google");
        assertFalse(InappSelectCtrl.isBillingSupported());
        assertFalse(JniBridgeCtrl.jniGetFacebookStatus());
        buyFails();
    }

    @Test
    public void myLogLogsOnlyInDebugMode() {
        MyLog.d("Test", "hidden");
        MyLog.setDebuggable(true);
        MyLog.d("Test", "shown");
        MyLog.setDebuggable(false);
        MyLog.e("Test", "hidden");
        assertEquals(1, ShadowLog.getLogsForTag("Test").size());
        assertEquals("shown", ShadowLog.getLogsForTag("Test").get(0).msg);
    }
}
