/*
 * Collects the closing details of a booking order, checks them against per-field visibility and
 * required settings from the view model, and saves the order through the view model in a
 * coroutine. onCreate must load the "data" extra into viewModel.baofFinalizeObject before any
 * setup step, because the click handlers, the count sheet restore and the save all read or write
 * that object. The shared preferences file "renbedor" holds the PO numbering flag and carries the
 * count sheet number between visits on the same date. On a confirmed save, the form is cleared,
 * the generated id goes back to the caller, and the activity finishes.
 */
package com.renbedor.android.baof_new_layout

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.renbedor.android.R
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.baof_new_layout.repository.BaofFinalizeRepository
import com.renbedor.android.baof_new_layout.view_model.BaofFinalizeViewModel
import com.renbedor.android.databinding.ActivityBaofNewLayoutFinalizeBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.LoadingDialog
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity
import com.renbedor.android.widgets.DatePickerDialog
import kotlinx.coroutines.launch

/**
 * Listens for camera results so that each picture taken lands in the multipleImage widget.
 */
class BaofFinalizeActivity : BaseActivity(), TakePicUtils.TakePicActionListener {
    lateinit var binding: ActivityBaofNewLayoutFinalizeBinding
    lateinit var viewModel: BaofFinalizeViewModel
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var repository: BaofFinalizeRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaofNewLayoutFinalizeBinding.inflate(layoutInflater)
        // The view model is scoped to this activity; the settings and user id that later steps
        // read come from it.
        viewModel = ViewModelProviders.of(this).get(BaofFinalizeViewModel::class.java)
        setContentView(binding.root)

        setupToolbar("Booking Account Order Form", "Finalize Order", true)
        setupTakePicture(this, this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)


        // The double-bang throws if the "data" extra is missing, so this screen cannot run without
        // a BaofFinalizeObject from its caller.
        viewModel.baofFinalizeObject = intent.getParcelableExtra2("data", BaofFinalizeObject::class.java)!!

        // The repository is used here only to count today's transactions for the PO sequence
        // number.
        repository = BaofFinalizeRepository(applicationContext)
        loadingDialog = LoadingDialog.createInstance(this, getString(R.string.saving_please_wait))
        // The dialog cannot be cancelled, so the user cannot return to the form while a save is
        // running.
        loadingDialog.isCancelable = false

        // These must run after the object is assigned above: initializeCountSheet writes into it,
        // and the listeners read it when tapped.
        setupClickViews()
        initAttachFileResult()
        initializeCountSheet()
        initVisibleViews()
        purchaseOrderNumberAutomation()
    }

    private fun setupClickViews() {
        binding.inputWarehouse.setOnActionListener {
            // The warehouse choice is written into the order object as soon as it is picked,
            // whereas most other fields are copied from the views only in saveTransaction.
            val dialog = BaofSourceWarehouse()
            dialog.setupDialogData(viewModel.baofFinalizeObject.warehouseName, object : BaofSourceWarehouse.Callback{
                override fun onWarehouseSelected(warehouseCode: String, warehouseName: String) {
                    viewModel.baofFinalizeObject.warehouseCode = warehouseCode
                    viewModel.baofFinalizeObject.warehouseName = warehouseName

                    binding.inputWarehouse.setText(warehouseName)
                }
            })
            dialog.show(supportFragmentManager, "wh")
        }


        // Both the customer name and the contact fields open the same audience picker, filtered by
        // the visit's branch code, which is null when there is no visit; getResult fills both
        // fields from one pick.
        binding.inputCustomerName.setOnActionListener {
            val intent = Intent(this, AudienceSelectionActivity::class.java)
            intent.putExtra("branch_code", viewModel.baofFinalizeObject.visit?.getBranchCode())
            getResult.launch(intent)
        }
        binding.contactDetail.setOnActionListener {
            val intent = Intent(this, AudienceSelectionActivity::class.java)
            intent.putExtra("branch_code", viewModel.baofFinalizeObject.visit?.getBranchCode())
            getResult.launch(intent)
        }

        // The picked date is stored as the text the dialog returns, and saveTransaction later
        // copies that text as is.
        binding.inputRequestDeliveryDate.setOnClickListener {
            val dialog = DatePickerDialog()
            dialog.setOnDatePickerListener { result: String ->
                binding.inputRequestDeliveryDate.setText(result)
            }
            dialog.show(supportFragmentManager, "")
        }

        binding.inputPoCancelDate.setOnClickListener {
            val dialog = DatePickerDialog()
            dialog.setOnDatePickerListener { result: String ->
                binding.inputPoCancelDate.setText(result)
            }
            dialog.show(supportFragmentManager, "")
        }
        // A save first runs validation; only if nothing is missing does it ask for confirmation
        // and then call saveTransaction.
        binding.action.btnSaveTransaction.setOnClickListener {
            val checkRequiredFields = checkRequiredFields()
            if (checkRequiredFields.isNotEmpty()) {
                // For missing names ["A", "B"] the message reads "A, B are required"; a single
                // name uses "is".
                val fieldsString = TextUtils.join(", ", checkRequiredFields)
                AlertDialog.Builder(this)
                    .setMessage(String.format("%s %s required", fieldsString, if (checkRequiredFields.size > 1) "are" else "is"))
                    .setPositiveButton("Ok", null)
                    .create()
                    .show()
            } else {
                val dialogOfNotification = DialogOfNotification()
                dialogOfNotification.setTitle("Renbedor Database")
                dialogOfNotification.setMessage("Are you sure you want to save transaction?")
                dialogOfNotification.setPositiveButton(getString(R.string.dialog_yes)) { dialog, _ ->
                    dialog.dismiss()
                    saveTransaction()
                }
                dialogOfNotification.setNegativeButton(getString(R.string.dialog_no), null)
                dialogOfNotification.show(supportFragmentManager, "Dialog Notification")
            }
        }
    }

    /**
     * A count sheet number is restored only when one was stored and its stored date equals
     * DateTimeUtils.getDate(); otherwise the field stays as it is and no click guard is attached.
     */
    private fun initializeCountSheet() {
        val preferences = getSharedPreferences("renbedor", MODE_PRIVATE)
        val countSheetNumber = preferences.getString("count sheet number", null)
        val currentDate = preferences.getString("date today", "")
        if (countSheetNumber == null || !currentDate.equals(DateTimeUtils.getDate())) return

        viewModel.baofFinalizeObject.countSheetNumber = countSheetNumber
        // The restored value is locked: not focusable and no long press, so it cannot be edited or
        // pasted into by accident.
        binding.inputCountSheetNumber.apply {
            setText(countSheetNumber)
            isFocusableInTouchMode = false
            isFocusable = false
            clearFocus()
            isLongClickable = false
        }

        // Tapping the locked field asks for confirmation before making it focusable again and
        // raising the keyboard.
        binding.inputCountSheetNumber.setOnClickListener {
            AlertDialog.Builder(binding.inputCountSheetNumber.context)
                .setMessage("You are about to change the input on this field")
                .setCancelable(false)
                .setPositiveButton("Ok") { _, _ ->
                    binding.inputCountSheetNumber.apply {
                        isFocusableInTouchMode = true
                        isFocusable = true
                        requestFocus()
                    }
                    showKeyboard()
                }
                .setNegativeButton("Cancel", null)
                .create()
                .show()
        }
    }

    /**
     * The bitmap is passed to the widget as received, including when it is null.
     */
    override fun onTakePicSuccess(picture: Bitmap?) {
        binding.multipleImage.addImage(picture)

    }

    override fun onTakePicCancel() {
    }

    /**
     * The attachment widget is bound to this activity so it can start its own file picking.
     */
    private fun initAttachFileResult() {
        binding.multipleAttachments.build(this)
    }

    /**
     * Each field is shown or set to GONE by its visibility setting, so hidden fields take no
     * layout space; notes and count sheet toggle their wrapping layouts.
     */
    private fun initVisibleViews() {
        binding.inputCustomerName.visibility = if (viewModel.fieldSettings.customerName.isVisible) View.VISIBLE else View.GONE
        binding.contactDetail.visibility = if (viewModel.fieldSettings.contactDetails.isVisible) View.VISIBLE else View.GONE
        binding.inputPoNumber.visibility = if (viewModel.fieldSettings.poNumber.isVisible) View.VISIBLE else View.GONE
        binding.inputRequestDeliveryDate.visibility = if (viewModel.fieldSettings.requestDeliveryDate.isVisible) View.VISIBLE else View.GONE
        binding.inputLocation.visibility = if (viewModel.fieldSettings.location.isVisible) View.VISIBLE else View.GONE
        binding.inputLayoutNotes.visibility = if (viewModel.fieldSettings.notes.isVisible) View.VISIBLE else View.GONE
        binding.inputPoCancelDate.visibility = if (viewModel.fieldSettings.poCancelDate.isVisible) View.VISIBLE else View.GONE
        binding.inputLayoutCountSheetNumber.visibility = if (viewModel.fieldSettings.countSheetNumber.isVisible) View.VISIBLE else View.GONE
        binding.inputWarehouse.visibility = if (viewModel.fieldSettings.sourceWarehouse.isVisible) View.VISIBLE else View.GONE
        binding.printForDelivery.visibility = if (viewModel.fieldSettings.printForDelivery.isVisible) View.VISIBLE else View.GONE

        binding.multipleImage.visibility = if (viewModel.fieldSettings.takePicture.isVisible) View.VISIBLE else View.GONE
        binding.multipleAttachments.visibility = if (viewModel.fieldSettings.multipleAttachments.isVisible) View.VISIBLE else View.GONE
        binding.signatureWidget.visibility = if (viewModel.fieldSettings.signature.isVisible) View.VISIBLE else View.GONE

    }

    /**
     * Returns the display names of required fields that are still empty, in the order checked
     * here; an empty list means the form may be saved.
     */
    private fun checkRequiredFields(): List<String> {
        val temp: MutableList<String> = ArrayList()
        if (viewModel.fieldSettings.customerName.isRequired) {
            if (binding.inputCustomerName.isEmpty())
                temp.add(viewModel.fieldSettings.customerName.fieldName)
        }

        if (viewModel.fieldSettings.contactDetails.isRequired) {
            if (binding.contactDetail.isEmpty())
                temp.add(viewModel.fieldSettings.contactDetails.fieldName)
        }

        if (viewModel.fieldSettings.poNumber.isRequired) {
            if (binding.inputPoNumber.text.toString().isEmpty())
                temp.add(viewModel.fieldSettings.poNumber.fieldName)
        }

        if (viewModel.fieldSettings.requestDeliveryDate.isRequired) {
            if (binding.inputRequestDeliveryDate.text.toString().isEmpty()) temp.add(viewModel.fieldSettings.requestDeliveryDate.fieldName)
        }

        if (viewModel.fieldSettings.location.isRequired) {
            if (binding.inputLocation.text.toString().isEmpty()) temp.add(viewModel.fieldSettings.location.fieldName)
        }

        if (viewModel.fieldSettings.notes.isRequired) {
            if (binding.inputNotes.text.toString().isEmpty()) temp.add(viewModel.fieldSettings.notes.fieldName)
        }

        if (viewModel.fieldSettings.countSheetNumber.isRequired) {
            if (binding.inputCountSheetNumber.text.toString().isEmpty()) temp.add(viewModel.fieldSettings.countSheetNumber.fieldName)
        }

        if (viewModel.fieldSettings.poCancelDate.isRequired) {
            if (binding.inputPoCancelDate.text.toString().isEmpty()) temp.add(viewModel.fieldSettings.poCancelDate.fieldName)
        }

        if (viewModel.fieldSettings.printForDelivery.isRequired) {
            // This check uses a fixed label instead of the configured field name.
            if (!binding.checkPrintForDelivery.isChecked) temp.add("Print out of the PO during delivery")
        }
        if (viewModel.fieldSettings.takePicture.isRequired) {
            if (binding.multipleImage.isEmpty())
                temp.add(viewModel.fieldSettings.takePicture.fieldName)
        }

        if (viewModel.fieldSettings.multipleAttachments.isRequired) {
            if (binding.multipleAttachments.isEmpty()) temp.add(viewModel.fieldSettings.multipleAttachments.fieldName)
        }

        if (viewModel.fieldSettings.signature.isRequired) {
            // A signature counts as present only when the widget has a bitmap.
            if (binding.signatureWidget.signatureBitmap == null) {
                temp.add(viewModel.fieldSettings.signature.fieldName)
            }
        }

        // Whenever print for delivery is ticked, at least one picture is needed, even if the
        // picture field itself is not required.
        if (binding.checkPrintForDelivery.isChecked) {
            if (binding.multipleImage.size() <= 0)
                temp.add(viewModel.fieldSettings.takePicture.fieldName)
        }

        return temp
    }

    /**
     * Stores today's date and the trimmed count sheet number so that reopening the screen on the
     * same date restores and locks the value in initializeCountSheet.
     */
    override fun onBackPressed() {
        val editor = getSharedPreferences("renbedor", MODE_PRIVATE).edit()
        editor.putString("date today", DateTimeUtils.getDate())
        editor.putString("count sheet number", binding.inputCountSheetNumber.text.toString().trim())
        editor.apply()
        super.onBackPressed()
    }

    /**
     * Registered as a property initializer, so it is set up while the activity is constructed,
     * before it is started, as the Activity Result API requires.
     */
    private val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The picker's "full_name" extra fills both the customer and the contact field; a
            // missing extra clears them to empty text.
            if (it.resultCode == Activity.RESULT_OK) {
                val data: Intent? = it.data

                data?.let {
                    binding.inputCustomerName.setText(data.getStringExtra("full_name") ?: "")
                    binding.contactDetail.setText(data.getStringExtra("full_name") ?: "")
                }

            }
        }

    /**
     * Generates the id first so the same value is saved and returned to the caller, copies the
     * view values into the order object, shows the loading dialog, and then saves the attachments,
     * images and signature through the view model.
     */
    fun saveTransaction() {

        val autoGenerateId = viewModel.autoGeneratedSystemId()
        val notification = DialogOfNotification()

        viewModel.baofFinalizeObject.customerName = binding.inputCustomerName.getTextString()
        viewModel.baofFinalizeObject.customerContactDetail = binding.contactDetail.getTextString()
        viewModel.baofFinalizeObject.poNumber = binding.inputPoNumber.text.toString()
        viewModel.baofFinalizeObject.requestDeliveryDate = binding.inputRequestDeliveryDate.text.toString()
        viewModel.baofFinalizeObject.notes = binding.inputNotes.text.toString()
        viewModel.baofFinalizeObject.location = binding.inputLocation.text.toString()
        viewModel.baofFinalizeObject.cancelDate = binding.inputPoCancelDate.text.toString()
        viewModel.baofFinalizeObject.countSheetNumber = binding.inputCountSheetNumber.text.toString()
        // Stores only the number of images here; the images themselves go to the view model
        // through the widget.
        viewModel.baofFinalizeObject.imageSize = binding.multipleImage.getImages().size
        viewModel.baofFinalizeObject.isPrintForDelivery = binding.checkPrintForDelivery.isChecked
        loadingDialog.show(supportFragmentManager, LoadingDialog.TAG)

        // lifecycleScope cancels the save if the activity is destroyed before it finishes.
        lifecycleScope.launch {
            val success = viewModel.saveTransaction(
                this@BaofFinalizeActivity,
                autoGenerateId,
                binding.multipleAttachments,
                binding.multipleImage,
                binding.signatureWidget,
                applicationContext
            )

            // Both branches dismiss the loading dialog before showing a non-cancelable result
            // dialog.
            if (success) {
                loadingDialog.dismiss()
                notification.setCancelable(false)
                notification.setMessage(getString(R.string.transaction_saved_successfully))
                notification.setPositiveButton(getString(R.string.dialog_ok)) { dialog, _ ->
                    dialog.dismiss()
                    binding.inputCustomerName.setText("")
                    binding.contactDetail.setText("")
                    binding.inputRequestDeliveryDate.setText("")
                    binding.inputCountSheetNumber.setText("")
                    binding.inputNotes.setText("")
                    binding.inputLocation.setText("")
                    binding.inputPoCancelDate.setText("")
                    binding.multipleImage.clear()
                    binding.multipleAttachments.clear()
                    // Clears the form and resets the order object before finishing.
                    binding.checkPrintForDelivery.isEnabled = false

                    // The object is replaced only inside the OK handler, so the log calls below
                    // still read the saved order's totals and branch.
                    viewModel.baofFinalizeObject = BaofFinalizeObject()
                    viewModel.clearTempTable()

                    // The caller gets the generated id under "autoGenerateId" together with
                    // RESULT_OK.
                    val intent = Intent()
                    intent.putExtra("autoGenerateId", autoGenerateId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                notification.show(supportFragmentManager, "Dialog Notification")
                //Log
                val grandTotal = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(viewModel.baofFinalizeObject.grandTotalWithTax)

                // Writes the saved amount and branch to the user log, attached to the visit id
                // when there is one.
                UserLogsUtils.logAction(
                    this@BaofFinalizeActivity,
                    "Saved order - with amount of $grandTotal in Booking Account Order Form : (${viewModel.baofFinalizeObject.visit?.getBranchCode()}) ${viewModel.baofFinalizeObject.visit?.getBranchName()}",
                    if (viewModel.baofFinalizeObject.visit?.getId() != null)
                        viewModel.baofFinalizeObject.visit?.getId()
                    else null
                )
                // Logs the image count stored before the save.
                UserLogsUtils.logAction(
                    this@BaofFinalizeActivity,
                    "Added ${viewModel.baofFinalizeObject.imageSize} image(s) in Booking Account Order Form : (${viewModel.baofFinalizeObject.visit?.getBranchCode()}) ${viewModel.baofFinalizeObject.visit?.getBranchName()}",
                    viewModel.baofFinalizeObject.visit?.getId()
                )
            } else {
                // On failure the form is left as filled in, so the user can correct it and save
                // again.
                loadingDialog.dismiss()
                notification.setCancelable(false)
                notification.setMessage(getString(R.string.failed_to_save_transaction))
                notification.setPositiveButton(getString(R.string.dialog_ok)) { dialog, _ -> dialog.dismiss() }
                notification.show(supportFragmentManager, "Dialog Notification")
            }
        }
    }

    /**
     * Builds the PO number as userId-date-sequence, where the sequence is today's transaction
     * count plus one, padded to at least three digits; with userId 12, date text D and 4
     * transactions today it becomes "12-D-005", while a count of 999 gives "1000" with no padding.
     */
    private fun purchaseOrderNumber() {
        val transactionCreatedToday = repository.getTotalTransactionCreatedInCurrentDay()
        val sequenceNumber = transactionCreatedToday + 1
        binding.inputPoNumber.setText(
            String.format(
                "%s-%s-%s",
                viewModel.userId,
                DateTimeUtils.getDateNoSpaceFormat(),
                String.format("%03d", sequenceNumber)
            )
        )
    }

    /**
     * A non-zero "purchase_order_number_automation_v2" value turns on automatic PO numbering; 0 or
     * a missing key leaves the PO field blank for manual entry.
     */
    private fun purchaseOrderNumberAutomation() {
        val pref = getSharedPreferences("renbedor", MODE_PRIVATE)

        if (pref.getInt("purchase_order_number_automation_v2", 0) == 0) {
            binding.inputPoNumber.setText("")
        } else {
            purchaseOrderNumber()
        }
    }
}
