package com.renbedor.android.help_center

import android.app.AlertDialog
import android.view.LayoutInflater

import com.renbedor.android.databinding.DialogReportProgressBinding
import com.renbedor.android.help_center.view_model.ReportBugViewModel

/**
 * Builder whose view follows viewModel.syncProgress while the parent activity's lifecycle is
 * active, until the dialog is dismissed.
 */
class ReportProgressDialog(
    parent: ReportBugActivity,
    val viewModel: ReportBugViewModel
) : AlertDialog.Builder(parent) {

    val binding = DialogReportProgressBinding.inflate(LayoutInflater.from(context))

    init {
        viewModel.syncProgress.observe(parent) { progressData ->
            binding.textMessage.text = progressData.message
            // The bar shows actual progress only when both values are positive. For example, 0 of
            // 5 still shows the indeterminate spinner.
            if (progressData.max > 0 && progressData.progress > 0) {
                binding.progressBar.isIndeterminate = false
                binding.progressBar.max = progressData.max
                binding.progressBar.progress = progressData.progress
                binding.textProgress.text = String.format("%s / %s", progressData.progress, progressData.max)
            } else {
                // textProgress keeps its last "x / y" text here.
                binding.progressBar.isIndeterminate = true
            }
        }

        setView(binding.root)
        // Dismissed, the dialog stops following the progress; the next submit shows a new one.
        setOnDismissListener { viewModel.syncProgress.removeObservers(parent) }
    }

}
