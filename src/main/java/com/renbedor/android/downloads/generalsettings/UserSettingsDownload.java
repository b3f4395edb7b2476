/*
 * Downloads user settings page by page and mirrors them in the user_settings table by adding,
 * replacing or deleting rows. The constructor opens the shared writable database and sets the last
 * sync time and stored credentials as request parameters. Each call of onDownloadOrUploadComplete
 * handles one page: header members update the counters and server date, and the user_settings
 * array goes to parseData. One transaction, opened on page 1, spans every page and is committed
 * only after the last one. has_error true or an exception ends it unmarked, discarding all pages.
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

public class UserSettingsDownload extends GeneralSetting {
	private static final String JSON_HAS_ERROR = "has_error";
	private static final String JSON_MESSAGE = "message";
	private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
	private static final String JSON_TOTAL_PAGE = "total_page";
	private static final String JSON_CURRENT_PAGE = "current_page";
	private static final String JSON_SERVER_DATE = "current_server_date";

	private static final String JSON_DATA = "user_settings";
	private static final String JSON_DATA_PRICING_ASSIGNMENT = "UserSetting";
	private static final String JSON_DATA_ONLINE_ID = "id";
	private static final String JSON_DATA_COMPANY_ID = "company_id";
	private static final String JSON_DATA_USER_ID = "user_id";
	private static final String JSON_DATA_FUNCTION_NAME = "function_name";
	private static final String JSON_DATA_VALUE = "value";
	private static final String JSON_DATA_DELETED_STATUS = "deleted_status";

	private Context mContext;
	private SQLiteDatabase mDatabase;
	private int mPageCount = 0;
	/**
	 * Starts at 1 so the first call opens the transaction; afterwards it follows current_page from
	 * the server and is advanced to request the next page.
	 */
	private int mCurrentPage = 1;
	private int mTotalDataCount = 0;
	/**
	 * Counts rows over all pages and gives the numerator of each progress broadcast against
	 * total_data_count.
	 */
	private int mDataCount = 0;
	private String mLastSyncDateTime;
	private boolean updatedLastSyncDateTime = false;
	
	public UserSettingsDownload(Context context) {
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
		// Set from has_error, so true means the server reported an error; later members are then
		// skipped, and the method rolls back and returns false.
		boolean gotOurData = false;
		if (is == null) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		}
		// Later pages skip beginTransaction and keep adding to the transaction opened on page 1.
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
				// Example: total_page 4 and current_page 2 give 2 < 4, so mCurrentPage becomes 3
				// and "?page=3" is requested. When current_page is 4 the test fails and all pages
				// are committed together.
				if (mCurrentPage++ < mPageCount) {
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
		boolean deletedStatus;

		reader.beginArray();

		while (reader.hasNext()) {
			// The server date is applied once, on the first row. It is the new date only if
			// current_server_date came before this array in the response.
			if (!updatedLastSyncDateTime) {
				this.setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}

			reader.beginObject();
			values = new ContentValues();
			// Reset for each object so that a deletion flag never carries over to the next row.
			deletedStatus = false;
			while (reader.hasNext()) {
				key = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (key) {
				case JSON_DATA_COMPANY_ID:
					values.put("company_id", reader.nextInt());
					break;
				case JSON_DATA_DELETED_STATUS:
					// Only the value 1 marks a deletion; 0 or any other number keeps the row.
					deletedStatus = reader.nextInt() == 1;
					break;
				case JSON_DATA_FUNCTION_NAME:
					values.put("function_name", reader.nextString());
					break;
				case JSON_DATA_ONLINE_ID:
					values.put("online_id", reader.nextInt());
					break;
				case JSON_DATA_USER_ID:
					values.put("user_id", reader.nextInt());
					break;
				case JSON_DATA_VALUE:
					values.put("value", reader.nextString());
					break;
				default:
					reader.skipValue();
					break;
				}
			}
			
			reader.endObject();
			// Example: an object with id 42 and deleted_status 1 deletes the row whose online_id
			// is 42. With deleted_status 0 it is inserted, replacing any row it clashes with on a
			// unique constraint.
			if (!deletedStatus)
				mDatabase.insertWithOnConflict("user_settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			else mDatabase.delete("user_settings", "online_id = ?", new String[]{values.getAsString("online_id")});
			
			// Deleted rows count toward progress as well as stored ones.
			this.sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading User Settings");
		}
		reader.endArray();
	}

	@Override
	public String getUrl() {
		return "https://api.fieldsales.example/api/DownloadOldDeviceSettings/downloadUserSettings/";
	}
}
