/*
 * A branch discount download whose rows come from the inherited branch and area parsing. Its
 * specific-condition hook names the key "stub", reads nothing from the reader and writes no rows.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.util.JsonReader;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesConditionsDownload extends DiscountsBranchesAssignedDownload{

    public DiscountsBranchesConditionsDownload(Context context) {
        super(context);
    }

    @Override
    String getNotificationMessage() {
        return "Downloading discounts assigned to branch";
    }

    @Override
    String getSpecificDiscountType() {
        return "stub";
    }

    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException {

    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDiscountsBranch/downloadV3";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD.toString();
    }
}
