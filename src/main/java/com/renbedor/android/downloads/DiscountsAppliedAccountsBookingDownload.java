/*
 * Applied account discount download that supplies transaction type "1" and a progress message;
 * everything else comes from DiscountsAppliedAccountsDownload.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedAccountsBookingDownload extends DiscountsAppliedAccountsDownload {

    public DiscountsAppliedAccountsBookingDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "1";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied account discounts from booking";
    }
}
