/*
 * Concrete applied account classification download that supplies the transaction type string "1"
 * and its progress message; parsing and storage come from the parent.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedAccountClassificationsBookingDownload extends DiscountsAppliedAccountClassificationDownload {

    public DiscountsAppliedAccountClassificationsBookingDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "1";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied account classification discounts from booking";
    }
}
