/*
 * Builds a read-only summary dialog for an inventory count from the inventory_count_items_temp
 * table and its expiry and manufactured-date tables. For each distinct selected date, newest
 * first, it adds a date title and then one inflated card per product. Each card's inventory,
 * expiry and manufactured tables are filled by a query of their own. While inventory rows are
 * read, running inventory and suggested-order totals collect in the instance fields and are copied
 * into the footer. Count queries then fill lineCount and itemCount, and only after that is the
 * header text built, so the body must be set up before the header.
 */
package com.renbedor.android.inventory_count.dialog

import android.app.AlertDialog
import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogIcPreviewBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

/**
 * All content is built in init, so the dialog reflects the temp tables as they were at
 * construction; later changes need a new builder.
 */
class ICPreviewDialog(context: Context, val visit: Visit) : AlertDialog.Builder(context) {
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val binding: DialogIcPreviewBinding = DialogIcPreviewBinding.inflate(LayoutInflater.from(context))
    /**
     * lineCount and itemCount are filled at the end of setupBody and read by printHeader; both
     * span all dates, not only one.
     */
    var lineCount = 0
    var itemCount = 0
    /**
     * Both totals only grow: each setupInventory call adds quantity times price_with_tax for its
     * rows and nothing resets them, so they sum over every date and product shown.
     */
    var suggestedTotalValue: Double = 0.0
    var inventoryTotalValue: Double = 0.0

    init {
        // setupBody must run before printHeader, because the header reads lineCount and itemCount,
        // which stay 0 until the body's count queries have run.
        setupBody()
        binding.textHeader.text = printHeader()
        setTitle("Summary")
        setView(binding.root)
    }

    private fun setupBody() {
        var cursor: Cursor
        var cursor2: Cursor
        val uniqueSelectedDate = getAllUniqueSelectedDate()
        // Each date's title TextView and then its product cards go into the same container in
        // order, so a date heads the cards below it.
        for (selectedDate in uniqueSelectedDate) {
            val selectedDateArguments1 = arrayOf<String?>(selectedDate)
            val title = TextView(context)
            title.text = selectedDate
            binding.tableLayoutContainer.addView(title)
            // Grouping by product_item_code yields one row per product for this date, so a product
            // stored in several units still gets one card; its per-unit rows are read again in
            // setupInventory.
            cursor2 = db.rawQuery("SELECT *  FROM  inventory_count_items_temp WHERE selected_date = ?  GROUP BY product_item_code ORDER BY product_name", selectedDateArguments1)
            while (cursor2.moveToNext()) {
                val view = LayoutInflater.from(context).inflate(R.layout.list_ic_product_preview, null, false)
                val layout = view as LinearLayout
                val productName = cursor2.getString(cursor2.getColumnIndex2("product_name"))
                val productCode = cursor2.getString(cursor2.getColumnIndex2("product_item_code"))
                val textProductName = layout.findViewById<TextView>(R.id.text_product_name)
                textProductName.text = productName
                val tableInventory = layout.findViewById<TableLayout>(R.id.container_inventory)
                setupInventory(selectedDate, productCode, tableInventory)
                val tableExpiry = layout.findViewById<TableLayout>(R.id.container_expiry)
                val labelExpiry = layout.findViewById<TextView>(R.id.expiry_label)
                setupExpiry(selectedDate, productCode, tableExpiry, labelExpiry)
                val tableManufactured = layout.findViewById<TableLayout>(R.id.container_manufactured)
                val labelManufactured = layout.findViewById<TextView>(R.id.manufactured_label)
                setupManufactured(selectedDate, productCode, tableManufactured, labelManufactured)
                // The footer is rewritten after every product, so once the loop ends it holds the
                // totals as of the last product; with no products it is never set and keeps the
                // layout's text.
                setupFooter()
                binding.tableLayoutContainer.addView(layout)
            }
            cursor2.close()
        }
        // Counts distinct product codes with a beginning inventory of zero or more across all
        // dates; rows whose beginning_inventory is NULL fail the comparison in SQL and are not
        // counted.
        cursor = db.rawQuery("SELECT product_item_code FROM  inventory_count_items_temp WHERE beginning_inventory >= 0 GROUP BY product_item_code", null)
        itemCount = cursor.count
        cursor.close()
        // Counts every row with beginning_inventory of zero or more and a unit set, so a product
        // counted in two units adds 2 here but 1 to itemCount.
        cursor = db.rawQuery("SELECT *  FROM  inventory_count_items_temp WHERE beginning_inventory >= 0 AND uom IS NOT NULL ", null)
        lineCount = cursor.count
        cursor.close()
    }

    /**
     * Reads every row for one product on one date and turns them into label/value rows; quantities
     * of zero or less are left out of both the text and the totals.
     */
    private fun setupInventory(date: String, productCode: String, tableLayout: TableLayout) {
        val args = arrayOf(date, productCode)
        val cursor = db.rawQuery("SELECT *  FROM  inventory_count_items_temp WHERE selected_date = ?  AND product_item_code = ? ", args)
        var beginningText = ""
        var transferInText = ""
        var transferOutText = ""
        var suggestedOrderText = ""
        // -1 means no row was read; these three end up holding the value from the last row in the
        // cursor, and only a value above 0 adds a row below.
        var stockAvailability = -1
        var stockWeight = -1
        var productStatus = -1
        while (cursor.moveToNext()) {
            val uom = cursor.getString(cursor.getColumnIndex2("uom"))
            val beginning = cursor.getInt(cursor.getColumnIndex2("beginning_inventory"))
            val transferIn = cursor.getInt(cursor.getColumnIndex2("transfer_in"))
            val transferOut = cursor.getInt(cursor.getColumnIndex2("transfer_out"))
            val suggestedOrder = cursor.getInt(cursor.getColumnIndex2("suggested_order"))
            val price = cursor.getDouble(cursor.getColumnIndex2("price_with_tax"))
            stockAvailability = cursor.getInt(cursor.getColumnIndex2("stock_availability"))
            stockWeight = cursor.getInt(cursor.getColumnIndex2("stock_weight"))
            productStatus = cursor.getInt(cursor.getColumnIndex2("product_status"))
            // Example: rows of 5 CS at price 100 and 2 PC at price 10 give the text "5 CS\n2 PC"
            // and add 520 to inventoryTotalValue.
            if (beginning > 0) {
                beginningText += if (beginningText.isNotEmpty()) {
                    "\n${beginning} ${uom}"
                } else {
                    "${beginning} ${uom}"
                }
                inventoryTotalValue += (beginning * price)
            }
            if (transferIn > 0) {
                transferInText += if (transferInText.isNotEmpty()) {
                    "\n${transferIn} ${uom}"
                } else {
                    "${transferIn} ${uom}"
                }
            }
            if (transferOut > 0) {
                transferOutText += if (transferOutText.isNotEmpty()) {
                    "\n${transferOut} ${uom}"
                } else {
                    "${transferOut} ${uom}"
                }
            }
            if (suggestedOrder > 0) {
                suggestedOrderText += if (suggestedOrderText.isNotEmpty()) {
                    "\n${suggestedOrder} ${uom}"
                } else {
                    "${suggestedOrder} ${uom}"
                }
                // Uses the same price_with_tax as the inventory total, so a suggested order of 3
                // at 10.5 adds 31.5.
                suggestedTotalValue += (suggestedOrder * price)
            }
        }
        cursor.close()

        if(beginningText.isNotEmpty()) {
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowTableBeginning = view as TableRow
            rowTableBeginning.findViewById<TextView>(R.id.text_label).text = "Beginning Inventory"
            rowTableBeginning.findViewById<TextView>(R.id.text_value).text = beginningText
            tableLayout.addView(rowTableBeginning)
        }
        if(transferInText.isNotEmpty()) {
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowTransferIn = view as TableRow
            rowTransferIn.findViewById<TextView>(R.id.text_label).text = "Transfer In"
            rowTransferIn.findViewById<TextView>(R.id.text_value).text = transferInText
            tableLayout.addView(rowTransferIn)
        }
        if(transferOutText.isNotEmpty()) {
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowTransferOut = view as TableRow
            rowTransferOut.findViewById<TextView>(R.id.text_label).text = "Transfer Out"
            rowTransferOut.findViewById<TextView>(R.id.text_value).text = transferOutText
            tableLayout.addView(rowTransferOut)
        }
        if(suggestedOrderText.isNotEmpty()) {
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowSuggestedOrder = view as TableRow
            rowSuggestedOrder.findViewById<TextView>(R.id.text_label).text = "Suggested Order"
            rowSuggestedOrder.findViewById<TextView>(R.id.text_value).text = suggestedOrderText
            tableLayout.addView(rowSuggestedOrder)
        }
        if (stockAvailability > 0){
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowStockAvailability = view as TableRow
            rowStockAvailability.findViewById<TextView>(R.id.text_label).text = "Stock Availability"
            // Only code 2 reads as With Stock; any other positive code reads as No Stock.
            rowStockAvailability.findViewById<TextView>(R.id.text_value).text = if (stockAvailability == 2) "With Stock" else "No Stock"
            tableLayout.addView(rowStockAvailability)
        }

        if (stockWeight > 0){
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowStockWeight = view as TableRow
            rowStockWeight.findViewById<TextView>(R.id.text_label).text = "Stock Weight"
            // A positive code above 3 still adds the row, but with an empty value.
            rowStockWeight.findViewById<TextView>(R.id.text_value).text = when(stockWeight){
                1 -> "Low"
                2 -> "Medium"
                3 -> "High"
                else -> ""
            }
            tableLayout.addView(rowStockWeight)
        }

        if (productStatus > 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
            val rowProductStatus = view as TableRow
            rowProductStatus.findViewById<TextView>(R.id.text_label).text = "Product Status      "
            // getStatus maps codes 1 to 3; any other positive code adds a row with an empty value.
            rowProductStatus.findViewById<TextView>(R.id.text_value).text = getStatus(productStatus)
            tableLayout.addView(rowProductStatus)
        }
    }

    /**
     * These codes match the ones ProductStatusSelector passes to its callback for the same labels.
     */
    private fun getStatus(status: Int): String {
        return when(status) {
            2 -> "DELISTED"
            3 -> "CARRIED"
            1 -> "NOT CARRIED"
            else -> ""
        }
    }

    /**
     * Adds one row per expiration record of this product on this date, with the date as label and
     * quantity as value; the section label is made visible only when at least one record exists,
     * otherwise it keeps the layout's visibility.
     */
    private fun setupExpiry(date: String, productCode: String, tableLayout: TableLayout, label: TextView) {
        val args = arrayOf(date, productCode)
        // This table keys the product by item_code, while the items table uses product_item_code;
        // the same code value is passed to both.
        val cursor = db.rawQuery("SELECT * FROM product_date_expirations_temp WHERE selected_date = ?  AND item_code = ? ", args)
        if (cursor.moveToFirst()) {
            label.visibility = View.VISIBLE
            do {
                val expirationDate = cursor.getString(cursor.getColumnIndex2("expiration_date"))
                val quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
                val rowExpiration = view as TableRow
                rowExpiration.findViewById<TextView>(R.id.text_label).text = expirationDate
                rowExpiration.findViewById<TextView>(R.id.text_value).text = quantity.toString()
                tableLayout.addView(rowExpiration)
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    /**
     * Follows the same pattern as setupExpiry, reading product_date_manufactured_temp and showing
     * its label only when rows exist.
     */
    private fun setupManufactured(date: String, productCode: String, tableLayout: TableLayout, label: TextView) {
        val args = arrayOf(date, productCode)
        val cursor = db.rawQuery("SELECT * FROM product_date_manufactured_temp WHERE selected_date = ?  AND item_code = ? ", args)
        if (cursor.moveToFirst()) {
            label.visibility = View.VISIBLE
            do {
                val manufacturedDate = cursor.getString(cursor.getColumnIndex2("manufactured_date"))
                val quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                val view = LayoutInflater.from(context).inflate(R.layout.element_ic_product_preview, null, false)
                val rowDateManufactured = view as TableRow
                rowDateManufactured.findViewById<TextView>(R.id.text_label).text = manufacturedDate
                rowDateManufactured.findViewById<TextView>(R.id.text_value).text = quantity.toString()
                tableLayout.addView(rowDateManufactured)
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    private fun getAllUniqueSelectedDate(): MutableList<String> {
        val dateList = mutableListOf<String>()
        // A date qualifies when any of its rows has a beginning inventory of zero or more or a
        // stock availability of 1 or more; DESC orders the stored text values, so the newest date
        // comes first only if the stored format sorts that way.
        val cursor = db.rawQuery("SELECT selected_date FROM inventory_count_items_temp WHERE beginning_inventory >= 0  OR stock_availability >= 1 GROUP BY selected_date ORDER by selected_date DESC", null)
        if (cursor.moveToFirst()) {
            do {
                val date = cursor.getString(cursor.getColumnIndex2("selected_date"))
                dateList.add(date)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // An empty list means setupBody adds no date titles or cards, leaving only the header and
        // the counts.
        return dateList
    }

    private fun printHeader(): String {
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // The names are joined by one space with no padding. A missing preference shows
        // "error".
        val userName = String.format("%s %s", pref.getString("user_first_name", "error"), pref.getString("user_last_name", "error"))
        var text = "${"Account Name : "}${visit.accountName}\n"
        text += "${"Account Code : "}${visit.accountCode}\n"
        text += "${"Branch Name : "}${visit.branchName}\n"
        text += "${"Branch Code : "}${visit.branchCode}\n"
        // Date / Time is the moment the dialog is built, not any of the selected dates shown in
        // the body.
        text += "${"Date / Time : "}${DateTimeUtils.currentDateTimeFormat()}\n"
        text += "${"User Name : "}$userName\n"
        text += "${"Number of lines with Inventory : "}$lineCount\n"
        text += "${"Number of items with Inventory : "}$itemCount\n"
        return text
    }

    private fun setupFooter() {
        // toString prints the Double's default form, so a total of 520 shows as "520.0" with no
        // currency rounding.
        binding.textFooterSuggestedOrder.text = String.format("Suggested Order Total : %s", suggestedTotalValue.toString())
        binding.textFooterInventory.text = String.format("Inventory Total : %s", inventoryTotalValue.toString())
    }
}
