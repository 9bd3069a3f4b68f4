/*
 * Base for the Robolectric tests. Before each test it clears GameLibrary's shared record of native
 * calls. It launches SlotAustralia for a chosen store and drives the main looper by hand, because
 * store answers and handler posts wait there until idled.
 */
package com.velvevia.slotaustralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Launches SlotAustralia on the Robolectric device, as the tests' host. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    ActivityController<SlotAustralia> controller;
    SlotAustralia activity;

    @Before
    public void resetGame() {
        GameLibrary.calls.clear();
        // Static, so it would otherwise carry over between tests.
        SlotAustralia.DEBUG_MODE = false;
    }

    void launch(String market) {
        // Set before the activity is built, because onCreate reads MARKET to choose the billing
        // controller.
        SlotAustralia.MARKET = market;
        controller = Robolectric.buildActivity(SlotAustralia.class).create().start().resume();
        activity = controller.get();
        idle();
    }

    // BuyStatus(false), and the player is told
    void buyFails() {
        JniBridgeCtrl.jniBuyItem("coins_100");
        idle();
        assertEquals(List.of("BuyStatus(false)"), GameLibrary.calls);
        assertEquals("The purchase failed.", ShadowToast.getTextOfLatestToast());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // idles the UI thread until the billing helper's threads are done
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, idling between sleeps so the threads'
        // posts to the UI thread run. The final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
