/*
 * Shows a pick list of warehouses whose type is 2, read from the local database, with a leading
 * "No source warehouse" entry. It reports the tapped entry back to the caller. setupDialogData has
 * to be called before the dialog is shown, because onCreateDialog builds the list from
 * mSourceWarehouse and sends taps to the stored Callback. Tapping a row passes its code and name
 * to the callback and then closes the dialog.
 */
package com.renbedor.android.baof_new_layout

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.adapter.BaofSourceWarehouseAdapter
import com.renbedor.android.baof_new_layout.model.Warehouse
import com.renbedor.android.databinding.DialogBaofSourceWarehouseBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class BaofSourceWarehouse : DialogFragment() {

    private lateinit var binding: DialogBaofSourceWarehouseBinding
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val adapter = BaofSourceWarehouseAdapter()
    private var listener: Callback? = null
    /**
     * This value is compared against both the name and the code of each row to mark the current
     * choice. An empty string marks the "No source warehouse" entry, and null marks no entry.
     */
    private var mSourceWarehouse: String? = null

    fun setupDialogData(sourceWarehouse: String?, listener: Callback?) {
        mSourceWarehouse = sourceWarehouse
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_baof_source_warehouse,
            null,
            false
        )
        val builder = AlertDialog.Builder(requireContext()).apply {
            setView(binding.root)
            setTitle("Select Warehouse")
            binding.rvSourceWarehouse.layoutManager = LinearLayoutManager(this@BaofSourceWarehouse.context)
            binding.rvSourceWarehouse.adapter = adapter

            // On any row tap the callback runs first, and then the dialog closes.
            adapter.setListener { code, name ->
                listener?.onWarehouseSelected(code, name)
                dismiss()
            }
            // The list is built synchronously here, so the loading view can be hidden and the list
            // shown right after.
            adapter.submitList(generateData())
            binding.baofSourceLoading.visibility = View.GONE
            binding.rvSourceWarehouse.visibility = View.VISIBLE

            // This positive button is labelled Cancel and has no listener, so it only closes the
            // dialog without calling the callback.
            setPositiveButton("Cancel", null)
        }

        return builder.create()
    }

    private fun generateData(): List<Warehouse> {
        val items: MutableList<Warehouse> = mutableListOf()
        items.add(
            Warehouse(
                warehouseCode = "0",
                warehouseName = "No source warehouse",
                isSelected = mSourceWarehouse.equals("")
            )
        )
        // GROUP BY name yields one row per distinct name. When several rows share a name, the code
        // comes from one of those rows.
        val cur = db.rawQuery("SELECT name, code FROM warehouses WHERE type = ? GROUP BY name", arrayOf("2"))
        if (cur.moveToFirst()) {
            do {
                val item = Warehouse(
                    warehouseCode = cur.getString(cur.getColumnIndex2("code")),
                    warehouseName = cur.getString(cur.getColumnIndex2("name")),
                    isSelected = mSourceWarehouse.equals(cur.getString(cur.getColumnIndex2("name"))) || mSourceWarehouse.equals(
                        cur.getString(cur.getColumnIndex2("code"))
                    )
                )
                items.add(item)
            } while (cur.moveToNext())
        }
        cur.close()
        return items
    }

    interface Callback {
        fun onWarehouseSelected(warehouseCode: String, warehouseName: String)
    }
}
