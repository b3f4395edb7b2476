/*
 * Downloads take-picture settings page by page and upserts them into general_settings. The
 * constructor opens the shared writable database and sets the last sync time and stored
 * credentials as request parameters. Each call of onDownloadOrUploadComplete reads one page:
 * header members update the page counters and server date. The take_picture_settings array goes to
 * parseData, which writes rows and sends one progress broadcast per row. One transaction, opened
 * on page 1, spans all pages and is committed after the last one; has_error true or any exception
 * ends it unmarked, so rows from every page are discarded.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class TakePictureSettingsDownload extends GeneralSetting {
	private static final String JSON_HAS_ERROR = "has_error";
	private static final String JSON_MESSAGE = "message";
	private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
	private static final String JSON_TOTAL_PAGE = "total_page";
	private static final String JSON_CURRENT_PAGE = "current_page";
	private static final String JSON_SERVER_DATE = "current_server_date";

	private static final String JSON_DATA = "take_picture_settings";
	private static final String JSON_DATA_GENERAL_SETTING = "GeneralSetting";
	private static final String JSON_DATA_ONLINE_ID = "id";
	private static final String JSON_DATA_COMPANY_ID = "company_id";
	private static final String JSON_DATA_GROUP_ID = "group_id";
	private static final String JSON_DATA_SETTING = "setting";
	private static final String JSON_DATA_VALUE = "value";

	private Context mContext;
	private SQLiteDatabase mDatabase;
	/**
	 * mCurrentPage is overwritten by the server's current_page on each response and then advanced
	 * to pick the next page; mDataCount counts rows across all pages for progress.
	 */
	private int mPageCount = 0;
	private int mCurrentPage = 1;
	private int mTotalDataCount = 0;
	private int mDataCount = 0;
	private String mLastSyncDateTime;
	/**
	 * Ensures the sync date is replaced by the server date only once, on the first row received.
	 */
	private boolean updatedLastSyncDateTime = false;
	
	public TakePictureSettingsDownload(Context context) {
		mContext = context;
		RenbedorDatabase database = RenbedorDatabase.getInstance(mContext);
		mDatabase = database.getWritableDatabase();
		String lastSyncDate = getLastSyncTime(mContext);
		this.setSyncDate(lastSyncDate);
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		this.setParam("user_name", AesHelper.decrypt(settings.getString("username", null)));
		this.setParam("password", AesHelper.decrypt(settings.getString("password", null)));
		this.setParam("company_id", settings.getString("company_id", null));
		this.setParam("last_download_date_time", lastSyncDate);
	}	

	@Override
	public boolean onDownloadOrUploadComplete(InputStream is) {
		// Becomes true when the response reports has_error; the method then skips the rest of the
		// response, rolls back and returns false.
		boolean gotOurData = false;
		if (is == null) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		}
		// Only the first page opens the transaction; later pages add to the one already open.
		if (mCurrentPage == 1)
			mDatabase.beginTransaction();
		try {
			
			JsonReader reader = new JsonReader(new InputStreamReader(is,"UTF-8"));
			reader.beginObject();
			while (reader.hasNext()) {
				if (gotOurData) { 
					reader.skipValue();
					continue;
				}
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (name) {
				case JSON_HAS_ERROR:
					gotOurData = reader.nextBoolean();
					break;
				case JSON_CURRENT_PAGE:
					mCurrentPage = reader.nextInt();
					break;
				case JSON_TOTAL_PAGE:
					mPageCount = reader.nextInt();
					break;
				case JSON_TOTAL_DATA_COUNT:
					mTotalDataCount = reader.nextInt();
					break;
				case JSON_SERVER_DATE:
					mLastSyncDateTime = reader.nextString();
					break;
				case JSON_DATA:
					this.parseData(reader);
					break;
				default:
					reader.skipValue();
					break;
				}
				
			}
			
			reader.endObject();
			reader.close();
			is.close();
			if (!gotOurData) {
				// The post-increment compares the current page before advancing it. Example:
				// total_page 3 and current_page 1 give 1 < 3, so page 2 is requested with
				// "?page=2". On current_page 3, 3 < 3 fails and the transaction is committed. With
				// no total_page member, mPageCount stays 0 and the first page commits.
				if (mCurrentPage++ < mPageCount) {
					// The result of the next request is returned as this call's result, with the
					// transaction still open.
					return startDownloadOrUpload(this.getUrl() + "?page=" + mCurrentPage);
				} else {
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
				}
			} else mDatabase.endTransaction();
		} catch (Exception e) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			this.setMessage(e.getMessage());
			e.printStackTrace();
			return false;
		}
		return !gotOurData;
	}

	private void parseData(JsonReader reader) throws Exception {
		ContentValues values = null;
		String key;

		reader.beginArray();

		while (reader.hasNext()) {
			// mLastSyncDateTime holds whatever current_server_date has been read so far. That
			// member must come before the data array in the response for its value to be used
			// here; otherwise, on the first page, null is passed.
			if (!updatedLastSyncDateTime) {
				this.setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}

			reader.beginObject();
			values = new ContentValues();
			while (reader.hasNext()) {
				key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (key) {
				case JSON_DATA_ONLINE_ID:
					values.put("online_id", reader.nextInt());
					break;
				case JSON_DATA_COMPANY_ID:
					values.put("company_id", reader.nextInt());
					break;
				case JSON_DATA_GROUP_ID:
					values.put("group_id", reader.nextInt());
					break;
				case JSON_DATA_SETTING:
					values.put("settings", reader.nextString());
					break;
				case JSON_DATA_VALUE:
					values.put("value", reader.nextString());
					break;
				default:
					reader.skipValue();
					break;
				}
			}
			
			// CONFLICT_REPLACE makes a row that clashes with an existing one on a unique
			// constraint replace it instead of failing.
			mDatabase.insertWithOnConflict("general_settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			this.sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Take Picture Settings");
			reader.endObject();
		}
		reader.endArray();
	}

	@Override
	public String getUrl() {
		return "https://api.fieldsales.example/api/DownloadOldDeviceSettings/downloadTakePictureSettings/";
	}
}
