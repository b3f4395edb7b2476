/*
 * Brand-discount download that reports transaction type "1" and a booking sync message, reusing
 * all inherited parsing and insert logic.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedBrandsBookingDownload extends DiscountsAppliedBrandDownload {
    public DiscountsAppliedBrandsBookingDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "1";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied brand discounts from booking";
    }
}
