/*
 * Shows a user picker for one team as a DialogFragment backed by ShopmetrixComplianceViewModel.
 * The caller sets the team with setTeam before the dialog is created. When the fragment is
 * recreated, onCreateDialog restores the team from saved state, then wires the users observer and
 * calls loadUsers with it. When the users LiveData emits, the loading view is hidden and the list
 * is filled. Tapping a user passes its checker code to the callback from setupCallback and
 * dismisses the fragment.
 */
package com.renbedor.android.shopmetrix_compliance_report.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSmxSelectUserBinding
import com.renbedor.android.shopmetrix_compliance_report.ShopmetrixComplianceViewModel
import com.renbedor.android.shopmetrix_compliance_report.adapter.SmxListUsersAdapter

class SelectUserDialog : DialogFragment() {

    /**
     * Saved in onSaveInstanceState and read back in onCreateDialog, so the team survives
     * recreation of the fragment.
     */
    private var teamCode = ""

    private lateinit var viewModel: ShopmetrixComplianceViewModel
    private lateinit var binding: DialogSmxSelectUserBinding

    private var listener: ((checkerCode: String) -> Unit)? = null
    private val adapter = SmxListUsersAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A saved value overrides whatever setTeam stored; on first creation the bundle is null
        // and the setTeam value stays.
        savedInstanceState?.getString("teamCode")?.let { teamCode = it }
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_smx_select_user,
            null,
            false
        )

        viewModel = ViewModelProviders.of(this).get(ShopmetrixComplianceViewModel::class.java)

        val dialog = AlertDialog.Builder(requireContext())

        dialog.setView( binding.root)
        dialog.setTitle("Select User")

        binding.viewModel = viewModel
        // Needed before setupObserver, which dereferences it with a non-null assertion.
        binding.lifecycleOwner = this

        setupObserver()

        viewModel.loadUsers(teamCode)

        adapter.setListener { checkerCode ->
            listener?.invoke(checkerCode)
            dismiss()
        }
        return dialog.create()
    }

    private fun setupObserver() {
        viewModel.users.observe(binding.lifecycleOwner!! ) {
            binding.containerLoading.visibility = View.GONE
            binding.rvTeams.layoutManager = LinearLayoutManager(requireContext())
            binding.rvTeams.adapter = adapter
            adapter.initialize(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("teamCode", teamCode)
    }

    fun setupCallback(ls: (checkerCode: String) -> Unit) {
        this.listener = ls
    }

    fun setTeam(code: String) {
        this.teamCode = code
    }
}
