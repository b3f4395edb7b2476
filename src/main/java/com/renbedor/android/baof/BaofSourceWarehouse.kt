/*
 * Presents a dialog for picking a source warehouse. It lists a leading "No source warehouse"
 * option and then the warehouses of type "2" read from the local database, marking the current
 * choice as selected. setupDialog must run before the dialog is created, because generateData
 * reads the stored source warehouse inside onCreateDialog. Tapping an entry passes its code and
 * name to the callback and dismisses the dialog.
 */
package com.renbedor.android.baof

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof.adapter.BaofSourceWarehouseAdapter
import com.renbedor.android.baof.model.Warehouse
import com.renbedor.android.databinding.DialogBaofSourceWarehouseBinding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class BaofSourceWarehouse : DialogFragment() {

    private lateinit var binding: DialogBaofSourceWarehouseBinding
    private val adapter = BaofSourceWarehouseAdapter()
    private var listener: Callback? = null
    private var mSourceWarehouse: String? = null
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    interface Callback {
        fun onWarehouseSelected(warehouseCode: String, warehouseName: String)
    }

    /**
     * With a null callback, a selection only dismisses the dialog.
     */
    fun setupDialog(sourceWarehouse: String?, callback: Callback?) {
        mSourceWarehouse = sourceWarehouse
        listener = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(
            layoutInflater, R.layout.dialog_baof_source_warehouse, null, false
        )

        val builder = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setTitle("Select Warehouse")

        binding.rvSourceWarehouse.layoutManager = LinearLayoutManager(context)
        binding.rvSourceWarehouse.adapter = adapter

        adapter.setListener { code, name ->
            listener?.onWarehouseSelected(code, name)
            dismiss()
        }
        // The query runs right here on the calling thread, so the loading indicator can be hidden
        // immediately afterwards.
        adapter.submitList(generateData())
        binding.baofSourceLoading.visibility = View.GONE
        binding.rvSourceWarehouse.visibility = View.VISIBLE

        return builder.create()

    }

    private fun generateData(): List<Warehouse> {
        val dataList = mutableListOf<Warehouse>()
        // The placeholder carries code "0" and is marked only when the stored value is exactly the
        // empty string, so a null value does not mark it.
        dataList.add(Warehouse(warehouseCode = "0", warehouseName = "No source warehouse", isSelected = mSourceWarehouse == ""))
        val args = arrayOf("2")
        // GROUP BY name gives one row per name. When several rows share a name, SQLite takes the
        // code from one of them, not a chosen one.
        val cursor = db.rawQuery(
            "SELECT name, code FROM warehouses WHERE type = ? GROUP BY name",
            args
        )
        // With no matching rows, only the placeholder entry is returned.
        if (cursor.moveToFirst()) {
            do {
                val warehouseCode = cursor.getColumnIndex2("code")
                val warehouseName = cursor.getColumnIndex2("name")
                // Selection compares the stored value against the warehouse name, not its code.
                val warehouse = Warehouse(
                    warehouseCode = cursor.getString(warehouseCode),
                    warehouseName = cursor.getString(warehouseName),
                    isSelected = mSourceWarehouse == cursor.getString(cursor.getColumnIndex2("name"))
                )
                dataList.add(warehouse)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return dataList
    }
}
