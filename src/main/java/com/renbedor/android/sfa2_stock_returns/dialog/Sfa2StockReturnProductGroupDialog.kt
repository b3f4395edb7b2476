/*
 * Shows the product groups held in the local database and reports the one tapped to a callback.
 * The caller sets the listener and then calls show, which reads every product_groups row sorted by
 * name and drops rows with a blank name. It then shows either a message when no groups remain or a
 * picker whose rows display each group's name.
 */
package com.renbedor.android.sfa2_stock_returns.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import com.renbedor.android.main.RenbedorDatabase

class Sfa2StockReturnProductGroupDialog(private val context: Context) {

    data class ProductGroupItem(
        val id: Int,
        val code: String,
        val name: String
    ) {
        /**
         * ArrayAdapter shows toString, so each row displays the group name.
         */
        override fun toString(): String = name
    }

    /**
     * While this is null, tapping a group only closes the list.
     */
    private var onProductGroupSelectedListener: ((ProductGroupItem) -> Unit)? = null

    fun setOnProductGroupSelectedListener(listener: (ProductGroupItem) -> Unit) {
        this.onProductGroupSelectedListener = listener
    }

    fun show() {
        val productGroupList = getAllProductGroups()

        // With nothing to pick, only a message is shown and the listener is never called.
        if (productGroupList.isEmpty()) {
            AlertDialog.Builder(context)
                .setTitle("Product Group Selection")
                .setMessage("No product groups available")
                .setPositiveButton("OK", null)
                .show()
            return
        }

        val productGroupAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            productGroupList
        )

        AlertDialog.Builder(context)
            .setTitle("Select Product Group")
            .setAdapter(productGroupAdapter) { _, position ->
                val selectedProductGroup = productGroupList[position]
                onProductGroupSelectedListener?.invoke(selectedProductGroup)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun getAllProductGroups(): List<ProductGroupItem> {
        val list = mutableListOf<ProductGroupItem>()
        // Every show call queries the database again; nothing is cached.
        val db = RenbedorDatabase.getInstance(context).readableDatabase
        val cursor = db.rawQuery(
            "SELECT * FROM product_groups ORDER BY name",
            null
        )

        cursor.use {
            if (it.moveToFirst()) {
                do {
                    // The group's id comes from online_id. getColumnIndexOrThrow throws if any of
                    // these columns is missing.
                    val onlineId = it.getInt(it.getColumnIndexOrThrow("online_id"))
                    val code = it.getString(it.getColumnIndexOrThrow("code"))
                    val name = it.getString(it.getColumnIndexOrThrow("name"))

                    // Rows with an empty or whitespace-only name are skipped, so the list can be
                    // shorter than the table.
                    if (!name.isBlank()) {
                        list.add(ProductGroupItem(onlineId, code, name))
                    }
                } while (it.moveToNext())
            }
        }
        return list
    }
}
