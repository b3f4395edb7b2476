/*
 * Variant of DealsMixedAppliedDownload that requests type 0 records from its own endpoint. It
 * first removes local deals_mixed_applied rows with applied_from 0 that are already marked
 * uploaded.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsMixedVanAppliedDownload extends DealsMixedAppliedDownload {

    public DealsMixedVanAppliedDownload(Context context) {
        super(context);
        mDatabase.delete("deals_mixed_applied", "applied_from=0  AND uploaded=1", null);
        setParam("type", "0");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDealsMixedApplied/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_VAN_DOWNLOAD.toString();
    }
}
