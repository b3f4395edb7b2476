/*
 * Shows a team picker as a DialogFragment whose list comes from ShopmetrixComplianceViewModel.
 * onCreateDialog binds the layout, wires the observer and then asks the view model to load teams.
 * When the teams LiveData emits, the loading view is hidden and the list is filled. A tap on a
 * team passes its code and name to the callback from setupCallback and dismisses the fragment.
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
import com.renbedor.android.databinding.DialogSmxSelectTeamBinding
import com.renbedor.android.shopmetrix_compliance_report.ShopmetrixComplianceViewModel
import com.renbedor.android.shopmetrix_compliance_report.adapter.SmxListTeamsAdapter

class SelectTeamDialog : DialogFragment() {

    private lateinit var viewModel: ShopmetrixComplianceViewModel
    private lateinit var binding: DialogSmxSelectTeamBinding

    private var listener: ((teamCode: String, name: String) -> Unit)? = null
    private val adapter = SmxListTeamsAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_smx_select_team,
            null,
            false
        )

        viewModel = ViewModelProviders.of(this).get(ShopmetrixComplianceViewModel::class.java)

        val dialog = AlertDialog.Builder(requireContext())

        dialog.setView( binding.root)
        dialog.setTitle("Select Team")

        binding.viewModel = viewModel
        // Must be set before setupObserver, which reads it with a non-null assertion.
        binding.lifecycleOwner = this

        setupObserver()

        viewModel.loadTeams()

        adapter.setListener { teamCode, name ->
            listener?.invoke(teamCode, name)
            // Runs even when no callback is set, so a tap always closes the picker.
            dismiss()
        }
        return dialog.create()
    }

    private fun setupObserver() {
        // Each emission reattaches the layout manager and adapter and reinitializes the adapter
        // with the new list.
        viewModel.teams.observe(binding.lifecycleOwner!! ) {
            binding.containerLoading.visibility = View.GONE
            binding.rvTeams.layoutManager = LinearLayoutManager(requireContext())
            binding.rvTeams.adapter = adapter
            adapter.initialize(it)
        }
    }

    fun setupCallback(ls: (teamCode: String, name: String) -> Unit) {
        this.listener = ls
    }
}
