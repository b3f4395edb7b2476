/*
 * Presents a user picker that cannot be cancelled by outside taps. On creation it wraps a bound
 * layout in an AlertDialog, observes the CounterpartViewModel's users and errors, and then asks it
 * to fetch users. A loaded list fills a RecyclerView, and picking a user passes it to the callback
 * given to setSelectedUser and dismisses the dialog. An error shows a separate alert and dismisses
 * the dialog, and Cancel stops the view model's current job.
 */
package com.renbedor.android.counterpart.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.UsersAdapter
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.counterpart.viewmodel.CounterpartViewModel
import com.renbedor.android.databinding.DialogCounterpartUsersBinding
import com.renbedor.android.util.AlertDialogUtil

class UserDialog : DialogFragment() {

    private var listener: ((Users) -> Unit)? = null
    lateinit var binding: DialogCounterpartUsersBinding
    lateinit var viewModel: CounterpartViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogCounterpartUsersBinding.inflate(layoutInflater)
        // Scoped to this fragment, so this dialog gets its own CounterpartViewModel instance.
        viewModel = ViewModelProviders.of(this).get(CounterpartViewModel::class.java)
        val builder = AlertDialog.Builder(context)
        builder.setTitle("SELECT USER")
        builder.setView(binding.root)
        builder.setNegativeButton(R.string.cancel) { _, _ -> viewModel.stopCurrentJob() }
        // Back presses and outside taps do nothing, so the only exits are Cancel, a selection or
        // an error.
        isCancelable = false
        initObservers()
        viewModel.getUsers()
        return builder.create()
    }

    fun initObservers() {
        // Observers are tied to this dialog's lifecycle, so they are removed when this
        // dialog is destroyed.
        viewModel.errorHandler.observe(this, {
            val message = "Error encountered while requesting data, please try again" +
                    "\n\nERROR:\n" + it
            AlertDialogUtil.showAlertDialog(requireContext(), message)
            dismiss()
        })
        viewModel.users.observe(this, {
            binding.containerLoading.visibility = View.GONE
            // On an empty list the loading view is already hidden, the no-data message is shown
            // and no adapter is attached.
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            val adapter = UsersAdapter()
            adapter.setSelectedUser {
                listener?.invoke(it)
                dismiss()
            }
            binding.rvUsers.layoutManager = LinearLayoutManager(requireContext())
            binding.rvUsers.adapter = adapter
            adapter.submitList(it)
        })
    }

    /**
     * If this is never called, choosing a user only dismisses the dialog.
     */
    fun setSelectedUser(ls: (Users) -> Unit) {
        listener = ls
    }

}
