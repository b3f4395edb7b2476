/*
 * Downloads client account records from the sync server one page at a time and mirrors them into
 * the local client_accounts table. The constructor opens the writable database and sets the login,
 * company and last-download request parameters. Each page's response reaches
 * onDownloadOrUploadComplete. It reads the JSON envelope, hands the assigned_accounts array to
 * parseData, and then either requests the next page or commits. All pages share one transaction
 * that is begun on page 1, and error paths end it without marking it successful, so they discard
 * the writes from every page.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ClientAccountsDownload extends SyncDownload {
	private static final String JSON_HAS_ERROR 					= "has_error";
	private static final String JSON_CURRENT_PAGE 				= "current_page";
	private static final String JSON_TOTAL_PAGE 				= "total_page";
	private static final String JSON_TOTAL_DATA_COUNT 			= "total_data_count";
	private static final String JSON_SERVER_DATE 				= "current_server_date";
	private static final String JSON_CLIENT_ACCOUNT 			= "ClientAccount";
	private static final String JSON_DATA 						= "assigned_accounts";
	
	private static final String JSON_COMPANY_ID 				= "company_id";
	private static final String JSON_CODE 						= "code";
	private static final String JSON_DESCRIPTION 				= "description";
	private static final String JSON_PRICING_SCHEME_CODE 		= "pricing_scheme_code";
	private static final String JSON_CREDIT_LIMIT 				= "credit_limit";
	private static final String JSON_NUMBER_OF_DAYS_CREDIT 		= "number_of_days_credit";
	private static final String JSON_NAME 						= "name";
	private static final String JSON_ID 						= "id";
	private static final String JSON_CREATED 					= "created";
	private static final String JSON_CREATED_BY 				= "created_by";
	private static final String JSON_MODIFIED 					= "modified";
	private static final String JSON_DELETED 					= "deleted";
	private static final String JSON_STATUS 					= "status";
	private static final String JSON_ACTIVE 					= "active";
	private static final String JSON_ASSIGNED 					= "assigned";
	private static final String JSON_PAYMENT_TYPE 				= "payment_type";
	private static final String JSON_ACCOUNT_CLASSIFICATION_ID 	= "account_classification_id";
	private static final String JSON_ACCOUNT_GROUP_CODE 		= "account_group_code";
	private static final String JSON_ACCOUNT_GROUP_NAME 		= "account_group_name";
	private static final String JSON_UNIQUE_FIELD 				= "unique_field";
	private static final String JSON_ACCOUNT_CODE_2 			= "account_code_2";
	private static final String JSON_ACCOUNT_CODE_3 			= "account_code_3";
	private static final String JSON_LOCATION_CODE 				= "location_code";
	
	private static final String JSON_SUCCESS 					= "success";
	private static final String JSON_MESSAGE					= "message";
	
	/**
	 * mPageCount holds total_page from the latest response. mCurrentPage starts at 1 so that the
	 * first response opens the transaction, and it is then overwritten by the server's
	 * current_page.
	 */
	private int mPageCount 		= 0;
	private int mCurrentPage 	= 1;
	/**
	 * Holds the server's current_server_date. parseData passes it to setSyncDate when the first
	 * record is read, so it is only set by then if that key comes before the data array in the
	 * response.
	 */
	private String mLastSyncDateTime;
	/**
	 * mTotalDataCount is the progress denominator. mDataCount counts every record handled across
	 * all pages, including records that are neither stored nor removed.
	 */
	private int mTotalDataCount = 0; 
	private int mDataCount = 0;
	private boolean localHasError = false;
	
	private Context mContext;
	/**
	 * Makes setSyncDate with the server date run at most once per instance, not once per page.
	 */
	private boolean updatedLastSyncDateTime = false;
	private SQLiteDatabase mDatabase;
	
	/**
	 * The stored last sync time is used both as the initial sync date and as the
	 * last_download_date_time parameter. The stored username and password are decrypted with
	 * AesHelper before they are set as parameters.
	 */
	public ClientAccountsDownload(Context context) {
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
		
		String lastSyncTime = getLastSyncTime(mContext);
		setSyncDate(lastSyncTime);
		
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		setParam("user_name",				AesHelper.decrypt(settings.getString("username", null)));
		setParam("password",				AesHelper.decrypt(settings.getString("password", null)));
		setParam("company_id", 				settings.getString("company_id", null));
		setParam("last_download_date_time",	lastSyncTime);
	}
	
	@Override
	public String getUrl() {
		return "https://api.sync-server.example/api/DownloadClientAccounts/download_old";		
	}
	
	@Override
	public boolean onDownloadOrUploadComplete(InputStream is) {
		// A null stream means the request gave no body, so any transaction left open by earlier
		// pages is ended without commit.
		if (is == null) {
			if(mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		}
			
		// Only the first page opens the transaction, and later pages write into it.
		if (mCurrentPage == 1)
			mDatabase.beginTransaction();
		
		try {
			JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				// Null-valued envelope entries are skipped, so the matching field keeps its
				// previous value.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				
				switch (key) {
				case JSON_HAS_ERROR:
					// A true has_error ends the transaction without commit and returns at once,
					// before the reader and stream are closed.
					localHasError = reader.nextBoolean();
					if (localHasError) {
						if(mDatabase.inTransaction())
							mDatabase.endTransaction();
						return false;
					}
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
					
				case JSON_DATA:
					parseData(reader);
					break;
					
				case JSON_SERVER_DATE:
					mLastSyncDateTime = reader.nextString();
					break;
				
				default:
					reader.skipValue();
				}
			}
			
			reader.endObject();
			reader.close();
			is.close();
			
			// Example: current_page 2 with total_page 3 makes the counter 3, which is in range, so
			// page 3 is fetched. After page 3 the counter becomes 4, which exceeds 3, so the
			// transaction is committed.
			if (!localHasError) {
				mCurrentPage++;
				if (mCurrentPage <= mPageCount) {
					// The result of the follow-up request for the next page becomes this call's
					// result.
					String serverUrl = getUrl() + "?page=" + mCurrentPage;
					return startDownloadOrUpload(serverUrl);
				} else {
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					return true;
				}
			} else {
				mDatabase.endTransaction();
				return false;
			}	
		} catch (Exception e) {
			// Any parse or database exception ends the open transaction uncommitted, stores the
			// exception message and falls through to return false.
			if(mDatabase.inTransaction())
				mDatabase.endTransaction();
			setMessage(e.getMessage());
			e.printStackTrace();
			localHasError = true;
		}
		
		return false;
	}
	
	/**
	 * Reads the assigned_accounts array one object at a time. Recognized keys are copied into
	 * ContentValues under local column names (id becomes online_id, deleted becomes
	 * deleted_status), and unknown keys are skipped.
	 */
	private void parseData(JsonReader reader) throws Exception {
		reader.beginArray();
		
		while (reader.hasNext()) {
			// Runs on the first record of the whole download only, so a download whose arrays are
			// all empty never updates the sync date here.
			if (!updatedLastSyncDateTime) {
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			
			reader.beginObject();
			ContentValues values = new ContentValues();
			
			while (reader.hasNext()) {
				String key = reader.nextName();
				boolean isNull = reader.peek() == JsonToken.NULL;
				
				// Null values are skipped here, so the isNull ternaries below always take the
				// reader branch, and a null field just leaves its column out of the row.
				if (isNull) {
					reader.skipValue();
					continue;
				}
				
				switch (key) {
				case JSON_COMPANY_ID:
					values.put("company_id", isNull ? null : reader.nextString());
					break;
					
				case JSON_CODE:
					values.put("code", isNull ? null : reader.nextString());
					break;
					
				case JSON_DESCRIPTION:
					values.put("description", isNull ? null : reader.nextString());
					break;
					
				case JSON_PRICING_SCHEME_CODE:
					values.put("pricing_scheme_code", isNull ? null : reader.nextString());
					break;
					
				case JSON_CREDIT_LIMIT:
					values.put("credit_limit", isNull ? null : reader.nextString());
					break;
					
				case JSON_NUMBER_OF_DAYS_CREDIT:
					values.put("number_of_days_credit", isNull ? null : reader.nextString());
					break;
					
				case JSON_NAME:
					values.put("name", isNull ? null : reader.nextString());
					break;
					
				case JSON_ID:
					values.put("online_id", isNull ? null : reader.nextInt());
					break;
					
				case JSON_CREATED:
					// Timestamp strings go through DateTimeUtils.removedTDateTime before storage,
					// and modified is handled the same way.
					values.put("created", isNull ? null : DateTimeUtils.removedTDateTime(reader.nextString()));
					break;
					
				case JSON_CREATED_BY:
					values.put("created_by", isNull ? null : reader.nextInt());
					break;
					
				case JSON_MODIFIED:
					values.put("modified", isNull ? null : DateTimeUtils.removedTDateTime(reader.nextString()));
					break;
					
				case JSON_DELETED:
					values.put("deleted_status", isNull ? null : reader.nextInt());
					break;
					
				case JSON_STATUS:
					values.put("status", isNull ? null : reader.nextInt());
					break;
					
				case JSON_ACTIVE:
					values.put("active", isNull ? null : reader.nextInt());
					break;
					
				case JSON_ASSIGNED:
					values.put("assigned", isNull ? null : reader.nextInt());
					break;
					
				case JSON_PAYMENT_TYPE:
					values.put("payment_type", isNull ? null : reader.nextString());
					break;
					
				case JSON_ACCOUNT_CLASSIFICATION_ID:
					values.put("account_classification_id", isNull ? null : reader.nextInt());
					break;
					
				case JSON_ACCOUNT_GROUP_CODE:
					values.put("account_group_code", isNull ? null : reader.nextString());
					break;
					
				case JSON_ACCOUNT_GROUP_NAME:
					values.put("account_group_name", isNull ? null : reader.nextString());
					break;
					
				case JSON_UNIQUE_FIELD:
					values.put("unique_field", isNull ? null : reader.nextString());
					break;
					
				case JSON_ACCOUNT_CODE_2:
					values.put("account_code_2", isNull ? null : reader.nextString());
					break;
					
				case JSON_ACCOUNT_CODE_3:
					values.put("account_code_3", isNull ? null : reader.nextString());
					break;
					
				case JSON_LOCATION_CODE:
					values.put("location_code", isNull ? null : reader.nextString());
					break;
					
				default:
					reader.skipValue();
					break;
				}
			}
			
			reader.endObject();
			
			// A record without deleted or active is neither stored nor removed.
			if (values.getAsInteger("deleted_status") == null || values.getAsInteger("active") == null) {
				// nothing to store or delete
			}
			// Insert new object into local database.
			else if (values.getAsInteger("deleted_status") == 0 && values.getAsInteger("active") == 1) {
				// An existing row that conflicts is replaced. Example: deleted 0 with active 1
				// lands here, while deleted 0 with active 0, or deleted 1, falls to the delete by
				// online_id.
				mDatabase.insertWithOnConflict("client_accounts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			else {
				// If object exist in local database, delete that object.
				mDatabase.delete("client_accounts", "online_id=?", new String[]{ values.getAsString("online_id") });
			}
			
			// Progress is broadcast for every record, including ones skipped for a missing deleted
			// or active value.
			sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_accounts));
		}
		
		reader.endArray();
	}

	@Override
	public String getName() {
		return SyncDataType.CLIENT_ACCOUNTS.toString();
	}
}
