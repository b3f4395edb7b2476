/*
 * Runs the DealsAppliedDownload download with the extra request parameter type set to 1, against
 * its own endpoint, and reports its own sync data type name.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsBookingAppliedDownload extends DealsAppliedDownload {

    public DealsBookingAppliedDownload(Context context) {
        super(context);
        setParam("type", "1");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadDeals/downloadAppliedDeals";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD.toString();
    }

}
