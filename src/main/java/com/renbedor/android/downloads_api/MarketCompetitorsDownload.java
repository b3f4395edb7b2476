/*
 * Replaces the local market_competitors table with the list returned by a single download request.
 * The constructor sets the request parameters and compiles one insert statement that is reused for
 * every row. When the response stream arrives, onDownloadOrUploadComplete opens a transaction,
 * empties the table, reads the JSON object and hands the market_competitor array to parseData,
 * which binds and executes the shared statement once per entry. The transaction is committed only
 * when has_error is absent or false and parsing finishes without an exception; otherwise the
 * delete and all inserts are rolled back.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class MarketCompetitorsDownload extends SyncDownload {
	//result status
	private static final String JSON_HAS_ERROR = "has_error";
	private static final String JSON_LAST_SYNC = "last_sync";
	private static final String JSON_MESSAGE = "message";
	private static final String JSON_MARKET_COMPETITORS_DATA = "market_competitor";
	
	private static final String JSON_COMPETITORS_ID = "id";
	private static final String JSON_COMPETITORS_NAME = "name";
	private static final String JSON_COMPETITORS_DESCRIPTION = "description";
	

	
	private SQLiteDatabase mDatabase;
	
	private Context mContext;
	
	private int mTotalDataCount = 0;
	/**
	 * Running count of rows written, incremented just before each progress broadcast.
	 */
	private int mDataCount = 0;
	
	/**
	 * Compiled once in the constructor; parameters 1, 2 and 3 are id, name and description.
	 */
	SQLiteStatement mStatement;

	/**
	 * Credentials come from the "renbedor" preferences, decrypted. The download date is a fixed
	 * value, not the stored last sync time, so each run sends the same request parameters.
	 */
	public MarketCompetitorsDownload(Context context) {
		super();
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

		SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		setParam("username", AesHelper.decrypt(pref.getString("username", null)));
		setParam("password", AesHelper.decrypt(pref.getString("password", null)));
		setParam("company_id", pref.getString("company_id", null));
		setParam("last_download_date_time", "0000-00-00 00:00:00");
		
		// The statement is compiled before any response is handled, so parseData can only bind and
		// execute it.
		mStatement = mDatabase.compileStatement(getInsertQuery());
		
		
	}

	@Override
	public String getUrl() {
		return "https://api.salesync.example/api/DownloadFieldDataCaptures/downloadMarketCompetitor/";
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream inputstream){
		// A null stream means no response; any open transaction is ended without being marked
		// successful, so its writes are discarded.
		if(inputstream == null) {
			
			if (mDatabase.inTransaction()) {
				mDatabase.endTransaction();
			}
			return false;
		}

			mDatabase.beginTransaction();
			// The delete runs inside the transaction, so the old rows come back if the response
			// reports an error or fails to parse.
			mDatabase.delete("market_competitors",null,null);
		
		JsonReader reader = null;
		boolean hasError = false;
			try {
				reader = new JsonReader(new InputStreamReader(inputstream, "UTF-8"));
				reader.beginObject();
				while (reader.hasNext()) {
					// Once has_error reads true, the rest of the top-level object is skipped; keys
					// that came before it were already applied but are rolled back below.
					if(hasError){
						reader.skipValue();
						continue;
					}
					
					String name = reader.nextName();
					if(reader.peek() == JsonToken.NULL) {
						reader.skipValue();
						continue;
					}
					switch (name) {
						case JSON_HAS_ERROR:
							hasError = reader.nextBoolean();
							break;
						case JSON_LAST_SYNC:
							// Only the first last_sync value is kept, and only if no sync date is
							// already held.
							if(getSyncDate()==null)
							{setSyncDate(reader.nextString());}
							else
							{reader.skipValue();}
							break;
						case JSON_MESSAGE:
							setMessage(reader.nextString());
							break;
						case JSON_MARKET_COMPETITORS_DATA:
							parseData(reader);
							break;
						default:
							reader.skipValue();
							break;
					}
				}
				reader.endObject();
				reader.close();
				inputstream.close();
				
					// mark the end of a successful transaction
					if (!hasError) {
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
					} else {
						mDatabase.endTransaction();
					}
			} 
			catch (Exception e) {
				if (mDatabase.inTransaction()) {
					mDatabase.endTransaction();
				}
				setMessage(e.getMessage());
				e.printStackTrace();
				return false;
			}
			return !hasError;
		
	}
	/**
	 * Each array element is one competitor object; its fields may arrive in any order because each
	 * is bound to a fixed parameter index.
	 */
	private void parseData(JsonReader reader) throws Exception {
		reader.beginArray();
		while(reader.hasNext()) {
			reader.beginObject();
			
			while(reader.hasNext()){
				String name = reader.nextName();
				// A null field is skipped, so its parameter stays NULL from the previous
				// clearBindings.
				if(reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (name) {
					case JSON_COMPETITORS_ID:
						mStatement.bindLong(1, reader.nextInt());
						break;
					case JSON_COMPETITORS_NAME:
						mStatement.bindString(2, reader.nextString());
						break;
					case JSON_COMPETITORS_DESCRIPTION:
						mStatement.bindString(3, reader.nextString());
						break;
					default:
						reader.skipValue();
						break;

				}
			}
			reader.endObject();
			
			// INSERT OR REPLACE makes a row that hits a uniqueness conflict overwrite the earlier
			// row instead of throwing.
			mStatement.execute();
			// Without clearing, a field missing from the next object would reuse this object's
			// value.
			mStatement.clearBindings();
			
			sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_market_activity));
		}
		reader.endArray();
	}

	@Override
	public String getName() {
		return SyncDataType.MARKET_COMPETITORS_DOWNLOAD.toString();
	}
	
	private String getInsertQuery() {
		return "INSERT OR REPLACE INTO market_competitors (id,name,description) VALUES (?,?,?)";
	}


}
