/*
 * Reads sales targets, target settings and selling days from the local SQLite database. The public
 * target methods get their SQL from query(), which picks one of four builders by type key. Every
 * builder binds brand, product group, product and branch, then ends with either a username check
 * or a client account placeholder, so callers pass four or five values to match. Targets read as
 * doubles are wrapped in BigDecimal and split evenly across distinct branch codes.
 */
package com.renbedor.android.util

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.kotlin_extention.getColumnIndex2

import java.math.BigDecimal
import java.util.Calendar

class SalesTargetUtil{

    /**
     * query() compares its type argument against these keys; any other string makes query() return
     * an empty string.
     */
    val byUserOnlySetup ="by_user_only"
    val byProductSetup ="by_product"
    val byBrandSetup ="by_brand"
    val byProductGroupSetup ="by_product_group"

    /**
     * Reads only the first row of sales_target_settings and reports whether the named column
     * equals settingToCheck; an empty table or a null value gives false. The column name goes into
     * the SQL text, so it must be a real column.
     */
    fun getTargetSetting(column: String, settingToCheck: String, database: SQLiteDatabase): Boolean {
        val uniqueSetting = "SELECT $column FROM sales_target_settings"
        val cursor = database.rawQuery(uniqueSetting, null)
        var checkUnique = false
        if(cursor.moveToFirst()){
            checkUnique = cursor.getString(cursor.getColumnIndex2(column)) == settingToCheck
        }
        cursor.close()
        return checkUnique
    }

    private fun getTargetSetup(branchCode: String, accountCode: String, monthColumn: String,
                               type: String, database: SQLiteDatabase, userSetting: Boolean,
                               checkSetting: Boolean, brand: String, pgCode: String,
                               productCode: String): Boolean {
        val data = query(type, monthColumn, userSetting, checkSetting)
        // In user mode the SQL ends in username IS NOT NULL and has four placeholders, so
        // accountCode is left out; otherwise a fifth placeholder takes it.
        val cursor = if(userSetting){
            database.rawQuery(data, arrayOf(brand, pgCode, productCode, branchCode))
        }else{
            database.rawQuery(data, arrayOf(brand, pgCode, productCode, branchCode, accountCode))
        }
        var checkSetup = false
        // Only the first matching row counts, and its month value is read as an int, so a stored
        // 0.5 truncates to 0 and gives false.
        if(cursor.moveToFirst()) checkSetup = cursor.getInt(cursor.getColumnIndex2(monthColumn)) > 0
        cursor.close()
        return checkSetup
    }

    /**
     * Returns an empty string when no product group has this online_id.
     */
    fun getProductGroupCode(productGroupId: Int, database: SQLiteDatabase): String {
        val cursor = database.rawQuery("SELECT code FROM product_groups WHERE online_id =?", arrayOf(productGroupId.toString()))
        var code = ""
        if(cursor.moveToFirst()) code = cursor.getString(cursor.getColumnIndex2("code"))
        cursor.close()
        return code
    }
    /**
     * The first true flag wins, in the order byProduct, byBrand, byProductGroup. Only the matching
     * key is filled; other keys, branch and account go in as empty strings. With none of the three
     * set, it returns zero without a query.
     */
    fun targetValue(userTargetSetting: Boolean, byUserOnly: Boolean, byProduct: Boolean, byBrand: Boolean,
                    byProductGroup: Boolean, checkSetting: Boolean, monthColumn: String, branchCode: String,
                    accountCode: String, brand: String, productGroupCode: String, productCode: String,
                    database: SQLiteDatabase): BigDecimal {
        return when{
            byProduct -> getTargetValue(byProductSetup, userTargetSetting, checkSetting, monthColumn, "", "", "", "", productCode, database)
            byBrand -> getTargetValue(byBrandSetup, userTargetSetting, checkSetting, monthColumn, "", "", brand, "", "", database)
            byProductGroup -> getTargetValue(byProductGroupSetup, userTargetSetting, checkSetting, monthColumn, "", "", "", productGroupCode, "", database)
            else -> BigDecimal.ZERO
        }
    }
    /**
     * Reads the month column from the first matching row, keeping zero if none matches, then
     * divides by the number of distinct branch codes.
     */
    fun getTargetValue(type: String, userTargetSetting: Boolean, checkSetting: Boolean, monthColumn: String,
                       branchCode: String, accountCode: String, brand: String, productGroupCode: String,
                       productCode: String, database: SQLiteDatabase): BigDecimal {
        var targetValue = BigDecimal.ZERO
        val data = query(type, monthColumn, userTargetSetting, checkSetting)
        val cursorTarget = if(userTargetSetting){
            // The empty fourth value binds branch_code, and no account is passed, matching the
            // four placeholders of the user-mode query.
            database.rawQuery(data, arrayOf(brand, productGroupCode, productCode, ""))
        }else{
            database.rawQuery(data, arrayOf(brand, productGroupCode, productCode, branchCode, accountCode))
        }
        if(cursorTarget.moveToFirst()){
            val value = cursorTarget.getDouble(cursorTarget.getColumnIndex2(monthColumn))
            targetValue = BigDecimal.valueOf(value)
        }
        cursorTarget.close()

        // GROUP BY code yields one row per code, and the number of rows divides the target.
        // With no branches, no division happens.
        val cursorBranch = database.rawQuery("SELECT COUNT(*) AS count FROM branches GROUP BY code", null)
        if(cursorBranch.moveToFirst()){
            val branches = cursorBranch.count
            // The int 3 is BigDecimal.ROUND_FLOOR, and the quotient keeps the dividend's scale: a
            // stored 1000 becomes 1000.0 with scale 1 and over three branch codes gives 333.3.
            targetValue = targetValue.divide(BigDecimal.valueOf(branches.toLong()), 3)
        }
        cursorBranch.close()
        return targetValue
    }

    /**
     * The month column comes from one less than DateTimeUtils.getMonthNumber(). With checkSetting
     * true and every key empty, the product builder, for example, matches rows with a non-empty
     * product_code and empty brand, product_group_code and branch_code.
     */
    fun checkTargetType(database: SQLiteDatabase, type: String, userTargetSetting: Boolean):Boolean{
        val sales = SalesTargetUtil()
        val month = PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1)
        return sales.getTargetSetup("", "", month, type, database, userTargetSetting, true, "", "", "")
    }

    private fun query(type: String, monthColumn: String, userSetup: Boolean, checkSetting: Boolean) = when{
        type == byUserOnlySetup -> byUserOnly(userSetup, monthColumn)
        type == byProductSetup -> byProduct(userSetup, monthColumn, checkSetting)
        type == byBrandSetup -> byBrand(userSetup, monthColumn, checkSetting)
        type == byProductGroupSetup -> byProductGroup(userSetup, monthColumn, checkSetting)
        else -> ""
    }


    /**
     * Uses the first sales_targets row for this username, or zero if there is none.
     */
    fun getBranchTarget(monthColumn: String, userName: String, database: SQLiteDatabase): BigDecimal{
        var targetValue = BigDecimal.ZERO
        val cursor = database.rawQuery("SELECT $monthColumn FROM sales_targets WHERE username =?", arrayOf(userName))
        if(cursor.moveToFirst()){
            val value = cursor.getDouble(cursor.getColumnIndex2(monthColumn))
            targetValue = BigDecimal.valueOf(value)
        }
        cursor.close()

        // This gives one row per distinct branch code, so the count is the number of codes. With
        // an empty branches table, no division happens.
        val cursorBranch = database.rawQuery("SELECT * FROM branches GROUP BY code", null)
        val totalCount = cursorBranch.count
        // The same floor rounding applies, so 500.0 over three codes gives 166.6.
        val result = if(totalCount > 0) targetValue.divide(BigDecimal.valueOf(totalCount.toLong()), 3) else targetValue
        cursorBranch.close()
        return result
    }

    /**
     * Has no uniqueSetting switch, so all four keys must match exactly.
     */
    private fun byUserOnly(userSetup: Boolean, monthColumn: String): String{
        val sqlWhere = StringBuilder()
        sqlWhere.append("SELECT $monthColumn FROM sales_targets WHERE $monthColumn >= 0 AND brand = ? AND product_group_code = ? AND product_code = ? AND branch_code = ? ")
        sqlWhere.append(if(userSetup) " AND username IS NOT NULL" else " AND client_account_code = ?")
        return sqlWhere.toString()
    }

    /**
     * With uniqueSetting the product_code test becomes !=, so any product other than the bound one
     * matches while the other keys still need exact matches.
     */
    private fun byProduct(userSetup: Boolean, monthColumn: String, uniqueSetting: Boolean): String{
        val sqlWhere = StringBuilder()
        sqlWhere.append("SELECT $monthColumn FROM sales_targets WHERE $monthColumn >= 0")
        sqlWhere.append(" AND brand = ? AND product_group_code = ? AND product_code ")
        sqlWhere.append(if(uniqueSetting) "!=" else "=")
        sqlWhere.append(" ? AND branch_code = ? ")
        sqlWhere.append(if(userSetup) " AND username IS NOT NULL" else " AND client_account_code = ?")
        return sqlWhere.toString()
    }

    /**
     * Same layout as byProduct, but uniqueSetting flips the brand comparison instead.
     */
    private fun byBrand(userSetup: Boolean, monthColumn: String, uniqueSetting: Boolean): String{
        val sqlWhere = StringBuilder()
        sqlWhere.append("SELECT $monthColumn FROM sales_targets WHERE $monthColumn >= 0")
        sqlWhere.append(" AND brand ")
        sqlWhere.append(if(uniqueSetting) "!=" else "=")
        sqlWhere.append(" ? AND product_group_code = ? AND product_code = ? AND branch_code = ? ")
        sqlWhere.append(if(userSetup) " AND username IS NOT NULL" else " AND client_account_code = ?")
        return sqlWhere.toString()
    }

    /**
     * Same layout again, with uniqueSetting flipping the product_group_code comparison.
     */
    private fun byProductGroup(userSetup: Boolean, monthColumn: String, uniqueSetting: Boolean): String{
        val sqlWhere = StringBuilder()
        sqlWhere.append("SELECT $monthColumn FROM sales_targets WHERE $monthColumn >= 0")
        sqlWhere.append(" AND brand = ? AND product_group_code ")
        sqlWhere.append(if(uniqueSetting) "!=" else "=")
        sqlWhere.append(" ? AND product_code = ? AND branch_code = ? ")
        sqlWhere.append(if(userSetup) " AND username IS NOT NULL" else " AND client_account_code = ?")
        return sqlWhere.toString()
    }

    /**
     * Counts the days left in the current month, today included, whose weekday is in the first
     * row's days list, split on "::"; a missing or empty value gives 0. Say today is the 29th of a
     * 30-day month and a Monday, and days is "1::2": the 29th and 30th match, giving 2.
     */
    fun getSellingDays(database: SQLiteDatabase): Int{
        val cursor = database.rawQuery("SELECT days FROM selling_days_table", null)
        var sellingDays = ""
        if(cursor.moveToFirst())
            sellingDays = cursor.getString(cursor.getColumnIndex2("days"))
        cursor.close()
        if(sellingDays.isEmpty()) return 0
        val data = sellingDays.split("::").toTypedArray()
        val currentDate = Calendar.getInstance()
        val iterateDate = Calendar.getInstance()
        var count = 0
        val originalMonth = currentDate.get(Calendar.MONTH)
        val dates = adjustDaysToCalendarValue(data)
        // Steps one day at a time from now until the month changes; a weekday listed twice still
        // counts each date once.
        do {
            val iteratorMonth = iterateDate.get(Calendar.MONTH)
            val iteratorDay = iterateDate.get(Calendar.DAY_OF_WEEK)
            if (originalMonth == iteratorMonth && dates.contains(iteratorDay)) count++
            iterateDate.add(Calendar.DAY_OF_MONTH, 1)
        }while (originalMonth == iterateDate.get(Calendar.MONTH))

        return count
    }

    /**
     * Maps 1 to Monday through 7 to Sunday; other numbers are dropped, and a non-integer entry
     * makes toInt throw NumberFormatException.
     */
    private fun adjustDaysToCalendarValue(data: Array<String>): List<Int>{
        var numbers = mutableListOf<Int>()
        if(data.isNotEmpty()){
            numbers = data.mapNotNull {
                when {
                    it.toInt() == 1 -> Calendar.MONDAY
                    it.toInt() == 2 -> Calendar.TUESDAY
                    it.toInt() == 3 -> Calendar.WEDNESDAY
                    it.toInt() == 4 -> Calendar.THURSDAY
                    it.toInt() == 5 -> Calendar.FRIDAY
                    it.toInt() == 6 -> Calendar.SATURDAY
                    it.toInt() == 7 -> Calendar.SUNDAY
                    else -> null
                }
            }.toMutableList()
        }
        return numbers
    }
}
