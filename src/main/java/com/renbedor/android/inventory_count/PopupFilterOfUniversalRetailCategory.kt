/*
 * Shows a titled dialog listing each distinct non-empty universal retail category from the
 * products table. A pick sets it as the host's product filter, labelled with the filter type
 * passed in, and starts a product fetch for that value. Cancelling returns to the general product
 * filter dialog.
 */
package com.renbedor.android.inventory_count

import android.app.AlertDialog
import android.database.sqlite.SQLiteDatabase
import android.widget.ArrayAdapter
import com.renbedor.android.main.RenbedorDatabase

class PopupFilterOfUniversalRetailCategory(private val _main: InventoryMain, _filterType: String) : AlertDialog.Builder(_main.requireContext()) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(_main.requireContext()).writableDatabase
    private var principalAdapter: ArrayAdapter<String>? = null

    init {
        this.setTitle("Universal Retail Category")
        this.principalAdapter = getPrincipals()
        // The selected value is read from the adapter twice, once for the host's filter label and
        // filter value and once for the fetch task.
        setAdapter(principalAdapter) { di, i ->
            _main.setFilterData("Product Filter", "Universal Retail Category", _filterType + ": " + principalAdapter?.getItem(i), principalAdapter?.getItem(i))
            InventoryCountAsyncTaskOfProductFetcher(_main, principalAdapter?.getItem(i)).execute()
        }
        // Cancelling reopens the product filter menu, so the user is not left with no dialog.
        setOnCancelListener { di ->
            di.dismiss()
            PopupOfProductFilter(_main, "Product Filter").show()
        }
    }

    private fun getPrincipals(): ArrayAdapter<String> {
        val principalAdapter = ArrayAdapter<String>(this._main.mContext, android.R.layout.simple_list_item_1)
        // Rows whose category is NULL or empty fail the LENGTH > 0 test and are omitted.
        // Duplicates collapse into one entry.
        val cur = db.rawQuery("SELECT DISTINCT universal_retail_category FROM products  WHERE LENGTH(universal_retail_category) > 0 ORDER BY brand", null)
        if (cur.moveToFirst()) {
            do {
                principalAdapter.add(cur.getString(0))
            } while (cur.moveToNext())
        }
        cur.close()
        return principalAdapter
    }
}
