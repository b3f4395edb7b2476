/*
 * Shows the breakdown of a booking sales order before it is finalized. It reads the ordered
 * products, deal lists, PO number and requested delivery date from the launching intent, then
 * totals list prices with and without tax and shows VAT, subtotal, discount, total and three item
 * counts. Setup in onCreate runs in a fixed order: intent data is loaded before totals are
 * computed, and the deal and discount controllers exist before the observers use them. Each
 * product-list emission recomputes discounts and re-runs deal qualification. Finalizing goes
 * through validation, confirmation and optional deal choosers, then opens the finalize screen; an
 * in-store timer ticks every second meanwhile.
 */
package com.renbedor.android.sfa2_bso

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.baof.Discounts
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.databinding.ActivitySfa2BsoOrderBreakdownBinding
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
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_bso.adapter.Sfa2BsoOrderBreakdownItemAdapter
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.FinalizingSettingsUtil
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.InputBox
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.util.Locale

/**
 * Serves as the callback for both deal chooser dialogs and the deals checker, and as the one click
 * listener for its buttons, dispatching on view id in onClick.
 */
@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class Sfa2BsoOrderBreakdownActivity : Hilt_Sfa2BsoOrderBreakdownActivity(),
    AppliedDealsChooserDialog.AppliedDealsDialogCallback,
    AppliedDealsMixedChooserDialog.AppliedDealsMixedDialogCallBack, DealsChecker.DealsCheckerListener,
    View.OnClickListener {
    /**
     * Set in onCreate before any setup method runs; every later access uses !!, so no helper may
     * be called before inflation.
     */
    private var binding: ActivitySfa2BsoOrderBreakdownBinding? = null
    /**
     * Created in setupDealsDiscount, which onCreate runs before setupDataContainer and
     * setupObservers because both use these controllers.
     */
    lateinit var discountController: DiscountController
    lateinit var dealsController: DealsChecker
    lateinit var dealsMixedChecker: DealsMixedChecker

    private val adapter = Sfa2BsoOrderBreakdownItemAdapter(this)
    var mVisit: Visit? = null

    /**
     * Main-thread handler that carries the once-a-second timer runnable; onPause clears all its
     * callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Epoch millis read from the "time_start" preference, defaulting to 0 when the key is missing;
     * elapsed time is measured from it.
     */
    private var startTime: Long = 0
    private lateinit var pref: SharedPreferences
    private var elapsedTime: Long = 0
    /**
     * Counts items flagged withInventory == 1 while setupDataContainer runs; onClick uses it to
     * pick the confirmation path for a zero total.
     */
    private var preOhdTotal : Int = 0

    /**
     * Products from the "combined_data" bundle, keyed by bundle key; totals, the order check and
     * the finalize-time deal choosers all read from it.
     */
    private val combinedMap = HashMap<String, BookingObjectOfProduct>()

    private val viewModel: Sfa2BsoViewModel by viewModels()
    private lateinit var fieldSettings: FinalizingSettingsUtil.Baof
    private var grandTotalWoTax = BigDecimal.ZERO
    /**
     * Requested delivery date string from the intent; it is shown read-only and passed on to the
     * finalize screen unchanged.
     */
    private var rdd = ""
    /**
     * grandTotalWithTax and valueAddedTax are set in setupDataContainer, and totalValue and
     * totalDiscountValue in the product-list observer. totalValue stays zero until that observer
     * first fires.
     */
    var grandTotalWithTax: BigDecimal = BigDecimal.ZERO
    var valueAddedTax: BigDecimal = BigDecimal.ZERO
    var totalValue: BigDecimal = BigDecimal.ZERO
    var totalDiscountValue: BigDecimal = BigDecimal.ZERO
    var poNumber: String = ""
    var notes: String = ""
    var audienceName: String = ""
    /**
     * Set by finalizeBso and checked there and in onClick, so repeated taps cannot start the
     * finalize screen twice; it is reset only when building the intent throws.
     */
    private var isFinalizing = false

    private lateinit var dealsViewModel: DealsMixedViewModel
    /**
     * The order of the setup calls matters: setupIntent fills combinedMap and the deal lists that
     * setupDataContainer reads, and setupDealsDiscount builds the controllers that
     * setupDataContainer (through checkDeals) and setupObservers need.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivitySfa2BsoOrderBreakdownBinding.inflate(layoutInflater)

        pref = getSharedPreferences("renbedor", MODE_PRIVATE)

        // The visit must be loaded before setupDealsDiscount, because DiscountController and
        // DealsChecker are built with viewModel.visit.
        viewModel.visit =
            intent.getParcelableExtra2(
                "visit_object",
                Visit::class.java
            )

        viewModel.loadTempProducts()
        viewModel.generateDataOfDiscountAndDeals()

        setupIntent()
        setupFinalizeSettings()
        setupDealsDiscount()
        setupDataContainer()
        setupObservers()
        setupRecyclerView()
        startTimer()
        // The post waits until the view can run it, and setupResponsiveContainer then defers its
        // width check to the next global layout pass, when real widths are known.
        binding!!.total.post {
            setupResponsiveContainer()
        }
        setContentView(binding!!.root)


        // Kotlin string concatenation turns a null visit value into the text "null", so a missing
        // visit gives the subtitle "null (null)".
        setupToolbar(applicationContext.resources.getString(R.string.booking_sales_order_title),""+viewModel.visit?.getAccountCode()+" ("+viewModel.visit?.getBranchName()+")",true)

        // PO number and delivery date come from the previous screen and are shown here only for
        // reference.
        binding!!.poText.isEnabled = false
        binding!!.rddText.isEnabled = false
        binding!!.lifecycleOwner = this
    }
    /**
     * The deal lists replace the view model's lists only when the extras are present. The four
     * string extras at the end are required: a missing one makes !! throw and onCreate fails.
     */
    private fun setupIntent(){
        val qualifiedDealsMixed=intent.getParcelableArrayListExtra2(
            "qualified_deals_mixed",
            AppliedDealsMixed::class.java
        )
        val qualifiedDeals=intent.getParcelableArrayListExtra2(
            "qualified_deals",
            AppliedDeal::class.java
        )

        if (qualifiedDealsMixed != null) {
            viewModel.qualifiedDealsMixed = qualifiedDealsMixed
        }
        if (qualifiedDeals != null) {
            viewModel.qualifiedDeals = qualifiedDeals
        }
        // Each bundle key yields one product; entries that do not unparcel to
        // BookingObjectOfProduct are skipped.
        intent.getBundleExtra("combined_data")?.let { bundle ->
            for (key in bundle.keySet()) {
                val product = bundle.getParcelable2(key, BookingObjectOfProduct::class.java)
                if (product != null) {
                    combinedMap[key] = product
                }
            }
        }
        poNumber=intent.getStringExtra("po_number")!!
        rdd=intent.getStringExtra("request_delivery_date")!!
        viewModel.informationFilter = intent.getStringExtra("information_filter")!!
        viewModel.columnName = intent.getStringExtra("search_by")!!

    }

    /**
     * The isVisible flags decide which containers show; the isRequired flags on the same settings
     * are checked again when Finalize is tapped.
     */
    private fun setupFinalizeSettings() {
        fieldSettings = FinalizingSettingsUtil.getBaofSettings(this)
        binding!!.notesContainer.visibility = if (fieldSettings.notes.isVisible) View.VISIBLE else View.GONE
        binding!!.audienceNameContainer.visibility = if (fieldSettings.customerName.isVisible) View.VISIBLE else View.GONE
    }
    /**
     * Sums order × list price over every unit of measure of every product. Example: one UOM with
     * order 2, listPriceWithTax 112 and listPriceWithoutTax 100 gives 224 with tax, 200 without
     * and VAT 24. It also counts distinct inventory items, distinct items sold and items touched
     * either way, then wires the buttons.
     */
    private fun setupDataContainer() {
        binding!!.poText.text= Editable.Factory.getInstance().newEditable(poNumber)
        binding!!.rddText.text= Editable.Factory.getInstance().newEditable(rdd)
        checkDiscounts()
        checkDeals()

        // These locals shadow the fields of the same name and are copied into the fields only
        // after the loop ends.
        var grandTotalWithTax = BigDecimal(0.0)
        var grandTotalWoTax = BigDecimal(0.0)
        // Sets of item codes, so an item with several ordered UOMs is counted once in pre-OHD and
        // lines sold.
        val preOhdItem = HashSet<String>()
        val linesSoldItem = HashSet<String>()
        var postOhdCount = 0
        for (item in combinedMap.values) {
            // Per-item flags: the item counts toward post-OHD if it is inventory-flagged, has a
            // UOM matching withInventoryUom while withInventoryCount > 0, or has any positive
            // order.
            var onhandCount = 0
            var listenCount = 0
            if (item.withInventory == 1) {
                preOhdItem.add(item.itemCode)
                preOhdTotal++
                onhandCount++
            }
            for (uom in item.uoms) {
                var order = BigDecimal(uom.order)
                // toInt truncates, so an order of 0.5 is not counted as a sold line but still adds
                // 0.5 × price to the totals.
                if (uom.order.toInt() > 0) {
                    listenCount++
                    linesSoldItem.add(item.itemCode)
                }
                if (item.withInventoryCount > 0) {
                    if (item.withInventoryUom == uom.unitOfMeasure) {
                        onhandCount++
                    }
                }
                // Negative quantities are written back as 0 on the UOM object held in combinedMap.
                // `order` is reset to match.
                if (uom.order.toInt() < 0) {
                    uom.order = 0.0
                    order = BigDecimal.ZERO
                }
                grandTotalWithTax =
                    grandTotalWithTax.add(order.multiply(BigDecimal(uom.listPriceWithTax)))
                grandTotalWoTax =
                    grandTotalWoTax.add(order.multiply(BigDecimal(uom.listPriceWithoutTax)))
            }
            if (onhandCount > 0 || listenCount > 0) {
                postOhdCount++
            }
        }
        this.grandTotalWithTax = grandTotalWithTax
        // VAT is not read from data; it is the gap between the two totals, 224 − 200 = 24 in the
        // example above.
        this.valueAddedTax = grandTotalWithTax.subtract(grandTotalWoTax)
        this.grandTotalWoTax = grandTotalWoTax
        binding?.vat?.text = String.format("PHP %s",StringUtils.moneyFormatter(valueAddedTax.toDouble()))
        binding?.subtotal?.text = String.format("PHP %s",StringUtils.moneyFormatter(grandTotalWoTax.toDouble()))
        binding?.preOhd?.text= String.format("%s", preOhdItem.size.toString())
        binding?.linesSold?.text= String.format("%s", linesSoldItem.size.toString())
        binding?.postOhd?.text= String.format("%s", postOhdCount.toString())

        // The dialog is built from discountController when tapped, so it shows the discounts from
        // the latest product-list update.
        binding!!.btnDiscount.setOnClickListener {
            val fragment: androidx.fragment.app.DialogFragment =
                DiscountBreakdownDialog.makeInstance(discountController)
            fragment.show(supportFragmentManager, "Discounts breakdown")
        }
        // The qualified-deal buttons are wired here when the lists from the intent or checkDeals
        // are non-empty at this point; the mixed-deal button is also wired by its observer.
        if (viewModel.qualifiedDeals.isNotEmpty()) {
            binding!!.dealsContainer.btnDealsQualifiedMessage.visibility = View.VISIBLE
            binding!!.dealsContainer.btnDealsQualifiedMessage.setOnClickListener(this)
            binding!!.dealsContainer.textDealsQualifiedMessage.text =
                getString(R.string.deals_qualified_message, viewModel.qualifiedDeals.size)
        }
        if (viewModel.qualifiedDealsMixed.isNotEmpty()) {
            binding!!.dealsContainer.btnDealsMixedQualifiedMessage.visibility = View.VISIBLE
            binding!!.dealsContainer.btnDealsMixedQualifiedMessage.setOnClickListener(this)
            binding!!.dealsContainer.textDealsMixedQualifiedMessage.text = getString(
                R.string.deals_mixed_qualified_message,
                viewModel.qualifiedDealsMixed.size
            )
        }
        // Back, Finalize, Notes and Audience name all go to onClick, which tells them apart by
        // view id.
        binding!!.btnBack.setOnClickListener(this)
        binding!!.btnFinalize.setOnClickListener(this)
        binding!!.btnNotes.setOnClickListener(this)
        binding!!.btnAudienceName.setOnClickListener(this)
    }


    private fun setupRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        binding!!.recyclerView.adapter = adapter
    }



    private fun setupObservers() {
        // The list shows only after the first temp-item emission, which hides the progress bar.
        viewModel.getSfa2BsoTransactionTempItems().observe(this) { data ->
           binding!!.progressBar.visibility=View.GONE
           binding!!.sfaData.visibility=View.VISIBLE
            adapter.submitList(data)
        }
        // On each emission this recomputes discounts, updates the discount and total labels, and
        // re-runs both deal checks on the new items. Example: grandTotalWithTax 1000 and discount
        // 50 give totalValue 950, shown as the total.
        viewModel.productListForDealsDiscount.observe(this) { items ->
            discountController.updateDiscounts(this, items, "booking_order_item")
            totalDiscountValue = discountController.getTotalDiscountValue("")
            totalValue = grandTotalWithTax.subtract(totalDiscountValue)

            binding!!.discount.text = String.format(
                "PHP %s", StringUtils.moneyFormatter(
                    totalDiscountValue
                        .toDouble()
                )
            )

            binding!!.total.text = String.format(
                "PHP %s", StringUtils.moneyFormatter(
                    grandTotalWithTax
                        .subtract(totalDiscountValue).toDouble()
                )
            )
            // This activity was registered as the checker's listener in setupDealsDiscount;
            // onDealsChecked, its listener method, replaces qualifiedDeals.
            dealsController.checkForDealsQualified(items)
            // The mixed-deal result comes back through dealsViewModel.appliedDealsMixed, observed
            // just below.
            dealsViewModel.checkForDealsMixedQualified(
                viewModel.visit!!,
                items, "booking_order_item"
            )
        }
        // Each result replaces qualifiedDealsMixed; the button shows the new count, or is hidden
        // when the list is empty.
        dealsViewModel.appliedDealsMixed.observe(this) { data ->
            viewModel.qualifiedDealsMixed = data

            if (data.isNotEmpty()) {
                binding!!.dealsContainer.btnDealsMixedQualifiedMessage.visibility = View.VISIBLE
                binding!!.dealsContainer.btnDealsMixedQualifiedMessage.setOnClickListener(this)
                binding!!.dealsContainer.textDealsMixedQualifiedMessage.text = getString(
                    R.string.deals_mixed_qualified_message,
                    data.size
                )
            } else {
                binding!!.dealsContainer.btnDealsMixedQualifiedMessage.visibility = View.GONE
            }
        }
        // Fills combinedItems by item code, so a later item with the same code overwrites an
        // earlier one. The preview dialogs in onClick read this map, not combinedMap.
        viewModel.getSfa2BsoWithData().observe(this) { items ->
            for (item in items) {
                viewModel.combinedItems[item.itemCode] = item
            }
        }
    }

    // action and monitoring view size
    private fun setupResponsiveContainer() {
        // The listener runs once: on the first layout, if either value view is narrower than the
        // thresholds, the labels and values are rebuilt as one vertical column of label/value
        // rows.
        val container: LinearLayout = binding!!.totalContainer
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first, because rebuilding the views triggers another layout pass that
                // would run this again.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val subtotalWidth: Int = binding?.subtotal?.width ?: 0
                val totalWidth: Int = binding?.total?.width ?: 0
                // Converts 80dp and 100sp to pixels. Example: at density 2.0 and font scale 1.0
                // these are 160px and 200px, so a total 180px wide triggers the vertical layout.
                val minWidth100 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80f, container.context.resources.displayMetrics
                ).toInt()
                val minWidth300 =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        100f,
                        container.context.resources.displayMetrics
                    ).toInt()
                // Taken together this is true when either width is below the larger of the two
                // pixel thresholds.
                if (totalWidth < minWidth100 || subtotalWidth < minWidth100 || totalWidth < minWidth300 || subtotalWidth < minWidth300) {
                    container.orientation = LinearLayout.VERTICAL
                    // Each view must leave its current parent before addView, since a view with a
                    // parent cannot be added again and addView throws IllegalStateException.
                    removeViewFromParent(
                        binding!!.subtotalLbl,
                        binding!!.subtotal,
                        binding!!.discountLbl,
                        binding!!.discount,
                        binding!!.vatLbl,
                        binding!!.vat,
                        binding!!.totalLbl,
                        binding!!.total,
                        binding!!.preOhdLbl,
                        binding!!.preOhd,
                        binding!!.linesSoldLbl,
                        binding!!.linesSold,
                        binding!!.postOhdLbl,
                        binding!!.postOhd
                    )
                    // row1 holds seven label/value rows, in the same order as the horizontal
                    // layout: subtotal, discount, VAT, total, pre-OHD, lines sold, post-OHD.
                    val row1 = createVerticalContainer()
                    val row2 = createHorizontalContainer(binding!!.subtotalLbl, binding!!.subtotal)
                    row1.addView(row2)
                    val row3 =
                        createHorizontalContainer(binding!!.discountLbl, binding!!.discount)
                    row1.addView(row3)
                    val row4 =
                        createHorizontalContainer(binding!!.vatLbl, binding!!.vat)
                    row1.addView(row4)
                    val row5 = createHorizontalContainer(binding!!.totalLbl, binding!!.total)
                    row1.addView(row5)
                    val row6 = createHorizontalContainer(binding!!.preOhdLbl, binding!!.preOhd)
                    row1.addView(row6)
                    val row7 =
                        createHorizontalContainer(binding!!.linesSoldLbl, binding!!.linesSold)
                    row1.addView(row7)
                    val row8 =
                        createHorizontalContainer(binding!!.postOhdLbl, binding!!.postOhd)
                    row1.addView(row8)
                    binding!!.totalContainer.addView(row1)
                }
            }
        })
    }

    /**
     * Views whose parent is null or not a ViewGroup are left as they are.
     */
    private fun removeViewFromParent(vararg views: View) {
        for (view in views) {
            val parent = view.parent
            val group = parent as? ViewGroup
            if (group != null) {
                group.removeView(view)
            }
        }
    }

    /**
     * Adds the label and then the value, so the label sits on the left of each row.
     */
    private fun createHorizontalContainer(label: View, value: View): LinearLayout {
        val horizontalLayout = LinearLayout(this)
        horizontalLayout.orientation = LinearLayout.HORIZONTAL
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        horizontalLayout.layoutParams = params
        horizontalLayout.addView(label)
        horizontalLayout.addView(value)
        return horizontalLayout
    }

    private fun createVerticalContainer(): LinearLayout {
        val verticalLayout = LinearLayout(this)
        verticalLayout.orientation = LinearLayout.VERTICAL
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, 0)
        verticalLayout.layoutParams = params
        return verticalLayout
    }

    /**
     * dealsViewModel is scoped to this activity, so its appliedDealsMixed LiveData lives as long
     * as the activity; it must exist before setupObservers subscribes to it.
     */
    private fun setupDealsDiscount() {
        discountController = DiscountController(this, viewModel.visit)
        dealsController = DealsChecker(this, viewModel.visit)
        dealsController.setDealsCheckerListener(this)


        dealsViewModel =
            ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        dealsMixedChecker = DealsMixedChecker()
    }
    fun checkDiscounts() {}
    /**
     * Opens the mixed-deal chooser in non-preview mode (false) against combinedMap. Nothing
     * happens when appliedDealsMixed is empty; a choice comes back through onDealsMixedApplied,
     * which finalizes.
     */
    private fun showAppliedDealsMixedPickedDialog() {
        if (viewModel.appliedDealsMixed.isNotEmpty()) {
            val appliedDealsMixedChooserDialog = AppliedDealsMixedChooserDialog.newInstance(
                false,
                viewModel.appliedDealsMixed,
                viewModel.getOrderItemsForDealsChecking(combinedMap),
                dealsMixedChecker,
                transactionType, viewModel.visit!!
            )!!
            appliedDealsMixedChooserDialog.setDealsMixedAppliedCallback(this)
            appliedDealsMixedChooserDialog.show(
                supportFragmentManager,
                "Deals Mixed chooser"
            )
        }
    }

    /**
     * Reads the start time again on each call, so it follows whatever the preferences hold. The
     * runnable re-posts itself every 1000 ms until onPause clears the handler.
     */
    private fun startTimer() {
        startTime =
            pref.getLong("time_start", 0L)
        handler.post(object : Runnable {
            override fun run() {
                val currentTime = System.currentTimeMillis()
                elapsedTime = currentTime - startTime
                updateTimerUI(elapsedTime)
                handler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Example: 3,725,000 ms is 3725 s, which
     * shows as 01:02:05. Hours are not wrapped, so 25 hours shows as 25.
     */
    private fun updateTimerUI(elapsedTime: Long) {
        val seconds = elapsedTime / 1000 % 60
        val minutes = elapsedTime / (1000 * 60) % 60
        val hours = elapsedTime / (1000 * 60 * 60)
        val timeString = String.format(
            Locale.US,
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
        binding!!.timeInStore.text = timeString
    }

    /**
     * The three preferences are written with separate edit/apply calls; time_start is written back
     * unchanged from what startTimer read.
     */
    override fun onPause() {
        super.onPause()
        // Saves the start time, elapsed time and running flag so whichever screen reads "renbedor"
        // next can continue the clock.
        pref.edit().putLong("time_start", startTime).apply()
        pref.edit().putLong("timer_elapsed", elapsedTime).apply()
        pref.edit()
            .putBoolean("is_timer_running", true).apply()
        // Stops the ticking while the screen is paused; onResume posts a new chain.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Preview mode (true) uses combinedItems from the observer, and the dialog gets no
            // applied-deals callback, so choosing here changes nothing.
            R.id.btn_deals_qualified_message -> {
                val dealsPickedFragment =
                    AppliedDealsChooserDialog.newInstance(
                        true, viewModel.qualifiedDeals,
                        viewModel.getOrderItemsForDealsChecking(viewModel.combinedItems),
                        dealsController
                    )
                dealsPickedFragment.show(
                    supportFragmentManager,
                    "Deals preview"
                )
            }

            // newInstance may return null here, so show is called through a safe call.
            R.id.btn_deals_mixed_qualified_message -> {
                val dealsMixedPickedFragment =
                    AppliedDealsMixedChooserDialog.newInstance(
                        true,
                        viewModel.qualifiedDealsMixed, viewModel.getOrderItemsForDealsChecking(viewModel.combinedItems),
                        dealsMixedChecker,
                        transactionType, viewModel.visit!!
                    )
                dealsMixedPickedFragment?.show(
                    supportFragmentManager,
                    "Deals mixed preview"
                )
            }
            // Checks run in order: already finalizing, negative total, required notes, required
            // audience name, then one of three outcomes. Example: totalValue 0 with preOhdTotal 3
            // confirms and finalizes directly, skipping deals; totalValue 500 with temp data
            // confirms and then opens the deal choosers.
            R.id.btn_finalize -> {
                if (isFinalizing) return
                if (totalValue < BigDecimal.ZERO) {
                    Snackbar.make(v,  getString(R.string.no_negative_message_lbl), Snackbar.LENGTH_LONG).show()
                    return
                }
                // trim makes whitespace-only input count as empty.
                if (fieldSettings.notes.isRequired && notes.trim().length == 0) {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setMessage(getString(R.string.notes_required_message))
                        .setPositiveButton(getString(R.string.dialog_ok), null)
                    alertDialog.create().show()
                    return
                }
                if (fieldSettings.customerName.isRequired && audienceName.trim().length == 0) {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setMessage(getString(R.string.audience_name_required_message))
                        .setPositiveButton(getString(R.string.dialog_ok), null)
                    alertDialog.create().show()
                    return
                }
                if (totalValue <= BigDecimal.ZERO && preOhdTotal > 0) {
                    val finalizeConfirmation = AlertDialog.Builder(this)
                    finalizeConfirmation.setMessage(getString(R.string.finalize_message_lbl))
                        .setPositiveButton(getString(R.string.dialog_yes)) { dialog, id -> finalizeBso() }
                        .setNegativeButton(
                            getString(R.string.dialog_cancel),
                            null
                        )
                    finalizeConfirmation.create().show()
                } else if (viewModel.hasTempData()) {
                    val finalizeConfirmation = AlertDialog.Builder(this)
                    finalizeConfirmation.setMessage(getString(R.string.finalize_message_lbl))
                        .setPositiveButton(getString(R.string.dialog_yes)) { dialog, id -> showAppliedDealsPickerDialog() }
                        .setNegativeButton(
                            getString(R.string.dialog_cancel),
                            null
                        )
                    finalizeConfirmation.create().show()
                } else {
                    val alertDialog = AlertDialog.Builder(v.context)
                    alertDialog.setMessage(getString(R.string.no_orders_lbl))
                    alertDialog.setNegativeButton(getString(R.string.dialog_ok), null)
                    alertDialog.create().show()
                }
            }

            R.id.btn_back -> finish()
            R.id.btn_notes -> showNotesDialog()
            R.id.btn_audience_name -> showAudienceNameDialog()
        }
    }
    /**
     * With a visit but no order, all four deal lists are cleared, so deals passed in the intent
     * are dropped. Otherwise both checks run against combinedMap. With a null visit nothing
     * changes.
     */
    private fun checkDeals() {
        if (viewModel.visit != null) {
            if (!viewModel.hasOrder(combinedMap)) {
                viewModel.appliedDeals = ArrayList()
                viewModel.qualifiedDeals = ArrayList()
                viewModel.appliedDealsMixed = ArrayList()
                viewModel.qualifiedDealsMixed = ArrayList()
            } else {
                dealsController.checkForDealsQualified(viewModel.getOrderItemsForDealsChecking(combinedMap))
                dealsViewModel.checkForDealsMixedQualified(
                    viewModel.visit!!,
                    viewModel.getOrderItemsForDealsChecking(combinedMap).toMutableList(),
                    transactionType
                )
            }
        }
    }
    /**
     * Starts the chain: qualified-deal chooser → onDealsApplied → mixed chooser if
     * appliedDealsMixed is non-empty → onDealsMixedApplied → finalizeBso. Each step is skipped
     * when its list is empty.
     */
    private fun showAppliedDealsPickerDialog() {
        if (viewModel.qualifiedDeals.isNotEmpty()) {
            val appliedDealsChooserDialog = AppliedDealsChooserDialog.newInstance(
                false,
                viewModel.qualifiedDeals,
                viewModel.getOrderItemsForDealsChecking(combinedMap),
                dealsController
            )
            appliedDealsChooserDialog.setDealsAppliedCallback(this)
            appliedDealsChooserDialog.show(supportFragmentManager, "Deals chooser")
        } else if (viewModel.appliedDealsMixed.isNotEmpty()) {
            showAppliedDealsMixedPickedDialog()
        } else {
            finalizeBso()
        }
    }

    /**
     * The button is disabled and dimmed before building the intent. On success this screen
     * finishes; if anything in the try throws, the flag and button are restored so the user can
     * tap Finalize again.
     */
    private fun finalizeBso() {
        if (isFinalizing) return
        isFinalizing = true

        // visually disable button
        binding!!.btnFinalize.isEnabled = false
        binding!!.btnFinalize.alpha = 0.6f

        try {
            // BigDecimal totals are stored as doubles in the transaction object, together with
            // every applied-discount list from the controller and both applied-deal lists.
            val bso = BaofFinalizeObject().apply {
                visit = viewModel.visit
                grandTotalWithTax = this@Sfa2BsoOrderBreakdownActivity.grandTotalWithTax.toDouble()
                grandTotalWithoutTax = this@Sfa2BsoOrderBreakdownActivity.grandTotalWoTax.toDouble()
                totalVat = this@Sfa2BsoOrderBreakdownActivity.valueAddedTax.toDouble()
                discountValue = this@Sfa2BsoOrderBreakdownActivity.totalDiscountValue.toDouble()
                notes = this@Sfa2BsoOrderBreakdownActivity.notes
                customerName = audienceName

                appliedFtpDiscounts = discountController.appliedFtpDiscounts
                appliedProductDiscounts = discountController.appliedProductDiscounts
                appliedBrandDiscounts = discountController.appliedBrandDiscounts
                appliedProductFamilyDiscounts = discountController.appliedProductFamilyDiscounts
                appliedProductFamilyAccountDiscounts =
                    discountController.appliedProductFamilyAccountDiscounts
                appliedPrincipalDiscounts = discountController.appliedPrincipalDiscounts
                appliedBranchDiscounts = discountController.appliedBranchDiscounts
                appliedAccountDiscounts = discountController.appliedAccountDiscounts
                appliedAccountClassificationDiscounts =
                    discountController.appliedAccountClassificationDiscounts
                appliedSalesmanDiscount = discountController.appliedSalesmanDiscount
                appliedMixedDiscount = discountController.appliedMixedDiscount
                appliedNewAccountDiscounts = discountController.appliedNewAccountDiscounts
                appliedDeals = viewModel.appliedDeals
                appliedDealsMixed = viewModel.appliedDealsMixed

                appliedMixedPurchaseMultipleDiscount =
                    discountController.appliedMixedPurchaseMultipleDiscount
            }

            // One double total per discount type, taken from the controller after its last update.
            val discounts = Discounts().apply {
                mTotalProductDiscountValue = discountController.totalProductDiscountValue.toDouble()
                mTotalPrincipalDiscountValue =
                    discountController.totalPrincipalDiscountValue.toDouble()
                mTotalFirstTimePurchaseDiscountValue =
                    discountController.totalFirstTimePurchaseDiscountValue.toDouble()
                mTotalBrandDiscountValue = discountController.totalBrandDiscountValue.toDouble()
                mTotalProductFamilyDiscountValue =
                    discountController.totalProductFamilyDiscountValue.toDouble()
                mTotalBranchDiscountValue = discountController.totalBranchDiscountValue.toDouble()
                mTotalAccountDiscountValue = discountController.totalAccountDiscountValue.toDouble()
                mTotalAccountClassificationDiscountValue =
                    discountController.totalAccountClassificationDiscountValue.toDouble()
                mTotalSalesmanDiscountValue =
                    discountController.getmSalesmanDiscount().subTotalDiscount.toDouble()
                mTotalProductFamilyAccountDiscount =
                    discountController.totalProductFamilyAccountDiscountValue.toDouble()
            }
            // The transaction object and the visit travel in a nested bundle under "bso_data", not
            // as top-level extras.
            val mExtras = Bundle().apply {
                putParcelable("transaction_object", bso)
                putParcelable("visit_object", viewModel.visit)
            }

            // The deal-list, PO, delivery-date, filter and search-by extras use the same keys this
            // screen reads in setupIntent.
            Intent(this, Sfa2BsoFinalizeActivity::class.java).apply {
                // qualifiedDealsMixed
                putParcelableArrayListExtra(
                    "qualified_deals_mixed",
                    ArrayList(viewModel.qualifiedDealsMixed)
                )

                // qualifiedDeals
                putParcelableArrayListExtra(
                    "qualified_deals",
                    ArrayList(viewModel.qualifiedDeals)
                )
                // appliedMixedPurchaseMultipleDiscount
                putExtra(
                    "applied_mixed_purchase_multiple_discount",
                    discountController.totalMixedPurchaseMultipleDiscountValue.toString()
                )
                // newAccountDiscounts
                putExtra(
                    "new_account_discount",
                    discountController.totalNewAccountDiscountValue
                )
                putExtra("discounts", discounts)
                putExtra("bso_data", mExtras)
                putExtra("po_number", poNumber)
                putExtra("request_delivery_date", rdd)
                putExtra("information_filter", viewModel.informationFilter)
                putExtra("search_by", viewModel.columnName)
            }.also {
                startActivity(
                    it,
                    ActivityOptions.makeCustomAnimation(
                        this@Sfa2BsoOrderBreakdownActivity,
                        R.anim.fragment_slide_enter,
                        R.anim.fragment_slide_exit
                    )
                        .toBundle()
                )
                // Finishing removes this breakdown from the back stack once the finalize screen
                // starts.
                finish()
            }


        } catch (e: Exception) {
            isFinalizing = false
            binding!!.btnFinalize.isEnabled = true
            binding!!.btnFinalize.alpha = 1f
        }
    }
    /**
     * Uses the same slide animation pair as the forward transition to the finalize screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.fragment_slide_enter,
            R.anim.fragment_slide_exit
        )
    }

    /**
     * Stores the chosen deals, then goes on to the mixed chooser, or finalizes when no mixed deals
     * are applied.
     */
    override fun onDealsApplied(appliedDeals: MutableList<AppliedDeal>) {
        viewModel.appliedDeals = appliedDeals
        if(viewModel.appliedDealsMixed.isNotEmpty()){
            showAppliedDealsMixedPickedDialog()
        }else{
            finalizeBso()
        }

    }

    /**
     * A null list makes !! throw.
     */
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>?) {
        viewModel.qualifiedDeals = appliedDeals!!
    }

    /**
     * Kotlin reads this override as transactionType, so checkDeals and both mixed-deal dialogs use
     * this value, while the product-list observer passes "booking_order_item" instead.
     */
    override fun getTransactionType(): String {
        return "van_account_item"
    }

    /**
     * Last step of the chooser chain: the chosen mixed deals are stored before finalizeBso reads
     * them into the transaction object.
     */
    override fun onDealsMixedApplied(appliedDealsMixed: MutableList<AppliedDealsMixed>) {
        viewModel.appliedDealsMixed = appliedDealsMixed
        finalizeBso()
    }
    /**
     * The dialog is filled with the current notes, and its callback overwrites them; finalize
     * validation and the transaction object read the field when Finalize is tapped.
     */
    private fun showNotesDialog() {
        val inputBox = InputBox(this)
        inputBox.setTitle(getString(R.string.notes))
        inputBox.setHint(getString(R.string.notes_hint))
        inputBox.setInitialText(notes)
        inputBox.setCallback { input ->
            notes = input
        }
        inputBox.setToastMessage(getString(R.string.notes_required_message))
        inputBox.show()
    }

    /**
     * Works like showNotesDialog, but for audienceName, which becomes customerName in the
     * transaction object.
     */
    private fun showAudienceNameDialog() {
        val inputBox = InputBox(this)
        inputBox.setTitle(getString(R.string.audience))
        inputBox.setHint(getString(R.string.main_button_enter_audience_name))
        inputBox.setInitialText(audienceName)
        inputBox.setCallback { input ->
            audienceName = input
        }
        inputBox.setToastMessage(getString(R.string.audience_name_required_message))
        inputBox.show()
    }
}
