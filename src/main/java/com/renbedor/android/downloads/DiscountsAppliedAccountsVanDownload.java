/*
 * Account-discount download that reports transaction type "0" and a van sync message, inheriting
 * all parsing and storage logic.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedAccountsVanDownload extends DiscountsAppliedAccountsDownload {
    public DiscountsAppliedAccountsVanDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "0";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied account discounts from van";
    }
}
