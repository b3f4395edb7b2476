package com.renbedor.android.asset_tracker.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.asset_tracker.model.ManualAsset
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import org.json.JSONArray
import org.json.JSONException

/**
 * Provides read access to the manually added assets and their reports.
 */
class ManualAssetReportRepository(context: Context) {

    /**
     * Shares the single RenbedorDatabase instance's writable database, which this class never
     * closes.
     */
    val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Loads data from assets table depending on the criteria used to filter the results.
     * @param visit if given, only assets of the visit's branch are loaded
     * @param columnName column to search in
     * @param searchValue value to search for inside a column
     * @see Visit
     */
    fun getAssets(
        visit: Visit?,
        columnName: String = "asset_number", searchValue: String = ""
    ): ArrayList<ManualAsset> {
        val assets: ArrayList<ManualAsset> = arrayListOf()

        var rawQuery: String
        val valuesToPass: ArrayList<String> = arrayListOf()

        // The search value is wrapped in % so LIKE matches it anywhere in the column: "12" becomes
        // "%12%" and matches "A123". An empty value gives "%%", which matches every non-null
        // value.
        valuesToPass.add("%$searchValue%")

        // Only the search value is bound; columnName goes into the SQL text as is. For "answer",
        // each asset is joined with its answered-form rows, keeping only the row whose id equals
        // the subquery's MAX(id).
        rawQuery = if (columnName != "answer")
            "SELECT * FROM manual_assets WHERE $columnName LIKE ? "
        else {
            "SELECT * FROM manual_assets " +
                    "INNER JOIN manual_asset_answered_forms ON" +
                    " asset_system_id = system_id" +
                    " WHERE $columnName LIKE ? " +
                    " AND manual_asset_answered_forms.id = (SELECT MAX(manual_asset_answered_forms.id) " +
                    "FROM manual_asset_answered_forms WHERE asset_system_id = system_id AND " +
                    "(question = 'Status' OR question = 'status'))"
        }

        // The branch filter comes after the LIKE placeholder, so the bound values must stay in
        // that order: search pattern first, branch code second.
        if (visit != null) {
            valuesToPass.add(visit.branchCode.toString())
            rawQuery = "$rawQuery AND branch_code = ? "
        }

        val cursor = db.rawQuery(rawQuery, valuesToPass.toTypedArray())

        // With no matching rows, an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                val systemId =
                    cursor.getString(cursor.getColumnIndex2("system_id"))
                val assetNumber =
                    cursor.getString(cursor.getColumnIndex2("asset_number"))
                val assetName =
                    cursor.getString(cursor.getColumnIndex2("asset_name"))
                //parsing the asset data from the database onto the hash map
                val details: HashMap<String, String> =
                    getAssetTrackingDetails(cursor.getString(cursor.getColumnIndex2("system_id")))

                assets.add(ManualAsset(systemId, assetNumber, assetName, details))
            } while (cursor.moveToNext())
        }
        cursor.close()

        return assets
    }

    /**
     * Loads tracked asset data based on [assetSystemId] given within the parameter.
     * The form uses a hash map wherein it includes the asset's details that includes
     * the @question and its @answer.
     * @param assetSystemId unique identifier of the asset
     */
    private fun getAssetTrackingDetails(assetSystemId: String): HashMap<String, String> {
        var details: HashMap<String, String> = hashMapOf()

        // With one MAX aggregate, SQLite takes the other columns from the row holding that max.
        // Each question and form_code pair therefore yields its newest answer. Details are keyed
        // by question alone, so when two forms share a question, the row later in id order
        // overwrites the earlier one.
        val rawQuery =
            "SELECT *, MAX(id) FROM manual_asset_answered_forms " +
                    "WHERE asset_system_id = ? " +
                    " GROUP BY question,form_code ORDER BY id"
        val cursor = db.rawQuery(rawQuery, arrayOf(assetSystemId))

        if (cursor.moveToFirst()) {
            do {
                //get answer of the question from the manual_asset_answered_forms
                var answer = cursor.getString(cursor.getColumnIndex2("answer"))
                //parse the answer in cases of answer with options
                if (answer.contains("["))
                    // Answers containing "[" are parsed as a JSON array and joined with ", ", so
                    // ["Red","Blue"] becomes "Red, Blue". Text that is not a valid array is kept
                    // as it is.
                    (try {
                        JSONArray(answer)
                    } catch (e: JSONException) {
                        null
                    })?.loopString { i, value ->
                        answer = if (i != 0)
                            "$answer, $value"
                        else
                            value
                    }

                details[cursor.getString(cursor.getColumnIndex2("question"))] = answer
            } while (cursor.moveToNext())
        }
        cursor.close()

        return details
    }

    /**
     * Get the headers from the table asset_form_elements wherein the value of the field
     * required is greater than 0.
     * Note: The heading contains ASSET NAME.
     */
    fun getHeaders(): Array<String> {
        val headers: ArrayList<String> = arrayListOf()
        val rawQuery = "SELECT * FROM asset_form_elements WHERE required > 0 "

        val cursor = db.rawQuery(rawQuery, null)

        // ASSET NAME is always the first header, ahead of the questions in cursor order.
        headers.add("ASSET NAME")
        if (cursor.moveToFirst()) {
            do {
                headers.add(cursor.getString(cursor.getColumnIndex2("question")))

            } while (cursor.moveToNext())
        }
        cursor.close()

        return headers.toTypedArray()
    }

    /**
     * Generates an array of string that has no duplicates coming from the column
     * [columnName] whose values contain [text].
     * All possible values will be loaded towards @return
     * @return Array of string
     */
    fun getSearchQuery(
        visit: Visit?,
        columnName: String, text: String?
    ): Array<String?> {
        val result: ArrayList<String> = arrayListOf()
        var rawQuery = ""
        // This list holds the bound arguments, not the results.
        result.add("%$text%")

        //initializing raw query based to what column in the database is being filtered
        if (columnName != "answer")
            rawQuery = "SELECT $columnName FROM manual_assets WHERE $columnName LIKE ? "
        else {
            rawQuery = "SELECT $columnName FROM manual_assets" +
                    " INNER JOIN manual_asset_answered_forms ON" +
                    " asset_system_id = system_id" +
                    " WHERE $columnName LIKE ? " +
                    " AND manual_asset_answered_forms.id = (SELECT MAX(manual_asset_answered_forms.id) " +
                    "FROM manual_asset_answered_forms WHERE asset_system_id = system_id AND " +
                    "(question = 'Status' OR question = 'status'))"
        }

        rawQuery = if (visit != null) {
            result.add(visit.branchCode.toString())
            "$rawQuery AND branch_code = ? "
        } else {
            rawQuery
        }

        //ensuring no duplicates from the column that has been filtered
        rawQuery += " GROUP BY $columnName"

        // The GROUP BY added after the branch filter makes each distinct column value appear once.
        val cursor = db.rawQuery(rawQuery, result.toTypedArray())
        // Sized to the row count and filled in cursor order. A null column value leaves a null
        // entry, and no rows gives an empty array.
        var suggestions = arrayOfNulls<String>(cursor.count)

        if (cursor.moveToFirst()) {
            var i = 0
            do {
                // Column 0 is the only selected column, columnName.
                suggestions[i] = cursor.getString(0)
                i++
            } while (cursor.moveToNext())
        }
        cursor.close()

        return suggestions
    }
}
