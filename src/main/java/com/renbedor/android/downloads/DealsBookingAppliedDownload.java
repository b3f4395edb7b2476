/*
 * Reuses DealsAppliedDownload with an extra request parameter type set to 1, and supplies its own
 * endpoint URL and sync type name.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsBookingAppliedDownload extends DealsAppliedDownload {
    public DealsBookingAppliedDownload(Context context) {
        super(context);

        setParam("type", "1");
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadOldDeals/downloadAppliedDeals";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD.toString();
    }
}
