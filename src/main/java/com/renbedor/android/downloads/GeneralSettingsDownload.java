/*
 * Runs a fixed set of settings downloads one after another as a single sync step, reporting
 * progress after each. The overridden startDownloadOrUpload drains a queue built in the
 * constructor and calls each item's own startDownloadOrUpload with that item's URL. This class
 * never parses a response itself, so its own URL and completion handler are placeholders.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.R;
import com.renbedor.android.downloads.generalsettings.AppThemeDownload;
import com.renbedor.android.downloads.generalsettings.GeneralSetting;
import com.renbedor.android.downloads.generalsettings.ImageRetentionSettingsDownload;
import com.renbedor.android.downloads.generalsettings.MinimumOrderSettings;
import com.renbedor.android.downloads.generalsettings.PlanSettingsDownload;
import com.renbedor.android.downloads.generalsettings.SalesTargetSettingsDownload;
import com.renbedor.android.downloads.generalsettings.SellingDaysDownload;
import com.renbedor.android.downloads.generalsettings.SyncUrlsDownload;
import com.renbedor.android.downloads.generalsettings.TakePictureSettingsDownload;
import com.renbedor.android.downloads.generalsettings.UserLocationTrackingSettings;
import com.renbedor.android.downloads.generalsettings.UserSettingsDownload;
import com.renbedor.android.downloads.generalsettings.VaofLockSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.GeofencingSettingsDownload;
import com.renbedor.android.downloads_api.general_settings.MockLocationWhiteListDownload;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class GeneralSettingsDownload extends SyncDownload {

    private Context mContext;
    /**
     * Queue consumed by polling as it runs. After one run it is empty, and a second call on the
     * same object runs nothing and returns true.
     */
    private LinkedList<GeneralSetting> generalSettingItems;


    public GeneralSettingsDownload(Context context) {
        mContext = context;
        addGeneralSettingsItems();
    }

    /**
     * The order of the offers is the order in which the downloads run and report progress.
     */
    private void addGeneralSettingsItems() {

        generalSettingItems = new LinkedList<>();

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
    public String getUrl() {
        // Placeholder; the override below ignores its strUrl argument, and each item supplies its
        // own URL.
        return "stub";
    }

    @Override
    public String getName() {
        return SyncDataType.GENERAL_SETTINGS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Not reached through this class's start method, which leaves parsing to each item.
        return false;
    }


    //-------------------------------------------------------------------------------------------
    //
    //    Because the General Settings call may have multiple items we need to override the
    //    startDownloadOrUpload method so that multiple objects can be handled at once.
    //
    //-------------------------------------------------------------------------------------------

    @Override
    public boolean startDownloadOrUpload(String strUrl)  throws IOException {
        // Taken before polling starts, because the queue shrinks as items are removed. With 13
        // items, progress goes 1/13 through 13/13.
        int totalTransactions = generalSettingItems.size();
        int progress = 0;
        boolean isSuccess = true;

        while (!generalSettingItems.isEmpty()) {
            SyncDownload syncDownload = generalSettingItems.poll();

            // This short-circuits: once an item fails, later items are still dequeued and counted
            // for progress, but their downloads are not started and isSuccess stays false.
            isSuccess = isSuccess && syncDownload.startDownloadOrUpload(syncDownload.getUrl());
            // Overwritten for every item, so after the loop it holds the last item's message even
            // if an earlier item failed.
            setMessage(syncDownload.getMessage());

            progress++;
            sendProgressUpdateBroadcast(mContext, progress, totalTransactions,
                    mContext.getString(R.string.sync_msg_download_general_settings));

            // While this object's sync date is null, it is taken from the item just processed. The
            // first item that has a non-null sync date sets it for good.
            if (getSyncDate() == null) {
                setSyncDate(syncDownload.getSyncDate());
            }

        }

        return isSuccess;
    }



}
