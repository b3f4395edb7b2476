/*
 * Fragment that shows a visit's products in a paged table, with one group of ORDER, INVENTORY and
 * STOCK AVAILABILITY columns for each branch that shares the selected account. On creation it
 * reads the visit from its arguments, wires the search, filter and branch dropdown, and asks the
 * view model for data. The branch list observer then fills the dropdown, settles branchPos and
 * rebuilds the table headers, and the product list observer fills the table body. Branch, search
 * and page changes show the progress layout, update view model state such as pageNumber, branchPos
 * and searchValue, and trigger a reload whose result arrives through the same product observer.
 */
package com.renbedor.android.visit

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentVisitMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.products.ProductFilterDialog
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.visit.model.ProductModel
import com.renbedor.android.widgets.RenbedorDropdownEditText

class VisitMain: RenbedorFunction(), CustomTable.CustomTablePaginationListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, AdapterView.OnItemClickListener {

    private lateinit var binding : FragmentVisitMainBinding
    lateinit var viewModel : VisitViewModel
    /**
     * Recreated by initTable on each branch change; stays null until the first branch list
     * arrives.
     */
    var table : CustomTable? = null
    /**
     * Last header groups built by setupRightHeader, keyed by branch name.
     */
    var rightHeaders : LinkedHashMap<String, Array<String>>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_visit_main, container, false)
        viewModel = ViewModelProviders.of(this).get(VisitViewModel::class.java)

        // Null when the fragment is opened without a visit; init then sets branchPos to -1 so
        // setAdapter falls back to the first entry.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        initSearch()
        initObserver()

        init()
        // The progress layout stays up until an observer or setAdapter hides it.
        loading(true)
        viewModel.loadData()

        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Pads headerName with spaceToAdd trailing spaces, e.g. addSpace("ORDER", 2) gives "ORDER  ";
     * a zero or negative count returns the name unchanged.
     */
    private fun addSpace(headerName : String, spaceToAdd : Int) : String{
        var addSpace = ""
        for (i in 0 until spaceToAdd){
            addSpace += " "
        }
        return "$headerName$addSpace"
    }

    /**
     * Counts every space in the string, not just trailing ones; the ORDER, INVENTORY and STOCK
     * headers contain no other spaces, so the count equals the branch column number.
     */
    private fun spaceCounter(stringName : String) : Int {
        var spaceToAdd = 0
        val charArray = stringName.toCharArray()
        charArray.forEach {
            if (it == ' ') spaceToAdd++
        }
        return spaceToAdd
    }

    private fun initSearch(){
        binding.filterByButton.setOnClickListener {
            val dialog = ProductFilterDialog(VisitMain::class.java)
            // The chosen column name scopes both autocomplete and searches, and the hint shows
            // which field is searched.
            dialog.setCallback { _columnName, _hint ->
                viewModel.columnName = _columnName
                binding.searchAutoCompleteTextView.hint = "Search by $_hint"
            }
            dialog.show(childFragmentManager, "lel")
        }

        binding.searchButton.setOnClickListener {
            // A new search always restarts at page 1 and uses the typed text as the filter.
            viewModel.pageNumber = 1
            loading(true)
            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.loadData()
            // hide keyboard
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }

        // Autocomplete suggestions come from onRequestAutoCompleteData.
        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    private fun initTable() {
        // Removing the previous table first keeps a single table in the container.
        binding.tableContainer.removeView(table)
        table = CustomTable(context)

        val leftHeaders = LinkedHashMap<String, Array<String>>()

        rightHeaders = setupRightHeader()

        // The left block has one unnamed group; its header texts are the literal strings loadTable
        // matches for the name and unit columns.
        leftHeaders[""] = arrayOf("PRODUCT\nNAME", "UNIT")
        table?.setupHeadersDualRow(leftHeaders, rightHeaders!!)
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    // The number of trailing spaces in each header identifies the branch column it belongs to
    private fun setupRightHeader() : LinkedHashMap<String, Array<String>>{
        // Adds a group for each branch whose accountCode2 equals the selected entry's accountCode
        // when it is a parent, or its accountCode2 when it is a child, numbering groups 1, 2, ...
        // in list order. Example: two matching branches give "ORDER " with one space, then "ORDER
        // " with two.
        val rightHeaders = LinkedHashMap<String, Array<String>>()
        var cnt = 0
        viewModel.visitModelList.value?.forEach { visitModel ->
            val selected = viewModel.visitModelList.value?.get(if (viewModel.branchPos == -1) 0 else viewModel.branchPos)!!
            val selectedAccountCode = if (selected.parent) selected.accountCode else selected.accountCode2
            if (selectedAccountCode == visitModel.accountCode2){
                rightHeaders[visitModel.branchName] = arrayOf(
                    addSpace("ORDER", ++cnt),
                    addSpace("INVENTORY", cnt),
                    addSpace("STOCK\nAVAILABILITY", cnt))
            }
        }
        return  rightHeaders
    }

    private fun initObserver() {
        viewModel.visitModelList.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()){
                // Entries are rebuilt in list order, so a position in visitList is also a position
                // in visitModelList; children get a tab prefix, parents are shown as is.
                viewModel.visitList.clear()
                list.forEachIndexed { index, visitModel ->
                    if (viewModel.visit != null){
                        // When opened for a visit, the entry matching its branch and account code
                        // becomes the selection; with several matches the last one wins.
                        if (visitModel.branchCode == viewModel.visit!!.branchCode && visitModel.accountCode == viewModel.visit!!.accountCode){
                            viewModel.branchPos = index
                        }
                    }
                    viewModel.visitList.add(if (visitModel.parent) visitModel.branchName else "\t" + visitModel.branchName)
                }
            }else{
                binding.visitSpinner.setText(resources.getText(R.string.no_mother_account_setup))
                loading(false)
            }

            // setAdapter may change branchPos (from -1 or from a child to 0), so it must run
            // before initTable builds headers from branchPos.
            setAdapter()
            initTable()
        }

        viewModel.productList.observe(viewLifecycleOwner) { list ->
            list?.let {
                // An empty page shows a notice naming the search term, then clears searchValue.
                if (it.size <= 0){
                    val dialog = DialogOfNotification()
                    dialog.setMessage("No product${if (viewModel.searchValue.isEmpty()) " found." else " with ${viewModel.searchValue}."}")
                    dialog.setPositiveButton("Ok", null)
                    dialog.show(parentFragmentManager, "ll")
                    viewModel.searchValue = ""
                }
                // Old rows are cleared before the new page is added; a null list leaves the table
                // untouched but still hides the progress layout.
                syncPaginationArrows()
                table?.clearTableBody()
                loadTable(it)
            }
            loading(false)
        }
    }

    private fun loadTable(products : List<ProductModel>){
        // Row numbers continue across pages: with pagination 10 on page 3 the first product is
        // numbered 21.
        var productIterator = (viewModel.pageNumber - 1) * viewModel.pagination
        products.forEach {product ->
            val rowData : MutableList<TableCell<*>> = ArrayList()
            productIterator++
            table?.secondLevelHeaderTexts?.forEach {header ->
                var cell = DataCell(context, 0)
                var cellGroup = CellGroup(context)
                when (header) {
                    "PRODUCT\nNAME" -> {
                        cell = DataCell(context, 0, Gravity.START)
                        cell.text = "$productIterator)\n${product.productCode}\n\n${product.productName}"
                    }
                    "UNIT" -> {
                        // One sub-cell per unit of measure, stacked in a CellGroup; return@forEach
                        // moves on to the next header without also adding the plain cell.
                        product.uom.forEach { u ->
                            val cellGroups = DataCell(context, 0)
                            cellGroups.text = u.uom
                            cellGroup.addCell(cellGroups)

                        }
                        rowData.add(cellGroup)
                        return@forEach
                    }
                    // The header is matched by rebuilding it from its own space count, so any
                    // padded ORDER header lands here. Example: "ORDER  " has 2 spaces, so colCount
                    // is 1 and product.branchList[1] is read; branchList must therefore follow the
                    // header group order.
                    addSpace("ORDER", spaceCounter(header)) -> {
                        val colCount = Integer.parseInt(spaceCounter(header).toString()) - 1
                        // Units follow the product's uom order; a unit missing from the branch
                        // adds no sub-cell, and a negative order shows blank.
                        product.uom.forEach { u ->
                           product.branchList[colCount].uom.forEach{
                                if (u.uom == it.uom){
                                    val cellGroups = DataCell(context, 0)
                                    cellGroups.text = if (it.order >= 0) it.order.toString() else ""
                                    cellGroup.addCell(cellGroups)
                                }
                            }
                        }
                        rowData.add(cellGroup)
                        return@forEach
                    }
                    addSpace("INVENTORY", spaceCounter(header)) -> {
                        val colCount = Integer.parseInt(spaceCounter(header).toString()) - 1
                        // Same lookup as ORDER, showing tradeInventory, with negative values
                        // blank.
                        product.uom.forEach { u ->
                            product.branchList[colCount].uom.forEach{
                                if (u.uom == it.uom){
                                    val cellGroups = DataCell(context, 0)
                                    cellGroups.text = if (it.tradeInventory >= 0) it.tradeInventory.toString() else ""
                                    cellGroup.addCell(cellGroups)
                                }
                            }
                        }
                        rowData.add(cellGroup)
                        return@forEach
                    }
                    addSpace("STOCK\nAVAILABILITY",  spaceCounter(header)) -> {
                        cell = DataCell(context, 0)
                        var stock = ""
                        var withStock = false
                        var noStock = false
                        val colCount = Integer.parseInt(spaceCounter(header).toString()) - 1
                        // Any unit with positive inventory gives With Stock; otherwise any unit at
                        // exactly zero gives No Stock; if all are negative the cell stays blank.
                        product.branchList[colCount].uom.forEach{
                            if (it.tradeInventory > 0) withStock = true
                            if (it.tradeInventory == 0) noStock = true
                        }
                        if (withStock) stock = "With Stock"
                        else if (noStock) stock = "No Stock"

                        cell.text = stock
                    }
                }
                // Reached for the name cell, the stock cell and any header that matched no case.
                rowData.add(cell)
            }

            table?.addRow(rowData, product)
        }
    }

    private fun init(){
        // The dropdown cannot be focused or typed into; selections arrive through onItemClick.
        binding.visitSpinner.setOnItemClickListener(this)
        binding.visitSpinner.isFocusable = false
        binding.visitSpinner.isClickable = false
        binding.visitSpinner.isFocusableInTouchMode = false
        // branchPos -1 marks that no branch is preselected.
        if (viewModel.visit == null) viewModel.branchPos = -1
    }

    private fun setAdapter() {
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, viewModel.visitList )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.visitSpinner.setAdapter(adapter)

        // A non-empty list with no selection defaults to the first entry.
        if (viewModel.visitModelList.value?.size != 0 && viewModel.branchPos == -1) viewModel.branchPos = 0
        if (viewModel.branchPos != -1){
            // A child selection is replaced by the first entry; trim removes the tab indent used
            // for children.
            if (!viewModel.visitModelList.value!![viewModel.branchPos].parent) viewModel.branchPos = 0
            binding.visitSpinner.setText(viewModel.visitList[viewModel.branchPos].trim(), false)
            // Products load only when a branch is selected; otherwise the progress layout is
            // hidden here.
            viewModel.loadProducts()
        }else loading(false)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The theme comes from the "app_theme" preference, defaulting to "default", and is applied
        // by cloning the inflater with a themed context.
        val sharedPreferences = context?.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val localInflater = super.onGetLayoutInflater(savedInstanceState)
        return localInflater.cloneInContext(
            ContextThemeWrapper(
                requireContext(),
                AppThemeUtils.getThemeResIdV2(sharedPreferences?.getString("app_theme", "default"))
            )
        )
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes both the adapter and visitModelList because visitList is built in the
        // same order.
        if (viewModel.visitModelList.value != null){
            // Picking a child shows its parent's name instead and selects that parent.
            if (!viewModel.visitModelList.value!![position].parent) {
                // findParentPos returns 0 when no parent matches.
                val parentPos = findParentPos(viewModel.visitModelList.value!![position].accountCode2)
                binding.visitSpinner.setText("${parent?.getItemAtPosition(parentPos)}".trim(), false)
                viewModel.branchPos = parentPos
                reset()
                return
            }
        }
        // A parent entry is selected directly.
        binding.visitSpinner.setText("${parent?.getItemAtPosition(position)}".trim(), false)
        viewModel.branchPos = position

        reset()
    }

    /**
     * Returns the index of the first parent whose accountCode equals the given accountCode2, or 0
     * when none matches or the list is null.
     */
    private fun findParentPos(accountCode2 : String) : Int{
        viewModel.visitModelList.value?.forEachIndexed { i, v ->
            if (accountCode2 == v.accountCode && v.parent){
                return i
            }
        }
        return 0
    }

    override fun onLeftArrowClicked() {
        // The view model changes the page; the product observer later updates the arrows and rows.
        loading(true)
        viewModel.onPageClicked(count = -1)
    }

    override fun onRightArrowClicked() {
        loading(true)
        viewModel.onPageClicked(count = 1)
    }

    override fun onRequestAutoCompleteData(queryParam: String): MutableList<String?> {
        // Suggestions are scoped to the filter column and the selected branch, so branchPos must
        // index an existing entry when this is called.
        return viewModel.repository.getSearchQuery(viewModel.columnName, queryParam, viewModel.visitModelList.value!![viewModel.branchPos], viewModel.visit).toMutableList()
    }

    override fun onItemClicked(data: String) {
        // A picked suggestion runs a search from page 1, then clears the field.
        viewModel.pageNumber = 1
        loading(true)
        viewModel.searchValue = data
        viewModel.loadData()
        binding.searchAutoCompleteTextView.setText("")

        // hide keyboard
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun syncPaginationArrows() {
        // Enables or disables the arrows from the total page count and the current page.
        table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
    }

    private fun loading(isLoad : Boolean){
        if (isLoad) binding.progressLayout.visibility = View.VISIBLE
        else binding.progressLayout.visibility = View.GONE
    }

    /**
     * Called after a branch change: headers are rebuilt for the new branch group and paging
     * restarts before products reload.
     */
    private fun reset() {
        loading(true)
        initTable()
        viewModel.pageNumber = 1
        viewModel.loadProducts()
    }

    /**
     * No function menu is offered, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {}

}
