/*
 * Uploads the rows of products_carried_per_transaction one at a time, each with the decrypted
 * login and company id. The cursor is queried once over the whole table, with its rowid aliased as
 * upload_row_id. The init block builds the first payload, and each successful reply deletes the
 * row just sent, advances the cursor and starts the next request. The hasFailed flag and the
 * cursor are shared by setUploadData, onDownloadOrUploadComplete and hasDataToUpload, and a
 * failure in any step stops the chain with false.
 */
package com.renbedor.android.uploads

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload
import java.io.InputStream
import org.json.JSONObject

class CarriedProductsTransactionUpload(val context: Context) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Every row is read, with no filter, and the rowid alias lets the delete target exactly the
     * row that was sent.
     */
    private var cursor: Cursor = database.rawQuery(" SELECT rowid AS upload_row_id, * FROM products_carried_per_transaction" , null)
    private var dataCount: Int = 0
    private var currentCount: Int = 0
    /**
     * Set only when a payload cannot be built. It makes hasDataToUpload return false and stops the
     * chain.
     */
    private var hasFailed: Boolean = false

    init {
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    private fun setUploadData() {
        try {
            val uploadObject = JSONObject()
            val transaction: Cursor = cursor

            uploadObject.put("branch_code", transaction.getString(transaction.getColumnIndex2("branch_code")))
            uploadObject.put("product_code", transaction.getString(transaction.getColumnIndex2("product_code")))
            // All three values are sent as strings, including carried.
            uploadObject.put("carried", transaction.getString(transaction.getColumnIndex2("carried")))

            // Progress Details
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, getName())

            resetData()
            addUploadData("username", AesHelper.decrypt(preference.getString("username", "")))
            addUploadData("password", AesHelper.decrypt(preference.getString("password", null)))
            addUploadData("company_id", preference.getString("company_id", ""))
            addUploadData(CARRIED_PRODUCTS_TRANSACTION, uploadObject.toString())

        } catch (e: Exception) {
            // On failure the error message is kept through setMessage and the cursor is closed.
            // onDownloadOrUploadComplete checks hasFailed rather than the cursor.
            e.printStackTrace()
            hasFailed = true
            setMessage(e.message)
            cursor.close()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadCarriedProductsTransaction/upload"
    }

    override fun getName(): String {
        return SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD.toString()
    }

    /**
     * A null stream closes the cursor and returns true only when nothing failed and the query
     * found no rows. Error replies and exceptions log the reply and the counters, close the cursor
     * and return false.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            cursor.close()
            return !hasFailed && !hasDataToUpload()
        }

        val data = makeReadableStringData(inputStream)
        try {
            val jsonObject = JSONObject(data)
            if (jsonObject.getBoolean("has_error")) {
                setMessage(data)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            } else {
                // Each successful reply deletes only the row just sent. The cursor then
                // continues over its already-queried result.
                deleteCarriedProductsTransaction()
            }

            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setUploadData()
                // True when setUploadData, just above, could not build the next row's payload.
                if (hasFailed) return false
                return startDownloadOrUpload(getUrl())
            }
        } catch (e: Exception) {
            setMessage(e.message)
            setMessage(data)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true

    }

    override fun hasDataToUpload(): Boolean {
        // count is the size of the original query, not of the table after deletions.
        return !hasFailed && cursor.count > 0
    }

    /**
     * Removes only the row the cursor is currently on, matched by its rowid.
     */
    private fun deleteCarriedProductsTransaction(){
        database.delete("products_carried_per_transaction", "rowid = ?", arrayOf(cursor.getLong(cursor.getColumnIndex2("upload_row_id")).toString()))
    }

    companion object{
        /**
         * Public key under which each row's JSON is sent.
         */
        const val CARRIED_PRODUCTS_TRANSACTION: String = "carried_products_transaction"
    }

}
