/*
 * Fetches the full list of quick-map field definitions from the sync server and rebuilds the local
 * quick_map_fields table from the JSON reply. The constructor fills the request parameters from
 * the "renbedor" preferences, and getUrl and getName describe the request to the inherited
 * SyncDownload code. onDownloadOrUploadComplete takes the reply stream, empties the table and
 * walks the top-level object inside one transaction. It hands the field array to parseData, which
 * deletes or upserts each row, and commits only after the whole object is read, so an error flag,
 * a parse failure or a missing stream leaves the old rows in place.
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

public class QuickMapFieldsDownload extends SyncDownload {
	
	private static final String JSON_DATA_ARRAY = "quick_map_field";
	private static final String JSON_FIELDS_ID = "id";
	private static final String JSON_FIELDS_NAME = "name";
	private static final String JSON_FIELDS_FORM_ID = "form_id";
	private static final String JSON_FIELDS_TYPE = "type";
	private static final String JSON_FIELDS_CHOICES = "choices";
	private static final String JSON_FIELDS_IS_REQUIRED = "is_required";
	private static final String JSON_FIELDS_SEQUENCE_NUMBER = "sequence_no";
	private static final String JSON_FIELDS_DELETED_STATUS = "deleted_status";
	private static final String JSON_LAST_SYNC = "last_sync";
	
	/**
	 * Writable handle shared by both methods: parseData writes inside the transaction that
	 * onDownloadOrUploadComplete opens and closes.
	 */
	private SQLiteDatabase mDatabase;
	private Context mContext;
	
	public QuickMapFieldsDownload(Context context){
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
		
		// Credentials come from the private "renbedor" preferences and pass through
		// AesHelper.decrypt before being set as request parameters.
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		String username = mySharedPreferences.getString("username", null);
		String password = mySharedPreferences.getString("password", null);
		username = AesHelper.decrypt(username);
		password = AesHelper.decrypt(password);
		setParam("username",username);
		setParam("password",password);
		setParam("company_id",mySharedPreferences.getString("company_id", null));
		// No stored last-sync time is read here; the same fixed date goes out on every run, and
		// the table is emptied before each reply is applied.
		setParam("last_download_date_time","0000-00-00");
	}

	@Override
	public String getUrl() {
		return "https://api.sync-service.example/api/DownloadQuickMap/downloadQuickMapFieldsV2";
	}

	@Override
	public String getName() {
		return SyncDataType.QUICK_MAP_FIELDS.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream is) {
		// Without a stream nothing is applied; a transaction still open is ended without being
		// marked successful, which rolls it back.
		if(is==null){
			if(mDatabase.inTransaction()){
				mDatabase.endTransaction();				
			}
			return false;
		}else{
			mDatabase.beginTransaction();
			// The wipe runs inside the transaction, so the old rows disappear only if the whole
			// reply is parsed and committed.
			mDatabase.delete("quick_map_fields", null, null);		
			try {
				String name;
				JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
				reader.setLenient(true);
				reader.beginObject();
		
				while (reader.hasNext()) {
					name = reader.nextName();
					// Top-level nulls are consumed here so the typed reads below, such as
					// nextBoolean and nextString, never meet a NULL token, which would throw.
					if(reader.peek()==JsonToken.NULL){
						reader.skipValue();
						continue;
					}
					switch (name) {
					case "has_error":
						// A true error flag ends the transaction unmarked, which restores the
						// deleted rows, and reports failure.
						if(reader.nextBoolean()){
							mDatabase.endTransaction();
							return false;
						}
						break;
					case "quick_map_field":
						parseData(reader);
						break;
					case JSON_LAST_SYNC:
						// The reply's date is taken only while no sync date is set; otherwise the
						// value is still consumed so the reader stays positioned on the next name.
						if(getSyncDate()==null)
							setSyncDate(reader.nextString());
						else
							reader.skipValue();
						break;
					default:
						// Unknown keys must be skipped, or the next nextName call would find a
						// value where it expects a name.
						reader.skipValue();
						break;
					}
				}
				reader.endObject();
				reader.close();
				mDatabase.setTransactionSuccessful();
				mDatabase.endTransaction();
				return true;
			} catch (Exception e) {
				// Any exception rolls back the wipe and every insert so far; the message is kept
				// through setMessage for the caller.
				if(mDatabase.inTransaction()){
					mDatabase.endTransaction();				
				}
				setMessage(e.getMessage());
				e.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * Expects the reader at the start of the field array and a transaction already open. Each
	 * object becomes one ContentValues, mapping JSON keys to column names (id to online_id,
	 * sequence_no to sequence_number); unlisted keys are skipped.
	 */
	private void parseData(JsonReader reader) throws Exception{
		reader.beginArray();
		while(reader.hasNext()){
			ContentValues cv = new ContentValues();
			boolean isValueNull;
			reader.beginObject();
			String name = null;
			while(reader.hasNext()){
				name = reader.nextName();
				isValueNull = false;
				if(reader.peek()==JsonToken.NULL){
					// A null value is skipped, so that column is left out of the row rather than
					// stored as NULL.
					isValueNull = true;
				}
				if(isValueNull){
					reader.skipValue();
					continue;
				}
				switch (name) {
				case JSON_FIELDS_ID:
					cv.put("online_id", isValueNull?null:reader.nextInt());
					break;
				case JSON_FIELDS_NAME:
					cv.put("name", isValueNull?null:reader.nextString());
					break;
				case JSON_FIELDS_FORM_ID:
					cv.put("form_id", isValueNull?null:reader.nextInt());
					break;
				case JSON_FIELDS_TYPE:
					cv.put("type", isValueNull?null:reader.nextInt());
					break;
				case JSON_FIELDS_CHOICES:
					cv.put("choices", isValueNull?null:reader.nextString());
					break;
				case JSON_FIELDS_IS_REQUIRED:
					cv.put("is_required", isValueNull?null:reader.nextInt());
					break;
				case JSON_FIELDS_SEQUENCE_NUMBER:
					cv.put("sequence_number", isValueNull?null:reader.nextInt());
					break;
				case JSON_FIELDS_DELETED_STATUS:
					cv.put("deleted_status", isValueNull?null:reader.nextInt());
					break;
				default:
					reader.skipValue();
					break;
				}
			}
			reader.endObject();
			// rows flagged as deleted are removed, the rest are inserted or replaced
			if(Integer.valueOf(1).equals(cv.getAsInteger("deleted_status"))){
				// The table was emptied at the start of this transaction, so this delete can only
				// remove a row added earlier in the same reply, such as id 7 sent live and later
				// sent again with deleted_status 1.
				mDatabase.delete("quick_map_fields", "online_id = ? ", new String[]{cv.getAsString("online_id")});
			}else{
				// A missing deleted_status gives null from getAsInteger, which fails the equals
				// test and lands here; CONFLICT_REPLACE removes any existing row that clashes on a
				// unique or primary-key constraint before inserting this one.
				mDatabase.insertWithOnConflict("quick_map_fields", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}			
		}
		reader.endArray();		
	}
}
