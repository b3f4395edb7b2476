/*
 * Builds a dialog that lists principals in a RecyclerView and hands that list back to a callback
 * when OK is pressed. The list shown is the one passed in or, when that is null or empty, every
 * principal the repository returns from the database. The callback receives allPrincipal, the same
 * list given to the adapter.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogActivitySelectorBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcPrincipalAdapter
import com.renbedor.android.field_data_capture2.model.FdcPrincipal
import com.renbedor.android.main.RenbedorDatabase

class PrincipalSelectDialog(context: Context, activities: List<FdcPrincipal>?) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogActivitySelectorBinding
    private val adapter: FdcPrincipalAdapter
    private var allPrincipal = listOf<FdcPrincipal>()
    private val repository: FdcRepository
    private var listener: ((List<FdcPrincipal>) -> Unit)? = null

    init {
        // initialize repository
        val writableDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        // The repository is created from the database helper's writable database each time this
        // dialog is built.
        repository = FdcRepository(writableDatabase)

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_activity_selector, null, false)
        adapter = FdcPrincipalAdapter()

        setView(binding.root)
        setTitle(context.getText(R.string.principal))

        // Nothing is sent if no listener was set before OK.
        setPositiveButton(context.getText(R.string.dialog_ok)) { _, _ ->
            if (listener != null) {
                listener?.invoke(allPrincipal)
            }
        }

        setNegativeButton("Cancel", null)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // For example, null or an empty list loads from the repository, while a list of three
        // principals shows just those three.
        allPrincipal = if (activities.isNullOrEmpty()) repository.getPrincipal() else activities
        adapter.submitList(allPrincipal)
    }

    fun setListener(ls: (List<FdcPrincipal>) -> Unit) {
        listener = ls
    }
}
