/*
 * Van variant of the applied product discount download; it reuses the parent's parsing and insert,
 * with transaction type "0" and its own message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedProductsVanDownload extends DiscountsAppliedProductDownload {

    public DiscountsAppliedProductsVanDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "0";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied product discounts from van";
    }

}
