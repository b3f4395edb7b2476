/*
 * Collects and checks the closing details of an upsell order passed in by intent, then saves it or
 * hands the typed values back to the caller. onCreate binds the screen to UpsellVaofViewModel,
 * loads the field settings and prefills the inputs. The settings observer shows or hides each
 * field, and saveTransaction checks required fields against those same settings before asking for
 * confirmation. The isSaving and saveSuccess observers drive the loading view and end the
 * activity. The customer picker's result fills the name and contact fields, but only those that
 * are visible.
 */
package com.renbedor.android.upsell.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityUpsellVaofFinalizeBinding
import com.renbedor.android.upsell.view_model.UpsellVaofViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.FinalizingSettingsUtil
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity
import com.renbedor.android.widgets.TextInputLayoutAction
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class UpsellVaofFinalizeActivity : Hilt_UpsellVaofFinalizeActivity() {
    private val viewModel: UpsellVaofViewModel by viewModels()
    private lateinit var binding: ActivityUpsellVaofFinalizeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must put the parcelable under "key_upsell_vaof"; if it is missing, the
        // non-null assertion throws and the screen never opens.
        viewModel.vaofFinalizeObject = intent.getParcelableExtra("key_upsell_vaof")!!
        binding = ActivityUpsellVaofFinalizeBinding.inflate(layoutInflater).also {
            it.viewModel = viewModel
            it.lifecycleOwner = this
        }
        setContentView(binding.root)
        setupToolbar(getString(R.string.upsell_finalize_van), "", true)
        val finalizeSettings = FinalizingSettingsUtil.getVaofSettings(this)
        viewModel.setFinalizeSettings(finalizeSettings)
        initObserver()
        setupListeners()
        handleCustomLayoutAction()
        handleOnBackPressed()
        // The prefill steps come after setFinalizeSettings because handlePoNumAutomation reads
        // finalizeSettingUtil.value. If that value is still null at this point, the PO field is
        // not filled.
        handlePoNumAutomation()
    }

    private fun handlePoNumAutomation() {
        // Runs only when the PO field is visible. A PO number already on the object is kept, and
        // only an empty one is replaced by the automated value.
        if(viewModel.finalizeSettingUtil.value?.poNumber?.isVisible == true) {
            var poNum: CharSequence = viewModel.vaofFinalizeObject.poNumber
            if(poNum.isEmpty()) {
                poNum = viewModel.getPoNumAutomation()
            }
            binding.inputPoNumber.setText(poNum)
        }
    }

    private fun handleCustomLayoutAction() {
        var customerName: String = viewModel.vaofFinalizeObject.customerName
        // Falls back to the visit's branch name only when the default customer name setting equals
        // "branch_name" and the object has no name yet. If there is no visit, the field is set to
        // an empty string.
        val isCustomerNameBranch = FinalizingSettingsUtil.defaultCustomerName(this) == "branch_name"
        if(isCustomerNameBranch && customerName.isEmpty()) {
            customerName = viewModel.vaofFinalizeObject.visit?.branchName ?: ""
        }
        binding.inputCustomerName.setText(customerName)
    }

    private fun handleOnBackPressed() {
        // The callback is enabled from the start, so back never just closes the screen. It returns
        // RESULT_OK with every typed value and key_already_saved false. A successful save, by
        // contrast, returns only key_already_saved true.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                val returnIntent = Intent().also {
                    it.putExtra("key_po_number",
                        binding.inputPoNumber.text.toString())
                    it.putExtra("key_sales_invoice_number",
                        binding.inputSalesInvoiceNumber.text.toString())
                    it.putExtra("key_customer_name", binding.inputCustomerName.getTextString())
                    it.putExtra("key_customer_contact_detail",
                        binding.inputContactDetail.text.toString())
                    it.putExtra("key_count_sheet_number",
                        binding.inputCountSheetNumber.text.toString())
                    it.putExtra("key_already_saved", false)
                }
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        })
    }

    private fun setupListeners() {
        binding.action.btnPrint.setOnClickListener {
            /*TODO: Handle this*/
        }
        binding.action.btnEmail.setOnClickListener {
            /*TODO: Handle this*/
        }
        binding.action.btnSaveTransaction.setOnClickListener {
            saveTransaction()
        }
        // The action button on the customer name field opens audience selection instead of relying
        // on typing alone.
        binding.inputCustomerName.setOnActionListener {
            launchAudienceSelection()
        }
    }

    private fun launchAudienceSelection() {
        startForResult.launch(Intent(this@UpsellVaofFinalizeActivity,
            AudienceSelectionActivity::class.java)
            .also {
                it.putExtra("branch_id", viewModel.vaofFinalizeObject.visit?.branchId.toString())
                // A missing visit or branch code is sent as an empty string.
                it.putExtra("branch_code", viewModel.vaofFinalizeObject.visit?.branchCode ?: "")
            }
        )
    }

    private fun initObserver() {
        // Each field's visibility follows its isVisible setting. Customer name is toggled on the
        // input itself, while the other fields are toggled on their wrapping layouts.
        viewModel.finalizeSettingUtil.observe(this) {
            binding.layoutPoNumber.setVisible(it.poNumber.isVisible)
            binding.layoutSalesInvoiceNumber.setVisible(it.salesInvoiceNumber.isVisible)
            binding.inputCustomerName.setVisible(it.customerName.isVisible)
            binding.layoutContactDetail.setVisible(it.contactDetail.isVisible)
            binding.layoutCountSheetNumber.setVisible(it.countSheetNumber.isVisible)
        }

        // While saving, the form and the action buttons are hidden and the loading container is
        // shown in their place. The else branch restores them.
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

        // True ends the screen with a result that marks the transaction as already saved. False
        // keeps the user on the form and shows a failure toast.
        viewModel.saveSuccess.observe(this) {
            if (it) {
                val returnIntent = Intent().also { returnIntent ->
                    returnIntent.putExtra("key_already_saved", true)
                }
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.failed_to_save_transaction),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden fields take up no layout space.
     */
    fun View.setVisible(isVisible: Boolean) {
        this.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun saveTransaction() {
        // Ignores taps while a save is running, so the confirmation dialog cannot be opened twice.
        // It also stops if the settings have not loaded yet.
        if(viewModel.isSaving.value == true) return
        val finalizeSettings = viewModel.finalizeSettingUtil.value ?: return
        val inputs = listOf(
            Triple(binding.inputPoNumber, finalizeSettings.poNumber, getString(R.string.upsell_po_number)),
            Triple(binding.inputSalesInvoiceNumber, finalizeSettings.salesInvoiceNumber, getString(R.string.upsell_sales_invoice_number)),
            Triple(binding.inputCustomerName, finalizeSettings.customerName, getString(R.string.upsell_customer_name)),
            Triple(binding.inputContactDetail, finalizeSettings.contactDetail, getString(R.string.upsell_contact_details)),
            Triple(binding.inputCountSheetNumber, finalizeSettings.countSheetNumber, getString(R.string.upsell_count_sheet_number))
        )

        // Checks the fields in list order and stops at the first empty one that is visible and
        // also marked visible and required in the settings. For example, if both PO number and
        // customer name are required and empty, only PO number gets the focus and the message.
        for ((view, settingsCustomField, label) in inputs) {
            if (view.visibility == View.VISIBLE && settingsCustomField.isVisible && settingsCustomField.isRequired) {
                // Views of any other type count as filled, so they never block a save.
                val isEmpty = when (view) {
                    is TextInputEditText -> view.text.isNullOrEmpty()
                    is TextInputLayoutAction -> view.isEmpty()
                    is CheckBox -> !view.isChecked
                    else -> false
                }
                if (isEmpty) {
                    view.requestFocus()
                    Snackbar.make(binding.root, getString(R.string.upsell_field_required, label), Snackbar.LENGTH_SHORT).show()
                    return
                }
            }
        }
        // The typed values are written into the object before the dialog opens. Pressing No still
        // leaves the object updated.
        viewModel.vaofFinalizeObject.poNumber = binding.inputPoNumber.text.toString()
        viewModel.vaofFinalizeObject.salesInvoiceNumber = binding.inputSalesInvoiceNumber.text.toString()
        viewModel.vaofFinalizeObject.customerName = binding.inputCustomerName.getTextString()
        viewModel.vaofFinalizeObject.contactDetail = binding.inputContactDetail.text.toString()
        viewModel.vaofFinalizeObject.countSheetNumber = binding.inputCountSheetNumber.text.toString()
        AlertDialog.Builder(this@UpsellVaofFinalizeActivity)
            .setTitle(getString(R.string.upsell_confirmation))
            .setMessage(getString(R.string.upsell_save_transaction_msg))
            .setPositiveButton(
                getString(R.string.dialog_yes)
            ) { dialogInterface, _ ->
                viewModel.save()
                // Progress and the outcome of save() reach the screen only through the isSaving
                // and saveSuccess observers.
                dialogInterface.dismiss()
            }
            .setNegativeButton(getString(R.string.dialog_no)
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create().show()
    }

    /**
     * The launcher is registered as a property initializer. This means it exists before the
     * activity starts, which registerForActivityResult requires.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            val resultCode = activityResult.resultCode
            if(resultCode == Activity.RESULT_OK) {
                // A missing extra becomes an empty string, so an OK result without data clears any
                // visible field it targets.
                val fullName = activityResult.data?.getStringExtra("full_name") ?: ""
                val contact = activityResult.data?.getStringExtra("contact") ?: ""
                // Fields that are hidden by the settings are left unchanged both on the object and
                // on screen.
                if(binding.inputCustomerName.visibility == View.VISIBLE) {
                    viewModel.vaofFinalizeObject.customerName = fullName
                    binding.inputCustomerName.setText(fullName)
                }
                if(binding.inputContactDetail.visibility == View.VISIBLE) {
                    viewModel.vaofFinalizeObject.contactDetail = contact
                    binding.inputContactDetail.setText(contact)
                }
            } else {
                // Any result other than OK, including backing out of the picker, only shows a
                // message and changes no field.
                Snackbar.make(binding.root,
                    getString(R.string.upsell_no_audience),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
}
