/*
 * Booking variant of the applied product family discount download; it reuses the parent's parsing
 * and insert, with transaction type "1" and its own progress message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedProductFamilyBookingDownload extends DiscountsAppliedProductFamilyDownload {

    public DiscountsAppliedProductFamilyBookingDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "1";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied product family discounts from booking";
    }

}
