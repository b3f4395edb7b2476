/*
 * Reloads the summary list after a download or upload finishes: on any completion, successful or
 * not, it logs the sync type and starts a new BaofSummaryTransactionLoader for the stored screen.
 */
package com.renbedor.android.baof_summary;

import android.util.Log;

import java.io.Serializable;

public class DownloadOrUploadCompleteParcelable implements
        DownloadOrUploadInterface.DownloadOrderUploadCompleteListener,
        Serializable {

    BaofSummaryMain baofSummaryMain;

    public DownloadOrUploadCompleteParcelable(BaofSummaryMain baofSummaryMain) {
        this.baofSummaryMain = baofSummaryMain;
    }

    @Override
    public void onDownloadOrUploadComplete(String syncDataType, boolean isSuccess) {
        Log.e("syncDataType", syncDataType);
        new BaofSummaryTransactionLoader(baofSummaryMain).execute();
    }
}
