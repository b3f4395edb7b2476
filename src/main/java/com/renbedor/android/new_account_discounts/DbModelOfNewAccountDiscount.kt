/*
 * Reads new-account discount rules from the local SQLite database, checks whether an account may
 * still use them, and records, exports and marks as uploaded the discounts applied to a
 * transaction. A rule list is built by joining each discount to the account's classification code
 * and then, per discount, collecting its condition values (categories, brands or product codes)
 * from new_account_condition_discounts. The helpers daysOfValidity and availment answer
 * eligibility questions from past order and van transactions. Applied discounts are written with
 * upload = 0 by saveNewAccountDiscountApplied, read back as JSON for sending, and flagged with
 * upload = 1 by updateNewAccountDiscountsAsUploaded.
 */
package com.renbedor.android.new_account_discounts

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

class DbModelOfNewAccountDiscount {

    companion object {

        /**
         * Returns every discount assigned to the visit's account classification, each with its
         * condition list filled in; a null visit or a null classification code binds an empty
         * string, so only assignments stored with an empty code can match.
         */
        fun getNewAccountBrandDiscount(
            database: SQLiteDatabase,
            visit: Visit?
        ): List<NewAccountDiscount> {

            var newAccountDiscountList: MutableList<NewAccountDiscount> = mutableListOf()
            val query =
                "SELECT *, ${getConditionType()} " +
                        "FROM new_account_discounts " +
                        "JOIN new_account_discount_account_classification_assignments ON code = new_account_discount_code " +
                        "WHERE account_classification_code =? "

            var accountClassificationCode = ""
            // When the visit carries an empty code, it is looked up through
            // accountClassificationId in account_classifications; if that lookup finds nothing,
            // the code stays empty.
            if(visit != null && visit.accountClassificationCode != null){
                accountClassificationCode = visit.accountClassificationCode
                if(accountClassificationCode.isEmpty())
                    accountClassificationCode = getAccountClassificationCode(database, visit.accountClassificationId.toString())
            }

            val cursor = database.rawQuery(query, arrayOf(accountClassificationCode))
            while (cursor.moveToNext()) {
                var newAccountDiscount = NewAccountDiscount()
                var code =  cursor.getString(cursor.getColumnIndex2("code"))
                newAccountDiscount.code = code
                newAccountDiscount.name = cursor.getString(cursor.getColumnIndex2("name"))
                newAccountDiscount.type = cursor.getInt(cursor.getColumnIndex2("type"))
                // An operator symbol other than "=", ">" or ">=" is stored as null.
                newAccountDiscount.conditionalOperator = getConditionalOperator(cursor.getString(cursor.getColumnIndex2("conditional_operator")))
                newAccountDiscount.value = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("value")))
                newAccountDiscount.maximumAvailment = cursor.getInt(cursor.getColumnIndex2("maximum_availment"))
                newAccountDiscount.daysOfValidity = cursor.getInt(cursor.getColumnIndex2("days_of_validity"))
                newAccountDiscount.amount = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("amount")))
                newAccountDiscount.conditionType = cursor.getInt(cursor.getColumnIndex2("condition_type"))
                // This runs one more query per discount row while the outer cursor is still open,
                // so a list of n discounts costs n + 1 queries.
                newAccountDiscount.productListCondition = getNewAccountConditionDiscount(database, code, newAccountDiscount.conditionType)
                newAccountDiscountList.add(newAccountDiscount)

            }
            cursor.close()

            return newAccountDiscountList
        }

        /**
         * Maps a classification online_id to its classification_code and returns "" when no row
         * matches.
         */
        private fun getAccountClassificationCode(database: SQLiteDatabase, accountClassificationId: String): String {
            var code = ""
            var query = "SELECT * FROM account_classifications WHERE online_id = ?"
            val cursor = database.rawQuery(query, arrayOf(accountClassificationId))
            if(cursor.moveToFirst()) code = cursor.getString(cursor.getColumnIndex2("classification_code"))
            cursor.close()
            return code
        }

        /**
         * Builds the condition list for one discount, where conditionType picks the column:
         * CATEGORY reads category, BRAND reads brand and PRODUCT_CODE reads product_code. Any
         * other type adds "" for each row, so the list length always equals the number of
         * condition rows.
         */
        private fun getNewAccountConditionDiscount(
            database: SQLiteDatabase,
            code: String,
            conditionType: Int
        ): MutableList<String> {

            var list = mutableListOf<String>()
            val query = "SELECT * FROM new_account_condition_discounts WHERE new_account_discount_code =? "
            val cursor = database.rawQuery(query, arrayOf(code))
            while (cursor.moveToNext()) {
                var data = when(conditionType) {
                    CATEGORY -> cursor.getString(cursor.getColumnIndex2("category"))
                    BRAND -> cursor.getString(cursor.getColumnIndex2("brand"))
                    PRODUCT_CODE -> cursor.getString(cursor.getColumnIndex2("product_code"))
                    else -> ""
                }
                list.add(data)
            }
            cursor.close()
            return list
        }

        /**
         * Returns true while the account's earliest order or van transaction for the branch is no
         * more than validity days old. The UNION plus ORDER BY ASC LIMIT 1 picks the oldest date
         * from both tables, and only that first row is read. For example, a first transaction 5
         * days ago with validity 7 gives 5 <= 7, which is true.
         */
        fun daysOfValidity(database: SQLiteDatabase, accountCode: String, branchCode: String, validity: Int): Boolean {
            var dateNow = DateTimeUtils.getDateTime()
            var daysOfValidity = 0
            // This default is passed to dateDifference when the account has no transactions at
            // all.
            var date7daysAgo = "0000-00-00"
            val cursor = database.rawQuery(
                "SELECT strftime('%Y-%m-%d', timestamp) as transaction_date " +
                        "FROM booking_account_order_informations " +
                        "WHERE client_account_code =? AND branch_code =? " +
                        " UNION " +
                        " SELECT strftime('%Y-%m-%d', transaction_date) " +
                        "FROM van_account_transactions " +
                        "WHERE account_code =? AND branch_code =? " +
                        " ORDER BY transaction_date ASC LIMIT 1", arrayOf(accountCode,  branchCode, accountCode,  branchCode))

            while (cursor.moveToFirst()) {
                date7daysAgo = cursor.getString(cursor.getColumnIndex2("transaction_date"))
                break
            }
            cursor.close()

            var lastTransaction = DateTimeUtils.dateDifference("$date7daysAgo 00:00:00", dateNow)
            // Only the part before the first ":" of the difference string is taken as the day
            // count; an empty result leaves 0, which passes for any validity of 0 or more.
            if(lastTransaction.isNotEmpty()) daysOfValidity = lastTransaction.split(":")[0].toInt()
            return daysOfValidity <= validity
        }

        private fun getConditionalOperator(symbol: String?): ConditionalOperator? {

            return when(symbol){
                "=" -> ConditionalOperator.EQUAL
                ">" -> ConditionalOperator.GREATER
                ">=" -> ConditionalOperator.GREATER_OR_EQUAL
                else -> null
            }

        }

        /**
         * A correlated scalar subquery that adds one condition_type column to each joined discount
         * row; SQLite uses the first matching row if several exist.
         */
        private fun getConditionType() = " (SELECT condition_type FROM new_account_condition_discounts WHERE code = new_account_discount_code) AS condition_type"

        /**
         * Totals discount_value for one transaction. SUM always yields one row, so moveToFirst
         * succeeds even when nothing was applied, and in that case the value read is NULL.
         */
        fun getNewAccountBrandDiscountApplied(database: SQLiteDatabase, transactionId: String): BigDecimal {
            var discount = BigDecimal.ZERO
            val query = "SELECT SUM(discount_value) as total FROM new_account_discount_applied  WHERE transaction_id =?"
            val cursor = database.rawQuery(query, arrayOf(transactionId))
            if (cursor.moveToFirst()) {
                discount = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("total")))
            }
            cursor.close()
            return discount
        }

        /**
         * Uses the same aggregate as getNewAccountBrandDiscountApplied, so the result always holds
         * one NewAccountDiscount with only subTotalDiscount set, not one entry per applied
         * discount.
         */
        fun getNewAccountBrandDiscountAppliedList(database: SQLiteDatabase, transactionId: String): List<NewAccountDiscount> {
            var list: MutableList<NewAccountDiscount> = mutableListOf()
            val query = "SELECT SUM(discount_value) as total FROM new_account_discount_applied  WHERE transaction_id =?"
            val cursor = database.rawQuery(query, arrayOf(transactionId))
            if (cursor.moveToFirst()) {
                var newAccountDiscount = NewAccountDiscount()
                newAccountDiscount.subTotalDiscount = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("total")))
                list.add(newAccountDiscount)
            }
            cursor.close()
            return list
        }

        /**
         * Inserts one new_account_discount_applied row for each discount that has a non-zero
         * subtotal or was selected. It stops and returns false at the first failed insert, and
         * rows already inserted stay unless the caller wraps the call in a transaction.
         */
        fun saveNewAccountDiscountApplied(newAccountDiscounts: List<NewAccountDiscount>, visit: Visit, database: SQLiteDatabase, transactionId: String, transactionVan: String): Boolean{

            newAccountDiscounts.forEach {

                if(it.subTotalDiscount.toDouble() != 0.0 || it.selectedDiscount){
                    var values = ContentValues()
                    values.put("transaction_id", transactionId)
                    values.put("account_code", visit.accountCode)
                    values.put("branch_code", visit.branchCode)
                    values.put("account_classification_code", visit.accountClassificationCode)
                    values.put("discount_code", it.code)
                    values.put("value_before_discount", it.valueBeforeDiscount.toDouble())
                    // Stores the net amount, for example 500 before and 50 discount gives 450
                    // after.
                    values.put("value_after_discount", (it.valueBeforeDiscount.subtract(it.subTotalDiscount).toDouble()))
                    values.put("discount_value", it.subTotalDiscount.toDouble())
                    values.put("transaction_type", transactionVan)
                    // New rows start as not uploaded; updateNewAccountDiscountsAsUploaded later
                    // sets this to 1.
                    values.put("upload", 0)
                    if(database.insert("new_account_discount_applied", null, values) < 0){
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Removes every applied-discount row for the given transaction id, whatever its upload
         * state.
         */
        fun deleteNewAccountAppliedDiscount(autoGeneratedInvoice: String, database: SQLiteDatabase) {
            database.delete(
                "new_account_discount_applied"
                , "transaction_id=?"
                , arrayOf(autoGeneratedInvoice)
            )
        }

        /**
         * Returns true while the account has used this discount in fewer than maximumAvailment
         * non-cancelled transactions at the branch. GROUP BY makes each transaction_id one result
         * row, so cursor.count is the number of distinct transactions. For example, two prior uses
         * with a maximum of 2 gives 2 < 2, which is false.
         */
        fun availment(database: SQLiteDatabase, accountCode: String, branchCode: String, code: String, maximumAvailment: Int): Boolean {

            var query =
                    " SELECT transaction_id, COALESCE(${baofVaofCancelStatus()}) as cancel_status " +
                    "FROM new_account_discount_applied " +
                    "WHERE discount_code =? " +
                    "AND account_code =? " +
                    "AND branch_code =? " +
                    "AND cancel_status = 0 " +
                    "GROUP BY new_account_discount_applied.transaction_id " //each transaction counts once

            val cursor = database.rawQuery(query, arrayOf(code, accountCode, branchCode))
            var count = cursor.count
            cursor.close()
            return count < maximumAvailment
        }

        /**
         * Builds the two COALESCE arguments, linking transaction_id to booking system_id and to
         * van auto_generated_invoice.
         */
        private fun baofVaofCancelStatus() = "(SELECT cancel_status FROM booking_account_order_informations WHERE system_id = transaction_id),(SELECT cancelled FROM van_account_transactions WHERE van_account_transactions.auto_generated_invoice = new_account_discount_applied.transaction_id)"

        /**
         * Turns each applied-discount row of one transaction into a JSON object, adding the given
         * companyId. Numeric columns are read with getString, so amounts go out as text, and the
         * upload flag is not included.
         */
        fun getNewAccountDiscountAsJsonArray(database: SQLiteDatabase, autoGeneratedId: String, companyId: String): JSONArray{

            val jsonArray = JSONArray()

            var cursor = database.query(false, "new_account_discount_applied", null, "transaction_id=?", arrayOf(autoGeneratedId), null, null, null, null)
            while(cursor.moveToNext()){

                var jsonObject = JSONObject()
                jsonObject.put("transaction_id", cursor.getString(cursor.getColumnIndex2("transaction_id")))
                jsonObject.put("company_id", companyId)
                jsonObject.put("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
                jsonObject.put("branch_code", cursor.getString(cursor.getColumnIndex2("branch_code")))
                jsonObject.put("account_classification_code", cursor.getString(cursor.getColumnIndex2("account_classification_code")))
                jsonObject.put("discount_code", cursor.getString(cursor.getColumnIndex2("discount_code")))
                jsonObject.put("value_before_discount", cursor.getString(cursor.getColumnIndex2("value_before_discount")))
                jsonObject.put("value_after_discount", cursor.getString(cursor.getColumnIndex2("value_after_discount")))
                jsonObject.put("discount_value", cursor.getString(cursor.getColumnIndex2("discount_value")))
                jsonObject.put("transaction_type", cursor.getString(cursor.getColumnIndex2("transaction_type")))
                jsonArray.put(jsonObject)
            }
            cursor.close()

            return jsonArray
        }

        /**
         * Sets upload to 1 on all applied-discount rows of the transaction, marking them as sent.
         */
        fun updateNewAccountDiscountsAsUploaded(database: SQLiteDatabase, autoInvoiceNumber: String) {
            var values = ContentValues()
            values.put("upload", 1)
            database.update("new_account_discount_applied", values, "transaction_id=?", arrayOf(autoInvoiceNumber))
        }

        /**
         * These two constants are not referenced anywhere in this file.
         */
        const val PERCENT = 0
        const val ACTUAL = 1

        /**
         * conditionType values that decide which column getNewAccountConditionDiscount reads.
         */
        const val CATEGORY = 0
        const val BRAND = 1
        const val PRODUCT_CODE = 2

    }

}
