/*
 * Downloads deal reward records page by page as streamed JSON and writes them into the local
 * deals_rewards table. The constructor fills the request parameters from stored credentials and
 * the last sync time, and compiles one insert statement that is reused for every record.
 * onDownloadOrUploadComplete reads each page's envelope, hands download_data to parseData, and
 * requests the next page while pages remain. One database transaction is opened on page 1 and kept
 * open across pages. It is committed only after the last page and rolled back on a server error, a
 * null response or an exception.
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

public class DealsRewardsDownload extends SyncDownload
{
	private Context mContext;
	private SQLiteDatabase mDatabase;
	/**
	 * Holds current_server_date from the envelope; parseData passes it to setSyncDate at the first
	 * record it writes.
	 */
	private String mLastSyncDateTime;

	//JSON constants
	private static final String JSON_HAS_ERROR = "has_error";
	private static final String JSON_MESSAGE = "message";
	private static final String JSON_SERVER_DATE = "current_server_date";
	private static final String JSON_DATA = "download_data";
	private static final String JSON_CURRENT_PAGE = "current_page";
	private static final String JSON_TOTAL_PAGE = "total_page";
	private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
	private static final String JSON_DEALS_REWARD = "DealGet";
	private static final String JSON_QUANTITY = "quantity";
	private static final String JSON_ITEM_CODE = "material_code";
	private static final String JSON_ITEM_NAME = "material_name";
	private static final String JSON_DEALS_CODE = "deals_code";
	private static final String JSON_REWARD_GROUP = "deal_id";
	private static final String JSON_LOGICAL_OPERATOR = "get";
	private static final String JSON_REWARD_TYPE = "details";
	private static final String JSON_UOM = "uom";
	private static final String JSON_COMPANY_ID = "company_id";
	private static final String JSON_DELETED_STATUS = "deleted_status";
	private static final String JSON_ID = "id";

	/**
	 * Paging and progress state kept across pages of one instance: mCurrentPage starts at 1 so the
	 * first response opens the transaction, and mDataCount counts every record, inserted or
	 * deleted, over all pages.
	 */
	private int mPageCount = 0;
	private int mCurrentPage = 1;
	private int mTotalDataCount = 0;
	private int mDataCount = 0;

    /**
     * Makes setSyncDate take the server date only once, at the first record of the first page that
     * has any records.
     */
    private boolean updatedLastSyncDateTime = false;

	private static final String INSERT_SQL = "INSERT OR REPLACE INTO deals_rewards(online_id,deal_code,reward_code,reward_name,quantity,uom,reward_group,operator,reward_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Compiled once in the constructor and reused for every record on every page; its bindings are
	 * cleared after each record.
	 */
	private final SQLiteStatement mStatement;

	public DealsRewardsDownload(Context context)
	{
		mContext = context;
		mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
		// Used twice: as the initial sync date and as the last_download_date_time request
		// parameter.
		String lastKnownSyncDate = getLastSyncTime(mContext);

		setSyncDate(lastKnownSyncDate);

		//Get user details from shared preferences
		final SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		// The stored username and password are decrypted before being sent, while company_id is
		// sent as stored.
		setParam("user_name", AesHelper.decrypt(pref.getString("username", null)));
		setParam("password", AesHelper.decrypt(pref.getString("password", null)));
		setParam("company_id", pref.getString("company_id", null));
		setParam("last_download_date_time", lastKnownSyncDate);

		mStatement = mDatabase.compileStatement(INSERT_SQL);
	}

	@Override
	public String getUrl()
	{
		return "https://api.salesync.example/api/DownloadDeals/downloadDealsRewards";
	}

	@Override
	public String getName()
	{
		return SyncDataType.DEALS_REWARDS.toString();
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream response)
	{
		//Check if JSON data was downloaded and received
		if (response == null)
		{
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();

			return false;
		}

		// Only page 1 begins the transaction; later pages write into the same one, so rows from
		// all pages commit together or not at all.
		if (mCurrentPage == 1)
			mDatabase.beginTransaction();

		boolean has_error = false;
		String serverMessage = null;

		try
		{
			JsonReader reader = new JsonReader(new InputStreamReader(response, "UTF-8"));
			reader.beginObject();

			while (reader.hasNext())
			{
				String name = reader.nextName();

				// Once has_error is read as true, every later key other than message is skipped,
				// including download_data. Keys that came before it were already applied.
				if (has_error && !JSON_MESSAGE.equals(name))
				{
					reader.skipValue();
					continue;
				}

				// A JSON null value is skipped, so the field keeps whatever value it had before.
				if (reader.peek() != JsonToken.NULL)
				{
					switch (name)
					{
						case JSON_HAS_ERROR:
							has_error = reader.nextBoolean();
							break;
						case JSON_MESSAGE:
							serverMessage = reader.nextString();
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
			reader.close();
			response.close();

			// The post-increment compares the page just read, then advances: with current_page 2
			// and total_page 3, 2 < 3, so page 3 is requested, its result is returned and the
			// transaction stays open; with current_page 3 everything commits. A missing total_page
			// leaves 0, so a single page commits at once.
			if (!(has_error))
			{
				//If there are still more pages to parse, continue with next page
				if (mCurrentPage++ < mPageCount)
					return startDownloadOrUpload(getUrl() + "?" + "page=" + mCurrentPage);

				else
				{
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
				}
			}
			else
			{
				// Ending without marking success rolls back the rows of every page so far, and the
				// server's message is passed to setMessage.
				mDatabase.endTransaction();
				setMessage(serverMessage);
			}
		}
		catch (Exception ex)
		{
			// Any parse or SQL failure, including a non-numeric details value, rolls back all
			// pages written so far.
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();

			setMessage(ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		return !(has_error);
	}

	/**
	 * Reads the download_data array, binds each record's fields to mStatement by position, then
	 * either inserts or replaces the row, or deletes it by online_id. It runs inside the open
	 * transaction. setSyncDate gets the server date only if current_server_date came before
	 * download_data in the envelope; otherwise the value is still null at the first record.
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
			// Stays -1 when a record has no id, and the delete then matches online_id -1.
			int dealsReward_id = -1;

			while (reader.hasNext())
			{
				String name = reader.nextName();

				if (reader.peek() != JsonToken.NULL)
				{
					switch (name)
					{
						case JSON_ID:
							dealsReward_id = reader.nextInt();
							mStatement.bindLong(1, dealsReward_id);
							break;
						case JSON_DELETED_STATUS:
							// Only 1 marks a deletion; 0 or any other number means insert.
							delete = reader.nextInt() == 1;
							break;
						case JSON_DEALS_CODE:
							mStatement.bindString(2, reader.nextString());
							break;
						case JSON_ITEM_CODE:
							mStatement.bindString(3, reader.nextString());
							break;
						case JSON_ITEM_NAME:
							mStatement.bindString(4, reader.nextString());
							break;
						case JSON_QUANTITY:
							mStatement.bindLong(5, reader.nextInt());
							break;
						case JSON_UOM:
							mStatement.bindString(6, reader.nextString());
							break;
						case JSON_REWARD_GROUP:
							mStatement.bindLong(7, reader.nextInt());
							break;
						case JSON_LOGICAL_OPERATOR:
							mStatement.bindString(8, reader.nextString());
							break;
						case JSON_REWARD_TYPE:
							String rewardType = reader.nextString();
							// An empty details string is stored as 0 and "3" as 3; a non-numeric
							// string throws and rolls back everything written so far.
							mStatement.bindLong(9, rewardType.equals("") ? 0 : Integer.parseInt(rewardType));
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

			// With INSERT OR REPLACE, a record whose key conflicts with an existing row replaces
			// it instead of adding a duplicate.
			if (!delete)
				mStatement.executeInsert();

			else
			{
				mDatabase.delete("deals_rewards", "online_id=?", new String[]{String.valueOf(dealsReward_id)});
			}

			// Clearing sets every parameter to NULL, so a field missing from the next record is
			// stored as NULL instead of carrying over.
			mStatement.clearBindings();
			mDataCount++;
			// The count is cumulative across pages: after 100 records on page 1 and 20 on page 2,
			// it reports 120 of total_data_count.
			sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading deals rewards");
		}

		reader.endArray();
	}
}
