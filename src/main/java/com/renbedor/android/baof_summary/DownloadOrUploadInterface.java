/*
 * Declares the callback fired when a download or upload finishes, with its sync type and success
 * flag.
 */
package com.renbedor.android.baof_summary;

public interface DownloadOrUploadInterface {

    interface DownloadOrderUploadCompleteListener {
        void onDownloadOrUploadComplete(String syncDataType, boolean isSuccess);
    }

}
