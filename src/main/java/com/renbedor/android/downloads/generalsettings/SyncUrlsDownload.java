/*
 * Replaces the local sync_url table with the URL list downloaded from the server. The constructor
 * opens the shared writable database and loads the last sync time and stored credentials as
 * request parameters. onDownloadOrUploadComplete then opens a transaction, clears sync_url and
 * streams the JSON response, handing the "url" array to parseData, which inserts rows and commits.
 * If the response has has_error true, fails to parse, or has no "url" member, the transaction ends
 * without being marked successful. The delete is then rolled back and the old rows stay.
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

public class SyncUrlsDownload extends GeneralSetting {

	private Context mContext;
	private SQLiteDatabase mDatabase;
	
	public SyncUrlsDownload(Context context) {
		mContext = context;
		RenbedorDatabase database = RenbedorDatabase.getInstance(mContext);
		mDatabase = database.getWritableDatabase();
		// The same stored time is both recorded with setSyncDate and sent as
		// last_download_date_time.
		String lastSyncDate = getLastSyncTime(mContext);
		this.setSyncDate(lastSyncDate);
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		// Username and password are stored encrypted in the "renbedor" preferences and passed
		// through AesHelper.decrypt before being set; company_id is used as stored.
		this.setParam("user_name", AesHelper.decrypt(settings.getString("username", null)));
		this.setParam("password", AesHelper.decrypt(settings.getString("password", null)));
		this.setParam("company_id", settings.getString("company_id", null));
		this.setParam("last_download_date_time", lastSyncDate);
	}
	
	@Override
	public String getUrl() {
		return "https://api.fieldsales.example/api/DownloadOldDeviceSettings/downloadSyncUrl";
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream is) {
		if (is == null) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		} else 	mDatabase.beginTransaction();
		mDatabase.delete("sync_url", null, null);
		try {
			
			JsonReader reader = new JsonReader(new InputStreamReader(is,"UTF-8"));
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				// Null members are skipped before the switch, so nextBoolean and parseData never
				// meet a JSON null.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (name) {
				case "has_error":
					// has_error true ends the transaction unmarked, rolling back the delete, and
					// stops reading the response.
					if (reader.nextBoolean()) {
						if (mDatabase.inTransaction())
							mDatabase.endTransaction();
						return false;
					}
					break;
				case "url":
					this.parseData(reader);
					break;
				default:
					reader.skipValue();
					break;
				}
				
			}
			
			reader.endObject();
		} catch (Exception e) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			this.setMessage(e.getMessage());
			e.printStackTrace();
			return false;
		}
		// When parseData has already committed, inTransaction is false and nothing happens here;
		// when no "url" array appeared, this ends the transaction unmarked and discards the
		// delete.
		if (mDatabase.inTransaction())
			mDatabase.endTransaction();
		return true;
	}
	
	/**
	 * Reads an array of objects. Only a member named RenbedorSyncUrls, in any letter case, becomes
	 * a row; other members are skipped. This method commits and ends the transaction the caller
	 * began.
	 */
	private void parseData(JsonReader reader) throws Exception {
		ContentValues values;
		String stringTmp;
		
		reader.beginArray();
		while (reader.hasNext()) {
			reader.beginObject();
			while (reader.hasNext()) {
				stringTmp = reader.nextName();
				if (stringTmp.equalsIgnoreCase("RenbedorSyncUrls")) {
				
				reader.beginObject();
				values = new ContentValues();
				while (reader.hasNext()) {
					String name = reader.nextName();
					if (reader.peek() == JsonToken.NULL) {
						reader.skipValue();
						continue;
					}
					// Only url and sync_data_type are kept, the latter stored in the function_name
					// column; any other key is skipped.
					switch (name) {
						case "url":
							values.put("url", reader.nextString());
							break;
						case "sync_data_type":
							values.put("function_name", reader.nextString());
							break;
						default:
							reader.skipValue();
							break;							
					}
				}
				reader.endObject();
				
				mDatabase.insert("sync_url", null, values);
				} else reader.skipValue();
			}
			
			reader.endObject();
		}
		
		reader.endArray();
		
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}

}
