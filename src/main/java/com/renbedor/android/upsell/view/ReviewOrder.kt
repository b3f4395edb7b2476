/*
 * Shows the current order as a paged RecyclerView list and sends it on to one of two finalize
 * screens. The finalize button either opens a bottom sheet that picks BOOKING or VAN, or, in
 * inventory-check mode, goes straight to the inventory check. The view model's checkInventory flag
 * is shared by the button, the back handler and the calculation observer; it switches the screen
 * between plain review and inventory review. Results from the finalize screens are written back
 * into the view model's finalize objects. When an order is reported as saved, that result is
 * passed up to the caller and the screen closes.
 */
package com.renbedor.android.upsell.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityReviewOrderBinding
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.view.adapter.ReviewOrderAdapter
import com.renbedor.android.upsell.view_model.ReviewOrderViewModel
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point whose generated base extends BaseActivity, which supplies setupToolbar and
 * useMaterialTheme.
 */
@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class ReviewOrder : Hilt_ReviewOrder() {
    private lateinit var binding: ActivityReviewOrderBinding

    private val viewModel: ReviewOrderViewModel by viewModels()

    private lateinit var adapter: ReviewOrderAdapter

    /**
     * Handles the VAN finalize result: it leaves inventory-check mode, restores the review title
     * and copies the entered fields into vaofFinalizeObject, turning missing extras into empty
     * strings, so that reopening the screen starts from the last input.
     */
    private val vaofLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                intent?.let {
                    val isOrderCreated =
                        it.getBooleanExtra("key_already_saved", false)
                    setupToolbar(getString(R.string.upsell_review_order), "", true)
                    with(viewModel) {
                        checkInventory = false
                        vaofFinalizeObject.apply {
                            poNumber = it.getStringExtra("key_po_number") ?: ""
                            salesInvoiceNumber = it.getStringExtra("key_sales_invoice_number") ?: ""
                            customerName = it.getStringExtra("key_customer_name") ?: ""
                            contactDetail =
                                it.getStringExtra("key_customer_contact_detail") ?: ""
                            countSheetNumber = it.getStringExtra("key_count_sheet_number") ?: ""
                        }
                    }

                    // key_already_saved defaults to false, so a result without it keeps this
                    // screen open for further edits; when true, the same intent is forwarded
                    // unchanged to the caller.
                    if (isOrderCreated) {
                        setResult(
                            RESULT_OK, it
                        )
                        finish()
                    }
                }
            }
        }

    /**
     * Handles the BOOKING finalize result; unlike the VAN path it keeps missing extras as null and
     * does not touch checkInventory or the toolbar.
     */
    private val baofLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                intent?.let {
                    val isOrderCreated =
                        it.getBooleanExtra("key_already_saved", false)

                    viewModel.baofFinalizeObject.run {
                        warehouseName = it.getStringExtra("key_warehouse_name")
                        warehouseCode = it.getStringExtra("key_warehouse_code")
                        countSheetNumber = it.getStringExtra("key_count_sheet_number")

                        customerName = it.getStringExtra("key_customer_name")
                        customerContactDetail = it.getStringExtra("key_customer_contact_detail")
                        poNumber = it.getStringExtra("key_po_number")

                        requestDeliveryDate = it.getStringExtra("key_request_delivery_date")
                        notes = it.getStringExtra("key_notes")
                        location = it.getStringExtra("key_location")
                        cancelDate = it.getStringExtra("key_cancel_date")

                        // A missing flag reads as false.
                        isPrintForDelivery = it.getBooleanExtra("key_is_print_for_delivery", false)
                    }

                    if (isOrderCreated) {
                        setResult(
                            RESULT_OK, it
                        )
                        finish()
                    }
                }
            }
        }

    @Suppress("DEPRECATION")
    @SuppressLint("RestrictedApi", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useMaterialTheme()
        binding = ActivityReviewOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.upsell_review_order), "", true)

        // The visit must be set on both finalize objects before either launcher sends them out.
        viewModel.visit = intent.getParcelableExtra("visit_info")
        viewModel.baofFinalizeObject.visit = viewModel.visit
        viewModel.vaofFinalizeObject.visit = viewModel.visit

        // Observers are registered before the adapter exists; this works because LiveData delivers
        // values only once the activity is at least started, by which time initAdapter has run.
        initObserver()
        initAdapter()
        initScroll()
        // loadOrder is called after observers and adapter are in place, so its first emission
        // reaches the list.
        viewModel.loadOrder()
        initOnClick()
    }

    private fun initOnClick() {
        binding.finalizeBtn.setOnClickListener {
            // Without a temporary order, only a toast is shown. In inventory-check mode, the
            // bottom sheet is skipped and the check runs again directly.
            if (viewModel.hasOrderTemp()) {
                if (viewModel.checkInventory) viewModel.loadInventoryChecker()
                else showBottomSheet()
            } else
                Toast.makeText(
                    this, getString(R.string.upsell_make_an_order_msg), Toast.LENGTH_SHORT
                ).show()
        }

        // Back first leaves inventory-check mode and reloads the plain order; only a second back
        // closes the screen with an empty OK result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.checkInventory) {
                    viewModel.checkInventory = false
                    setupToolbar(getString(R.string.upsell_review_order), "", true)
                    viewModel.loadOrder()
                } else {
                    setResult(
                        RESULT_OK, Intent()
                    )
                    finish()
                }
            }
        })
    }

    private fun showBottomSheet() {
        // The tag lookup keeps a fast double tap from stacking two sheets.
        if (supportFragmentManager.findFragmentByTag("review_order_bottom_sheet_tag") == null) {
            val bottomSheet = ReviewOrderBottomSheetDialog(emptyList())
            bottomSheet.listener =
                object : ReviewOrderBottomSheetDialog.OnOptionSelectedListener {
                    override fun onOptionSelected(option: ReviewOrderBottomSheetDialog.Option) {
                        when (option) {

                            // BOOKING sends the current baofFinalizeObject, whose grand totals are
                            // kept up to date by updateGrandTotal.
                            ReviewOrderBottomSheetDialog.Option.BOOKING -> {
                                val intent =
                                    Intent(
                                        applicationContext, UpsellBaofFinalizeActivity::class.java
                                    )
                                intent.putExtra(
                                    "key_upsell_baof", viewModel.baofFinalizeObject
                                )
                                baofLauncher.launch(intent)
                            }

                            // VAN does not launch anything here; the VAN finalize screen is opened
                            // by the hasInventoryError observer once the check reports no error.
                            ReviewOrderBottomSheetDialog.Option.VAN -> viewModel.loadInventoryChecker()
                        }
                    }

                }
            bottomSheet.show(
                supportFragmentManager, "review_order_bottom_sheet_tag"
            )
        }
    }

    private fun initObserver() {
        viewModel.upsellProducts.observe(this) { upsellProducts ->
            if (upsellProducts.isEmpty()) {
                setResult(
                    RESULT_OK, Intent()
                )
                finish()
            } else {
                adapter.submitList(upsellProducts)
                viewModel.showShimmer(false)
                updateGrandTotal()
            }
        }

        // On an inventory error, the title switches to the inventory review, the order is reloaded
        // and a message asks for changes. With no error, the VAN finalize screen opens with
        // vaofFinalizeObject.
        viewModel.hasInventoryError.observe(this) { isError ->
            if (isError) {
                setupToolbar(getString(R.string.upsell_review_inventory_and_finalize), "", true)
                viewModel.loadOrder()
                viewModel.showError(getString(R.string.upsell_adjust_order))
            } else {
                val intent = Intent(applicationContext, UpsellVaofFinalizeActivity::class.java)
                val upsellVaofIntentObject = viewModel.vaofFinalizeObject
                intent.putExtra("key_upsell_vaof", upsellVaofIntentObject)
                vaofLauncher.launch(intent)
            }
        }

        // The result pair holds the recalculated quantity (first) and the line total (second). The
        // views are found by the tags the view model recorded for the row being edited, so rows
        // that are not on screen are skipped through the null-safe calls.
        viewModel.calculationResult.observe(this) { result ->
            val uomEditText =
                binding.root.findViewWithTag<EditText>(viewModel.uomTag)
            uomEditText?.setText(result.first?.toString() ?: "")

            val totalTextView =
                binding.root.findViewWithTag<TextView>(viewModel.totalTag)
            val warningTextView =
                binding.root.findViewWithTag<TextView>(viewModel.warningTextTag)

            // The check icon is added only in inventory-check mode and only when the warning text
            // exists and does not contain the no-inventory message; a missing view or text
            // compares as null and is skipped.
            if (viewModel.checkInventory && warningTextView?.text?.contains(getString(R.string.upsell_no_inventory)) == false) {
                val context = binding.root.context
                // Converts 16dp to pixels for the icon bounds; for example, a display density of
                // 2.0 gives 32px.
                val size =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        context.resources.displayMetrics
                    ).toInt()

                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_check)
                drawable?.setBounds(0, 0, size, size)
                warningTextView?.setCompoundDrawables(drawable, null, null, null)
            }
            // An exact 0.0 shows the dedicated zero text instead of the formatted total.
            totalTextView?.text = if (result.second == 0.0) getString(R.string.upsell_zero_total)
            else getString(
                R.string.upsell_total, result.second
            )
        }

        // Each save changes the order, so the grand total is recomputed.
        viewModel.saveStatus.observe(this) {
            updateGrandTotal()
        }

        // The pair is (show, message); a false flag shows nothing.
        viewModel.showError.observe(this) {
            if (it.first) Snackbar.make(
                findViewById(android.R.id.content), it.second, Snackbar.LENGTH_SHORT
            ).show()
        }

        // The loading pair is (isLoading, placeholder count). shimmerList returns empty when the
        // count is 0 or placeholders are already present, and then the list is left as it is.
        viewModel.loading.observe(this) {
            if (it.first) {
                val shimmerList = shimmerList(it.second)
                if (shimmerList.isNotEmpty()) adapter.submitList(shimmerList)
            }
        }
    }

    /**
     * Builds shimmerCount placeholder items with id -1; for example, 3 gives three placeholders.
     * It returns empty for a count of 0 or when the adapter already shows any placeholder, which
     * keeps placeholders from being duplicated.
     */
    private fun shimmerList(shimmerCount: Int): List<ProductItem> {
        return if (shimmerCount != 0 && adapter.currentList.none { it.isShimmer }) {
            val shimmerList = mutableListOf<ProductItem>()
            for (i in 0 until shimmerCount) {
                shimmerList.add(
                    ProductItem(
                        -1,
                        isShimmer = true
                    )
                )
            }
            return shimmerList
        } else emptyList()
    }

    /**
     * Both totals come from the temporary order. The with-tax value is displayed, and both are
     * copied into baofFinalizeObject so the BOOKING screen gets current figures.
     */
    private fun updateGrandTotal() {
        val grandTotalWithTax =
            viewModel.getGrandTotalTaxTemp()
        val grandTotalWithoutTax =
            viewModel.getGrandTotalTemp()

        binding.grandTotalText.text =
            "${getString(R.string.upsell_grand_total, grandTotalWithTax)}"
        viewModel.baofFinalizeObject.grandTotalWithTax = grandTotalWithTax
        viewModel.baofFinalizeObject.grandTotalWithoutTax = grandTotalWithoutTax
    }

    private fun initAdapter() {
        // The adapter gets the view model and fragment manager so rows can report edits and open
        // dialogs themselves.
        adapter = ReviewOrderAdapter(
            viewModel, supportFragmentManager
        )

        binding.upsellRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.upsellRecyclerView.adapter = adapter
    }

    private fun initScroll() {
        binding.upsellRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                with(recyclerView.layoutManager as LinearLayoutManager) {
                    val childCount = childCount
                    val totalItemCount = itemCount

                    val pastVisibleItems = findFirstVisibleItemPosition()
                    val isLoading = viewModel.loading.value!!.first
                    if (!isLoading) {
                        // Load the next page once the last 5 items come into view
                        if (childCount + pastVisibleItems >= totalItemCount - 5 && pastVisibleItems >= 0 && viewModel.pageNumber <= viewModel.totalPage) {
                            val hasShimmer = adapter.currentList.any { it.isShimmer }

                            if (!hasShimmer) {
                                // Marking loading with a count of 0 blocks further scroll
                                // triggers, while the loading observer adds no placeholders of its
                                // own, because shimmerList(0) is empty.
                                viewModel.showShimmer(true, 0)
                                val shimmerList = shimmerList(1)

                                // A single placeholder is appended to a copy of the list, because
                                // the adapter diffs against the list it already holds, and the
                                // next page is then requested.
                                val currentList = adapter.currentList.toMutableList()
                                currentList.add(shimmerList[0])
                                adapter.submitList(currentList)
                                viewModel.loadUpsellOrder()
                            }
                        }
                    }
                }
            }
        })
    }
}
