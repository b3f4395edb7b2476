/*
 * Concrete applied-product discount download for booking, which gives its parent the transaction
 * type string "1" and the progress message.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedProductsBookingDownload extends DiscountsAppliedProductDownload
{
    public DiscountsAppliedProductsBookingDownload(Context context)
    {
        super(context);
    }


    @Override
    String getTransactionType()
    {
        return "1";
    }


    @Override
    String getSyncMessage()
    {
        return "Downloading applied product discounts from booking";
    }
}
