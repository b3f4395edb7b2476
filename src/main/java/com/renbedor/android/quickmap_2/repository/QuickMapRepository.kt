/*
 * Reads and writes the quick map form's data in the app's SQLite database. Lookup methods read
 * configuration JSON, streets, location groups, locations and accounts, each through its own
 * cursor, and return plain arrays, lists or pairs. The form draft lives as one quickmap_table row
 * flagged is_sync = 2: saveDraft creates or overwrites it, quickMapDraft rebuilds a QuickMap from
 * it, and deleteQuickMapDraft removes it along with draft answers in quick_map_forms_answers. The
 * two setup methods fill fields of a caller's QuickMap in place rather than returning data.
 */
package com.renbedor.android.quickmap_2.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getIntOrDefault
import com.renbedor.android.kotlin_extention.getStringOrDefaultV2
import com.renbedor.android.kotlin_extention.getStringOrEmpty
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap_2.model.Account
import com.renbedor.android.quickmap_2.model.LocationGroup
import com.renbedor.android.quickmap_2.model.QuickMap

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class QuickMapRepository(val context: Context) {
    /**
     * Opened once when the repository is built and shared by every method, so reads and the draft
     * writes go through the same connection.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Reads the first config row's JSON array of strings and upper-cases each entry with the
     * default locale, e.g. ["Cebu","Bohol"] becomes ["CEBU","BOHOL"]; no row gives an empty array.
     */
    fun getProvinceSettings(): Array<String> {

        val provinceArray = ArrayList<String>()
        val cursor: Cursor = db.rawQuery(
            " SELECT columns FROM function_custom_columns_table WHERE function_name =? ",
            arrayOf("quick_map_provinces_settings")
        )

        if (cursor.moveToFirst()) {
            try {
                JSONArray(cursor.getString(0)).loopString { _, value ->
                    provinceArray.add(value.uppercase(Locale.getDefault()))
                }
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
        }
        cursor.close()

        return provinceArray.toTypedArray()
    }

    /**
     * Returns null when no quickmap_address_fields row exists; a JSONException from parsing the
     * stored text is not caught here and reaches the caller.
     */
    fun getRequiredAddressField(): JSONArray?{

        val cursor: Cursor = db.rawQuery(
            "SELECT * FROM function_custom_columns_table WHERE function_name = ? "
            , arrayOf("quickmap_address_fields")
        )

        return if(cursor.moveToFirst()) {
            val jsonString = cursor.getString(cursor.getColumnIndex2("columns"))
            // The string is copied out first, so the cursor can be closed before parsing.
            cursor.close()
            JSONArray(jsonString)
        } else {
            cursor.close()
            null
        }
    }

    /**
     * Matches the text anywhere inside street_name, so an empty queryParam returns every non-null
     * street; duplicates are kept because the query has no DISTINCT.
     */
    fun getStreets(queryParam: String): Array<String> {
        val streets = ArrayList<String>()

        val cursor = db.rawQuery(
            " SELECT street_name FROM branches WHERE street_name LIKE ? ",
            arrayOf("%$queryParam%")
        )

        if (cursor.moveToFirst()) {
            do {
                val value = cursor.getString(0)
                streets.add(value)
            } while (cursor.moveToNext())
        }

        cursor.close()

        return streets.toTypedArray()
    }

    /**
     * Groups come back sorted by name because of the ORDER BY, not re-sorted in Kotlin.
     */
    fun getLocationGroup(): ArrayList<LocationGroup> {
        val locationGroups = ArrayList<LocationGroup>()
        val cursor = db.rawQuery("SELECT * FROM location_group ORDER BY name", null)

        if (cursor.moveToFirst()) {
            do {
                // skip groups without a name
                val value = cursor.getString(cursor.getColumnIndex2("name"))
                // A name of only spaces counts as blank and its row is dropped.
                if (value.trim().isNotEmpty()) {
                    val code = cursor.getString(cursor.getColumnIndex2("code"))
                    val name = cursor.getString(cursor.getColumnIndex2("name"))
                    locationGroups.add(LocationGroup(code, name))
                }
            } while (cursor.moveToNext())
        }

        cursor.close()

        return locationGroups
    }

    /**
     * First is the location name and second is the (code, name) pair of its group; when no
     * location matches, the result is ("", null), while a matched location always carries a
     * non-null group pair.
     */
    fun getLocationData(locationCode: String): Pair<String, Pair<String, String>?> {
        val cursor = db.rawQuery("SELECT * FROM locations WHERE location_code = ? ", arrayOf(locationCode))

        return if (cursor.moveToFirst()) {
            val name = cursor.getString(cursor.getColumnIndex2("name"))
            val locationGroupCode = cursor.getString(cursor.getColumnIndex2("location_group_code"))
            // Runs a second query while this cursor is still open; the cursor is closed only after
            // the group lookup returns.
            val locationGroup = getLocationGroupName(locationGroupCode)

            cursor.close()

            Pair(name, locationGroup)

        } else {
            cursor.close()

            Pair("", null)
        }
    }

    /**
     * Note the order of the result: first is the group code, second the name; both are empty
     * strings when the code has no row.
     */
    fun getLocationGroupName(locationGroupCode : String): Pair<String, String>{

        val cursor = db.rawQuery("SELECT * FROM location_group WHERE code = ? ", arrayOf(locationGroupCode))

        var name = ""
        var locationGroupCode = ""

        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex2("name"))
            locationGroupCode = cursor.getString(cursor.getColumnIndex2("code"))
        }

        cursor.close()
        return Pair(locationGroupCode, name)
    }

    /**
     * A row matches on either the numeric id or the code, so passing an id of 3 with an empty code
     * still returns every account whose id is 3.
     */
    fun getAccounts(classificationId: Int, classificationCode: String): ArrayList<Account> {
        val accounts = ArrayList<Account>()
        val cursor = db.rawQuery(
            "SELECT * FROM client_accounts WHERE account_classification_id = ?  OR account_classification_code = ?  ORDER BY name",
            arrayOf(classificationId.toString(), classificationCode)
        )

        if (cursor.moveToFirst()) {
            do {
                // A NULL location_code becomes "", so Account never receives null here.
                val locationCode = if (cursor.isNull(cursor.getColumnIndex2("location_code"))) {
                    ""
                } else {
                    cursor.getString(cursor.getColumnIndex2("location_code"))
                }

                val onlineId = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val code = cursor.getString(cursor.getColumnIndex2("code"))
                val name = cursor.getString(cursor.getColumnIndex2("name"))


                accounts.add(Account(onlineId, code, name, locationCode))

            } while (cursor.moveToNext())
        }

        cursor.close()
        return accounts
    }

    /**
     * Two-step lookup from account to location code to location name. An unknown account or one
     * without a location gives ("", ""); a code with no locations row gives (code, "").
     */
    fun getLocation(accountCode: String): Pair<String, String> {
        val locationCode = getLocationCode(accountCode)

        if(locationCode.isEmpty()) return Pair("", "")

        val query = "SELECT name FROM  locations WHERE location_code = ? "
        val cursor = db.rawQuery(query, arrayOf(locationCode))

        val locationName = if (cursor.moveToFirst())
            cursor.getString(cursor.getColumnIndex2("name")) else ""

        cursor.close()

        return Pair(locationCode, locationName)
    }

    private fun getLocationCode(accountCode: String): String {
        val query = "SELECT location_code FROM  client_accounts WHERE code = ? "
        val cursor = db.rawQuery(query, arrayOf(accountCode))

        val locationCode = if (cursor.moveToFirst()) {
            cursor.getStringOrEmpty( "location_code")
        } else ""

        cursor.close()
        return locationCode
    }

    /**
     * Needs quickMap.accountCode set beforehand, since it is part of the key. When several rows
     * match, each overwrites the previous, so the last row's values stay; with no match the
     * QuickMap is left as it was.
     */
    fun setupAddressInformation(branchCode: String, quickMap: QuickMap) {
        val query = "SELECT province, city, barangay, street_name FROM branches WHERE code =? AND client_account_code =?"
        val cursor = db.rawQuery(query, arrayOf(branchCode, quickMap.accountCode))

        while (cursor.moveToNext()) {
            quickMap.province = cursor.getStringOrEmpty( "province")
            quickMap.city = cursor.getStringOrEmpty( "city")
            quickMap.barangay = cursor.getStringOrEmpty( "barangay")
            quickMap.street = cursor.getStringOrEmpty( "street_name")
        }

        cursor.close()
    }

    /**
     * Only the first matching row is copied; with no row the QuickMap keeps its current values.
     */
    fun setupQuickMapPotentialData(branchCode: String, quickMap: QuickMap) {
        val selectQuickMapData = "SELECT * FROM quickmap_table  WHERE branch_code = ? "
        val cursor = db.rawQuery(selectQuickMapData, arrayOf(branchCode))

        if (cursor.moveToFirst()) {
            quickMap.locationCode = cursor.getStringOrEmpty("location_code")
            quickMap.location = cursor.getStringOrEmpty("location_name")
            quickMap.locationGroupCode = cursor.getStringOrEmpty( "location_group_code")
            quickMap.locationGroupName= cursor.getStringOrEmpty( "location_group_name")
            quickMap.branchDescription = cursor.getStringOrEmpty( "branch_description")
            quickMap.contactNumber = cursor.getStringOrEmpty( "contact_number")
        }
        cursor.close()
    }

    /**
     * Keeps a single draft row: its columns are the ones listed below, and quickMapDraft reads
     * back that same set.
     */
    fun saveDraft(updated: QuickMap) {
        // Don't save anything if the form is in its initial state
        if (updated.isInitialState()) return

        // a form holding only the "same as the account" placeholders in its initial state is not saved
        val isBox1And2OnlyEligibleToBeSaveDraft = (updated.locationGroupName.equals("The location is same as the account",true)
                || updated.location.equals("The location is same as the account",true)
                || updated.branchName.equals("THE BRANCH IS SAME AS THE ACCOUNT",true))
                && updated.isInitialState()

        if(isBox1And2OnlyEligibleToBeSaveDraft) return

        val cols = ContentValues().apply {
            put("province", updated.province)
            put("city_or_municipality", updated.city)
            put("barangay", updated.barangay)
            put("street", updated.street)
            put("location_group_name", updated.locationGroupName)
            put("location_group_code", updated.locationGroupCode)
            put("location_name", updated.location)
            put("account_classification_id", updated.accountClassificationId)
            put("account_classification", updated.accountClassificationName)
            put("account_sub_classification_name", updated.accountSubClassificationName)
            put("account_sub_classification_code", updated.accountSubClassificationCode)
            put("branch_classification_name", updated.branchClassificationName)
            put("branch_classification_code", updated.branchClassificationCode)

            put("account_name", updated.accountName)
            put("branch_name", updated.branchName)
            put("account_group_code", updated.accountGroupCode)
            put("account_group_name", updated.accountGroupName)
            put("branch_description", updated.branchDescription)
            put("distributor_code", updated.distributorCode)
            put("distributor_name", updated.distributorName)
            put("contact_number", updated.contactNumber)

            put("schedule_date", updated.scheduleDate)
            // repeatTypeValue is stored here, while quickMapDraft reads this column back into
            // repeatType.
            put("repeat_type", updated.repeatTypeValue)

            // flag as draft
            put("is_sync", 2)
        }



        // The existence check and the write run in one transaction, so they commit together.
        db.beginTransaction()

        try {
            // The update targets every row with is_sync = 2, which overwrites the existing draft
            // instead of adding a second one.
            if (draftExist())
                db.update("quickmap_table", cols, "is_sync = ?", arrayOf("2"))
            else
                db.insert("quickmap_table", null, cols)

            db.setTransactionSuccessful()
        } finally {
            // Runs even when the write throws; without setTransactionSuccessful having run, the
            // change is rolled back.
            db.endTransaction()
        }

    }

    /**
     * True only when every text field is blank, both classification ids and privacy are -1 and
     * both nullable classification codes are null or empty. Being declared inside the class, it
     * can only be called where this repository is the receiver.
     */
    fun QuickMap.isInitialState(): Boolean {

        return province.isBlank() && city.isBlank() && barangay.isBlank() && street.isBlank() &&
                locationGroupName.isBlank() && locationGroupCode.isBlank() && locationCode.isBlank() &&
                location.isBlank() && accountClassificationId == -1 && accountClassificationCode.isNullOrEmpty() &&
                accountClassificationName.isBlank() && branchClassificationId == -1 &&
                branchClassificationCode.isNullOrEmpty() && branchClassificationName.isBlank() &&
                accountCode.isBlank() && accountName.isBlank() && accountLocationCode.isBlank() &&
                branchName.isBlank() && scheduleDate.isBlank() && repeatType.isBlank()
                && contactNumber.isBlank()
                && branchDescription.isBlank()
                && accountGroupCode.isBlank()
                && accountGroupName.isBlank()
                && distributorCode.isBlank()
                && distributorName.isBlank()
                && privacy == -1
    }

    /**
     * Stops at the first draft row, so the cost does not grow with the number of drafts.
     */
    private fun draftExist(): Boolean {
        val cursor = db.rawQuery("SELECT 1 FROM quickmap_table WHERE is_sync = 2 LIMIT 1", null)
        val exists = cursor.moveToFirst()
        cursor.close()
        return exists
    }

    /**
     * Reports whether any form answer is still flagged as a draft; use closes the cursor even if
     * the query read fails.
     */
    fun requiredFormDraft(): Boolean {
        return db.rawQuery(
            """
            SELECT 1
            FROM quick_map_forms_answers
            WHERE draft = 1
            LIMIT 1
        """.trimIndent(),
            null
        ).use { it.moveToFirst() }
    }

    /**
     * Rebuilds the draft QuickMap from the stored row, with the three flags taken from the caller
     * rather than from the database.
     */
    fun quickMapDraft(
        hasBox1Draft: Boolean,
        hasBox2Draft: Boolean,
        hasBox3Draft: Boolean
    ): QuickMap? {

        val cursor = db.rawQuery(
            """
            SELECT *
            FROM quickmap_table
            WHERE is_sync = ?
            LIMIT 1
        """.trimIndent(),
            arrayOf("2")
        )

        cursor.use { c ->
            if (!c.moveToFirst()) {
                // With no stored row, a QuickMap holding only the flags is returned when at least
                // one flag is true, e.g. (false, true, false) still gives an object; all three
                // false give null.
                return if (hasBox1Draft || hasBox2Draft || hasBox3Draft)
                    QuickMap(hasBox1Draft, hasBox2Draft, hasBox3Draft)
                else null
            }

            // Returning from inside use still closes the cursor.
            return QuickMap(
                isSameLocationAsAccount = hasBox1Draft,
                isPotential = hasBox2Draft,
                isSingleBranch = hasBox3Draft,

                province = c.getStringOrEmpty( "province"),
                city = c.getStringOrEmpty( "city_or_municipality"),
                barangay = c.getStringOrEmpty( "barangay"),
                street = c.getStringOrEmpty( "street"),

                locationGroupName = c.getStringOrEmpty( "location_group_name"),
                locationGroupCode = c.getStringOrEmpty( "location_group_code"),
                location = c.getStringOrEmpty( "location_name"),

                accountClassificationId = c.getIntOrDefault( "account_classification_id", -1),
                accountClassificationName = c.getStringOrEmpty( "account_classification"),
                accountSubClassificationName = c.getStringOrEmpty( "account_sub_classification_name"),
                accountSubClassificationCode = c.getStringOrEmpty( "account_sub_classification_code"),
                branchClassificationName = c.getStringOrEmpty( "branch_classification_name"),
                branchClassificationCode = c.getStringOrEmpty( "branch_classification_code"),

                accountName = c.getStringOrEmpty( "account_name"),
                branchName = c.getStringOrEmpty( "branch_name"),
                branchDescription = c.getStringOrEmpty( "branch_description"),
                accountGroupCode = c.getStringOrEmpty( "account_group_code"),
                accountGroupName = c.getStringOrEmpty( "account_group_name"),
                distributorCode = c.getStringOrEmpty( "distributor_code"),
                distributorName = c.getStringOrEmpty( "distributor_name"),

                contactNumber = c.getStringOrEmpty( "contact_number"),
                scheduleDate = c.getStringOrEmpty( "schedule_date"),
                repeatType = c.getStringOrDefaultV2( "repeat_type", "4")
            )
        }
    }

    /**
     * Clears the form draft row and the draft answers; afterwards requiredFormDraft returns false
     * and quickMapDraft returns null unless a flag is passed.
     */
    fun deleteQuickMapDraft() {
        db.delete("quickmap_table", "is_sync = ?", arrayOf("2"))

        db.delete("quick_map_forms_answers", "draft = ?", arrayOf("1"))
    }

}
