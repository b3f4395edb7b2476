/*
 * Uploads field process observation reports that are not yet flagged as uploaded, one report per
 * request, moving through a single cursor over the pending rows. The constructor runs the query,
 * loads the saved credentials and company id, and builds the payload for the first row. Each
 * payload joins the report's own columns with its form rows and element rows, which are linked by
 * the report's auto_generated_id. After each response, onDownloadOrUploadComplete flags the report
 * as uploaded, moves the cursor on and starts the next request, or stops and closes the cursor on
 * error or after the last row.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For uploading field process observation report.
 */
public class FieldProcessObservationUpload extends SyncUpload {
	private final Context mContext;
	private final SQLiteDatabase mDatabase;
	/**
	 * Its current row is the report whose payload is being built or sent, so setupUpload,
	 * getReport and the completion handler all depend on where it points.
	 */
	private final Cursor mCursor;
	/**
	 * The username and password are stored encrypted in preferences and are decrypted once here;
	 * the company id is stored plain. All three are sent with every report.
	 */
	private final String mUsername;
	private final String mPassword;
	private final String mCompanyId;
	/**
	 * Total number of pending reports, taken from the query; it stays 0 when nothing is pending.
	 */
	private int mDataCount = 0;
	/**
	 * Number of reports whose progress has been broadcast; it is also used in the final count
	 * message.
	 */
	private int mCurrentCount = 0;

	public FieldProcessObservationUpload(final Context context) {
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
		final SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		mUsername = AesHelper.decrypt(sharedPreferences.getString("username", null));
		mPassword = AesHelper.decrypt(sharedPreferences.getString("password", null));
		mCompanyId = sharedPreferences.getString("company_id", null);
		mCursor = mDatabase.rawQuery("SELECT * FROM field_process_report WHERE uploaded = 0 ", null);
		// Places the cursor on the first pending report so setupUpload can read its columns.
		mCursor.moveToFirst();
		if (mCursor.getCount() > 0) {
			mDataCount = mCursor.getCount();
			// A JSONException while building the first payload is only printed, so construction
			// still finishes.
			try {
				this.setupUpload();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Post-increment: the first broadcast reports 0 of N and the counter then becomes 1.
		this.sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading Field Process Observation");
	}

	@Override
	public boolean hasDataToUpload() {
		// Based on the row count of the cursor opened in the constructor.
		return (mCursor.getCount() > 0);
	}

	@Override
	public String getUrl() {
		return "https://api.sync-service.example/api/UploadFieldProcessObservations/upload";
	}

	@Override
	public String getName() {
		return SyncDataType.FIELD_PROCESS_UPLOAD.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(final InputStream inputStream) {
		// With no response stream the cursor is closed, and the result is true only when no
		// reports were pending.
		if (inputStream == null) {
			mCursor.close();
			return (!this.hasDataToUpload());
		}
		final String jsonResponse = this.makeReadableStringData(inputStream);
		//update data
		try {
			final JSONObject respObject = new JSONObject(jsonResponse);
			// A response flagged has_error stops the batch; the raw response and the count reached
			// are recorded as messages.
			if (respObject.getBoolean("has_error")) {
				this.setMessage(jsonResponse);
				this.setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
				mCursor.close();
				return false;
			}
			// The row is flagged using the id returned by the server, not the id read from the
			// cursor.
			this.updateUploaded(respObject.getString("id"));
		} catch (Exception ex) {
			this.setMessage(ex.toString());
			this.setMessage(jsonResponse);
			this.setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
			mCursor.close();
			return false;
		}
		// Advancing past the flagged row decides whether another request follows.
		mCursor.moveToNext();
		if (!mCursor.isAfterLast()) {
			try {
				this.setupUpload();
				// With 3 pending rows the constructor broadcasts 0 of 3. Each later response
				// broadcasts 1 of 3 and then 2 of 3, and the counter ends at 3 for the final
				// message.
				this.sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading Field Process Observation");
				// The result of the next request becomes this method's result, so the chain
				// continues until a failure or the last row.
				return (this.startDownloadOrUpload(this.getUrl()));
			} catch (Exception e) {
				e.printStackTrace();
				this.setMessage(e.toString());
				this.setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
				mCursor.close();
				return false;
			}
		} else {
			// All rows were sent, so the count message is recorded and the cursor is closed.
			this.setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
			mCursor.close();
			return true;
		}
	}

	/**
	 * Builds the request for the cursor's current row. resetData is called first, and then
	 * credentials, report, forms and elements are added in turn.
	 */
	private void setupUpload() throws JSONException {
		this.resetData();
		this.addUploadData("user_name", mUsername);
		this.addUploadData("password", mPassword);
		this.addUploadData("company_id", mCompanyId);
		this.addUploadData("report", this.getReport());
		// Forms and elements are looked up by the current report's auto_generated_id.
		this.addUploadData("forms", this.getReportForms(mCursor.getString(mCursor.getColumnIndex("auto_generated_id"))));
		this.addUploadData("elements", this.getReportElement(mCursor.getString(mCursor.getColumnIndex("auto_generated_id"))));
	}

	private String getReport() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		// Every column is read as a string from the current row, so numeric values are sent as
		// text.
		jsonObject.put("auto_generated_id", mCursor.getString(mCursor.getColumnIndex("auto_generated_id")));
		jsonObject.put("first_name", mCursor.getString(mCursor.getColumnIndex("first_name")));
		jsonObject.put("middle_name", mCursor.getString(mCursor.getColumnIndex("middle_name")));
		jsonObject.put("last_name", mCursor.getString(mCursor.getColumnIndex("last_name")));
		jsonObject.put("date_created", mCursor.getString(mCursor.getColumnIndex("date_created")));
		jsonObject.put("account_name", mCursor.getString(mCursor.getColumnIndex("account_name")));
		jsonObject.put("account_code", mCursor.getString(mCursor.getColumnIndex("account_code")));
		jsonObject.put("branch_name", mCursor.getString(mCursor.getColumnIndex("branch_name")));
		jsonObject.put("branch_code", mCursor.getString(mCursor.getColumnIndex("branch_code")));
		jsonObject.put("datetime_start", mCursor.getString(mCursor.getColumnIndex("datetime_start")));
		jsonObject.put("datetime_end", mCursor.getString(mCursor.getColumnIndex("datetime_end")));
		jsonObject.put("audience_branch_code", mCursor.getString(mCursor.getColumnIndex("audience_branch_code")));
		jsonObject.put("audience_branch_name", mCursor.getString(mCursor.getColumnIndex("audience_branch_name")));
		jsonObject.put("audience_account_code", mCursor.getString(mCursor.getColumnIndex("audience_account_code")));
		jsonObject.put("audience_account_name", mCursor.getString(mCursor.getColumnIndex("audience_account_name")));
		return jsonObject.toString();
	}

	private String getReportElement(final String reportGeneratedId) throws JSONException {
		final JSONArray jsonArray = new JSONArray();
		// The report id is passed as a bound argument. A report with no element rows yields an
		// empty JSON array.
		final Cursor elementCursor = mDatabase.rawQuery("SELECT * FROM field_process_report_elements WHERE fp_report_auto_generated_id = ? ", new String[]{reportGeneratedId});
		if (elementCursor.moveToFirst()) {
			do {
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("fp_report_auto_generated_id", elementCursor.getString(elementCursor.getColumnIndex("fp_report_auto_generated_id")));
				jsonObject.put("form_id", elementCursor.getString(elementCursor.getColumnIndex("form_id")));
				jsonObject.put("question_id", elementCursor.getString(elementCursor.getColumnIndex("question_id")));
				jsonObject.put("question", elementCursor.getString(elementCursor.getColumnIndex("question")));
				jsonObject.put("max_rating", elementCursor.getString(elementCursor.getColumnIndex("max_rating")));
				jsonObject.put("rating", elementCursor.getString(elementCursor.getColumnIndex("rating")));
				jsonObject.put("notes", elementCursor.getString(elementCursor.getColumnIndex("notes")));
				jsonObject.put("date_score_added", elementCursor.getString(elementCursor.getColumnIndex("date_score_added")));
				jsonObject.put("filename", elementCursor.getString(elementCursor.getColumnIndex("filename")));
				jsonArray.put(jsonObject);
			} while (elementCursor.moveToNext());
		}
		elementCursor.close();
		return jsonArray.toString();
	}

	private String getReportForms(final String reportGeneratedId) throws JSONException {
		final JSONArray jsonArray = new JSONArray();
		// Same pattern as getReportElement, reading the report's form rows; no rows yields an
		// empty array.
		final Cursor formCursor = mDatabase.rawQuery("SELECT * FROM field_process_report_form WHERE fp_report_auto_generated_id = ? ", new String[]{reportGeneratedId});
		if (formCursor.moveToFirst()) {
			do {
				final JSONObject jsonObject = new JSONObject();
				jsonObject.put("fp_report_auto_generated_id", formCursor.getString(formCursor.getColumnIndex("fp_report_auto_generated_id")));
				jsonObject.put("form_id", formCursor.getString(formCursor.getColumnIndex("form_id")));
				jsonObject.put("form_title", formCursor.getString(formCursor.getColumnIndex("form_title")));
				jsonObject.put("datetime", formCursor.getString(formCursor.getColumnIndex("datetime")));
				jsonObject.put("other_observations", formCursor.getString(formCursor.getColumnIndex("other_observations")));
				jsonArray.put(jsonObject);
			} while (formCursor.moveToNext());
		}
		formCursor.close();
		return jsonArray.toString();
	}

	private void updateUploaded(final String autoGeneratedId) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("uploaded", 1);
		// Setting uploaded to 1 keeps this report out of later queries for rows where uploaded =
		// 0.
		mDatabase.update("field_process_report", contentValues, "auto_generated_id = ? ", new String[]{autoGeneratedId});
	}
}
