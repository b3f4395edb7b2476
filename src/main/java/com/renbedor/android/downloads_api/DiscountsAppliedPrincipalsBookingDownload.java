/*
 * Booking variant of the applied principal discount download; it reuses the parent's parsing and
 * insert, and supplies transaction type "1" and its own progress message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedPrincipalsBookingDownload extends DiscountsAppliedPrincipalDownload {

    public DiscountsAppliedPrincipalsBookingDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "1";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied principal discounts from booking";
    }

}
