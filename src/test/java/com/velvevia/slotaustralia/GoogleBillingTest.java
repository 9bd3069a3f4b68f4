/*
 * Tests the Google Play path with the billing service installed on the application before each
 * test. One test buys through the game's JNI entry point. It checks that a result for another
 * request code is refused, that a cancelled checkout and a result with a signature that does not
 * verify both report BuyStatus(false), and that the public key is asked for once. The other test
 * builds an IabHelper directly and shows that an owned purchase with a bad signature is left out
 * of the inventory.
 */
package com.velvevia.slotaustralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingService;
import com.velvevia.slotaustralia.util.IabHelper;
import com.velvevia.slotaustralia.util.IabResult;
import com.velvevia.slotaustralia.util.Inventory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GoogleBillingTest extends GameHost {
    /**
     * Carries exactly the two fields Purchase reads.
     */
    static final String PURCHASE = "{\"productId\":\"coins_100\",\"purchaseToken\":\"token-1\"}";

    PlayStoreBillingService store;

    @Before
    public void installStore() {
        store = PlayStoreBillingService.install(RuntimeEnvironment.getApplication());
    }

    IntentForResult checkout() {
        JniBridgeCtrl.jniBuyItem("coins_100");
        IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        // Checkout must be started with the controller's request code, or handleActivityResult
        // would not claim its result.
        assertEquals(GoogleIapHelper.RC_REQUEST, checkout.requestCode);
        assertEquals("coins_100", checkout.intent.getStringExtra("sku"));
        return checkout;
    }

    @Test
    public void cancelledOrUnverifiedPurchaseIsNotCredited() throws InterruptedException {
        launch("google");
        // Billing setup finishes asynchronously, so the test waits for it before buying.
        await(InappSelectCtrl::isBillingSupported);
        IntentForResult checkout = checkout();
        // A result for another request code is not claimed and leaves the purchase pending for the
        // real result below.
        assertFalse(InappSelectCtrl.onActivityResult(GoogleIapHelper.RC_REQUEST + 1, Activity.RESULT_OK, null));
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of("getBase64EncodedPublicKey()", "BuyStatus(false)"), GameLibrary.calls);
        assertEquals("The purchase failed.", ShadowToast.getTextOfLatestToast());

        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // A second checkout is started. RESPONSE_CODE 0 passes the first checks, so the outcome
        // turns on the signature, which fails against the game's key and gives a second
        // BuyStatus(false).
        shadowOf(activity).receiveResult(checkout().intent, Activity.RESULT_OK, paid);
        idle();
        assertEquals(List.of("getBase64EncodedPublicKey()", "BuyStatus(false)", "BuyStatus(false)"), GameLibrary.calls);
    }

    @Test
    public void ownedPurchaseWhoseSignatureDoesNotVerifyIsLeftOutOfTheInventory() throws Exception {
        store.own(PURCHASE, "c2lnbmF0dXJl");
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), JniBridgeCtrl.getBase64EncodedPublicKey());
        IabResult[] setup = new IabResult[1];
        helper.startSetup(result -> setup[0] = result);
        // Setup answers through the bind callback, so the test polls with await.
        await(() -> setup[0] != null);
        assertTrue(setup[0].isSuccess());

        Inventory[] owned = new Inventory[1];
        helper.queryInventoryAsync((result, inventory) -> owned[0] = inventory);
        await(() -> owned[0] != null);
        assertTrue(owned[0].getAllPurchases().isEmpty());
    }
}
