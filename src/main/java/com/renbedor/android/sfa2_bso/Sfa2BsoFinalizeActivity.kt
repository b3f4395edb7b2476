/*
 * Shows the final breakdown of a booking sales order, saves it once, and offers print, quick
 * upload and done actions. onCreate reads the order, visit and discount data from the launching
 * intent. It then fills the totals and metric views through the repository and starts the save
 * through the view model in a coroutine. The save flag, totals, metric counts and item list are
 * kept in instance state, so a recreated activity shows the same figures without saving again. The
 * print button picks a preview dialog from the stored printer template, and the done button clears
 * the temp table and restarts MainActivity in a fresh task.
 */
package com.renbedor.android.sfa2_bso

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.baof.BookingConstants
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV2
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV3
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV5
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV7
import com.renbedor.android.baof.Discounts
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.databinding.ActivitySfa2BsoOrderBreakdownBinding
import com.renbedor.android.deals.product_rewards.model.ProductDeal
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_bso.adapter.Sfa2BsoOrderBreakdownItemAdapter
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem
import com.renbedor.android.sfa2_bso.repository.Sfa2BsoFinalizeRepository
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoFinalizeViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.BaseViewModelFactory
import com.renbedor.android.util.ClickDisablerUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.LoadingDialog
import com.renbedor.android.util.SelectCopyDialog
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.UserLogsUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Serves as the SelectCopyDialog listener for Template 6 and as the one click listener for the
 * print, quick upload and done buttons.
 */
class Sfa2BsoFinalizeActivity : BaseActivity(), SelectCopyDialog.SelectedCopy, View.OnClickListener {

    internal lateinit var binding: ActivitySfa2BsoOrderBreakdownBinding
    lateinit var viewModel: Sfa2BsoFinalizeViewModel
    private lateinit var repository: Sfa2BsoFinalizeRepository
    private lateinit var pref: SharedPreferences
    var mVisit: Visit? = null
    private var warehouseCode: String = ""
    /**
     * Built with the activity passed in at construction; its list comes either from restored state
     * or from the view model's temp items.
     */
    private val adapter = Sfa2BsoOrderBreakdownItemAdapter(this)
    private lateinit var db: SQLiteDatabase

    /**
     * Id of the order being saved; printing with Template 1 or 5 and quick upload both use it, so
     * saveTransaction or the restored bundle must set it before those buttons run.
     */
    private var autoGenerateId = ""
    /**
     * Created on the first quick upload and reused after that; onDestroy unregisters its receiver
     * only when it exists.
     */
    private var uploadTransactions: Sfa2BsoUploadTransactions? = null
    /**
     * startTime comes from preferences and both timer values are written back in onPause.
     */
    private var startTime: Long = 0
    private var elapsedTime: Long = 0

    /**
     * Restored after recreation so that saveTransaction does not store the same order twice.
     */
    private var savedAutoGenerateId: String? = null
    private var isTransactionSaved = false

    private var rdd: String = ""
    /**
     * Zero means not yet computed: calculateTotalsFromDatabase queries the repository only while
     * all three totals are zero.
     */
    private var grandTotalWoTax: BigDecimal = BigDecimal.ZERO
    var grandTotalWithTax: BigDecimal = BigDecimal.ZERO
    var valueAddedTax: BigDecimal = BigDecimal.ZERO

    /**
     * The same zero-means-unset rule applies to these three counts.
     */
    private var preOhdCount = 0
    private var linesSoldCount = 0
    private var postOhdCount = 0

    private lateinit var mTransactionObject: BaofFinalizeObject
    private var appliedProductReward: ProductDeal? = null
    /**
     * Parsed from a string extra; Template 7 needs this and the new-account discount to be
     * non-null.
     */
    private var totalMixedPurchaseMultipleDiscount: BigDecimal? = null
    private var totalNewAccountDiscount: BigDecimal? = BigDecimal.ZERO
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var printerTemplate: String

    /**
     * Holds the preview type while the copy selection dialog for Template 6 is open.
     */
    private var previewTypeTemp6: String? = null

    private var customerNameTxt = ""

    private var discounts: Discounts? = null

    var poNumber: String = ""

    var informationFilter: String = ""

    var searchBy: String = ""

    /**
     * Last non-empty item list; it is saved to and restored from the instance bundle and used when
     * the temp items come back empty.
     */
    private var savedRecyclerViewData: List<Sfa2BsoItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySfa2BsoOrderBreakdownBinding.inflate(layoutInflater)
        pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        db = RenbedorDatabase.getInstance(this).writableDatabase
        // Falls back to Default, which is the first case in getPrintPreviewTemplate.
        printerTemplate = pref.getString("printer_template_settings", "Default")!!
        repository = Sfa2BsoFinalizeRepository(this)

        val viewModelFactory =
            BaseViewModelFactory(Sfa2BsoFinalizeViewModel::class.java) {
                Sfa2BsoFinalizeViewModel(application)
            }
        // Built before the bundle is read, because setupIntent writes into viewModel.visit and
        // baofFinalizeObject.
        viewModel = ViewModelProvider(this, viewModelFactory)[Sfa2BsoFinalizeViewModel::class.java]

        viewModel.loadTempProducts()

        // Restores the values written by onSaveInstanceState; totals travel as strings so each
        // BigDecimal keeps its exact digits and scale.
        savedInstanceState?.let {
            isTransactionSaved = it.getBoolean("isTransactionSaved", false)
            savedAutoGenerateId = it.getString("savedAutoGenerateId")
            it.getString("savedGrandTotalWithTax")?.let { value ->
                grandTotalWithTax = BigDecimal(value) }
            it.getString("savedGrandTotalWoTax")?.let { value ->
                grandTotalWoTax = BigDecimal(value) }
            it.getString("savedValueAddedTax")?.let { value ->
                valueAddedTax = BigDecimal(value) }
            preOhdCount = it.getInt("savedPreOhdCount", 0)
            linesSoldCount = it.getInt("savedLinesSoldCount", 0)
            postOhdCount = it.getInt("savedPostOhdCount", 0)
            savedRecyclerViewData = it.getParcelableArrayList("savedRecyclerViewData")
        }

        // Order matters: setupIntent fills mTransactionObject, poNumber and rdd for
        // setupDataContainer, and setupDataContainer creates loadingDialog before saveTransaction
        // shows it.
        setupIntent()
        setupDataContainer()
        setupRecyclerView()
        setupObservers()
        setupClickListener()
        startTimer()

        // Shows the restored list at once, hiding the progress bar, instead of waiting for the
        // observer.
        if (savedRecyclerViewData?.isNotEmpty() == true) {
            binding.progressBar.visibility = View.GONE
            binding.sfaData.visibility = View.VISIBLE
            adapter.submitList(savedRecyclerViewData!!)
        }

        // A restored saved flag skips the save; the id then comes from the bundle, or a new one
        // comes from the view model when none was kept.
        if (!isTransactionSaved) {
            saveTransaction()
        } else {
            autoGenerateId = savedAutoGenerateId ?: viewModel.autoGeneratedSystemId()
        }

        // Registered before setContentView so that the listener fires on the first layout pass.
        setupResponsiveContainer()
        // Views are filled on the inflated binding before it is attached.
        setContentView(binding.root)

        val title = applicationContext.resources.getString(R.string.booking_sales_order_title)
        // The subtitle shows the account code followed by the branch name in parentheses; a null
        // visit field prints as null in the string template.
        setupToolbar(title, "${viewModel.visit?.accountCode} (${viewModel.visit?.branchName})", false)

        binding.lifecycleOwner = this
    }

    private fun calculateTotalsFromDatabase() {
        // Runs only when nothing came from the restored bundle; after recreation the stored totals
        // are shown rather than read again.
        if (grandTotalWithTax == BigDecimal.ZERO && grandTotalWoTax == BigDecimal.ZERO && valueAddedTax == BigDecimal.ZERO) {
            val grandTotals = repository.calculateGrandTotalsFromTempTable()
            grandTotalWithTax = grandTotals.totalWithTax
            grandTotalWoTax = grandTotals.totalWithoutTax
            valueAddedTax = grandTotals.vat
        }

        // The discount comes from the passed transaction object, not from the temp table, and is
        // only displayed and subtracted here.
        val discountValueRounded = BigDecimal(mTransactionObject.discountValue)
        binding.vat.text = "PHP %s".format(StringUtils.moneyFormatter(valueAddedTax.toDouble()))
        binding.subtotal.text = "PHP %s".format(StringUtils.moneyFormatter(grandTotalWoTax.toDouble()))
        binding.discount.text = "PHP %s".format(StringUtils.moneyFormatter(discountValueRounded.toDouble()))
        // Example: 1,120.00 with tax minus a 20.00 discount shows 1,100.00; VAT and subtotal are
        // shown unchanged.
        val total = grandTotalWithTax.subtract(discountValueRounded)
        binding.total.text = "PHP %s".format(StringUtils.moneyFormatter(total.toDouble()))

        // Same rule as the totals: the repository is asked only while all three counts are still
        // zero.
        if (preOhdCount == 0 && linesSoldCount == 0 && postOhdCount == 0) {
            val orderMetrics = repository.calculateOrderMetrics()
            preOhdCount = orderMetrics.preOhdCount
            linesSoldCount = orderMetrics.linesSoldCount
            postOhdCount = orderMetrics.postOhdCount
        }
        binding.preOhd.text = "%s".format(preOhdCount.toString())
        binding.linesSold.text = "%s".format(linesSoldCount.toString())
        binding.postOhd.text = "%s".format(postOhdCount.toString())
    }

    private fun setupIntent() {
        // Every extra read with !! is required; a missing bundle, transaction object or string
        // extra throws here, during onCreate.
        val intentBundle = intent.getBundleExtra("bso_data")
        mTransactionObject = intentBundle!!.getParcelable2("transaction_object", BaofFinalizeObject::class.java)!!
        viewModel.visit = intentBundle.getParcelable2("visit_object", Visit::class.java)
        mVisit = intentBundle.getParcelable2("visit_object", Visit::class.java)
        poNumber = intent.getStringExtra("po_number")!!
        rdd = intent.getStringExtra("request_delivery_date")!!
        informationFilter = intent.getStringExtra("information_filter")!!
        searchBy = intent.getStringExtra("search_by")!!
        // Copies each applied discount and deal list into the view model's object, which
        // saveTransaction and the print dialogs read from.
        viewModel.baofFinalizeObject.appliedProductFamilyDiscounts = mTransactionObject.appliedProductFamilyDiscounts
        viewModel.baofFinalizeObject.appliedBrandDiscounts = mTransactionObject.appliedBrandDiscounts
        viewModel.baofFinalizeObject.appliedBranchDiscounts = mTransactionObject.appliedBranchDiscounts
        viewModel.baofFinalizeObject.appliedAccountClassificationDiscounts = mTransactionObject.appliedAccountClassificationDiscounts
        viewModel.baofFinalizeObject.appliedProductFamilyAccountDiscounts = mTransactionObject.appliedProductFamilyAccountDiscounts
        viewModel.baofFinalizeObject.appliedPrincipalDiscounts = mTransactionObject.appliedPrincipalDiscounts
        viewModel.baofFinalizeObject.appliedAccountDiscounts = mTransactionObject.appliedAccountDiscounts
        viewModel.baofFinalizeObject.appliedDeals = mTransactionObject.appliedDeals
        viewModel.baofFinalizeObject.appliedDealsMixed = mTransactionObject.appliedDealsMixed
        viewModel.baofFinalizeObject.appliedFtpDiscounts = mTransactionObject.appliedFtpDiscounts
        viewModel.baofFinalizeObject.appliedSalesmanDiscount = mTransactionObject.appliedSalesmanDiscount
        viewModel.baofFinalizeObject.appliedNewAccountDiscounts = mTransactionObject.appliedNewAccountDiscounts
        viewModel.baofFinalizeObject.appliedProductDiscounts = mTransactionObject.appliedProductDiscounts
        viewModel.baofFinalizeObject.appliedMixedDiscount = mTransactionObject.appliedMixedDiscount
        viewModel.baofFinalizeObject.appliedMixedPurchaseMultipleDiscount = mTransactionObject.appliedMixedPurchaseMultipleDiscount
        viewModel.baofFinalizeObject.appliedMixedPurchaseMultipleDiscount = mTransactionObject.appliedMixedPurchaseMultipleDiscount
        viewModel.baofFinalizeObject.notes = mTransactionObject.notes
        viewModel.baofFinalizeObject.customerName = mTransactionObject.customerName

        appliedProductReward = intent.getParcelableExtra2("product_reward", ProductDeal::class.java)

        // Needs a decimal string; a missing or malformed extra throws when the BigDecimal is
        // built.
        totalMixedPurchaseMultipleDiscount = BigDecimal(intent.getStringExtra("applied_mixed_purchase_multiple_discount"))

        discounts = intent.getParcelableExtra2("discounts", Discounts::class.java)

        // Read as a serializable and may be null; Default, Template 1 and Template 5 pass it on as
        // is, while Template 7 needs a value.
        totalNewAccountDiscount = intent.getSerializableExtra("new_account_discount") as BigDecimal?
    }

    private fun setupResponsiveContainer() {
        val totalContainer = binding.totalContainer
        // The subtotal and total widths are read once, here, and compared inside the listener.
        val day2Width = binding.subtotal.width
        val totalWidth = binding.total.width
        totalContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val containerWidth = totalContainer.width
                    // Removed on its first call, so the check runs only once for each activity.
                    totalContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // If less than 32 pixels remain, for example a 300-wide container holding two
                    // 140-wide values leaves 20, the metric links get 8 pixels of side padding.
                    if ((containerWidth - day2Width - totalWidth) < 32) {
                        for (i in 0 until totalContainer.childCount) {
                            val childView = totalContainer.getChildAt(i)
                            // Only LinearLayout children other than the revenue metrics container
                            // change; children without totalMetricLink are skipped by the
                            // null-safe call.
                            if (childView is LinearLayout &&
                                childView != binding.revenueMetricsContainer
                            ) {
                                val totalLayout = childView.findViewById<TextView>(R.id.totalMetricLink)
                                totalLayout?.setPadding(8, 0, 8, 0)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Detaches each view from its current parent so it can be added to another container; views
     * whose parent is not a ViewGroup are left alone.
     */
    internal fun removeViewFromParent(vararg views: View) {
        for (view in views) {
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
    }

    /**
     * Places the label and the value side by side, with the row filling its parent in both width
     * and height.
     */
    internal fun createHorizontalContainer(label: View, value: View) =
        LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            addView(label)
            addView(value)
        }

    /**
     * Full width, with height wrapping its children and no margins.
     */
    internal fun createVerticalContainer() =
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            layoutParams = params
        }

    private fun setupDataContainer() {
        // Created here and made non-cancelable, so the user cannot dismiss it while
        // saveTransaction runs.
        loadingDialog = LoadingDialog.createInstance(this@Sfa2BsoFinalizeActivity, getString(R.string.saving_please_wait))
        loadingDialog.isCancelable = false
        val userFirstName = pref.getString("user_first_name", "error")
        val userLastName = pref.getString("user_last_name", "error")
        // Joins the first and last names from preferences; each name defaults to error when
        // missing.
        customerNameTxt = "%1s %2s".format(userFirstName, userLastName)

        // Switches the breakdown layout to its second page and hides the time-in row.
        binding.timeInLayout.visibility = View.GONE
        binding.additionalOrderBreakdownPage2.visibility = View.VISIBLE
        binding.orderBreakdownPage1.visibility = View.GONE
        binding.orderBreakdownPage2.visibility = View.VISIBLE

        val editablePoNumber: Editable =
            Editable.Factory.getInstance()
                .newEditable(poNumber)
        val editableRdd = Editable.Factory.getInstance()
            .newEditable(rdd)
        // The PO number and delivery date come from the intent and are shown read-only.
        binding.poText.isEnabled = false
        binding.rddText.isEnabled = false
        binding.poText.text = editablePoNumber
        binding.rddText.text = editableRdd

        // Needs mTransactionObject, so setupIntent must have run first.
        calculateTotalsFromDatabase()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Nested scrolling is turned off, and the size may change with each submitted list.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.setHasFixedSize(false)
    }

    private fun setupObservers() {
        // Each emission hides the progress bar; a non-empty list is shown and remembered as
        // savedRecyclerViewData.
        viewModel.sfa2BsoTransactionTempItems.observe(this) { items ->
            binding.progressBar.visibility = View.GONE
            binding.sfaData.visibility = View.VISIBLE
            val dataToSubmit = if (items.isNotEmpty()) {
                savedRecyclerViewData = items
                items
            } else {
                // An empty emission falls back to the remembered list, because onDestroy clears
                // the temp table and a recreated activity may read it back empty.
                savedRecyclerViewData ?: emptyList()
            }
            adapter.submitList(dataToSubmit)
        }
    }

    private fun setupClickListener() {
        binding.btnPrint.setOnClickListener(this)
        binding.btnQuickUpload.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
    }

    private fun saveTransaction() {
        // Guards against a second save for the same activity state.
        if (isTransactionSaved) { return }
        // A new id is made each time a save starts; it is kept in savedAutoGenerateId only after
        // success.
        autoGenerateId = viewModel.autoGeneratedSystemId()
        val dialog = DialogOfNotification()

        // Totals are copied in before saving; calculateTotalsFromDatabase, run earlier by
        // setupDataContainer, must already have set them.
        viewModel.baofFinalizeObject.grandTotalWithoutTax = grandTotalWoTax.toDouble()
        viewModel.baofFinalizeObject.grandTotalWithTax = grandTotalWithTax.toDouble()
        viewModel.baofFinalizeObject.poNumber = poNumber
        viewModel.baofFinalizeObject.requestDeliveryDate = rdd
        viewModel.baofFinalizeObject.visit = viewModel.visit

        loadingDialog.show(supportFragmentManager, LoadingDialog.TAG)

        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed before the save
        // returns.
        lifecycleScope.launch {
            val transactionSaved = viewModel.saveTransaction(
                this@Sfa2BsoFinalizeActivity,
                autoGenerateId,
                applicationContext
            )
            // Only a successful save sets the flag, logs the amount and calls
            // saveSeriesCurrentCount; a failure leaves the flag false, so a recreated activity
            // tries the save again.
            if (transactionSaved) {
                isTransactionSaved = true
                savedAutoGenerateId = autoGenerateId
                loadingDialog.dismiss()
                dialog.isCancelable = false
                dialog.setMessage(getString(R.string.transaction_saved_successfully))
                dialog.setPositiveButton(getString(R.string.dialog_ok)) { dialogInterface, _ -> dialogInterface.dismiss() }
                dialog.show(supportFragmentManager, "Dialog Notification")
                UserLogsUtils.logAction(
                    this@Sfa2BsoFinalizeActivity,
                    "Saved order - with amount of ${BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(viewModel.baofFinalizeObject.grandTotalWithTax)} in Booking Sales Order : (${viewModel.baofFinalizeObject.visit?.branchCode}) ${viewModel.baofFinalizeObject.visit?.branchName}",
                    if (viewModel.baofFinalizeObject.visit?.id != null) viewModel.baofFinalizeObject.visit?.id else null
                )
                viewModel.saveSeriesCurrentCount()
            } else {
                loadingDialog.dismiss()
                dialog.isCancelable = false
                dialog.setMessage(getString(R.string.failed_to_save_transaction))
                dialog.setPositiveButton(getString(R.string.dialog_ok)) { dialogInterface, _ -> dialogInterface.dismiss() }
                dialog.show(supportFragmentManager, "Dialog Notification")
            }
            // Runs after either outcome to fill the actual and target views.
            val actual = viewModel.getRunningActual()
            val target = viewModel.getTargetValue()
            // Example: a target of 10,000 with an actual of 8,000 leaves 2,000 and gives 80
            // percent; an actual of 12,000 shows 0 left through coerceAtLeast.
            val targetLeft = target - actual
            // A zero target gives 0 percent instead of dividing by zero.
            val percentage = if (target == 0.0) 0.0 else actual / target * 100

            binding.actual.text = "PHP %s".format(StringUtils.moneyFormatter(actual))
            binding.target.text = "PHP %s".format(StringUtils.moneyFormatter(targetLeft.coerceAtLeast(0.0)))

            // Rounded half up to a whole percent, so 79.5 counts as 80 and shows the up arrow;
            // anything lower shows the down arrow.
            val percentageFormatted = BigDecimal(percentage)
                .setScale(0, RoundingMode.HALF_UP)
                .toDouble()
                .toInt()
            if (percentageFormatted >= 80) {
                binding.arrowUp.visibility = View.VISIBLE
                binding.arrowDown.visibility = View.GONE
            } else {
                binding.arrowDown.visibility = View.VISIBLE
                binding.arrowUp.visibility = View.GONE
            }
        }
    }

    private fun startTimer() {
        // Measures from the start time kept in preferences, not from the moment this activity
        // opened.
        startTime = pref.getLong("time_start", 0)
        elapsedTime = System.currentTimeMillis() - startTime
        // Example: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, shown as 01:02:03; hours do
        // not wrap at 24.
        val seconds = (elapsedTime / 1000) % 60
        val minutes = (elapsedTime / (1000 * 60)) % 60
        val hours = elapsedTime / (1000 * 60 * 60)
        val time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        // Only onCreate and onResume call this, so the text updates only at those points.
        binding.totalElapsedTime.text = time
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Print uses the saved printer template with the Print preview type and no email.
            R.id.btn_print -> getPrintPreviewTemplate(printerTemplate, "Print", "")
            R.id.btn_quick_upload -> {
                // Briefly disables the button so that a quick second tap does not start another
                // upload.
                ClickDisablerUtils
                    .temporaryClickDisable(
                        v.findViewById(R.id.btn_quick_upload), 1.0f
                    )
                (uploadTransactions ?: Sfa2BsoUploadTransactions(this).also { uploadTransactions = it })
                    .doUploadIfConnected(autoGenerateId)
            }
            R.id.btn_done -> {
                // The temp table is cleared as soon as Done is pressed, before either choice in
                // the dialog is made.
                viewModel.clearTempTable()
                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.done_message_lbl))
                    .setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                        saveFilterPreferences()
                        val app = applicationContext as? MainActivity
                        app?.doLogoutFromVisit()
                        val mainActivityIntent = Intent(this, MainActivity::class.java)
                            .apply {
                                // Clearing the task removes this activity and everything else from
                                // the back stack, leaving a fresh MainActivity.
                                flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                putExtra("force_log_out_from_visit", true)
                            }
                        startActivity(mainActivityIntent)
                        finish()
                    }
                    .setNegativeButton(getString(R.string.dialog_no)) { dialog, _ ->
                        dialog.dismiss()
                        // No keeps the filters and restarts MainActivity without the logout extra.
                        saveFilterPreferences()
                        val mainActivityIntent = Intent(this, MainActivity::class.java)
                            .apply {
                                flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        startActivity(mainActivityIntent)
                        finish()
                    }
                builder.create().show()
            }
        }
    }

    /**
     * Stores the filter and search values received from the intent under the bso_ keys.
     */
    private fun saveFilterPreferences() {
        val editor = pref.edit()
        editor.putString("bso_information_filter", informationFilter)
        editor.putString("bso_search_by", searchBy)
        editor.apply()
    }

    private fun getPrintPreviewTemplate(template: String, previewType: String, emailAdd: String?) {
        // Null and empty both become an empty string.
        val email = if (!emailAdd.isNullOrEmpty()) emailAdd else ""

        // Template names match the stored printer_template_settings value; any other value shows
        // nothing.
        when (template) {
            "Default" -> {
                val printPreviewDialogV2 =
                    BookingDialogOfPrintPreviewV2.newInstanceV2(
                        this@Sfa2BsoFinalizeActivity,
                        previewType,
                        email,
                        viewModel.baofFinalizeObject.customerName,
                        "",
                        rdd,
                        poNumber,
                        "",
                        -1,
                        mVisit,
                        discounts,
                        "",
                        appliedProductReward,
                        viewModel.baofFinalizeObject.appliedProductDiscounts,
                        warehouseCode,
                        viewModel.baofFinalizeObject.appliedDeals,
                        viewModel.baofFinalizeObject.appliedDealsMixed,
                        viewModel.baofFinalizeObject.notes,
                        viewModel.baofFinalizeObject.appliedMixedDiscount,
                        totalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount,
                        "bookingSalesOrder"
                        )

                printPreviewDialogV2.show(
                    supportFragmentManager,
                    BookingDialogOfPrintPreviewV3.TAG
                )
            }
            "Template 1" -> {
                // Template 1 and Template 5 receive autoGenerateId, while Default and Template 7
                // do not.
                val printPreviewDialog =
                    BookingDialogOfPrintPreviewV3.newInstance(
                        this@Sfa2BsoFinalizeActivity,
                        previewType,
                        email,
                        viewModel.baofFinalizeObject.customerName,
                        "",
                        rdd,
                        poNumber,
                        "",
                        -1,
                        mVisit,
                        discounts,
                        "",
                        autoGenerateId,
                        viewModel.baofFinalizeObject.appliedProductDiscounts,
                        viewModel.baofFinalizeObject.appliedMixedDiscount,
                        totalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount,
                    )
                printPreviewDialog.show(
                    supportFragmentManager,
                    BookingDialogOfPrintPreviewV3.TAG
                )
            }
            "Template 5" -> {
                val printPreviewDialog =
                    BookingDialogOfPrintPreviewV5.newInstance(
                        this@Sfa2BsoFinalizeActivity,
                        previewType,
                        email,
                        viewModel.baofFinalizeObject.customerName,
                        "",
                        poNumber,
                        mVisit,
                        discounts,
                        autoGenerateId,
                        viewModel.baofFinalizeObject.appliedProductDiscounts,
                        viewModel.baofFinalizeObject.appliedMixedDiscount,
                        totalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount
                        )

                printPreviewDialog.show(
                    supportFragmentManager,
                    BookingDialogOfPrintPreviewV5.TAG
                )
            }
            "Template 6" -> {
                // Template 6 only records the preview type and opens the copy selection dialog;
                // the choice comes back through selectedCopy.
                previewTypeTemp6 = previewType
                val dialog = SelectCopyDialog(this)
                dialog.setListener(this)
                dialog.show()
            }
            "Template 7" -> {
                // Template 7 needs mVisit and both discount totals to be non-null; any null throws
                // before the dialog is built.
                val printPreviewDialog =
                    BookingDialogOfPrintPreviewV7.newInstance(
                        this@Sfa2BsoFinalizeActivity,
                        previewType,
                        email,
                        viewModel.baofFinalizeObject.customerName,
                        "",
                        rdd,
                        poNumber,
                        "",
                        -1,
                        mVisit!!,
                        discounts,
                        "",
                        appliedProductReward,
                        viewModel.baofFinalizeObject.appliedProductDiscounts,
                        warehouseCode,
                        viewModel.baofFinalizeObject.appliedDeals,
                        viewModel.baofFinalizeObject.appliedDealsMixed,
                        viewModel.baofFinalizeObject.notes,
                        viewModel.baofFinalizeObject.appliedMixedDiscount,
                        totalNewAccountDiscount!!,
                        totalMixedPurchaseMultipleDiscount!!
                    )

                printPreviewDialog.show(
                    supportFragmentManager,
                    BookingDialogOfPrintPreviewV7.TAG
                )
            }
        }
    }

    override fun selectedCopy(value: String) {
    }

    /**
     * Back presses are ignored, so the screen is left only through the Done dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}

    override fun onResume() {
        super.onResume()
        // Refreshes the elapsed time each time the screen returns.
        startTimer()
    }

    /**
     * Totals are written as strings and rebuilt with BigDecimal in onCreate; the item list is
     * copied into an ArrayList, which putParcelableArrayList requires.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTransactionSaved", isTransactionSaved)
        outState.putString("savedAutoGenerateId", savedAutoGenerateId)
        outState.putString("savedGrandTotalWithTax", grandTotalWithTax.toString())
        outState.putString("savedGrandTotalWoTax", grandTotalWoTax.toString())
        outState.putString("savedValueAddedTax", valueAddedTax.toString())
        outState.putInt("savedPreOhdCount", preOhdCount)
        outState.putInt("savedLinesSoldCount", linesSoldCount)
        outState.putInt("savedPostOhdCount", postOhdCount)
        savedRecyclerViewData?.let { data -> outState.putParcelableArrayList("savedRecyclerViewData", ArrayList(data)) }
    }

    override fun onPause() {
        super.onPause()
        // Writes the timer start back along with the latest elapsed time and a running flag, each
        // through its own apply.
        pref.edit().putLong("time_start", startTime).apply()
        pref.edit().putLong("timer_elapsed", elapsedTime).apply()
        pref.edit().putBoolean("is_timer_running", true).apply()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the upload helper's receiver only when a quick upload created it.
        uploadTransactions?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it.mBroadcastReceiver) }
        // Runs on every destroy, recreation included.
        viewModel.clearTempTable()
    }

}
