/*
 * Variant of DiscountsAppliedProductFamilyDownload that reports transaction type "0" and its own
 * sync message, leaving all other behaviour to the parent.
 */
package com.renbedor.android.downloads_api

import android.content.Context

class DiscountsAppliedProductFamilyVanDownload(context: Context) :
    DiscountsAppliedProductFamilyDownload(context) {

    override fun getTransactionType(): String {
        return "0"
    }

    override fun getSyncMessage(): String? {
        return "Downloading applied product family discounts from van"
    }
}
