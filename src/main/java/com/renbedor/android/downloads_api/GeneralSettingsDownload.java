/*
 * Runs a fixed queue of general settings downloads one after another as a single sync step. The
 * constructor fills the queue, and startDownloadOrUpload drains it, starting each item on its own
 * URL, broadcasting progress per item and taking the first sync date available. Because this class
 * overrides the entry point, it neither uses its own URL nor parses a response itself.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.R;
import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.downloads.generalsettings.ImageRetentionSettingsDownload;
import com.renbedor.android.downloads.generalsettings.SyncUrlsDownload;
import com.renbedor.android.downloads_api.general_settings.AppThemeDownload;
import com.renbedor.android.downloads_api.general_settings.GeofencingSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.MinimumOrderSettings;
import com.renbedor.android.downloads_api.general_settings.MockLocationWhiteListDownload;
import com.renbedor.android.downloads_api.general_settings.PlanSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.SalesTargetSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.SellingDaysDownload;
import com.renbedor.android.downloads_api.general_settings.TakePictureSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.UserLocationTrackingSettings;
import com.renbedor.android.downloads_api.general_settings.UserSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.VaofLockSettingsDownload;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class GeneralSettingsDownload extends SyncDownload
{
	private Context mContext;
	/**
	 * The queue is consumed by startDownloadOrUpload, so it can be run only once per instance; a
	 * second call finds it empty and returns true without downloading anything.
	 */
	private LinkedList<GeneralSetting> generalSettingItems;

	public GeneralSettingsDownload(Context context)
	{
		mContext = context;
		addGeneralSettingsItems();
	}

	/**
	 * Items run in the order they are offered here, so the first one in the list is tried first
	 * and a failure stops every item queued after it.
	 */
	private void addGeneralSettingsItems()
	{
		generalSettingItems = new LinkedList<GeneralSetting>();
		generalSettingItems.offer(new SyncUrlsDownload(mContext));
		generalSettingItems.offer(new AppThemeDownload(mContext));
		generalSettingItems.offer(new UserLocationTrackingSettings(mContext));
		generalSettingItems.offer(new SalesTargetSettingsDownload(mContext));
		generalSettingItems.offer(new SellingDaysDownload(mContext));
		generalSettingItems.offer(new PlanSettingsDownload(mContext));
		generalSettingItems.offer(new MinimumOrderSettings(mContext));
		generalSettingItems.offer(new UserSettingsDownload(mContext));
		generalSettingItems.offer(new TakePictureSettingsDownload(mContext));
		generalSettingItems.offer(new VaofLockSettingsDownload(mContext));
		generalSettingItems.offer(new ImageRetentionSettingsDownload(mContext));
		generalSettingItems.offer(new GeofencingSettingsDownload(mContext));
		generalSettingItems.offer(new MockLocationWhiteListDownload(mContext));
	}

	@Override
	public String getUrl()
	{
		// Never requested, since startDownloadOrUpload ignores its argument and uses each item's
		// own URL.
		return "stub";
	}

	@Override
	public String getName()
	{
		return SyncDataType.GENERAL_SETTINGS.toString();
	}

	@Override
	public boolean startDownloadOrUpload(String ignoreUrl) throws IOException
	{
		String url;
		boolean result = true;
		// The size is captured before draining, so progress reports run from 1 to the original
		// item count, for example 1 of 13 through 13 of 13.
		int size = generalSettingItems.size();
		int progress = 0;
		while (!generalSettingItems.isEmpty()) {
			SyncDownload currentGeneralSetting = generalSettingItems.poll();
			url = currentGeneralSetting.getUrl();
			// After the first failure, later items are not started, but they are still removed,
			// counted in progress, and asked for their sync date.
			if (result) {
				result = currentGeneralSetting.startDownloadOrUpload(url);
				// Overwritten by every item that ran, so the final message is the last run item's.
				setMessage(currentGeneralSetting.getMessage());
			}
			progress++;
			sendProgressUpdateBroadcast(mContext, progress, size, mContext.getString(R.string.sync_msg_download_general_settings));
			
			//Save the sync date
			if(getSyncDate() == null){
				setSyncDate(currentGeneralSetting.getSyncDate());
			}
		}
		// True only if every item that ran succeeded, or if the queue was already empty.
		return result;
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream input)
	{
		// Not used in this class
		return false;
	}
}
