/*
 * Checks the Amazon build's billing. An unpaid purchase fails and shows the failure toast. A paid
 * purchase is credited exactly once. A receipt whose purchase answer never reached the game is
 * credited after a relaunch and pause/resume.
 */
package com.velvevia.slotaustralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import org.junit.After;
import org.junit.Test;

import java.util.List;

public class AmazonBillingTest extends GameHost {

    @After
    public void unpaid() {
        // paid is static in PurchasingService, so it is reset to keep later tests unpaid.
        PurchasingService.setPaid(false);
    }

    @Test
    public void amazonBuildSetsUpItsStoreWhereAnUnpaidPurchaseFails() {
        launch("amazon");
        assertTrue(InappSelectCtrl.isBillingSupported());
        buyFails();
    }

    @Test
    public void paidPurchaseIsCreditedOnceAndAPendingOneOnTheNextResume() {
        PurchasingService.setPaid(true);
        launch("amazon");
        JniBridgeCtrl.jniBuyItem("coins_100");
        idle();
        controller.pause().resume();
        idle();
        // A single BuyStatus(true) shows that the receipt fulfilled on purchase is not credited
        // again after the pause/resume.
        assertEquals(List.of("BuyStatus(true)", "scheduleNotificationToLogicMan()"), GameLibrary.calls);

        // the game is gone before the store answers: the receipt stays unfulfilled
        JniBridgeCtrl.jniBuyItem("coins_500");
        // The queued purchase answer reads the listener only when it runs. Swapping in this
        // listener, which ignores everything, before idle drops the answer, so the receipt stays
        // unfulfilled.
        PurchasingService.registerListener(activity, new PurchasingListener() {
            public void onUserDataResponse(UserDataResponse response) { }
            public void onPurchaseResponse(PurchaseResponse response) { }
            public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) { }
        });
        idle();
        GameLibrary.calls.clear();
        launch("amazon");
        controller.pause().resume();
        idle();
        assertEquals(List.of("BuyStatus(true)", "scheduleNotificationToLogicMan()"), GameLibrary.calls);
    }
}
