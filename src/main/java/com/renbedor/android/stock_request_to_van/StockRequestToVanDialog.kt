/*
 * Shows a non-cancelable AlertDialog that lists every row of stock_request_to_van_temp as a table:
 * a header row, then one row per record. Each record row shows the product name looked up in
 * products, the product code, the supplied quantity and the unit of measure. onCreate inflates the
 * dialog layout and then calls header and addLayout on the same LinearLayout. The single close
 * button restarts MainActivity in a fresh task.
 */
package com.renbedor.android.stock_request_to_van

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.main.RenbedorDatabase

class StockRequestToVanDialog : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = AlertDialog.Builder(this)

        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_stock_request_to_van, null)

        val linearLayout = dialogView.findViewById<View>(R.id.linear_layout) as LinearLayout
        header(linearLayout)
        // Must run after header, because rows are appended in call order and the header has to
        // stay first in the table.
        addLayout(linearLayout)
        builder.setView(dialogView)
                .setTitle(getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.sts_close)) { dialog, id ->
                    val intent = Intent(this, MainActivity::class.java)
                    // Passes is_fast_login as true to MainActivity.
                    intent.putExtra("is_fast_login", true)
                    // NEW_TASK together with CLEAR_TASK clears the activities already in the task,
                    // this one included, so Back cannot return to this dialog.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    this.startActivity(intent)
                    dialog.cancel()
                }

        val alert = builder.create()
        alert.show()
    }

    fun header(linearLayout: LinearLayout) {
        // Uses the same row layout as the data rows, so the header cells line up with the record
        // columns.
        val view = LayoutInflater.from(this).inflate(R.layout.stock_request_to_van_tbl_row, null, false) as TableRow
        view.let {
            it.findViewById<TextView>(R.id.product_name).text = getString(R.string.product_name)
            it.findViewById<TextView>(R.id.product_code).text = getString(R.string.product_code)
            it.findViewById<TextView>(R.id.quantity).text = getString(R.string.stock_request_to_van_quantity)
            it.findViewById<TextView>(R.id.unit).text = getString(R.string.stock_request_to_van_unit)
            linearLayout.addView(it)
        }
    }

    fun addLayout(linearLayout: LinearLayout) {

        val mInstance = RenbedorDatabase.getInstance(this@StockRequestToVanDialog)
        val mDb: SQLiteDatabase = mInstance.writableDatabase
        // The query has no ORDER BY, so rows appear in whatever order SQLite returns them.
        val outlateCursor = mDb.rawQuery(" SELECT * FROM stock_request_to_van_temp", arrayOf())

        while (outlateCursor.moveToNext()) {
            val product_item_code = outlateCursor.getString(outlateCursor.getColumnIndex("product_item_code"))
            val product_uom = outlateCursor.getString(outlateCursor.getColumnIndex("product_uom"))
            val supplied_value = outlateCursor.getString(outlateCursor.getColumnIndex("supplied_value"))

            val view = LayoutInflater.from(this@StockRequestToVanDialog).inflate(R.layout.stock_request_to_van_tbl_row, null, false) as TableRow
            view.let {
                // Runs one extra products query per row on the same database handle, so a list of
                // N items costs N+1 queries.
                it.findViewById<TextView>(R.id.product_name).text = getProductName(product_item_code, mDb)
                it.findViewById<TextView>(R.id.product_code).text = product_item_code
                it.findViewById<TextView>(R.id.quantity).text = supplied_value
                it.findViewById<TextView>(R.id.unit).text = product_uom
                linearLayout.addView(it)
            }

        }
        // Closed only after every row is built, because getProductName opens its own cursors while
        // this one is still open.
        outlateCursor.close()
    }

    fun getProductName(productCode: String, database: SQLiteDatabase): String {
        // Stays empty when no product has this item code, which leaves the name cell blank.
        var productName = ""
        val outlateCursor = database.rawQuery("SELECT name FROM products WHERE item_code =?", arrayOf(productCode))
        // Only the first match is read if several products share an item code.
        if (outlateCursor.moveToFirst()) {
            productName = outlateCursor.getString(outlateCursor.getColumnIndex("name"))
        }
        outlateCursor.close()
        return productName
    }
}
