/*
 * Lets the user finalize a BAOF upsell booking and save it. The BaofFinalizeObject from the
 * launching intent goes into UpsellBaofViewModel, which also holds the finalize settings, the
 * isSaving and saveSuccess LiveData, and the object that the fields read from and write back to.
 * onCreate stores the object, binds the layout, pushes the settings and then wires observers,
 * listeners, prefill, back handling and PO automation in that order. Pressing back returns the
 * current field values with key_already_saved false. A confirmed save goes through viewModel.save,
 * and a true saveSuccess returns key_already_saved true.
 */
package com.renbedor.android.upsell.view

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.BaofSourceWarehouse
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.databinding.ActivityUpsellBaofFinalizeBinding
import com.renbedor.android.upsell.view_model.UpsellBaofViewModel
import com.renbedor.android.util.FinalizingSettingsUtil
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity
import com.renbedor.android.widgets.DatePickerDialog
import com.renbedor.android.widgets.TextInputLayoutAction
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_UpsellBaofFinalizeActivity on top of UpsellBaseActivity, so this class
 * extends the generated type and injected view models can be obtained through viewModels().
 */
@AndroidEntryPoint(UpsellBaseActivity::class)
class UpsellBaofFinalizeActivity : Hilt_UpsellBaofFinalizeActivity(), TakePicUtils2.TakePicActionListener {

    /**
     * Shared with the layout through data binding, so bound expressions and this class read the
     * same finalize object and LiveData.
     */
    internal val viewModel: UpsellBaofViewModel by viewModels()
    lateinit var binding: ActivityUpsellBaofFinalizeBinding
    /**
     * Built in onCreate with this activity as both context and listener, so captured pictures
     * arrive in onTakePicSuccess.
     */
    private lateinit var takePicture: TakePicUtils2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null assertion throws if the launcher omitted the extra. The object must be
        // stored before binding and the prefill methods run, because all of them read
        // baofFinalizeObject.
        viewModel.baofFinalizeObject = intent.getParcelableExtra<BaofFinalizeObject>("key_upsell_baof")!!
        binding = ActivityUpsellBaofFinalizeBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData used in layout expressions would not refresh the
        // views.
        binding.lifecycleOwner = this

        setContentView(binding.root)
        setupToolbar(getString(R.string.upsell_finalize_booking), "", true)

        // Settings are pushed before initObserver and handlePoNumAutomation, which read
        // finalizeSettingUtil.
        viewModel.setFinalizeSettings(FinalizingSettingsUtil.getBaofSettings(this))
        // Must exist before setupListeners, which hands it to the multiple-image widget.
        takePicture = TakePicUtils2(this, this)

        initObserver()
        setupListeners()
        handleCustomLayoutAction()
        handleOnBackPressed()
        handlePoNumAutomation()
    }

    /**
     * Prefills the PO number only when the settings show that field. It starts from the object's
     * saved poNumber and then applies the automation pair, where first selects the mode and second
     * is the value. Mode 1 overwrites the text but leaves it editable, mode 2 overwrites it and
     * disables the field, and any other mode keeps the saved value. For example, the pair (2,
     * "A1") shows A1 in a disabled field.
     */
    private fun handlePoNumAutomation() {
        if (viewModel.finalizeSettingUtil.value?.poNumber?.isVisible == true) {
            val poNumber = viewModel.baofFinalizeObject.poNumber.orEmpty()
            if (poNumber.isNotEmpty()) binding.inputPoNumber.setText(poNumber)
            val poNumAutomation = viewModel.getPoNumAutomation()
            when(poNumAutomation.first) {
                1 -> {
                    binding.inputPoNumber.setText(poNumAutomation.second)
                }
                2 -> {
                    // value is fixed, so the field is locked
                    binding.inputPoNumber.setText(poNumAutomation.second)
                    binding.inputPoNumber.isEnabled = false
                }
            }
        }
    }

    /**
     * Fills the customer name, contact and warehouse fields from the object, with null values
     * shown as empty. When the default-name setting equals "branch_name" and no name was saved,
     * the visit's branch name is used instead, which is empty if visit is null.
     */
    private fun handleCustomLayoutAction() {
        var customerName = viewModel.baofFinalizeObject.customerName.orEmpty()

        val isUseBranch = FinalizingSettingsUtil.defaultCustomerName(this) == "branch_name"
        if (isUseBranch && customerName.isEmpty())
            customerName = viewModel.baofFinalizeObject.visit?.branchName.orEmpty()

        binding.inputCustomerName.setText(customerName)
        val customerContactDetail = viewModel.baofFinalizeObject.customerContactDetail
        binding.contactDetail.setText(customerContactDetail.orEmpty())
        val warehouseName = viewModel.baofFinalizeObject.warehouseName
        binding.inputWarehouse.setText(warehouseName.orEmpty())
    }

    /**
     * Replaces the default back action with an enabled callback tied to this activity's lifecycle.
     * Back never discards input: it returns RESULT_OK with every current field value so the caller
     * can keep them, and key_already_saved false tells it nothing was saved.
     */
    private fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                Intent().apply {
                    putExtra("key_customer_name", binding.inputCustomerName.getTextString())
                    putExtra("key_customer_contact_detail", binding.contactDetail.getTextString())
                    putExtra("key_po_number", binding.inputPoNumber.text.toString())
                    putExtra("key_request_delivery_date", binding.inputRequestDeliveryDate.text.toString())
                    putExtra("key_location", binding.inputLocation.text.toString())
                    putExtra("key_notes", binding.inputNotes.text.toString())
                    putExtra("key_cancel_date", binding.inputPoCancelDate.text.toString())
                    putExtra("key_count_sheet_number", binding.inputCountSheetNumber.text.toString())
                    // Warehouse values come from the object, not the field text, because the
                    // picker callback writes both code and name there.
                    putExtra("key_warehouse_name", viewModel.baofFinalizeObject.warehouseName)
                    putExtra("key_warehouse_code", viewModel.baofFinalizeObject.warehouseCode)
                    putExtra("key_is_print_for_delivery", binding.checkPrintForDelivery.isChecked)

                    putExtra("key_already_saved", false)
                    setResult(RESULT_OK, this)
                }
                // setResult is called before finish so the caller receives these extras.
                finish()
            }
        })
    }

    private fun setupListeners() {
        binding.action.btnPrint.setOnClickListener {
        }

        binding.action.btnEmail.setOnClickListener {
        }

        binding.action.btnSaveTransaction.setOnClickListener { saveTransaction() }

        // Looking up the tag first stops rapid taps from stacking a second picker. Past dates are
        // blocked, and the picked string is written to the field as given.
        binding.inputRequestDeliveryDate.setOnClickListener {
            val tag = "request_delivery_date_tag"
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                val dialog = DatePickerDialog()
                dialog.setNoPastDate(true)
                dialog.setOnDatePickerListener {
                    binding.inputRequestDeliveryDate.setText(it)
                }
                dialog.show(supportFragmentManager, tag)
            }
        }

        // Same single-dialog guard and no-past-date rule as the delivery date picker.
        binding.inputPoCancelDate.setOnClickListener {
            val tag = "po_cancel_date_tag"
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                val dialog = DatePickerDialog()
                dialog.setNoPastDate(true)
                dialog.setOnDatePickerListener {
                    binding.inputPoCancelDate.setText(it)
                }
                dialog.show(supportFragmentManager, tag)
            }
        }

        // The customer name and contact actions open the same selection screen, and its result
        // fills whichever of the two fields is visible.
        binding.inputCustomerName.setOnActionListener {
            launchAudienceSelection()
        }
        binding.contactDetail.setOnActionListener {
            launchAudienceSelection()
        }

        // The warehouse picker is seeded with the current name. A selection updates the object's
        // code and name together and then the field text.
        binding.inputWarehouse.setOnActionListener {
            val tag = "upsell_warehouse_dialog_tag"
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                val baofSourceWarehouse = BaofSourceWarehouse()
                baofSourceWarehouse.setupDialogData(viewModel.baofFinalizeObject.warehouseName, object: BaofSourceWarehouse.Callback {
                    override fun onWarehouseSelected(warehouseCode: String, warehouseName: String) {
                        viewModel.baofFinalizeObject.warehouseCode = warehouseCode
                        viewModel.baofFinalizeObject.warehouseName = warehouseName
                        binding.inputWarehouse.setText(warehouseName)
                    }
                })
                baofSourceWarehouse.show(supportFragmentManager, tag)
            }
        }

        // Gives the image widget the picture helper so it can start captures.
        binding.multipleImage.build(takePicture)
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK changes anything, missing extras become
     * empty strings, and a hidden field is left untouched in both the object and the view.
     */
    private val audienceSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val fullName = it.data?.getStringExtra("full_name").orEmpty()
            val contact = it.data?.getStringExtra("contact").orEmpty()
            if (binding.inputCustomerName.isVisible) {
                viewModel.baofFinalizeObject.customerName = fullName
                binding.inputCustomerName.setText(fullName)
            }

            if (binding.contactDetail.isVisible) {
                viewModel.baofFinalizeObject.customerContactDetail = contact
                binding.contactDetail.setText(contact)
            }
        }
    }

    private fun launchAudienceSelection() {
        val intent = Intent(this, AudienceSelectionActivity::class.java)
        intent.putExtra("branch_id", viewModel.baofFinalizeObject.visit?.branchId.toString())
        intent.putExtra("branch_code", viewModel.baofFinalizeObject.visit?.branchCode.orEmpty())
        audienceSelectionLauncher.launch(intent)
    }

    private fun initObserver() {

        // Each setting's isVisible maps to VISIBLE or GONE on its view, so hidden fields take no
        // space and are skipped by the required checks.
        viewModel.finalizeSettingUtil.observe(this) { it ->
            binding.inputCustomerName.setVisible(it.customerName.isVisible)
            binding.contactDetail.setVisible(it.contactDetails.isVisible)
            binding.layoutPoNumber.setVisible(it.poNumber.isVisible)
            binding.layoutRequestDeliveryDate.setVisible(it.requestDeliveryDate.isVisible)
            binding.layoutLocation.setVisible(it.location.isVisible)
            binding.layoutNotes.setVisible(it.notes.isVisible)
            binding.layoutPoCancelDate.setVisible(it.poCancelDate.isVisible)
            binding.layoutCountSheetNumber.setVisible(it.countSheetNumber.isVisible)
            binding.inputWarehouse.setVisible(it.sourceWarehouse.isVisible)
            binding.printForDelivery.setVisible(it.printForDelivery.isVisible)
            binding.multipleImage.setVisible(it.takePicture.isVisible)
        }


        // While saving, the form and action bar are swapped for the loading view, so fields cannot
        // be edited and save cannot be tapped again.
        viewModel.isSaving.observe(this) {
            if (it) {
                binding.scrollView.visibility = View.GONE
                binding.action.linearLayout.visibility = View.GONE
                binding.loading.loadingContainer.visibility = View.VISIBLE
            } else {
                binding.scrollView.visibility = View.VISIBLE
                binding.action.linearLayout.visibility = View.VISIBLE
                binding.loading.loadingContainer.visibility = View.GONE
            }
        }
        // On success the activity closes with key_already_saved true; on failure it stays open
        // with a toast so the user can retry.
        viewModel.saveSuccess.observe(this) {
            if (it) {
                Intent().apply {
                    putExtra("key_already_saved", true)
                    setResult(RESULT_OK, this)
                }
                finish()
            } else Toast.makeText(this, getString(R.string.failed_to_save_transaction), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Declared as a member extension, so it can only be called inside this activity.
     */
    fun View.setVisible(isVisible: Boolean) {
        this.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun saveTransaction() {

        // Ignores taps while a save is already running.
        if (viewModel.isSaving.value == true) return

        // With no settings loaded there is nothing to validate against, so the save silently does
        // nothing.
        val baofFinalizeSettings = viewModel.finalizeSettingUtil.value ?: return

        // check required fields
        val fieldsToCheck = listOf(
            Triple(binding.inputCustomerName, baofFinalizeSettings.customerName, getString(R.string.upsell_customer_name)),
            Triple(binding.contactDetail, baofFinalizeSettings.contactDetails, getString(R.string.upsell_contact_details)),
            Triple(binding.inputPoNumber, baofFinalizeSettings.poNumber, getString(R.string.upsell_po_number)),
            Triple(binding.inputRequestDeliveryDate, baofFinalizeSettings.requestDeliveryDate, getString(R.string.upsell_request_delivery_date)),
            Triple(binding.inputLocation, baofFinalizeSettings.location, getString(R.string.upsell_location)),
            Triple(binding.inputNotes, baofFinalizeSettings.notes, getString(R.string.upsell_notes)),
            Triple(binding.inputPoCancelDate, baofFinalizeSettings.poCancelDate, getString(R.string.upsell_po_cancel_date)),
            Triple(binding.inputCountSheetNumber, baofFinalizeSettings.countSheetNumber, getString(R.string.upsell_count_sheet_number)),
            Triple(binding.inputWarehouse, baofFinalizeSettings.sourceWarehouse, getString(R.string.upsell_warehouse)),
            Triple(binding.checkPrintForDelivery, baofFinalizeSettings.printForDelivery, getString(R.string.upsell_print_for_delivery)),
        )

        // Decides emptiness per view type: an unchecked checkbox counts as empty, so a required
        // print-for-delivery must be ticked, and view types not listed are never empty.
        fun isFieldEmpty(view: View) = when(view)  {
            is TextInputEditText -> view.text.isNullOrEmpty()
            is TextInputLayoutAction -> view.isEmpty()
            is CheckBox -> !view.isChecked
            else -> false
        }

        fieldsToCheck.forEach {
            val (view, customFields, hint) = it

            // A field fails only when the view and its setting are both visible, the setting is
            // required and the value is empty. The first failing field in list order gets focus
            // and a Snackbar, and later fields are not checked. The duration -1 is
            // Snackbar.LENGTH_SHORT. For example, a required, visible but empty PO number shows
            // the message built with the PO hint.
            if (view.isVisible && customFields.isVisible && customFields.isRequired && isFieldEmpty(view)) {
                view.requestFocus()
                Snackbar.make(binding.root, getString(R.string.upsell_field_required, hint), -1).show()
                return
            }
        }

        // The image requirement applies only when both the print-for-delivery and take-picture
        // settings are visible and taking a picture is required.
        if (baofFinalizeSettings.printForDelivery.isVisible && baofFinalizeSettings.takePicture.isVisible && baofFinalizeSettings.takePicture.isRequired) {
            if (binding.multipleImage.isEmpty()) {
                Toast.makeText(this, getString(R.string.upsell_img_required), Toast.LENGTH_SHORT).show()
                binding.multipleImage.requestFocus()
                return
            }
        }

        // Form values are copied into the object before confirmation, so they stay there even if
        // the user answers No. imageSize records the picture count.
        viewModel.baofFinalizeObject.apply {
            this.customerName = binding.inputCustomerName.getTextString()
            this.customerContactDetail = binding.contactDetail.getTextString()
            this.poNumber = binding.inputPoNumber.text.toString()
            this.requestDeliveryDate = binding.inputRequestDeliveryDate.text.toString()
            this.notes = binding.inputNotes.text.toString()
            this.location = binding.inputLocation.text.toString()
            this.cancelDate = binding.inputPoCancelDate.text.toString()
            this.countSheetNumber = binding.inputCountSheetNumber.text.toString()
            this.imageSize = binding.multipleImage.getImages().size
            this.isPrintForDelivery = binding.checkPrintForDelivery.isChecked
        }

        // The save runs only after the user confirms, and its outcome comes back through the
        // isSaving and saveSuccess observers.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.upsell_confirmation))
            .setMessage(getString(R.string.upsell_save_transaction_msg))
            .setPositiveButton(getString(R.string.dialog_yes)) { dialog, _ ->
                viewModel.save(binding.multipleImage.getImages())
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.dialog_no)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * The picture is added as received, including a null one; source and requestType are not used.
     */
    override fun onTakePicSuccess(picture: Bitmap?, source: Int, requestType: Int) {
        binding.multipleImage.addImage(picture)
    }
}
