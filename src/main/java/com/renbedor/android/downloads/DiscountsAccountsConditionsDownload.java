/*
 * Account discount download for the base discount list. Its own specific hooks return the type tag
 * "stub" and read nothing from the reader. All row storage comes from the inherited
 * saveToAssignedConditionTable, which writes discounts_client_account_conditions.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.util.JsonReader;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsConditionsDownload extends DiscountsAccountsAssignedDownload {

    public DiscountsAccountsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDiscounts/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_DOWNLOAD.toString();
    }

    @Override
    String getNotificationMessage() {
        return "Downloading discounts assigned to account";
    }

    @Override
    String getSpecificDiscountType() {
        return "stub";
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {
        //stub
    }
}
