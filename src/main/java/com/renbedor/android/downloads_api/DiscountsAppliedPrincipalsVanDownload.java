/*
 * Van variant of the applied principal discount download; it reuses the parent's parsing and
 * insert, with transaction type "0" and its own message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedPrincipalsVanDownload extends DiscountsAppliedPrincipalDownload {

    public DiscountsAppliedPrincipalsVanDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "0";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied principal discounts from van";
    }

}
