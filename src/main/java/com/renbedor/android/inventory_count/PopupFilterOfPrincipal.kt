/*
 * Lists each distinct non-empty principal value from the products table in an untitled dialog.
 * Choosing one stores it as the host's active product filter and launches the product fetch for
 * it. Cancelling goes back to the general product filter dialog.
 */
package com.renbedor.android.inventory_count

import android.app.AlertDialog
import android.database.sqlite.SQLiteDatabase
import android.widget.ArrayAdapter
import com.renbedor.android.main.RenbedorDatabase

class PopupFilterOfPrincipal(val _main: InventoryMain, _filterType: String) : AlertDialog.Builder(_main.requireContext()) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(_main.requireContext()).writableDatabase
    private var principalAdapter: ArrayAdapter<String>? = null

    init {
        // The adapter is filled during construction, on the constructing thread.
        this.principalAdapter = getPrincipals()
        setAdapter(principalAdapter) { di, i ->
            _main.setFilterData("Product Filter", "Principal", _filterType + ": " + principalAdapter?.getItem(i), principalAdapter?.getItem(i))
            InventoryCountAsyncTaskOfProductFetcher(_main, principalAdapter?.getItem(i)).execute()
        }
        // Cancelling leads back to the filter menu rather than straight to the screen.
        setOnCancelListener { di ->
            di.dismiss()
            PopupOfProductFilter(_main, "Product Filter").show()
        }
    }

    private fun getPrincipals(): ArrayAdapter<String> {
        val principalAdapter = ArrayAdapter<String>(this._main.mContext, android.R.layout.simple_list_item_1)
        // The WHERE clause keeps only principals with a length above zero, so empty strings and
        // NULLs never appear as choices.
        val cur = db.rawQuery("SELECT DISTINCT principal FROM products  WHERE LENGTH(principal) > 0 ORDER BY brand", null)
        if (cur.moveToFirst()) {
            do {
                principalAdapter.add(cur.getString(0))
            } while (cur.moveToNext())
        }
        cur.close()
        return principalAdapter
    }

}
