/*
 * Downloads potential-account locations page by page and loads them into
 * quick_map_potential_accounts under one transaction that spans every page. The transaction is
 * begun and the table emptied only while mCurrentPage is 1, and it is committed only after the
 * final page, so a failure on any page rolls back all earlier pages. Each reply's header keys
 * update instance fields that drive paging and progress. onDownloadOrUploadComplete fetches the
 * next page by calling startDownloadOrUpload itself and returns that call's result, so pages are
 * processed through nested calls. parseData inserts each location and copies current_server_date
 * into the sync date once.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class QuickMapPotentialAccountsDownload extends SyncDownload {

	private static final String JSON_OBJECT_CURRENT_PAGE = "current_page";
	private static final String JSON_OBJECT_TOTAL_PAGE = "total_page";
	private static final String JSON_OBJECT_DATA_COUNT = "data_count";
	private static final String JSON_OBJECT_DATA_RETREIVE_COUNT = "data_retreive_count";
	private static final String JSON_OBJECT_CURRENT_SERVER_DATE = "current_server_date";
	private static final String JSON_OBJECT_ARRAY_QUICK_MAP_LOCATIONS = "QuickMapLocation";

	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_CODE = "location_code";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_NAME = "location_name";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BARANGAY = "barangay";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_CITY_OR_MUNICIPALITY = "city_or_municipality";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_IMAGE_NAME = "image_name";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LATITUDE = "latitude";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION = "account_classification";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_CODE = "branch_code";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_NAME = "branch_name";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_STREET = "street";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LONGITUDE = "longitude";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_UNIQUE_FIELD = "unique_field";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_CLASSIFICATION = "branch_classification_code";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CODE = "account_code";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_NAME = "account_name";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_CODE = "location_group_code";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_NAME = "location_group_name";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_DATE_CREATED = "date_created";
	private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_FORM_NAME = "form_name";

	/**
	 * Request parameter names; the username key here is user_name, while the other downloads send
	 * username.
	 */
	private static final String PARAM_USERNAME = "user_name";
	private static final String PARAM_PASSWORD = "password";
	private static final String PARAM_COMPANY_ID = "company_id";
	private static final String PARAM_LAST_DOWNLOAD_DATE_TIME = "last_download_date_time";
	private static final String PARAM_IS_FIRST_TIME_DOWNLOAD = "is_first_time_download";
	private SQLiteDatabase mDb;
	private Context mContext;
	/**
	 * Paging and progress state carried across the nested page calls: mCurrentPage starts at 1 to
	 * mark the first page, and mPageCount stays 0 until total_page is read, so a reply without it
	 * is treated as the last page.
	 */
	private int mPageCount = 0, mCurrentPage = 1,  mTotalDataCount = 0, mDataCount = 0;
	/**
	 * Makes the sync date be copied from mLastSyncDateTime only once across all pages.
	 */
	private boolean updatedLastSyncDateTime = false;
	private String mLastSyncDateTime;

	public QuickMapPotentialAccountsDownload(Context context) {
		mContext = context;
		mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

		String lastSyncTime = getLastSyncTime(mContext);
		// The stored time becomes the sync date up front, so a run that returns no locations keeps
		// it.
		setSyncDate(lastSyncTime);

		SharedPreferences mySharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		String username = mySharedPreferences.getString("username", null);
		String password = mySharedPreferences.getString("password", null);
		username = AesHelper.decrypt(username);
		password = AesHelper.decrypt(password);
		setParam(PARAM_USERNAME, username);
		setParam(PARAM_PASSWORD, password);
		setParam(PARAM_COMPANY_ID, mySharedPreferences.getString("company_id", null));
		setParam(PARAM_LAST_DOWNLOAD_DATE_TIME, lastSyncTime);
		setParam(PARAM_IS_FIRST_TIME_DOWNLOAD, "1");
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream in) {
		// A missing stream on any page ends the shared transaction unmarked, discarding rows from
		// earlier pages as well.
		if (in == null) {
			if (mDb.inTransaction())
				mDb.endTransaction();
			return false;
		}

		// Only the first page opens the transaction; later pages, reached through the nested call
		// below, write into the same one.
		if(mCurrentPage == 1)
			mDb.beginTransaction();

		try {
			// The reader is not set lenient here, unlike the other downloads, so each page must be
			// strict JSON.
			JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
			reader.beginObject();

			// The wipe sits inside the transaction and runs only for the first page, so later
			// pages add to the rows of earlier ones.
			if(mCurrentPage == 1)
				mDb.delete("quick_map_potential_accounts", null, null);

			while(reader.hasNext()) {
				String name = reader.nextName();
				if(reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch(name) {
				case JSON_OBJECT_CURRENT_PAGE:
					// The server's page number overrides the local counter, so the paging test
					// after the loop uses the page the server reports.
					mCurrentPage = reader.nextInt();
					break;

				case JSON_OBJECT_TOTAL_PAGE:
					mPageCount = reader.nextInt();
					break;

				// data_count and data_retreive_count feed the progress broadcast in parseData, so
				// they show there only if they come before the QuickMapLocation array.
				case JSON_OBJECT_DATA_COUNT:
					mTotalDataCount = reader.nextInt();
					break;

				case JSON_OBJECT_DATA_RETREIVE_COUNT:
					mDataCount = reader.nextInt();
					break;

				case JSON_OBJECT_CURRENT_SERVER_DATE:
					// Held until parseData reaches the first row; a server date that arrives after
					// the array is not applied.
					mLastSyncDateTime = reader.nextString();
					break;

				case JSON_OBJECT_ARRAY_QUICK_MAP_LOCATIONS:
					parseData(reader);
					break;

				default:
					reader.skipValue();
				}
			}
			reader.endObject();

			//	request again and again until the last page
			if(mCurrentPage++ < mPageCount) {
				// Example: a reply with current_page 1 and total_page 3 passes the test (1 < 3),
				// leaving mCurrentPage at 2, and page 2 is requested; when a reply reports
				// current_page 3, the test 3 < 3 fails and the run commits. Both the stream and
				// the reader are closed before the next page is fetched.
				in.close();
				reader.close();
				// The nested call's result becomes this call's result, so the first caller sees
				// the outcome of the last page.
				return startDownloadOrUpload(getUrl() + "?page=" + (mCurrentPage++));
			}
			in.close();
			reader.close();
			// Reached only on the final page: commits the wipe and every page's inserts together.
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			return true;
		} catch(Exception ex) {
			// An exception on any page rolls back everything written since page 1; the message is
			// kept through setMessage.
			if(mDb.inTransaction())
				mDb.endTransaction();
			setMessage(ex.getMessage());
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public String getName() {
		return SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS.toString();
	}

	@Override
	public String getUrl() {
		return "https://api.sync-service.example/api/DownloadQuickMapLocation/downloadPotentialAccounts/";
	}

	/**
	 * Reads one page's location array into rows. Every value, numbers included, is read with
	 * nextString, which also accepts numeric tokens, so each column receives text. Writes into the
	 * transaction opened for page 1.
	 */
	private void parseData(JsonReader reader) throws Exception {
		reader.beginArray();
		String name;
		while(reader.hasNext()) {
			// Runs on the first row of the first non-empty page; empty pages leave the stored time
			// in place.
			if(!updatedLastSyncDateTime){
				setSyncDate(this.mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			reader.beginObject();
			ContentValues values = new ContentValues();
			while(reader.hasNext()) {
				name = reader.nextName();
				// Null fields are skipped, leaving that column out of the inserted row.
				if(reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch(name) {
				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_CODE:
					values.put("location_code", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_NAME:
					values.put("location_name", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BARANGAY:
					values.put("barangay", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_CITY_OR_MUNICIPALITY:
					values.put("city_or_municipality", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_IMAGE_NAME:
					values.put("image_name", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LATITUDE:
					values.put("latitude", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION:
					values.put("account_classification", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_CODE:
					values.put("branch_code", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_NAME:
					values.put("branch_name", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_STREET:
					values.put("street", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LONGITUDE:
					values.put("longitude", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION_ID:
					values.put("account_classification_id", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_UNIQUE_FIELD:
					values.put("unique_field", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_CLASSIFICATION:
					values.put("branch_classification_code", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CODE:
					values.put("account_code", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_NAME:
					values.put("account_name", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_CODE:
					values.put("location_group_code", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_NAME:
					values.put("location_group_name", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_DATE_CREATED:
					values.put("date_created", reader.nextString());
					break;

				case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_FORM_NAME:
					values.put("form_name", reader.nextString());
					break;

				default:
					reader.skipValue();
				}
			}
			// Plain insert without conflict handling: SQLiteDatabase.insert returns -1 instead of
			// throwing on a constraint clash, so such a row is not stored and parsing goes on.
			mDb.insert("quick_map_potential_accounts", null, values);
			// mDataCount holds the page header's data_retreive_count rather than a per-row count,
			// so every row in a page reports the same figure against data_count.
			this.sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Potential Accounts");

			reader.endObject();
		}
		reader.endArray();
	}
}
