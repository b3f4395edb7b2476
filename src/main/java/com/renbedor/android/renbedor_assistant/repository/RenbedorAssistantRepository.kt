/*
 * Answers an assistant's questions about a field visit by querying the local SQLite database. It
 * covers scheduled branches, this week's notes and tasks, operational processes, overdue
 * receivables, products to price-check, count or upsell, and content not yet opened today. Most
 * public methods take a nullable Visit; for null they either return an empty list or run a broader
 * query without account and branch filters. Each method builds SQL text, binds visit values where
 * it uses placeholders, and walks the cursor into strings or model objects. Private helpers such
 * as getAccountProducts and marketActivityAssignment return SQL fragments that callers splice into
 * their own statements.
 */
package com.renbedor.android.renbedor_assistant.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import com.renbedor.android.account_receivables.ARObject
import com.renbedor.android.contents.contents_form_survey.FormSurveyObject
import com.renbedor.android.contents.contents_website.WebsiteObject
import com.renbedor.android.contents.model.ContentSlideshowModel
import com.renbedor.android.contents.model.ContentVideoModel
import com.renbedor.android.deals.Deal
import com.renbedor.android.renbedor_assistant.model.Product
import com.renbedor.android.main.AppContextBridge
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.`var`.DbModelOfVanAccountReceivable
import com.renbedor.android.`var`.VanAccountReceivable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.apache.commons.lang3.ObjectUtils

/**
 * Holds the injected bridge and database for its whole life. It never opens or closes the database
 * itself, only the cursors its own queries create.
 */
class RenbedorAssistantRepository @Inject constructor(
    private val contextBridge: AppContextBridge,
    private val database: SQLiteDatabase
) {
    /**
     * BOOKING and VAN are the source codes that cleanUpsellDuplicates and getTopSales switch on.
     * Any other source, DEALS included, takes the combined branch in cleanUpsellDuplicates and an
     * empty result in getTopSales.
     */
    companion object {
        const val BOOKING = "1"
        const val VAN = "0"
        const val DEALS = "2"
        /**
         * Each table prefix ends in a dot, so BRANCHES + "longitude" reads as branches.longitude.
         * This is how the location helpers build qualified column names by string concatenation.
         */
        private const val BOOKING_INFORMATION = "booking_account_order_informations."
        private const val BOOKING_ITEMS = "booking_account_order_items."
        private const val VAN_TRANSACTION = "van_account_transactions."
        private const val VAN_ITEMS = "van_account_transaction_items."
        private const val PRODUCTS = "products."
        private const val BRANCHES = "branches."
        private const val CLIENT_ACCOUNTS = "client_accounts."
        private const val QUICK_MAP_POTENTIAL_ACCOUNTS = "quick_map_potential_accounts."
        private const val LOCATIONS = "locations."
        /**
         * FORM_TYPE and SURVEY_TYPE are the values getFormSurvey accepts for its type argument.
         * The numeric constants have the same values as the storeId strings "1" and "2" that
         * getFormSurvey binds.
         */
        const val FORM_TYPE = "form"
        const val SURVEY_TYPE = "survey"
        const val SURVEY_TYPE_INT = 2
        const val FORM_TYPE_INT = 1
    }

    /**
     * Returns the distinct branch names scheduled for the chosen period. filterBy is matched
     * case-insensitively against "today", "week" and "month". All comparisons use SQLite's 'now',
     * which is in UTC.
     */
    fun getSchedules(filterBy : String): List<String>{
        val branches: MutableList<String> = ArrayList()
        // Any other filter value leaves the function through the else branch, returning the
        // still-empty list without touching the database.
        val query = when(filterBy.lowercase()){
            "today" -> """
                SELECT DISTINCT branch_name
                FROM scheduled_branches
                WHERE DATE(scheduled_date) = DATE('now')
            """.trimIndent()

            "week" -> """
                SELECT DISTINCT branch_name
                FROM scheduled_branches
                WHERE strftime('%W', scheduled_date) = strftime('%W', 'now')
                  AND strftime('%Y', scheduled_date) = strftime('%Y', 'now')
            """.trimIndent()

            "month" -> """
                SELECT DISTINCT branch_name
                FROM scheduled_branches
                WHERE strftime('%Y-%m', scheduled_date) = strftime('%Y-%m', 'now')
            """.trimIndent()

            else -> return branches
        }

        // use closes the cursor when the block ends, including when getColumnIndexOrThrow throws
        // because branch_name is missing.
        database.rawQuery(query, null).use {

            while(it.moveToNext()){
                val branchName = it.getString(it.getColumnIndexOrThrow("branch_name"))
                branches.add(branchName)
            }
        }

        return branches
    }

    /**
     * Builds up to two bullet lines from this week's notes and tasks, optionally limited to the
     * visit's branch and account. The window runs from DATE('now','weekday 0','-6 days') to
     * DATE('now','weekday 0'). 'weekday 0' moves forward to the coming Sunday, or stays put on a
     * Sunday, so the range is Monday through Sunday of the current week.
     */
    fun getLatestNotes(visit: Visit?): List<String> {
        val notes: MutableList<String> = ArrayList()
        val tasks: MutableList<String> = ArrayList()

        var queryNote =
            """
            SELECT note_content
            FROM notes
            WHERE date_created >= DATE('now', 'weekday 0', '-6 days')
              AND date_created <= DATE('now', 'weekday 0', '+0 days')
        """.trimIndent()
        // The filter is appended only for a visit, and the argument array is built in the same
        // step. That keeps the branch-then-account order of the values matched to the two
        // placeholders; with no visit the parameters stay null.
        val paramsNote = if (visit != null) {
            queryNote += " AND tagged_branch = ? AND tagged_account = ?"
            arrayOf(visit.branchCode, visit.accountCode)
        } else {
            null
        }
        // LIMIT 2 is appended last so that it follows the optional filter. SQL requires LIMIT
        // after the WHERE clause.
        queryNote += " LIMIT 2"

        database.rawQuery(queryNote, paramsNote).use {
            while(it.moveToNext()){
                // Each note becomes a line of the form "* content" ending in a newline. Tasks are
                // formatted the same way below.
                notes.add("* ${it.getString(it.getColumnIndexOrThrow("note_content"))}\n")
            }
        }

        var queryTask =
            """
            SELECT task_content
            FROM tasks
            WHERE date_created >= DATE('now', 'weekday 0', '-6 days')
              AND date_created <= DATE('now', 'weekday 0', '+0 days')
        """.trimIndent()
        val paramsTask = if (visit != null) {
            queryTask += " AND tagged_branch = ? AND tagged_account = ?"
            arrayOf(visit.branchCode, visit.accountCode)
        } else {
            null
        }
        queryTask += " LIMIT 2"

        database.rawQuery(queryTask, paramsTask).use {
            while(it.moveToNext()){
                tasks.add("* ${it.getString(it.getColumnIndexOrThrow("task_content"))}\n")
            }
        }

        // One note and one task are taken first, so both kinds are shown when both exist. For
        // example, notes [n1, n2] with tasks [t1] give [n1, t1].
        val returnMsg: MutableList<String> = ArrayList()
        if (notes.isNotEmpty()) returnMsg.add(notes[0])
        if (tasks.isNotEmpty()) returnMsg.add(tasks[0])

        // When one kind is missing, the gap is filled from the leftover notes first and then the
        // leftover tasks. For example, notes [n1, n2] with no tasks give [n1] and then [n1, n2].
        // No notes with tasks [t1, t2] give [t1] and then [t1, t2]. The result never exceeds two
        // entries.
        if(returnMsg.size < 2){
            val notesList = notes.drop(1)
            val tasksList = tasks.drop(1)

            returnMsg.addAll(notesList.take(2 - returnMsg.size))
            returnMsg.addAll(tasksList.take(2 - returnMsg.size))

        }

        println("TestAsd notes and task ${returnMsg.size}")

        return returnMsg
    }

    /**
     * Returns the bridge's setting unchanged. getOperationalProcesses branches on the values 1 and
     * 2 and treats any other value the same way.
     */
    fun getOperationalProcessChoices(): Int {
        return contextBridge.getOperationalProcessChoices()
    }

    /**
     * Lists operational process names for the current context, ordered by their numeric position.
     * The process type is 3 for an engagement visit, 2 for any other visit and 1 with no visit.
     * opChoiceSetting chooses the filter: 1 matches the account classification, 2 matches the
     * classification group, and anything else returns every process of that type.
     */
    fun getOperationalProcesses(visit: Visit?, opChoiceSetting: Int): List<String> {
        val type =  when {
            visit != null && visit.isEngagement -> 3
            visit != null -> 2
            else -> 1
        }

        // Each branch yields the SQL and its argument array as a Pair. A return inside a branch
        // leaves the whole function, not just the when expression.
        val (query, params) = when (opChoiceSetting) {
            1 -> {
                // Settings 1 and 2 need a visit, so a null visit returns an empty list before any
                // query. As a result, type 1 can only be reached through the else branch.
                if (visit == null) return emptyList()

                val sql = """
                    SELECT 
                        operational_processes.online_id,
                        operational_processes.name,
                        operational_processes.type
                    FROM operational_processes
                    JOIN operational_process_for_account_classifications
                        ON operational_process_for_account_classifications.op_id
                        = operational_processes.online_id
                    WHERE type = ?
                        AND (
                            account_classification_code = ?
                            OR account_classification_code = ?
                        )
                    ORDER BY CAST(operational_processes.position AS INTEGER) ASC
                """.trimIndent()

                // Both the classification id and the classification code are bound against
                // account_classification_code. A link row stored with either form therefore
                // matches.
                Pair(
                    sql,
                    arrayOf(
                        type.toString(),
                        visit.accountClassificationId.toString(),
                        visit.accountClassificationCode.toString()
                    )
                )
            }

            2 -> {
                if (visit == null) return emptyList()

                // A null group code is bound as an empty string, so it matches only rows whose
                // group code is stored as ''.
                val code = visit.accountClassificationGroupCode ?: ""

                val sql = """
                    SELECT 
                        operational_processes.online_id,
                        operational_processes.name,
                        operational_processes.type
                    FROM operational_processes
                    JOIN operational_process_assigned_account_classification_groups
                        ON operational_process_assigned_account_classification_groups.operational_process_id
                        = operational_processes.online_id
                    WHERE type = ?
                        AND account_classification_group_code = ?
                    ORDER BY CAST(operational_processes.position AS INTEGER) ASC
                """.trimIndent()

                Pair(sql, arrayOf(type.toString(), code))
            }

            else -> {
                val sql = """
                    SELECT 
                        operational_processes.online_id,
                        operational_processes.name,
                        operational_processes.type
                    FROM operational_processes
                    WHERE type = ?
                    ORDER BY CAST(position AS INTEGER) ASC
                """.trimIndent()

                // The only argument here is the type, because this branch applies no account
                // filter.
                Pair(sql, arrayOf(type.toString()))
            }
        }

        // Only the name column is read, although online_id and type are also selected.
        val names = mutableListOf<String>()
        database.rawQuery(query, params).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(
                    cursor.getColumnIndexOrThrow("name")
                )
                names.add(name)
            }
        }

        return names
    }

    /**
     * Lists branches whose coordinates are missing, as "name (code)" strings, for example "Main
     * (B01)". A branch qualifies when either coordinate is NULL or when both equal '0'. A branch
     * with only one coordinate at '0' is not listed.
     */
    fun getBranchesWithMissingCoordinates(): List<String> {
        val result = mutableListOf<String>()

        val query = """
        SELECT 
            code,
            name
        FROM branches
        WHERE longitude IS NULL 
        OR latitude IS NULL
        OR (longitude = '0' AND latitude = '0')
    """.trimIndent()

        database.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                val code = cursor.getString(cursor.getColumnIndexOrThrow("code"))
                val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                result.add("$name ($code)")
            }
        }

        return result
    }

    /**
     * Lists receivables whose invoice due date is today or earlier, optionally for the visit's
     * account and branch. For each invoice it computes collected payments, deductions, a running
     * balance and a paid state of 0, 1 or 2. Fully paid invoices (state 2) are left out. Each kept
     * invoice also gets its latest payment availability and credit status.
     */
    fun getAccountsReceivables(visit: Visit?): List<ARObject>{
        val list: MutableList<ARObject> = ArrayList()

        val selectionArgs = ArrayList<String>()
        val filters = ArrayList<String>()
        // The account filter is added before the branch filter, and each value is pushed right
        // after its clause. This keeps selectionArgs in the same order as the placeholders. The
        // filters test columns of the LEFT JOINed tables, so rows with no matching account or
        // branch drop out.
        if (visit != null) {
            var filterVal = "b.code = ?"
            filters.add(filterVal)
            selectionArgs.add(visit.accountCode)
            filterVal = "c.code = ?"
            filters.add(filterVal)
            selectionArgs.add(visit.branchCode)
        }

        // The due-date condition is always added, so the WHERE clause is never empty even without
        // a visit.
        val filterVal = "DATE(a.invoice_due_date) <= DATE('now')"
        filters.add(filterVal)

        val stringBuilder =
            """
            SELECT a.*, b.name, c.name AS branchName 
            FROM account_receivable a
            LEFT JOIN client_accounts b 
                ON a.account_number = b.code
            LEFT JOIN branches c 
                ON a.branch_code = c.code
            WHERE ${filters.joinToString(separator = " AND ")}
        """.trimIndent()

        database.rawQuery(stringBuilder, selectionArgs.toTypedArray()).use {

            while (it.moveToNext()){
                val arObject = ARObject().apply {
                    onlineId = it.getString(it.getColumnIndexOrThrow("online_id"))
                    accountNumber = it.getString(it.getColumnIndexOrThrow("account_number"))
                    invoiceNumber = it.getString(it.getColumnIndexOrThrow("invoice_number"))
                    invoiceDate = it.getString(it.getColumnIndexOrThrow("invoice_date"))
                    invoiceDueDate = it.getString(it.getColumnIndexOrThrow("invoice_due_date"))
                    amountDue = StringUtils.twoDecimalFormatter(it.getDouble(it.getColumnIndexOrThrow("amount_due")))
                    officialReceiptNumber = it.getString(it.getColumnIndexOrThrow("official_receipt_number"))
                    officialReceiptDate = it.getString(it.getColumnIndexOrThrow("official_receipt_date"))
                    accountName = (it.getString(it.getColumnIndexOrThrow("name")))
                    // Counts days from the invoice date to DateTimeUtils.getDate(). An empty
                    // string results when either date does not parse as yyyy-MM-dd.
                    daysOutstanding = getDaysOutstanding(
                        invoiceDate,
                        DateTimeUtils.getDate()
                    )
                    branchCode = it.getString(it.getColumnIndexOrThrow("branch_code"))
                    branchName = it.getString(it.getColumnIndexOrThrow("branchName"))


                    // paymentAmount comes from the receivable row itself. It is separate from the
                    // collection sums fetched by isPaid and getDeduction, and all three reduce the
                    // balance.
                    var paymentAmount = BigDecimal(it.getDouble(it.getColumnIndexOrThrow("amount_payment_made")))


                    val paidAmount = isPaid(invoiceNumber)
                    val deductionAmount = getDeduction(invoiceNumber)
                    amountPaymentMade = StringUtils.twoDecimalFormatter(paidAmount.toDouble())
                    totalDeduction = StringUtils.twoDecimalFormatter(deductionAmount.toDouble())
                    // Running balance = amount due - collected - deductions - row payment. For
                    // example, 1000 - 300 - 50 - 100 = 550.
                    val calculation = (amountDue.toDouble() - amountPaymentMade.toDouble() - deductionAmount.toDouble() - paymentAmount.toDouble())
                    mRunningBalance = BigDecimal(calculation)

                    // The three amounts are summed and rounded half-even to two decimals before
                    // being compared with the amount due. With due 1000 and 300 + 50 + 100 = 450,
                    // the invoice is partial (state 1), and amountPaymentMade becomes 300 + 100 =
                    // 400. A total of 1000 or more gives state 2 and a zero balance.
                    val totalPaid = (paidAmount + deductionAmount + paymentAmount).setScale(2, RoundingMode.HALF_EVEN)
                    val isPaid = when {
                        totalPaid.toDouble() >= amountDue.toDouble() -> {
                            amountPaymentMade = amountDue
                            mRunningBalance = BigDecimal.ZERO
                            2
                        }

                        // With nothing paid at all, the balance is reset to the full amount due,
                        // which overrides the subtraction above.
                        totalPaid.toDouble() <= 0.0 -> {
                            mRunningBalance = BigDecimal(amountDue.toDouble())
                            0
                        }

                        else -> {
                            amountPaymentMade = StringUtils.twoDecimalFormatter(amountPaymentMade.toDouble() + paymentAmount.toDouble())
                            1
                        }
                    }

                    // this is required because the local val isPaid shadows the ARObject property
                    // of the same name.
                    this.isPaid = isPaid
                }
                // Fully paid invoices are skipped before setupPaymentAndCredit runs. The credit
                // query therefore runs once for each invoice that is returned.
                if(arObject.isPaid != 2){
                    setupPaymentAndCredit(arObject)
                    list.add(arObject)
                }

            }
        }

        return list
    }

    /**
     * Parses both dates with the pattern yyyy-MM-dd and converts the millisecond gap to whole
     * days. TimeUnit.convert truncates toward zero, and an end date before the start gives a
     * negative count. Any parse failure is caught and printed, and the method then returns an
     * empty string.
     */
    private fun getDaysOutstanding(startDate: String, endDate: String): String {
        var diff = ""
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val start = sdf.parse(startDate)
            val end = sdf.parse(endDate)

            if (start != null && end != null) {
                val diffInMillis = end.time - start.time
                diff = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return diff
    }

    /**
     * Copies the newest row for the invoice, by highest id, onto data. payment_availability equal
     * to 1 becomes "YES" and any other value "NO". When no row exists, both fields keep whatever
     * they already held.
     */
    private fun setupPaymentAndCredit(data: ARObject){
        val query = """
            SELECT * FROM ar_payment_availability_credit_standing
            WHERE invoice_number = ?
            ORDER BY id DESC
            LIMIT 1
        """.trimIndent()

        val args = arrayOf(data.invoiceNumber)
        database.rawQuery(query, args).use {
            if(it.moveToFirst()){
                data.paymentAvailability = if(it.getInt(it.getColumnIndex("payment_availability")) == 1) "YES" else "NO"
                data.creditStatus = it.getString(it.getColumnIndex("credit_status"))
            }
        }
    }

    /**
     * Sums total_deduction_amount over every collection line for the invoice. An aggregate query
     * always returns exactly one row, so moveToFirst succeeds even for an invoice with no
     * collections; the SUM is then NULL.
     */
    private fun getDeduction(invoiceNumber: String): BigDecimal {
        var amount = BigDecimal.ZERO
        val query = """
            SELECT CAST(SUM(total_deduction_amount) AS FLOAT)
            FROM ar_collection_invoices
            LEFT JOIN ar_collections
            ON ar_unique_id = ar_collection_unique_id
            WHERE ar_invoice_number = ?
        """.trimIndent()
        val args = arrayOf(invoiceNumber)
        database.rawQuery(query, args).use { cursor ->
            if(cursor.moveToFirst()){
                amount = BigDecimal(cursor.getDouble(0))
            }
        }

        return amount
    }

    /**
     * Returns the summed amount_payment for the invoice as a BigDecimal, built the same way as
     * getDeduction. getAccountsReceivables uses the value both as the collected amount and inside
     * totalPaid.
     */
    private fun isPaid(invoiceNumber: String): BigDecimal {
        var amount = BigDecimal(0)
        val query = """
            SELECT CAST(SUM(amount_payment) AS FLOAT)
            FROM ar_collection_invoices
            LEFT JOIN ar_collections
            ON ar_unique_id = ar_collection_unique_id
            WHERE ar_invoice_number = ?
        """.trimIndent()
        val args = arrayOf(invoiceNumber)
        database.rawQuery(query, args).use { cursor ->
            if(cursor.moveToFirst()){
                amount = BigDecimal(cursor.getDouble(0))
            }
        }

        return amount
    }

    /**
     * Lists products due for a price check at the visit's account and branch, as "item_code\nname"
     * strings sorted case-insensitively. A product qualifies if it has never been reported there,
     * or if its latest report is more than a month old. displayMode 0 uses the app's own products;
     * any other value uses downloaded competitor products.
     */
    fun getRetailPriceMonitor(visit: Visit?, displayMode: Int): List<String> {
        if (visit == null) return emptyList()

        val priceTable: String
        val productTable: String
        val nameColumn: String
        val itemColumn: String

        // The table and column names chosen here are fixed literals spliced into the SQL, because
        // identifiers cannot be bound as parameters.
        if (displayMode == 0) {
            priceTable = "price_monitoring_own_products"
            productTable = "products"
            nameColumn = "name"
            itemColumn = "item_code"
        } else {
            priceTable = "price_monitoring_competitor_products"
            productTable = "downloaded_competitor_products"
            nameColumn = "product_name"
            itemColumn = "product_item_code"
        }

        // The first SELECT keeps products never reported at this account and branch. The second
        // keeps reported products whose latest created_datetime is before date('now','-1 month'):
        // a report 40 days old qualifies, one 20 days old does not. UNION also removes rows that
        // appear in both halves.
        val query = """
            SELECT * FROM (
                SELECT $itemColumn AS item_code, 
                       $nameColumn AS name
                FROM $productTable
                WHERE $itemColumn NOT IN (
                    SELECT product_item_code
                    FROM $priceTable AS p
                    JOIN price_monitoring_report_information AS r
                    ON p.price_monitoring_report_information_id = r.system_id
                    WHERE r.account_code = ?
                      AND r.branch_code = ?
                )
                
                UNION
                
                SELECT pr.$itemColumn AS item_code,
                       pr.$nameColumn AS name
                FROM $productTable AS pr
                JOIN $priceTable AS p
                  ON pr.$itemColumn = p.product_item_code
                JOIN price_monitoring_report_information AS r
                  ON p.price_monitoring_report_information_id = r.system_id
                WHERE r.account_code = ?
                  AND r.branch_code = ?
                GROUP BY pr.$itemColumn
                HAVING MAX(p.created_datetime) < date('now', '-1 month')
            )
            ORDER BY name COLLATE NOCASE
        """.trimIndent()

        val productSet = mutableListOf<String>()

        // The four values fill the account and branch placeholders of the two UNION halves, in
        // that order.
        database.rawQuery(
            query,
            arrayOf(
                visit.accountCode,
                visit.branchCode,
                visit.accountCode,
                visit.branchCode
            )
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // The column indexes are looked up once after the first move and reused for every
                // row in the do-while loop.
                val itemCodeIndex = cursor.getColumnIndexOrThrow("item_code")
                val nameIndex = cursor.getColumnIndexOrThrow("name")

                do {
                    productSet.add("${cursor.getString(itemCodeIndex)}\n${cursor.getString(nameIndex)}")
                } while (cursor.moveToNext())
            }
        }

        return productSet
    }

    /**
     * Lists products that need an inventory count at the visit's account and branch, as
     * "item_code\nname" sorted by name. The first half keeps products never counted there. The
     * second keeps products counted before but not in the last month. Both halves are narrowed to
     * the account's own product list when it has one.
     */
    fun getSkuToInventory(visit: Visit?): List<String> {
        if (visit == null) return emptyList()

        val result = mutableListOf<String>()
        val accountCode = visit.accountCode
        // Evaluated before the query text is built. The result is an empty string when the account
        // has no rows in account_products, and the product filter is then skipped.
        val accountProductsForProducts =
            getAccountProducts(accountCode, "products.item_code")

        // The GROUP BY belongs to the second SELECT only. ORDER BY 2 sorts the whole compound
        // result by its second column, the product name.
        val query = """
            SELECT 
                products.item_code,
                products.name
            FROM products
            WHERE item_code NOT IN (SELECT product_item_code
FROM inventory_count_items
JOIN inventory_count_informations
    ON inventory_count_informations.unique_id =
       inventory_count_items.inventory_count_info_unique_id
WHERE inventory_count_informations.account_code = ?
  AND inventory_count_informations.branch_code = ?
GROUP BY product_item_code)
           $accountProductsForProducts
            
            UNION
            
            SELECT 
                i.product_item_code,
                i.product_name
            FROM inventory_count_items i
            JOIN inventory_count_informations info
              ON info.unique_id = i.inventory_count_info_unique_id
            WHERE info.account_code = ?
            AND info.branch_code = ?
            AND i.product_item_code NOT IN (
                SELECT recent.product_item_code
                FROM inventory_count_items recent
                JOIN inventory_count_informations recent_info
                  ON recent_info.unique_id = recent.inventory_count_info_unique_id
                WHERE recent_info.account_code = ?
                  AND recent_info.branch_code = ?
                  AND DATE(recent_info.date_created) >= DATE('now', '-1 month')
            )
           ${getAccountProducts(accountCode, "i.product_item_code")}
            GROUP BY i.product_item_code
            
            ORDER BY 2
        """.trimIndent()

        // There are six values: one account and branch pair for the never-counted subquery, and
        // two pairs for the second half and its recent-count exclusion.
        database.rawQuery(
            query,
            arrayOf(
                visit.accountCode,
                visit.branchCode,
                visit.accountCode,
                visit.branchCode,
                visit.accountCode,
                visit.branchCode
            )
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // A compound SELECT takes its column names from the first SELECT. The rows from
                // the inventory half are therefore also read as item_code and name.
                result.add(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("item_code")
                    ) + "\n" +
                            cursor.getString(
                                cursor.getColumnIndexOrThrow("name")
                            )
                )
            }
        }

        return result
    }

    /**
     * Returns a clause such as " AND products.item_code IN (SELECT product_code FROM
     * account_products WHERE account_code = 'A1') " when the account has at least one product row,
     * and "" otherwise. An account without a product list is therefore unrestricted. Single quotes
     * in the code are doubled, so O'K is written as 'O''K'. The lookup runs once here to count
     * rows and again inside the caller's query.
     */
    private fun getAccountProducts(accountCode: String, productCode: String): String {
        val query = """
            SELECT product_code
            FROM account_products
            WHERE account_code = '${accountCode.replace("'", "''")}'
        """.trimIndent()

        // This cursor is closed right after its count is read and is never moved.
        val cursor = database.rawQuery(query, null)
        val count = cursor.count
        cursor.close()

        // The leading and trailing spaces keep the clause apart from the SQL text around it.
        return if (count > 0) {
            " AND $productCode IN ($query) "
        } else ""
    }

    /**
     * A null visit returns an empty list. Otherwise the result is the merged, de-duplicated list
     * from cleanUpsellDuplicates, in source order.
     */
    fun getUpsellProducts(visit: Visit?, source: String): List<Product> {
        if (visit == null) return emptyList()

        val products = cleanUpsellDuplicates(source, visit)
        return products.toList()
    }

    /**
     * Collects upsell candidates in a fixed order. The order is: classification must-carry,
     * branch-classification must-carry (booking only), products not sold in three months for the
     * source, zero beginning inventory, active deals, nearby top sellers, and new products.
     * Because duplicates are dropped as they arrive, a product keeps the position of the earliest
     * source that lists it.
     */
    private fun cleanUpsellDuplicates(source: String, visit: Visit): MutableList<Product> {
        val products = mutableSetOf<String>()
        val productDetail = mutableListOf<Product>()
        
        addProductList(getProductAcMustCarry(visit), products, productDetail)
        addProductList(getProductBcMustCarry(visit, source), products, productDetail)

        // BOOKING checks booking orders and VAN checks van transactions. Any other source checks
        // both, booking first.
        when (source) {
            BOOKING ->
                addProductList(getBaofProductsNotSoldInLastThreeMonths(visit), products, productDetail)

            VAN -> {
                addProductList(getVanProductsNotSoldInLastThreeMonths(visit), products, productDetail)
            }

            else -> {
                addProductList(getBaofProductsNotSoldInLastThreeMonths(visit), products, productDetail)
                addProductList(getVanProductsNotSoldInLastThreeMonths(visit), products, productDetail)
            }
        }

        addProductList(getZeroBeginningInventoryProducts(visit), products, productDetail)
        addProductList(getProductDeals(visit), products, productDetail)
        addProductList(getGeographicUpsell(visit, source), products, productDetail)
        addProductList(getNewProducts(visit), products, productDetail)

        return productDetail
    }

    /**
     * MutableSet.add returns false for a code already seen, so only the first Product with each
     * code is appended. This also drops repeats within a single list. For example, [A, B] followed
     * by [B, C] gives [A, B, C].
     */
    private fun addProductList(
        products: List<Product>,
        productSet: MutableSet<String>,
        productDetail: MutableList<Product>
    ) {
        for (product in products) {
            if (productSet.add(product.code)) {
                productDetail.add(product)
            }
        }
    }

    /**
     * Returns must-carry items of lists tied to the visit's account classification, matched
     * against both its id and its code. It is narrowed to the account's product list when one
     * exists. This query applies no validity window.
     */
    private fun getProductAcMustCarry(visit: Visit): List<Product> {
        val products = mutableListOf<Product>()
        val accountCode = visit.accountCode

        val query = """
        SELECT 
            mcpi.product_code,
            products.name
        FROM must_carry_products mcp
        JOIN must_carry_product_items mcpi
            ON mcp.online_id = mcpi.must_carry_product_id
        JOIN products
            ON products.item_code = mcpi.product_code
        WHERE (mcp.account_classification_id = ?
           OR mcp.account_classification_id = ?)
        ${getAccountProducts(accountCode, "mcpi.product_code")}
        """.trimIndent()

        database.rawQuery(
            query,
            arrayOf(
                visit.accountClassificationId.toString(),
                visit.accountClassificationCode
            )
        ).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("product_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    private fun getProductBcMustCarry(visit: Visit?, source: String): List<Product> {
        // No BC available or not booking source
        if (
            visit?.branchClassificationCode.isNullOrBlank() ||
            source != BOOKING
        ) {
            return emptyList()
        }

        val products = mutableListOf<Product>()
        // visit cannot be null at this point, because a null visit makes isNullOrBlank true and
        // returns above.
        val accountCode = visit?.accountCode.orEmpty()

        // A list is valid when today lies between its start and end dates, inclusive, or when it
        // has no start date at all.
        val query = """
        SELECT 
            mcpi.product_code,
            products.name
        FROM must_carry_products mcp
        JOIN must_carry_product_items mcpi
            ON mcp.online_id = mcpi.must_carry_product_id
        JOIN products
            ON products.item_code = mcpi.product_code
        WHERE mcp.branch_classification_code = ?
        AND (
            (
                strftime('%Y-%m-%d', mcp.validity_start) <= date('now')
                AND strftime('%Y-%m-%d', mcp.validity_end) >= date('now')
            )
            OR mcp.validity_start IS NULL
            OR mcp.validity_start = ''
        )
        ${getAccountProducts(accountCode, "mcpi.product_code")}
        """.trimIndent()

        // The !! cannot fail here, because a null visit already returned an empty list.
        database.rawQuery(query, arrayOf(visit!!.branchClassificationCode)).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("product_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Delegates to the deals model that the bridge supplies for this visit, passing the fixed
     * arguments 0 and "".
     */
    fun getDeals(visit: Visit?): List<Deal> {
        if (visit == null) return emptyList()

        val dbModelOfDeals = contextBridge.getDbModelOfDeals(visit)
        return dbModelOfDeals.getDealsFromDatabaseFiltered(0, "", visit)
    }

    /**
     * Returns products named in the conditions of deals active today (start and end dates
     * inclusive). A deal counts when it is linked to the visit through any one of: account
     * classification, account, branch, user id or username. The LEFT JOINs let a deal match
     * through any single link table. A product can come back more than once, and addProductList
     * later drops the repeats.
     */
    private fun getProductDeals(visit: Visit?): List<Product> {
        if (visit == null) return emptyList()

        val products = mutableListOf<Product>()
        val accountCode = visit.accountCode

        val query = """
        SELECT deals_conditions.product_code,
               products.name
        FROM deals
        LEFT JOIN deals_account_classifications
            ON deals_account_classifications.deals_code = deals.code
        LEFT JOIN deals_accounts
            ON deals_accounts.deal_online_id = deals.online_id
        LEFT JOIN deals_branches
            ON deals_branches.deal_online_id = deals.online_id
        LEFT JOIN deals_users
            ON deals_users.deal_online_id = deals.online_id
        JOIN deals_conditions
            ON deals_conditions.deal_code = deals.code
        JOIN products
            ON deals_conditions.product_code = products.item_code
        WHERE (
            deals_account_classifications.account_classification_id = ? OR
            deals_accounts.account_online_id = ? OR
            deals_branches.branch_online_id = ? OR
            deals_users.user_online_id = ? OR
            deals_users.username = ?
        )
        AND date('now') BETWEEN date(deals.start_date) 
        AND date(deals.end_date)
        ${getAccountProducts(accountCode, "deals_conditions.product_code")}
        """.trimIndent()

        // The five values follow the order of the OR conditions: classification id, account id,
        // branch id, user id, username.
        database.rawQuery(
            query,
            arrayOf(
                visit.accountClassificationId.toString(),
                visit.accountId.toString(),
                visit.branchId.toString(),
                visit.userId.toString(),
                visit.userName
            )
        ).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("product_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Returns items with beginning_inventory = 0 from the most recent inventory count at the
     * visit's account and branch, chosen by date_created. When no count exists, the subquery
     * yields NULL and no rows match.
     */
    private fun getZeroBeginningInventoryProducts(visit: Visit?): List<Product> {
        if (visit == null) return emptyList()

        val products = mutableListOf<Product>()

        val query = """
        SELECT 
            product_item_code,
            product_name
        FROM inventory_count_items
        WHERE inventory_count_info_unique_id = (
            SELECT unique_id 
            FROM inventory_count_informations
            WHERE account_code = ?
            AND branch_code = ?
            ORDER BY date_created DESC
            LIMIT 1
        )
        AND beginning_inventory = 0
        GROUP BY product_item_code
        """.trimIndent()

        database.rawQuery(query, arrayOf(visit.accountCode, visit.branchCode)).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("product_item_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("product_name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Lists every product whose warehouse quantity is zero or less, or that has no warehouse row
     * at all; the LEFT JOIN leaves product_item_code NULL in that case. It does not depend on any
     * visit.
     */
    fun getOutOfStock(): List<Product> {
        val products = mutableListOf<Product>()

        val query = """
        SELECT 
            products.item_code,
            products.name
        FROM products
        LEFT JOIN warehouse_products
            ON product_item_code = item_code
        WHERE product_quantity <= 0
           OR product_item_code IS NULL

        ORDER BY name
        """.trimIndent()

        database.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("item_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Returns products this account and branch have booked at some time but not in the last three
     * months. PreviouslyOrdered holds all items ever booked, and LastThreeMonthsOrders holds
     * recent ones. The LEFT JOIN with IS NULL keeps only items missing from the recent set.
     * Joining products drops codes with no product record.
     */
    private fun getBaofProductsNotSoldInLastThreeMonths(visit: Visit?): List<Product> {
        if (visit == null) return emptyList()

        val products = mutableListOf<Product>()
        val accountCode = visit.accountCode

        val query = """
        WITH LastThreeMonthsOrders AS (
            SELECT DISTINCT boit.item_code
            FROM booking_account_order_informations boi
            JOIN booking_account_order_items boit
            ON boi.system_id = boit.system_id
            WHERE boi.client_account_code = ?
              AND boi.branch_code = ?
              AND boi.timestamp >= date('now', '-3 months')
        ),
        PreviouslyOrdered AS (
            SELECT DISTINCT boit.item_code
            FROM booking_account_order_informations boi
            JOIN booking_account_order_items boit
            ON boi.system_id = boit.system_id
            WHERE boi.client_account_code = ?
              AND boi.branch_code = ?
        )
        SELECT pop.item_code,
               products.name
        FROM PreviouslyOrdered pop
        JOIN products
            ON pop.item_code = products.item_code
        LEFT JOIN LastThreeMonthsOrders ltm
            ON pop.item_code = ltm.item_code
        WHERE ltm.item_code IS NULL
        ${getAccountProducts(accountCode, "pop.item_code")}
        """.trimIndent()

        // The values fill the recent CTE first and then the all-time CTE, with account before
        // branch in each.
        database.rawQuery(
            query,
            arrayOf(
                visit.accountCode,
                visit.branchCode,
                visit.accountCode,
                visit.branchCode
            )
        ).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("item_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Does the same for van transactions. Items transacted at this account and branch before, but
     * not since date('now','-3 months'), are returned with their product names.
     */
    private fun getVanProductsNotSoldInLastThreeMonths(visit: Visit?): List<Product> {
        if (visit == null) return emptyList()

        val products = mutableListOf<Product>()
        val accountCode = visit.accountCode

        val query = """
        WITH LastThreeMonthsTransactions AS (
            SELECT DISTINCT vati.product_item_code
            FROM van_account_transactions vat
            JOIN van_account_transaction_items vati
            ON vat.transaction_id = vati.transaction_id
            WHERE vat.account_code = ?
              AND vat.branch_code = ?
              AND vat.transaction_date >= date('now', '-3 months')
        ),
        PreviouslyTransacted AS (
            SELECT DISTINCT vati.product_item_code
            FROM van_account_transactions vat
            JOIN van_account_transaction_items vati
            ON vat.transaction_id = vati.transaction_id
            WHERE vat.account_code = ?
              AND vat.branch_code = ?
        )
        SELECT pt.product_item_code,
               products.name
        FROM PreviouslyTransacted pt
        JOIN products
            ON pt.product_item_code = products.item_code
        LEFT JOIN LastThreeMonthsTransactions ltm
        ON pt.product_item_code = ltm.product_item_code
        WHERE ltm.product_item_code IS NULL
        ${getAccountProducts(accountCode, "pt.product_item_code")}
        """.trimIndent()

        database.rawQuery(
            query,
            arrayOf(
                visit.accountCode,
                visit.branchCode,
                visit.accountCode,
                visit.branchCode
            )
        ).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("product_item_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Finds products selling well at nearby branches that this branch has never bought. The steps
     * are: locate the visited branch, collect branches of the same account classification within 5
     * km, then rank their top products for the source. A null visit yields no coordinates and
     * therefore an empty list. Sources other than BOOKING or VAN end with an empty list in
     * getTopSales.
     */
    fun getGeographicUpsell(visit: Visit?, source: String): List<Product> {
        val coordinates = getVisitedBranchLocation(visit)

        // Both coordinates are always set together from a single row, so checking that both are
        // empty detects that no location was found.
        if (coordinates.first.isEmpty() && coordinates.second.isEmpty()) return emptyList()

        val accountsWithin5KM = getBranchesWithinFiveKm(visit, coordinates)
        if (accountsWithin5KM.isEmpty()) return emptyList()

        val topProducts = getTopSales(visit, accountsWithin5KM, source)
        return if (topProducts.isEmpty()) emptyList() else topProducts
    }

    /**
     * Looks up the visited branch's coordinates as text (longitude, latitude). Values come first
     * from branches joined with locations, preferring the branch's own values over its location's
     * through COALESCE, and then from quick_map_potential_accounts. When several rows match, the
     * last one is taken. When nothing matches, both strings stay empty.
     */
    private fun getVisitedBranchLocation(visit: Visit?): Pair<String, String> {
        var coordinates: Pair<String, String> = Pair("", "")

        visit?.let {
            var cursor: Cursor = database.rawQuery(
                " SELECT  COALESCE ( ${BRANCHES}longitude,${LOCATIONS}longitude ) AS LONG," +
                        "  COALESCE ( ${BRANCHES}latitude,${LOCATIONS}latitude ) AS LAT" +
                        "  FROM branches " +
                        "JOIN locations ON ${LOCATIONS}location_code = ${BRANCHES}location_code " +
                        "WHERE code =? " +
                        " AND LONG NOT NULL AND LAT NOT NULL ",
                arrayOf(it.branchCode)
            )

            // moveToLast makes the last matching row win when there are several.
            if (cursor.moveToLast()) {
                coordinates = Pair(cursor.getString(0), cursor.getString(1))
            }

            cursor.close()

            // The fallback runs only when the first lookup found nothing.
            if (coordinates.first.isEmpty() && coordinates.second.isEmpty()) {
                cursor = database.rawQuery(
                    " SELECT longitude , latitude " +
                            "FROM quick_map_potential_accounts " +
                            "WHERE branch_code =? " +
                            " AND longitude NOT NULL " +
                            " AND latitude NOT NULL",
                    arrayOf(it.branchCode)
                )

                if (cursor.moveToLast()) {
                    coordinates = Pair(cursor.getString(0), cursor.getString(1))
                }

                cursor.close()
            }
        }

        return coordinates
    }

    /**
     * Returns the codes of candidate branches within 5 km of branchLocation. Candidates are
     * branches whose client account has the visit's account classification, plus potential
     * accounts with that classification. The visited branch is excluded and codes are grouped so
     * each appears once. Distances are measured in Kotlin, not in SQL. This is reached only after
     * a location was found, which requires a non-null visit.
     */
    private fun getBranchesWithinFiveKm(
        visit: Visit?,
        branchLocation: Pair<String, String>
    ): ArrayList<String> {
        val accountsWithin5KM: ArrayList<String> = ArrayList()

        val cursor = database.rawQuery(
            " SELECT * FROM (" +
                    "  SELECT  COALESCE ( ${BRANCHES}longitude,${LOCATIONS}longitude)" +
                    " AS LONGITUDE" +
                    "  , COALESCE ( ${BRANCHES}latitude,${LOCATIONS}latitude)" +
                    " AS LATITUDE" +
                    "  , ${BRANCHES}name" +
                    " AS NAME" +
                    "  , ${BRANCHES}code" +
                    " AS CODE" +
                    "  FROM branches LEFT JOIN locations ON" +
                    " ${LOCATIONS}location_code" +
                    " = ${BRANCHES}location_code LEFT JOIN " +
                    "client_accounts ON" +
                    " ${CLIENT_ACCOUNTS}code" +
                    " = ${BRANCHES}client_account_code" +
                    " WHERE ( ${CLIENT_ACCOUNTS}account_classification_id" +
                    " =?  OR ${CLIENT_ACCOUNTS}account_classification_code =? )" +
                    "  UNION" +
                    "  SELECT ${QUICK_MAP_POTENTIAL_ACCOUNTS}longitude " +
                    "AS LONGITUDE" +
                    "  , ${QUICK_MAP_POTENTIAL_ACCOUNTS}latitude " +
                    "AS LATITUDE" +
                    "  , ${QUICK_MAP_POTENTIAL_ACCOUNTS}branch_name" +
                    " AS NAME" +
                    "  , ${QUICK_MAP_POTENTIAL_ACCOUNTS}branch_code" +
                    " AS CODE" +
                    "  FROM quick_map_potential_accounts WHERE (" +
                    " account_classification_id =? " +
                    " OR account_classification_id" +
                    " =? )  )" +
                    " WHERE " +
                    " LONGITUDE NOT NULL AND LATITUDE NOT NULL" +
                    " AND LONGITUDE <> '' AND LATITUDE <> '' " +
                    " AND CODE <> ?" +
                    " GROUP BY CODE ORDER BY CODE ",
            arrayOf(
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.branchCode
            )
        )

        while (cursor.moveToNext()) {
            val locationA = Location("point A")

            locationA.longitude = branchLocation.first.toDouble()
            locationA.latitude = branchLocation.second.toDouble()

            val locationB = Location("point B")
            locationB.longitude = cursor.getString(0).toDouble()
            locationB.latitude = cursor.getString(1).toDouble()

            val distance = locationA.distanceTo(locationB)

            // Location.distanceTo returns metres, so 5000 means 5 km. A branch 4,800 m away is
            // kept, and one exactly 5,000 m away is not.
            if (distance < 5000) {
                // A null code is replaced by an empty string before it is added.
                accountsWithin5KM.add(
                    ObjectUtils.firstNonNull(
                        cursor.getString(3),
                        ""
                    )
                )
            }
        }
        cursor.close()
        return accountsWithin5KM
    }

    /**
     * Ranks products by total quantity sold at the nearby branches during the previous calendar
     * month. Products this account and branch have ever bought are excluded, and the account
     * product filter applies when the account has one. Only BOOKING and VAN sources are handled;
     * any other source returns an empty list.
     */
    private fun getTopSales(
        visit: Visit?,
        accountsWithin5KM: ArrayList<String>,
        source: String
    ): List<Product> {
        if (visit == null) return emptyList()

        val products = mutableListOf<Product>()
        // Each branch code is quoted and has its single quotes doubled. For example, ["B1", "O'K"]
        // becomes 'B1','O''K', which is used in the IN list.
        val branches = accountsWithin5KM.joinToString(",") { "'${it.replace("'", "''")}'" }

        val query: String
        // These two values fill only the placeholders of the exclusion subquery. The branch list
        // is spliced into the SQL text.
        val params = arrayOf(visit.accountCode, visit.branchCode)

        when (source) {
            BOOKING -> {
                // The window runs from the start of the previous month to the start of the current
                // month. COALESCE counts missing quantities as 0 in the sum.
                query = """
                SELECT 
                    booking_account_order_items.item_code AS PRODUCT_CODE,
                    products.name AS PRODUCT_NAME,
                    SUM(COALESCE(booking_account_order_items.no_of_order, 0)) AS TOTAL_QUANTITY
                FROM booking_account_order_items
                JOIN booking_account_order_informations
                    ON booking_account_order_informations.system_id = 
                       booking_account_order_items.system_id
                JOIN products
                    ON products.item_code = 
                       booking_account_order_items.item_code
                WHERE booking_account_order_informations.branch_code IN ($branches)
                  AND (booking_account_order_informations.timestamp
                       BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH'))
                  AND products.name IS NOT NULL
                  AND products.name <> ''
                  AND booking_account_order_items.item_code NOT IN (
                      SELECT DISTINCT item_code
                      FROM booking_account_order_items
                      JOIN booking_account_order_informations
                        ON booking_account_order_informations.system_id = 
                           booking_account_order_items.system_id
                      WHERE client_account_code =?
                      AND branch_code =?
                  )
                  ${getAccountProducts(visit.accountCode, "booking_account_order_items.item_code")}
                GROUP BY PRODUCT_CODE
                ORDER BY TOTAL_QUANTITY DESC
                """.trimIndent()
            }

            VAN -> {
                query = """
                SELECT 
                    van_account_transaction_items.product_item_code AS PRODUCT_CODE,
                    products.name AS PRODUCT_NAME,
                    SUM(COALESCE(van_account_transaction_items.quantity, 0)) AS TOTAL_QUANTITY
                FROM van_account_transaction_items
                JOIN van_account_transactions
                    ON van_account_transactions.transaction_id = 
                       van_account_transaction_items.transaction_id
                JOIN products
                    ON products.item_code = 
                       van_account_transaction_items.product_item_code
                WHERE van_account_transactions.branch_code IN ($branches)
                  AND (van_account_transactions.transaction_date
                       BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH'))
                  AND products.name IS NOT NULL
                  AND products.name <> ''
                  AND van_account_transaction_items.product_item_code NOT IN (
                      SELECT DISTINCT product_item_code
                      FROM van_account_transaction_items
                      JOIN van_account_transactions
                        ON van_account_transactions.transaction_id = 
                           van_account_transaction_items.transaction_id
                      WHERE account_code =?
                      AND branch_code =?
                  )
                  ${getAccountProducts(visit.accountCode, "van_account_transaction_items.product_item_code")}
                GROUP BY PRODUCT_CODE
                ORDER BY TOTAL_QUANTITY DESC
                """.trimIndent()
            }

            else -> return emptyList()
        }

        // The column indexes are looked up once before the loop. The aliases PRODUCT_CODE and
        // PRODUCT_NAME are shared by both source queries.
        database.rawQuery(query, params).use { cursor ->
            val productIndex = cursor.getColumnIndexOrThrow("PRODUCT_CODE")
            val nameIndex = cursor.getColumnIndexOrThrow("PRODUCT_NAME")

            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(productIndex),
                        cursor.getString(nameIndex)
                    )
                )
            }
        }

        return products
    }

    /**
     * Returns products listed in new_products that have a non-empty item code. They are narrowed
     * to the account's product list when one exists, independent of branch.
     */
    private fun getNewProducts(visit: Visit?): List<Product> {
        if (visit == null) return emptyList()

        val products = mutableListOf<Product>()
        val accountCode = visit.accountCode

        val query =
            """
                SELECT 
                    item_code,
                    name
                FROM products
                INNER JOIN new_products
                ON products.item_code = new_products.product_code
                WHERE products.item_code IS NOT NULL
                AND products.item_code != ''
                ${getAccountProducts(accountCode, "products.item_code")}
            """.trimIndent()

        database.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                products.add(
                    Product(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("item_code")
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("name")
                        )
                    )
                )
            }
        }

        return products
    }

    /**
     * Lists forms or surveys valid today that have not been answered today, ordered with blank
     * positions last. formAndSurvey ("Form"/"Survey") is matched against survey_forms.type.
     * storeId ("1"/"2") is matched against answered_forms_and_surveys.type. With a visit, only
     * forms assigned to the account or not user-assigned are considered, and answers are checked
     * for this account and branch only.
     */
    fun getFormSurvey(visit: Visit?, type: String): List<FormSurveyObject> {
        val lists: MutableList<FormSurveyObject> = ArrayList()
        val formAndSurvey = when (type) {
            FORM_TYPE -> "Form"
            SURVEY_TYPE -> "Survey"
            else -> ""
        }

        val storeId = when (type) {
            FORM_TYPE -> "1"
            SURVEY_TYPE -> "2"
            else -> ""
        }


        // Both sides of each validity test are formatted with strftime. date('now') gives today at
        // 00:00:00, so a form whose validity_end falls at any time today is still listed all day.
        var stringBuilder =
            "SELECT * FROM survey_forms\n" +
                    "WHERE type = ?\n" +
                    "AND (\n" +
                    "    (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))\n" +
                    "     AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                    "    OR (validity_start IS NULL OR validity_start == '')\n" +
                    ")\n" +
                    "AND title NOT IN (\n" +
                    "    SELECT name\n" +
                    "    FROM answered_forms_and_surveys\n" +
                    "    WHERE type = ?\n" +
                    "    AND date(date_created) = date('now')\n" +
                    ")\n" +
                    "ORDER BY \n" +
                    "    CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END,\n" +
                    "    position ASC"

        // The values are the survey_forms type first and then the answered type, matching the two
        // placeholders in order.
        var arguments: Array<String> = when (type) {
            FORM_TYPE, SURVEY_TYPE -> arrayOf(formAndSurvey, storeId)
            else -> emptyArray()
        }

        if (visit != null) {
            stringBuilder =
                "SELECT online_id,\n" +
                        "       form_id,\n" +
                        "       title,\n" +
                        "       signature,\n" +
                        "       position\n" +
                        "FROM (\n" +
                        "    SELECT * FROM survey_forms\n" +
                        "    WHERE type = ?\n" +
                        "    AND online_id IN (SELECT content_id\n" +
                        " FROM content_account_assignment\n" +
                        " WHERE account_code = ?\n" +
                        " AND content_type = ?)\n" +
                        "    AND (\n" +
                        "        (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))\n" +
                        "         AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                        "        OR (validity_start IS NULL OR validity_start == '')\n" +
                        "    )\n" +
                        "    UNION\n" +
                        "    SELECT * FROM survey_forms\n" +
                        "    WHERE type = ?\n" +
                        "    AND non_user_assignment = 0\n" +
                        "    AND (\n" +
                        "        (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))\n" +
                        "         AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                        "        OR (validity_start IS NULL OR validity_start == '')\n" +
                        "    )\n" +
                        ")\n" +
                        "WHERE title NOT IN (\n" +
                        "    SELECT name\n" +
                        "    FROM answered_forms_and_surveys\n" +
                        "    WHERE type = ?\n" +
                        "    AND date(date_created) = date('now')\n" +
                        "    AND account_code = ?\n" +
                        "    AND branch_code = ?\n" +
                        ")\n" +
                        "ORDER BY \n" +
                        "    CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END,\n" +
                        "    position ASC"

            // There are seven values: the type label, the account for assignment, the lowercase
            // content type, the type label again for unassigned forms, the answered type, and the
            // account and branch for today's answers.
            arguments = when(type){
                FORM_TYPE -> arrayOf(formAndSurvey,
                    visit.accountCode,
                    "form",
                    formAndSurvey,
                    storeId, visit.accountCode, visit.branchCode)

                SURVEY_TYPE -> arrayOf(formAndSurvey, visit.accountCode,
                    "survey",formAndSurvey,storeId,
                    visit.accountCode,visit.branchCode  )
                else -> emptyArray()
            }

        }


        // Each row costs one extra COUNT query through getElementCount. The signature flag is true
        // only when the stored value is 1.
        database.rawQuery(stringBuilder, arguments).use { cursor ->
            if (cursor.moveToFirst()){
                do {
                    val object_ = FormSurveyObject()
                    object_.id = cursor.getInt(cursor.getColumnIndexOrThrow("online_id"))

                    object_.formId = cursor.getString(cursor.getColumnIndexOrThrow("form_id"))
                    object_.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                    // The !! holds because id was just set from getInt, which returns a non-null
                    // Int.
                    object_.numberOfQuestion = getElementCount(object_.id!!)
                    object_.signature = cursor.getInt(cursor.getColumnIndexOrThrow("signature")) == 1
                    lists.add(object_)
                    
                } while (cursor.moveToNext())
            }
        }
        return lists
    }

    /**
     * COUNT(*) always yields one row, so moveToFirst succeeds. Returning from inside use still
     * closes the cursor.
     */
    private fun getElementCount(formId: Int): Int {
        val query = "SELECT COUNT(*) FROM survey_elements WHERE form_id = ?"
        database.rawQuery(query, arrayOf(formId.toString())).use { cursor ->
            cursor.moveToFirst()
            return cursor.getInt(0)
        }
    }

    /**
     * Lists video contents valid today that have not been logged as played today. With no visit,
     * titles are checked against the log text "Played video - <title>". With a visit, the content
     * is the union of items assigned to the account and items not user-assigned. The log text then
     * also carries the branch, for example "Played video - Intro : (B1) Main". GROUP BY title
     * keeps one row per title.
     */
    fun getVideoContentList(visit: Visit?) : List<ContentVideoModel> {
        val items: MutableList<ContentVideoModel> = ArrayList()
        var query =
            "SELECT * FROM contents \n" +
                    "WHERE type = ? \n" +
                    "  AND (\n" +
                    "    (\n" +
                    "      strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) \n" +
                    "      AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))\n" +
                    "    ) \n" +
                    "    OR (validity_start IS NULL OR validity_start == '')\n" +
                    "  ) \n" +
                    "  AND title NOT IN (\n" +
                    "    SELECT title FROM user_action_logs \n" +
                    "    WHERE date(action_date) = date('now') \n" +
                    "      AND action = 'Played video - ' || title\n" +
                    "  )\n" +
                    "GROUP BY title \n" +
                    "ORDER BY CASE \n" +
                    "           WHEN position IS NULL OR position = '' THEN 1 \n" +
                    "           ELSE 0 \n" +
                    "         END, position ASC"

        var arguments = arrayOf("video")

        if(visit != null){
            // The branch code and name are written into the SQL with quotes doubled. A null value
            // becomes the text "null" through the string template.
            query =
                "SELECT * FROM (\n" +
                        "                SELECT contents.* \n" +
                        "FROM contents \n" +
                        "JOIN content_account_assignment \n" +
                        "ON content_account_assignment.content_id = contents.online_id\n" +
                        "AND content_account_assignment.content_type = contents.type\n" +
                        "WHERE account_code = ?\n" +
                        "                UNION\n" +
                        "                SELECT * FROM contents \n" +
                        "WHERE non_user_assignment = 0\n" +
                        "            )\n" +
                        "            WHERE type = ?\n" +
                        "            AND (\n" +
                        "                (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) \n" +
                        "                AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                        "                OR (validity_start IS NULL OR validity_start == '')\n" +
                        "            )\n" +
                        "            AND title NOT IN (\n" +
                        "                SELECT title\n" +
                        "                FROM user_action_logs \n" +
                        "                WHERE date(action_date) = date('now') \n" +
                        "                AND action = \n" +
                        "                    'Played video - ' || title || ' : (${visit.branchCode?.replace("'", "''")}) ${visit.branchName?.replace("'", "''")}'\n" +
                        "                )\n" +
                        "            GROUP BY title\n" +
                        "            ORDER BY \n" +
                        "                CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END,\n" +
                        "                position ASC\n" +
                        "            "
            // The values are the account for the assignment join, then the content type.
            arguments = arrayOf(visit.accountCode, "video")
        }
        
        // Video length and thumbnail are produced by the bridge for each row from its online id.
        database.rawQuery(query, arguments).use { cursor ->
            val colId = cursor.getColumnIndex("id")
            val colOID = cursor.getColumnIndex("online_id")
            val colName = cursor.getColumnIndex("name")
            val colTitle = cursor.getColumnIndex("title")
            val colMD5 = cursor.getColumnIndex("md5")
            val colURL =cursor.getColumnIndex("url")

            while (cursor.moveToNext()) {
                val oid = cursor.getString(colOID)
                val md5 = cursor.getString(colMD5)
                items.add(
                    ContentVideoModel(
                        cursor.getString(colId),
                        oid,
                        cursor.getString(colName),
                        cursor.getString(colTitle),
                        md5,
                        contextBridge.generateVideoTime(oid),
                        contextBridge.generateThumbnail(oid),
                        cursor.getString(colURL)
                    )
                )
            }

        }

        return items
    }

    /**
     * Lists websites valid today that have not been logged as viewed today, following the same
     * pattern as getVideoContentList. The log text is "Viewed Websites - <name>", with " :
     * (<branchCode>) <branchName>" appended when a visit is given. With a visit, only online_id,
     * name, url and position are selected, which is all the mapping below reads.
     */
    fun  getWebsites(visit: Visit?): List<WebsiteObject>{
        val lists: MutableList<WebsiteObject> = ArrayList()
        var stringBuilder = "SELECT * FROM websites\n" +
                "WHERE (\n" +
                "    (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) AND\n" +
                "     strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                "    OR (validity_start IS NULL OR validity_start == '')\n" +
                ")\n" +
                "  AND name NOT IN (\n" +
                "    SELECT name FROM user_action_logs \n" +
                "    WHERE date(action_date) = date('now') \n" +
                "      AND action = 'Viewed Websites - ' || name\n" +
                "  )\n" +
                "GROUP BY name\n" +
                "ORDER BY \n" +
                "    CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END,\n" +
                "    position ASC"

        var arguments: Array<String>? = null

        if (visit != null){
            // Here the assignment join does not check content_type. Each half is grouped by name
            // before the UNION merges them.
            stringBuilder = "SELECT online_id,\n" +
                    "                   name,\n" +
                    "                   url,\n" +
                    "                   position\n" +
                    "            FROM (\n" +
                    "                SELECT websites.* FROM websites\n" +
                    "                LEFT JOIN content_account_assignment\n" +
                    "                ON content_account_assignment.content_id = websites.online_id\n" +
                    "                WHERE account_code = ?\n" +
                    "                AND (\n" +
                    "                    (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) AND\n" +
                    "                     strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                    "                    OR (validity_start IS NULL OR validity_start == '')\n" +
                    "                )\n" +
                    "                GROUP BY name\n" +
                    "                \n" +
                    "                UNION\n" +
                    "                \n" +
                    "                SELECT websites.* FROM websites\n" +
                    "                LEFT JOIN content_account_assignment\n" +
                    "                ON content_account_assignment.content_id = websites.online_id\n" +
                    "                WHERE non_user_assignment = 0\n" +
                    "                AND (\n" +
                    "                    (strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) AND\n" +
                    "                     strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now')))\n" +
                    "                    OR (validity_start IS NULL OR validity_start == '')\n" +
                    "                )\n" +
                    "                GROUP BY name\n" +
                    "            )\n" +
                    "            WHERE name NOT IN (\n" +
                    "                SELECT name\n" +
                    "                FROM user_action_logs \n" +
                    "                WHERE date(action_date) = date('now') \n" +
                    "                AND action = \n" +
                    "                    'Viewed Websites - ' || name || ' : (${visit.branchCode?.replace("'", "''")}) ${visit.branchName?.replace("'", "''")}'\n" +
                    "                )\n" +
                    "            ORDER BY \n" +
                    "                CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END,\n" +
                    "                position ASC"

            // Only the account code is bound; the branch values are already written into the SQL
            // text.
            arguments = arrayOf(visit.accountCode)

        }

        database.rawQuery(stringBuilder, arguments).use { cursor ->
            if (cursor.moveToFirst()){
                do {
                    val website = WebsiteObject()
                    website.onlineId = cursor.getInt(cursor.getColumnIndexOrThrow("online_id"))
                    website.websiteName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    website.websiteUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                    lists.add(website)
                } while (cursor.moveToNext())
            }
        }

        return lists
    }

    /**
     * Lists slideshow contents valid today that have not been logged as played today. The shape
     * matches getVideoContentList, using the action text "Played slideshow - <title>", plus the
     * branch suffix when a visit is given. Each row also carries its page count.
     */
    fun getSlideShows(visit: Visit?): List<ContentSlideshowModel> {
        val items: MutableList<ContentSlideshowModel> = ArrayList()
        var query = "SELECT * FROM contents\n" +
                "WHERE type = ?\n" +
                "AND (\n" +
                "    (\n" +
                "        strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) \n" +
                "        AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))\n" +
                "    )\n" +
                "    OR (validity_start IS NULL OR validity_start == '')\n" +
                ")\n" +
                "AND title NOT IN (\n" +
                "        SELECT title \n" +
                "        FROM user_action_logs \n" +
                "        WHERE date(action_date) = date('now')\n" +
                "        AND action = 'Played slideshow - ' || title\n" +
                "      )\n" +
                "GROUP BY title\n" +
                "ORDER BY CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, position ASC"

        var arguments = arrayOf("slideshow")
        
        if (visit != null){
            query = "SELECT * FROM (\n" +
                    "                SELECT contents.* FROM contents\n" +
                    "JOIN content_account_assignment\n" +
                    "ON content_account_assignment.content_id = contents.online_id\n" +
                    "AND content_account_assignment.content_type = contents.type\n" +
                    "WHERE account_code = ?\n" +
                    "                UNION\n" +
                    "                SELECT * FROM contents\n" +
                    "WHERE non_user_assignment = 0\n" +
                    "            )\n" +
                    "            WHERE type = ?\n" +
                    "            AND (\n" +
                    "                (\n" +
                    "                    strftime('%Y-%m-%dT%H:%M:%S', validity_start) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) \n" +
                    "                    AND strftime('%Y-%m-%dT%H:%M:%S', validity_end) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))\n" +
                    "                )\n" +
                    "                OR (validity_start IS NULL OR validity_start == '')\n" +
                    "            )\n" +
                    "            AND title NOT IN (\n" +
                    "                SELECT title\n" +
                    "                FROM user_action_logs \n" +
                    "                WHERE date(action_date) = date('now') \n" +
                    "                AND action = \n" +
                    "                    'Played slideshow - ' || title || ' : (${visit.branchCode?.replace("'", "''")}) ${visit.branchName?.replace("'", "''")}'\n" +
                    "                )\n" +
                    "            GROUP BY title\n" +
                    "            ORDER BY CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, position ASC\n" +
                    "            "

            // The values are the account for the assignment join, then the content type.
            arguments = arrayOf(visit.accountCode,"slideshow")

        }
        database.rawQuery(query, arguments).use { cursor ->
            while(cursor.moveToNext()){
                val onlineId = cursor.getString(cursor.getColumnIndexOrThrow("online_id"))
                items.add(
                    ContentSlideshowModel(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        onlineId,
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("pages"))
                    )
                )

            }

        }

        return items
    }

    /**
     * Builds a van receivables model over the same database and returns its result for the fixed
     * arguments "", "", "customer_name", 0 and false.
     */
    fun getVar(): Array<VanAccountReceivable>{
        val dbModelOfVanAccountReceivable = DbModelOfVanAccountReceivable(database)

        return dbModelOfVanAccountReceivable.getVanAccountReceivables("", "", "customer_name", 0, false)
    }

    /**
     * Lists market activities as "name\n\tdescription" sorted by name. The first attempt keeps the
     * activities whose codes come from marketActivityAssignment. If none match, every activity
     * with a non-empty category and type is returned instead.
     */
    fun getMarketActivitiesWithAssignment(visit: Visit?): List<String>{
        if(visit == null) return emptyList()

        val mActivities: MutableList<String> = ArrayList()
        //initial search w/ assignment
        val queryForAssignedMarketActivities =
            """
                SELECT 
                    name, 
                    description
                FROM market_activity
                WHERE code IN (${marketActivityAssignment(visit)})
                ORDER BY market_activity.name
            """.trimIndent()

        // This cursor is not in a use block; it is closed explicitly after the loop.
        val cursorMarketActivitiesWithAssignment = database.rawQuery(queryForAssignedMarketActivities, null)

        // list using the initial search
        while (cursorMarketActivitiesWithAssignment.moveToNext()) {
            val name = cursorMarketActivitiesWithAssignment.getString(
                cursorMarketActivitiesWithAssignment.getColumnIndexOrThrow("name")
            )
            val description = cursorMarketActivitiesWithAssignment.getString(
                cursorMarketActivitiesWithAssignment.getColumnIndexOrThrow("description")
            )

            mActivities.add("$name\n\t$description")
        }

        cursorMarketActivitiesWithAssignment.close()

        //if none, search w/o assignment
        if (mActivities.isEmpty()) {
            val sqlQueryForAllMarketActivity =
                """
               SELECT 
                  name, 
                   description
               FROM market_activity
               WHERE category != ''
               AND type != ''
               ORDER BY market_activity.name
            """.trimIndent()

            database.rawQuery(sqlQueryForAllMarketActivity, null).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(
                        cursor.getColumnIndexOrThrow("name")
                    )
                    val description = cursor.getString(
                        cursor.getColumnIndexOrThrow("description")
                    )

                    println("TestAsd market name: $name")

                    mActivities.add(
                        "$name\n\t$description"
                    )
                }
            }
        }

        return mActivities
    }

    /**
     * Returns a UNION of SELECTs yielding market_activity_code, for use inside an IN (...) clause.
     * Type 0 rows match the branch code, type 1 rows the account group, and type 2 rows the user
     * group from shared preferences. Values are quoted with single quotes doubled. A null branch
     * or account group code is formatted as the text "null", and a missing user group as ''.
     */
    private fun marketActivityAssignment(visit: Visit): String {
        // The !! throws a NullPointerException if the bridge returns no preferences.
        val sharedPreferences = contextBridge.getSharedPrefs()!!
        val groupCode = sharedPreferences.getString(
            "user_group_code",
            ""
        )?.replace("'", "''")

        val accountGroupCode = visit.accountGroupCode?.replace("'", "''")

        // The general setting decides whether user-group assignments are narrowed by branch
        // assignments.
        val isAssignUserGroupToBranchEnable = contextBridge.getGeneralSettings(
            "market_activity_assignment"
        )

        val query = StringBuilder()


        // branch (type 0) and account group (type 1) assignments are always included
        query.append(
            String.format(
                "SELECT market_activity_code\n" +
                "FROM market_activity_assignment\n" +
                "WHERE type = %d\n" +
                "AND code = '%s'", 0, visit.branchCode?.replace("'", "''")
            )
        ).append(
            " UNION " +
                    String.format(
                        "SELECT market_activity_code\n" +
                        "FROM market_activity_assignment\n" +
                        "WHERE type = %d\n" +
                        "AND code = '%s'", 1, accountGroupCode
                    )
        )

        // This SELECT of type 2 (user group) codes is extended or combined below, depending on the
        // setting.
        var fourthQuery = String.format(
                "SELECT market_activity_code\n" +
                "FROM market_activity_assignment\n" +
                "WHERE type = %d\n" +
                "AND code = '%s'", 2, groupCode
            )

        // Set to 1 when some user-group code is also assigned to this branch. This implies that
        // the any-branch check below also succeeds.
        var userWithBranchAssignmentsQueryResult = 0

        // when the setting is on, user group (type 2) assignments are narrowed down by branch assignments
        if (isAssignUserGroupToBranchEnable) {
            val groupWithAnyBranchAssignmentQuery = """
            $fourthQuery
            AND market_activity_code IN (
                SELECT market_activity_code
                FROM market_activity_assignment
                WHERE type = 0
            )
        """.trimIndent()

            // Executes the user group query limited to branch assignments and flags whether any result is found
            var fourthQueryResultCount = 0
            // cursor.count forces the query to run; only whether any row exists matters.
            database.rawQuery(groupWithAnyBranchAssignmentQuery, null).use { cursor ->
                if (cursor.count > 0) {
                    fourthQueryResultCount = 1
                }
            }


            val userWithBranchAssignmentQuery = """
            $fourthQuery
            AND market_activity_code IN (
                SELECT market_activity_code
                FROM market_activity_assignment
                WHERE type = 0
                AND code = '${visit.branchCode?.replace("'", "''")}'
            )
        """.trimIndent()

            // Executes userWithBranchAssignmentQuery and flags whether any result is found
            database.rawQuery(userWithBranchAssignmentQuery, null).use { cursor ->
                if (cursor.count > 0) {
                    userWithBranchAssignmentsQueryResult = 1
                }
            }

            // Adjust the user group query based on the previous query result
            if (fourthQueryResultCount > 0) {
                fourthQuery += """
                    AND market_activity_code IN (
                        SELECT market_activity_code
                        FROM market_activity_assignment
                        WHERE type = 0
                        AND code = '${visit.branchCode?.replace("'", "''")}'
                    )
                """.trimIndent()
            }
        }

        // With the setting off, all user-group codes are added. With it on, there are three cases.
        // If a group code is assigned to this branch, only group codes assigned to this branch are
        // added. If group codes are assigned only to other branches, the narrowed query adds
        // nothing, and group codes with no branch assignment are added instead. If no group code
        // is assigned to any branch, every group code is added.
        query.append(

            if (!isAssignUserGroupToBranchEnable || userWithBranchAssignmentsQueryResult > 0) " UNION $fourthQuery"
            else " UNION $fourthQuery UNION ${String.format(
                "SELECT market_activity_code\n" +
                    "FROM market_activity_assignment\n" +
                    "WHERE type = %d\n" +
                    "AND code = '%s'" +
                    "AND market_activity_code NOT IN (\n" +
                    "    SELECT market_activity_code\n" +
                    "    FROM market_activity_assignment\n" +
                    "    WHERE type = 0\n" +
                    ")", 2, groupCode
            )}"
        )

        return query.toString()
    }

}
