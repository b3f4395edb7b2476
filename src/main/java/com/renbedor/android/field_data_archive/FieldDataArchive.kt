/*
 * Lists the archived field data entries for one visit, opening a detail dialog on tap and a delete
 * confirmation on long press. onCreateView passes the visit from the fragment arguments to the
 * view model, binds the adapter, starts loading and then observes the entry list and the delete
 * result. Deletes go through the view model, and their outcome is shown in a Snackbar.
 */
package com.renbedor.android.field_data_archive

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentFieldDataArchiveBinding
import com.renbedor.android.field_data_archive.model.Fda
import com.renbedor.android.field_data_archive.view_model.FdaViewModel
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class FieldDataArchive : Hilt_FieldDataArchive() {
    private lateinit var binding: FragmentFieldDataArchiveBinding
    private val viewModel: FdaViewModel by viewModels()
    /**
     * Created with the fragment rather than the view; its callbacks pass the pressed entry to the
     * detail or delete dialog.
     */
    private val fdaAdapter: FdaAdapter = FdaAdapter(
        onItemPress = { fda ->
            infoDialog(fda)
        },
        onItemLongPress = { fda -> showDeleteDialog(fda) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFieldDataArchiveBinding.inflate(inflater)
        // Null when there are no arguments or no "visit_info" entry; assigned before loadFda runs.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        initView()
        viewModel.loadFda()
        initObserver()
        return binding.root
    }

    private fun initView() {
        binding.fdcArchiveRecyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fdaAdapter
        }
    }

    private fun initObserver() {
        viewModel.fda.observe(viewLifecycleOwner) { fda ->
            if (fda.isEmpty()) {
                binding.txtEmptyList.visibility = View.VISIBLE
                binding.fdcArchiveRecyclerview.visibility = View.GONE
            } else {
                binding.txtEmptyList.visibility = View.GONE
                binding.fdcArchiveRecyclerview.visibility = View.VISIBLE
                // Clear first so the whole list is redrawn
                fdaAdapter.submitList(null)
                fdaAdapter.submitList(fda)
            }
        }

        viewModel.deleteSuccess.observe(viewLifecycleOwner) { success ->
            val message = if (success) {
                getString(R.string.deleted_successfully)
            } else {
                getString(R.string.failed_to_delete)
            }
            Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showDeleteDialog(fda: Fda) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.renbedor_message))
            .setMessage(getString(R.string.delete_this_entry))
            .setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                viewModel.deleteFda(fda)
            }
            .setNegativeButton(getString(R.string.dialog_no), null)
            .setCancelable(false)
            .show()
    }

    private fun infoDialog(fda: Fda) {
        FdaDialog(binding.root.context, fda).show(parentFragmentManager, "FdaDialog")
    }

    override fun hasFunctionMenu(): Boolean {
        // False means this screen offers no function menu, which leaves showFunctionMenu empty.
        return false
    }

    override fun showFunctionMenu(anchorView: View) {
    }
}
