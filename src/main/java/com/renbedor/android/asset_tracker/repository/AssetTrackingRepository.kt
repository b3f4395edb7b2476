/*
 * Reads and writes asset-tracking records in the app's local SQLite database for field visits.
 * Asset lists come from assets joined with asset_assignment, and each row is filled out with
 * further queries for account name, address, assignment time and whether the asset was tracked
 * today. Forms for an asset are built from form to elements to any saved answer. Saving writes one
 * report row and one answer row per question, all under the same system_generated_id. getForms,
 * getTrackedAsset and deleteData later find those rows again by that id.
 */
package com.renbedor.android.asset_tracker.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.getAnswer
import com.renbedor.android.asset_tracker.model.Asset
import com.renbedor.android.asset_tracker.model.AssetForm
import com.renbedor.android.asset_tracker.model.AssetFormElement
import com.renbedor.android.asset_tracker.model.AssetTrackedData
import com.renbedor.android.databinding.ElementAssetFormElementBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils

/**
 * Each method opens its own cursors and closes them before returning, so an instance holds no
 * query state between calls.
 */
class AssetTrackingRepository(context: Context) {
    /**
     * Taken once at construction from RenbedorDatabase and shared by every query, insert and
     * delete below.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns active assets, meaning inactive = '0'. With a visit they are limited to that visit's
     * branch and account; without one they cover every branch listed in the branches table. Each
     * row costs four more lookups: today's tracking status, account name, address and the
     * assignment's created value. A list of 50 assets therefore runs 1 + 200 queries. The result
     * is empty, not null, when nothing matches.
     */
    fun getBranchAssets(visit: Visit?): ArrayList<Asset> {
        val arrayList = ArrayList<Asset>()
        val query: String
        val rawQuery: Cursor?

        if (visit != null) {
            query = "SELECT * FROM assets " +
                    "JOIN asset_assignment " +
                    "ON assets.asset_number = asset_assignment.asset_number " +
                    "WHERE branch_code = ? " +
                    " AND account_code = ? " +
                    " AND inactive = '0'"

            rawQuery = db.rawQuery(
                query, arrayOf(
                    visit.branchCode,
                    visit.accountCode
                )
            )
        } else {
            // With no visit to filter on, the subquery keeps only assignments whose branch_code
            // exists in branches.
            query = "SELECT * FROM assets " +
                    "JOIN asset_assignment " +
                    "ON assets.asset_number = asset_assignment.asset_number " +
                    "WHERE branch_code IN (SELECT code FROM branches) " +
                    "AND inactive = '0'"

            rawQuery = db.rawQuery(query, null)
        }

        // Returns false on an empty result, so the do-while body never runs and an empty list is
        // returned.
        if (rawQuery.moveToFirst()) {
            do {
                // Read before the Asset is built so that the id and the uploaded flag of any
                // report made today fill the last two constructor arguments.
                val trackedToday = checkIfTrackedToday(rawQuery.getString(rawQuery.getColumnIndex2("asset_number")))
                arrayList.add(
                    Asset(
                        rawQuery.getInt(rawQuery.getColumnIndex2("id")),
                        rawQuery.getString(rawQuery.getColumnIndex2("asset_number")),
                        rawQuery.getString(rawQuery.getColumnIndex2("asset_name")),
                        rawQuery.getString(rawQuery.getColumnIndex2("asset_group")),
                        getAccountName(if (rawQuery.isNull(rawQuery.getColumnIndex2("account_code"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("account_code")), rawQuery.getString(rawQuery.getColumnIndex2("asset_number"))),
                        rawQuery.getString(rawQuery.getColumnIndex2("date_acquired")),
                        rawQuery.getString(rawQuery.getColumnIndex2("date_commission")),
                        getAddress(if (rawQuery.isNull(rawQuery.getColumnIndex2("account_code"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("account_code"))),
                        getAssetAssignmentColumn("created", rawQuery.getString(rawQuery.getColumnIndex2("asset_number"))),
                        trackedToday.first,
                        trackedToday.second
                    )
                )
            } while (rawQuery.moveToNext())
        }

        rawQuery.close()
        return arrayList
    }

    /**
     * Resolves an account to a printable address in two steps: account to a branch's
     * location_code, then location to its three address lines. Returns "N/A" when nothing useful
     * is found.
     */
    fun getAddress(accountCode: String): String {
        var itemAddress = ""
        var query = "SELECT location_code FROM  branches WHERE client_account_code =?"
        var rawQuery = db.rawQuery(query, arrayOf(accountCode))
        // Only the first branch row for the account is used, even if the account has several
        // branches.
        var locationCode = if (rawQuery.moveToFirst()) rawQuery.getString(rawQuery.getColumnIndex2("location_code")) else ""

        rawQuery.close()

        query =
            "SELECT address_1, address_2, address_3 FROM locations WHERE location_code =?"

        rawQuery = db.rawQuery(query, arrayOf(locationCode))

        if (rawQuery.moveToFirst()) {
            val address1 = if (rawQuery.isNull(rawQuery.getColumnIndex2("address_1"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("address_1"))
            val address2 = if (rawQuery.isNull(rawQuery.getColumnIndex2("address_2"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("address_2"))
            val address3 = if (rawQuery.isNull(rawQuery.getColumnIndex2("address_3"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("address_3"))
            // Null parts become empty strings before joining. For example, "12 Main St", null,
            // null gives "12 Main St  " with trailing spaces, while three nulls give "  ".
            itemAddress = "$address1 $address2 $address3"

        }

        rawQuery.close()

        // Catches the all-spaces result from three empty parts as well as a missing location row,
        // so both cases return "N/A".
        if (itemAddress.isEmpty() || itemAddress.isBlank()) {
            itemAddress = "N/A"
        }

        return itemAddress
    }

    /**
     * Returns the created value from the first assignment row for the asset, or an empty string
     * when there is none. The only callers pass "created".
     */
    private fun getAssetAssignmentColumn(column: String, assetNumber: String): String {

        val query = "SELECT $column FROM asset_assignment WHERE asset_number =?"
        val rawQuery = db.rawQuery(query, arrayOf(assetNumber))
        val value = if (rawQuery.moveToFirst()) rawQuery.getString(rawQuery.getColumnIndex2("created")) else ""

        rawQuery.close()
        return value
    }

    /**
     * When accountCode is empty, the method finds the asset's account_code in asset_assignment. It
     * then calls itself with that code and an empty asset number, which takes the client_accounts
     * branch. A missing assignment row or a null account_code yields an empty name.
     */
    fun getAccountName(accountCode: String, assetNumber: String): String {
        val name: String
        val query: String
        val rawQuery: Cursor?

        if (accountCode.isEmpty()) {
            // No account code on the row: look it up from the asset assignment, then resolve its name
            query = "SELECT account_code FROM asset_assignment WHERE asset_number =?"
            rawQuery = db.rawQuery(query, arrayOf(assetNumber))
            name = if (rawQuery.moveToFirst() && !rawQuery.isNull(rawQuery.getColumnIndex2("account_code")))
                getAccountName(rawQuery.getString(rawQuery.getColumnIndex2("account_code")), "")
            else ""
        } else {
            query = "SELECT name FROM client_accounts WHERE code =?"
            rawQuery = db.rawQuery(query, arrayOf(accountCode))
            name = if (rawQuery.moveToFirst()) rawQuery.getString(rawQuery.getColumnIndex2("name")) else ""
        }

        rawQuery.close()
        return name
    }

    /**
     * Returns every reason in query order. The array is sized from the cursor count, so each slot
     * is filled once, and an empty table gives an empty array.
     */
    fun getReasons(): Array<String?> {
        val con: Cursor = db.rawQuery("SELECT * FROM asset_nfc_reasons", null)
        val data = arrayOfNulls<String>(con.count)
        var x = 0

        while (con.moveToNext()) {
            data[x] = con.getString(con.getColumnIndex2("reason"))
            x++
        }

        con.close()

        return data
    }

    /**
     * Looks for a report on this asset whose transaction_date falls on the date
     * DateTimeUtils.getDate() returns. It returns that report's system_generated_id and whether
     * its uploaded column equals 1, or (null, false) when there is none.
     */
    private fun checkIfTrackedToday(assetNumber: String): Pair<String?, Boolean> {
        val query =
            "SELECT * FROM asset_tracking_reports " +
                    "WHERE asset_number = ? " +
                    " AND DATE(transaction_date) = ? "

        val rawQuery = db.rawQuery(query, arrayOf(assetNumber, DateTimeUtils.getDate()))

        val trackedToday = if (rawQuery.moveToFirst()) {
            // Only the first matching report counts if the asset was tracked more than once on
            // that date.
            Pair(rawQuery.getString(rawQuery.getColumnIndex2("system_generated_id")), rawQuery.getInt(rawQuery.getColumnIndex2("uploaded")) == 1)
        } else Pair(null, false)

        rawQuery.close()
        return trackedToday
    }

    /**
     * Same lookup and enrichment as getBranchAssets, narrowed to one asset number within the
     * visit's branch and account. Returns null when the asset is not active there.
     */
    fun getAsset(assetNumber: String, visit: Visit): Asset? {
        val rawQuery = db.rawQuery(
            "SELECT * FROM assets " +
                    "JOIN asset_assignment " +
                    "ON assets.asset_number = asset_assignment.asset_number " +
                    "WHERE assets.asset_number = ? " +
                    " AND branch_code = ? " +
                    " AND account_code = ? " +
                    " AND inactive = '0'",
            arrayOf(
                assetNumber,
                visit.branchCode,
                visit.accountCode
            ))

        // The cursor is closed on both paths before returning.
        if (rawQuery.moveToFirst()) {
            val trackedToday = checkIfTrackedToday(rawQuery.getString(rawQuery.getColumnIndex2("asset_number")))
            val asset =
                Asset(
                    rawQuery.getInt(rawQuery.getColumnIndex2("id")),
                    rawQuery.getString(rawQuery.getColumnIndex2("asset_number")),
                    rawQuery.getString(rawQuery.getColumnIndex2("asset_name")),
                    rawQuery.getString(rawQuery.getColumnIndex2("asset_group")),
                    getAccountName(if (rawQuery.isNull(rawQuery.getColumnIndex2("account_code"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("account_code")), rawQuery.getString(rawQuery.getColumnIndex2("asset_number"))),
                    rawQuery.getString(rawQuery.getColumnIndex2("date_acquired")),
                    rawQuery.getString(rawQuery.getColumnIndex2("date_commission")),
                    getAddress(if (rawQuery.isNull(rawQuery.getColumnIndex2("account_code"))) "" else rawQuery.getString(rawQuery.getColumnIndex2("account_code"))),
                    getAssetAssignmentColumn("created", rawQuery.getString(rawQuery.getColumnIndex2("asset_number"))),
                    trackedToday.first,
                    trackedToday.second
                )
            rawQuery.close()
            return asset
        } else {
            rawQuery.close()
            return null
        }
    }

    fun getForms(assetNumber: String, autoGeneratedId: String): ArrayList<AssetForm> {
        val arrayList = ArrayList<AssetForm>()
        val c =
            db.rawQuery(
                "SELECT * FROM asset_forms " +
                        "JOIN asset_form_assignments " +
                        "ON asset_form_assignments.form_code = asset_forms.form_code " +
                        "WHERE asset_number = ? ", arrayOf(assetNumber)
            )
        if (c.moveToFirst()) {
            do {
                arrayList.add(
                    AssetForm(
                        c.getInt(c.getColumnIndex2("id")),
                        c.getString(c.getColumnIndex2("form_code")),
                        c.getString(c.getColumnIndex2("form_name")),
                        getElements(c.getString(c.getColumnIndex2("form_code")),autoGeneratedId)
                    )
                )
            } while (c.moveToNext())
        }
        c.close()
        return arrayList
    }

    /**
     * Builds a form's questions in query order. Each answer comes from getAnsweredValue and is an
     * empty string when none was saved.
     */
    private fun getElements(formCode: String, autogeneratedId: String):
            ArrayList<AssetFormElement> {

        val arrayList = ArrayList<AssetFormElement>()
        val rawQuery: Cursor = db.rawQuery("SELECT * FROM asset_form_elements " +
                "WHERE form_code = ? ", arrayOf(formCode)
        )
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(
                    AssetFormElement(
                        rawQuery.getInt(rawQuery.getColumnIndex2("id")),
                        rawQuery.getString(rawQuery.getColumnIndex2("form_code")),
                        rawQuery.getInt(rawQuery.getColumnIndex2("type")),
                        rawQuery.getString(rawQuery.getColumnIndex2("question")),
                        getAnsweredValue(autogeneratedId, formCode, rawQuery.getString(rawQuery.getColumnIndex2("question"))),
                        rawQuery.getString(rawQuery.getColumnIndex2("choices"))
                    )
                )
            } while (rawQuery.moveToNext())
        }
        rawQuery.close()
        return arrayList
    }

    /**
     * Answers are matched on the generated id, form code and exact question text. If a question's
     * wording changes after saving, its old answer no longer matches and an empty string is
     * returned.
     */
    private fun getAnsweredValue(
        autogeneratedId: String,
        formCode: String,
        question: String
    ): String {
        val query =
            "SELECT * FROM asset_answered_forms " +
                    "WHERE system_generated_id = ? " +
                    " AND form_code = ? " +
                    " AND question = ? "

        val rawQuery = db.rawQuery(
            query,
            arrayOf(autogeneratedId, formCode, question)
        )

        val answer = if (rawQuery.moveToFirst()) rawQuery.getString(rawQuery.getColumnIndex2("answer")) else ""
        rawQuery.close()

        return answer
    }

    fun saveAssetTracking(
        autoGeneratedId: String,
        asset: Asset,
        visit: Visit,
        usedNfc: Boolean,
        nonNfcReason: String,
        latitude: Double,
        longitude: Double,
        assetAtTheOutletSetting: Boolean,
        assetIsChecked: Boolean
    ) {
        val cv = ContentValues()
        cv.put("system_generated_id", autoGeneratedId)
        cv.put("asset_number", asset.assetNumber)
        cv.put("asset_name", asset.assetName)
        cv.put("asset_group", asset.assetGroup)
        cv.put("date_acquired", asset.dateAcquired)
        cv.put("date_commission", asset.dateCommission)
        cv.put("used_nfc", usedNfc)
        cv.put("non_nfc_reason", nonNfcReason)
        cv.put("visit_number", visit.id)
        cv.put("account_code", visit.accountCode)
        cv.put("account_name", visit.accountName)
        cv.put("branch_code", visit.branchCode)
        cv.put("branch_name", visit.branchName)
        cv.put("latitude", latitude)
        cv.put("longitude", longitude)
        // This timestamp is what checkIfTrackedToday later reduces with DATE() to decide whether
        // an asset was tracked today.
        cv.put("transaction_date", DateTimeUtils.getDateTime())
        // -1 marks that the "asset at the outlet" setting is off
        if (assetAtTheOutletSetting) {
            // When the setting is on, a checked asset is stored as 1 and an unchecked one as 0.
            if (assetIsChecked) cv.put("asset_at_the_outlet", 1) else cv.put(
                "asset_at_the_outlet",
                0
            )
        } else cv.put("asset_at_the_outlet", -1)

        // The insert's return value is not checked, so a failed insert goes unreported to the
        // caller.
        db.insert("asset_tracking_reports", null, cv)
    }


    fun saveElements(assetNumber: String, autoGeneratedId: String, forms: ArrayList<AssetForm>) {
        val cv = ContentValues()
        // One ContentValues object is reused, and clear() runs before each element so no value
        // from the previous row is carried into the next insert.
        forms.forEach { form ->
            form.formLayout?.formElements?.forEach { layout ->
                cv.clear()
                cv.put("system_generated_id", autoGeneratedId)
                cv.put("asset_number", assetNumber)
                cv.put("form_code", form.formCode)
                cv.put("question", layout.element?.question)
                cv.put("answer", layout.getAnswer())

                db.insert("asset_answered_forms", null, cv)
            }
        }
    }

    /**
     * Removes both the report row and all of its answers that share the generated id, undoing
     * saveAssetTracking and saveElements together.
     */
    fun deleteData(autoGeneratedId: String) {
        db.delete("asset_tracking_reports", "system_generated_id = ? ", arrayOf(autoGeneratedId))
        db.delete("asset_answered_forms", "system_generated_id = ? ", arrayOf(autoGeneratedId))
    }

    /**
     * For type 1 it returns the text typed into the question field. For any other type it returns
     * "YES" only when the rdo_yes button is checked, so an unchecked group or a null binding gives
     * "NO".
     */
    fun getValue(type: Int, binding: ElementAssetFormElementBinding?): String {
        return if (type == 1) binding?.textInputQuestion?.text.toString() else {
            if (binding?.rdoGroup?.checkedRadioButtonId == R.id.rdo_yes) "YES" else "NO"
        }
    }

    /**
     * Loads a saved report by its generated id, or returns null when none exists. The before and
     * after photos are found by file name: the id plus "_before" or "_after" in the
     * ".asset_tracker" folder.
     */
    fun getTrackedAsset(autoGeneratedId: String): AssetTrackedData? {
        val rawQuery: Cursor = db.rawQuery(
            "SELECT * FROM asset_tracking_reports " +
                    "WHERE system_generated_id = ? ",
            arrayOf(autoGeneratedId)
        )

        if (rawQuery.moveToFirst()) {
            // The last argument is the raw asset_at_the_outlet value written by saveAssetTracking:
            // 1 for checked, 0 for unchecked, -1 when the setting is off.
            val trackedData = AssetTrackedData(
                rawQuery.getString(rawQuery.getColumnIndex2("system_generated_id")),
                rawQuery.getDouble(rawQuery.getColumnIndex2("latitude")),
                rawQuery.getDouble(rawQuery.getColumnIndex2("longitude")),
                TakePicUtils.getSavedPicture(
                    ".asset_tracker",
                    "${rawQuery.getString(rawQuery.getColumnIndex2("system_generated_id"))}" + "_before"
                ),
                TakePicUtils.getSavedPicture(
                    ".asset_tracker",
                    "${rawQuery.getString(rawQuery.getColumnIndex2("system_generated_id"))}" + "_after"
                ),
                rawQuery.getInt(rawQuery.getColumnIndex2("uploaded")) == 1,
                rawQuery.getInt(rawQuery.getColumnIndex2("asset_at_the_outlet"))
            )

            rawQuery.close()
            return trackedData
        }

        rawQuery.close()
        return null
    }
}
