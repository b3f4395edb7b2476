/*
 * Concrete applied-product discount download for van, which gives its parent the transaction type
 * string "0" and the progress message.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedProductsVanDownload extends DiscountsAppliedProductDownload
{
    public DiscountsAppliedProductsVanDownload(Context context)
    {
        super(context);
    }


    @Override
    String getTransactionType()
    {
        return "0";
    }


    @Override
    String getSyncMessage()
    {
        return "Downloading applied product discounts from van";
    }
}
