/*
 * Concrete download for discounts assigned to client accounts. It relies on the parent's parsing
 * and table for assignment records and sets its own notification message, URL and sync name.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.util.JsonReader;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsAccountsConditionsDownload extends DiscountsAccountsAssignedDownload {
    public DiscountsAccountsConditionsDownload(Context context) {
        super(context);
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
    public String getUrl() {
        return "https://api.distributor.example/api/DownloadDiscounts/download";
    }

    /**
     * Left empty, so this class writes no specific-condition table.
     */
    @Override
    void saveToSpecificConditionTable(JsonReader jsonReader) throws IOException {

    }

    @Override
    public String getName() {
        // Uses the general discounts sync name rather than a condition-specific one.
        return SyncDataType.DISCOUNTS_DOWNLOAD.toString();
    }
}
