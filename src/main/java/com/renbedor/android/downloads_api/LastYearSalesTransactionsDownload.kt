/*
 * Keeps three local SQLite tables of sales rows (booking orders, actual invoices and van sales) in
 * step with matching API calls, one suspend method per table. Each method compiles its insert
 * statement, drops stored rows whose created text lacks the current month number, fetches the rows
 * for the stored credentials and date, then writes them one by one. Each row's category is looked
 * up in the products table by product code before it is written. Results reach the caller only
 * through the listener: onNoData for an empty list and onFinished after each stored row. The three
 * methods share one writable database handle but no other state, so they can be called in any
 * order.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.Log

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.plan.plan_sales.view_model.ViewSalesByBranchPerCategoryViewModel

import java.util.Calendar

/**
 * The four strings are passed unchanged to every API call, with mLastDateTime as the final
 * argument.
 */
class LastYearSalesTransactionsDownload (val context: Context, val companyId: String,
                                          val username: String, val password: String,
                                          val mLastDateTime: String) {

    private val apiService = APIClient.getApiService()
    /**
     * Opened once in init from the shared RenbedorDatabase instance and used by all three methods
     * for reads, deletes and inserts.
     */
    private var db: SQLiteDatabase
    /**
     * Each statement is compiled again at the start of its own method, so none is touched before
     * that method runs.
     */
    private lateinit var bookingInsertStatement: SQLiteStatement
    private lateinit var actualInsertStatement: SQLiteStatement
    private lateinit var vanInsertStatement: SQLiteStatement

    init{
        db = RenbedorDatabase.getInstance(context).getWritableDatabase()
    }

    //Booking
    suspend fun getBookingSales(listener: ViewSalesByBranchPerCategoryViewModel.OnLastYearSalesTransactionsDownloaded){
        // Bound values stay on a compiled statement between executions, which is why every
        // placeholder is bound again for each item below.
        bookingInsertStatement = db.compileStatement("INSERT OR REPLACE INTO booking_last_year_current_month_sales(item_id,sales_order_number,branch_code,product_code,product_name,quantity,uom,price_with_tax,category,created) VALUES(?,?,?,?,?,?,?,?,?,?)")
        // The count only decides whether the delete runs; the cursor is closed only when
        // moveToFirst succeeds.
        val cursor = db.rawQuery("SELECT COUNT(*) FROM booking_last_year_current_month_sales", null)
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                // Keep only rows created in the current month
                val monthValueLastYear = Calendar.getInstance().get(Calendar.MONTH) + 1
                // Calendar.MONTH counts from zero, so November gives 10 + 1 = 11 and the pattern
                // "%-11-%". Any row whose created value does not contain "-11-" is deleted, and
                // this happens before the request, whatever its outcome.
                db.delete("booking_last_year_current_month_sales", "created NOT LIKE ?", arrayOf("%-$monthValueLastYear-%"))
            }
            cursor.close()
        }

        // Runs as a suspend call, so this method must be called from a coroutine.
        val response = apiService.getLastYearBaofTransaction(companyId, username, password,
            mLastDateTime
        )
        if (response.isSuccessful) {
            // A null body writes nothing and calls neither listener method.
            response.body()?.let {
                if(it.salesOrder.isEmpty()){
                    // The delete above has already run, so the table may be left with only
                    // current-month rows or none.
                    listener.onNoData()
                } else{
                    for (sL in it.salesOrder) {
                        for (sLItems in sL.orderItems){
                            // The order's branch code is copied onto each item, because the insert
                            // reads the branch from the item.
                            sLItems.branchCode = sL.branchCode
                            val mCursor = db.rawQuery(
                                "SELECT category FROM products WHERE item_code = ?",
                                arrayOf(sLItems.productCode)
                            )
                            // Only the first matching product row is used. When there is none,
                            // column 9 is bound to null so that a category left from the previous
                            // item is not reused.
                            if(mCursor.moveToFirst()){
                                val category = mCursor.getString(mCursor.getColumnIndex2("category"))
                                bookingInsertStatement.bindString(9, category)
                            } else {
                                bookingInsertStatement.bindNull(9)
                            }
                            mCursor.close()

                            bookingInsertStatement.bindString(1,sLItems.itemId.toString())
                            bookingInsertStatement.bindString(2,sLItems.itemNumber)
                            bookingInsertStatement.bindString(3,sLItems.branchCode)
                            bookingInsertStatement.bindString(4,sLItems.productCode)
                            bookingInsertStatement.bindString(5,sLItems.productName)
                            bookingInsertStatement.bindString(6,sLItems.quantity)
                            bookingInsertStatement.bindString(7,sLItems.itemUom)
                            bookingInsertStatement.bindDouble(8, sLItems.priceWithTax)
                            // Keeps the first ten characters of created. A string shorter than ten
                            // characters throws.
                            bookingInsertStatement.bindString(10, sLItems.created.substring(0, 10))
                            // With INSERT OR REPLACE, a row that conflicts on a unique key of the
                            // table replaces the stored one instead of failing.
                            bookingInsertStatement.executeInsert()
                            // Called once per stored item, so the listener may be called many
                            // times in one download.
                            listener.onFinished()
                        }
                    }
                }
            }
        } else {
            // On an unsuccessful response the method only logs; the listener is not called.
            Log.v("Request Failed:", response.errorBody()!!.toString())
        }
    }

    //Actual Invoice
    suspend fun getActualInvoiceSales(listener: ViewSalesByBranchPerCategoryViewModel.OnLastYearSalesTransactionsDownloaded){
        // Nine columns: the category is at position 8 and the date at position 9, unlike the
        // booking statement.
        actualInsertStatement = db.compileStatement("INSERT OR REPLACE INTO actual_invoice_last_year_current_month_sales(invoice_number,branch_code,product_code,product_name,quantity,uom,price_with_tax,category,created) VALUES(?,?,?,?,?,?,?,?,?)")
        val cursor = db.rawQuery("SELECT COUNT(*) FROM actual_invoice_last_year_current_month_sales", null)
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                // Keep only rows created in the current month
                val monthValueLastYear = Calendar.getInstance().get(Calendar.MONTH) + 1
                db.delete("actual_invoice_last_year_current_month_sales", "created NOT LIKE ?", arrayOf("%-$monthValueLastYear-%"))
            }
            cursor.close()
        }

        val response = apiService.getLastYearActualInvoiceTransaction(companyId,username,password, mLastDateTime)
        if (response.isSuccessful){
            response.body()?.let{
                if(it.actualInvoiceList.isEmpty()){
                    listener.onNoData()
                } else {
                    // Each invoice entry holds a single invoiceItems object, so there is no inner
                    // loop, and the branch code is read from that object.
                    for (sL in it.actualInvoiceList) {
                        val mCursor = db.rawQuery(
                            "SELECT category FROM products WHERE item_code = ?",
                            arrayOf(sL.invoiceItems.productCode)
                        )
                        if(mCursor.moveToFirst()){
                            val category = mCursor.getString(mCursor.getColumnIndex2("category"))
                            actualInsertStatement.bindString(8, category)
                        } else {
                            // Clears the category binding left by the previous invoice when the
                            // product is unknown.
                            actualInsertStatement.bindNull(8)
                        }
                        mCursor.close()

                        actualInsertStatement.bindString(1, sL.invoiceItems.invoiceNumber)
                        actualInsertStatement.bindString(2, sL.invoiceItems.branchCode)
                        actualInsertStatement.bindString(3, sL.invoiceItems.productCode)
                        actualInsertStatement.bindString(4, sL.invoiceItems.productName)
                        actualInsertStatement.bindString(5, sL.invoiceItems.quantity)
                        actualInsertStatement.bindString(6, sL.invoiceItems.uom)
                        actualInsertStatement.bindDouble(7, sL.invoiceItems.priceWithTax)
                        // Same ten-character cut as the booking rows; a shorter created value
                        // throws.
                        actualInsertStatement.bindString(9, sL.invoiceItems.created.substring(0, 10))
                        actualInsertStatement.executeInsert()
                        listener.onFinished()
                    }
                }
            }
        } else {
            // Failure only logs; no listener method is called.
            Log.v("Request Failed:", response.errorBody()!!.toString())
        }
    }

    //Van
    suspend fun getVanSales(listener: ViewSalesByBranchPerCategoryViewModel.OnLastYearSalesTransactionsDownloaded){
        // Nine columns, with the same positions as the invoice statement; transaction_id takes
        // position 1.
        vanInsertStatement = db.compileStatement("INSERT OR REPLACE INTO van_last_year_current_month_sales(transaction_id,branch_code,product_code,product_name,quantity,uom,price_with_tax,category,created) VALUES(?,?,?,?,?,?,?,?,?)")
        val cursor = db.rawQuery("SELECT COUNT(*) FROM van_last_year_current_month_sales", null)
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                // Keep only rows created in the current month
                val monthValueLastYear = Calendar.getInstance().get(Calendar.MONTH) + 1
                // Same month-based pattern as the other tables: for month 11, rows without "-11-"
                // in created are removed.
                db.delete("van_last_year_current_month_sales", "created NOT LIKE ?", arrayOf("%-$monthValueLastYear-%"))
            }
            cursor.close()
        }
        val response = apiService.getLastYearVanTransaction(companyId,username,password, mLastDateTime)
        if(response.isSuccessful){
            response.body()?.let {
                if(it.vanSalesList.isEmpty()){
                    listener.onNoData()
                } else{
                    for (sL in it.vanSalesList) {
                        for (sLItems in sL.vanItems){
                            // The van entry's branch code is copied onto each item before binding,
                            // as for booking orders.
                            sLItems.branchCode = sL.branchCode
                            val mCursor = db.rawQuery(
                                "SELECT category FROM products WHERE item_code = ?",
                                arrayOf(sLItems.productCode)
                            )
                            if(mCursor.moveToFirst()){
                                val category = mCursor.getString(mCursor.getColumnIndex2("category"))
                                vanInsertStatement.bindString(8, category)
                            } else {
                                // A null binding stops a category from the previous item being
                                // written for an unknown product.
                                vanInsertStatement.bindNull(8)
                            }
                            mCursor.close()

                            vanInsertStatement.bindString(1, sLItems.transactionId)
                            vanInsertStatement.bindString(2, sLItems.branchCode)
                            vanInsertStatement.bindString(3, sLItems.productCode)
                            vanInsertStatement.bindString(4, sLItems.productName)
                            vanInsertStatement.bindString(5, sLItems.quantity)
                            vanInsertStatement.bindString(6, sLItems.uom)
                            vanInsertStatement.bindDouble(7, sLItems.priceWithTax)
                            vanInsertStatement.bindString(9, sLItems.created.substring(0, 10))
                            vanInsertStatement.executeInsert()
                            // Reported after each stored item, not once per download.
                            listener.onFinished()
                        }
                    }
                }
            }
        } else {
            // Failure only logs; no listener method is called.
            Log.v("Request Failed:", response.errorBody()!!.toString())
        }
    }
}
