/*
 * Downloads deal-to-user assignments page by page as streamed JSON and writes them into the local
 * deals_users table. Each row is tagged with the decrypted stored username. The constructor fills
 * the request parameters and compiles one insert statement. onDownloadOrUploadComplete opens a
 * transaction on page 1, parses each page with parseData and requests the next page while pages
 * remain. The transaction commits after the last page and rolls back on a server error, a null
 * response or an exception, and the statement is closed on each of those ending paths.
 */
package com.renbedor.android.downloads_api.deals;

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

public class DealsUsersDownload extends SyncDownload
{
	private Context mContext;
	private SQLiteDatabase mDatabase;
	private String mLastSyncDateTime;
	/**
	 * Decrypted once here; it is sent as the username parameter and stored in the username column
	 * of each row that has a user_id.
	 */
	private String mUsername;

	//JSON constants
	private static final String JSON_HAS_ERROR = "has_error";
	private static final String JSON_MESSAGE = "message";
	private static final String JSON_SERVER_DATE = "current_server_date";
	private static final String JSON_DATA = "download_data";
	private static final String JSON_CURRENT_PAGE = "current_page";
	private static final String JSON_TOTAL_PAGE = "total_page";
	private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
	private static final String JSON_DEALS_USER = "DealsUser";
	private static final String JSON_DEAL_ID = "deal_id";
	private static final String JSON_USER_ID = "user_id";
	private static final String JSON_ID = "id";
	private static final String JSON_DELETED_STATUS = "deleted";

	private int mPageCount = 0;
	private int mCurrentPage = 1;
	private int mTotalDataCount = 0;
	private int mDataCount = 0;

    /**
     * Makes setSyncDate take the server date only at the first record this instance sees.
     */
    private boolean updatedLastSyncDateTime = false;

	private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_users(online_id,deal_online_id,user_online_id,username) VALUES (?, ?, ?, ?)";
	private final SQLiteStatement mStatement;

	public DealsUsersDownload(Context context)
	{
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
		final SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		String lastKnownSyncDate = getLastSyncTime(mContext);

		setSyncDate(lastKnownSyncDate);

		//Get user details from shared preferences
		mUsername = AesHelper.decrypt(pref.getString("username", null));
		setParam("username", mUsername);
		setParam("password", AesHelper.decrypt(pref.getString("password", null)));
		setParam("company_id", pref.getString("company_id", null));
		setParam("last_download_date_time", lastKnownSyncDate);

		mStatement = mDatabase.compileStatement(INSERT_SQL);
	}

	@Override
	public String getUrl()
	{
		return "https://api.salesync.example/api/DownloadDeals/downloadDealUsers";
	}

	@Override
	public String getName()
	{
		return SyncDataType.DEALS_USERS.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream response)
	{
		//Check if JSON data was downloaded and received
		if (response == null)
		{
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();

			// The statement is closed here, so this instance cannot write another page afterwards.
			mStatement.close();
			return false;
		}

		// Page 1 opens the transaction that every later page writes into.
		if (mCurrentPage == 1)
			mDatabase.beginTransaction();

		boolean has_error = false;

		try
		{
			JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
			reader.beginObject();

			while (reader.hasNext())
			{
				// Once has_error is read as true, every later entry in the envelope is skipped,
				// including download_data; this class reads no server message.
				if (has_error)
				{
					reader.skipValue();
					continue;
				}

				String name = reader.nextName();

				if (reader.peek() != JsonToken.NULL)
				{
					switch (name)
					{
						case JSON_HAS_ERROR:
							has_error = reader.nextBoolean();
							break;
						case JSON_DATA:
							parseData(reader);
							break;
						case JSON_CURRENT_PAGE:
							mCurrentPage = reader.nextInt();
							break;
						case JSON_TOTAL_PAGE:
							mPageCount = reader.nextInt();
							break;
						case JSON_TOTAL_DATA_COUNT:
							mTotalDataCount = reader.nextInt();
							break;
						case JSON_SERVER_DATE:
							mLastSyncDateTime = reader.nextString();
							break;
						default:
							reader.skipValue();
							break;
					}
				}
				else
					reader.skipValue();
			}

			reader.endObject();
			response.close();

			// The post-increment compares the page just read, then advances: with current_page 1
			// and total_page 2, page 2 is requested and its result returned; with current_page 2
			// the transaction commits.
			if (!(has_error))
			{
				//If there are still more pages to parse, continue with next page
				if (mCurrentPage++ < mPageCount)
					return startDownloadOrUpload(getUrl() + "?" + "page=" + mCurrentPage);

				else
				{
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					mStatement.close();
				}
			}
			else
			{
				// Rolls back the rows of all pages so far; no message is set, and the method
				// returns false.
				mDatabase.endTransaction();
				mStatement.close();
			}
		}
		catch (Exception ex)
		{
			// Any failure rolls back every page written so far and closes the statement.
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();

			mStatement.close();
			setMessage(ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		return !(has_error);
	}

	/**
	 * Reads the download_data array and binds id, deal_id and user_id to mStatement by position.
	 * It then either inserts or replaces the row, or deletes it by the user and deal pair. It runs
	 * inside the open transaction, and the sync date comes from current_server_date only if that
	 * key appeared earlier in the envelope.
	 */
	private void parseData(JsonReader reader) throws Exception
	{
		reader.beginArray();

		while (reader.hasNext())
		{
			if (!(updatedLastSyncDateTime))
			{
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}

			reader.beginObject();
			boolean delete = false;
			int dealsUser_id = -1;
			int dealId = -1;

			while (reader.hasNext())
			{
				String name = reader.nextName();

				if (reader.peek() != JsonToken.NULL)
				{
					switch (name)
					{
						case JSON_ID:
							mStatement.bindLong(1, reader.nextInt());
							break;
						case JSON_DELETED_STATUS:
							// Only 1 marks a deletion; any other number means insert.
							delete = reader.nextInt() == 1;
							break;
						case JSON_DEAL_ID:
							dealId = reader.nextInt();
							mStatement.bindLong(2, dealId);
							break;
						case JSON_USER_ID:
							dealsUser_id = reader.nextInt();
							mStatement.bindLong(3, dealsUser_id);
							// The username is bound only together with a user_id, so a record
							// without user_id stores NULL in both columns.
							mStatement.bindString(4, mUsername);
							break;
						default:
							reader.skipValue();
							break;
					}
				}
				else
					reader.skipValue();
			}

			reader.endObject();

			if (!delete)
				mStatement.executeInsert();

			else
			{
				// The delete matches the user and deal ids, not online_id, so every local row for
				// that pair is removed; a missing id leaves -1 on that side.
				mDatabase.delete("deals_users", "user_online_id=? AND deal_online_id=?", new String[]{String.valueOf(dealsUser_id), String.valueOf(dealId)});
			}

			// Clearing sets every parameter to NULL, so nothing carries over from one record to
			// the next.
			mStatement.clearBindings();
			mDataCount++;
			// The count is cumulative across pages and is reported against total_data_count.
			sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading deals users");
		}

		reader.endArray();
	}
}
