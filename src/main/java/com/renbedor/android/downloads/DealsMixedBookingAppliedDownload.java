/*
 * Fetches booking applied mixed deals by clearing the local uploaded rows with applied_from 1 and
 * then sending type 1 to its own endpoint through the shared base download.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

/**
 * Deals Mixed Booking Applied Download
 */
public class DealsMixedBookingAppliedDownload extends DealsMixedAppliedDownload {

    public DealsMixedBookingAppliedDownload(Context context) {
        super(context);
        // here only delete records that have been uploaded
        mDatabase.delete("deals_mixed_applied", "applied_from=1  AND uploaded=1", null);
        setParam(DealsMixedAppliedDownload.PARAM_TYPE, "1");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadDealsMixedApplied/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD.toString();
    }
}
