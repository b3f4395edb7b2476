/*
 * Collects a bug report. The requester line is filled from the "renbedor" shared preferences, and
 * the title and description must not be empty. They go, with the attachment list, to
 * ReportBugViewModel.saveBugReport while a ReportProgressDialog built on the same view model shows
 * progress. The save callback dismisses that dialog and shows the returned message. Only a
 * successful save closes the screen, once that alert is acknowledged.
 */
package com.renbedor.android.help_center

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.databinding.ActivityReportBugBinding
import com.renbedor.android.help_center.view_model.ReportBugViewModel
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity

class ReportBugActivity : BaseActivity() {

    private lateinit var binding: ActivityReportBugBinding

    private lateinit var viewModel: ReportBugViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBugBinding.inflate(layoutInflater)
        // The view model is fetched before setupViews, because the submit handler and the progress
        // dialog both use it.
        viewModel = ViewModelProviders.of(this).get(ReportBugViewModel::class.java)
        setContentView(binding.root)
        setupToolbar("Help Center", "Report an issue", true)
        setupViews()
    }

    private fun setupViews() {

        // get the sharedPreferences
        val sharedPref =
            getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // obtain the user information
        val firstName: String? =
            sharedPref.getString("user_first_name", "")
        val lastName: String? =
            sharedPref.getString("user_last_name", "")
        val username = sharedPref.getString("username", "")
        // The stored username goes through AesHelper.decrypt before it appears in the requester
        // line, while the first and last names are shown as stored.
        val usernameDecrypt = AesHelper.decrypt(username)

        // set the requester
        binding.textRequester.setText(String.format("%s %s (%s)", firstName, lastName, usernameDecrypt))

        // populate attachment list
        binding.multipleAttachment.build(this)

        // button click listener
        binding.btnCancel.setOnClickListener {
            onBackPressed()
        }

        binding.btnSubmit.setOnClickListener {
            // Only an empty title or description blocks submission, so text made only of spaces
            // counts as filled in. The early return also skips creating the progress dialog.
            if (binding.textIssueTitle.text.toString().isEmpty() ||
                binding.textDescription.text.toString().isEmpty()) {
                AlertDialogUtil.showAlertDialog(this, "Renbedor", "Issue title and description are required")
                return@setOnClickListener
            }

            // show the progress dialog
            val progressDialog = ReportProgressDialog(this, viewModel).create()
            progressDialog.show()

            // save the report
            viewModel.saveBugReport(
                binding.textIssueTitle.text.toString(),
                binding.textDescription.text.toString(),
                binding.multipleAttachment
            ) { isSaved, message ->
                progressDialog.dismiss()
                // The alert's button handler finishes the activity only when isSaved is true.
                // After a failed save the form and its entered text stay, so the user can submit
                // again.
                AlertDialogUtil.showAlertDialog(this, "Renbedor", message) { _, _ ->
                    if (isSaved) {
                        finish()
                    }
                }
            }
        }

    }

}
