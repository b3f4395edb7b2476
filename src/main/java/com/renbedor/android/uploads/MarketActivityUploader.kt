/*
 * Uploads each row of market_activity_saves with upload = 0, one HTTP request per row, and marks a
 * row with upload = 1 once the server answers without an error. The constructor opens one cursor
 * over the pending rows and, if there are any, builds the form fields for the first row.
 * onDownloadOrUploadComplete handles each response: it flags a row, moves the cursor on and starts
 * the next request, so the chain runs one row at a time. The cursor is the shared state between
 * these steps and stays open until the chain ends.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.renbedor.android.R
import com.renbedor.android.kotlin_extention.getStringOrEmpty
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload

import java.io.InputStream

import org.json.JSONObject

class MarketActivityUploader(private val mContext: Context) : SyncUpload() {
    /**
     * Positioned on the row being uploaded; setupUploadData reads it and the completion handler
     * advances it, so nothing else may move it.
     */
    private var mCursor: Cursor? = null
    private val mDatabase: SQLiteDatabase
    private val mUsername: String?
    private val mPassword: String?
    private val mCompanyId: String?
    private var mDataCount = 0
    /**
     * Incremented after use in setupUploadData, so with 3 rows the constructor broadcasts 0/3 from
     * setupUploadData and then 1/3 from its own call.
     */
    private var mCurrentCount = 0

    init {
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mUsername = AesHelper.decrypt(preferences.getString("username", null))
        mPassword = AesHelper.decrypt(preferences.getString("password", null))
        mCompanyId = preferences.getString("company_id", null)
        // Rows already set to upload = 1 are left out, so a row that failed stays pending for the
        // next run.
        mCursor = mDatabase.rawQuery(
            "SELECT * FROM market_activity_saves WHERE upload = 0 ", null
        )
        // On an empty result no fields are set, both counters stay 0 and hasDataToUpload reports
        // false.
        if (mCursor!!.moveToFirst()) {
            mDataCount = mCursor!!.count
            setupUploadData()
            sendProgressUpdateBroadcast(
                mContext,
                mCurrentCount,
                mDataCount,
                "Uploading Market Activity"
            )
        }
    }

    /**
     * A null stream counts as success only when the query found no rows; with pending rows it
     * reports failure.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            mCursor!!.close()
            return !hasDataToUpload()
        }
        val response = makeReadableStringData(stream)
        Log.v("APIResponseFDC", "ResponseMarket: $response")
        try {
            val jsonObject = JSONObject(response)
            // A server-side error stops the chain and returns false; the current row and every
            // later row keep upload = 0.
            if (jsonObject.getBoolean("has_error")) {
                setMessage(response)
                setMessage(
                    String.format(
                        mContext.getString(R.string.total_size),
                        mCurrentCount,
                        mDataCount
                    )
                )
                mCursor!!.close()
                return false
            }
            val values = ContentValues()
            values.put("upload", 1)
            // The row updated is the one whose id equals the response's key, not the cursor's row;
            // a key that matches no id changes nothing, and the chain still moves on.
            mDatabase.update(
                "market_activity_saves",
                values,
                "id = ? ",
                arrayOf(jsonObject.getString("key"))
            )
            // If this step leaves the cursor after the last row, control falls through to the
            // summary below and returns true.
            mCursor!!.moveToNext()
            if (!mCursor!!.isAfterLast) {
                setupUploadData()
                // The result of the next request becomes this call's result, so a failure in any
                // later row makes the whole chain report false.
                return startDownloadOrUpload(url)
            }
        } catch (e: Exception) {
            // A response that is not JSON, or lacks has_error or key, ends the chain here with
            // false.
            setMessage(response)
            setMessage(e.message)
            e.printStackTrace()
            setMessage(
                String.format(
                    mContext.getString(R.string.total_size),
                    mCurrentCount,
                    mDataCount
                )
            )
            mCursor!!.close()
            return false
        }
        // Reached only after the last row has been acknowledged.
        setMessage(
            String.format(
                mContext.getString(R.string.total_size),
                mCurrentCount,
                mDataCount
            )
        )
        mCursor!!.close()
        return true
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadFieldDataCapture/marketActivityUpload/"
    }

    override fun getName(): String {
        return SyncDataType.MARKET_ACTIVITY_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        // Counts every row the query returned, not only those still waiting, so it stays the same
        // while the chain runs.
        return mCursor!!.count > 0
    }

    /**
     * Called with the cursor on a valid row; it builds the whole field set for that one row.
     */
    private fun setupUploadData() {
        resetData()
        addUploadData("username", mUsername)
        addUploadData("password", mPassword)
        addUploadData("company_id", mCompanyId)
        addUploadData(
            "fdc_id",
            mCursor!!.getString(
                mCursor!!.getColumnIndex(
                    "fdc_id"
                )
            )
        )
        addUploadData(
            "market_activity_id",
            mCursor!!.getString(
                mCursor!!.getColumnIndex(
                    "market_activity_id"
                )
            )
        )
        addUploadData(
            "market_activity_name",
            mCursor!!.getString(
                mCursor!!.getColumnIndex(
                    "market_activity_name"
                )
            )
        )
        // The local id goes up as offline_id.
        addUploadData(
            "offline_id",
            mCursor!!.getString(
                mCursor!!.getColumnIndex(
                    "id"
                )
            )
        )
        // These three columns are read with getStringOrEmpty, while the columns above use
        // getColumnIndex and getString.
        addUploadData("market_activity_category", mCursor!!.getStringOrEmpty("market_activity_category"))
        addUploadData("market_activity_type", mCursor!!.getStringOrEmpty("market_activity_type"))
        addUploadData("market_activity_brand", mCursor!!.getStringOrEmpty("market_activity_brand"))
        // Passes the count before incrementing it, so the first row reports 0 of N.
        sendProgressUpdateBroadcast(
            mContext,
            mCurrentCount++,
            mDataCount,
            "Uploading Market Activity"
        )
    }
}
