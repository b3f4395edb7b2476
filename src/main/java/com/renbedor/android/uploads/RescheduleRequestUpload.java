/*
 * Uploads pending reschedule requests one row per request, taking rows of
 * rescheduled_branches_requests whose is_uploaded is 0. The constructor queries them and builds
 * the first row's body. Each successful response marks the row named by the returned key as
 * uploaded, moves the cursor and starts the next request, so the cursor position tracks which row
 * is in flight. A failure response or a parse error closes the cursor and stops the chain.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescheduleRequestUpload extends SyncUpload {

	private final Context mContext;
	private final SQLiteDatabase mDatabase;
	private Cursor mCursor;

	public RescheduleRequestUpload(Context context) {
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

		// mCursor is always null here, so the query always runs.
		if (mCursor == null) {
			mCursor = mDatabase.rawQuery("SELECT * FROM rescheduled_branches_requests WHERE is_uploaded = 0", null);
		}

		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			// An exception while building the first body is only printed, not set as a message.
			try {
				setupUploadData(mCursor);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream iStreamData) {
		if (iStreamData == null) {
			mCursor.close();
			return !hasDataToUpload();
		}

		String data = makeReadableStringData(iStreamData);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			if (jsonObject.getBoolean("isSuccess")) {
				updateUploaded(jsonObject.getString("key"));
			} else {
				setMessage(data);

				mCursor.close();
				return false;
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
			setMessage(exception.getMessage());
			setMessage(data);
			mCursor.close();
			return false;
		}

		// Reached only after a success: either builds and starts the next row's request and
		// returns its result, or closes the cursor and succeeds past the last row.
		mCursor.moveToNext();
		if (!mCursor.isAfterLast()) {
			try {
				setupUploadData(mCursor);
				return startDownloadOrUpload(getUrl());
			} catch (Exception e) {
				e.printStackTrace();
				setMessage(e.getMessage());
				mCursor.close();
				return false;
			}
		}

		mCursor.close();
		return true;
	}

	@Override
	public boolean hasDataToUpload() {
		return (mCursor.getCount() > 0);
	}

	@Override
	public String getUrl() {
		return "https://api.sync-host.example/api/UploadScheduleRequest/upload_reschedule_request";
	}

	@Override
	public String getName() {
		return SyncDataType.RESCHEDULE_REQUEST.toString();
	}

	/**
	 * Credentials are read again from preferences for each row, with empty-string defaults.
	 * not_uploaded holds only the current row.
	 */
	private void setupUploadData(Cursor cursor) throws Exception {
		SharedPreferences pref = mContext.getSharedPreferences("renbedor",
				Context.MODE_PRIVATE);

		resetData();
		addUploadData("user_name",
				AesHelper.decrypt(pref.getString("username", "")));
		addUploadData("password",
				AesHelper.decrypt(pref.getString("password", "")));
		addUploadData("company_id", pref.getString("company_id", ""));
		addUploadData("not_uploaded", getNotUploaded(cursor).toString());
	}

	/**
	 * Copies eleven columns of the current row as strings into one object and wraps it in an
	 * array, so each request sends a list of one element.
	 */
	private JSONArray getNotUploaded(Cursor cursor) throws Exception {
		JSONObject object = new JSONObject();
		object.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
		object.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
		object.put("branch_id", cursor.getString(cursor.getColumnIndex("branch_id")));
		object.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
		object.put("scheduled_id", cursor.getString(cursor.getColumnIndex("scheduled_id")));
		object.put("time", cursor.getString(cursor.getColumnIndex("time")));
		object.put("scheduled_date", cursor.getString(cursor.getColumnIndex("scheduled_date")));
		object.put("request_date", cursor.getString(cursor.getColumnIndex("request_date")));
		object.put("request_time", cursor.getString(cursor.getColumnIndex("request_time")));
		object.put("reason", cursor.getString(cursor.getColumnIndex("reason")));
		object.put("created", cursor.getString(cursor.getColumnIndex("created")));

		JSONArray array = new JSONArray();
		array.put(object);

		return array;
	}

	/**
	 * Marks every row with that unique_id as uploaded; a key that matches no row changes nothing.
	 */
	private void updateUploaded(String uniqueId) {
		ContentValues values = new ContentValues();
		values.put("is_uploaded", 1);
		mDatabase.update("rescheduled_branches_requests", values, "unique_id = ? ", new String[]{uniqueId});
	}
}
