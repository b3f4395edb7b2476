/*
 * Collects the closing details of a bad order and asks BOMViewModel to save them. onCreate reads
 * the visit, signer name and signature file name from the intent extras, then init fills the form
 * and wires the save button. initObserver fills the company/TIN dropdown whenever the view model
 * publishes its list. The save result arrives through the view model's transactionSave LiveData,
 * which is observed anew on each confirm. A success logs the action and closes the screen, and a
 * back press asks before discarding the form.
 */
package com.renbedor.android.bad_order_management.presentation

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.bad_order_management.CompanyTinArrayAdapter
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.ActivityBomfinalizeBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.CustomProgress
import com.renbedor.android.widgets.DatePickerDialog
import java.io.File

class BOMFinalizeActivity : BaseActivity(), TakePicUtils2.TakePicActionListener {

    private lateinit var binding: ActivityBomfinalizeBinding
    private lateinit var viewModel: BOMViewModel
    private lateinit var takePicture: TakePicUtils2
    private lateinit var customProgress: CustomProgress

    private var visit: Visit? = null
    /**
     * Holds a file name inside the app cache directory, not image data;
     * loadBitmapFromTempDirectory resolves it.
     */
    private var hasSignatureImage: String = ""
    private var hasSignatureName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useMaterialTheme()
        binding = ActivityBomfinalizeBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(BOMViewModel::class.java)
        takePicture = TakePicUtils2(this, this)

        binding.lifecycleOwner = this
        setContentView(binding.root)

        setupToolbar("Bad Order Management", "Finalize Order", true)

        visit = intent.extras?.getParcelable2("visit_info", Visit::class.java)
        // When the extra or the whole extras bundle is missing, toString on the null gives the
        // text "null", not an empty string.
        hasSignatureName = intent.extras?.getString("full name").toString()
        hasSignatureImage = intent.extras?.getString("signature").toString()

        customProgress = CustomProgress(this)
        // The dialog can't be dismissed by the user, so only hide, or dismiss in onDestroy,
        // removes it.
        customProgress.apply { setCancelable(false) }
        customProgress.setMessage("Loading... Please wait...")

        init()
        initObserver()

        // The callback is enabled from the start, so every back press goes through this prompt;
        // only Yes finishes the activity, and No leaves the form untouched.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val builder = AlertDialog.Builder(this@BOMFinalizeActivity)
                    .setMessage("Are you sure you want to leave this page? All the information will be discarded.")
                builder.setPositiveButton(R.string.dialog_yes) { dialogInterface, i ->
                    finish()
                }.setNegativeButton(R.string.dialog_no, null)
                    .create()
                    .show()
            }
        })

    }

    /**
     * The SPOR default uses -1 when no user id is stored, and the text "null" for the account code
     * when the visit is missing, e.g. "-1-null - " followed by the date.
     */
    private fun init() {
        // Default SPOR number: "<user id>-<account code> - <date>"
        val defaultSOR = "${
            getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("user_id_v3", -1)
        }-${visit?.accountCode} - ${DateTimeUtils.getDateNoSpaceFormat()}"

        // This must be set before getCompanyTinList and the visibility check below, which both
        // read it; the setting defaults to off.
        viewModel.companyTinEnable = GeneralSettingsTable.getSettings(applicationContext, "list_of_companies", false)

        if (viewModel.companyTinEnable) {
            viewModel.getCompanyTinList()
        }

        binding.txtSoldToCode.setText(visit?.branchCode)
        binding.txtCustomerName.setText(visit?.branchName)
        binding.txtSporNumber.setText(defaultSOR)
        // Links the container to the picture helper; pictures come back through onTakePicSuccess.
        binding.multipleImageContainer.build(takePicture)
        binding.multipleImageContainer.allowGalleryImageSource(true)
        // The date field starts hidden and is shown further down only when the additional-fields
        // setting is on.
        binding.textPickupDate.visibility = View.GONE
        binding.inputLayoutCompanyTin.visibility = if (viewModel.companyTinEnable) View.VISIBLE else View.GONE

        binding.textPickupDate.setOnActionListener {
            val dialog = DatePickerDialog()
            // Today is the minimum, so past dates can't be picked.
            val minDate = DateTimeUtils.getDate()

            dialog.setMinDate(minDate)
            dialog.setOnDatePickerListener {
                binding.textPickupDate.setText(it)
            }
            dialog.show(supportFragmentManager, "")
        }

        // Decoded once when the screen opens, not at save time; it stays null when no such file
        // exists in the cache.
        val bitmap = loadBitmapFromTempDirectory(this, hasSignatureImage)

        if (GeneralSettingsTable.getSettings(this, "bad_order_management_additional_fields", false)) {
            binding.textPickupDate.visibility = View.VISIBLE
        }

        binding.btnSaveTransaction.setOnClickListener {
            // The progress dialog is shown and then hidden on both paths before the confirm dialog
            // appears; the real wait starts at saveTransaction.
            customProgress.show()

            // At least one picture is required before the confirm dialog is offered.
            if (binding.multipleImageContainer.size() == 0) {
                AlertDialogUtil.showAlertDialog(
                    this@BOMFinalizeActivity,
                    R.string.renbedor_message,
                    "Picture is required."
                )
                customProgress.hide()
                return@setOnClickListener
            }

            customProgress.hide()
            val builder = AlertDialog.Builder(this@BOMFinalizeActivity)
            builder.setCancelable(true)
            builder.setTitle(R.string.renbedor_message)
            builder.setMessage("All data will be saved.\nAre you sure you want to finalize?")
            builder.setPositiveButton(R.string.dialog_yes) { dialog: DialogInterface, _: Int ->

                // The observer from an earlier confirm is dropped first. LiveData hands a new
                // observer its latest value at once; that value is from an earlier save, so it is
                // skipped, and a null value is skipped as well.
                viewModel.transactionSave.removeObservers(this)
                // observe hands over the current value during the call itself, while registering
                // is still true, so only values set after registration reach the body.
                var registering = true
                viewModel.transactionSave.observe(this) {
                    if (registering) return@observe
                    customProgress.hide()

                    // A null value is ignored and leaves the progress dialog up.
                    if (it != null) {
                        if (it) {
                            // The amount comes from the intent as is; if the extra is missing, the
                            // log text reads "null".
                            val summaryReportString = intent.extras?.getString("bad_order_total_with_tax")
                            val badOrderManagementString = "Saved Bad Order Management with amount of $summaryReportString : " +
                                    "(${visit?.branchCode}) ${visit?.branchName}"
                            UserLogsUtils.logAction(this, badOrderManagementString, visit?.id)
                            dialog.dismiss()
                            finish()
                            Toast.makeText(this@BOMFinalizeActivity, "Transaction Saved.", Toast.LENGTH_SHORT).show()
                        } else {
                            // The screen stays open, so the user can confirm again; the next
                            // confirm replaces this observer.
                            AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, "Error saving. Please try again.")
                        }
                    }
                }
                registering = false

                // The setting is read again at click time, so the branch follows its current
                // value.
                if (GeneralSettingsTable.getSettings(this, "bad_order_management_additional_fields", false)) {
                    // With the setting on, an empty preferred date stops the save before anything
                    // is sent.
                    if (binding.textPickupDate.isEmpty()) {
                        AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, "Preferred Date is required.")
                        customProgress.hide()
                    } else {
                        customProgress.show()
                        // A company/TIN entry is sent only when companyTinPos isn't -1; the true
                        // flag goes with the signer name, pickup date, signature file name and
                        // decoded signature.
                        viewModel.saveTransaction(visit,
                            binding.txtSporNumber.text.toString(),
                            binding.txtRtvRsDocument.text.toString(),
                            binding.multipleImageContainer,
                            if (viewModel.companyTinPos != -1) viewModel.companyTin.value?.get(viewModel.companyTinPos) else null, true, hasSignatureName, binding.textPickupDate.getTextString(), hasSignatureImage, bitmap)
                    }

                } else {
                    customProgress.show()
                    // With the setting off, the flag is false and the signer, date and signature
                    // values are blank or null, so no signature goes with the save.
                    viewModel.saveTransaction(visit,
                        binding.txtSporNumber.text.toString(),
                        binding.txtRtvRsDocument.text.toString(),
                        binding.multipleImageContainer,
                        if (viewModel.companyTinPos != -1) viewModel.companyTin.value?.get(viewModel.companyTinPos) else null, false, "", "", "", null)
                }
            }.create().show()
        }
    }

    private fun initObserver() {
        viewModel.companyTin.observe(this) {
            // A new adapter is built on every emission, replacing the previous list.
            val companyTinAdapter = CompanyTinArrayAdapter(this, it!!)
            binding.companyAndTin.setAdapter(companyTinAdapter)

            if (it.size > 0) {
                // The first entry is preselected, so a non-empty list yields a selection even if
                // the user never opens the dropdown.
                viewModel.companyTinPos = 0
                binding.companyAndTin.setText(binding.companyAndTin.adapter.getItem(0).toString(), false)
                binding.companyAndTin.setOnItemClickListener { _, _, position, _ ->
                    viewModel.companyTinPos = position
                }
            } else {
                // On an empty list companyTinPos isn't changed here and the field only shows a
                // gray notice.
                binding.companyAndTin.setText(resources.getString(R.string.no_record_found))
                binding.companyAndTin.setTextColor(ContextCompat.getColor(applicationContext, R.color.gray))
            }
        }
    }

    override fun onDestroy() {
        // The dismiss call below runs after super.onDestroy; customProgress is set in onCreate, so
        // it exists by then.
        super.onDestroy()
        // This dismisses the progress dialog if the activity ends while a save is still running.
        customProgress.dismiss()
    }

    override fun onTakePicSuccess(picture: Bitmap?, source: Int, requestType: Int) {
        // The source and request type are ignored, so every returned picture, whether from the
        // camera or the gallery, is appended.
        binding.multipleImageContainer.addImage(picture)
    }

    /**
     * Looks the name up directly under the app cache directory; a missing file gives null, and
     * BitmapFactory.decodeFile also returns null for a file it can't decode.
     */
    private fun loadBitmapFromTempDirectory(context: Context, filename: String): Bitmap? {
        val cacheDir = context.cacheDir
        val imageFile = File(cacheDir, filename)

        return if (imageFile.exists()) {
            BitmapFactory.decodeFile(imageFile.absolutePath)
        } else {
            null
        }
    }
}
