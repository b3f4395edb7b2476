/*
 * Reuses the applied-deals download but adds a type parameter of 0, targets a fixed endpoint, and
 * reports progress under its own van sync data type.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsVanAppliedDownload extends DealsAppliedDownload {

    public DealsVanAppliedDownload(Context context) {
        super(context);
        setParam("type", "0");
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsales.example/api/DownloadOldDeals/downloadAppliedDeals";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_APPLIED_VAN_DOWNLOAD.toString();
    }
}
