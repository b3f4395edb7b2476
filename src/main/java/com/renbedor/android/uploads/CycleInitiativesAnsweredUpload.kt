/*
 * Uploads each cycle_initiatives_answered row still flagged uploaded = 0 to the sync server,
 * sending one multipart request per row with up to four JPEG attachments. The constructor runs the
 * query and, when rows exist, builds the first request from the cursor's first row, but it sends
 * nothing itself. Each response reaches onDownloadOrUploadComplete. That method flags the row
 * named by the server's system_id as uploaded, advances the shared cursor and chains the next
 * request until the cursor passes the last row. The cursor stays open across these calls, and
 * every exit path of onDownloadOrUploadComplete closes it.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncUpload
import java.io.File
import java.io.InputStream
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

class CycleInitiativesAnsweredUpload(private val mContext: Context) : SyncUpload() {

    private val mDatabase: SQLiteDatabase

    /**
     * Stays open from construction until a completion path closes it; its position marks the row
     * whose data is currently loaded into the request.
     */
    private val mCursor: Cursor

    private var prefs: SharedPreferences

    /**
     * Number of pending rows found at construction; it stays 0 when none exist, which makes
     * hasDataToUpload return false.
     */
    var mDataCount = 0

    /**
     * Rows the server has confirmed so far; it is incremented only after a successful response has
     * been saved.
     */
    var mCurrentCount = 0

    init {

        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase

        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // Only rows with uploaded = 0 are selected, so rows already flagged by saveAsUploaded are
        // not sent again.
        mCursor = mDatabase.rawQuery(" SELECT * FROM cycle_initiatives_answered WHERE uploaded =0 ", null)

        // moveToFirst positions the cursor on the first row, which uploadData reads directly; with
        // no rows the cursor is closed at once and no request data is prepared.
        if (mCursor.moveToFirst()) {
            mDataCount = mCursor.count

            uploadData()
        } else {
            mCursor.close()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-server.example/api/UploadCycleInitiativesAnswered/upload"
    }

    override fun getName(): String {
        return SyncDataType.CYCLE_INITIATIVES_ANSWERED_UPLOAD.toString()
    }

    override fun hasDataToUpload(): Boolean {
        return mDataCount > 0
    }

    /**
     * Receives the server response. A null stream ends any open transaction, closes the cursor and
     * reports success only when there was nothing to upload. The method returns false on an error
     * flag or a parse failure, true when the last row is done, and otherwise the result of
     * chaining the next request.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        if (stream == null) {

            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }

            mCursor.close()
            return !hasDataToUpload()
        } else {

            val answer = makeReadableStringData(stream)

            try {

                val json = JSONObject(answer)

                // An error reply stops the whole chain; this row and the remaining rows keep
                // uploaded = 0, so a later run selects them again.
                if (json.getBoolean("has_error")) {
                    mCursor.close()
                    setMessage(answer)
                    setMessage("Uploaded count: $mCurrentCount")
                    setMessage("Total size to upload: $mDataCount")

                    return false
                }


                // The row to flag comes from the server's echoed system_id, not from the cursor,
                // so the flag lands on whichever row the server names.
                val systemId = json.getString("system_id")

                saveAsUploaded(systemId)
                mCurrentCount++

                mCursor.moveToNext()

                // When a row still remains after advancing, the consumed stream is closed, the
                // request is rebuilt from the new row, and the next upload's result becomes this
                // call's result. Example: with 3 pending rows, the third response leaves
                // isAfterLast true and falls through to return true.
                if (!mCursor.isAfterLast) {

                    stream.close()

                    uploadData()

                    return startDownloadOrUpload(getUrl())
                }

            } catch (e: Exception) {

                // Any JSON or database exception lands here; an open transaction is ended before
                // the cursor is closed.
                if (mDatabase.inTransaction()) {
                    mDatabase.endTransaction()
                }

                mCursor.close()
                setMessage(e.message)
                e.printStackTrace()

                setMessage("Uploaded count: $mCurrentCount")
                setMessage("Total size to upload: $mDataCount")

                return false
            }

            setMessage("Uploaded count: $mCurrentCount")
            setMessage("Total size to upload: $mDataCount")

            mCursor.close()
            return true
        }
    }

    /**
     * Rebuilds the request body from the cursor's current row, so the cursor must sit on a valid
     * row before each call. The stored credentials are decrypted and sent with every row alongside
     * the row's own fields.
     */
    private fun uploadData() {
        resetData()

        addUploadData("username", AesHelper.decrypt(prefs.getString("username", null)))
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", null)))
        addUploadData("company_id", prefs.getString("company_id", null))

        addUploadData("cycle_initiative_code", mCursor.getString(mCursor.getColumnIndex2("cycle_initiative_code")))
        addUploadData("visit_number", mCursor.getString(mCursor.getColumnIndex2("visit_number")))
        addUploadData("system_id", mCursor.getString(mCursor.getColumnIndex2("system_id")))
        addUploadData("account_name", mCursor.getString(mCursor.getColumnIndex2("account_name")))
        addUploadData("account_code", mCursor.getString(mCursor.getColumnIndex2("account_code")))
        addUploadData("branch_name", mCursor.getString(mCursor.getColumnIndex2("branch_name")))
        addUploadData("branch_code", mCursor.getString(mCursor.getColumnIndex2("branch_code")))
        addUploadData("cycle_initiative_type", mCursor.getString(mCursor.getColumnIndex2("cycle_initiative_type")))

        addUploadData("communication_is_checked", mCursor.getString(mCursor.getColumnIndex2("communication_is_checked")))
        addUploadData("communication_notes", mCursor.getString(mCursor.getColumnIndex2("communication_notes")))

        var date = mCursor.getString(mCursor.getColumnIndex2("communication_date"))

        // An empty date string is replaced by the fixed value 0000-00-00 before sending;
        // implementation_date gets the same substitution below.
        if (date.isEmpty()) date = "0000-00-00"

        addUploadData("communication_date", date)

        addUploadData("implementation_is_checked", mCursor.getString(mCursor.getColumnIndex2("implementation_is_checked")))
        addUploadData("implemented_quantity_achieved", mCursor.getString(mCursor.getColumnIndex2("implemented_quantity_achieved")))
        addUploadData("implementation_notes", mCursor.getString(mCursor.getColumnIndex2("implementation_notes")))

        date = mCursor.getString(mCursor.getColumnIndex2("implementation_date"))

        if (date.isEmpty()) date = "0000-00-00"

        addUploadData("implementation_date", date)

        addUploadData("date_created", mCursor.getString(mCursor.getColumnIndex2("date_created")))
        addUploadData("date_modified", mCursor.getString(mCursor.getColumnIndex2("date_modified")))

        // Attachment base names join the row's system_id with a suffix. For example, system_id A7
        // gives A7_communicated_picture, which is looked up as A7_communicated_picture.jpg in that
        // row's own folder.
        val path = mCursor.getString(mCursor.getColumnIndex2("system_id"))
        val comSign = path + "_" + COMMUNICATED_SIGNATURE
        val comPic = path + "_" + COMMUNICATED_PICTURE
        val implSign = path + "_" + IMPLEMENTED_SIGNATURE
        val implPic = path + "_" + IMPLEMENTED_PICTURE

        val systemId = mCursor.getString(mCursor.getColumnIndex2("system_id"))!!

        val communicatedSignature = getImage(systemId, comSign)
        val communicatedPicture = getImage(systemId, comPic)
        val implementedSignature = getImage(systemId, implSign)
        val implementedPicture = getImage(systemId, implPic)

        // Each image is attached only when its file exists and is non-empty, so a row may go out
        // with anywhere from zero to four files. The part name is the suffix constant, and the
        // file name adds .jpg to the base name.
        if (communicatedSignature.exists() && communicatedSignature.length() > 0) {

            val rbody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), communicatedSignature)

            addUploadData(COMMUNICATED_SIGNATURE, "$comSign.jpg", rbody)
        }

        if (communicatedPicture.exists() && communicatedPicture.length() > 0) {

            val rbody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), communicatedPicture)

            addUploadData(COMMUNICATED_PICTURE, "$comPic.jpg", rbody)
        }

        if (implementedSignature.exists() && implementedSignature.length() > 0) {

            val rbody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), implementedSignature)

            addUploadData(IMPLEMENTED_SIGNATURE, "$implSign.jpg", rbody)
        }

        if (implementedPicture.exists() && implementedPicture.length() > 0) {

            val rbody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), implementedPicture)

            addUploadData(IMPLEMENTED_PICTURE, "$implPic.jpg", rbody)
        }

        // Reports progress as confirmed-so-far over the total, so while the first row is being
        // sent it shows 0 of mDataCount.
        sendProgressUpdateBroadcast(mContext, mCurrentCount, mDataCount, "Uploading answered cycle initiatives")

    }

    /**
     * Relative path: RenbedorAndroid/.contents/.cycle_initiatives/<systemId>/<fileName>.jpg.
     */
    private fun getImage(systemId: String, fileName: String): File {
        return StorageUtils()
                .renbedorDir(mContext, "RenbedorAndroid${File.separator}.contents${File.separator}.cycle_initiatives${File.separator}$systemId", "$fileName.jpg")
    }

    /**
     * Sets uploaded = 1 on the rows whose system_id matches; a value that matches no row changes
     * nothing, and no error is raised.
     */
    private fun saveAsUploaded(systemId: String) {

        val values = ContentValues()
        values.put("uploaded", 1)
        mDatabase.update("cycle_initiatives_answered", values, "system_id =? ", arrayOf(systemId))
    }

    companion object {

        /**
         * Each constant serves both as a multipart part name and as the file-name suffix that
         * getImage looks up.
         */
        private const val COMMUNICATED_SIGNATURE = "communicated_signature"
        private const val COMMUNICATED_PICTURE = "communicated_picture"
        private const val IMPLEMENTED_SIGNATURE = "implemented_signature"
        private const val IMPLEMENTED_PICTURE = "implemented_picture"
    }
}
