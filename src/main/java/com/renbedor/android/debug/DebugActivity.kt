/*
 * Settings screen that attaches several settings controllers to sections of one inflated layout,
 * passes sync progress broadcasts on to ResetDataController, and hides a schema audit button until
 * the toolbar title is tapped seven times. DebugSyncState is registered in onStart and removed in
 * onStop, so progress updates arrive only while the screen is visible. ResetDataController is
 * created in onCreate before any back press, sync update or destroy can reach it.
 */
package com.renbedor.android.debug

import android.app.AlertDialog
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityDebugBinding
import com.renbedor.android.debug.controller.AutoVanTransferSettingsController
import com.renbedor.android.debug.controller.PurchaseOrderNumberAutomationController
import com.renbedor.android.debug.controller.ResetDataController
import com.renbedor.android.debug.controller.SalesInvoiceAutomationController
import com.renbedor.android.debug.controller.SaveToGallerySettingsController
import com.renbedor.android.debug.controller.VaofPoNumberAutomationController
import com.renbedor.android.schema_audit.ui.SchemaAuditDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class DebugActivity : Hilt_DebugActivity(), OnSyncProgressUpdate {

    /**
     * Registered in onStart and unregistered in onStop.
     */
    private val syncStateReceiver = DebugSyncState(this)
    lateinit var binding: ActivityDebugBinding
    private lateinit var resetDataController: ResetDataController

    /**
     * Starts false; when true, the seventh tap shows the database checker button without asking
     * for the QA password.
     */
    private var isDebug = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        // Kept as a field because back handling, sync updates and onDestroy all use it later.
        resetDataController = ResetDataController(this, binding)

        // These controllers are not stored; each gets its own container view from the binding.
        AutoVanTransferSettingsController(this, binding.containerMoreSettings)
        SaveToGallerySettingsController(this,binding.captureImageMoreSettings)
        SalesInvoiceAutomationController(this, binding.containerSalesInvoiceAutomation)
        PurchaseOrderNumberAutomationController(this, binding.containerPurchaseOrderNumberAutomation)
        VaofPoNumberAutomationController(this, binding.containerVaofPurchaseOrderNumberAutomation)
        setContentView(binding.root)
        setContentView(binding.root)

        // This title must match the "Settings" text checked below, or no click listener is
        // attached to the title.
        setupToolbar("Settings", null, true)

        // Tapping the toolbar title seven times unlocks the database checker
        var taps = 0
        // Posted so the toolbar has laid out its title TextView before the loop searches its
        // children.
        binding.root.post {
            val toolbar = findViewById<Toolbar>(R.id.main_toolbar)
            for (i in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView && child.text == "Settings") {
                    child.setOnClickListener {
                        // Once the button is visible, further taps do nothing.
                        if (binding.btnDebug.visibility != View.VISIBLE) {
                            taps++
                            if (taps < 7) {
                                // For example, after the third tap the message reads "4 taps
                                // away".
                                Snackbar.make(binding.root, "${7 - taps} taps away to unlock database checker.", Snackbar.LENGTH_SHORT).show()
                            } else if (taps == 7) {
                                if (isDebug) {
                                    binding.btnDebug.visibility = View.VISIBLE
                                    Toast.makeText(this, "Database checker enabled.", Toast.LENGTH_SHORT).show()
                                } else {
                                    showQaVerificationDialog()
                                }
                                // Reset after the seventh tap, so a wrong password means seven
                                // more taps before the dialog appears again.
                                taps = 0
                            }
                        }
                    }
                    // Only the first child showing the title text gets the listener.
                    break
                }
            }
        }

        binding.btnDebug.setOnClickListener {
            SchemaAuditDialog().show(supportFragmentManager, "schema_audit_dialog")
        }
    }



    override fun onStart() {
        super.onStart()

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                syncStateReceiver,
                IntentFilter("com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS")
            )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncStateReceiver)
        super.onStop()
    }

    override fun onBackPressed() {
        // Back is blocked while ResetDataController reports a sync in progress.
        if (resetDataController.onGoingSync) {
            Snackbar.make(binding.root, "Ongoing sync", Snackbar.LENGTH_SHORT).show()
        } else super.onBackPressed()
    }

    override fun onSyncUpdate(progress: Int, max: Int, message: String) {
        resetDataController.updateSyncStatus(progress, max, message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the controller's job so work it launched ends with the activity.
        resetDataController.job.cancel()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; only Verify or Cancel close it.
     */
    private fun showQaVerificationDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qa_verification, null, false)
        val passwordInput = dialogView.findViewById<TextInputEditText>(R.id.editPassword)

        AlertDialog.Builder(this)
            .setTitle("QA Verification")
            .setMessage("Please enter the QA password.")
            .setView(dialogView)
            .setPositiveButton("Verify") { _, _ ->
                val isVerified = "QA_PASSWORD_PLACEHOLDER" == passwordInput.text.toString()
                // The entry must equal the fixed string exactly; any other text hides the button
                // again.
                if (isVerified) {
                    binding.btnDebug.visibility = View.VISIBLE
                    Toast.makeText(this, "QA verified. Database checker enabled.", Toast.LENGTH_SHORT).show()
                } else {
                    binding.btnDebug.visibility = View.GONE
                    Toast.makeText(this, "Incorrect password.", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

}
