/*
 * Runs the account-classification download without a specific-condition table of its own. Its
 * specific type key is a fixed string, and its save hook returns at once without touching the
 * reader, so this class adds no writes of its own. Its endpoint and sync data type are the same as
 * those of the parent it extends.
 */
package com.renbedor.android.downloads;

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
        return "https://api.fieldsales.example/api/DownloadDiscountAccountClassification/download_old";
    }
    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD.toString();
    }

    @Override
    void saveToSpecificConditionTable(JsonReader jsonReader) throws IOException {
        return;
    }
}
