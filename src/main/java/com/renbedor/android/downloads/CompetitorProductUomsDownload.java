/*
 * Downloads competitor product unit-of-measure records one page at a time and mirrors them into
 * the downloaded_competitor_product_uoms table. The first response begins a transaction, each
 * later page is requested with a page query parameter, and only the last page commits. Every
 * record is stored or removed based only on its deleted flag.
 */
package com.renbedor.android.downloads;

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

public class CompetitorProductUomsDownload extends SyncDownload {
	private static final String JSON_HAS_ERROR 					= "has_error";
	private static final String JSON_CURRENT_PAGE 				= "current_page";
	private static final String JSON_TOTAL_PAGE 				= "total_page";
	private static final String JSON_TOTAL_DATA_COUNT 			= "total_data_count";
	private static final String JSON_SERVER_DATE 				= "current_server_date";
	private static final String JSON_DATA 						= "competitor_products_uoms";
	
	private static final String JSON_DATA_ONLINE_ID 			= "id";
	private static final String JSON_DATA_COMPETITOR_PRODUCT_ID = "competitor_product_id";
	private static final String JSON_DATA_COMPETITOR_PRODUCT_ITEMCODE = "competitor_product_itemcode";
	private static final String JSON_DATA_UNIT_OF_MEASURE 		= "unit_of_measure";
	private static final String JSON_DATA_PRICE 				= "price";
	private static final String JSON_DATA_DELETED 				= "deleted";
	
	private static final String JSON_MESSAGE					= "message";
	
	private int mPageCount 		= 0;
	private int mCurrentPage 	= 1;
	private String mLastSyncDateTime;
	private int mTotalDataCount = 0;
	
	/**
	 * Counts the records processed across all pages, for progress broadcasts against
	 * mTotalDataCount.
	 */
	private int mDataCount = 0;
	private Context mContext;
	private boolean updatedLastSyncDateTime = false;
	private SQLiteDatabase mDatabase;
	
	public CompetitorProductUomsDownload(Context context) {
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
	public boolean onDownloadOrUploadComplete(InputStream is) {
		if (is == null) {
			if(mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		}
		
		// Only page 1 opens the transaction, and later pages write into it.
		if (mCurrentPage == 1)
			mDatabase.beginTransaction();
		
		try {
			JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
			// This flag is local, so it starts false on every page, and exceptions never set it.
			boolean localHasError = false;
			
			reader.beginObject();
			while (reader.hasNext()) {
				// Once has_error is true, each remaining entry goes to skipValue instead of being
				// read. After the loop the transaction is ended without commit and false is
				// returned.
				if (localHasError) {
					reader.skipValue();
					continue;
				}
					
				
				String key = reader.nextName();
				
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				
				switch (key) {
				case JSON_HAS_ERROR:
					localHasError = reader.nextBoolean();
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
			
			if (!localHasError) {
				// Example: with total_page 1 the counter moves from 1 to 2, which exceeds the page
				// count, so that single page is committed at once.
				mCurrentPage++;
				if (mCurrentPage <= mPageCount) {
					String serverUrl = getUrl() + "?page=" + mCurrentPage;
					return startDownloadOrUpload(serverUrl);
				}
				else {
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					return true;
				}
			}
			else {
				mDatabase.endTransaction();
				return false;
			}
				
		} catch (Exception e) {
			// Exceptions end the open transaction uncommitted and record the message, and the
			// method then returns false.
			if(mDatabase.inTransaction())
				mDatabase.endTransaction();
			setMessage(e.getMessage());
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Turns the competitor_products_uoms array into rows. Null values are skipped, so their
	 * columns are left out of the row.
	 */
	private void parseData(JsonReader reader) throws Exception {
		reader.beginArray();
		
		while (reader.hasNext()) {
			if (!updatedLastSyncDateTime) {
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			reader.beginObject();
			ContentValues values = new ContentValues();
			// Defaults to false, so a record whose deleted key is missing or null is stored.
			boolean isDeleted = false;
			
			while (reader.hasNext()) {
				String key = reader.nextName();
				
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				
				switch (key) {
				case JSON_DATA_COMPETITOR_PRODUCT_ID:
					values.put("competitor_product_id", reader.nextString());
					break;
					
				case JSON_DATA_COMPETITOR_PRODUCT_ITEMCODE:
					values.put("competitor_product_itemcode", reader.nextString());
					break;
					
				case JSON_DATA_ONLINE_ID:
					values.put("online_id", reader.nextInt());
					break;
				
				case JSON_DATA_UNIT_OF_MEASURE:
					values.put("unit_of_measure", reader.nextString());
					break;
					
				case JSON_DATA_PRICE:
					// Price is read as a number and stored as a double.
					values.put("price", reader.nextDouble());
					break;
					
				case JSON_DATA_DELETED:
					// Only exactly 1 counts as deleted. Example: deleted 0 or 2 keeps the record
					// and stores it.
					if (reader.nextInt() == 1)
						isDeleted = true;
					else
						isDeleted = false;
					break;
				
				default:
					reader.skipValue();
				}
			}
			
			if (!isDeleted) {
				// An existing row that conflicts is replaced. A deleted record is removed by its
				// online_id instead.
				mDatabase.insertWithOnConflict("downloaded_competitor_product_uoms", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			else {
				mDatabase.delete("downloaded_competitor_product_uoms", "online_id = ?", 
						new String[] {values.getAsString("online_id")});
			}
							
			// Progress is reported after each record's database write, using a fixed message
			// string.
			sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, 
					"Downloading Competitors Product Uoms");
			
			reader.endObject();
		}
		
		reader.endArray();
	}

	@Override
	public String getUrl() {
		return "https://api.sync-server.example/api/DownloadCompetitorProductsUoms/download_old";
	}
	
	@Override
	public String getName() {
		return SyncDataType.COMPETITOR_PRODUCTS_UOMS.toString();
	}
}
