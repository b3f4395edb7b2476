package com.renbedor.android.asset_tracker.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.asset_tracker.getAnswer
import com.renbedor.android.asset_tracker.model.AssetForm
import com.renbedor.android.asset_tracker.model.AssetFormElement
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

/**
 * Provides access to the manual asset tracking tables.
 */
class ManualAssetTrackingRepository(context: Context) {

    /**
     * Shares the single RenbedorDatabase instance's writable database, so transactions begun here
     * cover every user of that connection.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Loads forms from asset_forms table.
     * @param type used to get elements depending on their assigned number
     * @param assetSystemId identifier of the asset whose previous answers are loaded
     * @see getElements
     */
    fun getForms(type: Int, assetSystemId: String?): ArrayList<AssetForm> {
        val forms: ArrayList<AssetForm> = arrayListOf()

        val rawQuery = "SELECT * FROM asset_forms"
        val cursor = db.rawQuery(rawQuery, null)

        if (cursor.moveToFirst()) {
            do {
                val formCode = cursor.getString(cursor.getColumnIndex2("form_code"))
                //getting elements based on their required number
                val assetElements = getElements(formCode, type, assetSystemId)

                // Forms with no elements for this type are left out, so every returned form has at
                // least one element.
                if (assetElements.isNotEmpty()) {
                    val assetForm = AssetForm(
                        cursor.getInt(cursor.getColumnIndex2("id")),
                        cursor.getString(cursor.getColumnIndex2("form_code")),
                        cursor.getString(cursor.getColumnIndex2("form_name")),
                        assetElements
                    )

                    forms.add(assetForm)
                }

            } while (cursor.moveToNext())
        }
        cursor.close()

        return forms
    }

    /**
     * Loads elements from asset_form_elements wherein the required number is [type] or 3.
     * @param type tracking element
     * @see getForms
     */
    fun getElements(
        formCode: String,
        type: Int,
        assetSystemId: String?
    ): ArrayList<AssetFormElement> {
        val elements: ArrayList<AssetFormElement> = arrayListOf()

        val rawQuery =
            "SELECT * FROM asset_form_elements WHERE form_code = ? " +
                    " AND required IN (?,?)"
        // Elements with required 3 are loaded for every type. For example, type 1 loads elements
        // whose required is 1 or 3.
        val cursor = db.rawQuery(rawQuery, arrayOf(formCode, type.toString(), "3"))

        if (cursor.moveToFirst()) {
            do {
                // Each element is prefilled with the newest saved answer for its question. A null
                // assetSystemId gives "".
                val assetElement = AssetFormElement(
                    cursor.getInt(cursor.getColumnIndex2("id")),
                    cursor.getString(cursor.getColumnIndex2("form_code")),
                    cursor.getInt(cursor.getColumnIndex2("type")),
                    cursor.getString(cursor.getColumnIndex2("question")),
                    getAnswer(assetSystemId, formCode, cursor.getString(cursor.getColumnIndex2("question"))),
                    cursor.getString(cursor.getColumnIndex2("choices"))
                )
                elements.add(assetElement)

            } while (cursor.moveToNext())
        }
        cursor.close()

        return elements
    }

    /**
     * Retrieves the latest answer for the asset.
     * @param assetSystemId unique identifier for a certain asset
     * @param formCode identifier for a group of questions
     * @param question question text on the form
     * @return most recent answer
     */
    private fun getAnswer(assetSystemId: String?, formCode: String, question: String): String {
        // With no asset id there is nothing to look up, so no query runs.
        if (assetSystemId == null) {
            return ""
        } else {
            // SQLite takes answer from the row with the highest id. An aggregate with no GROUP BY
            // still returns one row when nothing matches; its answer is then null, which becomes
            // "".
            val rawQuery =
                "SELECT MAX(id), answer FROM manual_asset_answered_forms" +
                        " WHERE asset_system_id = ? " +
                        " AND question = ? " +
                        " AND form_code = ? "
            val cursor = db.rawQuery(rawQuery, arrayOf(assetSystemId, question, formCode))
            var answer: String? = ""

            if (cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex2("answer"))
            }
            cursor.close()

            return answer ?: ""
        }
    }

    /**
     * Adds new asset to the table manual_assets
     * @param assetSystemId unique identifier for a certain asset
     * @param assetNumber unique code assigned for an asset
     * @param assetName of an asset
     * @param visit information for a certain visit
     * @see Visit
     */
    fun saveAsset(assetSystemId: String, assetNumber: String, assetName: String, visit: Visit): Boolean {
        var isDone: Boolean

        val contentValues = ContentValues().apply {
            put("system_id", assetSystemId)
            put("asset_number", assetNumber)
            put("asset_name", assetName)
            put("branch_code", visit.branchCode)
            put("branch_name", visit.branchName)
            put("account_code", visit.accountCode)
            put("account_name", visit.accountName)
            put("date_created", DateTimeUtils.getDateTime())
        }

        // insert returns -1 when the row could not be written.
        isDone = db.insert("manual_assets", null, contentValues).toInt() != -1

        return isDone
    }

    /**
     * Stores the details of the asset tracking.
     * @param assetSystemId unique identifier for a certain asset
     * @param assetTrackingId identifier of the tracking entry
     * @param assetNumber unique code assigned for an asset
     * @param assetName of an asset
     * @param visit of the user to a certain branch
     * @param latitude geographical information
     * @param longitude geographical information
     */
    fun saveAssetReport(
        assetSystemId: String,
        assetTrackingId: String,
        assetNumber: String,
        assetName: String,
        visit: Visit,
        latitude: Double,
        longitude: Double
    ): Boolean {
        var isDone: Boolean

        val contentValues = ContentValues().apply {
            put("tracking_system_id", assetTrackingId)
            put("asset_system_id", assetSystemId)
            put("asset_number", assetNumber)
            put("asset_name", assetName)
            put("branch_code", visit.branchCode)
            put("branch_name", visit.branchName)
            put("account_code", visit.accountCode)
            put("account_name", visit.accountName)
            put("visit_number", visit.id)
            put("longitude", longitude)
            put("latitude", latitude)
            put("datetime_created", DateTimeUtils.getDateTime())
        }

        isDone = db.insert("manual_asset_tracking", null, contentValues).toInt() != -1

        return isDone
    }

    /**
     * Saves the elements used for asset report inside the database.
     * Forms without a layout are skipped; stops at the first failed insert.
     * @param assetNumber unique code of an asset
     * @param autoGeneratedId identifier of the tracking entry
     * @param assetSystemId unique identifier of an asset
     * @param forms which contains the elements being used for the asset report
     * @see saveImageDetails
     * @see AssetForm
     * @see AssetFormElement
     */
    fun saveElements(
        assetNumber: String,
        autoGeneratedId: String,
        assetSystemId: String,
        forms: ArrayList<AssetForm>
    ): Boolean {
        var contentValues = ContentValues()

        for (assetForm in forms) {
            // Forms whose formLayout is null are skipped through continue and contribute no rows.
            for (assetElement in assetForm.formLayout?.formElements ?: continue) {
                // One ContentValues is reused for every row; clearing it keeps keys from the
                // previous element out of this insert.
                contentValues.clear()

                contentValues.apply {
                    put("tracking_system_id", autoGeneratedId)
                    put("asset_system_id", assetSystemId)
                    put("asset_number", assetNumber)
                    put("form_code", assetForm.formCode)
                    put("question", assetElement.element?.question)
                    // Called on the element, so this is the imported getAnswer extension, not this
                    // class's private getAnswer(String?, String, String).
                    put("answer", assetElement.getAnswer())
                }

                // Returning at the first failure leaves earlier rows from this call in place
                // unless the surrounding transaction is ended without setTransactionSuccessful.
                if (db.insert("manual_asset_answered_forms", null, contentValues) == -1L) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Stores the image inside the image table based on their assigned id.
     * @param assetSystemId unique identifier of an asset
     * @param transactionSystemId identifier of the tracking entry
     * @param fileName name of the image file
     * @param signature whether the image is a signature
     */
    fun saveImageDetails(
        assetSystemId: String,
        transactionSystemId: String,
        fileName: String,
        signature: Boolean
    ): Boolean {
        var isDone: Boolean

        val contentValues = ContentValues().apply {
            put("asset_system_id", assetSystemId)
            put("tracking_system_id", transactionSystemId)
            put("image_name", fileName)
            put("date", DateTimeUtils.getDateTime())
            // The Boolean is stored as 1 or 0.
            put("signature", signature)
        }

        isDone = db.insert("manual_asset_tracking_images", null, contentValues) != -1L

        return isDone
    }

    /**
     * Pair with setTransactionSuccessful to commit, or with endTransaction alone to roll back.
     */
    fun beginTransaction() {
        db.beginTransaction()
    }

    /**
     * Marks success and ends the transaction right away, so the work is committed here.
     */
    fun setTransactionSuccessful() {
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Skips endTransaction when no transaction is open, so calling it after
     * setTransactionSuccessful does nothing. Called before it, it rolls back.
     */
    fun endTransaction() {
        if (db.inTransaction())
            db.endTransaction()
    }
}
