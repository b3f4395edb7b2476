/*
 * Runs the mixed applied deals download with type 1. It first removes the local rows with
 * applied_from 1 that are already marked uploaded, so the download can replace them.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsMixedBookingAppliedDownload extends DealsMixedAppliedDownload {

    public DealsMixedBookingAppliedDownload(Context context) {
        super(context);

        // This delete runs at construction, outside the download transaction, so it stays in
        // effect even if the download later fails. Rows whose uploaded is not 1 are kept.
        mDatabase.delete("deals_mixed_applied", "applied_from=1" + " " + "AND" + " " + "uploaded=1", null);

        setParam(PARAM_TYPE, "1");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDealsMixedApplied/download";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD.toString();
    }

}
