/*
 * Shows a paginated table of suggested-order products for a visit and lets the user search it by a
 * chosen column. onCreateView builds the progress dialog, table, observer and search controls,
 * then asks SuggestedOrderViewModel to load. Every later load follows the same pattern: the search
 * button, an autocomplete pick or a pagination arrow first sets viewModel state (searchValue,
 * pageNumber, columnName), then shows customProgress and loads. Each productList emission
 * dismisses the progress dialog. It then either reports an empty result or refreshes the arrows
 * and rebuilds the rows through loadTable.
 */
package com.renbedor.android.suggested_order.presentation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSuggestedOrderMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.suggested_order.SuggestedOrderConstant
import com.renbedor.android.suggested_order.data.SuggestedOrder
import com.renbedor.android.suggested_order.model.SuggestedOrderModel
import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.RotationPersistentDialogOfNotification
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.CustomProgress
import com.renbedor.android.widgets.RenbedorDropdownEditText
import java.math.BigDecimal

/**
 * Acts as the table's pagination listener for the arrow callbacks and as the search field's
 * autocomplete listener for suggestions and picked items.
 */
class SuggestedOrderMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {

    private lateinit var binding: FragmentSuggestedOrderMainBinding
    private lateinit var viewModel: SuggestedOrderViewModel

    /**
     * Created in initTable; every use goes through ?. so calls made before it exists do nothing.
     */
    var table: CustomTable? = null
    /**
     * Must be created before initObservers runs, since the observer, loadTable and onStop all
     * dismiss it.
     */
    lateinit var customProgress: CustomProgress

    /**
     * Read from the "visit_info" argument; when it is null, onCreateView clears the temp order
     * table unconditionally.
     */
    var visit: Visit? = null

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun showFunctionMenu(anchorView: View) {
        val popupWindow = SuggestedOrderPopUpWindowMenu(this)
        popupWindow.showPopup(anchorView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_suggested_order_main, container, false)

        // Scoped to this fragment, so the same ViewModel instance is returned across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(SuggestedOrderViewModel::class.java)

        visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        customProgress = CustomProgress(requireContext())
        customProgress.setCancelable(false)
        customProgress.setMessage("Loading... Please wait...")
        // Stays up until productList emits, because the observer dismisses it on every emission.
        customProgress.show()

        // The table is built before the observer is registered so the first emission has rows to
        // fill.
        initTable()
        initObservers()
        initSearch()



        // With a visit, leftover temp entries are kept unless the user chooses to reset them;
        // without one, they are wiped at once.
        if (visit != null) {

            viewModel.loadData()

            // Asks only when leftover order inputs exist. "Yes" clears the temp table, empties the
            // rows and reloads, while "No" keeps the existing inputs.
            if (viewModel.hasTransaction()) {
                val persistentDialog = RotationPersistentDialogOfNotification()
                persistentDialog.setTitle(resources.getString(R.string.renbedor_message))
                persistentDialog.setMessage(resources.getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing))
                persistentDialog.setPositiveButton(
                    "Yes",
                    DialogInterface.OnClickListener { dialog, which ->
                        viewModel.clearSuggestedOrderTempTable()
                        table?.clearTableBody()
                        viewModel.loadData()
                    }
                )
                persistentDialog.setNegativeButton("No", null)
                // Not cancelable, so the dialog can be closed only by choosing one of the two
                // buttons.
                persistentDialog.setCancelable(false)
                persistentDialog.show(childFragmentManager, "persistentDialog")
            }


        } else {
            viewModel.clearSuggestedOrderTempTable()
            table?.clearTableBody()
            viewModel.loadData()
        }



        // Lets data-bound views in the layout observe LiveData with this fragment's lifecycle.
        binding.lifecycleOwner = this
        viewModel.loadData()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when no order inputs are pending; otherwise the current rows stay as they
        // are.
        if (!viewModel.hasTransaction()) {
            table?.clearTableBody()
            viewModel.loadData()
        }

    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner so the observer is removed with the view. A null emission
        // still dismisses the progress dialog but changes nothing else.
        viewModel.productList.observe(viewLifecycleOwner, Observer { products ->
            customProgress.dismiss()
            if (products != null) {
                // On an empty result, the previous rows stay visible and searchValue is reset to
                // "", so the next load is not filtered by the failed term.
                if (products.isEmpty()) {
                    val dialog = DialogOfNotification()
                    dialog.setMessage("No product with ${viewModel.searchValue}")
                    dialog.setPositiveButton("Ok", null)
                    dialog.show(childFragmentManager, "ll")
                    viewModel.searchValue = ""
                } else {
                    // Arrows are set from the ViewModel's pageNumber and totalPage before the new
                    // page's rows are drawn.
                    syncPaginationArrows()
                    table?.clearTableBody()
                    loadTable(products)
                }
            }
        })
    }

    private fun initTable() {
        table = CustomTable(context).apply {
            setupHeadersSingleRow(SuggestedOrderConstant.RIGHT_HEADER, SuggestedOrderConstant.LEFT_HEADER)
        }
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun initSearch() {
        binding.filterByButton.setOnClickListener {
            val filterDialog = SuggestedOrderFilterDialog()
            // columnValue becomes the column used for searches and autocomplete; columnName is
            // only shown in the hint.
            filterDialog.setCallback { columnValue, columnName ->
                viewModel.columnName = columnValue
                binding.searchAutoCompleteTextView.hint = "Search by $columnName"
            }
            filterDialog.show(childFragmentManager, "TAG")
        }
        binding.searchButton.setOnClickListener {
            // A new search always starts again from page 1.
            viewModel.pageNumber = 1
            customProgress.show()
            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.loadData()
            // The field is cleared only after its text has been copied into searchValue.
            binding.searchAutoCompleteTextView.setText("")

            val inputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    private fun loadTable(products: List<SuggestedOrder>) {
        // Row numbers continue across pages, assuming 20 rows per page; for example, page 3 starts
        // at 40, so its first row shows 41.
        var index = (viewModel.pageNumber - 1) * 20

        products.forEach { product ->
            // Add products as new row
            index++
            val rowItem = mutableListOf<TableCell<*>>()
            // Builds one cell per second-level header, matched by its exact text including padding
            // spaces and line break. Any header that does not match gets an empty DataCell.
            table?.secondLevelHeaderTexts?.forEach { cellText ->
                var orderCell = DataCell(context, 0)
                val orderCellGroup = CellGroup(context)

                when (cellText) {
                    "   UOM   " -> {
                        // Stacks one cell per unit of measure in a group, so one product row can
                        // span several UOM lines.
                        product.productUom.forEach { order ->
                            val uomCell = DataCell(context, 0)
                            uomCell.setText(order.name)
                            orderCellGroup.addCell(uomCell)
                        }
                        rowItem.add(orderCellGroup)
                    }

                    "   ORDER   " -> {
                        product.productUom.forEach { order ->
                            val uomCell = DataCell(context, 1)
                            uomCell.setOnClickListener(
                                SuggestedOrderClickListener(
                                    this,
                                    order
                                )
                            )
                            uomCell.id = SuggestedOrderConstant.ID_ORDER
                            uomCell.setText(if (order.order != BigDecimal.ZERO) order.order.toString() else "")
                            orderCellGroup.addCell(uomCell)
                        }
                        rowItem.add(orderCellGroup)
                    }

                    "PRODUCT\nNAME" -> {
                        val grayLightColor = ContextCompat.getColor(requireContext(), R.color.cyan)
                        // Row number, name and code as HTML markup
                        val productName =
                            "$index<br>${product.productName}<br><font color='$grayLightColor'>${product.productCode}</font>"
                        orderCell =
                            DataCell(context, 0, Gravity.START + Gravity.CENTER_VERTICAL)
                        orderCell.setText(HtmlCompat.fromHtml(productName, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        rowItem.add(orderCell)
                    }
                    else -> rowItem.add(orderCell)
                }
            }
            // The product is attached to its row along with the cells.
            table?.addRow(rowItem, product)
        }

        customProgress.dismiss()
    }

    /**
     * For example, with totalPage 5: page 1 shows only the right arrow, page 3 shows both and page
     * 5 only the left. A totalPage of 1 or less hides both. A pageNumber above totalPage matches
     * no branch and leaves the arrows unchanged.
     */
    private fun syncPaginationArrows() {
        if (viewModel.totalPage <= 1) {
            table?.showPaginationArrows(false, false)
        } else if (viewModel.pageNumber <= 1 && viewModel.totalPage > 1) {
            table?.showPaginationArrows(false, true)
        } else if (viewModel.pageNumber > 1 && viewModel.pageNumber < viewModel.totalPage) {
            table?.showPaginationArrows(true, true)
        } else if (viewModel.pageNumber == viewModel.totalPage && viewModel.pageNumber > 1) {
            table?.showPaginationArrows(true, false)
        }
    }

    override fun onLeftArrowClicked() {
        // Passes a step of -1 (1 for the right arrow), and the progress dialog stays up until the
        // observer receives the new page.
        viewModel.onPageClicked(-1)
        customProgress.show()
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        customProgress.show()
    }

    override fun onRequestAutoCompleteData(queryParam: String): MutableList<String?> {
        // A new SuggestedOrderModel is created for each request and queried with the selected
        // column and the typed text.
        val suggestedOrderModel = SuggestedOrderModel(requireContext())
        return suggestedOrderModel.getSearchQuery(viewModel.columnName, queryParam).toMutableList()
    }

    /**
     * Does the same as the search button, but uses the picked suggestion instead of the typed
     * text.
     */
    override fun onItemClicked(data: String) {
        viewModel.pageNumber = 1
        customProgress.show()
        viewModel.searchValue = data
        viewModel.loadData()
        binding.searchAutoCompleteTextView.setText("")

        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    override fun onStop() {
        super.onStop()
        // Dismissed here so the progress dialog does not stay showing while the fragment is
        // stopped.
        customProgress.dismiss()
    }
}
