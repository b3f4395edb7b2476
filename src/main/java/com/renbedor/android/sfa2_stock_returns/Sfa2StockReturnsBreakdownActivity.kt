/*
 * Shows a read-only summary of a stock return before it is finalized. It reads the document
 * number, date, selected products and total from the launching Intent and fills the header fields
 * and the product list. After the user confirms Finalize, it passes the same values and the visit
 * on to Sfa2StockReturnsFinalizesActivity and closes itself. onCreate must run its steps in order:
 * the visit before the toolbar that reads it, and setupViews before displayData, which uses the
 * adapter. ViewModel errors and finalization success appear as notification dialogs.
 */
package com.renbedor.android.sfa2_stock_returns

import android.app.AlertDialog
import android.text.Editable
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySfa2StockReturnsBreakdownBinding
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsConstants.DATA_VISIT_OBJECT
import com.renbedor.android.sfa2_stock_returns.adapter.StockReturnsBreakdownAdapter
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.StringUtils
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

@AndroidEntryPoint(BaseActivity::class)
class Sfa2StockReturnsBreakdownActivity : Hilt_Sfa2StockReturnsBreakdownActivity() {

    // Data Binding
    private lateinit var binding: ActivitySfa2StockReturnsBreakdownBinding
    
    // Adapter
    private lateinit var adapter: StockReturnsBreakdownAdapter

    // ViewModel
    private val viewModel: Sfa2StockReturnsViewModel by viewModels()

    // Intent data
    private var documentNumber: String = ""
    /**
     * When this is empty the screen shows today's date, but the empty string is still what gets
     * forwarded on finalize.
     */
    private var currentDate: String = ""
    /**
     * Shown by the adapter and forwarded as is; nothing here filters or edits it.
     */
    private var selectedProducts: ArrayList<StockReturnProduct> = arrayListOf()
    /**
     * Taken from the Intent, not summed from selectedProducts, so it is shown and forwarded
     * exactly as received.
     */
    private var totalAmount: Double = 0.0
    /**
     * Derived rather than read from the Intent, so three selected products give 3.
     */
    private var linesReturned: Int = 0
    /**
     * Set only when the ViewModel reports finalization success.
     */
    private var isFinalized: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize View Binding
        binding = ActivitySfa2StockReturnsBreakdownBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize Intent data
        viewModel.visit = intent.getParcelableExtra2(DATA_VISIT_OBJECT, Visit::class.java)

        // Setup toolbar
        val title = applicationContext.resources.getString(R.string.stock_return_title)
        setupToolbar(title, viewModel.visit?.branchCode, true)

        // Load intent data
        loadIntentData()

        // Setup RecyclerView and click listeners
        setupViews()

        // Setup observers
        setupObservers()

        // Display data
        displayData()
    }

    private fun loadIntentData() {
        // Each missing extra falls back to an empty string, an empty list or 0.0, so later code
        // never handles null values.
        documentNumber = intent.getStringExtra("document_number") ?: ""
        currentDate = intent.getStringExtra("transaction_date") ?: ""
        selectedProducts = intent.getParcelableArrayListExtra2(
            "selected_products", 
            StockReturnProduct::class.java
        ) ?: arrayListOf()
        totalAmount = intent.getDoubleExtra("total_amount", 0.0)
        linesReturned = selectedProducts.size
    }

    private fun setupViews() {
        // Setup RecyclerView
        adapter = StockReturnsBreakdownAdapter()
        binding.recyclerViewProducts.apply {
            layoutManager = LinearLayoutManager(this@Sfa2StockReturnsBreakdownActivity)
            // Qualified because inside apply the bare name adapter would refer to the
            // RecyclerView's own property.
            adapter = this@Sfa2StockReturnsBreakdownActivity.adapter
        }
        
        // Set click listeners
        binding.btnFinalize.setOnClickListener { onFinalizeClicked() }
        binding.btnBack.setOnClickListener { onBackClicked() }
    }

    private fun setupObservers() {
        // Observe error messages
        viewModel.error.observe(this) { error ->
            error?.let {
                // Shows one dialog for each non-null error the ViewModel emits; null emissions
                // show nothing.
                DialogOfNotification().apply {
                    setMessage(it)
                    setPositiveButton("OK", null)
                }.show(supportFragmentManager, "error_dialog")
            }
        }

        // Observe finalization success
        viewModel.finalizationSuccess.observe(this) { success ->
            if (success) {
                // The flag is set before the dialog appears.
                isFinalized = true
                showSuccessMessage()
            }
        }
    }

    private fun displayData() {
        // Display document number
        binding.documentNumber.text = Editable.Factory.getInstance().newEditable(documentNumber)
        
        // Display transaction date
        val displayDate = if (currentDate.isEmpty()) {
            // Used only when no date arrived, formatted as day/month/four-digit year in the device
            // locale.
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        } else {
            currentDate
        }
        binding.date.text = Editable.Factory.getInstance().newEditable(displayDate)
        
        // Display total amount
        binding.totalAmount.text = "₱%s".format(StringUtils.moneyFormatter(totalAmount))
        
        // Update adapter
        adapter.submitList(selectedProducts)
    }

    /**
     * Closes without the slide animation that onBackPressed adds.
     */
    private fun onBackClicked() {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so this transition applies to the activity that is finishing.
        overridePendingTransition(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit)
    }

    /**
     * Nothing is forwarded unless the user taps Yes; No just dismisses the dialog.
     */
    private fun onFinalizeClicked() {
        // Show confirmation dialog
        AlertDialog.Builder(this)
            .setTitle("Confirm Finalization")
            .setMessage("Are you sure you want to finalize this stock return transaction? This action cannot be undone.")
            .setPositiveButton("Yes") { _, _ ->
                finalizeTransaction()
            }
            .setNegativeButton("No", null)
            .show()
    }

    private fun finalizeTransaction() {
        // Navigate to finalize activity with data
        val intent = Intent(this, Sfa2StockReturnsFinalizesActivity::class.java).apply {
            // Uses the same extra keys that loadIntentData reads, so the next screen can read them
            // the same way; the date goes out as received, not as the displayed fallback.
            putExtra("document_number", documentNumber)
            putExtra("transaction_date", currentDate)
            putExtra("selected_products", selectedProducts)
            putExtra("total_amount", totalAmount)
            putExtra(DATA_VISIT_OBJECT, viewModel.visit)
        }
        startActivity(intent)
        // Removing this screen from the back stack means Back on the finalize screen does not
        // return here.
        finish() // Close this breakdown activity
    }

    private fun showSuccessMessage() {
        DialogOfNotification().apply {
            setMessage("Stock return transaction has been finalized successfully!")
            setPositiveButton("OK", null)
        }.show(supportFragmentManager, "success_dialog")
    }
}
