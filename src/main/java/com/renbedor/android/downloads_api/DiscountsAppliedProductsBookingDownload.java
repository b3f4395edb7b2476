/*
 * Booking variant of the applied product discount download; it reuses the parent's parsing and
 * insert, with transaction type "1" and its own message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedProductsBookingDownload extends DiscountsAppliedProductDownload {

    public DiscountsAppliedProductsBookingDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "1";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied product discounts from booking";
    }

}
