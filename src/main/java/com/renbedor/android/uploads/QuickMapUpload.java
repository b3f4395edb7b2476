/*
 * Pushes unsynced quick map rows, joined with their answered-form rows, to the sync endpoint one
 * row per request. The constructor runs one query into a cursor and puts it on the first row. It
 * records that row's ids and fills the request body through uploadData, and the base class hands
 * the response to onDownloadOrUploadComplete. On success that method marks the row synced, moves
 * the cursor and, while rows remain, rebuilds the body and starts the next request, so the cursor
 * and the three id fields must move together. Each column goes out as its own parameter, with the
 * row's form answers nested as a JSON string.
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
import com.renbedor.android.quickmap.QuickMapDBFunctions;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads all Quick Map Data
 * 
 */
@Deprecated
public class QuickMapUpload extends SyncUpload {

	/**
	 * Each PARAM_ constant is the request parameter name and, in most cases, also the column name
	 * read from the joined cursor in uploadData.
	 */
	private static final String PARAM_UNIQUE_FIELD = "unique_field";

	// QuickMap columns
	private static final String PARAM_BRANCH_ID = "branch_id";
	private static final String PARAM_BRANCH_CODE = "branch_code";
	private static final String PARAM_BRANCH_NAME = "branch_name";
	private static final String PARAM_BRANCH_DESCRIPTION = "branch_description";
	private static final String PARAM_CONTACT_NUMBER = "contact_number";

	private static final String PARAM_ACCOUNT_CODE = "account_code";
	private static final String PARAM_ACCOUNT_NAME = "account_name";
	/**
	 * Sent under account_type, but uploadData reads the value from the account_classification
	 * column.
	 */
	private static final String PARAM_ACCOUNT_CLASSIFICATION = "account_type";

	private static final String PARAM_LOCATION_CODE = "location_code";
	private static final String PARAM_LOCATION_NAME = "location_name";

	private static final String PARAM_LOCATION_GROUP_CODE = "location_group_code";
	private static final String PARAM_LOCATION_GROUP_NAME = "location_group_name";

	/**
	 * Sent as longitude, but uploadData reads the value from a column spelled longtitude.
	 */
	private static final String PARAM_LONGITUDE = "longitude";
	private static final String PARAM_LATITUDE = "latitude";
	private static final String PARAM_DATE_CREATED = "date_created";
	private static final String PARAM_FORM_NAME = "form_name";
	private static final String PARAM_IS_POTENTIAL = "is_potential";
	private static final String PARAM_IMAGE_NAME = "image_name";
	private static final String PARAM_FILLED_UP_FORM = "filled_up_form";
	/**
	 * Sent with the value of the row's id column, not a name column.
	 */
	private static final String PARAM_NAME = "name";

	private static final String PARAM_ADDRESS = "address";
	private static final String PARAM_PROVINCE = "province";
	private static final String PARAM_CITY_OR_MUNICIPALITY = "city_or_municipality";
	private static final String PARAM_BARANGAY = "barangay";
	private static final String PARAM_STREET = "street";
	
	private Context mContext;
	private SQLiteDatabase mDatabase;
	/**
	 * One cursor over every unsynced joined row. Its position marks the row being uploaded, and
	 * onDownloadOrUploadComplete closes it on each exit path.
	 */
	private Cursor mCursor;

	/**
	 * Ids of the row now in the request body. The answers id and form id select its form answers,
	 * and the quickmap_table id is the row marked synced once the server accepts it.
	 */
	private String mLastIdQuickMapForm;
	private String mQuickMapFormId;
	private String mLastIdQuickMap;

	/**
	 * Total rows in the cursor and the number of request bodies built so far; both feed the
	 * progress broadcast and the total_size message.
	 */
	private int mDataCount = 0;
	private int mCurrentCount=0;

	/**
	 * Credentials and company id, read once in the constructor and added again to every body
	 * because uploadData calls resetData first.
	 */
	private String mUserName = "";
	private String mPassword = "";
	private String mCompanyId = "";

	/**
	 * Keys of the nested filled_up_form JSON built by getFormAnswers.
	 */
	private static final String JSON_ID = "id";
	private static final String JSON_NAME = "name";
	private static final String JSON_FIELDS = "fields";
	private static final String JSON_OBJECT_ID = "id";
	private static final String JSON_OBJECT_NAME = "name";
	private static final String JSON_OBJECT_TYPE = "type";
	private static final String JSON_OBJECT_CHOICES = "choices";
	private static final String JSON_OBJECT_ANSWER = "answer";

	public QuickMapUpload(Context context, boolean isPreviousSucceeded) {
		// When the previous sync step failed, only a message is set; no context, database or
		// cursor is assigned.
		if (!isPreviousSucceeded) {
			setMessage("image upload or answered forms upload was failed sync");
		} else {
			mContext = context;
			mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
			QuickMapDBFunctions.init(mContext);

			setRequestMethod("POST");

			SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
			mCompanyId = pref.getString("company_id", null);

			// Username and password are stored encrypted in preferences and decrypted here; the
			// company id is read as stored.
			mUserName = AesHelper.decrypt(pref.getString("username", null));
			mPassword = AesHelper.decrypt(pref.getString("password", null));

			// If a row exists, uploadData clears these parameters with resetData and adds them
			// again.
			addUploadData("username", mUserName);
			addUploadData("password", mPassword);
			addUploadData("company_id", mCompanyId);

			// mCursor is always null at this point in the constructor, so the query always runs.
			if (mCursor == null) {
				// DISTINCT over the join keeps only answered-form rows whose id matches a
				// quickmap_table.form_name with is_sync 0. The aliases answers_id and form_id keep
				// those columns apart from quickmap_table's own id column.
				mCursor = mDatabase
						.rawQuery("SELECT DISTINCT quick_map_forms_answers.id AS answers_id, quick_map_forms_answers.form_id AS form_id, quickmap_table.* FROM quick_map_forms_answers INNER JOIN quickmap_table ON quick_map_forms_answers.id = quickmap_table.form_name WHERE quickmap_table.is_sync=0", null);
				// On an empty result moveToFirst returns false; getCount is checked next, so no
				// column is read in that case.
				mCursor.moveToFirst();
			}

			// With no rows nothing is prepared, and hasDataToUpload reports false.
			if (mCursor.getCount() > 0) {
				mDataCount = mCursor.getCount();
				// The answers id is read as text for the answers lookup, and the quickmap_table
				// id as an integer for the is_sync update.
				mLastIdQuickMapForm = mCursor.getString(mCursor.getColumnIndex("answers_id"));
				mQuickMapFormId = mCursor.getString(mCursor.getColumnIndex("form_id"));
				mLastIdQuickMap = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("id")));
				uploadData(mCursor);
			}
		}

	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream iStreamData) {
		if (iStreamData == null) {
			mCursor.close();
			return !hasDataToUpload();
		} else {
			String data = makeReadableStringData(iStreamData);
			
			try {
				JSONObject obj = new JSONObject(data);
				boolean hasError = obj.getBoolean("has_error");
				
				if (hasError) {
					setMessage(data);
					// Progress figures: with five rows and an error on the third response,
					// uploadData has run three times, so the message is formatted with 3 and 5.
					setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
					mCursor.close();
					return false;
				} else {
					ContentValues values = new ContentValues();
					values.put("is_sync", 1);
					// The row is marked only after the server accepts it, so a failed request
					// leaves is_sync at 0 and the next sync's query picks the row up again.
					mDatabase.update("quickmap_table", values, "id=" + mLastIdQuickMap, null);
					
					mCursor.moveToNext();
					if (!mCursor.isAfterLast()) {
						// The ids must be read from the new row before uploadData, because
						// uploadData reads mLastIdQuickMapForm and mQuickMapFormId to build the
						// form answers.
						mLastIdQuickMap = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("id")));
						mLastIdQuickMapForm = mCursor.getString(mCursor.getColumnIndex("answers_id"));
						mQuickMapFormId = mCursor.getString(mCursor.getColumnIndex("form_id"));
						uploadData(mCursor);
						// The current response stream is closed before the next request is
						// started.
						iStreamData.close();
						return startDownloadOrUpload(getUrl());
					}
				}
				
			} catch (Exception e) {
				// Any exception, including a missing has_error key or an unparsable body, ends the
				// upload with the raw response, the exception message and the progress as
				// messages.
				e.printStackTrace();
				setMessage(data);
				setMessage(e.getMessage());
				setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
				mCursor.close();
				return false;
			}
		}

		// Reached when the last row was accepted and the cursor has moved past the end.
		setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
		mCursor.close();
		return true;
	}

	@Override
	public String getUrl() {
		return "https://api.sync-host.example/api/UploadQuickMap/quickMapPotentialAndAnsweredFormsUpload";
	}

	@Override
	public String getName() {
		return SyncDataType.QUICK_MAP_UPLOAD.toString();
	}

	@Override
	public boolean hasDataToUpload() {
		// Counts every row of the query, not only the rows left after the current position.
		return (mCursor.getCount() > 0);
	}

	/**
	 * Clears the body and refills it from the cursor's current row: credentials, one parameter per
	 * column, the form name wrapped as a JSON array, and the nested form answers. Several nullable
	 * text columns are sent as empty strings and repeat_type as "0"; other columns are passed as
	 * read. Both calls pass the mCursor field, so the parameter and the field are the same cursor.
	 */
	private void uploadData(Cursor mCursor) {
		resetData();
		addUploadData("company_id", mCompanyId);
		addUploadData("username", mUserName);
		addUploadData("password", mPassword);
		
		addUploadData(PARAM_UNIQUE_FIELD, mCursor.getString(mCursor.getColumnIndex(PARAM_UNIQUE_FIELD)));

		// branch_id and is_potential are read with getInt, so a null column is sent as 0.
		addUploadData(PARAM_BRANCH_ID, String.valueOf(mCursor.getInt(mCursor.getColumnIndex(PARAM_BRANCH_ID))));
		addUploadData(PARAM_BRANCH_CODE, mCursor.getString(mCursor.getColumnIndex(PARAM_BRANCH_CODE)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_BRANCH_CODE)));
		addUploadData(PARAM_BRANCH_NAME, mCursor.getString(mCursor.getColumnIndex(PARAM_BRANCH_NAME)));

		addUploadData(PARAM_ACCOUNT_CODE, mCursor.getString(mCursor.getColumnIndex(PARAM_ACCOUNT_CODE)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_ACCOUNT_CODE)));
		addUploadData(PARAM_ACCOUNT_NAME, mCursor.getString(mCursor.getColumnIndex(PARAM_ACCOUNT_NAME)));
		addUploadData(PARAM_ACCOUNT_CLASSIFICATION, mCursor.getString(mCursor.getColumnIndex("account_classification")));

		addUploadData(PARAM_LOCATION_CODE, mCursor.getString(mCursor.getColumnIndex(PARAM_LOCATION_CODE)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_LOCATION_CODE)));
		addUploadData(PARAM_LOCATION_NAME, mCursor.getString(mCursor.getColumnIndex(PARAM_LOCATION_NAME)));

		addUploadData(PARAM_LOCATION_GROUP_CODE, mCursor.getString(mCursor.getColumnIndex(PARAM_LOCATION_GROUP_CODE)));
		addUploadData(PARAM_LOCATION_GROUP_NAME, mCursor.getString(mCursor.getColumnIndex(PARAM_LOCATION_GROUP_NAME)));

		addUploadData(PARAM_LONGITUDE, mCursor.getString(mCursor.getColumnIndex("longtitude")) == null ? "" : mCursor.getString(mCursor.getColumnIndex("longtitude")));
		addUploadData(PARAM_LATITUDE, mCursor.getString(mCursor.getColumnIndex(PARAM_LATITUDE)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_LATITUDE)));
		addUploadData(PARAM_DATE_CREATED, mCursor.getString(mCursor.getColumnIndex(PARAM_DATE_CREATED)));

		addUploadData(PARAM_IMAGE_NAME, mCursor.getString(mCursor.getColumnIndex(PARAM_IMAGE_NAME)));
		addUploadData(PARAM_IS_POTENTIAL, String.valueOf(mCursor.getInt(mCursor.getColumnIndex(PARAM_IS_POTENTIAL))));
		addUploadData(PARAM_ADDRESS, mCursor.getString(mCursor.getColumnIndex(PARAM_ADDRESS)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_ADDRESS)));
		// form_name becomes a JSON array string with one element, e.g. 12 is sent as ["12"], or []
		// when the column is null.
		String formName = mCursor.getString(mCursor.getColumnIndex("form_name"));
		if (formName == null) {
			formName = "[]";
		} else {
			formName = "[\"" + formName + "\"]";
		}
		addUploadData(PARAM_FORM_NAME, formName);

		addUploadData(PARAM_PROVINCE, mCursor.getString(mCursor.getColumnIndex(PARAM_PROVINCE)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_PROVINCE)));
		addUploadData(PARAM_CITY_OR_MUNICIPALITY, mCursor.getString(mCursor.getColumnIndex(PARAM_CITY_OR_MUNICIPALITY)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_CITY_OR_MUNICIPALITY)));
		addUploadData(PARAM_BARANGAY, mCursor.getString(mCursor.getColumnIndex(PARAM_BARANGAY)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_BARANGAY)));

		addUploadData(PARAM_STREET, mCursor.getString(mCursor.getColumnIndex(PARAM_STREET)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_STREET)));
		
		addUploadData(PARAM_BRANCH_DESCRIPTION, mCursor.getString(mCursor.getColumnIndex("branch_description")) == null ? "" : mCursor.getString(mCursor.getColumnIndex("branch_description")));
		addUploadData(PARAM_CONTACT_NUMBER, mCursor.getString(mCursor.getColumnIndex(PARAM_CONTACT_NUMBER)) == null ? "" : mCursor.getString(mCursor.getColumnIndex(PARAM_CONTACT_NUMBER)));
		// Here the column and parameter names differ: schedule_date is sent as scheduled_date and
		// repeat_type as schedule_repeat_type.
		addUploadData("scheduled_date", mCursor.getString(mCursor.getColumnIndex("schedule_date")) != null ? mCursor.getString(mCursor.getColumnIndex("schedule_date")) : "");
		addUploadData("schedule_repeat_type", mCursor.getString(mCursor.getColumnIndex("repeat_type")) == null ? "0" : mCursor.getString(mCursor.getColumnIndex("repeat_type")));
		
		addUploadData("image_count", mCursor.getString(mCursor.getColumnIndex("image_count")));
		
		addUploadData("account_type_id", mCursor.getString(mCursor.getColumnIndex("account_classification_id")));
		
		addUploadData("agreement", mCursor.getString(mCursor.getColumnIndex("agreement")));
		
		// The name parameter carries the quickmap_table id. Because the answers id is aliased, id
		// in the joined cursor is quickmap_table's column.
		addUploadData(PARAM_NAME, mCursor.getString(mCursor.getColumnIndex("id")));
		
		try {
			// If building the answers throws JSONException, the parameter is left out and the rest
			// of the row is still sent.
			addUploadData(PARAM_FILLED_UP_FORM, getFormAnswers(mLastIdQuickMapForm, mQuickMapFormId).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Post-increment: the broadcast for the first row reports 0 of the total, and
		// mCurrentCount then holds the number of bodies built.
		sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading Quick Map");
	}

	/**
	 * Builds {id, name, fields} for one answered form. Every quick_map_forms_answers row with the
	 * given id and form_id becomes a field object, and id and name come from the first row only.
	 * With no matching rows the result holds only an empty fields array. Each field's type is
	 * looked up by field_id, and types 1 and 2 also carry the field's choices string.
	 */
	private JSONObject getFormAnswers(String id, String formId) throws JSONException {
		Cursor form = mDatabase.rawQuery(" SELECT *  FROM quick_map_forms_answers WHERE id=? AND form_id=?", new String[] {id, formId});
		JSONObject obj = new JSONObject();
		JSONArray fieldsArray = new JSONArray();
		boolean isFirstLoop = true;
		
		while (form.moveToNext()) {
			if (isFirstLoop) {
				isFirstLoop = false;
				obj.put(JSON_ID, form.getString(form.getColumnIndex("form_id")));
				obj.put(JSON_NAME, form.getString(form.getColumnIndex("form_name")));
			}
			JSONObject fieldObj = new JSONObject();
			String fieldId = form.getString(form.getColumnIndex("field_id"));
			String fieldName = form.getString(form.getColumnIndex("field_name"));
			String answer = form.getString(form.getColumnIndex("answer"));

			int type = getType(fieldId);
			
			fieldObj.put(JSON_OBJECT_ID, fieldId);
			fieldObj.put(JSON_OBJECT_NAME, fieldName);
			// type is sent as a string, e.g. "1". A field_id with no quick_map_fields row gets
			// type 0 and no choices.
			fieldObj.put(JSON_OBJECT_TYPE, type + "");
			if (type == 1) {
				// For type 1 the brackets are stripped and the answer split on commas, then the
				// JSON array is stripped again below. So an answer of [a,b] becomes ["a","b"] and
				// is finally sent as a,b.
				String[] tempChoices = answer.replace("[", "").replace("]", "").split(",");
				answer = new JSONArray(tempChoices).toString();
				fieldObj.put(JSON_OBJECT_CHOICES, getChoices(fieldId));
			} else if (type == 2) {
				fieldObj.put(JSON_OBJECT_CHOICES, getChoices(fieldId));
			}
			
			if(type == 1){
				answer = answer.replace("[", "").replace("]", "").replace("\"", "");
			}
			
			fieldObj.put(JSON_OBJECT_ANSWER, answer);
			fieldsArray.put(fieldObj);
		}
		obj.put(JSON_FIELDS, fieldsArray);
		form.close();
		return obj;
	}

	/**
	 * Returns the choices column of the first quick_map_fields row whose online_id matches, or an
	 * empty string when none does.
	 */
	private String getChoices(String fieldId) {
		Cursor field = mDatabase.rawQuery("SELECT choices FROM quick_map_fields WHERE online_id=?", new String[] {fieldId});
		String choices = "";
		if (field.getCount() > 0) {
			field.moveToFirst();
			choices = field.getString(0);
		}
		field.close();
		return choices;
	}

	/**
	 * Returns the type of the first quick_map_fields row whose online_id matches, or 0 when none
	 * does.
	 */
	private int getType(String fieldId) {
		Cursor field = mDatabase.rawQuery("SELECT type FROM quick_map_fields WHERE online_id=?", new String[] {fieldId});
		int count = field.getCount();
		int type = 0;
		if (count > 0) {
			field.moveToFirst();
			type = field.getInt(0);
		}
		field.close();
		return type;
	}
}
