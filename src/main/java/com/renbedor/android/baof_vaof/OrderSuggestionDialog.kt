/*
 * Builds an AlertDialog that pages between two suggestion lists for a visit and passes the chosen
 * list to a listener. onCreateDialog inflates the layout, gets the view model and runs setupData.
 * For transaction type 0, setupData hands the visit and transaction items to the view model, calls
 * its two suggestion methods and installs a two-page pager adapter. For any other type no adapter
 * is set. Page 0 maps to geographicUpsellList and any other page to missedTopAndSkuUpsellList, in
 * both isEmpty and upsellList. setListener must be called before the filter button is used,
 * because listener is lateinit.
 */
package com.renbedor.android.baof_vaof

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.baof_vaof.view_model.OrderSuggestionViewModel
import com.renbedor.android.databinding.DialogOrderSuggestionBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.vaof.VaofProduct
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator

class OrderSuggestionDialog(
        val visit: Visit,
        val transactionItems: HashMap<String, VaofProduct> = HashMap(),
        val transactionType: Int
) : DialogFragment(),
        View.OnClickListener {

    private lateinit var binding: DialogOrderSuggestionBinding
    private lateinit var viewModel: OrderSuggestionViewModel
    private lateinit var listener: OrderSuggestionFilter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_order_suggestion, null, false)
        // The view model is scoped to this dialog fragment, and the pager pages receive this same
        // instance.
        viewModel = ViewModelProviders.of(this).get(OrderSuggestionViewModel::class.java)
        setupData()

        binding.btnFilterProduct.setOnClickListener(this)
        binding.pagerPrevious.setOnClickListener(this)
        binding.pagerNext.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)

        // The tab dots are attached only when setupData installed an adapter, which happens only
        // for transaction type 0.
        if (binding.viewPager.adapter != null) TabLayoutMediator(
                binding.tabDots,
                binding.viewPager,
                true,
                TabLayoutMediator.TabConfigurationStrategy { _, _ -> }).attach()


        builder.setView(binding.root)
        return builder.create()
    }

    private fun setupData() {
        // Suggestions are only loaded for transaction type 0
        if(transactionType != 0) return
        viewModel.visit = visit
        viewModel.transactionItems = transactionItems
        // Both suggestion calls run before the pager adapter is created, and the adapter is given
        // this same view model.
        viewModel.productGeographicUpsell(viewModel.visit)
        viewModel.productMissedTopSkuReminder(viewModel.visit)
        binding.viewPager.adapter = OrderSuggestionPagerAdapter(requireActivity(), viewModel, transactionType)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pager_next -> {
                // With two pages the index wraps, so 0 becomes 1 and 1 becomes 0.
                viewModel.currentPage = (viewModel.currentPage.plus(1)) % 2
                binding.viewPager.setCurrentItem(viewModel.currentPage, true)
            }
            R.id.pager_previous -> {
                viewModel.currentPage = (viewModel.currentPage.minus(-1)) % 2
                binding.viewPager.setCurrentItem(viewModel.currentPage, true)
            }
            R.id.btn_filter_product -> {
                // If the current page's list is empty, a snackbar is shown and the dialog stays
                // open without calling the listener.
                if (isEmpty(viewModel.currentPage)){
                    Snackbar.make(binding.root, getString(R.string.no_product_to_filter), Snackbar.LENGTH_SHORT).show()
                    return
                }
                // The listener receives the page index together with the matching list, and the
                // dialog closes afterwards.
                listener.orderSuggestionFilter(viewModel.currentPage, upsellList(viewModel.currentPage))
                dismiss()
            }
            R.id.btn_exit -> dismiss()
        }
    }

    private fun isEmpty(page: Int): Boolean {
        return if (page == 0) viewModel.geographicUpsellList.isEmpty()
        else viewModel.missedTopAndSkuUpsellList.isEmpty()
    }

    private fun upsellList(page: Int): ArrayList<String> {
        return if (page == 0) viewModel.geographicUpsellList
        else viewModel.missedTopAndSkuUpsellList
    }

    interface OrderSuggestionFilter {
        fun orderSuggestionFilter(currentPage: Int, list: ArrayList<String>)
    }

    fun setListener(listener: OrderSuggestionFilter) {
        this.listener = listener
    }
}
