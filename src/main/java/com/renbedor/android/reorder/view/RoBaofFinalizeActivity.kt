/*
 * Runs the screen that finalizes a reorder booking. It loads a finalize object, a visit and an
 * order map from the launching intent into an activity-scoped view model, and shows only the input
 * fields that the finalize settings mark visible. On save it checks required fields, copies the
 * inputs into the view model's finalize object, asks for confirmation and saves through the view
 * model. That finalize object is the shared state: the audience picker, the warehouse dialog and
 * saveTransaction all write to it. The caller gets RESULT_OK on both exits, with key_already_saved
 * false on back press and true after a successful save.
 */
package com.renbedor.android.reorder.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.renbedor.android.R
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.baof_new_layout.BaofSourceWarehouse
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.databinding.ActivityRoBaofFinalizeBinding
import com.renbedor.android.reorder.BaofReceiptBuilderFactory
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.view_model.RoBaofViewModel
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.FinalizingSettingsUtil
import com.renbedor.android.util.PrinterHelperV3
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity
import com.renbedor.android.widgets.DatePickerDialog
import com.renbedor.android.widgets.TextInputLayoutAction
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implements the picture and printer listener interfaces so TakePicUtils2 and PrinterHelperV3 can
 * call back into this activity.
 */
@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class RoBaofFinalizeActivity
    : Hilt_RoBaofFinalizeActivity(),
    TakePicUtils2.TakePicActionListener,
    PrinterHelperV3.PrinterListener {
    // Assigned in onCreate only after the view model is populated; observers, listeners and the
    // audience result callback all read it, so none of them may run before that assignment.
    lateinit var binding: ActivityRoBaofFinalizeBinding
    // Created once in setupPrinterHelper with this activity as listener, then handed to every
    // print preview dialog.
    private lateinit var printerHelperV3: PrinterHelperV3
    @Inject lateinit var receiptBuilderFactory: BaofReceiptBuilderFactory
    // Activity-scoped, so it outlives configuration changes, but onCreate reassigns its finalize
    // object, visit and order map from the intent on every creation, including recreation.
    private val viewModel by viewModels<RoBaofViewModel>()
    // Built in onCreate before setupListeners, which passes it to the image picker view.
    private lateinit var takePicture: TakePicUtils2

    // Registered as a property initializer because result launchers must be registered before the
    // activity reaches STARTED. Only RESULT_OK is handled; missing extras become empty strings, so
    // a pick without a contact clears the contact field.
    private val audienceSelectionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val customerName = data?.getStringExtra("full_name") ?: ""
                val contact = data?.getStringExtra("contact") ?: ""

                // Each value goes into both the finalize object and its field, and only when that
                // field is visible, so hidden fields keep whatever the object already held.
                if (binding.inputCustomerName.isVisible) {
                    viewModel.baofFinalizeObject.customerName = customerName
                    binding.inputCustomerName.setText(customerName)
                }

                if (binding.contactDetail.isVisible) {
                    viewModel.baofFinalizeObject.customerContactDetail = contact
                    binding.contactDetail.setText(contact)
                }
            }
        }

    // The steps run in a fixed order: view model data first, then binding, then settings, then the
    // steps that read those settings, and the saved flag last.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must supply key_upsell_baof; without it the non-null assertion throws and the
        // screen never opens.
        val finalizeObject: BaofFinalizeObject =
            intent.getParcelableExtra("key_upsell_baof")!!

        viewModel.baofFinalizeObject = finalizeObject
        // The visit may be null, so every later read of it uses safe calls with fallbacks.
        viewModel.visit = intent.getParcelableExtra("visit_info")

        // The caller must also supply key_order. A missing extra yields null, and casting null to
        // the non-null map type throws.
        val map: HashMap<String, ProductItem> =
            intent.getSerializableExtra("key_order") as HashMap<String, ProductItem>

        // The map is stored before products are refreshed from it, so the refresh sees this order.
        viewModel.setOrderMap(map)
        viewModel.updateProductsFromMap()

        binding = ActivityRoBaofFinalizeBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update the
        // views.
        binding.lifecycleOwner = this
        setContentView(binding.root)

        setupToolbar(
            getString(R.string.upsell_finalize_booking),
            "",
            true,
        )

        // Must come before handlePoNumAutomation, which reads finalizeSettingUtil.value
        // synchronously and does nothing while it is null.
        viewModel.setFinalizeSettings(
            FinalizingSettingsUtil.getBaofSettings(this),
        )

        takePicture = TakePicUtils2(this, this)
        initObserver()

        setupPrinterHelper()
        setupListeners()
        handleCustomLayoutAction()
        handleOnBackPressed()
        handlePoNumAutomation()

        // Runs last so a restored flag replaces whatever the earlier steps left in the view model.
        checkInstanceState(savedInstanceState)
    }

    // The view model already keeps the flag across configuration changes; the bundle covers
    // recreation where the view model is new. Without a bundle the current value is kept.
    private fun checkInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            viewModel.isTransactionSaved =
                savedInstanceState.getBoolean("transaction_saved", false)
        }
    }

    // Pairs with checkInstanceState; the flag stops the saveSuccess observer from logging and
    // finishing a second time.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "transaction_saved",
            viewModel.isTransactionSaved,
        )
    }

    private fun setupPrinterHelper() {
        printerHelperV3 = PrinterHelperV3()
        printerHelperV3.setListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun handlePoNumAutomation() {
        // Runs only when the PO field is shown. The object's existing PO number fills the field
        // first, and automation may then overwrite it.
        if (viewModel.finalizeSettingUtil.value?.poNumber?.isVisible == true) {
            val currentPoNumber = viewModel.baofFinalizeObject.poNumber ?: ""
            if (currentPoNumber.isNotEmpty()) {
                binding.inputPoNumber.setText(currentPoNumber)
            }

            val poAutoNumCheck = viewModel.getPoNumAutomation()

            // The pair's first value picks the case: 1 fills the field but leaves it editable, 2
            // fills it and locks it, and any other value keeps the existing text. Example: object
            // PO "A12" with automation (1, "X") shows "X", which stays editable.
            if (poAutoNumCheck.first == 1) {
                binding.inputPoNumber.setText(poAutoNumCheck.second)
            } else if (poAutoNumCheck.first == 2) {
                binding.inputPoNumber.setText(poAutoNumCheck.second)
                binding.inputPoNumber.isEnabled = false
            }
        }
    }

    // A name already on the finalize object wins. Only when it is empty and the default-name
    // setting equals "branch_name" is the branch name from the object's own visit used, or empty
    // if that visit is null.
    private fun handleCustomLayoutAction() {
        var customerName = viewModel.baofFinalizeObject.customerName ?: ""
        val defaultCustomerName = FinalizingSettingsUtil.defaultCustomerName(this)

        if (defaultCustomerName == "branch_name" && customerName.isEmpty()) {
            customerName = viewModel.baofFinalizeObject.visit?.branchName ?: ""
        }

        binding.inputCustomerName.setText(customerName)
        val customerContactDetail = viewModel.baofFinalizeObject.customerContactDetail
        binding.contactDetail.setText(customerContactDetail ?: "")
        val warehouseName = viewModel.baofFinalizeObject.warehouseName
        binding.inputWarehouse.setText(warehouseName ?: "")
    }

    // Back always ends with RESULT_OK and the current field text, so the caller can keep unsaved
    // input. key_already_saved false tells it nothing was stored. Warehouse values come from the
    // finalize object, not from the field text.
    private fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val intent =
                        Intent().apply {
                            putExtra(
                                "key_customer_name",
                                binding.inputCustomerName.getTextString(),
                            )
                            putExtra(
                                "key_customer_contact_detail",
                                binding.contactDetail.getTextString(),
                            )
                            putExtra(
                                "key_po_number",
                                binding.inputPoNumber.text.toString(),
                            )
                            putExtra(
                                "key_request_delivery_date",
                                binding.inputRequestDeliveryDate.text.toString(),
                            )
                            putExtra(
                                "key_location",
                                binding.inputLocation.text.toString(),
                            )
                            putExtra(
                                "key_notes",
                                binding.inputNotes.text.toString(),
                            )
                            putExtra(
                                "key_cancel_date",
                                binding.inputPoCancelDate.text.toString(),
                            )
                            putExtra(
                                "key_count_sheet_number",
                                binding.inputCountSheetNumber.text.toString(),
                            )
                            putExtra(
                                "key_warehouse_name",
                                viewModel.baofFinalizeObject.warehouseName,
                            )
                            putExtra(
                                "key_warehouse_code",
                                viewModel.baofFinalizeObject.warehouseCode,
                            )
                            putExtra(
                                "key_is_print_for_delivery",
                                binding.checkPrintForDelivery.isChecked,
                            )
                            putExtra("key_already_saved", false)
                        }

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            },
        )
    }

    private fun setupListeners() {
        // The receipt is built from the live field text, so the preview shows unsaved edits.
        binding.action.btnPrint.setOnClickListener {
            val receiptText =
                receiptBuilderFactory.create(
                    viewModel = viewModel,
                    contactDetail = binding.contactDetail.getTextString(),
                    requestDeliveryDate = binding.inputRequestDeliveryDate.text.toString(),
                    poNumber = binding.inputPoNumber.text.toString(),
                    poCancelDate = binding.inputPoCancelDate.text.toString(),
                    countSheetNumber = binding.inputCountSheetNumber.text.toString(),
                    notes = binding.inputNotes.text.toString(),
                ).buildReceipt()
            val printDialog =
                supportFragmentManager.findFragmentByTag("preview") as? PrintPreviewDialog
            // Stops a second tap from stacking another preview while one is showing; the "preview"
            // tag is what finds it.
            if (printDialog?.dialog?.isShowing == true) return@setOnClickListener

            PrintPreviewDialog.newInstance(receiptText, 1, "").apply {
                setPrinterHelper(printerHelperV3)
            }.show(supportFragmentManager, "preview")
        }

        binding.action.btnEmail.setOnClickListener {
        }

        binding.action.btnSaveTransaction.setOnClickListener {
            saveTransaction()
        }

        // The tag lookup stops a second picker from opening on repeated taps. Past dates cannot be
        // picked, and the chosen text goes only into the field; it reaches the finalize object on
        // save or back press.
        binding.inputRequestDeliveryDate.setOnClickListener {
            if (supportFragmentManager.findFragmentByTag("request_delivery_date_tag") == null) {
                DatePickerDialog().apply {
                    setNoPastDate(true)
                    setOnDatePickerListener { selectedDate ->
                        binding.inputRequestDeliveryDate.setText(selectedDate)
                    }
                }.show(supportFragmentManager, "request_delivery_date_tag")
            }
        }

        binding.inputPoCancelDate.setOnClickListener {
            if (supportFragmentManager.findFragmentByTag("po_cancel_date_tag") == null) {
                DatePickerDialog().apply {
                    setNoPastDate(true)
                    setOnDatePickerListener { selectedDate ->
                        binding.inputPoCancelDate.setText(selectedDate)
                    }
                }.show(supportFragmentManager, "po_cancel_date_tag")
            }
        }

        // Both customer fields open the same picker; its result fills whichever of the two are
        // visible.
        binding.inputCustomerName.setOnActionListener {
            launchAudienceSelection()
        }

        binding.contactDetail.setOnActionListener {
            launchAudienceSelection()
        }

        // Seeded with the current warehouse name. A selection writes both code and name to the
        // finalize object, which back press and save read, and shows the name in the field.
        binding.inputWarehouse.setOnActionListener {
            if (supportFragmentManager.findFragmentByTag("upsell_warehouse_dialog_tag") == null) {
                BaofSourceWarehouse().apply {
                    setupDialogData(
                        sourceWarehouse = viewModel.baofFinalizeObject.warehouseName,
                        listener =
                            object : BaofSourceWarehouse.Callback {
                                override fun onWarehouseSelected(
                                    code: String,
                                    name: String,
                                ) {
                                    viewModel.baofFinalizeObject.apply {
                                        warehouseCode = code
                                        warehouseName = name
                                    }
                                    binding.inputWarehouse.setText(name)
                                }
                            },
                    )
                }.show(supportFragmentManager, "upsell_warehouse_dialog_tag")
            }
        }

        // Gives the image view the same TakePicUtils2 whose listener is this activity.
        binding.multipleImage.build(takePicture)
    }

    // branch_id is sent through toString(), so a null visit or id arrives as the text "null";
    // branch_code falls back to an empty string instead.
    private fun launchAudienceSelection() {
        val intent = Intent(this, AudienceSelectionActivity::class.java)

        intent.putExtra("branch_id", viewModel.baofFinalizeObject.visit?.branchId.toString())
        intent.putExtra("branch_code", viewModel.baofFinalizeObject.visit?.branchCode ?: "")

        audienceSelectionLauncher.launch(intent)
    }

    private fun initObserver() {
        // Hidden fields use GONE, so they take no space, and saveTransaction skips them because
        // view.isVisible is false.
        viewModel.finalizeSettingUtil.observe(this) { settings ->
            binding.run {
                inputCustomerName.setVisible(settings.customerName.isVisible)
                contactDetail.setVisible(settings.contactDetails.isVisible)
                layoutPoNumber.setVisible(settings.poNumber.isVisible)
                layoutRequestDeliveryDate.setVisible(settings.requestDeliveryDate.isVisible)
                layoutLocation.setVisible(settings.location.isVisible)
                layoutNotes.setVisible(settings.notes.isVisible)
                layoutPoCancelDate.setVisible(settings.poCancelDate.isVisible)
                layoutCountSheetNumber.setVisible(settings.countSheetNumber.isVisible)
                inputWarehouse.setVisible(settings.sourceWarehouse.isVisible)
                printForDelivery.setVisible(settings.printForDelivery.isVisible)
                multipleImage.setVisible(settings.takePicture.isVisible)
            }
        }

        // While saving, the form and action buttons are swapped for the loading view, which also
        // stops further taps on save.
        viewModel.isSaving.observe(this) { isSaving ->
            if (isSaving) {
                binding.scrollView.visibility = View.GONE
                binding.action.linearLayout.visibility = View.GONE
                binding.loading.loadingContainer.visibility = View.VISIBLE
            } else {
                binding.scrollView.visibility = View.VISIBLE
                binding.action.linearLayout.visibility = View.VISIBLE
                binding.loading.loadingContainer.visibility = View.GONE
            }
        }

        // LiveData redelivers its last value to a new observer, so the flag is set before
        // finishing; a replayed true after recreation then neither logs nor finishes again. A
        // false shows a toast and leaves the screen open.
        viewModel.saveSuccess.observe(this) { isSuccess ->
            if (isSuccess && !viewModel.isTransactionSaved) {
                logsOrder()
                viewModel.isTransactionSaved = true

                val intent =
                    Intent().apply {
                        putExtra("key_already_saved", true)
                    }
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (!isSuccess) {
                Toast.makeText(
                    this,
                    getString(R.string.failed_to_save_transaction),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    // The total is formatted with the shared two-decimal comma formatter. Branch code and name
    // come from the intent's visit and become empty if it is null; the visit id is passed as is,
    // possibly null.
    private fun logsOrder() {
        val grandTotalStr =
            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(
                viewModel.baofFinalizeObject.grandTotalWithTax,
            )

        val branchCode = viewModel.visit?.branchCode ?: ""
        val branchName = viewModel.visit?.branchName ?: ""

        UserLogsUtils.logAction(
            this,
            "Saved order - with amount of $grandTotalStr in Reorder baof: ($branchCode) $branchName",
            viewModel.visit?.id,
        )
    }

    // A member extension, so it is usable only inside this activity.
    fun View.setVisible(isVisible: Boolean) {
        this.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun saveTransaction() {
        // Extra taps are ignored while a save runs, and nothing happens until settings have
        // loaded.
        if (viewModel.isSaving.value == true) return
        val currentSettings = viewModel.finalizeSettingUtil.value ?: return

        // List order decides which missing field is reported. Only the first failure gets focus
        // and a snackbar.
        val validations =
            listOf(
                Triple(binding.inputCustomerName, currentSettings.customerName, getString(R.string.upsell_customer_name)),
                Triple(binding.contactDetail, currentSettings.contactDetails, getString(R.string.upsell_contact_details)),
                Triple(binding.inputPoNumber, currentSettings.poNumber, getString(R.string.upsell_po_number)),
                Triple(binding.inputRequestDeliveryDate, currentSettings.requestDeliveryDate, getString(R.string.upsell_request_delivery_date)),
                Triple(binding.inputLocation, currentSettings.location, getString(R.string.upsell_location)),
                Triple(binding.inputNotes, currentSettings.notes, getString(R.string.upsell_notes)),
                Triple(binding.inputPoCancelDate, currentSettings.poCancelDate, getString(R.string.upsell_po_cancel_date)),
                Triple(binding.inputCountSheetNumber, currentSettings.countSheetNumber, getString(R.string.upsell_count_sheet_number)),
                Triple(binding.inputWarehouse, currentSettings.sourceWarehouse, getString(R.string.upsell_warehouse)),
                Triple(binding.checkPrintForDelivery, currentSettings.printForDelivery, getString(R.string.upsell_print_for_delivery)),
            )

        for ((view, fieldData, label) in validations) {
            // A field is checked only if its view is visible and its setting is both visible and
            // required. Example: PO number visible, required and blank gets focus, shows the PO
            // label and stops the save.
            if (view.isVisible && fieldData.isVisible && fieldData.isRequired) {
                // Emptiness depends on the view type. An unchecked print-for-delivery box counts
                // as empty, and any other view type never blocks.
                val isEmpty =
                    when (view) {
                        is TextInputEditText -> view.text.isNullOrEmpty()
                        is TextInputLayoutAction -> view.isEmpty()
                        is CheckBox -> !view.isChecked
                        else -> false
                    }

                if (isEmpty) {
                    view.requestFocus()
                    Snackbar
                        .make(
                            binding.root,
                            getString(R.string.upsell_field_required, label),
                            Snackbar.LENGTH_SHORT,
                        ).show()
                    return
                }
            }
        }

        // A required picture is enforced only while the print-for-delivery setting is also
        // visible; if that setting is hidden, saving needs no image.
        if (currentSettings.printForDelivery.isVisible &&
            currentSettings.takePicture.isVisible &&
            currentSettings.takePicture.isRequired && binding.multipleImage.isEmpty()
        ) {
            Toast
                .makeText(
                    this,
                    getString(R.string.upsell_img_required),
                    Toast.LENGTH_SHORT,
                ).show()
            binding.multipleImage.requestFocus()
            return
        }

        // Inputs are copied into the finalize object before the dialog opens, so they stay there
        // even if the user then picks No.
        viewModel.baofFinalizeObject.apply {
            customerName = binding.inputCustomerName.getTextString()
            customerContactDetail = binding.contactDetail.getTextString()
            poNumber =
                binding.inputPoNumber.text
                    .toString()
            requestDeliveryDate =
                binding.inputRequestDeliveryDate.text
                    .toString()
            notes =
                binding.inputNotes.text
                    .toString()
            location =
                binding.inputLocation.text
                    .toString()
            cancelDate =
                binding.inputPoCancelDate.text
                    .toString()
            countSheetNumber =
                binding.inputCountSheetNumber.text
                    .toString()
            imageSize = binding.multipleImage.getImages().size
            isPrintForDelivery = binding.checkPrintForDelivery.isChecked
        }

        // Saving starts only on Yes. The images go to save separately, while the object keeps only
        // their count.
        AlertDialog
            .Builder(this)
            .setTitle(getString(R.string.upsell_confirmation))
            .setMessage(getString(R.string.upsell_save_transaction_msg))
            .setPositiveButton(getString(R.string.dialog_yes)) { dialog, _ ->
                viewModel.save(binding.multipleImage.getImages())
                dialog.dismiss()
            }.setNegativeButton(getString(R.string.dialog_no)) { dialog, _ ->
                dialog.dismiss()
            }.create()
            .show()
    }

    // The bitmap is added as given, even if null. Source and request type are ignored.
    override fun onTakePicSuccess(
        picture: Bitmap?,
        source: Int,
        requestType: Int,
    ) {
        binding.multipleImage.addImage(picture)
    }

    // Lists visit details and then each product with one line per unit of measure, in the form
    // "order uom * price = subtotal" with two decimals. Example: order 3 of PC at 12.5 gives "  3
    // PC * 12.50 = 37.50". A null visit field prints as "null".
    private fun buildReceiptText(): String =
        buildString {
            append("Account Name: ${viewModel.visit?.accountName}\n")
            append("Account Code: ${viewModel.visit?.accountCode}\n")
            append("Branch Name: ${viewModel.visit?.branchName}\n")
            append("Branch Code: ${viewModel.visit?.branchCode}\n")
            append("Customer Contact: ${binding.contactDetail.getTextString()}\n")
            append("Date Time: ${DateTimeUtils.getDateTime()}\n")
            append("User Name: ${DateTimeUtils.getDateTime()}\n")
            append("--------------------------------\n")

            viewModel.product.value?.forEach { product ->
                append("\n")
                append("${product.productCode}\n")
                append("${product.productName}\n")
                append("  ORDER\n")
                product.uoms.forEach { uom ->
                    append(
                        String.format(
                            "  ${uom.order} ${uom.uom} * %.2f = %.2f\n",
                            uom.listPriceWithTax,
                            uom.subTotal,
                        ),
                    )
                }
            }
            append("\n--------------------------------\n")
        }

    // Required by PrinterHelperV3.PrinterListener; a connection change causes nothing on this
    // screen.
    override fun onPrinterConnect(isConnected: Boolean) {
    }
}
