/*
 * Groups one account's collections and totals the amount they are due.
 */
package com.renbedor.android.crr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CollectionRemittanceObjectPerAccount {
    String accountName;
    String accountCode;
    ArrayList<CollectionRemittanceObject> collections;

    /**
     * Adds each amountToPay, then rounds to two places half up: 10.004 plus 5.001 is 15.005,
     * returned as 15.01, and no collections give 0.00.
     */
    public BigDecimal getTotalDocAmount() {
        BigDecimal totalDocAmount = BigDecimal.ZERO;
        for(CollectionRemittanceObject collection : collections) {
            totalDocAmount = totalDocAmount.add(collection.amountToPay);
        }
        return totalDocAmount.setScale(2, RoundingMode.HALF_UP);
    }

}
