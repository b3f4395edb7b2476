/*
 * Concrete download for discounts assigned to account classifications. It inherits the parent's
 * parsing and table for assignment records and sets its own notification message, URL and sync
 * name.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.util.JsonReader;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountClassificationsConditionsDownload extends DiscountsAccountClassificationsAssignedDownload {
    public DiscountsAccountClassificationsConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading discounts assigned to account classification";
    }

    @Override
    String getSpecificDiscountType() {
        return "stub";
    }

    @Override
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscountAccountClassification/download";
    }

    /**
     * Left empty, so no specific-condition table is written by this class.
     */
    @Override
    void saveToSpecificConditionTable(JsonReader jsonReader) throws IOException {

    }

    @Override
    public String getName() {
        // Reports the same sync name as the parent's default.
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD.toString();
    }
}
