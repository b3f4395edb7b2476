/*
 * Saves a quick map entry to the local SQLite database inside one transaction. It writes one row
 * to quickmap_table, one row to quick_map_forms_answers for each answered field, and, when
 * requested, one signature row to quick_map_images. save runs these steps in order. The map row
 * and the answer rows share a generated form name, and the map row and the signature row share the
 * image system id. If any insert fails, save returns an empty SavedQuickMap and the transaction is
 * rolled back. Codes and ids are built from a prefix, the stored user_id preference and the
 * current time.
 */
package com.renbedor.android.quickmap_2.repository

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.quickmap_2.model.SavedQuickMap
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.DateTimeUtils

import org.apache.commons.lang3.text.WordUtils

class QuickMapSavingRepository(private val context: Context) {
    /**
     * Every insert and query in this class uses this single writable handle, so all of them join
     * the transaction opened in save.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    fun save(visit: Visit?, quickMap: QuickMap, answeredForms: List<QuickMapForm>, hasSign: Boolean, imageSystemId: String): SavedQuickMap {
        // The name is generated before the transaction starts so the same value lands in the map
        // row's form_name and in the id column of every answer row.
        val formName = generatePotentialUniqueId("form")
        db.beginTransaction()
        try {
            val branchResult = saveQuickMap(visit, quickMap, imageSystemId, formName)
            if (!branchResult.first) {
                // An early return skips setTransactionSuccessful, and the finally block still ends
                // the transaction, so any inserts already made are rolled back.
                return SavedQuickMap()
            }
            if (!saveForms(formName, answeredForms)) {
                return SavedQuickMap()
            }
            if (hasSign) {
                if (!saveSignature(imageSystemId)) {
                    return SavedQuickMap()
                }
            }
            db.setTransactionSuccessful()
            // branchResult.second is the branch_code value written to the map row, or "" when no
            // branch code was set.
            return SavedQuickMap(false, branchResult.second, quickMap.branchName, hasSign, imageSystemId)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns a pair: whether the insert succeeded, and the branch_code placed in the row.
     * Potential codes are generated on every call, even when the map is not potential and they go
     * unused.
     */
    private fun saveQuickMap(visit: Visit?, quickMap: QuickMap, imageName: String, formName: String): Pair<Boolean, String> {
        val codes = generatePotentialCodes(quickMap.isSameLocationAsAccount,  quickMap.isSingleBranch)
        val locationCode = codes.first
        val branchCode = codes.second
        val accountCode = codes.third

        val values = ContentValues()
        // For a potential map, the generated codes are used. Otherwise visit.potential decides: 0
        // looks up the location from branches, 1 uses the generated location code, and with no
        // visit the location_code column is left out entirely.
        if (quickMap.isPotential) {
            values.put("location_code", if (quickMap.isSameLocationAsAccount) accountCode else locationCode)
            values.put("is_potential", 1)
        } else {
            if (visit != null && visit.potential == 0) {
                values.put("is_potential", 0)
                values.put("location_code", getLocationCode(visit.branchCode));
            } else if (visit != null && visit.potential == 1) {
                values.put("is_potential", 1)
                values.put("location_code", locationCode)
            } else {
                values.put("is_potential", 0)
            }
        }
        values.put("unique_field", generateUniqueId())
        values.put("branch_id", visit?.branchId ?: 0)
        // For a non-potential map with a null visit, branch_code is stored as null, so the
        // returned branch code becomes "".
        values.put("branch_code", if (quickMap.isPotential) branchCode else visit?.branchCode)
        values.put("branch_name", quickMap.branchName)
        values.put("account_code", if (quickMap.isPotential) accountCode else visit?.accountCode)
        values.put("account_name", quickMap.accountName)
        values.put("account_classification", quickMap.accountClassificationName)
        values.put("account_classification_id", quickMap.accountClassificationId)
        values.put("branch_classification_code", quickMap.branchClassificationName)
        values.put("branch_description", quickMap.branchDescription)
        values.put("location_name", quickMap.location)
        values.put("location_group_code", quickMap.locationGroupCode)
        values.put("location_group_name", quickMap.locationGroupName)
        values.put("contact_number", quickMap.contactNumber)
        values.put("schedule_date", quickMap.scheduleDate)
        values.put("repeat_type", quickMap.repeatTypeValue)
        values.put("account_group_code", quickMap.accountGroupCode)
        values.put("account_group_name", quickMap.accountGroupName);
        values.put("distributor_code", quickMap.distributorCode)
        values.put("distributor_name", quickMap.distributorName)
        // WordUtils.capitalize uppercases the first letter of each whitespace-separated word and
        // leaves the other letters unchanged, so "san jose" becomes "San Jose".
        values.put("province", WordUtils.capitalize(quickMap.province))
        values.put("city_or_municipality", WordUtils.capitalize(quickMap.city))
        values.put("barangay", WordUtils.capitalize(quickMap.barangay))
        values.put("street", WordUtils.capitalize(quickMap.street))
        values.put("is_sync", 0)
        values.put("date_created", DateTimeUtils.getDateTime())
        values.put("status", 0)
        values.put("address", quickMap.manualInputAddress)
        values.put("latitude", quickMap.latitude)
        values.put("longtitude", quickMap.longitude)
        values.put("agreement", quickMap.privacy)
        values.put("image_name", imageName)
        values.put("form_name", formName)
        values.put("image_count", quickMap.imageCount)
        values.put("account_sub_classification_code", quickMap.accountSubClassificationCode)
        values.put("account_sub_classification_name", quickMap.accountSubClassificationName)

        // SQLiteDatabase.insert returns -1 on failure, which is what the Boolean flag checks.
        val branchResult = Pair(
            db.insert("quickmap_table", null, values) != -1L,
            values.getAsString("branch_code") ?: ""
        )
        return branchResult
    }

    /**
     * Answer rows are keyed by formName. A form with no fields adds nothing, and an empty list
     * returns true. The first failed insert returns false at once. The ContentValues object is
     * reused and cleared before each row.
     */
    private fun saveForms(formName: String, forms: List<QuickMapForm>): Boolean {
        val values = ContentValues()
        for (form in forms) {
            if (form.fields.isNotEmpty()) {
                for (field in form.fields) {
                    values.clear()
                    values.put("id", formName)
                    values.put("form_id", form.formId)
                    values.put("form_name", form.formName)
                    values.put("field_id", field.fieldId)
                    values.put("field_name", field.fieldName)
                    values.put("choices", field.fieldChoices)
                    values.put("answer", field.answer)
                    if (db.insert("quick_map_forms_answers", null, values) == -1L) return false
                }
            }
        }
        return true
    }

    /**
     * Returns codes in the order location, branch, account. Example: with setting 2 and both flags
     * true, every code is "BPOT" + user_id + time. With setting 0, or either flag false, three
     * separate LPOT, BPOT and APOT ids are made.
     */
    private fun generatePotentialCodes(isSameLocationAsAccount: Boolean,  isSingleBranch: Boolean): Triple<String?, String, String> {
        val uniformKey: Int = GeneralSettingsTable.getSettings(context, "QUICK_MAP_UNIFORM_CODE", 0)
        // This value is computed before the condition is checked and is overwritten whenever the
        // else branch runs.
        var locationCode: String? = getUniformedCode(uniformKey)

        var branchCode: String
        var accountCode: String

        if (uniformKey > 0 && isSameLocationAsAccount && isSingleBranch && locationCode != null) {
            // We have a uniform key, same location and single branch. Therefore, all three codes are the same
            accountCode = locationCode
            branchCode = accountCode
        } else {
            // Otherwise, all codes are unique
            locationCode = generatePotentialUniqueId("LPOT")
            branchCode = generatePotentialUniqueId("BPOT")
            accountCode = generatePotentialUniqueId("APOT")
        }
        return Triple(locationCode, branchCode, accountCode)
    }

    /**
     * Any setting outside 1 to 3 returns null, which forces generatePotentialCodes to create three
     * separate codes.
     */
    private fun getUniformedCode(uniformKey: Int): String? {
        // 1 = ACC code, 2 = BRANCH code, 3 = LOC code
        return when(uniformKey) {
            1 -> generatePotentialUniqueId("APOT")
            2 -> generatePotentialUniqueId("BPOT")
            3 -> generatePotentialUniqueId("LPOT")
            else -> null
        }
    }

    /**
     * Returns the location_code of the first matching branch row, or "" when no branch has this
     * code. The cursor is closed before returning.
     */
    private fun getLocationCode(branchCode: String) : String {
        val cursor = db.rawQuery(
            "SELECT location_code FROM branches WHERE code = ?",
            arrayOf(branchCode)
        )
        val locationCode = if (cursor.moveToFirst()) {
            cursor.getString(0)
        } else "";

        cursor.close();
        return locationCode
    }

    /**
     * The signature row links back through system_id. Its image name is the id with "_sign"
     * appended, so "img01" becomes "img01_sign".
     */
    private fun saveSignature(imageName: String): Boolean {
        val values = ContentValues()
        values.clear()
        values.put("system_id", imageName)
        values.put("image_name", "${imageName}_sign")
        values.put("date", DateTimeUtils.getDateTime())
        return db.insert("quick_map_images", null, values) != -1L
    }

    /**
     * Public, so callers outside this class can build ids in the same format. A missing user_id
     * preference gives 0, so the id looks like "form0" followed by the timestamp.
     */
    fun generatePotentialUniqueId(prefix: String): String {
        return prefix + sharedPreferences.getInt("user_id", 0) + DateTimeUtils.getDateTimeNoSpaceFormat()
    }

    /**
     * Separates user_id and a millisecond-precision time with an underscore. This value is stored
     * as the row's unique_field.
     */
    private fun generateUniqueId(): String {
        return  sharedPreferences.getInt("user_id", 0).toString() + "_" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
    }
}
