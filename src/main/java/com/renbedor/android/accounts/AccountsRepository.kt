/*
 * Reads and writes the local SQLite tables behind the accounts list, the visit screen and account
 * assessment. The list queries in getBranches, getAllBranches, getCount and autoComplete combine
 * five SELECTs with UNION ALL: scheduled branches, scheduled potential accounts, unsynced quickmap
 * potentials, other potential accounts and the remaining assigned branches. Each SELECT returns
 * the same 23 columns in the same order and is tagged with view_priority and branch_type.
 * generateItem turns each row into an Account and runs extra lookups for sales, discounts,
 * purpose, location group and coordinates. The status methods then run statusManager and
 * distanceService over those accounts and filter or count them in memory.
 */
package com.renbedor.android.accounts

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.accounts.model.AccountStatusModel
import com.renbedor.android.accounts.service.DistanceCalculationService
import com.renbedor.android.accounts.service.QuickMapStatusManager
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import org.json.JSONArray
import org.json.JSONException

class AccountsRepository(val context: Context) {

    /**
     * One writable handle is used for every query and insert in this class, so all methods share
     * the same connection.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    
    // Services for QuickMap status functionality
    private val distanceService: DistanceCalculationService = DistanceCalculationService(context)
    /**
     * statusManager decides the QuickMapStatus of an account. It is used when enhancing, filtering
     * and counting, so every path classifies an account the same way.
     */
    private val statusManager: QuickMapStatusManager = QuickMapStatusManager(context)

    /**
     * Get branches from db
     * @param startingIndex index of branches to return (pagination)
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @return Array of branches
     */
    fun getBranches(startingIndex: Int, searchValue: String, columnName: String, scheduleDate: String): ArrayList<Account> {
        // When scheduleDate is given, only that date's scheduled branches are listed. Otherwise
        // the full five-part union is built for today's date.
        val items = ArrayList<Account>()
        val currentDate = DateTimeUtils.getDate()
        // In a compound SELECT, SQLite takes the column names from the first SELECT. The outer
        // filter and GROUP BY therefore use getScheduledBranches' aliases, such as branch_code and
        // branch_name, for every part.
        var rawSQL = if (scheduleDate.isNotEmpty()) getScheduledBranches(scheduleDate) else (getScheduledBranches(currentDate) + " UNION ALL " + getScheduledPotential(currentDate) + " UNION ALL " + getPotentialQuickMap(currentDate) + " UNION ALL " + getPotentialBranches(currentDate) +" UNION ALL " + getAssignBranches(currentDate))
        val value = "%$searchValue%"
        val cursor: Cursor

        // "schedule_date" is not a column of the union. In this mode searchValue holds a date, and
        // a branch is kept only if it is scheduled exactly on that date.
        if (columnName == "schedule_date") {
            // GROUP BY branch_code keeps one row per code, so a code that appears in several parts
            // is listed once. ORDER BY view_priority puts scheduled rows (0) before potentials (1)
            // and assigned branches (2). LIMIT offset, 20 returns one page; startingIndex 40 gives
            // rows 41 to 60.
            rawSQL = "SELECT * FROM (${rawSQL}) as finalTable WHERE branch_code in (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = ?) GROUP BY branch_code ORDER BY view_priority, branch_name  LIMIT $startingIndex, 20"
            cursor = db.rawQuery(rawSQL, arrayOf(searchValue))
        } else {
            rawSQL =
                "SELECT * FROM (${rawSQL}) as finalTable WHERE $columnName LIKE ?  GROUP BY branch_code ORDER BY view_priority, branch_name  LIMIT $startingIndex, 20"
            cursor = db.rawQuery(rawSQL, arrayOf(value))
        }
        if (cursor.moveToFirst()) {
            do {
                // Each row triggers several more queries inside generateItem and
                // enhanceAccountWithStatus, so a page of 20 rows costs many database round trips.
                val account = generateItem(cursor)
                
                enhanceAccountWithStatus(account)
                
                items.add(account)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return items
    }

    private fun generateItem(c: Cursor): Account {
        // Positions 0 to 22 follow the column order shared by the five SELECTs. Columns 14 to 22
        // come from LEFT JOINs or '' fillers and may be NULL, so they are turned into empty
        // strings.
        val account = Account(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6),c.getString(7),c.getString(8),c.getInt(9),c.getString(10),c.getString(11),c.getString(12), c.getString(13), c.getString(14) ?: "", c.getString(15) ?: "", c.getString(16) ?: "", c.getString(17) ?: "", c.getString(18) ?: "", c.getString(19) ?: "", c.getString(20) ?: "", c.getString(21) ?: "", c.getString(22) ?: "")
        // A null branch or account code is replaced by "", so these lookups find no rows and
        // return empty or zero values.
        account.lastTransactionDate = getLastTransactionDate(account.branchCode?:"")
        account.vanSales = getVanTransaction(account.branchCode?:"")
        account.bookingSales = getBookingTransaction(account.branchCode?:"")
        account.discounts = getDiscounts(account.accountCode?:"")

        // Purpose of visit is fetched only when viewType is 0, using the schedule reference id.
        if (account.viewType == 0){
            account.purpose = getPurposeOfVisit(account.scheduleReferenceId?:"")
        }
        // For branchType 0, locationGroup holds a location group code, and it is replaced by that
        // group's name. A code with no match gives an empty string.
        if (account.branchType == 0){
            account.locationGroup = getLocationGroup(account.locationGroup?:"")
        }
        // Coordinates are loaded only when a branch code exists, because setAccountLatLng queries
        // by that code.
        if (account.branchCode != null) {
            setAccountLatLng(account)
        }

        return account
    }

    /**
     * Get count of branches (for pagination)
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @return Int number of branches
     */
    fun getCount(searchValue: String, columnName: String, scheduleDate: String): Int {
        // Unlike getBranches, this always builds all five parts and uses scheduleDate as given,
        // including when it is empty.
        val rawSQL = (getScheduledBranches(scheduleDate) + " UNION ALL " + getScheduledPotential(scheduleDate) + " UNION ALL " + getPotentialQuickMap(scheduleDate) + " UNION ALL " + getPotentialBranches(scheduleDate) +" UNION ALL " + getAssignBranches(scheduleDate))
        // The grouped query is wrapped so that COUNT(*) counts distinct branch_codes, matching the
        // rows that getBranches pages through.
        var sql = "SELECT COUNT(*) FROM (SELECT * FROM (${rawSQL}) as finalTable WHERE $columnName LIKE ?  GROUP BY branch_code) tbl"

        if (columnName == "schedule_date") {
            sql =
                "SELECT COUNT(*) FROM (SELECT * FROM (${rawSQL}) as finalTable WHERE branch_code in (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = ?) GROUP BY branch_code) tbl"
        }

        val value = "%$searchValue%"

        val cursor = if (columnName == "schedule_date") {
            db.rawQuery(sql, arrayOf(searchValue))
        } else{
            db.rawQuery(sql, arrayOf(value))
        }

        // COUNT(*) always returns one row; the 0 fallback only guards against an empty cursor.
        val count: Int = if (cursor.moveToFirst()) {
            cursor.getInt(0)
        } else {
            0
        }
        cursor.close()
        return count
    }

    /**
     * Scheduled branches for one date, as view_priority 0 and branch_type 0. The inner join to
     * account_classifications drops branches with no matching classification. The LEFT JOIN to
     * locations keeps branches without a location and leaves their address columns NULL.
     */
    private fun getScheduledBranches(scheduleDate: String): String {
        // The date is written into the SQL as a literal, with single quotes doubled so that a
        // quote in the value cannot end the string.
        return "SELECT 0 as view_priority,  0 as branch_type, a.schedule_reference_id,b.code as branch_code,b.name as branch_name,b.description, b. location_code as location_code,c.code as account_code,c.name as account_name,c.account_classification_id,c.account_classification_code,c.credit_limit,c.number_of_days_credit,d.classification,e.location_group_code,e.address_1,e.address_2,e.address_3,e.address_4,e.address_5,b.street_name,b.barangay,b.city FROM scheduled_branches a  JOIN branches b  ON b.code = a.branch_code JOIN client_accounts c  ON b.client_account_code = c.code INNER JOIN account_classifications d  ON (d.online_id = c.account_classification_id OR d.classification_code = c.account_classification_code) LEFT JOIN locations e  ON e.location_code = b.location_code WHERE a.scheduled_date = '${scheduleDate.replace("'", "''")}'"
    }

    /**
     * Potential accounts scheduled on the date, as view_priority 0 and branch_type 1. The ''
     * literals stand in for the columns this table lacks, so the column count stays at 23 as UNION
     * ALL requires.
     */
    private fun getScheduledPotential(scheduleDate: String): String {
        return "SELECT 0 as view_priority,  1 as branch_type, a.schedule_reference_id,b.branch_code as branch_code,b.branch_name as branch_name,'',b.location_code,b.account_code,b.account_name,b.account_classification_id,'','','',b.account_classification,b.location_group_name,'','','','','',b.street,b.barangay,b.city_or_municipality FROM scheduled_branches a  JOIN quick_map_potential_accounts b  ON b.branch_code = a.branch_code WHERE a.scheduled_date = '${scheduleDate.replace("'", "''")}'"
    }

    /**
     * Assigned branches not in quick_map_potential_accounts and not scheduled on the date, as
     * view_priority 2. These exclusions stop a branch from appearing both here and in a scheduled
     * or potential part.
     */
    private fun getAssignBranches(scheduleDate: String): String{
        val scheduledBranches = "(SELECT branch_code FROM scheduled_branches WHERE scheduled_date = '${scheduleDate.replace("'", "''")}')"
        return "SELECT 2 as view_priority,  0 as branch_type, '',a.code as branch_code,a.name as branch_name,a.description,a.location_code,b.code,b.name,b.account_classification_id,b.account_classification_code,b.credit_limit,b.number_of_days_credit,c.classification,e.location_group_code,e.address_1,e.address_2,e.address_3,e.address_4,e.address_5,a.street_name,a.barangay,a.city FROM branches a  JOIN client_accounts b  ON a.client_account_code = b.code INNER JOIN account_classifications c  ON (c.online_id = b.account_classification_id OR c.classification_code = b.account_classification_code) LEFT JOIN locations e  ON e.location_code = a.location_code WHERE branch_code NOT IN (SELECT branch_code FROM quick_map_potential_accounts) AND a.code NOT IN $scheduledBranches"
    }

    /**
     * Only quickmap_table rows with is_sync = 0 and is_potential = 1 whose code is not scheduled
     * on the date are included, as view_priority 1 and branch_type 1.
     */
    private fun getPotentialQuickMap(scheduleDate: String): String{
        val scheduledBranches = "(SELECT branch_code FROM scheduled_branches WHERE scheduled_date = '${scheduleDate.replace("'", "''")}')"
        return "SELECT 1 as view_priority,  1 as branch_type, '',a.branch_code as branch_code,a.branch_name as branch_name,'',a.location_code,a.account_code,a.account_name,a.account_classification_id,'','','',a.account_classification,a.location_group_name,'','','','','',a.street,a.barangay,a.city_or_municipality FROM quickmap_table a  WHERE a.branch_code NOT IN $scheduledBranches AND is_sync = 0 AND is_potential = 1 "
    }

    private fun getPotentialBranches(scheduleDate: String): String{
        val scheduledBranches = "(SELECT branch_code FROM scheduled_branches WHERE scheduled_date = '${scheduleDate.replace("'", "''")}')"
        // Potential accounts not scheduled on the date. A code that is also in quickmap_table
        // produces a second row, which the outer GROUP BY collapses.
        return "SELECT 1 as view_priority,  1 as branch_type, '',a.branch_code as branch_code,a.branch_name as branch_name,'',a.location_code,a.account_code,a.account_name,a.account_classification_id,'','','',a.account_classification,a.location_group_name,'','','','','',a.street,a.barangay,a.city_or_municipality FROM quick_map_potential_accounts a  WHERE a.branch_code NOT IN $scheduledBranches"
    }

    @SuppressLint("DefaultLocale")
    private fun getVanTransaction(branchCode: String): String {
        // Sums quantity times price_with_tax for the branch's van transactions in the current
        // calendar month. Because 'now' has no localtime modifier, SQLite compares the month in
        // UTC.
        val cursor = db.rawQuery("SELECT SUM(a.quantity * a.price_with_tax) FROM van_account_transaction_items a  INNER JOIN van_account_transactions b  ON a.transaction_id = b.transaction_id WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') AND branch_code = ?", arrayOf(branchCode))
        var total = 0.00

        if (cursor.moveToFirst()) {
            total += cursor.getDouble(0)
            cursor.close()
        }
        // For example, items of 2 × 50.00 and 1 × 25.50 give 125.50, which is then formatted by
        // StringUtils.moneyFormatter.
        return StringUtils.moneyFormatter(total)
    }

    private fun getLastTransactionDate(branchCode: String): String {
        // Takes the latest of the van transaction dates and the booking timestamps for the branch.
        // Both are compared as stored values by MAX, and the same code is bound to both
        // placeholders.
        val cursor =
            db.rawQuery("SELECT MAX(transaction_date) FROM ( SELECT transaction_date FROM van_account_transactions WHERE branch_code = ? " + " UNION ALL " + " SELECT timestamp FROM booking_account_order_informations WHERE branch_code = ? " + ")", arrayOf(branchCode, branchCode))
        // An aggregate query always returns one row, so moveToFirst succeeds. The value is NULL
        // when the branch has no transactions, and that becomes an empty string.
        cursor.moveToFirst()
        val date: String = if (!cursor.isNull(0)) {
            cursor.getString(0)
        } else ""

        cursor.close()
        return date
    }

    @SuppressLint("DefaultLocale")
    private fun getBookingTransaction(branchCode: String): String {
        // Monthly booking total: the sum of sub_w_tax_total for the branch's orders whose
        // timestamp falls in the current month.
        val cursor = db.rawQuery(
            "SELECT SUM(sub_w_tax_total) FROM booking_account_order_informations WHERE STRFTIME('%Y-%m',timestamp) =" +
                    " STRFTIME('%Y-%m','now') AND branch_code = ?", arrayOf(branchCode)
        )
        var total = 0.00

        if (cursor.moveToFirst()) {
            total += cursor.getDouble(0)
            cursor.close()
        }
        return StringUtils.moneyFormatter(total)
    }

    private fun getPurposeOfVisit(scheduleReferenceId: String): String {
        // Joins the names of all call types assigned to the schedule reference with ", ", for
        // example "Delivery, Collection". With no rows GROUP_CONCAT returns NULL, which becomes
        // "".
        val cursor = db.rawQuery("SELECT GROUP_CONCAT(call_type_name,', ') FROM assigned_call_types WHERE assigned_call_types.schedule_reference_id = ?", arrayOf(scheduleReferenceId))
        var purpose = ""

        if (cursor.moveToFirst()) {
            purpose = cursor.getString(0) ?: ""
        }
        cursor.close()
        return purpose
    }

    private fun getLocationGroup(locationGroupCode: String): String{
        // Resolves a location group code to its name. The first matching row is used.
        val cursor = db.rawQuery("SELECT name FROM location_group WHERE code = ?", arrayOf(locationGroupCode))
        var locGroup = ""

        if (cursor.moveToFirst()) {
            locGroup = cursor.getString(0) ?: ""
        }
        cursor.close()
        return locGroup
    }

    /**
     * Get count of branches (for display in status tabs)
     * @return Pair of int number of branches [branches, quickmmap_data]
     */
    fun getBranchCounter(): Pair<Int, Int>{
        // Counts branches using the same client account and classification joins as the
        // scheduled-branch query, grouped by code. A branch with no classification match is not
        // counted.
        val cursor1 = db.rawQuery("SELECT COUNT(*) FROM (SELECT * FROM branches b  JOIN client_accounts c  ON b.client_account_code = c.code INNER JOIN account_classifications d  ON (d.online_id = c.account_classification_id OR d.classification_code = c.account_classification_code) GROUP BY b.code)",null)
        val branches = if (cursor1.moveToFirst()) cursor1.getInt(0) else 0
        cursor1.close()

        // UNION removes duplicate codes across the two potential tables before grouping, so a code
        // in both is counted once. The count is the number of rows the cursor returns.
        val cursor3 = db.rawQuery("SELECT * FROM (SELECT branch_code FROM quickmap_table WHERE is_potential = 1 UNION  SELECT branch_code FROM quick_map_potential_accounts)  GROUP BY branch_code", null)
        val quickMapData = cursor3.count
        cursor3.close()

        // first is the branch count and second is the potential (quickmap) count.
        return Pair(branches, quickMapData)

    }

    /**
     * Get array of string to be used for auto complete textview
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @return Array<String> array of branch name
     */
    fun autoComplete(searchValue: String, columnName: String, scheduleDate: String): Array<String?> {
        // Searches the same five-part union but without GROUP BY. A value that appears in several
        // parts or rows is returned more than once.
        val sql = "SELECT $columnName FROM (${getScheduledBranches(scheduleDate) + " UNION ALL " + getScheduledPotential(scheduleDate) + " UNION ALL " + getPotentialQuickMap(scheduleDate) + " UNION ALL " + getPotentialBranches(scheduleDate) +" UNION ALL " + getAssignBranches(scheduleDate)}) as finalTable WHERE $columnName LIKE ? "
        val cursor = db.rawQuery(sql, arrayOf("%$searchValue%"))
        // The array is sized from the row count up front, and counter fills it in cursor order.
        val array = arrayOfNulls<String>(cursor.count)

        if (cursor.moveToFirst()) {
            var counter = 0
            do {
                array[counter++] = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return array
    }

    /**
     * Get right headers to be used by RightHeaders custom adapter
     * @return Array<String> Array of right headers
     */
    @SuppressLint("Range", "DefaultLocale")
    fun getRightHeaders(): Array<String> {
        val items = ArrayList<String>()

        // The visible columns come from a JSON array stored in the "accounts viewing" row. Without
        // that row, or when the JSON cannot be parsed, the fixed default list at the end is
        // returned.
        val cursor: Cursor = db.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
            arrayOf("accounts viewing"))
        if (cursor.moveToFirst()) {
            try {
                val itemData = cursor.getString(cursor.getColumnIndex2("columns"))

                // Characters up to and including space are trimmed before parsing, so leading or
                // trailing whitespace and newlines do not break the JSON.
                val array = JSONArray(itemData.trim { it <= ' ' })

                for (counter in 0 until array.length()) {
                    val item = array.getString(counter)

                    // Each stored name is compared case-insensitively with the trimmed,
                    // single-line form of a known label. For example, "branch description" matches
                    // "Branch\nDescription". Account Code and Branch Code are never returned as
                    // right headers.
                    if (item.equals(headerTrimmer("Account Code"), ignoreCase = true)) {
                        continue
                    } else if (item.equals(headerTrimmer("Branch Code"), ignoreCase = true)) {
                        continue
                    }

                    // The label added is the padded or multi-line form, not the stored text.
                    // Entries that match no label are dropped, and the output follows the JSON
                    // order.
                    if (item.equals(headerTrimmer("      Type      "), ignoreCase = true)) {
                        items.add("      Type      ")
                    } else if (item.equals(headerTrimmer("              Location              "), ignoreCase = true)) {
                        items.add("              Location              ")
                    } else if (item.equals(headerTrimmer("Branch\nDescription"), ignoreCase = true)) {
                        items.add("Branch\nDescription")
                    } else if (item.equals(headerTrimmer("Account\nClassification"), ignoreCase = true)) {
                        items.add("Account\nClassification")
                    } else if (item.equals(headerTrimmer("Credit Limit"), ignoreCase = true)) {
                        items.add("Credit Limit")
                    } else if (item.equals(headerTrimmer("No. Of Days\nCredit"), ignoreCase = true)) {
                        items.add("No. Of Days\nCredit")
                    } else if (item.equals(headerTrimmer("Purpose of Visit"), ignoreCase = true)) {
                        items.add("Purpose of Visit")
                    } else if (item.equals(headerTrimmer("     City     "), ignoreCase = true)) {
                        items.add("     City     ")
                    } else if (item.equals(headerTrimmer("     Street     "), ignoreCase = true)) {
                        items.add("     Street     ")
                    } else if (item.equals(headerTrimmer("Barangay"), ignoreCase = true)) {
                        items.add("Barangay")
                    } else if (item.equals(headerTrimmer("     Branch     "), ignoreCase = true)) {
                        items.add("     Branch     ")
                    } else if (item.equals(headerTrimmer("Location Group"), ignoreCase = true)) {
                        items.add("Location Group")
                    } else if (item.equals(headerTrimmer("Van Sales"), ignoreCase = true)) {
                        items.add("Van Sales")
                    } else if (item.equals(headerTrimmer("Booking Sales"), ignoreCase = true)) {
                        items.add("Booking Sales")
                    } else if (item.equals(headerTrimmer("Date of Last\nTransaction"), ignoreCase = true)) {
                        items.add("Date of Last\nTransaction")
                    } else if (item.equals(headerTrimmer("   Discounts   "), ignoreCase = true)) {
                        items.add("   Discounts   ")
                    } else if (item.equals(headerTrimmer("Distance Last Login\nvs Quickmap"), ignoreCase = true)) {
                        items.add("Distance Last Login\nvs Quickmap")
                    } else if (item.equals(headerTrimmer("       Status       "), ignoreCase = true)) {
                        items.add("       Status       ")
                    } else if (item.equals(headerTrimmer("   Action   "), ignoreCase = true)) {
                        items.add("   Action   ")
                    }

                }
                // On success the cursor is closed here because the method returns early. The close
                // after the try handles the fallback paths.
                cursor.close()
                return items.toTypedArray()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        cursor.close()
        // Default headers, used only when no custom column list could be read. Their spacing and
        // line breaks are the same as the labels matched above.
        val arr = arrayOf(
            "     Branch     ", "              Location              ", "      Type      ", "Account\nClassification",
            "Credit Limit", "No. Of Days\nCredit",
            "Branch\nDescription", "Purpose of Visit",
            "     City     ", "     Street     ",
            "Barangay", "Location Group",
            "Van Sales", "Booking Sales", "Date of Last\nTransaction",
            "   Discounts   ")
        return arr

    }

    /**
     * Get concatenated discounts of an account
     * @param accountCode account code
     * @return String list of discounts
     */
    @SuppressLint("Range")
    private fun getDiscounts(accountCode: String): String {
        var string = ""
        // Lists every discount linked to the account through discounts_client_account_conditions.
        val sql = "SELECT code,name FROM discounts JOIN discounts_client_account_conditions ON discounts_client_account_conditions.discount_code = discounts.code WHERE account_code = ? "
        val cursor = db.rawQuery(sql, arrayOf(accountCode))

        if (cursor.moveToFirst()) {
            do {
                // Entries are separated by newlines without a trailing one. Two rows give "Promo
                // A(D1)\nPromo B(D2)", and no rows give "".
                if (string.isNotEmpty()) {
                    string += "\n"
                }

                val name = cursor.getString(1)
                val code = cursor.getString(0)
                string += "$name($code)"

            } while (cursor.moveToNext())
        }
        cursor.close()
        return string
    }

    private fun headerTrimmer(str: String): String {
        // Turns a label into the form stored in the JSON: outer whitespace is removed and each
        // newline becomes a space, so "No. Of Days\nCredit" becomes "No. Of Days Credit".
        return str.trim().replace("\n", " ")
    }

    /**
     * Get visit data
     * @param branchCode branch code
     * @return Visit()
     */
    @SuppressLint("Range")
    fun getVisitData(branchCode: String): Visit {
        // The user id and the encrypted username are read from the "renbedor" preferences file.
        // The username is decrypted with AesHelper before it is stored on the Visit.
        val currentUser = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // The lookup falls through three sources: branches, then quickmap_table, then
        // quick_map_potential_accounts. If none has the code, an empty Visit is returned.
        // The visited subquery yields 1 or NULL, so only a logout recorded today (local date)
        // sets isVisited.
        var cursor = db.rawQuery("SELECT a.online_id,a.name,a.code,a.status," +
                "b.online_id,b.code,b.name,c.scheduled_date,c.time," +
                "c.schedule_reference_id,(SELECT 1 FROM visit_location_logs AS d " +
                "WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS visited ," +
                "e. online_id,e. classification,e. classification_code,b. account_code_2,a. latitude,a. longitude " +
                "FROM branches AS a LEFT JOIN client_accounts AS b ON a.client_account_code = b.code " +
                "LEFT JOIN scheduled_branches AS c ON c.branch_code = a.code AND c.scheduled_date = ? " +
                "LEFT JOIN account_classifications e  ON b.account_classification_id= e.online_id "+
                "WHERE a.code = ? LIMIT 1", arrayOf(DateTimeUtils.getDate(), branchCode))

        // Fields that the chosen source does not provide keep the Visit defaults.
        val visit = Visit()

        if (cursor.moveToFirst()) {
            visit.branchId = cursor.getInt(0)
            visit.branchName = cursor.getString(1)
            visit.branchCode = cursor.getString(2)
            visit.status = cursor.getInt(3)
            visit.accountId = cursor.getInt(4)
            visit.accountCode = cursor.getString(5)
            visit.accountCode2 = cursor.getString(cursor.getColumnIndex2("account_code_2"))
            visit.accountName = cursor.getString(6)
            // The scheduled_branches join is limited to today's date, so a non-null scheduled_date
            // means the branch is scheduled today.
            visit.isScheduled = cursor.getString(7) != null
            visit.scheduleDate = cursor.getString(7)
            visit.scheduleTime = cursor.getString(8)
            visit.scheduleReferenceId = cursor.getString(9)
            // This checks visit logs by branch online_id. The fallback sources use isVisited,
            // which checks by branch_code instead.
            visit.isVisited = cursor.getInt(10) == 1
            visit.accountClassificationId = cursor.getInt(11)
            visit.accountClassificationName = cursor.getString(12)
            visit.accountClassificationCode = cursor.getString(13)
            visit.userId = currentUser.getInt("user_id", -1)
            visit.userName = AesHelper.decrypt(currentUser.getString("username", ""))
            // Indexes 15 and 16 are latitude and longitude, after account_code_2 at index 14.
            visit.branchLatitude = cursor.getDouble(15)
            visit.branchLongitude = cursor.getDouble(16)
            cursor.close()
        } else {
            cursor.close()
            // This runs only when the code is not in branches. Rows here are marked potential = 1.
            cursor = db.rawQuery("SELECT * FROM quickmap_table LEFT JOIN account_classifications ON account_classification_id = online_id WHERE branch_code = ?", arrayOf(branchCode))
            if (cursor.moveToFirst()) {
                visit.branchId = cursor.getInt(cursor.getColumnIndex2("branch_id"))
                visit.branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                visit.branchName = cursor.getString(cursor.getColumnIndex2("branch_name"))
                visit.accountCode = cursor.getString(cursor.getColumnIndex2("account_code"))
                visit.accountName = cursor.getString(cursor.getColumnIndex2("account_name"))
                // account_classification_id is read as text and converted with toInt, so a null or
                // non-numeric value throws here.
                visit.accountClassificationId = cursor.getString(cursor.getColumnIndex2("account_classification_id")).toInt()
                visit.accountClassificationName = cursor.getString(cursor.getColumnIndex2("account_classification"))
                visit.accountClassificationCode = cursor.getString(cursor.getColumnIndex2("classification_code"))
                visit.isVisited = isVisited(branchCode)
                visit.potential = 1
                visit.userId = currentUser.getInt("user_id", -1)
                visit.userName = AesHelper.decrypt(currentUser.getString("username", ""))
                visit.branchLatitude = cursor.getDouble(cursor.getColumnIndex2("latitude"))
                // quickmap_table spells the longitude column "longtitude", so that spelling must
                // be used in this lookup.
                visit.branchLongitude = cursor.getDouble(cursor.getColumnIndex2("longtitude"))
                cursor.close()
            } else {
                cursor.close()

                cursor =
                    db.rawQuery("SELECT * FROM quick_map_potential_accounts LEFT JOIN account_classifications ON account_classification_id = online_id WHERE branch_code = ?", arrayOf(branchCode))
                if (cursor.moveToFirst()) {
                    // Accounts from quick_map_potential_accounts have no branch id, so it is set
                    // to 0. No coordinates are set for them.
                    visit.branchId = 0
                    visit.branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                    visit.branchName = cursor.getString(cursor.getColumnIndex2("branch_name"))
                    visit.accountCode = cursor.getString(cursor.getColumnIndex2("account_code"))
                    visit.accountName = cursor.getString(cursor.getColumnIndex2("account_name"))
                    visit.accountClassificationId = cursor.getString(cursor.getColumnIndex2("account_classification_id")).toInt()
                    visit.accountClassificationName = cursor.getString(cursor.getColumnIndex2("account_classification"))
                    visit.accountClassificationCode = cursor.getString(cursor.getColumnIndex2("classification_code"))
                    visit.isVisited = isVisited(branchCode)
                    visit.potential = 1
                    visit.userId = currentUser.getInt("user_id", -1)
                    visit.userName = AesHelper.decrypt(currentUser.getString("username", ""))
                    cursor.close()
                } else {
                    cursor.close()
                }
            }
        }

        return visit
    }

    private fun isVisited(branchCodeTxt: String): Boolean {
        // Counts today's logouts for the branch code, using the device's local date, the same rule
        // as the visited subquery.
        val cursor = db.rawQuery("SELECT * FROM visit_location_logs WHERE branch_code=? AND date_logged_out=DATE('now','localtime')", arrayOf(branchCodeTxt))
        val count = cursor.count
        cursor.close()
        return count > 0
    }

    /**
     * save assessment record to assess_accounts table
     *
     * @return true if successful and false for otherwise
     */
    fun assessAccount(type: Int, account: Account): Boolean {
        val cv = ContentValues()
        // The system id is "AA" followed by the current date-time without spaces, so it is unique
        // only if no two assessments are saved within the same timestamp.
        cv.put("system_id", "AA" + DateTimeUtils.getDateTimeNoSpaceFormat())
        cv.put("assess_value", type)
        cv.put("date_created", DateTimeUtils.getDateTime())
        cv.put("branch_code", account.branchCode)
        cv.put("branch_name", account.branchName)
        cv.put("account_code", account.accountCode)
        cv.put("account_name", account.accountName)
        // SQLiteDatabase.insert returns -1 on failure, so any other row id means the insert
        // succeeded.
        return db.insert("assess_accounts", null, cv) != -1L
    }

    private fun setAccountLatLng(account: Account){

        // For potential accounts (branchType 1), the newest quickmap_table record by date_created
        // is used. All other accounts use the branches table. If no row is found, the coordinates
        // are left unchanged.
        if (account.branchType == 1){
            val cursor = db.rawQuery("SELECT latitude, longtitude FROM quickmap_table WHERE branch_code = ? ORDER BY date_created DESC LIMIT 1", arrayOf(account.branchCode))
            if (cursor.moveToFirst()){
                account.latitude = cursor.getString(0)
                account.longitude = cursor.getString(1)
            }
            cursor.close()
        } else{
            val cursor = db.rawQuery("SELECT latitude, longitude FROM branches WHERE code = ?",
                arrayOf(account.branchCode))
            if (cursor.moveToFirst()){
                account.latitude = cursor.getString(0)
                account.longitude = cursor.getString(1)
            }
            cursor.close()
        }
    }
    
    // ========== BRANCH STATUS METHODS ==========
    
    /**
     * Get branches from both branches table and quickmap_table with status determination
     * Enhanced version of getBranches() that includes QuickMap status information
     * 
     * @param startingIndex index of branches to return (pagination)
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @param scheduleDate filter by schedule date (optional)
     * @param statusFilter filter by QuickMap status (optional)
     * @return Array of branches with status information
     */
    fun getBranchesWithStatus(
        startingIndex: Int,
        searchValue: String, 
        columnName: String,
        scheduleDate: String,
        statusFilter: QuickMapStatus? = null
    ): ArrayList<Account> {
        // Without a status filter, this is plain SQL paging through getBranches.
        if (statusFilter == null) {
            val accounts = getBranches(startingIndex, searchValue, columnName, scheduleDate)
            accounts.forEach { account -> enhanceAccountWithStatus(account) }
            return accounts
        }

        val filteredItems = ArrayList<Account>()
        var currentIndex = 0
        // With a filter, pages of 20 are read from offset 0 while the offset is below 1000. At
        // most 1000 unfiltered rows are scanned, and matches beyond them are never returned.
        val maxItemsToFetch = 1000

        while (currentIndex < maxItemsToFetch) {
            val batchItems = getBranches(currentIndex, searchValue, columnName, scheduleDate)
            
            if (batchItems.isEmpty()) {
                break // No more items to fetch
            }

            batchItems.forEach { account ->
                enhanceAccountWithStatus(account)
                
                // The status is computed only after enhanceAccountWithStatus has filled the
                // account's status fields and coordinates.
                val status = statusManager.determineBranchStatus(account)
                if (status == statusFilter) {
                    filteredItems.add(account)
                }
            }

            currentIndex += 20

            // A short page means the SQL results are exhausted, so no further query is made.
            if (batchItems.size < 20) {
                break // This was the last page
            }
        }

        val startIndex = startingIndex
        // The requested page is cut from the filtered list. For example, startingIndex 20 with 35
        // matches returns matches 20 to 34 (15 items), and startingIndex 40 returns an empty list.
        val endIndex = minOf(startingIndex + 20, filteredItems.size)
        
        return if (startIndex < filteredItems.size) {
            ArrayList(filteredItems.subList(startIndex, endIndex))
        } else {
            ArrayList()
        }
    }
    
    /**
     * Enhance an Account object with QuickMap status information
     * 
     * @param account The Account to enhance
     */
    fun enhanceAccountWithStatus(account: Account) {
        val branchCode = account.branchCode
        // An account without a branch code is shown as pending quickmap. Distance, range,
        // threshold and schedule fields are left unset.
        if (branchCode.isNullOrEmpty()) {
            account.quickMapStatus = QuickMapStatus.PENDING_QUICKMAP.displayName
            return
        }

        val status = statusManager.determineBranchStatus(account)
        account.quickMapStatus = status.displayName

        // Distance depends on branchType, so branchType must already be set on the account.
        val distance = distanceService.getDistanceFromLastLogin(branchCode, account.branchType)
        account.distanceFromLastLogin = distance

        val lastQuickMapDate = distanceService.getLastQuickMapDate(branchCode)
        account.lastQuickMapDate = lastQuickMapDate

        // isWithinRange is derived from the status just computed, not from a new distance check.
        account.isWithinRange = (status == QuickMapStatus.WITHIN_RANGE)
        account.geofenceThreshold = distanceService.getGeofenceThreshold()

        account.isScheduledForToday = distanceService.isScheduledForToday(branchCode)
    }
    
    /**
     * Get all branches without pagination
     * 
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @param scheduleDate filter by schedule date (optional)
     * @return Array of all branches
     */
    private fun getAllBranches(searchValue: String, columnName: String, scheduleDate: String): ArrayList<Account> {
        // This builds the same query as getBranches but with no LIMIT and no status enhancement,
        // so it returns every matching row. Each row still goes through generateItem.
        val items = ArrayList<Account>()
        val currentDate = DateTimeUtils.getDate()
        
        // Get all branches without pagination
        var rawSQL = if (scheduleDate.isNotEmpty()) getScheduledBranches(scheduleDate) else (getScheduledBranches(currentDate) + " UNION ALL " + getScheduledPotential(currentDate) + " UNION ALL " + getPotentialQuickMap(currentDate) + " UNION ALL " + getPotentialBranches(currentDate) +" UNION ALL " + getAssignBranches(currentDate))
        val value = "%$searchValue%"
        val cursor: Cursor

        if (columnName == "schedule_date") {
            rawSQL = "SELECT * FROM (${rawSQL}) as finalTable WHERE branch_code in (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = ?) GROUP BY branch_code ORDER BY view_priority, branch_name "
            cursor = db.rawQuery(rawSQL, arrayOf(searchValue))
        } else {
            rawSQL =
                "SELECT * FROM (${rawSQL}) as finalTable WHERE $columnName LIKE ?  GROUP BY branch_code ORDER BY view_priority, branch_name "
            cursor = db.rawQuery(rawSQL, arrayOf(value))
        }
        
        if (cursor.moveToFirst()) {
            do {
                val account = generateItem(cursor)
                items.add(account)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return items
    }
    
    /**
     * Get count of branches with status filter
     * Enhanced version of getCount() that supports status filtering
     * 
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @param scheduleDate filter by schedule date (optional)
     * @param statusFilter filter by QuickMap status (optional)
     * @return Int number of branches matching the criteria
     */
    fun getCountWithStatus(
        searchValue: String, 
        columnName: String,
        scheduleDate: String,
        statusFilter: QuickMapStatus? = null
    ): Int {
        if (statusFilter == null) {
            // If no status filter, use existing getCount method
            return getCount(searchValue, columnName, scheduleDate)
        }
        
        // With status filter, count per status using the dedicated status count method
        val statusCounts = getStatusCounts(searchValue, columnName, scheduleDate)
        
        // The when has no else branch, so these four cases cover every QuickMapStatus constant.
        // The chosen count comes from a full scan by getStatusCounts.
        return when (statusFilter) {
            QuickMapStatus.WITHIN_RANGE -> statusCounts.withinRange
            QuickMapStatus.PENDING_APPROVAL -> statusCounts.pendingApproval
            QuickMapStatus.NEEDS_RE_QUICKMAP -> statusCounts.needsReQuickMap
            QuickMapStatus.PENDING_QUICKMAP -> statusCounts.pendingQuickMap
        }
    }
    
    /**
     * Get status counts for all QuickMap status types
     * 
     * @param searchValue value to append in sql LIKE query
     * @param columnName column to search
     * @param scheduleDate filter by schedule date (optional)
     * @return AccountStatusModel with counts for each status type
     */
    fun getStatusCounts(
        searchValue: String, 
        columnName: String,
        scheduleDate: String
    ): AccountStatusModel {
        var withinRangeCount = 0
        var pendingApprovalCount = 0
        var needsReQuickMapCount = 0
        var pendingQuickMapCount = 0
        
        // Get all branches without pagination
        val allBranches = getAllBranches(searchValue, columnName, scheduleDate)

        allBranches.forEach { account ->
            if (account.branchCode != null) {
                // Coordinates are reloaded before the status is decided, because
                // determineBranchStatus is called here without enhanceAccountWithStatus.
                setAccountLatLng(account)
            }
            
            // Calculate status for each account
            val status = statusManager.determineBranchStatus(account)
            
            // Count by status
            when (status) {
                // Each account adds exactly one to one of the four counters, so the four counts
                // add up to allBranches.size.
                QuickMapStatus.WITHIN_RANGE -> withinRangeCount++
                QuickMapStatus.PENDING_APPROVAL -> pendingApprovalCount++
                QuickMapStatus.NEEDS_RE_QUICKMAP -> needsReQuickMapCount++
                QuickMapStatus.PENDING_QUICKMAP -> pendingQuickMapCount++
            }
        }

        return AccountStatusModel(
            withinRange = withinRangeCount,
            pendingApproval = pendingApprovalCount,
            needsReQuickMap = needsReQuickMapCount,
            pendingQuickMap = pendingQuickMapCount
        )
    }
}
