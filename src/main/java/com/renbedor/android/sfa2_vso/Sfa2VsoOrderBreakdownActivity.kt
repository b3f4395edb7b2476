/*
 * Shows the van sales order breakdown for one visit and hands the finished order on to
 * Sfa2VsoFinalizeActivity. onCreate reads the visit, product map, qualified deals and PO number
 * from the launching intent. It then checks discounts and deals, and computes VAT, subtotal,
 * discount and total from each product's units of measure. A finalize click runs a series of
 * checks, then may open the single-deal and mixed-deal chooser dialogs. Their callbacks end in
 * finalizeVaof, which builds a VanAccountTransaction and passes it, the products and any signature
 * to the next screen. A main-thread handler ticks a time-in-store clock from a start time kept in
 * shared preferences.
 */
package com.renbedor.android.sfa2_vso

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof.MixedDiscountSingleton
import com.renbedor.android.databinding.ActivitySfa2OrderBreakdownBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.AppliedDealsChooserDialog
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.AppliedDealsMixedChooserDialog
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.deals_mixed.DealsMixedViewModel
import com.renbedor.android.discounts.DiscountBreakdownDialog
import com.renbedor.android.discounts.DiscountController
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_vso.adapter.Sfa2VsoOrderBreakdownItemAdapter
import com.renbedor.android.sfa2_vso.repository.Sfa2VsoRepository
import com.renbedor.android.sfa2_vso.view_model.Sfa2VsoViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.BaseViewModelFactory
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.FinalizingSettingsUtil
import com.renbedor.android.util.StringUtils
import com.renbedor.android.vaof.VanAccountTransaction
import com.renbedor.android.vaof.VaofProduct
import com.google.android.material.snackbar.Snackbar
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.util.Locale

/**
 * Serves as listener for both deal chooser dialogs, for the deals checker and for the back,
 * finalize and deal preview buttons, which onClick tells apart by view id.
 */
class Sfa2VsoOrderBreakdownActivity :
    BaseActivity(),
    AppliedDealsChooserDialog.AppliedDealsDialogCallback,
    AppliedDealsMixedChooserDialog.AppliedDealsMixedDialogCallBack,
    DealsChecker.DealsCheckerListener,
    View.OnClickListener {

    private lateinit var repository: Sfa2VsoRepository
    private lateinit var db : SQLiteDatabase

    lateinit var binding: ActivitySfa2OrderBreakdownBinding

    private lateinit var viewModel: Sfa2VsoViewModel
    /**
     * Created with the activity instance itself, when the object is constructed and before
     * onCreate runs.
     */
    private var adapter = Sfa2VsoOrderBreakdownItemAdapter(this)

    /**
     * Runs the timer ticks and the delayed re-enable of the finalize button; onPause clears every
     * pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read from the "time_start" preference on each startTimer call and written back in onPause.
     */
    private var startTime: Long = 0
    private var elapsedTime: Long = 0

    /**
     * Keyed by the keys of the incoming "combined_data" bundle. It feeds the totals and the deal
     * and discount checks, becomes the transaction's items and is rebundled under the same keys
     * for the next activity.
     */
    private val combinedMap = hashMapOf<String, VaofProduct>()
    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    lateinit var dealsMixedChecker: DealsMixedChecker
    private lateinit var dealsViewModel: DealsMixedViewModel

    var mVisit: Visit? = null
    /**
     * Counts every product whose withInventory is 1, not distinct item codes. It is only ever
     * incremented, by setupDataContainer. It lets a zero-total order be finalized after
     * confirmation.
     */
    private var preOhdTotal: Int = 0

    private lateinit var pref : SharedPreferences
    private lateinit var dialog : DialogOfNotification

    /**
     * Guards the finalize button against repeated clicks; set in onClick and cleared by the
     * delayed runnable or by onResume.
     */
    private var isFinalizing = false
    private lateinit var fieldsSettings : FinalizingSettingsUtil.Vaof

    var poNumber = ""
    var notes = ""
    /**
     * The totals below are set in setupDataContainer. totalValue decides the first two finalize
     * branches, and valueAddedTax is copied into the transaction.
     */
    var grandTotalWithTax: BigDecimal = BigDecimal.ZERO
    var valueAddedTax: BigDecimal = BigDecimal.ZERO
    var totalValue: BigDecimal = BigDecimal.ZERO

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySfa2OrderBreakdownBinding.inflate(layoutInflater)

        // The same preferences file is opened again in finalizeVaof to read warehouse, user and
        // company values.
        pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        db = RenbedorDatabase.getInstance(this).writableDatabase
        repository = Sfa2VsoRepository(this)
        // The lambda runs only when the provider has no existing Sfa2VsoViewModel for this
        // activity. A view model kept across a configuration change therefore keeps its original
        // repository, db and pref.
        val factory = BaseViewModelFactory(Sfa2VsoViewModel::class.java) {
            Sfa2VsoViewModel(repository, db, pref)
        }
        dialog = DialogOfNotification()
        viewModel = ViewModelProvider(this, factory)[Sfa2VsoViewModel::class.java]

        // May be null. Discount checking, deal checking and finalizeVaof all do nothing without a
        // visit.
        viewModel.visit = intent.getParcelableExtra2("visit_object", Visit::class.java)
        // Missing extras fall back to "None" and "Code". Both values are passed back out unchanged
        // in finalizeVaof.
        viewModel.informationFilter = intent.getStringExtra("information_filter") ?: "None"
        viewModel.searchFilter = intent.getStringExtra("search_filter") ?: "Code"
        viewModel.initPricingSchemeId()
        viewModel.loadTempProducts()

        // Order matters. setupIntent fills combinedMap and poNumber, setupFinalizeSettings fills
        // fieldsSettings and setupDealsDiscount creates the controllers, all before
        // setupDataContainer reads them.
        setupIntent()
        setupFinalizeSettings()
        setupDealsDiscount()
        setupDataContainer()
        setupRecyclerView()
        setupObservers()
        startTimer()
        salesInvoiceAutomation()

        // Posted so the totals container already has its laid-out width when the responsive check
        // runs.
        binding.total.post {
            setupResponsiveContainer()
        }

        // The content view is attached only after every binding field, listener and visibility has
        // been set above.
        setContentView(binding.root)

        setupToolbar(applicationContext.resources.getString(R.string.van_sales_order_title), "${viewModel.visit?.accountCode} (${viewModel.visit?.branchName})", true)
        // The PO number is shown read-only, since it comes from the intent and is passed on
        // unchanged.
        binding.poText.isEnabled = false
        binding.setLifecycleOwner(this)
    }

    private fun setupIntent(){
        val qualifiedDealsMixed = intent.getParcelableArrayListExtra2("qualified_deals_mixed", AppliedDealsMixed::class.java)
        val qualifiedDeals = intent.getParcelableArrayListExtra2("qualified_deals", AppliedDeal::class.java)
        
        // A missing extra leaves the view model's current list in place rather than clearing it.
        if (qualifiedDealsMixed != null) {
            viewModel.qualifiedDealsMixed = qualifiedDealsMixed
        }
        if (qualifiedDeals != null) {
            viewModel.qualifiedDeals = qualifiedDeals
        }

        // Each bundle key becomes a map key. Entries for which getParcelable2 yields null are
        // skipped.
        intent.getBundleExtra("combined_data")?.let { bundle ->
            bundle.keySet().forEach { key ->
                bundle.getParcelable2(key, VaofProduct::class.java)?.let { product ->
                    combinedMap[key] = product
                }
            }
        }
        // The PO number extra is required; if it is absent, !! throws a NullPointerException while
        // the activity is being created.
        poNumber = intent.getStringExtra("vso_po_number")!!
    }

    private fun setupDataContainer(){
        // Set PO Number
        binding.poText.setText(Editable.Factory.getInstance().newEditable(poNumber))

        // Set Signature Size
        binding.signatureWidget.setSignatureSize(200)

        // Run before the totals so the discount value read below comes after updateDiscounts.
        // checkDeals also sets the deal lists used further down.
        checkDiscounts()
        checkDeals()

        // Counts products that either carry inventory or have at least one sold unit of measure;
        // shown as post OHD.
        var totalItemHasQuantity = 0
        var totalAmount = BigDecimal.ZERO
        var totalAmountWithoutTax = BigDecimal.ZERO
        var totalReturnFromTradeWithTax = BigDecimal.ZERO
        // Sets keep item codes distinct, so two map entries with the same itemCode count once in
        // pre OHD and lines sold.
        val withInventoryItemsSet = mutableSetOf<String>()
        val soldProductsSet = mutableSetOf<String>()

        for (product in combinedMap.values) {

            var itemWithInventory = 0

            // Track items with inventory
            if (product.withInventory == 1) {
                withInventoryItemsSet.add(product.itemCode)
                preOhdTotal++
                itemWithInventory = 1
            }

            var itemHasQuantity = 0

            for (uom in product.uoms) {

                // Lines Sold
                if (uom.quantity > 0) {
                    // A unit counts as sold by its quantity, while the amounts below use
                    // numberOfOrder.
                    itemHasQuantity++
                    soldProductsSet.add(product.itemCode)
                }

                // Inventory UOM (if available)
                if (product.withInventoryCount > 0 &&
                    product.withInventoryUom == uom.unitOfMeasure
                ) {
                    itemWithInventory = 1
                }

                // Negative orders count as zero
                if (uom.numberOfOrder.toDouble() < 0) {
                    // The clamp changes the product object itself, so the zero also travels in
                    // combinedMap to the next activity.
                    uom.numberOfOrder = BigDecimal(0)
                }

                // Example: numberOfOrder 2, price with tax 112, without tax 100, returnFromTrade 1
                // give 224, 200 and 112 for the three sums.
                totalAmount += uom.numberOfOrder * uom.listPriceWithTax
                totalAmountWithoutTax += uom.numberOfOrder * uom.listPriceWithoutTax
                totalReturnFromTradeWithTax += uom.returnFromTrade * uom.listPriceWithTax
            }

            if (itemWithInventory > 0 || itemHasQuantity > 0) {
                totalItemHasQuantity++
            }
        }

        // Order totals
        grandTotalWithTax = totalAmount - totalReturnFromTradeWithTax
        // Empty string argument as used throughout this activity; the value is recomputed in
        // finalizeVaof.
        val discountValue = discountController.getTotalDiscountValue("")
        // Returns are taken off at their taxed price. With the example figures this gives subtotal
        // 200 - 112 = 88 and grand total 224 - 112 = 112.
        val subtotal = totalAmountWithoutTax - totalReturnFromTradeWithTax

        // The returns cancel out, so VAT is the taxed minus the untaxed order amount. With the
        // example it is 112 - 88 = 24, and a discount of 10 gives totalValue 102.
        valueAddedTax = grandTotalWithTax - subtotal
        totalValue = grandTotalWithTax - discountValue

        // UI
        binding.vat.text = "PHP ${StringUtils.moneyFormatter(valueAddedTax.toDouble())}"
        binding.subtotal.text = "PHP ${StringUtils.moneyFormatter(subtotal.toDouble())}"
        binding.discount.text = "PHP ${StringUtils.moneyFormatter(discountValue.toDouble())}"
        // Shows the same figure as totalValue.
        binding.total.text = "PHP ${StringUtils.moneyFormatter((grandTotalWithTax - discountValue).toDouble())}"

        // Pre OHD counts distinct item codes with inventory, lines sold counts distinct item codes
        // with a sold unit, and post OHD is the product count from the loop.
        binding.preOhd.text = "${withInventoryItemsSet.size}"
        binding.linesSold.text = "${soldProductsSet.size}"
        binding.postOhd.text = "$totalItemHasQuantity"

        binding.btnDiscount.setOnClickListener {
            // The dialog reads the controller's state at the moment it is opened.
            DiscountBreakdownDialog.makeInstance(discountController).show(supportFragmentManager, "Discounts breakdown")
        }

        // Deals
        if (viewModel.qualifiedDeals.isNotEmpty()){
            // Preview buttons appear only when the lists are non-empty at this point in onCreate.
            // onClick handles them by id.
            binding.dealsContainer.btnDealsQualifiedMessage.visibility  = View.VISIBLE
            binding.dealsContainer.btnDealsQualifiedMessage.setOnClickListener(this)
            binding.dealsContainer.textDealsQualifiedMessage.text = getString(R.string.deals_qualified_message, viewModel.qualifiedDeals.size)
        }

        if (viewModel.qualifiedDealsMixed.isNotEmpty()){
            binding.dealsContainer.btnDealsMixedQualifiedMessage.visibility  = View.VISIBLE
            binding.dealsContainer.btnDealsMixedQualifiedMessage.setOnClickListener(this)
            binding.dealsContainer.textDealsMixedQualifiedMessage.text = getString(R.string.deals_mixed_qualified_message, viewModel.qualifiedDealsMixed.size)
        }

        binding.btnBack.setOnClickListener(this)
        binding.btnFinalize.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupObservers() {
        // First delivery of temp items swaps the progress bar for the data area; every delivery
        // replaces the list.
        viewModel.sfa2VaofTransactionTempItems.observe(this) {
            binding.progressBar.visibility = View.GONE
            binding.sfaData.visibility = View.VISIBLE
            adapter.submitList(it)
        }

        // Fills the view model's own combinedItems map by item code. The activity's combinedMap is
        // kept separately.
        viewModel.sfa2VaofWithData.observe(this) {
            it.forEach { itemInInventory ->
                viewModel.combinedItems[itemInInventory.itemCode] = itemInInventory
            }
        }
    }

    /*
    * AUTOMATED SALES INVOICE NUMBER
    * [0] - Manually
    * [1] - Chronological
    * [2] - Predefined Series Number
    * */
    private fun salesInvoiceAutomation(){
        // Values other than 0, 1 and 2 leave the field as it is.
        val invoiceNumberGenerator = pref.getInt("sales_invoice_automation_v2",0)
        when(invoiceNumberGenerator){
            0 -> { /*MANUALLY*/ }
            1 -> {
                // Joins warehouse name, the date with dashes removed and a chronological count,
                // for example "W1-<digits>-5", then locks the field.
                binding.salesInvoice.setText("${pref.getString("warehouse_name","")}-${DateTimeUtils.getDate().replace("-","")}-${repository.vanAccountTransactionChronologicalCount()}")
                binding.salesInvoice.isEnabled = false
            }
            2 -> {
                // Locked only when series numbering is enabled; otherwise the field stays editable
                // as in manual mode.
                if (viewModel.checkSaleInvoiceSeriesEnable()){
                    binding.salesInvoice.setText(viewModel.checkVanAccountTransactionCount())
                    binding.salesInvoice.isEnabled = false
                }
            }
        }
    }

    private fun setupFinalizeSettings(){
        // The required flags from these settings are checked in the finalize branch of onClick.
        fieldsSettings = FinalizingSettingsUtil.getVaofSettings(this)
        binding.salesInvoice.visibility = if (fieldsSettings.salesInvoiceNumber.isVisible){ View.VISIBLE }else{ View.GONE }
        // The label always follows the visibility of the invoice field.
        binding.salesInvoiceLbl.visibility = binding.salesInvoice.visibility
        binding.signatureWidget.visibility = if (fieldsSettings.signature.isVisible){ View.VISIBLE }else{ View.GONE }
    }

    private fun setupResponsiveContainer() {
        val container = binding.totalContainer

        // Removed on the first call, so the rearrangement runs at most once per setup.
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val children = (0 until container.childCount).map { container.getChildAt(it) }
                // Everything fits on one line when the children's natural widths (measured without
                // a limit, as the row squeezes the last ones to nothing) sum to no more than the
                // container width. The layout is then left as is.
                val unlimited = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                if (children.sumOf { it.measure(unlimited, unlimited); it.measuredWidth } <= container.width) return

                // Not enough room on one line: stack each label/value pair
                removeViewFromParent(*children.toTypedArray())
                val column = createVerticalContainer()
                // Pairs are label and value in child order; with five children, rows hold (0,1)
                // and (2,3), and child 4 is added alone.
                children.chunked(2).forEach { pair ->
                    column.addView(if (pair.size == 2) createHorizontalContainer(pair[0], pair[1]) else pair[0])
                }
                // After this the column is the container's only child.
                container.addView(column)
            }
        })
    }

    /**
     * Views without a ViewGroup parent are left untouched.
     */
    fun removeViewFromParent(vararg views: View) {
        for (view in views) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    /**
     * Adds label then value, keeping the pairs in their original order.
     */
    fun createHorizontalContainer(label: View, value: View): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            addView(label)
            addView(value)
        }
    }

    fun createVerticalContainer(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
        }
    }

    /**
     * Per-product discounts are computed once here. dealsController reports results through
     * onDealsChecked because this activity is registered as its listener.
     */
    private fun setupDealsDiscount() {
        discountController = DiscountController(this, viewModel.visit)
        discountController.calculatePerProductDiscount()
        dealsController = DealsChecker(this, viewModel.visit)
        dealsController.setDealsCheckerListener(this)

        // Scoped to this activity, so checkDeals and onDealsMixedChecked share the same instance
        // and LiveData.
        dealsViewModel = ViewModelProviders.of(this)[DealsMixedViewModel::class.java]
        dealsMixedChecker = DealsMixedChecker()
    }

    /**
     * Uses the same order items as the deal checks, built from combinedMap, and the type string
     * that getTransactionType returns.
     */
    fun checkDiscounts(){
        viewModel.visit?.let {
            discountController.updateDiscounts(this, viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap).toMutableList(), "van_account_item")
        }
    }

    /**
     * Opens the mixed chooser with false, where the preview buttons pass true, and registers this
     * activity so onDealsMixedApplied finalizes. It does nothing when no mixed deals are applied.
     */
    private fun showAppliedDealsMixedPickedDialog(){
        if (viewModel.appliedDealsMixed.isNotEmpty()) {

            val appliedDealsMixed = viewModel.appliedDealsMixed
            val orderItems = viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap)

            val dialog = AppliedDealsMixedChooserDialog.newInstance(
                false,
                appliedDealsMixed,
                orderItems,
                dealsMixedChecker,
                transactionType,
                viewModel.visit!!
            )!!
            dialog.setDealsMixedAppliedCallback(this)
            dialog.show(supportFragmentManager, "Deals Mixed chooser")
        }
    }

    /**
     * Posts a tick right away and then again every 1000 ms. Elapsed time is measured from the
     * stored start, so it survives pauses.
     */
    private fun startTimer() {
        startTime = pref.getLong("time_start", 0L)
        handler.post(object : Runnable {
            override fun run() {
                elapsedTime = System.currentTimeMillis() - startTime
                updateTimerUI(elapsedTime)
                handler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * Example: 3,725,000 ms is 3725 s, giving seconds 5, minutes 2 and hours 1, shown as
     * "01:02:05". Hours do not wrap, so 25 hours shows as 25.
     */
    private fun updateTimerUI(elapsedTime: Long) {
        val seconds = (elapsedTime / 1000) % 60
        val minutes = (elapsedTime / (1000 * 60)) % 60
        val hours = (elapsedTime / (1000 * 60 * 60))

        binding.timeInStore.text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    override fun onPause() {
        super.onPause()
        // Stores start, elapsed and a running flag. Removing all callbacks then stops the ticks
        // and any pending finalize re-enable.
        pref.edit().putLong("time_start", startTime).apply()
        pref.edit().putLong("timer_elapsed", elapsedTime).apply()
        pref.edit().putBoolean("is_timer_running", true).apply()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the finalize button here, because onPause may have dropped the delayed
        // runnable that would have done so.
        isFinalizing = false
        binding.btnFinalize.isEnabled = true
        binding.btnFinalize.alpha = 1F
        startTimer()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> {
                finish()
            }

            R.id.btn_finalize -> {
                /** Ignore repeated clicks on the button for two seconds */
                if (isFinalizing) return

                isFinalizing = true
                binding.btnFinalize.isEnabled = false
                binding.btnFinalize.alpha = 0.6F

                // Re-enables the button after 2000 ms whatever branch runs, even if a dialog is
                // still open.
                handler.postDelayed({
                    isFinalizing = false
                    binding.btnFinalize.isEnabled = true
                    binding.btnFinalize.alpha = 1F
                }, 2000)

                /** DEFAULT CHECKING**/
                when {
                    // Branches are tried in order and only the first match runs. A negative total
                    // is refused before any other check.
                    totalValue < BigDecimal.ZERO -> {
                        Snackbar.make(v, getString(R.string.no_negative_message_lbl), Snackbar.LENGTH_LONG).show()
                    }

                    // Since negatives are caught above, this means a total of exactly zero with
                    // inventory items. It confirms and then goes straight to finalizeVaof,
                    // skipping the invoice, signature and deal steps.
                    totalValue <= BigDecimal.ZERO && preOhdTotal > 0 -> {
                        with(AlertDialog.Builder(this)) {
                            setMessage(getString(R.string.finalize_message_lbl))
                            setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                                finalizeVaof()
                            }
                            setNegativeButton(getString(R.string.dialog_cancel), null)
                            create().show()
                        }
                    }

                    /** Check SALES INVOICE NUMBER if required**/
                    fieldsSettings.salesInvoiceNumber.isRequired && binding.salesInvoice.text.toString().isEmpty() -> {
                        with(dialog) {
                            message = this@Sfa2VsoOrderBreakdownActivity.getString(R.string.require_sales_invoice_message)
                            setNegativeButton(this@Sfa2VsoOrderBreakdownActivity.getString(R.string.dialog_close),null)
                            show(supportFragmentManager,"Dialog Notification")
                        }
                    }

                    /** Check SIGNATURE if required**/
                    fieldsSettings.signature.isRequired && binding.signatureWidget.getSignatureBitmap() == null -> {
                        with(dialog){
                            message = this@Sfa2VsoOrderBreakdownActivity.getString(R.string.require_signature_message)
                            setNegativeButton(this@Sfa2VsoOrderBreakdownActivity.getString(R.string.dialog_close),null)
                            show(supportFragmentManager,"Dialog Notification")
                        }
                    }

                    // With temp data, confirmation leads into the deal chooser chain, which ends
                    // in finalizeVaof.
                    viewModel.hasTempData() -> {
                        with(AlertDialog.Builder(this)) {
                            setMessage(getString(R.string.finalize_message_lbl))
                            setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                                showAppliedDealsPickerDialog()
                            }
                            setNegativeButton(getString(R.string.dialog_cancel), null)
                            create().show()
                        }
                    }

                    else -> {
                        with(AlertDialog.Builder(v.context)) {
                            setMessage(getString(R.string.no_orders_lbl))
                            setNegativeButton(getString(R.string.dialog_ok),null)
                            create().show()
                        }
                    }
                }

            }

            // Preview mode with true and no callback, so choosing in this dialog does not
            // finalize.
            R.id.btn_deals_qualified_message -> {
                val qualifiedDeals = viewModel.qualifiedDeals
                AppliedDealsChooserDialog
                    .newInstance(
                        true,
                        qualifiedDeals,
                        viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap),
                        dealsController
                    )
                    .show(supportFragmentManager, "Deals preview")
            }

            R.id.btn_deals_mixed_qualified_message -> {
                val qualifiedDealsMixed = viewModel.qualifiedDealsMixed
                // newInstance may return null, in which case nothing is shown.
                AppliedDealsMixedChooserDialog
                    .newInstance(
                        true,
                        qualifiedDealsMixed,
                        viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap),
                        dealsMixedChecker,
                        transactionType,
                        viewModel.visit!!
                    )?.show(supportFragmentManager, "Deals mixed preview")
            }
        }
    }

    private fun checkDeals() {
        viewModel.visit?.let { visit ->
            if (!viewModel.hasOrder(hashMap = combinedMap)) {
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            } else {
                // Single-deal results come back through onDealsChecked. The mixed-deal observer is
                // registered before the view model is asked to check.
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap))
                onDealsMixedChecked()
                dealsViewModel.checkForDealsMixedQualified(
                    visit,
                    viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap).toMutableList(),
                    transactionType
                )
            }
        }
    }

    private fun onDealsMixedChecked() {
        dealsViewModel.appliedDealsMixed.observe(this) {
            val appliedDealsMixed = it
            // Announces only growth. Example: 1 qualified before and 3 now shows the additional
            // message with 2; from 0 it shows the qualified message.
            if (appliedDealsMixed.size > viewModel.qualifiedDealsMixed.size)  {
                val message = if (viewModel.qualifiedDealsMixed.size == 0)
                    getString(R.string.deals_mixed_qualified_message, appliedDealsMixed.size - viewModel.qualifiedDealsMixed.size)
                else
                    getString(R.string.deals_mixed_additional_qualified_message,appliedDealsMixed.size - viewModel.qualifiedDealsMixed.size)

                // A failure to show the Snackbar is printed and the list is still updated below.
                try {
                    Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Replaced on every emission, whether the count grew, shrank or stayed the same.
            viewModel.qualifiedDealsMixed = appliedDealsMixed
        }
    }

    /**
     * The chain is: single-deal chooser if qualified single deals exist, else the mixed chooser if
     * applied mixed deals exist, else finalize at once.
     */
    private fun showAppliedDealsPickerDialog() {
        if (viewModel.qualifiedDeals.isNotEmpty()) {
            val qualifiedDeals : List<AppliedDeal> = viewModel.qualifiedDeals
            val orderItems = viewModel.getOrderItemsForDealsChecking(hashMap = combinedMap)
            val dialog = AppliedDealsChooserDialog.newInstance(false, qualifiedDeals, orderItems, dealsController)
            dialog.setDealsAppliedCallback(this)
            dialog.show(supportFragmentManager, "Deals chooser")
        } else {
            if (viewModel.appliedDealsMixed.isNotEmpty()) {
                showAppliedDealsMixedPickedDialog()
            } else {
                finalizeVaof()
            }
        }
    }

    private fun finalizeVaof() {
        viewModel.visit?.let { visit ->
            val pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            // Preference values fall back to "" and -1 when missing. The discount total is read
            // again from the controller.
            val vaofTransaction = VanAccountTransaction().apply {
                warehouseCode = pref.getString("warehouse_code", "")
                userId = pref.getInt("user_id", -1)
                accountCode = visit.accountCode
                accountName = visit.accountName
                branchCode = visit.branchCode
                branchName = visit.branchName
                poNumber = this@Sfa2VsoOrderBreakdownActivity.poNumber
                siNumber = binding.salesInvoice.text.toString()
                companyId = pref.getString("company_id", "")
                discountValue = discountController.getTotalDiscountValue("")
                collected = false
                fullyPaid = false
                visitId = visit.id
                hasReturnFromTrade = false
                summaryStatus = ""
                isChecked = false
                // The same map instance as combinedMap, including any numberOfOrder values clamped
                // to zero.
                transactionItems = combinedMap
                valueAddedTax = this@Sfa2VsoOrderBreakdownActivity.valueAddedTax
                isEditing = false

                appliedDeals = viewModel.appliedDeals
                appliedDealsMixed = viewModel.appliedDealsMixed

                appliedFtpDiscounts = discountController.appliedFtpDiscounts
                appliedProductDiscounts = discountController.appliedProductDiscounts
                appliedPerProductDiscounts = discountController.appliedPerProductDiscounts
                appliedBrandDiscounts = discountController.appliedBrandDiscounts
                appliedProductFamilyDiscounts = discountController.appliedProductFamilyDiscounts
                appliedProductFamilyAccountDiscounts = discountController.appliedProductFamilyAccountDiscounts
                appliedPrincipalDiscounts = discountController.appliedPrincipalDiscounts
                appliedBranchDiscounts = discountController.appliedBranchDiscounts
                appliedAccountDiscounts = discountController.appliedAccountDiscounts
                appliedAccountClassificationDiscounts = discountController.appliedAccountClassificationDiscounts
                appliedSalesmanDiscount = discountController.appliedSalesmanDiscount
                appliedMixedDiscounts = discountController.appliedMixedDiscount
                // Also stores the mixed discounts in MixedDiscountSingleton as a side effect of
                // building the transaction.
                MixedDiscountSingleton.getInstance().setDiscounts(discountController.appliedMixedDiscount)
                newAccountDiscounts = discountController.appliedNewAccountDiscounts
                mixedPurchaseMultipleDiscounts = discountController.appliedMixedPurchaseMultipleDiscount
            }

            val nextActivityBundle = Bundle().apply {
                putParcelable("transaction_object", vaofTransaction)
                putParcelable("visit_object",visit)
            }
            val intent = Intent(this, Sfa2VsoFinalizeActivity::class.java)
            val bundle = Bundle()
            // Rebundled under the same keys setupIntent read, so the next screen can rebuild the
            // map the same way.
            combinedMap.forEach { (key, value) ->
                bundle.putParcelable(key, value)
            }

            // Retrieve signature from Widget and pass through next activity
            val signatureData = binding.signatureWidget.getSignatureBitmap()
            // The signature is sent as PNG bytes only when the widget returns a bitmap; the
            // quality value has no effect on lossless PNG.
            if (signatureData != null) {
                val stream = ByteArrayOutputStream()
                signatureData.compress(Bitmap.CompressFormat.PNG, 100, stream)
                intent.putExtra("vso_signature", stream.toByteArray())
            }

            //Extra
            intent.putExtra("combined_data", bundle)
            intent.putExtra("vaof_data", nextActivityBundle)
            intent.putExtra("vso_po_number", poNumber)
            intent.putExtra("information_filter", viewModel.informationFilter)
            intent.putExtra("search_filter", viewModel.searchFilter)

            // Animation
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.fragment_slide_enter, R.anim.fragment_slide_exit).toBundle())
            // Finishes this screen so going back from the finalize screen does not return here.
            finish()
        }
    }

    /**
     * Stores the chosen deals, then continues the chain to the mixed chooser or to finalizing.
     */
    override fun onDealsApplied(appliedDeals: MutableList<AppliedDeal>) {
        viewModel.appliedDeals = appliedDeals
        if (viewModel.appliedDealsMixed.isNotEmpty()) {
            showAppliedDealsMixedPickedDialog()
        } else {
            finalizeVaof()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Back press uses the same slide animations as the move to the finalize screen; the back
        // button's plain finish() does not.
        overridePendingTransition(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit)
    }

    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        // Example: 0 qualified before and 2 now gives the qualified message with 2; 2 before and 3
        // now gives the additional message with 1. No growth means no message, but the list is
        // still replaced.
        if (appliedDeals!!.size > viewModel.qualifiedDeals.size)  {
            val message = if (viewModel.qualifiedDeals.size == 0)
                getString(R.string.deals_qualified_message, appliedDeals.size - viewModel.qualifiedDeals.size)
            else
                getString(R.string.deals_additional_qualified_message,appliedDeals.size - viewModel.qualifiedDeals.size)

            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
        viewModel.qualifiedDeals = appliedDeals
    }

    /**
     * Also read as transactionType in the mixed-deal calls, so all deal and discount checks here
     * use this same string.
     */
    override fun getTransactionType(): String {
        return "van_account_item"
    }

    /**
     * Mixed deals are the last step of the chain, so choosing them always finalizes.
     */
    override fun onDealsMixedApplied(appliedDealsMixed: MutableList<AppliedDealsMixed>) {
        viewModel.appliedDealsMixed = appliedDealsMixed
        finalizeVaof()
    }

}
