/*
 * Replaces the local quick_map_fields table with the field rows in one server response. The
 * constructor loads stored credentials into the request parameters, and onDownloadOrUploadComplete
 * receives the response stream. It deletes the old rows and inserts the new ones inside one SQLite
 * transaction, which is committed only when the whole body parses and has_error is not true. On
 * any other outcome the transaction ends without being marked successful, so the delete is rolled
 * back and the previous rows remain. parseData turns each element of the quick_map_field array
 * into one inserted row.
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

public class QuickMapFieldsDownload extends SyncDownload {
	
	private static final String JSON_LAST_SYNC = "last_sync";
	private static final String JSON_DATA_ARRAY = "quick_map_field";
	
	private static final String JSON_FIELDS_FORM_ID = "form_id";
	private static final String JSON_FIELDS_ID = "id";
	private static final String JSON_FIELDS_NAME = "name";
	private static final String JSON_FIELDS_TYPE = "type";
	private static final String JSON_FIELDS_CHOICES = "choices";
	private static final String JSON_FIELDS_DELETED_STATUS = "deleted_status";
	private static final String JSON_FIELDS_IS_REQUIRED = "is_required";
	
	private Context mContext;
	private SQLiteDatabase mDatabase;
	
	public QuickMapFieldsDownload(Context context) {
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
		
		// Username and password are stored encrypted in the "renbedor" preferences and pass
		// through AesHelper.decrypt before being sent; company_id is sent exactly as stored.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
		// This is a fixed literal, not a stored sync time, so every run of this download sends the
		// same value.
		setParam("last_download_date_time", "0000-00-00");
	}

	@Override
	public String getUrl() {
		return "https://api.sync-service.example/api/DownloadQuickMap/downloadQuickMapFields_old";
	}

	@Override
	public String getName() {
		return SyncDataType.QUICK_MAP_FIELDS.toString();

	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream result) {
		
		// No transaction has been opened by this call yet, so the guard only closes one left open
		// elsewhere on this connection.
		if(result == null){
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			
			return false;
        }
		
		// The delete runs inside the transaction so that a later rollback restores the old rows
		// instead of leaving the table empty.
		mDatabase.beginTransaction();
	    mDatabase.delete("quick_map_fields", null, null);
		
		try {
			
			JsonReader jsonReader = new JsonReader(new InputStreamReader(result, "UTF-8"));
			// Lenient mode relaxes the JSON syntax the reader accepts, so slightly malformed
			// server output can still be parsed.
			jsonReader.setLenient(true);
			jsonReader.beginObject();
			
			while(jsonReader.hasNext()){
                String jsonName = jsonReader.nextName();

                // Null values are skipped before the key is checked, so a null has_error is
                // treated the same as false.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonName) {
                    case "has_error":
                        // Ending the transaction without setTransactionSuccessful rolls back the
                        // delete and any rows already inserted.
                        if (jsonReader.nextBoolean()) {
                            mDatabase.endTransaction();
                            return false;
                        }
                        break;
                    case JSON_LAST_SYNC:
                        // A sync date that is already set is kept, and the server's value is used
                        // only when none is held.
                        if (getSyncDate() == null)
                            setSyncDate(jsonReader.nextString());
                        else
                            jsonReader.skipValue();
                        break;
                    case JSON_DATA_ARRAY:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
			
			jsonReader.endObject();
			jsonReader.close();
			
			// The commit is reached only after every key has been read and endObject has
			// succeeded.
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			
			return true;
			
		} catch (Exception e) {
			// Any exception, including a value that cannot be read as the expected type, rolls
			// back the whole download, and the message is kept through setMessage.
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			
			setMessage(e.getMessage());
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Each array element becomes one row. For example, {"id":7,"name":"A","extra":1} inserts
	 * online_id=7 and name="A", and "extra" is skipped. A key with a null value is left out of the
	 * ContentValues, so the insert uses the table's default for that column.
	 */
	private void parseData(JsonReader jsonReader) throws Exception {
		
		jsonReader.beginArray();
		
		while(jsonReader.hasNext()){
		
			ContentValues cv = new ContentValues();
			
			jsonReader.beginObject();
			
			while(jsonReader.hasNext()){
				String jsonName = jsonReader.nextName();
				boolean isNull = (jsonReader.peek() == JsonToken.NULL);
				
				if(isNull){
					jsonReader.skipValue();
					continue;
				}
				
				switch(jsonName){
					case JSON_FIELDS_FORM_ID:
						// nextInt also parses numeric strings. A value that cannot be an int
						// throws, which aborts the entire download through the caller's catch.
						cv.put("form_id", isNull ? null : jsonReader.nextInt());
						break;
					case JSON_FIELDS_ID:
						cv.put("online_id", isNull ? null : jsonReader.nextInt());
						break;
					case JSON_FIELDS_NAME:
						cv.put("name", isNull ? null : jsonReader.nextString());
						break;
					case JSON_FIELDS_TYPE:
						cv.put("type", isNull ? null : jsonReader.nextInt());
						break;
					case JSON_FIELDS_CHOICES:
						cv.put("choices", isNull ? null : jsonReader.nextString());
						break;
					case JSON_FIELDS_DELETED_STATUS:
						cv.put("deleted_status", isNull ? null : jsonReader.nextInt());
						break;
					case JSON_FIELDS_IS_REQUIRED:
						cv.put("is_required", isNull ? null : jsonReader.nextInt());
						break;
					default:
						jsonReader.skipValue();
						break;
				}
			}
			
			jsonReader.endObject();
			// insert signals failure by returning -1 rather than throwing, so a rejected row stops
			// neither the loop nor the later commit.
			mDatabase.insert("quick_map_fields", null, cv);
		}

		jsonReader.endArray();
		
	}

}
