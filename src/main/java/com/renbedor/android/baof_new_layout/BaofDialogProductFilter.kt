/*
 * Shows a list of product-filter labels in an alert dialog and reports the user's pick through the
 * listener set by setupFilterDialog. Labels that need no value go straight to the listener. Labels
 * that need a value load their options from BaofFilterAndSearchRepository, using the visit's
 * account code or classification, and then open BaofDialogProductFilterValue, whose pick goes to
 * the same listener. The Deals label opens DealsFilterDialog instead, and its result comes back
 * through onDealFilterSelected. setupFilterDialog must be called before the dialog is created,
 * since onCreateDialog and the click handler read visit, listener and isBso.
 */
package com.renbedor.android.baof_new_layout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.model.BaofSearchFilter
import com.renbedor.android.baof_new_layout.repository.BaofFilterAndSearchRepository
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsFilterDialog
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DialogOfNotification

class BaofDialogProductFilter : DialogFragment(), DealsFilterDialog.DealsFilterDialogCallback {
    private var listener :((DialogFragment, String, String, Int, Deal?) -> Unit)? = null // dialog, selected filter, filter value, filter id, selected deal
    /**
     * Null means no visit is active; filters tied to a visit then show a notice through hasVisit
     * instead of loading choices.
     */
    private var visit : Visit? = null
    /**
     * Picks the label list: productFilterListBso when true, else productFilterList; read once when
     * the dialog is built.
     */
    private var isBso = false
    /**
     * Lets the lambdas inside the click listener pass this fragment to the listener without
     * qualifying this.
     */
    private val dialogFragment = this

    /**
     * Stores the visit, the BSO flag and the callback; the id passed to the callback is -1 when no
     * option was picked, and the Deal is non-null only for the Deals filter.
     */
    fun setupFilterDialog(_visit: Visit?, isBsoFunction: Boolean = false,
                          ls:(DialogFragment, String, String, Int, Deal?) -> Unit){
        visit = _visit
        listener = ls
        isBso = isBsoFunction
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val dbHelperService = BaofFilterAndSearchRepository(requireContext())
        // Filled by the branches below that need a value, then handed to
        // BaofDialogProductFilterValue after the when.
        var choices: List<BaofSearchFilter> = ArrayList()
        var productFilter: String
        val filterLabels = if (isBso) productFilterListBso else productFilterList
        val adapter : ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1 , filterLabels)
        val activityContext = activity as Context
        val myListView = ListView(activityContext)
        myListView.adapter = adapter
        myListView.dividerHeight = 0
        // Stays empty when no visit is set, and the group, brand and document sequence queries
        // still run with the empty code.
        var accountCode = ""
        visit?.let { accountCode = it.accountCode }

        myListView.setOnItemClickListener { adapterView: AdapterView<*>, _: View?, position: Int, _: Long ->
            productFilter = adapterView.getItemAtPosition(position) as String

            // Labels are matched by their display text, so the companion constants serve as both
            // list labels and keys.
            when(productFilter){
                // these filters need no value and are applied directly
                ALL_PRODUCTS, PROMOTIONS, ACTIVE_PRODUCTS, CARRIED_PRODUCTS, NOT_CARRIED_PRODUCTS,
                PRODUCTS_WITH_TAX, PRODUCTS_WITH_OUT_TAX, PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES -> {
                    // Empty value and id -1 mean no value was chosen; the return keeps the value
                    // dialog from opening.
                    listener?.invoke(dialogFragment, productFilter, "", -1, null)
                    return@setOnItemClickListener
                }

                PRODUCT_GROUP -> {
                    choices = dbHelperService.getProductGroupObjects(accountCode)
                }
                MUST_CARRY_PER_ACCOUNT_CLASSIFICATION -> {
                    if (!hasVisit()) return@setOnItemClickListener
                    // visit!! cannot fail here because hasVisit has just returned true.
                    choices = dbHelperService.getMustCarryByAccountClassificationObjects(visit!!.accountClassificationId, visit!!.accountClassificationCode)
                }
                MUST_CARRY_PER_BRANCH_CLASSIFICATION -> {
                    if (!hasVisit()) return@setOnItemClickListener

                    // A missing branch classification shows an alert and stops, so the repository
                    // is never queried with a null code.
                    if(visit!!.branchClassificationCode==null){
                        android.app.AlertDialog.Builder(requireContext())
                            .setTitle(requireContext().getString(R.string.renbedor_message))
                            .setMessage("No assigned branch classification")
                            .setCancelable(false)
                            .setPositiveButton("Ok", null)
                            .create()
                            .show()
                        return@setOnItemClickListener
                    }
                    choices = dbHelperService.getMustCarryByBranchClassificationObjects(visit!!.branchClassificationCode)
                }
                BRAND -> {
                    choices = dbHelperService.getBrandsObjects(accountCode)
                }
                DOCUMENT_SEQUENCE -> {
                    choices = dbHelperService.getDocumentSequenceObjects(accountCode)
                }
                PRINCIPAL_SALES -> {
                    // Principals are the only choices loaded without the account code.
                    choices = dbHelperService.getPrincipalsObjects()
                }
                DEALS -> {
                    if (!hasVisit()) return@setOnItemClickListener
                    val dialog = DealsFilterDialog.makeInstance(visit)
                    dialog.setCallback(this) // the selected deal comes back through onDealFilterSelected
                    // Shown on childFragmentManager, so it belongs to this dialog; the return
                    // below skips the value dialog.
                    dialog.show(childFragmentManager, "Filter dialog")
                    return@setOnItemClickListener
                }
                PRODUCT_CATEGORIZATION -> {

                }
                MUST_SELL_BRANDS -> {

                }
                CORE_SKU -> {

                }
                BACK_ORDER -> {

                }
                GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT -> {

                }
                MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT -> {

                }
            }

            // Reached by every label that did not return above; when forwarding a pick, the value
            // dialog's callback adds this fragment as the first argument and null for the deal.
            val filter = BaofDialogProductFilterValue()
            filter.makeInstance(productFilter, choices){ funct, v, id ->
                listener?.invoke(dialogFragment, funct, v, id, null)
            }
            filter.show(childFragmentManager, "")
        }

        // The only button just dismisses; picking a label does not close this dialog, so the
        // listener gets the fragment and can close it.
        builder.setTitle("Product Filter")
        builder.setPositiveButton("Cancel", null)
        builder.setView(myListView)
        return  builder.create()
    }

    /**
     * Returns true when a visit is set; otherwise shows a notice asking the user to log in to a
     * visit or select a branch and returns false, so callers return early.
     */
    private fun hasVisit():Boolean{
        if(visit!=null) return true
        val dialog = DialogOfNotification()
        dialog.setTitle(resources.getString(R.string.renbedor_message))
        dialog.setMessage(getString(R.string.please_login_to_visit_or_select_branch))
        dialog.setNegativeButton(getString(R.string.dialog_ok), null)
        dialog.show(childFragmentManager, "Dialog Notification")
        return false
    }

    companion object {
        const val ALL_PRODUCTS = "All Products"
        const val PRODUCT_GROUP = "Product Group"
        const val MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification"
        const val MUST_CARRY_PER_BRANCH_CLASSIFICATION = "Must Carry Per Branch Classification"
        const val BRAND = "Brand"
        const val DOCUMENT_SEQUENCE = "Document Sequence"
        const val PRINCIPAL_SALES = "Principal Sales"
        const val DEALS = "Deals"
        const val PROMOTIONS = "Promotion Products"
        const val ACTIVE_PRODUCTS = "Active Products"
        const val CARRIED_PRODUCTS = "Carried Products"
        const val NOT_CARRIED_PRODUCTS = "Not Carried Products"
        const val PRODUCTS_WITH_TAX = "Products With Tax"
        const val PRODUCTS_WITH_OUT_TAX = "Products Without Tax"
        const val PRODUCT_CATEGORIZATION = "Product Categorization"
        const val MUST_SELL_BRANDS = "Must Sell Brands"
        const val CORE_SKU = "Core SKUs"
        const val BACK_ORDER = "Back Order"
        const val GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT = "Geographic upsell order suggestion product"
        const val MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT = "Missed top and sku upsell order suggestion product"
        /**
         * Array order is the display order; PRODUCTS_WITH_TAX, PRODUCTS_WITH_OUT_TAX,
         * PRINCIPAL_SALES and the P6 label appear only in this list.
         */
        private val productFilterList  = arrayOf(ALL_PRODUCTS, PRODUCT_GROUP, MUST_CARRY_PER_ACCOUNT_CLASSIFICATION,
            MUST_CARRY_PER_BRANCH_CLASSIFICATION, BRAND, DOCUMENT_SEQUENCE, DEALS, PROMOTIONS,
            ACTIVE_PRODUCTS, CARRIED_PRODUCTS, NOT_CARRIED_PRODUCTS, PRODUCTS_WITH_TAX, PRODUCTS_WITH_OUT_TAX,
            PRINCIPAL_SALES, PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES)
        /**
         * The BSO list adds BACK_ORDER, PRODUCT_CATEGORIZATION, MUST_SELL_BRANDS and CORE_SKU, and
         * drops the tax, principal and P6 labels.
         */
        private val productFilterListBso = arrayOf(ALL_PRODUCTS, BACK_ORDER, PRODUCT_GROUP, MUST_CARRY_PER_ACCOUNT_CLASSIFICATION,
            MUST_CARRY_PER_BRANCH_CLASSIFICATION, BRAND, DOCUMENT_SEQUENCE, DEALS, PROMOTIONS,
            ACTIVE_PRODUCTS, CARRIED_PRODUCTS, NOT_CARRIED_PRODUCTS, PRODUCT_CATEGORIZATION,
            MUST_SELL_BRANDS, CORE_SKU)
        const val PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES = "Product with P6 Actual Invoice Sales"
        const val CARRIED_STAT = 1
        const val NOT_CARRIED_STAT = 0
    }

    /**
     * Called by DealsFilterDialog; forwards the deal's code as the value, -1 as the id, and the
     * Deal itself.
     */
    override fun onDealFilterSelected(deal: Deal) {
        listener?.invoke(dialogFragment, DEALS, deal.code, -1, deal)
    }
}
