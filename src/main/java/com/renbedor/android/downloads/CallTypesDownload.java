/*
 * Downloads the call type list page by page from the sync server and rebuilds the local call_types
 * table from it. The constructor turns stored credentials and the last sync time into request
 * parameters, compiles one reusable insert statement, opens a transaction and empties the table.
 * Each response is then streamed through a JsonReader: rows are inserted or deleted inside that
 * same open transaction, and the next page is requested until total_page is reached. The
 * transaction is marked successful only after the last page, so a failure on any page rolls back
 * every change, including the emptying of the table.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class CallTypesDownload extends SyncDownload{

	private Context mContext;
	private SQLiteDatabase mDatabase;
	/**
	 * Holds current_server_date from the latest response; parseData passes it to setSyncDate when
	 * the first row arrives.
	 */
	private String mLastSyncDateTime;

	private final String JSON_IS_SUCCESS = "success";
	private final String JSON_HAS_ERROR = "has_error";
	private final String JSON_MESSAGE = "message";

	private final String JSON_CALL_TYPES = "CallTypes";

	private final String JSON_ID = "id";
	private final String JSON_UNIQUE_CALL_TYPE = "unique_call_type";
	private final String JSON_CALL_TYPE_NAME = "call_type_name";
	private final String JSON_DESCRIPTION = "description";
	private final String JSON_COMPANY_ID = "company_id";
	private final String JSON_DELETED_STATUS = "deleted_status";

	/**
	 * The six placeholders match bind indexes 1 to 6 in parseData; INSERT OR REPLACE overwrites a
	 * row whose unique or primary key conflicts instead of failing the transaction.
	 */
	private static final String INSERT_SQL = "INSERT OR REPLACE INTO call_types" +
			"(id,unique_call_type,call_type_name,description,company_id,deleted_status) VALUES (?, ?, ?, ?, ?, ?)";

	private static final String JSON_TOTAL_PAGE = "total_page";
	private static final String JSON_CURRENT_PAGE = "current_page";
	private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
	private static final String JSON_SERVER_DATE = "current_server_date";

	private final SQLiteStatement mStatement;
	/**
	 * mCurrentPage is the page just received and starts at 1; mDataCount counts rows handled
	 * across all pages and is reported against mTotalDataCount.
	 */
	private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
	/**
	 * Makes sure setSyncDate is called at most once per instance, on the first row of the first
	 * non-empty array.
	 */
	private boolean updatedLastSyncDateTime = false;

	@Override
	public String getUrl() {
		return "https://api.sync-host.example/api/DownloadCallTypes/download_old";
	}

	public CallTypesDownload(Context context) {
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
		String sync_date = getLastSyncTime(mContext);
		setSyncDate(sync_date);

		SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		String user_name = AesHelper.decrypt(preferences.getString("username", null));
		String password  = AesHelper.decrypt(preferences.getString("password", null));
		String company_id = preferences.getString("company_id", null);

		setParam("username", user_name);
		setParam("password", password);
		setParam("company_id", company_id);
		setParam("last_download_date_time", sync_date);

		mStatement = mDatabase.compileStatement(INSERT_SQL);
		// This transaction stays open across every page request, so the delete below only becomes
		// permanent when the final page commits.
		mDatabase.beginTransaction();
		mDatabase.delete("call_types", null, null);
	}

	@Override
	public String getName() {
		return SyncDataType.CALL_TYPES_DOWNLOAD.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream response) {
		// A null stream ends the transaction without marking it successful, which undoes the table
		// clear and any rows from earlier pages.
		if(response == null) {
			if(mDatabase.inTransaction())
			mDatabase.endTransaction();
			return false;
		}
		try {
			JsonReader reader = new JsonReader(new InputStreamReader(response,"UTF-8"));
			reader.beginObject();
			String message = "";
			boolean hasError = false;
			while(reader.hasNext()) {
				String name = reader.nextName();
				// JSON nulls are skipped before the switch, so typed reads such as nextInt or
				// nextBoolean never meet a null token.
				if(reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch(name) {
					case JSON_HAS_ERROR:
						hasError = reader.nextBoolean();
						break;
					case JSON_TOTAL_PAGE:
						mPageCount = reader.nextInt();
						break;
					case JSON_TOTAL_DATA_COUNT:
						mTotalDataCount = reader.nextInt();
						break;
					case JSON_MESSAGE:
						message = reader.nextString();
						break;
					case JSON_CALL_TYPES:
						parseData(reader);
						break;
					case JSON_SERVER_DATE:
						mLastSyncDateTime = reader.nextString();
						break;
					default:
						reader.skipValue();
						break;
				}
			}
			reader.endObject();
			reader.close();
			response.close();

			// When the server sets has_error, its message is kept and the rollback restores the
			// rows that were there before the download began.
			if(hasError) {
				setMessage(message);
				mDatabase.endTransaction();
				return false;
			}

			// Post-increment compares the received page before advancing. With total_page 3: after
			// page 1, 1 < 3 requests page=2; after page 2, 2 < 3 requests page=3; after page 3, 3
			// < 3 is false and the transaction commits. If total_page is missing, mPageCount stays
			// 0 and the first page commits.
			if((mCurrentPage++) < mPageCount)
				return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			return true;

		} catch(Exception e) {
			// The inTransaction check keeps endTransaction from being called when no transaction
			// is open.
			if(mDatabase.inTransaction())
			mDatabase.endTransaction();
			setMessage(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	private void parseData(JsonReader reader) throws Exception {
		reader.beginArray();
		while (reader.hasNext()) {
			// This uses whatever mLastSyncDateTime holds at this point, so the server date only
			// applies if current_server_date comes before CallTypes in the response. An empty
			// array never calls setSyncDate.
			if (!updatedLastSyncDateTime) {
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			reader.beginObject();
			// An object without id leaves onlineId at -1. An object without deleted_status is
			// inserted.
			int onlineId = -1, deleted = 0;
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (name) {
					case JSON_ID:
						onlineId = reader.nextInt();
						mStatement.bindLong(1, onlineId);
						break;
					case JSON_UNIQUE_CALL_TYPE:
						mStatement.bindString(2, reader.nextString());
						break;
					case JSON_CALL_TYPE_NAME:
						mStatement.bindString(3, reader.nextString());
						break;
					case JSON_DESCRIPTION:
						mStatement.bindString(4, reader.nextString());
						break;
					case JSON_COMPANY_ID:
						mStatement.bindLong(5, reader.nextInt());
						break;
					case JSON_DELETED_STATUS:
						if (reader.nextInt() == 1)
							deleted = 1;
						else
							deleted = 0;
						break;
					default:
						reader.skipValue();
						break;
				}
			}
			reader.endObject();

			// Both branches clear the bindings, so a column missing from the next object is bound
			// as NULL instead of reusing this object's value.
			if (deleted != 0) {
				mDatabase.delete("call_types", "id =? ", new String[]{String.valueOf(onlineId)});
				mStatement.clearBindings();
			} else {
				mStatement.execute();
				mStatement.clearBindings();
			}
			// Counted for deleted and inserted rows alike.
			sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Call Types");
		}
		reader.endArray();
	}
}
