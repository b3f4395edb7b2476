/*
 * Builds a list dialog of each distinct non-empty product category read from the local products
 * table. Picking an entry records it as the filter on the InventoryMain host and starts a product
 * fetch for that value. Cancelling reopens the general product filter dialog.
 */
package com.renbedor.android.inventory_count

import android.app.AlertDialog
import android.database.sqlite.SQLiteDatabase
import android.widget.ArrayAdapter
import com.renbedor.android.main.RenbedorDatabase

class PopupFilterOfCategory(private val _main: InventoryMain, _filterType: String) : AlertDialog.Builder(_main.requireContext()) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(_main.requireContext()).writableDatabase
    private var principalAdapter: ArrayAdapter<String>? = null

    init {
        this.setTitle("Category")
        // The query runs here, when the builder is constructed and before show() is called.
        this.principalAdapter = getPrincipals()
        // The chosen text is read back from the adapter by its clicked index. Picking an item in
        // an AlertDialog list also closes the dialog.
        setAdapter(principalAdapter) { di, i ->
            _main.setFilterData("Product Filter", "Category", _filterType + ": " + principalAdapter?.getItem(i), principalAdapter?.getItem(i))
            InventoryCountAsyncTaskOfProductFetcher(_main, principalAdapter?.getItem(i)).execute()
        }
        // Back or an outside tap returns the user to the parent filter menu instead of just
        // closing.
        setOnCancelListener { di ->
            di.dismiss()
            PopupOfProductFilter(_main, "Product Filter").show()
        }
    }

    private fun getPrincipals(): ArrayAdapter<String> {
        val principalAdapter = ArrayAdapter<String>(this._main.mContext, android.R.layout.simple_list_item_1)
        // DISTINCT drops repeated values. LENGTH > 0 excludes empty strings, and it excludes NULLs
        // too, because LENGTH(NULL) is NULL.
        val cur = db.rawQuery("SELECT DISTINCT category FROM products  WHERE LENGTH(category) > 0 ORDER BY category", null)
        if (cur.moveToFirst()) {
            do {
                principalAdapter.add(cur.getString(0))
            } while (cur.moveToNext())
        }
        cur.close()
        return principalAdapter
    }
}
