/*
 * Reads branch, client account, classification, location and setting data from the local SQLite
 * database for quick map screens. Settings are JSON strings in function_custom_columns_table,
 * looked up by function_name: access validity, provinces and required address fields.
 * getExistingAccount builds a QuickMapSfa from one branch row, then calls getLocationName and
 * getChannelInfo to fill the location and classification parts. Most single-row lookups fall back
 * to empty strings or defaults when nothing matches instead of failing.
 */
package com.renbedor.android.store_map.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getStringOrEmpty
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.quickmap_2.model.LocationGroup
import com.renbedor.android.store_map.model.AccountClassification
import com.renbedor.android.store_map.model.Accounts
import com.renbedor.android.store_map.model.ChannelInfo
import com.renbedor.android.store_map.model.QuickMapSfa

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlin.text.toIntOrNull

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Sfa2QuickMapRepository
@Inject constructor(private val database: SQLiteDatabase) {

    // Lists branches with their client account, with branches scheduled for today first. The
    // validity setting is read before the query because its day count is written into the SQL and
    // its flag decides whether expired branches are dropped in the loop.
    fun getOfficialBranch(): List<Accounts> {
        val branchList = ArrayList<Accounts>()
        val columnsResult = getAccessValiditySetting()
        // approval_date comes back already shifted by the configured days, so the loop compares
        // the end of validity with date_now. scheduled_date is matched against local today, while
        // date_now uses date('now') without localtime. The OR join can match one account to
        // several classifications; GROUP BY keeps one row per branch and client account. Branches
        // whose account has no matching classification are left out.
        val statement = """
            SELECT branches.code, 
            branches.name,
            branches.client_account_code, 
            client_accounts.name AS client_name,
            CASE 
                WHEN EXISTS (
                    SELECT 1 
                    FROM scheduled_branches 
                    WHERE scheduled_branches.branch_code = branches.code 
                    AND scheduled_branches.scheduled_date = date ('now', 'localtime')
                ) 
                THEN 1 
                ELSE 0 
            END AS is_scheduled,
            date(strftime('%Y-%m-%d', branches.approval_date), '+${columnsResult.second} days') AS approval_date,
            date('now') as date_now
            FROM branches
            JOIN client_accounts
            ON client_accounts.code = branches.client_account_code
            JOIN account_classifications 
            ON (account_classifications.online_id = client_accounts.account_classification_id 
            OR account_classifications.classification_code = client_accounts.account_classification_code)
            GROUP BY branches.code, branches.client_account_code 
            ORDER BY is_scheduled DESC
        """.trimIndent()
        // use closes the cursor even when the loop throws.
        database.rawQuery(statement, null).use { cursor ->
            while (cursor.moveToNext()) {
                // Example: with count_of_days 7, a branch approved 10 days ago has validity ending
                // 3 days ago, so it is skipped; with 30 days it ends 20 days from now and is kept.
                // Validity ending today is skipped too, because the test is <=.
                if (columnsResult.first) {
                    val dateNow = cursor.getString(cursor.getColumnIndexOrThrow("date_now"))
                    val approvalDate = cursor.getString(cursor.getColumnIndexOrThrow("approval_date"))
                    var skip = false
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    try {
                        val first: Date? = sdf.parse(dateNow)
                        val second: Date? = sdf.parse(approvalDate)
                        // Skip branches whose approval validity period has ended
                        if (second != null && first != null && second <= first)
                            skip = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (skip) continue
                }
                val branchCode = cursor.getString(cursor.getColumnIndexOrThrow("code"))
                val branchName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                val clientCode = cursor.getString(cursor.getColumnIndexOrThrow("client_account_code"))
                val clientName = cursor.getString(cursor.getColumnIndexOrThrow("client_name"))
                val isScheduled = cursor.getInt(cursor.getColumnIndexOrThrow("is_scheduled"))
                val isScheduledResult = isScheduled == 1
                branchList.add(Accounts(branchCode, branchName, clientCode, clientName, isScheduledResult))
            }
        }
        return branchList
    }

    // Returns (enabled, days), defaulting to (false, 0) when there is no row, no columns column or
    // no parsable JSON. Each matching row overwrites the pair, so the last parsable row wins. A
    // row missing value or count_of_days throws JSONException and leaves the earlier pair. Only
    // value 1 enables the check.
    private fun getAccessValiditySetting(): Pair<Boolean, Int> {
        var columnsResult = Pair(false, 0)
        val query = """SELECT * FROM function_custom_columns_table
                WHERE function_name = ?"""
        val cursor = database.rawQuery(query, arrayOf("access_validity_settings"))
        while (cursor.moveToNext()) {
            val columnIndex = cursor.getColumnIndex("columns")
            if (columnIndex != -1) {
                val value = cursor.getString(columnIndex)
                try {
                    val jo = JSONObject(value)
                    val columnsSetting = jo.getInt("value") == 1
                    val daysSetting = jo.getInt("count_of_days")
                    columnsResult = Pair(columnsSetting, daysSetting)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        cursor.close()
        return columnsResult
    }

    fun getLocationGroup(): ArrayList<LocationGroup> {
        val locationGroupList = ArrayList<LocationGroup>()
        val query = "SELECT * FROM location_group ORDER BY name"
        val cursor = database.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                // Rows whose name is blank after trimming are skipped; kept rows store the
                // untrimmed name.
                val groupName = cursor.getString(cursor.getColumnIndexOrThrow("name")).trim()
                if (groupName.isNotEmpty()) {
                    val onlineId = cursor.getString(cursor.getColumnIndexOrThrow("code"))
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    locationGroupList.add(LocationGroup(onlineId, name))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return locationGroupList
    }

    fun getAccountClassificationGroup(): List<String> {
        val accountClassificationGroupList = ArrayList<String>()
        // Distinct non-empty group codes, sorted.
        val query = """SELECT classification_group_code
            FROM account_classifications 
            WHERE classification_group_code != '' 
            AND classification_group_code IS NOT NULL 
            GROUP BY classification_group_code 
            ORDER BY classification_group_code"""
        database.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                val code = cursor.getString(cursor.getColumnIndexOrThrow("classification_group_code"))
                accountClassificationGroupList.add(code)
            }
        }
        return accountClassificationGroupList
    }

    // Account name and code are copied from the argument first, so they are returned even when no
    // branch matches both codes; every other field then keeps QuickMapSfa's defaults.
    fun getExistingAccount(account: Accounts): QuickMapSfa {
        val sfa = QuickMapSfa()
        sfa.accountName = account.accountName
        sfa.accountCode = account.accountCode
        val query = """SELECT * 
                FROM branches
                WHERE branches.code =?
                AND branches.client_account_code =? 
                LIMIT 1"""
        val cursor = database.rawQuery(query, arrayOf(account.branchCode, account.accountCode))
        if (cursor.moveToFirst()) {
            sfa.province = cursor.getStringOrEmpty("province")
            sfa.city = cursor.getStringOrEmpty("city")
            sfa.barangay = cursor.getStringOrEmpty("barangay")
            sfa.street = cursor.getStringOrEmpty("street_name")
            sfa.locationCode = cursor.getStringOrEmpty("location_code")
            // Location name and group come from the locations table through the branch's location
            // code.
            val locationInformation = getLocationName(sfa.locationCode)
            sfa.location = locationInformation.first
            sfa.locationGroupCode = locationInformation.second
            // online_id is read as text; an empty or non-numeric value gives 0.
            sfa.branchId = cursor.getStringOrEmpty("online_id").toIntOrNull() ?: 0
            sfa.branchName = cursor.getStringOrEmpty("name")
            sfa.branchCode = cursor.getStringOrEmpty("code")
            // Classification is looked up through the client account, not the branch.
            val channelInfo = getChannelInfo(sfa.accountCode)
            sfa.accountClassificationGroupCode = channelInfo.channel
            // When no classification row was found this is the -1 default and the names and codes
            // below are empty.
            sfa.accountClassificationId = channelInfo.subChannelId.toInt()
            sfa.accountClassificationName = channelInfo.subChannel
            sfa.accountClassificationCode = channelInfo.subChannelCode
            sfa.imageUrl = cursor.getStringOrEmpty("image_path")
            sfa.contactPerson = cursor.getStringOrEmpty("contact_person")
            sfa.contactNumber = cursor.getStringOrEmpty("contact_number")
            sfa.secondaryContactPerson = cursor.getStringOrEmpty("secondary_contact_person")
            sfa.secondaryContactNumber = cursor.getStringOrEmpty("secondary_contact_number")
            sfa.remarks = cursor.getStringOrEmpty("remarks")
            sfa.addressInformation = cursor.getStringOrEmpty("address_information")
            sfa.accountNameSignage = cursor.getStringOrEmpty("account_name_signage")
        }
        cursor.close()
        return sfa
    }

    // Two lookups: the client account's classification id, then the classification row with that
    // online_id. A missing account leaves the id empty, and that empty string is still passed as
    // the second query's parameter.
    private fun getChannelInfo(accountCode: String): ChannelInfo {
        var query = """SELECT account_classification_id
                FROM client_accounts
                WHERE code =?"""
        var cursor = database.rawQuery(query, arrayOf(accountCode))
        var accountClassificationId = ""
        if (cursor.moveToFirst()) {
            accountClassificationId = cursor.getStringOrEmpty("account_classification_id")
        }
        cursor.close()

        var channel = ""
        var subChannelId = "-1"
        var subChannel = ""
        var subChannelCode = ""
        query = """SELECT *
                FROM account_classifications
                WHERE online_id =?"""
        cursor = database.rawQuery(query, arrayOf(accountClassificationId))
        if (cursor.moveToFirst()) {
            channel = cursor.getStringOrEmpty("classification_group_code")
            subChannelId = cursor.getStringOrEmpty("online_id")
            subChannel = cursor.getStringOrEmpty("classification")
            subChannelCode = cursor.getStringOrEmpty("classification_code")
        }
        cursor.close()
        return ChannelInfo(channel, subChannelId, subChannel, subChannelCode)
    }

    fun getAccountClassification(groupCode: String): List<AccountClassification> {
        val accountClassificationList = ArrayList<AccountClassification>()
        // Rows are ordered by classification name; column indexes are resolved once before reading
        // rows, and getColumnIndexOrThrow throws at once if a column is missing.
        database.rawQuery("""SELECT * FROM account_classifications
                        WHERE classification_group_code = ?
                        ORDER BY classification""", arrayOf(groupCode))
                .use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow("online_id")
                    val codeColumn = cursor.getColumnIndexOrThrow("classification_code")
                    val classificationColumn = cursor.getColumnIndexOrThrow("classification")

                    while (cursor.moveToNext()) {
                        val id = cursor.getInt(idColumn)
                        val code = cursor.getString(codeColumn)
                        val classification = cursor.getString(classificationColumn)
                        accountClassificationList.add(AccountClassification(id, code, classification))
                    }
                }
        return accountClassificationList
    }

    // Returns (name, group code) of the location; both are empty when no location matches.
    private fun getLocationName(locationCode: String): Pair<String, String> {
        var locationName = ""
        var locationGroup = ""
        val query = """SELECT *
                    FROM locations
                    WHERE location_code = ?"""
        val cursor = database.rawQuery(query, arrayOf(locationCode))
        if (cursor.moveToFirst()) {
            locationName = cursor.getStringOrEmpty("name")
            locationGroup = cursor.getStringOrEmpty("location_group_code")
        }
        cursor.close()
        return Pair(locationName, locationGroup)
    }

    // Returns (location code, location name) for a client account. An account without a location
    // code returns two empty strings without querying locations; a code with no matching location
    // returns the code with an empty name.
    fun getLocation(accountCode: String): Pair<String, String> {
        val locationCode = getLocationCode(accountCode)
        var locationName = ""
        if (locationCode.isEmpty()) return Pair(locationCode, locationName)
        val query = "SELECT name FROM  locations WHERE location_code = ? "
        val cursor = database.rawQuery(query, arrayOf(locationCode))
        if (cursor.moveToFirst()) {
            locationName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        }
        cursor.close()
        return Pair(locationCode, locationName)
    }

    private fun getLocationCode(accountCode: String): String {
        var locationCode = ""
        val query = "SELECT location_code FROM  client_accounts WHERE code = ? "
        val cursor = database.rawQuery(query, arrayOf(accountCode))
        if (cursor.moveToFirst()) {
            locationCode = cursor.getStringOrEmpty("location_code")
        }
        cursor.close()
        return locationCode
    }

    // Reads the first matching row's first column as a JSON array of province names and
    // upper-cases each one in the default locale. No row gives an empty array; malformed JSON is
    // logged, not thrown.
    fun getProvinceSettings(): Array<String> {
        val provinceList = ArrayList<String>()
        val query = " SELECT columns FROM function_custom_columns_table WHERE function_name =? "
        val cursor = database.rawQuery(query, arrayOf("quick_map_provinces_settings"))
        if (cursor.moveToFirst()) {
            try {
                val array = JSONArray(cursor.getString(0))
                array.loopString { index, item ->
                    provinceList.add(item.uppercase(Locale.getDefault()))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return provinceList.toTypedArray()
    }

    // Distinct street names from branches, compared case-insensitively through upper-casing,
    // returned upper-cased and sorted; NULL and empty names are excluded.
    fun getStreets(): Array<String> {
        val streetList = ArrayList<String>()
        val query = """SELECT UPPER(street_name) AS street_name
                FROM branches
                WHERE street_name IS NOT NULL 
                AND street_name != ''
                GROUP BY UPPER(street_name)
                ORDER BY UPPER(street_name)"""
        val cursor = database.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                val street = cursor.getString(0)
                streetList.add(street)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return streetList.toTypedArray()
    }

    // Returns the quickmap_address_fields setting parsed as a JSON array, or null when no row
    // exists. Only the first matching row is read, and a JSONException from malformed content is
    // not caught here, so it reaches the caller.
    fun getRequiredAddressField(): JSONArray? {
        val query = " SELECT * FROM function_custom_columns_table WHERE function_name =? "
        val cursor = database.rawQuery(query, arrayOf("quickmap_address_fields"))
        if (cursor.moveToFirst()) {
            val column = cursor.getString(cursor.getColumnIndex2("columns"))
            cursor.close()
            return JSONArray(column)
        }
        cursor.close()
        return null
    }
}
