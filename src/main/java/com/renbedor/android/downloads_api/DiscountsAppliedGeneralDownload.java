/*
 * Runs twelve applied-discount downloads as one sync step. There is a van and a booking variant
 * for each of account classifications, accounts, principals, brands, product families and
 * products. The constructor fills the queue only when the largest cumulative_months value in the
 * discounts table differs from the count saved in the "renbedor" preferences.
 * startDownloadOrUpload drains the queue in order, broadcasting progress and taking a sync date
 * from the items, and saves the new count on success. When the count is unchanged the queue stays
 * empty, and the step just returns true.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class DiscountsAppliedGeneralDownload extends SyncDownload {

    /**
     * Emptied by startDownloadOrUpload, so a second call on the same instance runs nothing.
     */
    private final LinkedList<SyncDownload> discountAppliedDownload;
    private final Context mContext;
    protected SQLiteDatabase mDatabase;
    /**
     * Count waiting to be saved; set only when isCumulativeCountEqual finds a change.
     */
    private int mPendingCumulative;

    public DiscountsAppliedGeneralDownload(Context context) {

        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        discountAppliedDownload = new LinkedList<>();

        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The check reads mDatabase, so it must run after the database is opened above.
        if (!isCumulativeCountEqual(preferences)) {
            addGeneralSettingsItems();
        }
    }

    /**
     * The order added here is the order in which the downloads run and report progress.
     */
    private void addGeneralSettingsItems() {
        discountAppliedDownload.offer(new DiscountsAppliedAccountClassificationsVanDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedAccountClassificationsBookingDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedAccountsVanDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedAccountsBookingDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedPrincipalsVanDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedPrincipalsBookingDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedBrandsVanDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedBrandsBookingDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedProductFamilyBookingDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedProductFamilyVanDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedProductsVanDownload(mContext));
        discountAppliedDownload.offer(new DiscountsAppliedProductsBookingDownload(mContext));
    }

    /**
     * No response of its own is handled here; the work is done by the queued downloads in
     * startDownloadOrUpload.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // do nothing
        return false;
    }

    @Override
    public String getUrl() {
        return "stub"; // do nothing
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD.toString();
    }

    /**
     * The url argument is ignored; each queued download is started with its own getUrl. Returns
     * true when every item succeeded or the queue was empty.
     */
    @Override
    public boolean startDownloadOrUpload(String url) throws IOException {
        boolean result = true;

        int total = discountAppliedDownload.size();
        int progress = 0;

        while (!discountAppliedDownload.isEmpty()) {
            SyncDownload download = discountAppliedDownload.poll();
            // After the first failure, result stays false and later items are still polled and
            // counted for progress but never started. For example, a failure at item 3 of 12 still
            // sends progress 4 to 12.
            result = result && download.startDownloadOrUpload(download.getUrl());
            sendProgressUpdateBroadcast(mContext, ++progress, total, "Download discounts applied");
            // Keeps the first non-null sync date in queue order, checking each item until one is
            // found.
            if (getSyncDate() == null) {
                setSyncDate(download.getSyncDate());
            }
        }

        // The new count is stored only after every queued download succeeded, so a failed run is
        // repeated on the next sync.
        if (result && total > 0) {
            mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                    .putInt("discount_applied_cumulative_duration", mPendingCumulative)
                    .apply();
        }

        return result;
    }

    /**
     * Keeps a changed count for startDownloadOrUpload, which saves it once every download has
     * succeeded.
     */
    private boolean isCumulativeCountEqual(SharedPreferences preferences) {
        // MAX returns one row even when the table is empty.
        Cursor cursor = mDatabase.query("discounts", new String[]{ "MAX(cumulative_months)" }, null, null, null, null, null);

        int currentCount = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();

        // An unset preference reads -1, so a first sync never matches a count of 0 or more. For
        // example, a max of 4 gives -1 != 4, so the queue is built and 4 becomes pending.
        int prefCount = preferences.getInt("discount_applied_cumulative_duration", -1);
        if (prefCount == currentCount) {
            return true;
        }

        mPendingCumulative = currentCount;
        return false;
    }

}
