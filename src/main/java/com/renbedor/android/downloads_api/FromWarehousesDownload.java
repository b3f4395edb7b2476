/*
 * Downloads the list of "from" warehouses page by page and keeps the local from_warehouses table
 * in step with it. The constructor sets the sync date and request parameters from shared
 * preferences and the stored last sync time. onDownloadOrUploadComplete reads each page and hands
 * the FromWarehouses array to parseData, which inserts or deletes one row per object. All pages
 * share one transaction, which is opened on page 1 and committed after the last page or rolled
 * back on an error.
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

public class FromWarehousesDownload extends SyncDownload
{
	private final static String JSON_HAS_ERROR 			= "has_error";
	private final static String JSON_CURR_PAGE 			= "current_page";
	private final static String JSON_PAGE_COUNT 		= "total_page";
	private final static String JSON_DATA_COUNT 		= "total_data_count";
	private final static String JSON_DATA 				= "FromWarehouses";
	private final static String JSON_FROM_WAREHOUSE 	= "FromWarehouse";
	private final static String JSON_SERVER_DATE		= "current_server_date";
	
	private final static String JSON_ID 				= "id";
	private final static String JSON_ASSIGNMENT_STAT 	= "assignment_stat";
	private final static String JSON_WAREHOUSE_CODE 	= "warehouse_code";
	private final static String JSON_USER_ID 			= "user_id";

	private int mPageCount = 0;
	private int mCurrentPage = 1;
	private int mTotalDataCount = 0;
	private int mDataCount = 0;
	
	/**
	 * Fields shared across page calls: the context is used for progress broadcasts, and the
	 * database holds the transaction that is open for the run.
	 */
	Context mContext;
	SQLiteDatabase mDatabase;
	
	private String mLastSyncDateTime;
	private boolean updatedLastSyncDateTime = false;
	
	public FromWarehousesDownload(Context context)
	{
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

		String lastSyncTime = getLastSyncTime(mContext);
		setSyncDate(lastSyncTime);
		
		SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		setParam("username", AesHelper.decrypt(pref.getString("username", "")));
		setParam("password", AesHelper.decrypt(pref.getString("password", "")));
		setParam("company_id", pref.getString("company_id", ""));

		setParam("last_download_date_time", lastSyncTime);
	}
	
	@Override
	public String getUrl()
	{
		return "https://api.backend.example/api/DownloadWarehouses/downloadWarehouseFrom/";
	}

	@Override
	public String getName()
	{
		return SyncDataType.FROM_WAREHOUSES.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream input)
	{
		if (input == null) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		}
		
		// The transaction opens only on the first page, so later pages of the same run write into
		// it.
		if (mCurrentPage == 1)
			mDatabase.beginTransaction();

		boolean isError = false;
		try {

			JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
			reader.beginObject();
			while (reader.hasNext()) {

				// Once has_error is read as true, the remaining members are skipped rather than
				// parsed.
				if (isError) {
	                reader.skipValue();
	                continue;
	            }
							
				String element = reader.nextName();

				if (reader.peek() == JsonToken.NULL){
	                reader.skipValue();
	                continue;
	            }
			
				if (element.equals(JSON_HAS_ERROR)) {
				
					// Checking if  have any error
					isError = reader.nextBoolean();
				
				} else if (element.equals(JSON_CURR_PAGE)) {
					
					// Getting current page
					mCurrentPage = reader.nextInt();
				
				} else if (element.equals(JSON_PAGE_COUNT)) {
					
					// Getting total no of pages
					mPageCount = reader.nextInt();
				
				} else if (element.equals(JSON_DATA_COUNT)) {
					
					// Getting total no of data
					mTotalDataCount = reader.nextInt();
				
				} else if(element.equals(JSON_DATA)) {
		
					parseData(reader);
				
				} else if(element.equals(JSON_SERVER_DATE)){
					
					mLastSyncDateTime = reader.nextString();
				
				} else {
					// Skipping the value
					reader.skipValue();
				}
			}
			reader.endObject();

			input.close();
			
			// Data saved in database
			// Check if there are more pages then request again

			if (!isError) {	
				// For example, with current_page 2 and total_page 3, 2 < 3 requests page 3, and
				// that request's result becomes this call's result; on page 3 the transaction
				// commits.
				if (mCurrentPage++ < mPageCount) {
					// we are requesting next page
					return this.startDownloadOrUpload(this.getUrl() + "?page=" + mCurrentPage);	
				} else {
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
				}
			} else {
				// On has_error the transaction ends without being marked successful, so every page
				// stored in this run is rolled back.
				mDatabase.endTransaction();
			}

		} catch (Exception e) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();

			setMessage(e.getMessage());
			e.printStackTrace();
			return false;
		}

		// Reached only after a commit or an error rollback, so it reports whether has_error was
		// false.
		return !isError;
	}
	
	/**
	 * Each object is collected into ContentValues and then either deleted by id or written with
	 * CONFLICT_REPLACE, so an existing row with the same key is overwritten.
	 */
	private void parseData(JsonReader reader) throws Exception
	{
		reader.beginArray();
		
		while (reader.hasNext()){
			
			// The sync date is taken from current_server_date only if that key came before the
			// array in the response.
			if(!updatedLastSyncDateTime){
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			
			ContentValues values = new ContentValues();
			reader.beginObject();
			
			// The row defaults to deletion; only an assignment_stat present with a value other
			// than 1 causes it to be inserted.
			boolean isDelete = true;
			while(reader.hasNext()){
				String name = reader.nextName();
				
				if (reader.peek() == JsonToken.NULL){
	                reader.skipValue();
	                continue;
	            }
				
				switch (name) {
					case JSON_ID: {
										
						values.put("id", reader.nextString());
						break;
					}
					
					case JSON_ASSIGNMENT_STAT: {
						
						isDelete = (reader.nextInt() == 1);						
						break;
					}
					
					case JSON_WAREHOUSE_CODE: {
						
						values.put("warehouse_code",reader.nextString());						
						break;
					}
					
					case JSON_USER_ID: {
						
						values.put("user_id",reader.nextString());						
						break;
					}
					
				default: {
					reader.skipValue();
					break;
				}
			}
		}
		reader.endObject(); 
		
		// A deleted row is matched on the id collected above, and every row, whether deleted or
		// inserted, advances the progress count.
		if(isDelete){
			mDatabase.delete("from_warehouses", "id=?", new String[]{values.getAsString("id")});
		} else {
			mDatabase.insertWithOnConflict("from_warehouses", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		
		sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,"Downloading warehouses from");
	}
		
	reader.endArray();
	}	
}
