/*
 * Builds a read-only summary dialog for one stock transfer request and passes its content layout
 * to a callback, which captures it as an image. show() fills a scrollable vertical layout from the
 * top down: the request date read from str_requests, the warehouse and user names from shared
 * preferences, a column header row, one row per product unit of measure, and a totals row. Product
 * rows add to the biggest-unit totals as they are built, so the totals row must be built after
 * them. setCallback must be called before show(), because the timer started in show() calls the
 * listener without checking it.
 */
package com.renbedor.android.stocktransfersummary

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestProduct
import com.renbedor.android.util.UomUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

/**
 * show() builds the dialog from a fresh AlertDialog.Builder, so only the inherited context is used
 * from this builder.
 */
class STSScreenshot(context: Context, val products: List<RequestProduct>, val requestId: String) : AlertDialog.Builder(context) {
    lateinit var lv: ListView
    lateinit var alertDialog: AlertDialog
    val sharedPref: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    lateinit var mainLayout: LinearLayout
    val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    var date: String = ""
    var username: String = ""
    lateinit var listener: STSScreenshot.Callback
    /**
     * Product sequence number, raised once per product on its first unit row; starting at 0 makes
     * the first product "1.".
     */
    var counter: Int = 0
    /**
     * Running totals for rows whose unit equals the product's biggest unit; productLayout adds to
     * them and bottomLayout reads them.
     */
    var totalCurrentBiggestUom: BigDecimal = BigDecimal.ZERO
    var totalRequestedBiggestUom: BigDecimal = BigDecimal.ZERO

    companion object {
        /**
         * Groups thousands and keeps at most two decimals without trailing zeros: 1234.567 gives
         * "1,234.57" and 2.0 gives "2".
         */
        val TWO_DECIMAL_AND_COMMA_FORMATTER = DecimalFormat("#,###.##")
    }

    override fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)

        mainLayout = LinearLayout(context)
        val scrollView = ScrollView(context)
        mainLayout.orientation = LinearLayout.VERTICAL

        setupLayout(mainLayout, products)
        scrollView.addView(mainLayout)
        builder.setView(scrollView)

        alertDialog = builder.create()
        // Not cancelable, so only the Share and Close buttons close the dialog.
        alertDialog.setCancelable(false)
        // Share sends the same mainLayout to the listener again, after the automatic capture
        // below.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.sts_share), {dialog, which -> listener.screenShot(mainLayout) })
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.sts_close), {dialog, which -> dialog.dismiss()})
        alertDialog.show()

        // The capture runs after a delay while Share stays disabled until enableButton(true) is
        // called.
        showShareResult()
        enableButton(false)
        return alertDialog
    }

    fun setCallback(callback: STSScreenshot.Callback) {
        listener = callback
    }

    interface Callback {
        fun screenShot(mainLayout: LinearLayout)
    }

    /**
     * Valid only after show(), since alertDialog is lateinit and its buttons exist only once it is
     * shown.
     */
    fun enableButton(enable: Boolean) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = enable
    }

    // Takes the screenshot automatically shortly after the dialog is shown
    private fun showShareResult() {
        // One-shot timer: the task cancels the timer after its single run, which ends the timer's
        // background thread; the listener is called on that thread.
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                listener.screenShot(mainLayout)
                timer.cancel()
            }
        }, 500)
    }

    /**
     * Order matters: every product row must add to the totals before bottomLayout formats them.
     */
    private fun setupLayout(mainLayout: LinearLayout, products: List<RequestProduct>) {
        mainLayout.addView(topLayout())
        mainLayout.addView(headerLayout())
        products.forEach { it -> productLayout(mainLayout, it) }
        mainLayout.addView(bottomLayout())
    }

    private fun topLayout(): LinearLayout {
        val topHeaderLayout = LinearLayout(context)
        topHeaderLayout.orientation = LinearLayout.VERTICAL
        topHeaderLayout.setPadding(8, 8, 8, 8)

        val dateText = TextView(context)
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        dateText.setTextColor(context.resources.getColor(R.color.black))
        // Falls back to an empty date when no request row matches requestId.
        dateText.text = String.format(context.getString(R.string.date), getDateRequested(database, this.requestId))

        val usernameText = TextView(context)
        usernameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        usernameText.setTextColor(context.resources.getColor(R.color.black))
        val lastName = sharedPref.getString("user_last_name", "")
        val firstName = sharedPref.getString("user_first_name", "")
        // Missing names default to empty strings, which leaves the name as ", ".
        val name = "$lastName, $firstName"
        usernameText.text = String.format(context.getString(R.string.username), name)

        val warehouseText = TextView(context)
        warehouseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        warehouseText.setTextColor(context.resources.getColor(R.color.black))
        warehouseText.text = String.format(context.getString(R.string.warehouse), sharedPref.getString("warehouse_name", ""))

        // Added in the order date, warehouse, user, which differs from the order the views were
        // created in.
        topHeaderLayout.addView(dateText)
        topHeaderLayout.addView(warehouseText)
        topHeaderLayout.addView(usernameText)
        return topHeaderLayout
    }

    private fun bottomLayout(): LinearLayout {
        val bottomLayout = LayoutInflater.from(context)
                .inflate(R.layout.sts_bottom_image_share, null, false) as TableRow

        val totalBiggestUom = bottomLayout.findViewById(R.id.total_biggest_uom) as TextView
        totalBiggestUom.text = context.getString(R.string.total_biggest_uom)
        val currentInventory = bottomLayout.findViewById(R.id.total_current_inventory) as TextView
        currentInventory.text = TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalCurrentBiggestUom)

        val requestedInventory = bottomLayout.findViewById(R.id.total_requested_inventory) as TextView
        requestedInventory.text = TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalRequestedBiggestUom)

        return bottomLayout
    }

    private fun getDateRequested(database: SQLiteDatabase, requestId: String): String {
        val selectQuery = "SELECT datetime_requested FROM str_requests WHERE request_id =?"
        val cursor: Cursor = database.rawQuery(selectQuery, arrayOf(requestId))

        // Only the first matching row is read; the cursor is closed on both paths before
        // returning.
        val dateTime = if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex("datetime_requested"))
        }
        else {
            ""
        }

        cursor.close()
        return dateTime
    }

    private fun headerLayout() : LinearLayout {
        // Reuses the product row layout so the header columns line up with the product rows.
        val productNameHeader = LayoutInflater.from(context).inflate(R.layout.list_sts_image_share, null, false) as TableRow
        val countTextView = productNameHeader.findViewById(R.id.count) as TextView
        // The number column is blanked so that the header takes no number.
        countTextView.text = ""

        val productNameTextView = productNameHeader.findViewById(R.id.product_name) as TextView
        productNameTextView.text = context.getString(R.string.product_name)

        val uomTopTextView = productNameHeader.findViewById(R.id.uom) as TextView
        uomTopTextView.text = context.getString(R.string.uom)

        val currentInventoryTopTextView = productNameHeader.findViewById(R.id.current_inventory) as TextView
        currentInventoryTopTextView.text = context.getString(R.string.current_inventory)

        val requestedInventoryTopTextView = productNameHeader.findViewById(R.id.requested_inventory) as TextView
        requestedInventoryTopTextView.text = context.getString(R.string.requested_inventory)
        return productNameHeader
    }

    private fun productLayout(mainLayout: LinearLayout, product: RequestProduct) {
        // One table row per unit of measure; the number and name appear only on a product's first
        // unit. For example, a second product with units CASE and PIECE gives rows "2. name CASE"
        // and a blank-named "PIECE" row.
        product.uoms.forEachIndexed { index, requestUom ->
            val productLayout = LayoutInflater.from(context)
                    .inflate(R.layout.list_sts_image_share, null, false) as TableRow
            val count = productLayout.findViewById(R.id.count) as TextView
            count.text = if (index == 0) "${++counter}." else ""

            val productNameTextView = productLayout.findViewById(R.id.product_name) as TextView
            productNameTextView.text = if (index == 0) product.productName else ""

            val uomTextView = productLayout.findViewById(R.id.uom) as TextView
            uomTextView.text = requestUom.unitOfMeasure

            // Inventory entries are looked up at the position after the uom index
            val currentInventoryTextView = productLayout.findViewById(R.id.current_inventory) as TextView
            // The pair's second value is the quantity shown. For the unit at index 0 this reads
            // inventory entry 1.
            currentInventoryTextView.text = TWO_DECIMAL_AND_COMMA_FORMATTER
                    .format(product.inventories[index + 1]?.second?.toDouble())

            val requestedUomTextView = productLayout.findViewById(R.id.requested_inventory) as TextView
            // Shown with Double.toString instead of the formatter, so 1500 appears as "1500.0"
            // with no grouping.
            requestedUomTextView.text = requestUom.requestedQuantity.toDouble().toString()

            // Looked up from the database for each unit row, so a product with three units queries
            // three times.
            val biggestUom = UomUtils.getBiggestUom(product.productCode, database)
            if (requestUom.unitOfMeasure == biggestUom) {
                // Adds the same inventory entry shown in this row, so each total matches the
                // column values of the rows that are counted.
                totalCurrentBiggestUom = totalCurrentBiggestUom.add(product.inventories[index + 1]?.second)
                totalRequestedBiggestUom = totalRequestedBiggestUom.add(requestUom.requestedQuantity)
            }

            mainLayout.addView(productLayout)
        }
    }
}
