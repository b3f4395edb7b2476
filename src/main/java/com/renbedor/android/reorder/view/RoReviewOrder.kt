/*
 * Shows an order for review, lets the user change quantities through a calculator dialog, and
 * sends finalizing either to a booking form screen or, after an inventory check, to a van form
 * screen. The order map and the two finalize objects live in RoReviewViewModel. Observers of
 * product, grandTotal and hasInventoryError update the list and the total, and decide which screen
 * opens next. The view model's checkInventory flag switches between normal review and inventory
 * review, and both the finalize button and the back handler read it. When a finalize screen
 * reports a saved form, this activity returns that screen's result and closes.
 */
package com.renbedor.android.reorder.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityRoReviewOrderBinding
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.reorder.view.adapter.ProductAdapter
import com.renbedor.android.reorder.view.adapter.RoProductAdapter
import com.renbedor.android.reorder.view_model.RoReviewViewModel
import com.renbedor.android.upsell.view.ReviewOrderBottomSheetDialog
import com.renbedor.android.widgets.CalculatorView
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap

/**
 * Hilt generates Hilt_RoReviewOrder so that it extends BaseActivity, which is where
 * useMaterialTheme and setupToolbar come from.
 */
@AndroidEntryPoint(com.renbedor.android.util.BaseActivity::class)
class RoReviewOrder : Hilt_RoReviewOrder() {

    private lateinit var binding: ActivityRoReviewOrderBinding
    /**
     * viewModels() keeps the same instance across configuration changes, so edits made to the
     * order map survive recreation.
     */
    private val viewModel: RoReviewViewModel by viewModels()
    private lateinit var adapter: RoProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        useMaterialTheme()
        binding = ActivityRoReviewOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.review_order_title), "", true)

        // The view model must be seeded before the observers and adapter are wired. The list is
        // pushed again once the adapter exists.
        initViewModelData()
        setupObservers()
        setupRecyclerView()
        setupEventListeners()

        viewModel.updateProductsFromMap()
    }

    // Copies the booking form details returned by the finalize screen and closes once saved.
    private val baofLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            showLoading(false)
            // Any result other than OK only hides the overlay and leaves the stored form details
            // untouched.
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val alreadySaved = data.getBooleanExtra("key_already_saved", false)

                    // An extra that is missing overwrites the stored field with null.
                    viewModel.baofFinalizeObject.apply {
                        warehouseName = data.getStringExtra("key_warehouse_name")
                        warehouseCode = data.getStringExtra("key_warehouse_code")
                        countSheetNumber = data.getStringExtra("key_count_sheet_number")
                        customerName = data.getStringExtra("key_customer_name")
                        customerContactDetail = data.getStringExtra("key_customer_contact_detail")
                        poNumber = data.getStringExtra("key_po_number")
                        requestDeliveryDate = data.getStringExtra("key_request_delivery_date")
                        notes = data.getStringExtra("key_notes")
                        location = data.getStringExtra("key_location")
                        cancelDate = data.getStringExtra("key_cancel_date")
                        isPrintForDelivery = data.getBooleanExtra("key_is_print_for_delivery", false)
                    }

                    // If the form was not saved, the activity stays open. The kept details are
                    // passed back in the next time the booking screen is launched.
                    if (alreadySaved) {
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            }
        }

    // Copies the van form details returned by the finalize screen and closes once saved.
    private val vaofLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            showLoading(false)
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->

                    val alreadySaved = data.getBooleanExtra("key_already_saved", false)

                    // Coming back from the van screen ends inventory mode. The next finalize tap
                    // then opens the form choice, and back returns the order.
                    setupToolbar(getString(R.string.upsell_review_order), "", true)
                    viewModel.checkInventory = false

                    viewModel.vaofFinalizeObject.apply {
                        // orEmpty stores missing extras as empty strings, whereas the booking form
                        // keeps nulls.
                        poNumber = data.getStringExtra("key_po_number").orEmpty()
                        salesInvoiceNumber = data.getStringExtra("key_sales_invoice_number").orEmpty()
                        customerName = data.getStringExtra("key_customer_name").orEmpty()
                        contactDetail = data.getStringExtra("key_customer_contact_detail").orEmpty()
                        countSheetNumber = data.getStringExtra("key_count_sheet_number").orEmpty()
                    }

                    if (alreadySaved) {
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            }
        }

    /**
     * While the overlay shows, the finalize button stays disabled, so an inventory check or a
     * launched screen can't be started twice. Every launcher callback and the inventory error path
     * hide it again.
     */
    private fun showLoading(state: Boolean) {
        binding.apply {
            loadingOverlay.visibility = if (state) View.VISIBLE else View.GONE
            progressBar.visibility = if (state) View.VISIBLE else View.GONE
            finalizeBtn.isEnabled = !state
        }
    }

    private fun setupEventListeners() {
        binding.finalizeBtn.setOnClickListener {
            // An empty order only shows a toast. In inventory mode, a tap reruns the check
            // directly instead of offering the form choice again.
            if (viewModel.getOrderMap().isNotEmpty()) {
                if (viewModel.checkInventory) {
                    showLoading(true)
                    viewModel.loadInventoryChecker()
                } else {
                    showBottomSheet()
                }
            } else {
                Toast.makeText(
                    this@RoReviewOrder,
                    getString(R.string.upsell_make_an_order_msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Back first leaves inventory mode and restores the full list. Otherwise it returns the
        // edited order with RESULT_OK, so the caller gets the changes even when nothing was
        // finalized.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.checkInventory) {
                    viewModel.checkInventory = false
                    setupToolbar(getString(R.string.upsell_review_order), "", true)
                    viewModel.updateProductsFromMap()
                } else {
                    val returnIntent = Intent()
                    // Wrapping the map in a HashMap lets it travel as a Serializable extra.
                    returnIntent.putExtra("key_order", HashMap(viewModel.getOrderMap()))
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }
        })
    }

    private fun showBottomSheet() {
        val tag = "review_order_bottom_sheet_tag"
        // Checking the tag keeps a quick double tap from stacking a second sheet.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            ReviewOrderBottomSheetDialog(viewModel.loadOrderForms()).apply {
                listener = object : ReviewOrderBottomSheetDialog.OnOptionSelectedListener {
                    override fun onOptionSelected(option: ReviewOrderBottomSheetDialog.Option) {
                        when (option) {
                            // Booking sends the saved booking details, the order and the visit.
                            // baofLauncher handles the result.
                            ReviewOrderBottomSheetDialog.Option.BOOKING -> {
                                showLoading(true)
                                val intent = Intent(
                                    applicationContext,
                                    RoBaofFinalizeActivity::class.java
                                ).apply {
                                    putExtra(
                                        "key_upsell_baof",
                                        viewModel.baofFinalizeObject
                                    )
                                    putExtra(
                                        "key_order",
                                        HashMap(viewModel.getOrderMap())
                                    )
                                    putExtra(
                                        "visit_info",
                                        viewModel.visit
                                    )
                                }
                                baofLauncher.launch(intent)
                            }

                            // Van goes through the inventory check first. The hasInventoryError
                            // observer then decides whether the van screen opens.
                            ReviewOrderBottomSheetDialog.Option.VAN -> {
                                showLoading(true)
                                viewModel.loadInventoryChecker()
                            }
                        }
                    }
                }
            }.show(supportFragmentManager, tag)
        }
    }

    private fun initViewModelData() {
        viewModel.apply {
            visit = intent.getParcelableExtra("visit_info")
            // The intent's order is read only when the view model holds none, so recreation keeps
            // the edits. The caller must supply key_order as a HashMap<String, ProductItem>.
            if (getOrderMap().isEmpty()) {
                setOrderMap(intent.getSerializableExtra("key_order")
                        as HashMap<String, ProductItem>)
            }
            updateProductsFromMap()
            // Both finalize objects carry the visit, so either finalize screen receives it.
            baofFinalizeObject.visit = visit
            vaofFinalizeObject.visit = visit
        }
    }

    private fun setupRecyclerView() {
        adapter = RoProductAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RoReviewOrder.adapter
        }

        adapter.onUomInputClickListener = object : ProductAdapter.OnUomInputClickListener,
            RoProductAdapter.OnUomInputClickListener {
            override fun onUomInputClicked(
                item: ProductItem,
                position: Int,
                selectedUom: UnitOfMeasure,
                selectedIndex: Int
            ) {
                // The tag check allows only one calculator at a time.
                if (supportFragmentManager.findFragmentByTag("calculator_tag") == null) {
                    CalculatorView().apply {
                        setMaximumInputDigit(6)
                        setOutputMode(1)
                        // A cleared input is reported as -1.0
                        setCalculatorResultListener { value ->
                            val result = value?.toDouble() ?: -1.0
                            // selectedIndex tells the view model which unit of measure the value
                            // belongs to. The adapter is not touched here; a change reaches the
                            // list only through the product observer.
                            viewModel.updateProductOrder(item, selectedIndex, result)
                        }
                        // A zero order opens the calculator blank instead of showing 0. For
                        // example, an order of 3 is preloaded as 3.0.
                        if (selectedUom.order > 0) {
                            setValue(selectedUom.order.toDouble())
                        }
                    }.show(supportFragmentManager, "calculator_tag")
                }
            }
        }
    }

    fun setupObservers() {
        viewModel.product.observe(this) { list ->
            if (viewModel.checkInventory) {
                // hasErrorInv runs on every product emission while inventory mode is on, before
                // the filtering below.
                viewModel.hasErrorInv()
                // Show only the items with inventory errors, or every item when there are none
                val inventoryError = list.filter { it.hasInventoryError }
                // For example, with five items of which two are flagged, the list shows two. With
                // none flagged, it shows all five.
                adapter.submitList(inventoryError.ifEmpty {
                    list
                })
            } else {
                adapter.submitList(list)
            }
        }
        viewModel.grandTotal.observe(this) {
            // The total is formatted through the upsell_grand_total string resource.
            binding.grandTotalText.text = getString(R.string.upsell_grand_total, it)
        }

        viewModel.hasInventoryError.observe(this) { error ->
            if (error) {
                showLoading(false)
                setupToolbar(getString(R.string.upsell_review_inventory_and_finalize), "", true)
                Toast.makeText(
                    this,
                    getString(R.string.upsell_adjust_order),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Without an error, the van screen opens with the order, the current van form
                // details and the visit. vaofLauncher handles the result.
                val intent = Intent(
                    applicationContext,
                    RoVaofFinalizeActivity::class.java
                ).apply {
                    putExtra("key_order", HashMap(viewModel.getOrderMap()))
                    putExtra("key_upsell_vaof", viewModel.vaofFinalizeObject)
                    putExtra("visit_info", viewModel.visit)
                }
                vaofLauncher.launch(intent)
            }
        }
    }
}
