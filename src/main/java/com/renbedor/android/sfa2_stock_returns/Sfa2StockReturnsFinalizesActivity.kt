/*
 * Shows the final summary of a stock return for a visit, saves it once when the screen opens, and
 * then lets the user print, upload or finish. onCreate reads the visit, products, total, document
 * number and date from the launching intent. It fills the header and list, connects the view
 * model's loading, save and error LiveData to dialogs, and starts the save unless restored state
 * says an earlier save succeeded. The flag isTransactionSaved and the id autoGenerateId are shared
 * by the save coroutine, the print and upload buttons and onSaveInstanceState, so a recreated
 * screen keeps both. Leaving goes through the Done button, because back is ignored.
 */
package com.renbedor.android.sfa2_stock_returns

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.databinding.ActivitySfa2StockReturnsFinalizeBinding
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.adapter.StockReturnsBreakdownAdapter
import com.renbedor.android.sfa2_stock_returns.dialog.Sfa2PrintPreviewDialog
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsFinalizesViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.ClickDisablerUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.LoadingDialog
import com.renbedor.android.util.StringUtils
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Hilt generates the Hilt_ superclass, which extends BaseActivity and supplies the view model; the
 * activity handles its three buttons itself through onClick.
 */
@AndroidEntryPoint(BaseActivity::class)
class Sfa2StockReturnsFinalizesActivity : Hilt_Sfa2StockReturnsFinalizesActivity(), View.OnClickListener {

    private lateinit var binding: ActivitySfa2StockReturnsFinalizeBinding

    /**
     * Opened in onCreate; used to read the printer template setting and to reset the stored stock
     * return document number.
     */
    private lateinit var pref: SharedPreferences
    private lateinit var printerTemplate: String
    private lateinit var loadingDialog: LoadingDialog

    val viewModel: Sfa2StockReturnsFinalizesViewModel by viewModels()
    private lateinit var adapter: StockReturnsBreakdownAdapter

    /**
     * Copied from the launching intent in loadIntentData; when an extra is absent the empty
     * string, 0.0 or empty list shown here is kept.
     */
    private var documentNumber: String = ""
    private var currentDate: String = ""
    private var totalAmount: Double = 0.0
    private var linesReturned: Int = 0
    private var selectedProducts: ArrayList<StockReturnProduct> = arrayListOf()

    /**
     * Becomes true only after viewModel.saveTransaction reports success; it gates printing and
     * uploading and is carried across recreation by onSaveInstanceState.
     */
    private var isTransactionSaved: Boolean = false
    /**
     * Empty until saveTransaction asks the view model for an id; once set, the same id is used for
     * saving, print preview and upload.
     */
    private var autoGenerateId: String = ""

    /**
     * Built in onCreate from the visit; its broadcast receiver is unregistered in onDestroy.
     */
    private lateinit var uploadTransactions: Sfa2StockReturnsUploadTransactions

    companion object {
        /**
         * Bundle keys written in onSaveInstanceState and read back in restoreSavedState.
         */
        private const val KEY_TRANSACTION_SAVED = "transaction_saved"
        private const val KEY_AUTO_GENERATE_ID = "auto_generate_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySfa2StockReturnsFinalizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        printerTemplate = pref.getString("printer_template_settings", "Default")!!
        loadingDialog = LoadingDialog.createInstance(this, getString(R.string.loading_please_wait))

        // The visit is set on the view model before the upload helper and the toolbar read it; if
        // the extra is missing it is null and the toolbar gets a null branch code.
        viewModel.visit = intent.getParcelableExtra2("visit_object", Visit::class.java)

        uploadTransactions = Sfa2StockReturnsUploadTransactions(this, viewModel.visit)

        val pageTitle = applicationContext.resources.getString(R.string.stock_return_title)
        setupToolbar(pageTitle, viewModel.visit?.branchCode, false)
        // State is restored before the save check below, so a recreated screen skips saving when
        // the earlier save had finished; setupViews must run before setupObservers, which submits
        // the list to the adapter it creates.
        restoreSavedState(savedInstanceState)
        loadIntentData()
        setupViews()
        setupObservers()

        if (!isTransactionSaved) {
            saveTransaction()
        }

        // Writes an empty string over the stored stock return document number every time the
        // screen is created.
        pref.edit()?.apply() {
            putString("stock_returns_doc_number", "")
        }?.apply()

        binding.lifecycleOwner = this
    }

    /**
     * On first launch the bundle is null, so both fields keep their defaults and saveTransaction
     * generates a fresh id.
     */
    private fun restoreSavedState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            isTransactionSaved = it.getBoolean(KEY_TRANSACTION_SAVED, false)
            autoGenerateId = it.getString(KEY_AUTO_GENERATE_ID, "")
        }
    }

    private fun loadIntentData() {
        documentNumber = intent.getStringExtra("document_number") ?: ""
        currentDate = intent.getStringExtra("transaction_date") ?: ""
        selectedProducts = intent.getParcelableArrayListExtra2("selected_products", StockReturnProduct::class.java) ?: arrayListOf()
        totalAmount = intent.getDoubleExtra("total_amount", 0.0)
        // Counts list entries, not quantities: three selected products give 3 whatever each
        // quantity is.
        linesReturned = selectedProducts.size
    }

    private fun setupViews() {
        adapter = StockReturnsBreakdownAdapter()
        binding.recyclerViewProducts.apply {
            layoutManager = LinearLayoutManager(this@Sfa2StockReturnsFinalizesActivity)
            adapter = this@Sfa2StockReturnsFinalizesActivity.adapter
        }
        binding.btnPrint.setOnClickListener(this)
        binding.btnQuickUpload.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
        displayTransactionInfo()
    }

    private fun displayTransactionInfo() {
        // A missing document number is shown as N/A.
        binding.documentNumber.text = Editable.Factory.getInstance().newEditable(documentNumber.ifEmpty { "N/A" })

        // With no date in the intent, the current device date is shown using the dd/MM/yyyy
        // pattern in the default locale.
        val displayDate = if (currentDate.isEmpty()) {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            sdf.format(Date())
        } else {
            currentDate
        }
        binding.date.text = Editable.Factory.getInstance().newEditable(displayDate)

        // Puts the peso sign in front of whatever StringUtils.moneyFormatter makes of the total.
        binding.totalAmount.text = "\u20B1%s".format(StringUtils.moneyFormatter(totalAmount))
    }

    private fun setupObservers() {
        adapter.submitList(selectedProducts)

        // The dialog is shown only when not already added and dismissed only when added, so
        // repeated true or false values neither stack dialogs nor dismiss one that is not
        // attached.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                if (!loadingDialog.isAdded) {
                    loadingDialog.show(supportFragmentManager, LoadingDialog.TAG)
                }
            } else {
                if (loadingDialog.isAdded) {
                    loadingDialog.dismiss()
                }
            }
        }

        // A false result is only logged; no dialog is shown to the user here.
        viewModel.saveSuccess.observe(this) { success ->
            if (!success) {
                Log.e("StockReturnsFinalize", "Failed to save transaction")
            }
        }

        // Null values are ignored; after a message is shown, clearError is called on the view
        // model.
        viewModel.error.observe(this) { errorMessage ->
            errorMessage?.let {
                val dialog = DialogOfNotification().apply {
                    setMessage(it)
                    setPositiveButton(getString(R.string.stock_returns_ok), null)
                }
                dialog.show(supportFragmentManager, "error_dialog")
                viewModel.clearError()
            }
        }
    }

    private fun saveTransaction() {
        // The id is assigned before the coroutine starts, so onSaveInstanceState keeps it and a
        // recreated screen saves again under the same id.
        if (autoGenerateId.isEmpty()) {
            autoGenerateId = viewModel.generateAutoSystemId()
        }

        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the save returns; isTransactionSaved then stays false and the recreated screen
        // saves again with the kept id.
        lifecycleScope.launch {
            val success = viewModel.saveTransaction(
                documentNumber = documentNumber,
                products = selectedProducts,
                visit = viewModel.visit,
                autoGenerateId = autoGenerateId
            )

            // Only a successful save unlocks print and upload and shows the confirmation dialog; a
            // failure leaves both buttons blocked.
            if (success) {
                isTransactionSaved = true
                 val dialog = DialogOfNotification()
                 dialog.setMessage(getString(R.string.transaction_saved_successfully))
                 dialog.setPositiveButton(getString(R.string.dialog_ok)) { dialogInterface, _ ->
                     dialogInterface.dismiss()
                 }
                 dialog.show(supportFragmentManager, "Dialog Notification")
            } else {
                Log.e("StockReturnsFinalize", "Failed to save transaction")
            }
        }
    }

    // Back navigation is disabled on this screen
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    /**
     * Dispatches by view id; print and upload both return early with a notice while
     * isTransactionSaved is false.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_print -> {
                // Printing needs a completed save of the transaction.
                if (!isTransactionSaved) {
                    val dialog = DialogOfNotification()
                    dialog.setMessage("You need to save the transaction before being able to print.")
                    dialog.setPositiveButton(getString(R.string.stock_returns_ok), null)
                    dialog.show(supportFragmentManager, "print_dialog")
                    return
                }

                // Customer name and contact detail are passed as empty strings; the preview
                // receives the id the transaction was saved under.
                val dialog = Sfa2PrintPreviewDialog.newInstance(
                    documentNumber = documentNumber,
                    customerName = "",
                    contactDetail = "",
                    visit = viewModel.visit,
                    autoGeneratedId = autoGenerateId
                )
                dialog.show(supportFragmentManager, "Sfa2PrintPreviewDialog")
            }

            R.id.btn_quick_upload -> {
                // The button is briefly disabled, with 1.0f passed to ClickDisablerUtils, so quick
                // repeated taps do not start several uploads.
                ClickDisablerUtils.temporaryClickDisable(v.findViewById(R.id.btn_quick_upload), 1.0f)
                if (!isTransactionSaved) {
                    val dialog = DialogOfNotification()
                    dialog.setMessage("You need to save the transaction before being able to upload.")
                    dialog.setPositiveButton(getString(R.string.stock_returns_ok), null)
                    dialog.show(supportFragmentManager, "upload_dialog")
                    return
                }
                // Uploads under the same id used for the save.
                uploadTransactions.doUploadIfConnected(autoGenerateId)
            }

            // Both answers clear the temporary table, start MainActivity with CLEAR_TOP and finish
            // this screen; only Yes adds the force_log_out_from_visit extra.
            R.id.btn_done -> {
                val alertDialog = AlertDialog.Builder(this).apply {
                    setMessage(getString(R.string.done_message_lbl))
                    setPositiveButton(getString(R.string.dialog_yes)) { dialog, which ->
                        if (this@Sfa2StockReturnsFinalizesActivity.applicationContext is MainActivity) {
                            (this@Sfa2StockReturnsFinalizesActivity.applicationContext as MainActivity).doLogoutFromVisit()
                        }
                        viewModel.clearTempTable()
                        val mainIntent = Intent(this@Sfa2StockReturnsFinalizesActivity, MainActivity::class.java)
                        mainIntent.apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            putExtra("force_log_out_from_visit", true)
                        }
                        startActivity(mainIntent)
                        finish()
                    }
                    setNegativeButton(getString(R.string.dialog_no)) { dialog, which ->
                        dialog.dismiss()
                        viewModel.clearTempTable()
                        val mainIntent = Intent(this@Sfa2StockReturnsFinalizesActivity, MainActivity::class.java)
                        mainIntent.apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                        startActivity(mainIntent)
                        finish()
                    }
                }
                alertDialog.create().show()
            }
        }
    }

    /**
     * Persists the two values that restoreSavedState reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_TRANSACTION_SAVED, isTransactionSaved)
        outState.putString(KEY_AUTO_GENERATE_ID, autoGenerateId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered on every destroy, including recreation, because onCreate
        // builds a new upload helper each time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadTransactions.mBroadcastReceiver)
        // Clear the temporary table once the activity is finishing
        if (isFinishing) {
            // isFinishing is false on a configuration change, so the temporary table survives
            // rotation and is cleared only when the screen actually closes, for example after Done
            // calls finish.
            viewModel.clearTempTable()
        }
    }
}
