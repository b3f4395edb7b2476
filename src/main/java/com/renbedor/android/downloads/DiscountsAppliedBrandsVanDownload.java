/*
 * Brand-discount download that reports transaction type "0" and a van sync message, with all
 * parsing inherited.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedBrandsVanDownload extends DiscountsAppliedBrandDownload {
    public DiscountsAppliedBrandsVanDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "0";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied brand discounts from van";
    }
}
