/*
 * Concrete applied account classification download that supplies the transaction type string "0"
 * and a progress message; all storage logic is inherited.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedAccountClassificationsVanDownload extends DiscountsAppliedAccountClassificationDownload {

    public DiscountsAppliedAccountClassificationsVanDownload(Context context) {
        super(context);
    }

    @Override
    String getTransactionType() {
        return "0";
    }

    @Override
    String getSyncMessage() {
        return "Downloading applied account classifications discounts from van";
    }
}
