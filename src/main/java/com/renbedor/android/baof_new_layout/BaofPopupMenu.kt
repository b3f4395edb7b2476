/*
 * Shows a popup menu over the BAOF screen with the branch, source warehouse, totals, discounts and
 * qualified deals, and runs the finalize flow. Construction wires click handlers and observers,
 * then asks the view model to generate discount and deal data. When productListForDealsDiscount
 * emits, the observer refreshes discounts and starts deal checks, whose results return through
 * onDealsChecked and the appliedDealsMixed LiveData. Finalize validates the order, then chains the
 * plain deals chooser, the mixed deals chooser and the finalize activity. Every step reads and
 * writes shared state on baofMain.viewModel.
 */
package com.renbedor.android.baof_new_layout

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.databinding.PopupBaofMenuBinding
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals.AppliedDealsChooserDialog
import com.renbedor.android.deals.DealsChecker
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.AppliedDealsMixedChooserDialog
import com.renbedor.android.discounts.DiscountBreakdownDialog
import com.renbedor.android.main.LoginToVisitDialogV2
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.ClickDisablerUtils
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StringUtils.moneyFormatter
import java.math.BigDecimal

/**
 * Implements the deals checker and both chooser dialog callbacks, so deal results and user choices
 * come back to this instance.
 */
class BaofPopupMenu(private val baofMain: BaofMain) : DealsChecker.DealsCheckerListener,
    AppliedDealsChooserDialog.AppliedDealsDialogCallback,
    AppliedDealsMixedChooserDialog.AppliedDealsMixedDialogCallBack {
    /**
     * requireContext throws if baofMain is not attached, so the menu must be built while the
     * fragment has a context.
     */
    private val binding = PopupBaofMenuBinding.inflate(LayoutInflater.from(baofMain.requireContext()))
    /**
     * The popup is 250dp wide and as tall as its content; the last argument makes it focusable.
     */
    var popupWindow =
        PopupWindow(binding.root, ScreenUtils.dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT, true)

    /**
     * The deals listener is registered and the observers are attached before data generation is
     * requested, so results from that request reach this menu.
     */
    init {
        baofMain.dealsController.setDealsCheckerListener(this)
        setupView()
        setupClickListener()
        setupObservers()
        baofMain.viewModel.generateDataOfDiscountAndDeals() // generate data
    }

    private fun setupView() {
        popupWindow.apply {
            isFocusable = true
            elevation = 50f
            // A background drawable is set, which PopupWindow needs on some Android versions
            // before touches outside it dismiss the popup.
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        // Without a visit, the branch field is left empty.
        binding.txtAccountBranch.setText(baofMain.viewModel.visit?.branchName?:"")
        // The pair is (total with tax, total without tax), and VAT is their difference; for
        // example, 1120 and 1000 give a VAT of 120.
        baofMain.viewModel.generateGrandTotal().let {
            binding.txtGrandTotal.text = moneyFormatter(it.first)
            binding.txtGrandTotalWOTax.text = moneyFormatter(it.second)
            binding.txtVat.text = moneyFormatter(it.first - it.second)
        }
        binding.txtSourceWarehouse.text = baofMain.viewModel.warehouseName
        // The switch state is set before its change listener is attached in setupClickListener, so
        // this initial value is not written back.
        binding.orderProtectionSwitch.isChecked = baofMain.viewModel.orderProtection

    }

    private fun setupClickListener() {
        // Picking a branch stores the visit and then closes both the visit dialog and this popup.
        binding.txtAccountBranch.setOnClickListener {
            val v = LoginToVisitDialogV2().apply {
                setOnBranchSelectListener { visit ->
                    baofMain.setVisitInfo(visit)
                    this.dismiss()
                    popupWindow.dismiss()
                }
            }
            v.show(baofMain.childFragmentManager, "login to visit")
        }

        // A new warehouse replaces the stored code and name, resets the main screen and reloads
        // the products.
        binding.txtSourceWarehouse.setOnClickListener {
            val warehouse = BaofSourceWarehouse().apply {
                setupDialogData(baofMain.viewModel.warehouseCode, object : BaofSourceWarehouse.Callback {
                    override fun onWarehouseSelected(warehouseCode: String, warehoseName: String) {
                        baofMain.viewModel.warehouseCode = warehouseCode
                        baofMain.viewModel.warehouseName = warehoseName
                        baofMain.reset()
                        baofMain.viewModel.loadProducts()

                        popupWindow.dismiss()
                    }
                })
            }
            warehouse.show(baofMain.childFragmentManager, "wh")
        }

        // The discount breakdown is blocked until a visit or branch exists.
        binding.txtDiscount.setOnClickListener {
            if (baofMain.viewModel.visit == null) {
                AlertDialogUtil.showAlertDialog(
                    baofMain.context,
                    baofMain.getString(R.string.renbedor_message),
                    baofMain.getString(R.string.please_login_to_visit_or_select_branch)
                )
                return@setOnClickListener
            }

            DiscountBreakdownDialog.makeInstance(baofMain.discountController)
                .show(baofMain.childFragmentManager, "Discount Breakdown")
        }

        // After confirmation, clearing dismisses the popup and empties the temp table and filters
        // before the reset and reload.
        binding.action.txtClearAllBtn.setOnClickListener {
            AlertDialog.Builder(baofMain.context)
                .setTitle(baofMain.getString(R.string.renbedor_message))
                .setMessage(baofMain.getString(R.string.are_you_sure_you_want_to_clear_data))
                .setPositiveButton("Continue") { _, _ ->
                    popupWindow.dismiss()
                    baofMain.viewModel.clearTempTable()
                    baofMain.viewModel.resetFilter()
                    baofMain.reset()
                    baofMain.viewModel.loadProducts()
                }
                .setNegativeButton("Cancel", null).create().show()
        }

        // The button is disabled for a short time to limit repeated taps. Finalizing needs a visit
        // and then passes three checks in order.
        binding.action.txtFinalizeBtn.setOnClickListener {
            ClickDisablerUtils.temporaryClickDisable(binding.action.txtFinalizeBtn, 2f)

            if(visitChecker()) {
                val sharedPreferences: SharedPreferences = baofMain.requireContext()
                    .getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                // When no minimum is stored, it defaults to -1, so this check never blocks.
                val minimumOrder: BigDecimal = BigDecimal(sharedPreferences.getInt("minimum_order_baof", -1))
                // This check applies only to a positive total. For example, a minimum of 5000 with
                // a total of 4200 shows the alert, while a total of 0 skips it.
                if(baofMain.viewModel.grandTotalWithTax > 0.0
                    && minimumOrder.compareTo(BigDecimal(baofMain.viewModel.grandTotalWithTax)) > 0){
                    AlertDialog.Builder(baofMain.requireContext())
                        .setTitle(baofMain.getString(R.string.renbedor_message))
                        .setMessage("Please make an order greater than your minimum order (${minimumOrder.toInt()}).")
                        .setCancelable(false)
                        .setPositiveButton("Ok", null).create().show()
                    return@setOnClickListener
                }

                // The total with tax minus every applied discount must not be negative; for
                // example, 1000 minus 1200 gives -200 and blocks the order.
                if(BigDecimal(baofMain.viewModel.grandTotalWithTax).subtract(baofMain.discountController.getTotalDiscountValue("")).compareTo(BigDecimal.ZERO) < 0){
                    AlertDialog.Builder(baofMain.requireContext())
                        .setTitle(baofMain.getString(R.string.renbedor_message))
                        .setMessage(baofMain.resources.getString(R.string.cannot_allow_negative_total_amount))
                        .setCancelable(false)
                        .setPositiveButton("Ok", null).create().show()
                    return@setOnClickListener
                }

                // A zero or negative total passes only when the view model reports other inputs.
                if(baofMain.viewModel.grandTotalWithTax <= 0.0 && !baofMain.viewModel.hasInputs()){
                    AlertDialog.Builder(baofMain.requireContext())
                        .setTitle(baofMain.getString(R.string.renbedor_message))
                        .setMessage(baofMain.resources.getString(R.string.please_make_an_order_or_enter_trade_inventory))
                        .setCancelable(false)
                        .setPositiveButton("Ok", null).create().show()
                    return@setOnClickListener
                }

                // The popup closes before the chooser chain starts, so the dialogs are not shown
                // under it.
                popupWindow.dismiss()
                showAppliedDealsPickerDialog()
            }
        }

        // Order suggestions need a visit; the suggestion filter is cleared right after the dialog
        // is shown.
        binding.action.txtOrderSuggestionBtn.setOnClickListener {
            ClickDisablerUtils.temporaryClickDisable(binding.action.txtOrderSuggestionBtn, 2f)
            if(visitChecker()) {
                BaofOrderSuggestionDialog(baofMain).show(baofMain.childFragmentManager, "")
                baofMain.viewModel.clearSuggestionFilter()
            }
        }

        binding.orderProtectionSwitch.setOnCheckedChangeListener { _, isChecked ->
            baofMain.viewModel.orderProtection = isChecked
        }

        // true opens the chooser in preview mode, whereas finalizing passes false.
        binding.containerDeals.btnDealsQualifiedMessage.setOnClickListener {
            AppliedDealsChooserDialog.newInstance(
                true,
                baofMain.viewModel.mQualifiedDeals,
                baofMain.viewModel.productListForDealsDiscount.value,
                baofMain.dealsController
            ).show(baofMain.childFragmentManager, "Deals preview")
        }

        // The !! operators need an emitted product list and a visit. This button becomes visible
        // only after mixed results arrive, and those are requested only when a visit exists.
        binding.containerDeals.btnDealsMixedQualifiedMessage.setOnClickListener {
            AppliedDealsMixedChooserDialog.newInstance(
                true,
                baofMain.viewModel.mQualifiedDealsMixed,
                baofMain.viewModel.productListForDealsDiscount.value!!,
                baofMain.dealsMixedChecker,
                getTransactionType(),
                baofMain.viewModel.visit!!
            )?.show(baofMain.childFragmentManager, "Deals mixed preview")
        }
    }

    private fun setupObservers() {
        // Each emission hides the progress bar, shows the menu items and recomputes discounts and
        // deals for the new product list.
        baofMain.viewModel.productListForDealsDiscount.observe(baofMain.viewLifecycleOwner) { productList ->
            binding.progressBar.visibility = View.GONE
            binding.menuContainerItems.visibility = View.VISIBLE

            // Discounts are computed for the same transaction type that getTransactionType
            // returns.
            baofMain.discountController.updateDiscounts(
                baofMain.context,
                productList,
                "booking_order_item"
            )

            // The empty-string argument is also used in the negative-total check. For example,
            // with a total of 1500 and discounts of 200, the screen shows 1300.
            val total = baofMain.discountController.getTotalDiscountValue("")
            binding.txtDiscount.text = moneyFormatter(total.toDouble())
            binding.txtTotalLessDiscount.text =
                moneyFormatter(baofMain.viewModel.grandTotalWithTax - total.toDouble())

            // Deal checks run only when a visit exists. Plain deal results come back through
            // onDealsChecked, and mixed results come through appliedDealsMixed.
            baofMain.viewModel.visit?.let {
                baofMain.dealsController.checkForDealsQualified(productList)
                baofMain.dealsViewModel.checkForDealsMixedQualified(
                    it,
                    productList,
                    getTransactionType()
                )
            }
        }

        // Stores the qualified mixed deals for the finalize chain and shows their count, or hides
        // the button when the list is empty.
        baofMain.dealsViewModel.appliedDealsMixed.observe(baofMain.viewLifecycleOwner) {
            baofMain.viewModel.mQualifiedDealsMixed = it
            if (it.isNotEmpty()) {
                binding.containerDeals.btnDealsMixedQualifiedMessage.visibility = View.VISIBLE
                binding.containerDeals.textDealsMixedQualifiedMessage.text =
                    baofMain.getString(R.string.deals_mixed_qualified_message, it.size)
            } else {
                binding.containerDeals.btnDealsMixedQualifiedMessage.visibility = View.GONE
            }
        }
    }

    fun show(anchorView: View) {
        // The popup drops from the anchor shifted up by 48dp, so it overlaps the anchor.
        popupWindow.showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(-48))
    }

    /**
     * Shows an alert and returns false when no visit is set, so callers can stop.
     */
    private fun visitChecker(): Boolean {
        if (baofMain.viewModel.visit == null) {
            AlertDialog.Builder(baofMain.context)
                .setMessage(baofMain.getString(R.string.please_login_to_visit_or_select_branch))
                .setPositiveButton("Ok", null).create().show()
            return false
        }
        return true
    }

    /**
     * Copies the current warehouse, totals, visit, discounts and deals into one object and hands
     * it to baofMain. A null warehouse code or name becomes an empty string.
     */
    private fun showFinalizeActivity() {
        val finalizeObject = BaofFinalizeObject().apply {
            warehouseCode = baofMain.viewModel.warehouseCode ?: ""
            warehouseName = baofMain.viewModel.warehouseName ?: ""
            grandTotalWithTax = baofMain.viewModel.grandTotalWithTax
            grandTotalWithoutTax = baofMain.viewModel.grandTotalWithoutTax
            totalVat = baofMain.viewModel.totalVat
            visit = baofMain.viewModel.visit
            appliedFtpDiscounts = baofMain.discountController.appliedFtpDiscounts
            appliedProductDiscounts = baofMain.discountController.appliedProductDiscounts
            appliedBrandDiscounts = baofMain.discountController.appliedBrandDiscounts
            appliedProductFamilyDiscounts = baofMain.discountController.appliedProductFamilyDiscounts
            appliedProductFamilyAccountDiscounts = baofMain.discountController.appliedProductFamilyAccountDiscounts
            appliedPrincipalDiscounts = baofMain.discountController.appliedPrincipalDiscounts
            appliedBranchDiscounts = baofMain.discountController.appliedBranchDiscounts
            appliedAccountDiscounts = baofMain.discountController.appliedAccountDiscounts
            appliedAccountClassificationDiscounts = baofMain.discountController.appliedAccountClassificationDiscounts
            appliedSalesmanDiscount = baofMain.discountController.appliedSalesmanDiscount
            appliedMixedDiscount = baofMain.discountController.appliedMixedDiscount
            appliedNewAccountDiscounts = baofMain.discountController.appliedNewAccountDiscounts
            // These lists hold whatever the chooser callbacks last stored. A chooser that was
            // skipped leaves its earlier value unchanged.
            appliedDeals = baofMain.viewModel.mAppliedDeals
            appliedDealsMixed = baofMain.viewModel.mAppliedDealsMixed
            appliedMixedPurchaseMultipleDiscount = baofMain.discountController.appliedMixedPurchaseMultipleDiscount
        }
        baofMain.launchFinalizeActivity(finalizeObject)
    }

    /**
     * Order of the chain: plain deals chooser if any plain deals qualified, else mixed deals
     * chooser if any mixed deals qualified, else finalize directly.
     */
    private fun showAppliedDealsPickerDialog() {
        if (baofMain.viewModel.mQualifiedDeals.isNotEmpty()) {
            val dialog = AppliedDealsChooserDialog.newInstance(
                false,
                baofMain.viewModel.mQualifiedDeals,
                baofMain.viewModel.productListForDealsDiscount.value,
                baofMain.dealsController
            )
            dialog.show(baofMain.childFragmentManager, "Deals chooser")
            // The callback is what moves the chain forward, through onDealsApplied.
            dialog.setDealsAppliedCallback(this)
        } else if (baofMain.viewModel.mQualifiedDealsMixed.isNotEmpty()) {
            showAppliedDealsMixedPickedDialog()
        } else {
            showFinalizeActivity()
        }
    }

    private fun showAppliedDealsMixedPickedDialog() {
        // With no qualified mixed deals, this does nothing, so callers check first.
        if (baofMain.viewModel.mQualifiedDealsMixed.isNotEmpty()) {
            val dialog = AppliedDealsMixedChooserDialog.newInstance(
                false,
                baofMain.viewModel.mQualifiedDealsMixed,
                baofMain.viewModel.productListForDealsDiscount.value!!,
                baofMain.dealsMixedChecker,
                getTransactionType(),
                baofMain.viewModel.visit!!
            )!!
            // The callback is set before showing, and onDealsMixedApplied finishes the chain.
            dialog.setDealsMixedAppliedCallback(this)
            dialog.show(baofMain.childFragmentManager, "Deals Mixed chooser")
        }
    }

    /**
     * Called by dealsController after checkForDealsQualified. Stores the qualified deals and
     * toggles the preview button with their count.
     */
    override fun onDealsChecked(appliedDeals: MutableList<AppliedDeal>) {
        baofMain.viewModel.mQualifiedDeals = appliedDeals
        if (appliedDeals.isNotEmpty()) {
            binding.containerDeals.btnDealsQualifiedMessage.visibility = View.VISIBLE
            binding.containerDeals.textDealsQualifiedMessage.text =
                baofMain.getString(R.string.deals_qualified_message, appliedDeals.size)
        } else {
            binding.containerDeals.btnDealsQualifiedMessage.visibility = View.GONE
        }
    }

    /**
     * Stores the chosen plain deals, then continues to the mixed chooser if any mixed deals
     * qualify, otherwise finalizes.
     */
    override fun onDealsApplied(appliedDeals: MutableList<AppliedDeal>) {
        baofMain.viewModel.mAppliedDeals = appliedDeals
        if (baofMain.viewModel.mQualifiedDealsMixed.isNotEmpty()) {
            showAppliedDealsMixedPickedDialog()
        } else {
            showFinalizeActivity()
        }
    }

    /**
     * Also passed to the mixed deal checks and the mixed chooser, so all of them use the same
     * type.
     */
    override fun getTransactionType(): String {
        return "booking_order_item"
    }

    /**
     * Last step of the chain: stores the chosen mixed deals and opens finalize.
     */
    override fun onDealsMixedApplied(appliedDealsMixed: MutableList<AppliedDealsMixed>) {
        baofMain.viewModel.mAppliedDealsMixed = appliedDealsMixed
        showFinalizeActivity()
    }
}
