/*
 * Variant of DealsAppliedDownload that adds the request parameter type set to 0 and fetches from
 * its own applied-deals endpoint under its own sync name.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;

public class DealsVanAppliedDownload extends DealsAppliedDownload {

	
	public DealsVanAppliedDownload(Context context) {
		super(context);
		setParam("type", "0");
	}
	
	@Override
	public String getUrl(){
        return "https://api.sync-server.example/api/DownloadDeals/downloadAppliedDeals";
    }

	@Override
	public String getName() {
		return SyncDataType.DEALS_APPLIED_VAN_DOWNLOAD.toString();
	}
}
