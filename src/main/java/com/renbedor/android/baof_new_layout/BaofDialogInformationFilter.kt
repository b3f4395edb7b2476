/*
 * Shows the information filters as a single-choice list and reports the tapped label to a
 * listener; the listener is expected to dismiss the dialog. Most rows report their label at once.
 * The suggested order row first requires a visit, then runs OfflineSuggestedLoader with that
 * visit's branch and account codes. It reports the label only after the user taps OK on the
 * "Done!" notification, and shows a message instead when the loader finds no products. Callers
 * must call setupFilterDialog before show so the mode and listener are set.
 */
package com.renbedor.android.baof_new_layout

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.main.OfflineSuggestedLoader
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DialogOfNotification

class BaofDialogInformationFilter : DialogFragment()  {
    /**
     * With no listener, taps report nothing; the suggested order row still runs its loader.
     */
    var listener: ((DialogFragment, String) -> Unit)? = null
    private var visit : Visit? = null
    /**
     * Keeps a reference to this fragment for the anonymous loader callback below, where `this`
     * would refer to the callback object instead.
     */
    val dialogFragment = this
    private var isBso = false
    fun setupFilterDialog(_visit: Visit?, isBsoFunction: Boolean = false, ls: (DialogFragment, String) -> Unit) {
        visit = _visit
        listener = ls
        isBso = isBsoFunction
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // The BSO list replaces the sales filter with the stock availability filters.
        var filterList = BaofConstants.INFORMATION_FILTER_LIST
        if (isBso) {
            filterList = BaofConstants.INFORMATION_FILTER_LIST_BSO
        }
        val adapter = ArrayAdapter(requireContext(),android.R.layout.simple_list_item_1, filterList)

        val listView = ListView(context)
        listView.adapter = adapter
        listView.dividerHeight = 0
        // Each branch passes on exactly the constant it matched, so the tapped label itself is the
        // filter value.
        listView.setOnItemClickListener { parent, view, position, id ->
            val filter =  (parent.getItemAtPosition(position) as String)
            when (filter) {
                BaofConstants.ALL_PRODUCTS -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.ALL_PRODUCTS)
                }
                BaofConstants.TRADE_INVENTORY_GREATER_THAN_0 -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.TRADE_INVENTORY_GREATER_THAN_0)
                }
                BaofConstants.TRADE_INVENTORY_EQUAL_TO_0 -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.TRADE_INVENTORY_EQUAL_TO_0)
                }
                BaofConstants.PRODUCT_WITH_ORDER -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.PRODUCT_WITH_ORDER)
                }
                BaofConstants.SALES_GREATER_THAN_0_6_3_1 -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.SALES_GREATER_THAN_0_6_3_1)
                }
                BaofConstants.STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK)
                }
                BaofConstants.STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK)
                }
                BaofConstants.STOCK_WEIGHT_EQUAL_TO_LOW -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.STOCK_WEIGHT_EQUAL_TO_LOW)
                }
                BaofConstants.STOCK_WEIGHT_EQUAL_TO_MEDIUM -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.STOCK_WEIGHT_EQUAL_TO_MEDIUM)
                }
                BaofConstants.STOCK_WEIGHT_EQUAL_TO_HIGH -> {
                    listener?.invoke(this@BaofDialogInformationFilter, BaofConstants.STOCK_WEIGHT_EQUAL_TO_HIGH)
                }
                BaofConstants.SUGGESTED_ORDER -> {
                    // Without a visit there are no branch or account codes to load, so a message
                    // is shown, the listener is not called, and this dialog stays open.
                    if (visit==null) {
                        val msg = getString(R.string.please_login_to_visit_or_select_branch)
                        showMessageDialog(msg)
                        return@setOnItemClickListener
                    }
                    val loader = OfflineSuggestedLoader(context, "type_booking")
                    loader.setupBookingParams(visit!!.branchCode, visit!!.accountCode,0,BaofConstants.SUGGESTED_ALL_VISIT)
                    loader.setOfflineSuggestedLoaderCallback(object : OfflineSuggestedLoader.OfflineSuggestedLoaderCallback{
                            override fun OnResultProductChecker(hasProduct: Boolean) {
                                // The listener runs only from the OK button handler, so the parent
                                // receives the filter only after this notification is
                                // acknowledged.
                                if (hasProduct) {
                                    val msg = "Done!"
                                    val dialogOfNotification = DialogOfNotification()
                                    dialogOfNotification.message = msg
                                    val msgButton = getString(R.string.dialog_ok)
                                    dialogOfNotification.setNegativeButton(msgButton) { dialog, which ->
                                        listener?.invoke(dialogFragment, BaofConstants.SUGGESTED_ORDER)
                                    }
                                    dialogOfNotification.show(childFragmentManager,"Dialog Notification")
                                } else {
                                    showMessageDialog("No Suggested Order")
                                }
                            }
                            // Cancelling the loading passes straight through to the loader's own
                            // cancel call.
                            override fun OnCancelLoading() {
                                loader.cancel(true)
                            }})
                    loader.execute()
                }
            }


        }

        builder.setView(listView)
        val dialog = builder.create()
        return  dialog
    }

    /**
     * Shows a titled notification with a single OK button that does nothing beyond closing it; it
     * is used for both the missing visit case and the no suggested order case.
     */
    fun showMessageDialog(msg: String) {
        val dialogOfNotification = DialogOfNotification()
        dialogOfNotification.title = resources.getString(R.string.renbedor_message)
        dialogOfNotification.message = msg
        dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok),null)
        dialogOfNotification.show(childFragmentManager,"Dialog Notification")
    }
}
