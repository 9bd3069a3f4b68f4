/*
 * Holds the verified purchases that queryInventoryAsync collects; getAllPurchases returns the live
 * list itself.
 */
package com.velvevia.slotaustralia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app purchases the player owns.
 */
public class Inventory {
    private final List<Purchase> mPurchases = new ArrayList<Purchase>();

    void addPurchase(Purchase p) {
        mPurchases.add(p);
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
