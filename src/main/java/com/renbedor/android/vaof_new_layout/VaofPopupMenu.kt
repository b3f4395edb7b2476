/*
 * Shows a popup over the van order screen with the visited account, the order totals and the
 * action buttons, and sends each button to its dialog or to finalizing. setupDetails builds the
 * totals from the view model's transaction items and the discount controller and stores
 * grandTotalWithTax and valueAddedTax. onClick later reads those stored values, so they are only
 * as fresh as the last setupDetails run. Finalizing runs a chain: the checks in onClick, an
 * optional repeat-order prompt, the deals chooser, the mixed deals chooser, then finalizeVaof.
 * finalizeVaof packs a VanAccountTransaction into an Intent for the parent. The dialog callbacks
 * implemented here re-enter that chain, or re-run setupDetails after a salesman discount is
 * applied.
 */
package com.renbedor.android.vaof_new_layout

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import com.renbedor.android.R
import com.renbedor.android.activities.VaofFinalizeActivity
import com.renbedor.android.baof.MixedDiscountSingleton
import com.renbedor.android.baof_vaof.OrderSuggestionDialog
import com.renbedor.android.databinding.VaofPopupMenuBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.AppliedDealsChooserDialog
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.AppliedDealsMixedChooserDialog
import com.renbedor.android.discounts.Discount
import com.renbedor.android.discounts.DiscountBreakdownDialog
import com.renbedor.android.discounts.SalesmanDiscountDialog
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.SelectCopyDialog
import com.renbedor.android.util.StringUtils
import com.renbedor.android.vaof.PreviewDialogVaof
import com.renbedor.android.vaof.ProductFilter
import com.renbedor.android.vaof.VanAccountTransaction
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal

/**
 * The popup is 250dp wide and as tall as its content. It implements the callbacks of the dialogs
 * it opens, so each result comes back to this instance and the parent it holds.
 */
class VaofPopupMenu(val parent: VaofMain) : PopupWindow(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT),
    View.OnClickListener, AppliedDealsChooserDialog.AppliedDealsDialogCallback,
    AppliedDealsMixedChooserDialog.AppliedDealsMixedDialogCallBack,
    OrderSuggestionDialog.OrderSuggestionFilter, SelectCopyDialog.SelectedCopy, SalesmanDiscountDialog.ApplySalemanDiscountListener {

    /**
     * The binding is inflated from the parent's context, and its root becomes the popup's content
     * view in init.
     */
    private val binding = VaofPopupMenuBinding.inflate(LayoutInflater.from(parent.context))

    /**
     * Set just before finalizeVaof runs. It is true only on the "orders absent, trade inventory
     * present" path and is copied into the transaction's isTradeInventoryOnly flag.
     */
    private var tradeInventoryOnly = false

    /**
     * Net of returns from trade. setupDetails writes it, the finalize checks read it, and it is
     * passed as the base amount to the salesman discount dialog.
     */
    var grandTotalWithTax: BigDecimal = BigDecimal.ZERO
    /**
     * The tax-inclusive total minus the tax-exclusive total, both net of returns. finalizeVaof
     * copies it into the transaction.
     */
    var valueAddedTax: BigDecimal = BigDecimal.ZERO

    init {
        contentView = binding.root
        // A focusable popup receives key events and takes focus from the screen behind it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        elevation = ScreenUtils.dpToPx(4).toFloat()

        // Runs at construction, so the totals and listeners exist before the user can tap
        // anything.
        setupDetails()
    }

    /**
     * Fills the header, shows the optional buttons, recomputes every total from the current items
     * and wires the click listeners. onApplySalesmanDiscount calls it again, so each step must be
     * safe to repeat. Views that were made visible stay visible, because nothing here hides them.
     */
    private fun setupDetails() {
        parent.viewModel.visit?.let {
            binding.txtAccountName.text = it.accountName
            binding.txtBranchName.text = it.branchName
            // Called only when a visit exists, and before the discount controller's total is read
            // further down.
            parent.checkDiscounts()
        } ?: kotlin.run {
            binding.txtAccountName.setText(R.string.vaof_not_logged_in_placeholder)
            binding.txtBranchName.setText(R.string.vaof_not_logged_in_placeholder)
        }

        // The button starts in its layout state and is only ever switched to visible here, based
        // on the stored user setting.
        if(checkIfSalesmanDiscountIsEnabled()){
            binding.btnSalesmanDiscount.visibility = View.VISIBLE
        }

        // Each deals button appears only when its qualified list is non-empty. The list size is
        // formatted into the button text, for example "3" deals.
        if(parent.viewModel.qualifiedDeals.isNotEmpty()){
            binding.dealsContainer.btnDealsQualifiedMessage.visibility = View.VISIBLE
            binding.dealsContainer.btnDealsQualifiedMessage.setOnClickListener(this)
            binding.dealsContainer.textDealsQualifiedMessage.text = parent.requireContext().getString(
                R.string.deals_qualified_message, parent.viewModel.qualifiedDeals.size)
        }

        if(parent.viewModel.qualifiedDealsMixed.isNotEmpty()) {
            binding.dealsContainer.btnDealsMixedQualifiedMessage.visibility = View.VISIBLE
            binding.dealsContainer.btnDealsMixedQualifiedMessage.setOnClickListener(this)
            binding.dealsContainer.textDealsMixedQualifiedMessage.text =
                parent.requireContext().getString(
                    R.string.deals_mixed_qualified_message, parent.viewModel.qualifiedDealsMixed.size)
        }

        var grandTotal = BigDecimal(0)
        var grandTotalNoTax = BigDecimal(0)
        var grandTotalReturn = BigDecimal(0)

        var order: VaofProductUnitOfMeasure
        // Walks every unit of measure of every transaction item. The negative clamp below writes
        // back into the shared item, so finalizing later sees the corrected count.
        for (transactionItem in parent.viewModel.mTransactionItems.values) {
            for (measure in transactionItem.uoms) {
                //make sure number of order is not negative
                if (measure.numberOfOrder.toDouble() < 0) measure.numberOfOrder = BigDecimal(0)
                val returnItem = measure.returnFromTrade
                order = measure

                // Worked example: 2 ordered at 112 with tax and 100 without tax, with 1 returned.
                // That gives grandTotal 224, no-tax total 200 and returns 112. After the
                // deductions below, the totals are 112 and 88.
                grandTotal = grandTotal.add(order.numberOfOrder.multiply(order.listPriceWithTax))
                grandTotalNoTax = grandTotalNoTax.add(order.numberOfOrder.multiply(order.listPriceWithoutTax))
                grandTotalReturn = grandTotalReturn.add(returnItem.multiply(order.listPriceWithTax))

            }
        }

        //deduct returns from the totals
        grandTotal = grandTotal.subtract(grandTotalReturn)
        // Stored after returns are deducted, so it holds the net figure the finalize checks
        // compare against zero.
        grandTotalWithTax = grandTotal

        grandTotalNoTax = grandTotalNoTax.subtract(grandTotalReturn)
        // Tax is derived rather than summed. From the example, 112 − 88 = 24.
        valueAddedTax = grandTotal.subtract(grandTotalNoTax)

        // Values are converted to double only for display; all the arithmetic above stays in
        // BigDecimal.
        binding.txtGrandTotal.text = StringUtils.moneyFormatter(grandTotal.toDouble())
        binding.txtVat.text = StringUtils.moneyFormatter(valueAddedTax.toDouble())
        binding.txtGrandTotalWOTax.text = StringUtils.moneyFormatter(grandTotalNoTax.toDouble())
        binding.txtReturnFromTradeTotal.text = StringUtils.moneyFormatter(grandTotalReturn.toDouble())

        //update discounts
        val totalDiscount = parent.discountController.getTotalDiscountValue("")
        // The discount comes from the parent's discount controller, so it reflects whatever
        // discounts are applied there now, including a salesman discount set just before a re-run.
        binding.txtDiscount.text = StringUtils.moneyFormatter(totalDiscount.toDouble())
        binding.txtDiscount.setOnClickListener(this)
        // The discount is subtracted from the tax-inclusive net total. For example, 112 − 12 shows
        // 100.
        val totalAmountLessDiscount = grandTotal.subtract(totalDiscount)
        binding.txtTotalAmountLessDiscount.text =
            StringUtils.moneyFormatter(totalAmountLessDiscount.toDouble())

        binding.btnPreview.setOnClickListener(this)

        binding.btnClear.setOnClickListener(this)
        binding.btnOrderSuggestion.setOnClickListener(this)
        binding.btnFinalize.setOnClickListener(this)
        binding.txtDiscount.setOnClickListener(this)
        binding.btnSalesmanDiscount.setOnClickListener(this)
    }

    /**
     * Looks up the SALESMAN_DISCOUNT row in the user_settings table. Only the first row is read.
     * It returns true when that row's value equals "1", ignoring case, and false when no row
     * exists. The cursor is closed before returning.
     */
    private fun checkIfSalesmanDiscountIsEnabled(): Boolean {
        val cursor = RenbedorDatabase.getInstance(parent.context).readableDatabase.query(
            "user_settings",
            arrayOf("value"),
            "function_name = ?",
            arrayOf("SALESMAN_DISCOUNT"),
            null,
            null,
            null,
            null
        )

        val exists = if(cursor.moveToFirst())
            cursor.getString(0).equals("1", ignoreCase = true)
        else false

        cursor.close()

        return exists
    }

    /**
     * Dispatches on the tapped view's id. Each branch either opens a dialog or returns early with
     * a Snackbar or Toast.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_clear) {
            // After confirmation, the popup is dismissed, the parent is reset, the items are
            // cleared and the products are reloaded, in that order.
            AlertDialog.Builder(v.context)
                .setMessage("Are you sure you want to clear all table contents?")
                .setPositiveButton("CLEAR ALL") { _, _ ->
                    dismiss()
                    parent.reset()

                    parent.viewModel.mTransactionItems.clear()
                    parent.viewModel.loadProducts()
                }
                .setNegativeButton("CANCEL", null)
                .create().show()
        }
        else if (v.id == R.id.btn_finalize) {
            // First guard: block finalizing when the net total is zero or less and there is no
            // trade inventory to save.
            if (grandTotalWithTax.compareTo(BigDecimal.ZERO) <= 0 && !parent.viewModel.hasTradeInventory()) {
                Snackbar.make(v, "There are no orders and/or Trade Inventory", Snackbar.LENGTH_LONG)
                    .show()
                return
            }

            // Second guard: the same test after discounts. For example, a total of 100 with 100 in
            // discounts gives 0 and is blocked unless trade inventory exists.
            if(grandTotalWithTax.subtract(parent.discountController.getTotalDiscountValue("")).compareTo(BigDecimal.ZERO) <= 0
                && !parent.viewModel.hasTradeInventory()){

                Snackbar.make(v, "Cannot allow negative total amount", Snackbar.LENGTH_LONG).show()
                return
            }

            // An empty result means every item passes the inventory check. Otherwise the returned
            // text is placed into the Toast.
            val message = parent.viewModel.checkTransaction()
            if (message.isNotEmpty()) {
                Toast.makeText(v.context, "Not enough inventory in product $message",
                    Toast.LENGTH_SHORT).show()
                return
            }

            // A non-null log means a matching earlier transaction exists. The user must confirm
            // before the deals chain starts, and the early return keeps the normal path from also
            // running.
            val vaofLog = parent.viewModel.getVanChecker()
            if (vaofLog != null) {
                val transactionDateTime = parent.viewModel.getTransactionDateTime(vaofLog)
                val readableDate = DateTimeUtils.dateTimeStringToReadableFormat(transactionDateTime)

                AlertDialog.Builder(v.context)
                    .setMessage("You already place the same order earlier, $readableDate. Are you sure you want to repeat the transaction?")
                    .setPositiveButton("YES") { _, _ ->
                        tradeInventoryOnly = false
                        showAppliedDealsPickerDialog()
                    }
                    .setNegativeButton("NO", null)
                    .create()
                    .show()
                return
            }

            // Orders go through the deals choosers. Trade inventory alone skips deals and goes
            // straight to finalizeVaof after a confirmation.
            if (parent.viewModel.hasOrder()) {
                tradeInventoryOnly = false
                showAppliedDealsPickerDialog()
            }
            else if (parent.viewModel.hasTradeInventory()) {
                AlertDialog.Builder(v.context)
                    .setMessage("No orders but has trade inventory. Only trade inventory data will be saved.")
                    .setPositiveButton("Continue") { _, _ ->
                        tradeInventoryOnly = true
                        finalizeVaof()
                    }
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show()
            }
            else Snackbar.make(v, "There are no orders and/or trade inventory", Snackbar.LENGTH_LONG).show()
        }
        else if (v.id == R.id.btn_order_suggestion) {
            // Order suggestion needs a visit. Its page choice comes back through
            // orderSuggestionFilter.
            if (parent.viewModel.visit != null) {
                val directionOrderSuggestion =
                    OrderSuggestionDialog(parent.viewModel.visit!!, parent.viewModel.mTransactionItems, 0)
                directionOrderSuggestion.setListener(this)
                directionOrderSuggestion.show(parent.parentFragmentManager, "lel")
            } else {
                Toast.makeText(v.context, "Please log in to visit first", Toast.LENGTH_SHORT).show()
            }
        }
        else if (v.id == R.id.btn_preview) {
            parent.viewModel.visit?.let { visit ->
                val sp = parent.requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                // With the "Template 6" printer setting, a copy is chosen first, and selectedCopy
                // opens the preview. Other settings open the preview directly.
                if(sp.getString("printer_template_settings", "Default") == "Template 6"){
                    val selectDialog = SelectCopyDialog(parent.requireContext())
                    selectDialog.setListener(this)
                    selectDialog.show()
                } else {
                    PreviewDialogVaof.makeInstance(this, visit, "")
                        .show(parent.parentFragmentManager, "print preview")
                }
            } ?: kotlin.run {
                Toast.makeText(parent.context, "Must be logged in to visit", Toast.LENGTH_SHORT).show()
            }
        }
        else if (v.id == R.id.btn_deals_qualified_message) {
            // Opened with true and no applied-deals callback registered.
            // showAppliedDealsPickerDialog passes false and registers this popup instead.
            val dialog = AppliedDealsChooserDialog.newInstance(
                true,
                parent.viewModel.qualifiedDeals,
                parent.viewModel.getOrderItemsForDealsChecking(parent.viewModel.mTransactionItems),
                parent.dealsController
            )
            dialog.show(parent.childFragmentManager, "Deals preview")
        }
        else if (v.id == R.id.btn_deals_mixed_qualified_message) {
            val dialog = AppliedDealsMixedChooserDialog.newInstance(
                true,
                parent.viewModel.qualifiedDealsMixed,
                parent.viewModel.getOrderItemsForDealsChecking(parent.viewModel.mTransactionItems),
                parent.dealsMixedChecker,
                parent.transactionType,
                parent.viewModel.visit!!
            )
            // newInstance may return null here, so show is called only on a non-null dialog.
            dialog?.show(parent.childFragmentManager, "Deals mixed preview")
        }
        else if (v.id == R.id.btn_salesman_discount) {
            // The current grandTotalWithTax is passed in. The chosen discount returns through
            // onApplySalesmanDiscount.
            SalesmanDiscountDialog.makeInstance(
                parent.discountController,
                this,
                grandTotalWithTax
            ).show(
                parent.parentFragmentManager, "Salesman discount")
        } else if (v.id == R.id.txt_discount) {
            val discountBreakdownDialog =
                DiscountBreakdownDialog.makeInstance(parent.discountController)
            discountBreakdownDialog.show(parent.parentFragmentManager, "Discounts breakdown")
        }
    }

    /**
     * Starts the deals part of the finalize chain. Qualified deals go first; otherwise, non-empty
     * applied mixed deals go next; with neither, finalizing happens at once.
     */
    private fun showAppliedDealsPickerDialog() {
        when {
            parent.viewModel.qualifiedDeals.isNotEmpty() -> {
                val dialog = AppliedDealsChooserDialog.newInstance(
                    false,
                    parent.viewModel.qualifiedDeals,
                    parent.viewModel.getOrderItemsForDealsChecking(parent.viewModel.mTransactionItems),
                    parent.dealsController
                )
                dialog.setDealsAppliedCallback(this)
                dialog.show(parent.parentFragmentManager, "Deals chooser")
            }
            parent.viewModel.appliedDealsMixed.isNotEmpty() -> {
                showAppliedDealsMixedPickedDialog()
            }
            else -> finalizeVaof()
        }
    }

    /**
     * Opens the mixed deals chooser with the applied mixed deals. If that list is empty, nothing
     * happens.
     */
    private fun showAppliedDealsMixedPickedDialog() {
        if(parent.viewModel.appliedDealsMixed.isNotEmpty()){
            val dialog = AppliedDealsMixedChooserDialog.newInstance(
                false,
                parent.viewModel.appliedDealsMixed,
                parent.viewModel.getOrderItemsForDealsChecking(parent.viewModel.mTransactionItems),
                parent.dealsMixedChecker,
                parent.transactionType,
                parent.viewModel.visit!!
            )
            dialog!!.setDealsMixedAppliedCallback(this)
            dialog.show(parent.parentFragmentManager, "Deals Mixed chooser")
        }
    }

    /**
     * Stores the deals the user picked, then continues to the mixed deals chooser or straight to
     * finalizing.
     */
    override fun onDealsApplied(appliedDeals: MutableList<AppliedDeal>) {
        parent.viewModel.appliedDeals = appliedDeals
        if(parent.viewModel.appliedDealsMixed.isNotEmpty()){
            showAppliedDealsMixedPickedDialog()
        }else{
            finalizeVaof()
        }
    }

    /**
     * Returns a fixed transaction type string to the dialog that asks for it.
     */
    override fun getTransactionType(): String {
        return "van_account_item"
    }

    /**
     * The last step of the chooser chain: store the picked mixed deals and finalize.
     */
    override fun onDealsMixedApplied(appliedDealsMixed: MutableList<AppliedDealsMixed>) {
        parent.viewModel.appliedDealsMixed = appliedDealsMixed
        finalizeVaof()
    }

    /**
     * Returns silently without a visit. Otherwise it copies the visit, the stored preferences, the
     * totals, the deals and every applied discount list into a new transaction. Missing
     * preferences fall back to "" or -1.
     */
    private fun finalizeVaof() {
        val visit = parent.viewModel.visit ?: return
        val sharedPreferences = parent.requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val transactionObject = VanAccountTransaction()
        transactionObject.warehouseCode = sharedPreferences.getString("warehouse_code", "")
        transactionObject.userId = sharedPreferences.getInt("user_id", -1)
        transactionObject.accountCode = visit.accountCode
        transactionObject.accountName = visit.accountName
        transactionObject.branchCode = visit.branchCode
        transactionObject.branchName = visit.branchName
        transactionObject.companyId = sharedPreferences.getString("company_id", "")
        transactionObject.discountValue = parent.discountController.getTotalDiscountValue("")
        transactionObject.collected = false
        transactionObject.fullyPaid = false
        transactionObject.visitId = visit.id
        transactionObject.hasReturnFromTrade = false
        transactionObject.summaryStatus = ""
        transactionObject.isChecked = false

        // The view model's item map is assigned, not rebuilt, so the transaction holds the items
        // as they are now, including any clamped counts.
        transactionObject.transactionItems = parent.viewModel.mTransactionItems
        transactionObject.baofSystemId = parent.viewModel.baofSystemId
        transactionObject.isTradeInventoryOnly = tradeInventoryOnly

        transactionObject.valueAddedTax = valueAddedTax
        transactionObject.isEditing = false

        transactionObject.appliedDeals = parent.viewModel.appliedDeals
        transactionObject.appliedDealsMixed = parent.viewModel.appliedDealsMixed
        transactionObject.appliedFtpDiscounts = parent.discountController.appliedFtpDiscounts
        transactionObject.appliedProductDiscounts = parent.discountController.appliedProductDiscounts

        transactionObject.appliedPerProductDiscounts = parent.discountController.appliedPerProductDiscounts
        transactionObject.appliedCashDiscounts = parent.discountController.getAppliedCashDiscounts("")
        transactionObject.appliedBrandDiscounts = parent.discountController.appliedBrandDiscounts
        transactionObject.appliedProductFamilyDiscounts = parent.discountController.appliedProductFamilyDiscounts
        transactionObject.appliedProductFamilyAccountDiscounts = parent.discountController.appliedProductFamilyAccountDiscounts
        transactionObject.appliedPrincipalDiscounts = parent.discountController.appliedPrincipalDiscounts
        transactionObject.appliedBranchDiscounts = parent.discountController.appliedBranchDiscounts
        transactionObject.appliedAccountDiscounts = parent.discountController.appliedAccountDiscounts
        transactionObject.appliedAccountClassificationDiscounts = parent.discountController.appliedAccountClassificationDiscounts
        transactionObject.appliedSalesmanDiscount = parent.discountController.appliedSalesmanDiscount
        transactionObject.appliedMixedDiscounts = parent.discountController.appliedMixedDiscount
        // The mixed discounts are also pushed into the shared singleton, besides being set on the
        // transaction.
        MixedDiscountSingleton.getInstance().setDiscounts(parent.discountController.appliedMixedDiscount)
        transactionObject.newAccountDiscounts = parent.discountController.appliedNewAccountDiscounts
        transactionObject.mixedPurchaseMultipleDiscounts = parent.discountController.appliedMixedPurchaseMultipleDiscount

        // The transaction and the visit go into a Bundle nested in the Intent under "vaof_data".
        // The parent decides how to start the finalize activity.
        val vaofData = Bundle()
        vaofData.putParcelable("transaction_object", transactionObject)
        vaofData.putParcelable("visit_object", visit)

        val intent = Intent(parent.requireContext(), VaofFinalizeActivity::class.java)
        intent.putExtra("vaof_data", vaofData)
        parent.finalize(intent)

        // The popup closes only after the Intent is handed to the parent.
        dismiss()
    }

    /**
     * Page 0 stores the list as the geographic upsell list, and any other page as the missed top
     * and SKU list. Either way the parent's current filter text and pending deal are kept, and the
     * products are reloaded.
     */
    override fun orderSuggestionFilter(currentPage: Int, list: ArrayList<String>) {
        if (currentPage == 0) {
            parent.viewModel.geographicUpsellList = list
            parent.changeFilter(
                ProductFilter.GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT,
                parent.currentFilterParam,
                parent.currentFilterText,
                parent.viewModel.mPendingDealToAutoFill
            )
        } else {
            parent.viewModel.missedTopAndSkuUpsellList = list
            parent.changeFilter(
                ProductFilter.MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT,
                parent.currentFilterParam,
                parent.currentFilterText,
                parent.viewModel.mPendingDealToAutoFill
            )
        }
        parent.reloadProducts()
    }

    /**
     * Called by the copy selector. The chosen copy value is passed to the preview in place of the
     * default.
     */
    override fun selectedCopy(value: String) {
        PreviewDialogVaof.makeInstance(this, parent.viewModel.visit, value)
            .show(parent.parentFragmentManager, "print preview")
    }

    /**
     * A null discount is passed to the controller unchanged. setupDetails then recomputes the
     * discount and the totals, and refreshes grandTotalWithTax.
     */
    override fun onApplySalesmanDiscount(salesmanDiscount: Discount?) {
        parent.discountController.setSalesmanDiscount(salesmanDiscount)

        //recalculate
        setupDetails()
    }
}
