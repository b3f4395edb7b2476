/*
 * Shows a non-cancelable progress dialog while the audit view model checks tables, then replaces
 * it with a summary dialog. onCreateDialog inflates the progress layout and subscribes to the view
 * model's progress, message and results LiveData with the fragment as lifecycle owner. Only after
 * that does it start the audit. Progress updates fix the bar's maximum on the first positive
 * total. The results observer compares the processed count against that maximum to decide when to
 * dismiss itself and open the pass or failure summary.
 */
package com.renbedor.android.schema_audit.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSyncProgressBinding
import com.renbedor.android.schema_audit.SchemaAuditViewModel
import com.renbedor.android.schema_audit.model.Status
import com.renbedor.android.schema_audit.model.TableCheckResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class SchemaAuditDialog : Hilt_SchemaAuditDialog() {

    private lateinit var binding: DialogSyncProgressBinding
    private val viewModel: SchemaAuditViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSyncProgressBinding.inflate(layoutInflater)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)

        // Cancel is disabled and the stop button hidden, so the user cannot close the dialog; the
        // results observer dismisses it once every table is counted.
        isCancelable = false
        binding.btnSyncStop.visibility = View.GONE
        binding.textSyncMessage.text = "Running schema audit..."
        binding.progressOverall.isIndeterminate = true
        binding.progressPerItem.isIndeterminate = true

        observeViewModel()
        viewModel.runAudit()

        return builder.create()
    }

    private fun observeViewModel() {
        viewModel.progress.observe(this) { pair ->
            val (done, total) = pair
            if (total > 0) {
                // The maximum is set only once, on the first update with a positive total; later
                // updates just move the progress value, e.g. (3, 10) shows "3/10".
                if (binding.progressOverall.isIndeterminate) {
                    binding.progressOverall.isIndeterminate = false
                    binding.progressOverall.max = total
                    binding.progressOverall.progress = 0
                }
                binding.progressOverall.progress = done
                binding.textOverallProgressCount.visibility = View.VISIBLE
                binding.textOverallProgressPercentage.visibility = View.VISIBLE
                binding.textOverallProgressCount.text = "$done/$total"
                val pct = if (total > 0) (done.toDouble() / total.toDouble()) * 100 else 0.0
                // The format rounds to a whole percent, so 2 of 3 gives 66.67 and shows "67%".
                binding.textOverallProgressPercentage.text = String.format("%1.0f%%", pct)
            }
        }

        viewModel.message.observe(this) { msg ->
            binding.textSyncMessage.text = msg
        }

        viewModel.results.observe(this) { results ->
            if (results.isEmpty()) return@observe

            val successCount = results.count { it.status == Status.SUCCESS }
            val failedCount = results.count { it.status == Status.FAIL }
            binding.txtSyncSuccessCount.text = "COMPLETED : $successCount ITEMS"
            binding.txtSyncFailedCount.text = "FAILED : $failedCount ITEMS"

            val processedCount = successCount + failedCount
            // Completion requires the processed count to equal the bar's maximum set by the
            // progress observer; with a maximum of 10, nine results keep the dialog open and the
            // tenth triggers the summary.
            if (processedCount > 0 && processedCount == binding.progressOverall.max) {
                // All tables checked: close the progress dialog and show the summary.
                dismissAllowingStateLoss()
                showResultSummary(results)
            }
        }
    }

    /**
     * Shows a plain pass message when no table failed; otherwise it shows a custom view listing
     * only the failed tables.
     */
    private fun showResultSummary(results: List<TableCheckResult>) {
        val failures = results.filter { it.status == Status.FAIL }
        if (failures.isEmpty()) {
            AlertDialog.Builder(requireContext())
                .setTitle("Schema Audit")
                .setMessage("Schema audit passed.")
                .setPositiveButton("Close", null)
                .show()
            return
        }

        // Custom layout with a subheader and the list of failed tables.
        val dialogView = layoutInflater.inflate(R.layout.dialog_schema_audit_failures, null, false)
        val subHeader = dialogView.findViewById<TextView>(R.id.textSubheader)
        // Picks singular or plural, e.g. 1 gives "1 failed table" and 3 gives "3 failed tables".
        subHeader.text = "${failures.size} failed ${if (failures.size == 1) "table" else "tables"}"

        // Each failure becomes one bullet line, e.g. "• orders: missing [id, total]"; a table
        // whose missing list is empty shows only its name.
        val body = failures.joinToString(separator = "\n") { f ->
            buildString {
                append("• ")
                append(f.tableName)
                if (f.missingColumns.isNotEmpty()) {
                    append(": missing [" + f.missingColumns.joinToString(", ") + "]")
                }
            }
        }.trimEnd()

        val textFailures = dialogView.findViewById<TextView>(R.id.textFailures)
        textFailures.text = body

        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton("Close", null)
            .show()
    }
}
