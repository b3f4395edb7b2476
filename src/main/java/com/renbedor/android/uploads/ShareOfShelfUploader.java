/*
 * Uploads share-of-shelf sessions, one session per request. The constructor loads the not-uploaded
 * session ids from DbModel. It then builds the first body from that session's info object,
 * category array and sub-category array, and mCurrentUploadIndex names the session in flight. Each
 * response with a nonzero status marks the returned unique_id as uploaded, moves the index on and,
 * while ids remain, rebuilds the body and starts the next request. A status of 0 or an unreadable
 * response stops the chain.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.R;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.shelfmanagement.DbModel;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOfShelfUploader extends SyncUpload {

	/**
	 * A response status equal to this stops the upload; any other value counts as success.
	 */
	private static final int STATUS_NOT_UPLOADED = 0;

	private static final String PARAM_SHELF_MANAGEMENT_INFO = "ShareOfShelfInfo";
	private static final String PARAM_SHELF_MANAGEMENT_BRAND = "ShareOfShelfCategory";
	private static final String PARAM_SHELF_MANAGEMENT_SUB = "ShareOfShelfSubCategory";

	/**
	 * Snapshot of session ids taken once in the constructor; sessions saved later are left for a
	 * later uploader.
	 */
	private final List<String> mNotUploadedSessionIds;

	private final Context mContext;
	private final SharedPreferences mPref;
	private final String companyId;
	private final DbModel mDbModel;
	/**
	 * Index of the session whose data is in the current body; it moves forward only after a
	 * successful response.
	 */
	private int mCurrentUploadIndex = 0;

	public ShareOfShelfUploader(Context mContext) {
		this.mPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		this.mContext = mContext;
		mDbModel = new DbModel(mContext);
		mNotUploadedSessionIds = mDbModel.getAllNotUploadedUniqueIdsSOS();
		addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
		addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
		companyId = mPref.getString("company_id", "");
		addUploadData("company_id", companyId);

		if (hasDataToUpload()) {
			setDataToUpload();
		}
	}

	/**
	 * Adds the current session's three payloads. None is added until all three are built, so a
	 * JSONException leaves all of them out of the body.
	 */
	private void setDataToUpload() {
		try {
			final String currentSessionId = mNotUploadedSessionIds.get(mCurrentUploadIndex);
			final String infos = mDbModel.getSOSInfoJsonObject(currentSessionId).toString();
			final String brands = mDbModel.getSOSCategoryJsonArray(currentSessionId).toString();
			// Only the sub-category query also takes the company id.
			final String subs = mDbModel.getSOSSubCategoryJsonArray(currentSessionId, companyId).toString();

			addUploadData(PARAM_SHELF_MANAGEMENT_INFO, infos);
			addUploadData(PARAM_SHELF_MANAGEMENT_BRAND, brands);
			addUploadData(PARAM_SHELF_MANAGEMENT_SUB, subs);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public boolean hasDataToUpload() {
		return mNotUploadedSessionIds != null && mNotUploadedSessionIds.size() > 0;
	}

	@Override
	public String getUrl() {
		return "https://api.sync-host.example/api/UploadShareOfShelf/upload";
	}

	@Override
	public String getName() {
		return SyncDataType.SHARE_OF_SHELF_UPLOAD.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream iStreamData) {
		if (iStreamData == null) {
			// A null stream reports the base class's error state, not whether data was pending.
			return !hasError();
		}

		String data = makeReadableStringData(iStreamData);
		int responseStatus;
		String uniqueId;

		try {
			JSONObject responseObject = new JSONObject(data);
			responseStatus = responseObject.getInt("status");
			uniqueId = responseObject.getString("unique_id");
		} catch (Exception e) {
			e.printStackTrace();
			setMessage(e.getMessage());
			setMessage(data);
			setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
			return false;
		}

		// Status 0 stops without a progress message, and the session stays not uploaded.
		if (responseStatus == STATUS_NOT_UPLOADED) {
			setMessage("Response : Status not Uploaded.");
			return false;
		}

		updateUploadedStatus(uniqueId);
		// Pre-increment: after the first success the broadcast reports 1 of the total, e.g. 1 of
		// 3.
		sendProgressUpdateBroadcast(mContext, ++mCurrentUploadIndex, mNotUploadedSessionIds.size(), "Uploading share of shelf");

		if (mCurrentUploadIndex < mNotUploadedSessionIds.size()) {
			try {
				// The body is cleared and credentials added again before the next session's data,
				// so each request carries exactly one session.
				resetData();
				addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
				addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
				addUploadData("company_id", mPref.getString("company_id", ""));

				setDataToUpload();
				return startDownloadOrUpload(getUrl());
			} catch (IOException e) {
				e.printStackTrace();
				// Ends any transaction still open on the DbModel database before reporting the
				// failure.
				if (mDbModel.getDatabase().inTransaction()) {
					mDbModel.getDatabase().endTransaction();
				}
				setMessage("IOException : " + e.getMessage());
				setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
				return false;
			}
		}

		setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
		return true;
	}

	/**
	 * Marks share_of_shelf_info rows with that unique_id as uploaded inside a transaction. A
	 * transaction is begun only if none is open; it is then marked successful and ended. So if one
	 * was already open, this call marks that one successful and ends it.
	 */
	private void updateUploadedStatus(String uniqueId) {
		if (!mDbModel.getDatabase().inTransaction()) {
			mDbModel.getDatabase().beginTransaction();
		}

		ContentValues cv = new ContentValues();
		cv.put("upload_stat", 1);
		mDbModel.getDatabase().update("share_of_shelf_info",
				cv,
				"unique_id=?",
				new String[]{uniqueId});
		cv.clear();
		mDbModel.getDatabase().setTransactionSuccessful();
		mDbModel.getDatabase().endTransaction();
	}
}
