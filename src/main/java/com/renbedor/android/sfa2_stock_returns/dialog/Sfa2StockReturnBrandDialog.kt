/*
 * Lets the user pick one brand from a list dialog and passes the chosen name to a callback. show()
 * loads the distinct, non-blank brands from the products table on the calling thread. If none
 * exist, it shows a notice dialog instead of the list. The listener must be set before the user
 * taps an entry; otherwise the selection is dropped.
 */
package com.renbedor.android.sfa2_stock_returns.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import com.renbedor.android.main.RenbedorDatabase

class Sfa2StockReturnBrandDialog(private val context: Context) {

    /**
     * Stays null until set; the tap handler uses a safe call, so an unset listener means nothing
     * happens.
     */
    private var onBrandSelectedListener: ((String) -> Unit)? = null

    fun setOnBrandSelectedListener(listener: (String) -> Unit) {
        onBrandSelectedListener = listener
    }

    fun show() {
        val brands = getAllBrands()

        // With no brands, only an OK dialog is shown, and the listener is never called.
        if (brands.isEmpty()) {
            AlertDialog.Builder(context)
                .setTitle("Brand Selection")
                .setMessage("No brands available")
                .setPositiveButton("OK", null)
                .show()
            return
        }

        val brandArray = ArrayAdapter(context, android.R.layout.simple_list_item_1, brands)

        AlertDialog.Builder(context)
            .setTitle("Select Brand")
            .setAdapter(brandArray) { _, which ->
                val selectedBrand = brands[which]
                // which is the tapped row index, and it maps directly into brands because the
                // ArrayAdapter wraps that same list.
                onBrandSelectedListener?.invoke(selectedBrand)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun getAllBrands(): List<String> {
        val brands = mutableListOf<String>()
        // The readable database comes from the shared RenbedorDatabase instance and is not closed
        // here.
        val db = RenbedorDatabase.getInstance(context).readableDatabase

        // Distinct non-empty brands from the products table, ordered by brand
        val query = """
            SELECT DISTINCT brand 
            FROM products
            WHERE LENGTH(brand) > 0 
            ORDER BY brand
        """.trimIndent()

        // The query needs no arguments, so it is passed null as selection args.
        val cursor = db.rawQuery(query, null)

        try {
            if (cursor.moveToFirst()) {
                do {
                    // NULL brands never reach here, because LENGTH(NULL) is NULL and fails the
                    // WHERE clause.
                    val brand = cursor.getString(cursor.getColumnIndexOrThrow("brand"))
                    // Drops whitespace-only brands, which pass LENGTH > 0 but are blank; a brand
                    // of " " is skipped.
                    if (brand.isNotBlank()) {
                        brands.add(brand)
                    }
                } while (cursor.moveToNext())
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a column throws.
            cursor.close()
        }

        return brands
    }
}
