/*
 * Adapts a parameter map to SyncUpload: the constructor registers each map entry as upload data,
 * getUrl supplies the target, and onDownloadOrUploadComplete turns the server reply into a success
 * flag.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.util.Log;

import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AuditAdjustmentUpload extends SyncUpload {

    private String mUrl;

    public AuditAdjustmentUpload(String url, HashMap<String, String> parameters) {
        this.mUrl = url;

        // Entries are registered in HashMap iteration order, which is not the order in which they
        // were put.
        for (Map.Entry<String,String> params : parameters.entrySet()) {
            this.addUploadData(params.getKey(), params.getValue());
        }

    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        // A missing stream counts as failure.
        if(response == null) {
            Log.v("PAO","STREAM IS NULL");
            return  false;
        }
        boolean isSuccess = false;
        String res = makeReadableStringData(response);

        res = res.trim();
        Log.v("PAO", res);
        // Only an exact, case-sensitive success counts after trimming. For example, " success\n"
        // passes but "Success" does not.
        if(res.equals("success")){
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public boolean hasDataToUpload() {
        // Reports data to upload unconditionally.
        return true;
    }

    @Override
    public String getName() {
        return "auditor uploader";
    }
}
