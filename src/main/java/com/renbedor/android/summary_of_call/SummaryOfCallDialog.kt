/*
 * Shows a non-cancelable alert dialog listing a visit's operational processes, with a logout
 * button that reports back to the host through Callback. The host sets the visit with setupVisit
 * before the dialog is built. onCreateDialog copies that visit into the ViewModel, registers the
 * observer, then asks the ViewModel to load. When the list arrives, the loading container is
 * hidden and the list goes to the RecyclerView adapter.
 */
package com.renbedor.android.summary_of_call

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.DialogSummaryOfCallBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.summary_of_call.adapter.SummaryOfCallAdapter

class SummaryOfCallDialog : DialogFragment() {

    private lateinit var binding: DialogSummaryOfCallBinding
    private lateinit var viewModel: SummaryOfCallViewModel
    private val adapter = SummaryOfCallAdapter()
    private var logoutCallback: Callback? = null
    private var visit: Visit? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Summary of Call")
            .setPositiveButton("LOGOUT TO VISIT") { _, _ ->
                logoutCallback?.onLogout()
            }
        builder.setNegativeButton("CANCEL", null)

        binding = DialogSummaryOfCallBinding.inflate(LayoutInflater.from(requireContext()))
        viewModel = ViewModelProvider(this)[SummaryOfCallViewModel::class.java]
        // Only overwrite when a visit was passed in. After recreation the fragment field starts
        // null again, but a retained ViewModel keeps its earlier visit.
        if (visit != null) viewModel.visit = visit
        setupObservers()
        // Without a visit nothing is loaded, so the loading container stays visible.
        if (viewModel.visit != null) viewModel.getSummary()

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setView(binding.root)
        return alertDialog
    }

    private fun setupObservers() {
        viewModel.operationalProcess.observe(this) {
            binding.containerLoading.visibility = View.GONE
            binding.rvOperationalProcess.layoutManager = LinearLayoutManager(requireContext())
            binding.rvOperationalProcess.adapter = adapter
            adapter.submitList(it)
        }
    }

    fun setupVisit(visit: Visit) {
        this.visit = visit
    }

    fun setCallback(callback: Callback) {
        logoutCallback = callback
    }

    interface Callback {
        fun onLogout()
    }
}
