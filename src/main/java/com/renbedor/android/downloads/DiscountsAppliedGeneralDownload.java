package com.renbedor.android.downloads;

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

/**
 * Runs a fixed queue of applied-discount downloads one after another. The queue is filled only
 * when the highest discounts.cumulative_months differs from the value stored after the last
 * successful run. Otherwise a run does nothing and reports success.
 */
public class DiscountsAppliedGeneralDownload extends SyncDownload {

	private Context mContext;
	private LinkedList<SyncDownload> discountAppliedDownload;
	private int mPendingCumulative;

	protected SQLiteDatabase mDatabase;

	public DiscountsAppliedGeneralDownload(Context context) {
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

		discountAppliedDownload = new LinkedList<SyncDownload>();
		// The new maximum is stored only after a successful run, so until then a new instance
		// fills the queue again.
		if (!isCumulativeCountEqual(mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE))) {
			addGeneralSettingsItems();
		}
	}

	/**
	 * Items are polled in the order they are offered here, so this order is also the download
	 * order.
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

		discountAppliedDownload.offer(new DiscountsAppliedProductFamilyAccountBookingDownload(mContext));

		discountAppliedDownload.offer(new DiscountsAppliedProductsVanDownload(mContext));
		discountAppliedDownload.offer(new DiscountsAppliedProductsBookingDownload(mContext));
	}

	@Override
	public String getUrl() {
		// The url passed to startDownloadOrUpload is ignored; each queued item is started with its
		// own getUrl().
		return "stub";
	}

	@Override
	public String getName() {
		return SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD.toString();
	}

	@Override
	public boolean startDownloadOrUpload(String url) throws IOException {
		// The size is read before polling empties the list, so progress runs 1..12 of 12 rather
		// than shrinking.
		int itemsCount = discountAppliedDownload.size();
		int index = 0;

		boolean success = true;

		while (!discountAppliedDownload.isEmpty()) {
			SyncDownload currentSync = discountAppliedDownload.poll();
			// Once an item fails, the && short-circuits: later items are still polled and counted
			// for progress but are not started.
			success = success && currentSync.startDownloadOrUpload(currentSync.getUrl());
			index++;
			sendProgressUpdateBroadcast(mContext, index, itemsCount, "Download discounts applied");

			// Keeps the first non-null sync date reported by a queued item.
			if (getSyncDate() == null) {
				setSyncDate(currentSync.getSyncDate());
			}
		}

		if (success && itemsCount > 0) {
			mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
					.putInt("discount_applied_cumulative_duration", mPendingCumulative)
					.apply();
		}

		return success;
	}

	private boolean isCumulativeCountEqual(SharedPreferences sharedPrefs) {
		String sqlQuery = "MAX(cumulative_months)";
		Cursor cursor = mDatabase.query("discounts",
				new String[]{sqlQuery}, null, null, null, null, null);

		int cumulative = 0;
		if(cursor.moveToNext()) {
			cumulative = cursor.getInt(0);
		}
		cursor.close();

		// The default of -1 never equals a non-negative maximum, so the first run always fills the
		// queue.
		int storedCumulative = sharedPrefs.getInt("discount_applied_cumulative_duration", -1);
		if (storedCumulative == cumulative) {
			return true;
		}

		// The value is kept here and stored only after all items succeed, so a failed run is
		// repeated on the next check.
		mPendingCumulative = cumulative;
		return false;
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream responseBodyData) {
		return false;
	}

}
