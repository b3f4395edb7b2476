/*
 * Saves a quick store map as one row in quickmap_table and, if asked, a signature row in
 * quick_map_images, both inside one database transaction. save opens the transaction and calls
 * saveQuickMap, then saveSignature. Any failure is caught and returned as a failed SavedQuickMap
 * instead of being thrown. saveQuickMap picks the potential flag and location code from the map,
 * the visit, codes built from general_settings, or the branches table. Generated codes combine a
 * prefix, the user_id from shared preferences and a timestamp.
 */
package com.renbedor.android.store_map.repository

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.Visit
import com.renbedor.android.store_map.model.QuickMapSfa
import com.renbedor.android.store_map.model.SavedQuickMap
import com.renbedor.android.util.DateTimeUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import org.apache.commons.lang3.text.WordUtils

class Sfa2QuickMapSavingRepository @Inject constructor(
    private val database: SQLiteDatabase,
    @ApplicationContext private val context: Context
) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * endTransaction in finally rolls back both inserts unless setTransactionSuccessful was
     * reached, so a failed signature insert also discards the map row.
     */
    fun save(
        visit: Visit?,
        quickMap: QuickMapSfa,
        hasSign: Boolean,
        imageSystemId: String
    ): SavedQuickMap {
        // Declared outside try so the catch block can report the branch code of a failed map
        // insert; it stays empty for any other failure.
        var branchCode = ""
        return try {
            database.beginTransaction()

            val (isSaved, _branchCode) = saveQuickMap(visit, quickMap, imageSystemId)

            if (!isSaved) {
                branchCode = _branchCode
                throw Exception("Failed to save store map.")
            }

            if (hasSign) {
                saveSignature(imageSystemId)
            }

            database.setTransactionSuccessful()

            SavedQuickMap(
                true,
                "",
                quickMap.branchName,
                hasSign,
                imageSystemId,
                "Save successful."
            )
        } catch (e: Exception) {
            // Every exception becomes a failed result carrying its message, or "Unknown error."
            // when the message is null.
            e.printStackTrace()
            SavedQuickMap(
                false,
                branchCode,
                msg = e.message ?: "Unknown error."
            )
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The signature row reuses the map's system id and appends "_sign" to the image name; insert
     * returning -1 throws, and save then rolls back.
     */
    private fun saveSignature(imageName: String) {
        val contentValues = ContentValues()
        contentValues.apply {
            clear()
            put("system_id", imageName)
            put("image_name", "${imageName}_sign")
            put("date", DateTimeUtils.getDateTime())
        }
        val result = database.insert("quick_map_images", null, contentValues)
        if (result == -1L) {
            throw Exception("Failed to save signature for image: $imageName")
        }
    }

    /**
     * Rules are checked in order: a map marked potential wins, then a visit with potential 0, then
     * a visit with potential 1, else the map's own code. For example, isPotential with
     * isSameLocationAsAccount stores the generated account code as location_code. Potential codes
     * are generated on every call, even when no branch uses them. Returns whether the insert
     * succeeded plus the branch_code that was put.
     */
    private fun saveQuickMap(
        visit: Visit?,
        quickMap: QuickMapSfa,
        imageSystemId: String
    ): Pair<Boolean, String> {
        val (potentialLocation, potentialBranch, potentialAccount) = generatePotentialCodes(
            isSameLocationAsAccount = quickMap.isSameLocationAsAccount,
            isSingleBranch = quickMap.isSingleBranch
        )
        val contentValues = ContentValues().apply {
            if (quickMap.isPotential) {
                val locationCode =
                    if (quickMap.isSameLocationAsAccount) potentialAccount else potentialLocation
                put("location_code", locationCode)
                put("is_potential", 1)
            } else if (visit != null && visit.potential == 0) {
                put("is_potential", 0)
                val branchCode = visit.branchCode
                // Stores an empty location code when the visit's branch code has no row in
                // branches.
                put("location_code", getLocationCode(branchCode))
            } else if (visit != null && visit.potential == 1) {
                put("is_potential", 1)
                put("location_code", potentialLocation)
            } else {
                put("is_potential", 0)
                put("location_code", quickMap.locationCode)
            }

            put("unique_field", generateUniqueId())
            put("branch_id", quickMap.branchId)
            put("branch_code", quickMap.branchCode)
            put("branch_name", quickMap.branchName)
            put("account_code", quickMap.accountCode)
            put("account_name", quickMap.accountName)
            put("account_classification", quickMap.accountClassificationName)
            put("account_classification_id", quickMap.accountClassificationId)
            put("branch_classification_code", quickMap.branchClassificationName)
            put("branch_description", quickMap.branchDescription)
            put("location_name", quickMap.location)
            put("location_group_code", quickMap.locationGroupCode)
            put("location_group_name", quickMap.locationGroupName)
            put("contact_number", quickMap.contactNumber)
            put("schedule_date", quickMap.scheduleDate)
            put("repeat_type", quickMap.repeatTypeValue)
            put("account_group_code", quickMap.accountGroupCode)
            put("account_group_name", quickMap.accountGroupName)
            put("distributor_code", quickMap.distributorCode)
            put("distributor_name", quickMap.distributorName)
            // WordUtils.capitalize uppercases the first letter of each whitespace-separated word
            // and leaves the other letters as they are.
            put("province", WordUtils.capitalize(quickMap.province))
            put("city_or_municipality", WordUtils.capitalize(quickMap.city))
            put("barangay", WordUtils.capitalize(quickMap.barangay))
            put("street", WordUtils.capitalize(quickMap.street))
            put("is_sync", 0)
            put("date_created", DateTimeUtils.getDateTime())
            put("status", 0)
            put("address", quickMap.manualInputAddress)
            put("latitude", quickMap.latitude)
            put("longtitude", quickMap.longitude)
            put("agreement", quickMap.privacy)
            put("image_name", imageSystemId)
            put("form_name", "")
            put("image_count", quickMap.imageCount)
            put("contact_person", quickMap.contactPerson)
            put("secondary_contact_person", quickMap.secondaryContactPerson)
            put("secondary_contact_number", quickMap.secondaryContactNumber)
            put("remarks", quickMap.remarks)
            put("address_information", quickMap.addressInformation)
            put("account_name_signage", quickMap.accountNameSignage)
        }
        val result = database.insert("quickmap_table", null, contentValues)
        // Falls back to an empty string when quickMap.branchCode was null and the stored value is
        // null.
        return Pair(result != -1L, contentValues.getAsString("branch_code") ?: "")
    }

    /**
     * Setting QUICK_MAP_UNIFORM_CODE picks one shared code for a single-branch map at the
     * account's location: key 2 gives all three codes the same "BPOT"+user id+timestamp value. Any
     * other case gets separate LPOT, BPOT and APOT codes.
     */
    private fun generatePotentialCodes(
        isSameLocationAsAccount: Boolean,
        isSingleBranch: Boolean
    ): Triple<String, String, String> {
        val uniformedCodeKey = getSettings("QUICK_MAP_UNIFORM_CODE", 0)
        var potentialLocation = getUniformedCode(uniformedCodeKey)
        val potentialBranch: String
        val potentialAccount: String

        // A non-null potentialLocation already implies a key of 1 to 3; keys above 3 give null and
        // fall to the else branch.
        if (uniformedCodeKey > 0 && isSameLocationAsAccount && isSingleBranch && potentialLocation != null) {
            potentialBranch = potentialLocation
            potentialAccount = potentialLocation
        } else {
            potentialLocation = generatePotentialUniqueId("LPOT")
            potentialBranch = generatePotentialUniqueId("BPOT")
            potentialAccount = generatePotentialUniqueId("APOT")
        }

        return Triple(potentialLocation, potentialBranch, potentialAccount)
    }

    /**
     * Reads only the first matching row as an int and returns defaultParam when no row matches.
     */
    fun getSettings(settingsName: String, defaultParam: Int): Int {
        var genParam = 0
        val query = """
            SELECT value 
            FROM general_settings 
            WHERE settings =?
        """.trimIndent()

        val cursor = database.rawQuery(query, arrayOf<String>(settingsName))
        if (cursor.moveToFirst()) {
            genParam = cursor.getInt(0)
        } else {
            genParam = defaultParam
        }

        cursor.close()
        return genParam
    }

    /**
     * Maps key 1 to an account prefix, 2 to a branch prefix and 3 to a location prefix; any other
     * key yields null.
     */
    private fun getUniformedCode(uniformKey: Int): String? {
        return when (uniformKey) {
            1 -> generatePotentialUniqueId("APOT")
            2 -> generatePotentialUniqueId("BPOT")
            3 -> generatePotentialUniqueId("LPOT")
            else -> null
        }
    }

    private fun getLocationCode(branchCode: String): String {
        val query = "SELECT location_code FROM branches WHERE code = ?"
        val cursor = database.rawQuery(query, arrayOf<String>(branchCode))
        var locationCode = ""

        if (cursor.moveToFirst()) {
            locationCode = cursor.getString(0)
        }

        cursor.close()
        return locationCode
    }

    /**
     * Concatenates prefix, user id (0 when unset) and timestamp with no separator.
     */
    fun generatePotentialUniqueId(prefix: String): String {
        return "${prefix}${sharedPreferences.getInt("user_id", 0)}${DateTimeUtils.getDateTimeNoSpaceFormat()}"
    }

    /**
     * Used for unique_field; an underscore separates the user id from a timestamp that includes
     * milliseconds.
     */
    private fun generateUniqueId(): String {
        return "${sharedPreferences.getInt("user_id", 0)}_${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()}"
    }
}
