/*
 * Downloads aging report records from the sync server as paged JSON and writes them into the
 * aging_report table. The constructor compiles one INSERT OR REPLACE statement and sets the
 * request parameters. Each page's completion callback parses the response, calls parseData for the
 * record array, and then asks for the next page with startDownloadOrUpload until total_page is
 * reached. One database transaction stays open across all pages: it commits only after the last
 * page, and it ends without commit on a null response, on has_error, or on an exception. The sync
 * date starts as the stored last sync time and is replaced once by the server date.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AgingReportDownload extends SyncDownload {

	private final String JSON_IS_SUCCESS = "true";
	private final String JSON_CURRENT_PAGE = "current_page";
	private final String JSON_TOTAL_PAGE = "total_page";
	private final String JSON_TOTAL_DATA_COUNT = "total_data_count";
	private final String JSON_CURRENT_DATA_COUNT = "current_page_data_count";
	private final String JSON_SERVER_DATE = "current_server_date";
	private final String JSON_DATA = "downloaded_data";
	private final String JSON_AGING_REPORT = "AgingReport";
	private final String JSON_ONLINE_ID = "id";
	private final String JSON_UNIQUE_ID = "unique_id";
	private final String JSON_ACCOUNT_CODE = "account_code";
	private final String JSON_ACCOUNT_NAME = "account_name";
	private final String JSON_CURRENT = "current";
	private final String JSON_AMOUNT_1_30 = "amount_1_30";
	private final String JSON_AMOUNT_31_60 = "amount_31_60";
	private final String JSON_AMOUNT_61_90 = "amount_61_90";
	private final String JSON_AMOUNT_91_OVER = "amount_91_over";
	private final String JSON_TOTAL_AR_AMOUNT = "total_ar_amount";
	private final String JSON_AVAILABLE_CREDIT_LINE = "available_credit_line";
	private final String JSON_PAYMENT_TERM_CODE = "payment_term_codes";
	private final String JSON_NO_OF_DAYS_PAYMENT_TERMS = "no_days_for_payment_terms";
	private final String JSON_TAX_RATE = "tax_rate";
	private final String JSON_NO_BOUNCED_CHECK = "no_bounced_check";
	private final String JSON_OLDEST_AR = "oldest_ar";
	private final String JSON_DELETED_STATUS = "deleted_status";
	/**
	 * Sixteen placeholders in column order; the bind indexes 1 to 16 in parseData must match this
	 * order. A row that conflicts with a unique constraint replaces the existing row instead of
	 * failing.
	 */
	private final String INSERT_SQL =
			"INSERT OR REPLACE INTO aging_report (online_id,unique_id,account_code,account_name,current,amount_1_30,amount_31_60,amount_61_90,amount_91_over,total_ar_amount,available_credit_line,payment_terms_code,no_of_days_payment_terms,tax_rate,no_bounce_check,oldest_ar)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	private Context mContext;
	private String mLastDateTime;
	private String mLastSyncDateTime;
	/**
	 * Counts records across all pages, so the progress broadcast keeps rising from page to page
	 * instead of restarting at zero.
	 */
	private int mTotalDataCount = 0;
	private int mCurrentDataCount = 0;
	private int mTotalPage = 0;
	/**
	 * Starts at 1 so that the first callback opens the transaction; it is post-incremented once
	 * per page.
	 */
	private int mCurrentPage = 1;
	/**
	 * Ensures the server date is handed to setSyncDate only once per instance, on the first record
	 * received.
	 */
	private boolean updatedLastSyncDateTime = false;
	private SQLiteDatabase mDatabase;
	private SQLiteStatement mStatement;


	public AgingReportDownload(Context context) {
		mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
		mContext = context;
		SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);


		// The stored last sync time is sent as last_download_date_time and also stays the sync
		// date if no record arrives.
		mLastDateTime = getLastSyncTime(mContext);
		setSyncDate(mLastDateTime);
		setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
		setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
		setParam("company_id", prefs.getString("company_id", null));
		setParam("last_download_date_time", mLastDateTime);

		// Compiled once and reused for every row on every page, rebinding values each time.
		mStatement = mDatabase.compileStatement(INSERT_SQL);
	}

	@Override
	public String getUrl() {
		return "https://api.sync-server.example/api/DownloadAgingReport/download_old/";

	}

	@Override
	public String getName() {
		return SyncDataType.AGING_REPORT.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream response) {

		// A failed request ends any open transaction without marking it successful, so rows from
		// earlier pages are rolled back too.
		if(response == null) {
			if(mDatabase.inTransaction()) {
				mDatabase.endTransaction();
			}

			return false;
		}

		// Only the first page begins the transaction; later pages write inside it, so all pages
		// commit or roll back together.
		if(mCurrentPage == 1) {
			mDatabase.beginTransaction();
		}

		try {
			JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
			reader.beginObject();
			while(reader.hasNext()) {
				String jsonKey = reader.nextName();
				JsonToken token = reader.peek();
				// Null values are skipped here so that typed reads such as nextInt are never
				// called on a JSON null.
				if(token == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch(jsonKey) {
					case JSON_TOTAL_PAGE:
						mTotalPage = reader.nextInt();
						break;
					case JSON_TOTAL_DATA_COUNT:
						mTotalDataCount = reader.nextInt();
						break;
					case JSON_SERVER_DATE:
						mLastSyncDateTime = reader.nextString();
						break;
					case JSON_DATA:
						parseData(reader);
						break;
					case "has_error":
						// A true has_error flag aborts the whole download and rolls back every
						// page written so far.
						if(reader.nextBoolean()) {
							if(mDatabase.inTransaction()) {
								mDatabase.endTransaction();
							}
							return false;
						}
						break;
					default:
						reader.skipValue();
						break;
				}
			}

			// The post-increment check below drives paging: with total_page 3, page 1 gives 1<3
			// and requests ?page=2, page 2 requests ?page=3, and page 3 gives 3<3, so it falls
			// through to commit.
			reader.endObject();

			/*
			Start next batch download if current page is not last page
			 */
			if(mCurrentPage++ < mTotalPage) {
				response.close();

				return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
			}

			// Reached only on the last page; a missing or zero total_page also lands here after
			// the first page.
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();

		} catch (Exception e) {
			// Any parse or database error rolls back and stores the exception text as the message.
			if(mDatabase.inTransaction()) {
				mDatabase.endTransaction();
			}
			setMessage(e.getMessage());
			e.printStackTrace();
			return false;
		}




		return true;

	}

	/**
	 * Reads the downloaded_data array, and either upserts or deletes one row per object.
	 */
	private void parseData(JsonReader reader) throws Exception {

		reader.beginArray();

		while(reader.hasNext()) {



			// The server date is used only if current_server_date came before downloaded_data in
			// the response. An empty array leaves the sync date unchanged.
			if (!updatedLastSyncDateTime) {
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}

			reader.beginObject();


			boolean isDeleted = false;
			int onlineId = -1;
			// Clears the previous record's values, so fields missing from this object are inserted
			// as NULL.
			mStatement.clearBindings();
			while (reader.hasNext()) {
				String jsonKey = reader.nextName();
				JsonToken token = reader.peek();
				if(token == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}

				boolean isNull = reader.peek() == JsonToken.NULL;
				if(isNull) {
					reader.skipValue();
				}

				switch (jsonKey) {
					case JSON_ONLINE_ID:
						onlineId = reader.nextInt();
						mStatement.bindLong(1, onlineId);
						break;
					case JSON_UNIQUE_ID:
						mStatement.bindString(2, reader.nextString());
						break;
					case JSON_ACCOUNT_CODE:
						mStatement.bindString(3, reader.nextString());
						break;
					case JSON_ACCOUNT_NAME:
						mStatement.bindString(4, reader.nextString());
						break;
					case JSON_CURRENT:
						mStatement.bindDouble(5, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_AMOUNT_1_30:
						mStatement.bindDouble(6, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_AMOUNT_31_60:
						mStatement.bindDouble(7, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_AMOUNT_61_90:
						mStatement.bindDouble(8, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_AMOUNT_91_OVER:
						mStatement.bindDouble(9, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_TOTAL_AR_AMOUNT:
						mStatement.bindDouble(10, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_AVAILABLE_CREDIT_LINE:
						mStatement.bindDouble(11, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_PAYMENT_TERM_CODE:
						mStatement.bindString(12, isNull ? "" : reader.nextString());
						break;
					case JSON_NO_OF_DAYS_PAYMENT_TERMS:
						mStatement.bindLong(13, isNull ? -1 : reader.nextInt());
						break;
					case JSON_TAX_RATE:
						mStatement.bindDouble(14, isNull ? -1 : reader.nextDouble());
						break;
					case JSON_NO_BOUNCED_CHECK:
						mStatement.bindLong(15, isNull ? -1 : reader.nextInt());
						break;
					case JSON_OLDEST_AR:
						mStatement.bindLong(16, isNull ? -1 : reader.nextInt());
						break;
					case JSON_DELETED_STATUS:
						// Only the value 1 counts as deleted; any other value leads to an insert.
						isDeleted = reader.nextInt() == 1;
						break;

					default:
						reader.skipValue();
						break;
				}
			}

			reader.endObject();

			 /*
			If Data is Delete then delete Aging Report Data.
			 */
			if (isDeleted) {
				// If the object had no id, onlineId stays -1 and the delete targets online_id -1.
				mDatabase.delete("aging_report", "online_id = ? ", new String[]{String.valueOf(onlineId)});
			} else {
				mStatement.executeInsert();
			}

			// Sent after each record, whether it was inserted or deleted.
			sendProgressUpdateBroadcast(mContext, ++mCurrentDataCount, mTotalDataCount, getName());
		}

		reader.endArray();

	}
}
