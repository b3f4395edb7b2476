/*
 * Downloads quick-map form definitions and rebuilds the local quick_map_forms table with the same
 * wipe, parse and commit-on-success transaction as the field download. The constructor makes the
 * stored last-sync time the current sync date and sends it as last_download_date_time. The reply's
 * last_sync is held in mLastSyncDateTime and copied into the sync date by parseData once, when the
 * first form object is reached, so it takes effect only if it comes before the quick_map_form
 * array. Each stored form also sends a progress broadcast.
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

public class QuickMapFormsDownload extends SyncDownload {
	private static final String JSON_DATA_OBJECT = "quick_map_forms";
	private static final String JSON_DATA_ARRAY = "quick_map_form";
	private static final String JSON_FORMS_ID = "id";
	private static final String JSON_FORMS_NAME = "form_name";
	private static final String JSON_FORMS_IS_REQUIRED = "is_required";
	private static final String JSON_FORMS_DELETED_STATUS = "deleted_status";
	private static final String JSON_LAST_SYNC = "last_sync";
	
	private int mTotalDataCount = 0;
	/**
	 * Count of forms processed so far, pre-incremented per form and used as the progress
	 * numerator.
	 */
	private int mDataCount = 0;
	private Context mContext;
	private SQLiteDatabase mDatabase;
	/**
	 * Guards the single copy of mLastSyncDateTime into the sync date; nothing in this class resets
	 * it.
	 */
	private boolean updatedLastSyncDateTime = false;
	private String mLastSyncDateTime;
	
	public QuickMapFormsDownload(Context context){
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
		
		String lastSyncTime = getLastSyncTime(mContext);
		// Set before any reply arrives, so a run that yields no forms keeps the stored time as the
		// sync date.
		setSyncDate(lastSyncTime);
		
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		String username = mySharedPreferences.getString("username", null);
		String password = mySharedPreferences.getString("password", null);
		username = AesHelper.decrypt(username);
		password = AesHelper.decrypt(password);
		setParam("username",username);
		setParam("password",password);
		setParam("company_id",mySharedPreferences.getString("company_id", null));
		setParam("last_download_date_time",lastSyncTime);
	}
	
	@Override
	public String getUrl() {
		return "https://api.sync-service.example/api/DownloadQuickMap/downloadQuickMapForms";
	}

	@Override
	public String getName() {
		return SyncDataType.QUICK_MAP_FORMS.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream is) {
		if(is==null){
			if(mDatabase.inTransaction()){
				mDatabase.endTransaction();				
			}
			return false;
		}else{
			mDatabase.beginTransaction();
			// Deleted inside the transaction, so any rollback below restores every form.
			mDatabase.delete("quick_map_forms", null, null);
			try {
				String name;
				JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
				reader.setLenient(true);
				reader.beginObject();
		
				while (reader.hasNext()) {
					name = reader.nextName();
					if(reader.peek()==JsonToken.NULL){
						reader.skipValue();
						continue;
					}
					switch (name) {
					case JSON_LAST_SYNC:
						// Only remembered here; parseData applies it when the first form is read,
						// so a last_sync that arrives after the array is not applied.
						this.mLastSyncDateTime = reader.nextString();
						break;
					case "has_error":
						// A true error flag rolls back the wipe and reports failure.
						if(reader.nextBoolean()){
							mDatabase.endTransaction();
							return false;
						}
						break;
					case JSON_DATA_ARRAY:
						parseData(reader);
						break;
					default:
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
	 * Reads the form array, mapping id to online_id and keeping form_name, is_required and
	 * deleted_status; other keys are skipped. Writes into the transaction the caller opened.
	 */
	private void parseData(JsonReader reader) throws Exception{

		reader.beginArray();
		while(reader.hasNext()){
			// Example: with last_sync read before the array, the first form copies it into the
			// sync date; with an empty array this block never runs and the stored time remains.
			if(!updatedLastSyncDateTime){
				setSyncDate(this.mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			ContentValues cv = new ContentValues();
			boolean isValueNull;
			reader.beginObject();
			String name = null;
			while(reader.hasNext()){
				name = reader.nextName();
				isValueNull = false;
				if(reader.peek()==JsonToken.NULL){
					// Null values are skipped, leaving that column out of the row instead of
					// storing NULL.
					isValueNull = true;
				}
				if(isValueNull){
					reader.skipValue();
					continue;
				}
				switch (name) {
				case JSON_FORMS_ID:
					cv.put("online_id", isValueNull?null:reader.nextInt());
					break;
				case JSON_FORMS_NAME:
					cv.put("form_name", isValueNull?null:reader.nextString());
					break;
				case JSON_FORMS_IS_REQUIRED:
					cv.put("is_required", isValueNull?null:reader.nextInt());
					break;
				case JSON_FORMS_DELETED_STATUS:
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
				// The table was emptied at the start of this transaction, so this can only remove
				// a form inserted earlier in the same reply.
				mDatabase.delete("quick_map_forms", "online_id = ? ", new String[]{cv.getAsString("online_id")});
			}else{
				// A missing deleted_status gives null, which fails the equals test and lands here;
				// CONFLICT_REPLACE swaps out any row clashing on a unique or primary-key
				// constraint.
				mDatabase.insertWithOnConflict("quick_map_forms", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// The pre-increment makes the first form report 1 and the second 2.
			this.sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Quick Map Forms");				
		}
		reader.endArray();	
	}

}
