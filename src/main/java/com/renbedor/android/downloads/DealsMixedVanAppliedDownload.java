/*
 * Downloads van-applied mixed deals by reusing the parent download with a different endpoint, name
 * and a type parameter of 0.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsMixedVanAppliedDownload extends DealsMixedAppliedDownload {

    public DealsMixedVanAppliedDownload(Context context) {

        super(context);

        // Before the download, local rows with applied_from 0 that are already uploaded are
        // deleted.
        mDatabase.delete("deals_mixed_applied", "applied_from=0 "
                + " AND uploaded=1", null);
        setParam("type", "0");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDealsMixedApplied/download_old";
    }

    @Override
    public String getName() {
        return SyncDataType.DEALS_MIXED_APPLIED_VAN_DOWNLOAD.toString();
    }

}
