/*
 * Shows stock transfer requests in a paged table inside a swipe-to-refresh layout, driven by an
 * STSViewModel whose LiveData it observes. onCreateView builds the binding and view model, then
 * runs initData, setupViews and setupObservers in that order, and the requestList observer
 * rebuilds the table on every emission. Paging arrows, the search toolbar, the filter dialog and
 * auto-complete picks each change pageNumber, totalPage, searchTxtValue or selectedFilter on the
 * view model and then call loadRequests. A long press on a row cell opens a popup to view, share
 * or delete that request. Sharing goes from loadProduct through productRequest, STSScreenshot,
 * saveImage and success to a share chooser.
 */
package com.renbedor.android.stocktransfersummary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renbedor.android.R
import com.renbedor.android.activities.STSViewRequestActivity
import com.renbedor.android.databinding.FragmentStsMainBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.stocktransferrequest.ems_warehouse_to_van.EMSWarehouseToVanActivity
import com.renbedor.android.stocktransfersummary.view_model.STSViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.ClickDisablerUtils
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.InternetUtils
import com.renbedor.android.util.LoadingDialog
import com.renbedor.android.util.ScreenshotUtil
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.BarProgressDialog
import com.renbedor.android.widgets.RenbedorDropdownEditText
import java.io.File
import java.util.Locale

/**
 * The fragment is itself the listener for the table pager, the refresh gesture, cell long presses,
 * toolbar clicks, the filter dialog, the auto-complete field and the screenshot dialog, so every
 * one of these callbacks leads into the same view model.
 */
class StsMain2 : RenbedorFunction(), STSScreenshot.Callback,
    CustomTable.CustomTablePaginationListener, SwipeRefreshLayout.OnRefreshListener,
    View.OnLongClickListener, View.OnClickListener, STSFilterDialog.OnFilterSelectedListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Assigned first in onCreateView, so every later step and callback that touches views depends
     * on onCreateView having run.
     */
    private lateinit var binding: FragmentStsMainBinding

    /**
     * Created in setupViews. addTableToLayout reads its second-level header texts to decide which
     * cells each row gets.
     */
    private  lateinit var table: CustomTable
    /**
     * Created on the first showLoadingDialog call and reused after that. Every observer calls
     * dismissLoadingDialog, whether or not the dialog was shown.
     */
    var mLoadingDialog: LoadingDialog? = null

    private lateinit var viewModel: STSViewModel

    /**
     * A new instance is made for each download in initData and onRefresh. The progress observer
     * updates whichever instance is current.
     */
    private var progressDialog: BarProgressDialog? = null
    /**
     * Kept so the success observer can re-enable the screenshot dialog's button after saving.
     */
    private var stsScreenshot: STSScreenshot? = null
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started. After a viewed request returns RESULT_OK, the list is downloaded again
     * when online, or only reloaded from local data when offline.
     */
    private val getResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (InternetUtils.isConnected(requireContext())) {
                binding.swipeRefreshLayout.isRefreshing = true
                viewModel.download {
                    // The view updates are posted to the UI thread whichever thread download calls
                    // back on. If the fragment has no activity at that moment, nothing runs.
                    activity?.runOnUiThread {
                        binding.swipeRefreshLayout.isRefreshing = false
                        viewModel.loadRequests()
                    }
                }
            } else {
                viewModel.loadRequests()
            }
        }
    }

    /**
     * Left empty because hasFunctionMenu returns false.
     */
    override fun showFunctionMenu(anchorView: View?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStsMainBinding.inflate(layoutInflater)
        // Scoping the view model to this fragment keeps its page and filter state across view
        // recreation.
        viewModel = ViewModelProviders.of(this)[STSViewModel::class.java]

        // initData can call loadRequests before the observers exist. Because LiveData hands its
        // latest value to a new observer, that first result still reaches the table.
        initData()
        setupViews()
        setupObservers()
        // Lets binding expressions in the layout observe LiveData for this owner.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    private fun initData() {
        // With no connection, an alert is shown and only the locally stored requests are loaded,
        // without a download.
        if (!InternetUtils.isConnected(context)) {
            AlertDialogUtil.showAlertDialog(
                context,
                getString(R.string.renbedor_message),
                getString(R.string.no_internet_connectivity)
            )
            viewModel.loadRequests()
            return
        }

        // The refresh indicator and progress dialog are shown before download starts, so the
        // progress observer already has a dialog to update.
        binding.swipeRefreshLayout.isRefreshing = true
        progressDialog = BarProgressDialog(requireContext(), true)
        progressDialog?.show()
        progressDialog?.setDialogTitle(getString(R.string.downloading_request))
        viewModel.download {
            binding.swipeRefreshLayout.isRefreshing = true
            viewModel.loadRequests()
            progressDialog?.dismiss()
        }
    }

    private fun setupViews() {

        table = CustomTable(requireContext())
        table.setupHeadersSingleRow(
            STSConstants.LEFT_TABLE_HEADERS,
            STSConstants.RIGHT_TABLE_HEADERS
        )
        table.setPaginationListener(this)
        // Pull-to-refresh is only enabled while the table is scrolled to the top. For example, sy
        // == 120 disables it, and scrolling back to sy == 0 enables it again.
        table.setOnScrollListener { sx: Int, sy: Int ->

            binding.swipeRefreshLayout.isEnabled = sy == 0
        }

        binding.tableContainer.addView(table)
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        // Setup search views
        binding.elementSearchToolbar.searchButton.setOnClickListener(this)
        binding.elementSearchToolbar.filterByButton.setOnClickListener(this)
        binding.elementSearchToolbar.searchAutoCompleteTextView.setOnClickListener(this)
        binding.elementSearchToolbar.searchAutoCompleteTextView
            .setAutoCompleteUpdateListener(this)
        // The field starts with this hint, and onFilterSelected replaces it with the chosen column
        // name.
        binding.elementSearchToolbar.searchAutoCompleteTextView.hint = "No Filter"
    }

    private fun setupObservers() {

        // Each emission clears the table body, stops the refresh indicator and rebuilds the rows.
        // An empty list shows the notification dialog again every time.
        viewModel.requestList.observe(viewLifecycleOwner) {

            dismissLoadingDialog()

            table.clearTableBody()

            binding.swipeRefreshLayout.isRefreshing = false

            // Uses the totalPage and pageNumber values at emission time, so the view model must
            // update them before it posts the list.
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)

            if (it.isEmpty()) {
                val dlgNotification = DialogOfNotification()
                dlgNotification.setMessage("No request found.")
                dlgNotification.setTitle(resources.getString(R.string.renbedor_message))
                dlgNotification.setNegativeButton(resources.getString(R.string.dialog_dismiss), null)
                dlgNotification.show(childFragmentManager, "Dialog Notification")
            }
            else {
                addTableToLayout(it)
            }
        }

        // A non-empty product list opens STSScreenshot for viewModel.requestId with this fragment
        // as its callback, so screenShot receives the layout to capture. The loading dialog from
        // the share action is dismissed in both cases.
        viewModel.productRequest.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                stsScreenshot = STSScreenshot(requireContext(), it, viewModel.requestId)
                stsScreenshot?.setCallback(this)
                stsScreenshot?.show()
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.sts_product_request_empty),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            dismissLoadingDialog()
        }

        // true means saveImage wrote the file, which is then shared from viewModel.path and
        // viewModel.imageName. The screenshot button is re-enabled either way, so the user can
        // retry.
        viewModel.success.observe(viewLifecycleOwner) {
            if (it) {
                shareResult(viewModel.path, viewModel.imageName)
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.sts_failed_to_generate_image),
                    Toast.LENGTH_SHORT
                ).show()
            }

           stsScreenshot?.enableButton(true)
            dismissLoadingDialog()
        }

        viewModel.progress.observe(viewLifecycleOwner) {

            // Passes the pair's two values through unchanged, in order.
            progressDialog?.setCustomProgressBarValue(it.first, it.second)
        }
    }

    /**
     * Builds one row per request. The cells come from matching each header text against these
     * exact literals, newlines and padding spaces included. A header that matches no branch adds
     * no cell, and null headers are skipped. Any exception stops the loop, and rows added before
     * it stay in the table.
     */
    private fun addTableToLayout(transactions: List<STSRequest>) {
        try {
            val sharedPrefs = requireContext()
                .getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            // Row numbers carry on across pages. On page 3, count starts at 20, so the first row
            // is labelled "21)".
            var count = (viewModel.pageNumber - 1) * 10
            for (i in transactions.indices) {
                val rowInfo = transactions[i]
                val rowCells: MutableList<TableCell<*>> = ArrayList()
                var cell: TableCell<*>

                count++
                val modelCodes = table.secondLevelHeaderTexts
                for (modelCode in modelCodes) {
                    if (modelCode == null) continue

                    when (modelCode) {
                        "WAREHOUSE\nFROM" -> {
                            cell = DataCell(requireContext(), 0)
                            // Both warehouse labels are worked out from the warehouse code stored
                            // in the "renbedor" preferences.
                            cell.text = rowInfo.getWarehouseFromLabel(sharedPrefs.getString("warehouse_code", ""))
                            rowCells.add(cell)
                        }
                        "WAREHOUSE\nTO" -> {
                            cell = DataCell(requireContext(), 0)
                            cell.text = rowInfo.getWarehouseToLabel(sharedPrefs.getString("warehouse_code", ""))
                            rowCells.add(cell)
                        }
                        "   REQUESTED   \nBY" -> {
                            cell = DataCell(requireContext(), 0)
                            // user_id falls back to -1 when it is not stored.
                            cell.text = rowInfo.getRequestedByValue(sharedPrefs.getInt("user_id", -1))
                            rowCells.add(cell)
                        }
                        "DATE\n   REQUESTED   " -> {
                            cell = DataCell(requireContext(), 0)
                            cell.text = DateTimeUtils
                                .dateStringToReadableForm(rowInfo.dateRequested)
                            rowCells.add(cell)
                        }
                        "PICKUP DATE" -> {
                            // Date and count columns are aligned to the end edge. The text columns
                            // below are aligned to the start.
                            cell = DataCell(
                                requireContext(), 0,
                                Gravity.END or Gravity.CENTER_VERTICAL
                            )
                            cell.text = DateTimeUtils
                                .dateStringToReadableForm(rowInfo.pickupDate)
                            rowCells.add(cell)
                        }
                        " STATUS " -> {
                            cell = DataCell(
                                requireContext(), 2,
                                Gravity.START or Gravity.CENTER_VERTICAL
                            )
                            // For example, the first row on page 1 reads "1) " followed by the
                            // status. Requests from the warehouse to the van get a second HTML
                            // paragraph.
                            var status = "$count) ${rowInfo.requestStatus}"
                            if (rowInfo.emsWarehouseToVan)
                                status += "<br><br>Request from EAS Warehouse to Van"
                            cell.setText(StringUtils.fromHtml(status))
                            // Only the status and status-details cells get the long-click listener
                            // and the STSRequest tag. onLongClick casts the tag, so any view given
                            // this listener must carry one.
                            cell.setOnLongClickListener(this)
                            cell.tag = rowInfo
                            rowCells.add(cell)
                        }
                        "NUMBER\nOF ITEMS" -> {
                            cell = DataCell(
                                requireContext(), 0,
                                Gravity.END or Gravity.CENTER_VERTICAL
                            )
                            cell.text = rowInfo.numberOfItems.toString()
                            rowCells.add(cell)
                        }
                        "STATUS DETAILS" -> {
                            cell = DataCell(
                                requireContext(), 0,
                                Gravity.START or Gravity.CENTER_VERTICAL
                            )
                            val color = getColorAccent(2)
                            // Masking drops the alpha byte before hex formatting. For example,
                            // 0xFF3F51B5 becomes "#3F51B5", which the font color attribute
                            // accepts.
                            val finalColor = String.format("#%06X", 0xFFFFFF and color)
                            cell.setText(StringUtils.fromHtml(
                                "<font color='" + finalColor + "'>"
                                        + "Requested to" + "</font> : <br>"
                                        + "&nbsp;" + rowInfo.requestedToStatus + "<br>" +
                                        "<font color='" + finalColor + "'>"
                                        + "Requested By" + "</font> : <br>"
                                        + "&nbsp;" + rowInfo.requestedByStatus + "<br>" +
                                        "<font color='" + finalColor + "'>"
                                        + "Transferred" + "</font> : <br>"
                                        + "&nbsp;" + rowInfo.transferredStatus + "<br>"
                            ))
                            cell.setOnLongClickListener(this)
                            cell.tag = rowInfo
                            rowCells.add(cell)
                        }
                    }
                }

                // The STSRequest is passed along with the cells, so the table holds the model next
                // to its row.
                table.addRow(rowCells, rowInfo)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reuses one LoadingDialog instance and only shows it when it has no dialog or is not showing,
     * so the same fragment is not added twice. Failures while showing are printed and ignored.
     */
    fun showLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                if (mLoadingDialog!!.dialog == null ||
                    !mLoadingDialog!!.dialog!!.isShowing
                ) {
                    mLoadingDialog!!.show(childFragmentManager, LoadingDialog.TAG)
                }
            } else {
                mLoadingDialog = LoadingDialog.createInstance(
                    requireContext(),
                    "Loading... Please wait..."
                )
                mLoadingDialog?.isCancelable = false
                mLoadingDialog?.show(childFragmentManager, LoadingDialog.TAG)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, which lets the observers
     * call it without checks.
     */
    fun dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.dialog != null) {
                if (mLoadingDialog!!.dialog!!.isShowing)
                    mLoadingDialog!!.dismiss()
            }
        }
    }

    private fun shareResult(path: String, imageName: String) {
        // This expects the image at <path>/<imageName>.jpg. The file must lie under a path
        // configured for the "com.renbedor.android.provider" FileProvider, or getUriForFile throws.
        val file = File(path, "$imageName.jpg")
        val photoURI = FileProvider.getUriForFile(
            requireContext(),
            "com.renbedor.android.provider",
            file
        )

        // The content URI from the FileProvider goes in EXTRA_STREAM with the JPEG type. The
        // chooser lets the user pick the app that receives it.
        val share = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_STREAM,
                photoURI
            )
            type = "image/jpeg"
        }

        startActivity(Intent.createChooser(share, getString(R.string.sts_share_image)))
    }

    override fun screenShot(mainLayout: LinearLayout) {
        // The name must be set before saveImage, because the success observer later builds the
        // file name from viewModel.imageName.
        viewModel.imageName = DateTimeUtils.getDateTime()
        viewModel.saveImage(ScreenshotUtil.screenshotBitmapFromView(mainLayout))
    }

    override fun onLeftArrowClicked() {
        // Moves one page back and reloads. The arrow is briefly disabled so repeated taps do not
        // queue several loads.
        viewModel.pageNumber =  viewModel.pageNumber - 1
        viewModel.loadRequests()
        ClickDisablerUtils.temporaryClickDisable(table.previousPaginationArrow, 1f)
    }

    override fun onRightArrowClicked() {
        // Moves one page forward and reloads with the current filter and search value.
        viewModel.pageNumber = viewModel.pageNumber + 1
        viewModel.loadRequests()
        ClickDisablerUtils.temporaryClickDisable(table.previousPaginationArrow, 1f)
    }

    override fun onRefresh() {
        if (!InternetUtils.isConnected(requireContext())) {
            Toast.makeText(context, getString(R.string.main_msg_no_internet), Toast.LENGTH_LONG)
                .show()
            // The indicator is only cleared here on SDK levels above 25. On lower levels it stays
            // on until the requestList observer clears it on the next emission.
            if (Build.VERSION.SDK_INT > 25)
                binding.swipeRefreshLayout.isRefreshing = false

            viewModel.loadRequests()
            return
        }

        // Online refresh shows a fresh progress dialog, downloads, then reloads and dismisses that
        // dialog in the callback.
        progressDialog = BarProgressDialog(requireContext(), true)
        progressDialog?.show()
        progressDialog?.setDialogTitle(getString(R.string.downloading_request))
        viewModel.download {
            if (Build.VERSION.SDK_INT > 25)
                binding.swipeRefreshLayout.isRefreshing = false

            viewModel.loadRequests()
            progressDialog?.dismiss()
        }
    }

    // Cell long click
    override fun onLongClick(v: View): Boolean {
        // Works only for views tagged in addTableToLayout with their STSRequest.
        val rowInfo = v.tag as STSRequest
        val popupMenu = PopupMenu(requireContext(), v)
        popupMenu.menuInflater.inflate(R.menu.sts_view_long_press, popupMenu.menu)
        if (rowInfo.isMyRequest) {
            // The first matching branch wins. Delete stays visible when either side cancelled, or
            // when the request was transferred, and is hidden otherwise. For example,
            // userFromApproved CANCELLED with userToApproved PENDING keeps it visible, while both
            // PENDING hides it.
            when {
                rowInfo.userFromApproved == STSRequest.PENDING && rowInfo.userToApproved == STSRequest.PENDING
                        -> popupMenu.menu.findItem(R.id.delete_request).isVisible = false
                rowInfo.userFromApproved == STSRequest.CANCELLED -> {}
                rowInfo.userToApproved == STSRequest.CANCELLED -> {}
                rowInfo.isRequestTransferred -> {}
                else -> popupMenu.menu.findItem(R.id.delete_request).isVisible = false
            }
        } else {

            when {
                rowInfo.userFromApproved == STSRequest.PENDING && rowInfo.userToApproved == STSRequest.PENDING
                        -> popupMenu.menu.findItem(R.id.delete_request).isVisible = false
                rowInfo.userFromApproved == STSRequest.CANCELLED -> {}
                rowInfo.userToApproved == STSRequest.CANCELLED -> {}
                rowInfo.isRequestTransferred -> {}
                else -> popupMenu.menu.findItem(R.id.delete_request).isVisible = false
            }
        }

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.view_request -> {
                    // The screen is chosen by emsWarehouseToVan. Launching through getResult makes
                    // a RESULT_OK return refresh the list.
                    val intent = if (rowInfo.emsWarehouseToVan)
                        Intent(context, EMSWarehouseToVanActivity::class.java)
                    else
                        Intent(context, STSViewRequestActivity::class.java)
                    intent.putExtra("request_id", rowInfo.requestId)
                    getResult.launch(intent)
                    true
                }
                R.id.view_share -> {
                    // Loading starts before the dialog is shown. The productRequest observer
                    // dismisses the dialog and opens the screenshot view.
                    viewModel.loadProduct(rowInfo.requestId)
                    showLoadingDialog()
                    true
                }
                R.id.delete_request -> {
                    // Deletes from the local database by request id, then reloads the current page
                    // so the row disappears.
                    val stsDbModelOfRequest = STSDbModelOfRequest(activity)
                    stsDbModelOfRequest.deleteRequest(rowInfo.requestId)
                    Toast.makeText(
                        requireContext(),
                        "Deleted",
                        Toast.LENGTH_SHORT
                    ).show()
                    viewModel.loadRequests()
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
        return true
    }

    override fun onClick(v: View?) {
        // Every clicked view is briefly disabled to absorb double taps.
        ClickDisablerUtils.temporaryClickDisable(v, 1f)
        when (v?.id) {
            R.id.filter_by_button -> {
                STSFilterDialog.newInstance(
                    viewModel.selectedFilter, this
                ).show(childFragmentManager, STSFilterDialog.TAG)
            }
            R.id.search_auto_complete_text_view -> {
                // For the date filter, the keyboard is hidden and a range picker opens instead.
                // The two picked strings are joined by a slash as the search value, and paging
                // restarts at page 1.
                if (viewModel.selectedFilter.equals("Date Requested")) {
                    val inputMethodManager = requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(v?.windowToken, 0)
                    val dateRangePickerFragment = DateRangePickerFragment()
                    dateRangePickerFragment.setOnDatePickedListener { dateStart, dateEnd ->
                        viewModel.searchTxtValue = dateStart + "/" + dateEnd
                        binding.elementSearchToolbar.searchAutoCompleteTextView
                            .setText(String.format(Locale.US, "%s/%s", dateStart, dateEnd))
                        viewModel.totalPage = 1
                        viewModel.pageNumber = 1
                        viewModel.loadRequests()
                    }
                    dateRangePickerFragment.show(childFragmentManager,
                        DateRangePickerFragment.TAG
                    )
                } else {
                    // For other filters, the keyboard is only shown if the field actually took
                    // focus.
                    if (binding.elementSearchToolbar.searchAutoCompleteTextView.requestFocus()) {
                        val imm = requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        imm.showSoftInput(
                            binding.elementSearchToolbar.searchAutoCompleteTextView,
                            InputMethodManager.SHOW_IMPLICIT
                        )
                    }
                }
            }

            R.id.search_button -> {
                // With no filter there is nothing to search, so only a toast is shown.
                if (viewModel.selectedFilter.equals("No Filter")) {
                    Toast.makeText(requireContext(), "No Filter", Toast.LENGTH_SHORT).show()
                    return
                }

                // Resets paging so a new search always starts from page 1.
                viewModel.pageNumber = 1
                viewModel.totalPage = 1
                viewModel.searchTxtValue = binding.elementSearchToolbar.searchAutoCompleteTextView
                    .text.toString()
                viewModel.loadRequests()
            }
        }
    }

    override fun onFilterSelected(columnName: String) {
        // Choosing the current filter again changes nothing, so typed text survives. A new filter
        // clears the field and the search value.
        if (columnName != viewModel.selectedFilter) {

            binding.elementSearchToolbar.searchAutoCompleteTextView.hint = columnName
            binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
            viewModel.selectedFilter = columnName
            viewModel.searchTxtValue = ""
            // "No Filter" reloads the unfiltered list at once and makes the field inert.
            if (columnName == "No Filter") {
                viewModel.loadRequests()
                binding.elementSearchToolbar.searchAutoCompleteTextView.isClickable = false
                binding.elementSearchToolbar.searchAutoCompleteTextView.isFocusable = false

                binding.elementSearchToolbar.searchAutoCompleteTextView.clearFocus()
            } else if (columnName == "Date Requested") {

                // The field is clickable but not focusable, so a tap reaches onClick and opens the
                // date range picker instead of the keyboard.
                binding.elementSearchToolbar.searchAutoCompleteTextView.isClickable = true
                binding.elementSearchToolbar.searchAutoCompleteTextView.isFocusable = false

                binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
                viewModel.searchTxtValue = ""
                val inputMethodManager = requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    binding.elementSearchToolbar.searchAutoCompleteTextView
                        .windowToken, 0
                )
            } else {
                // Other columns allow normal typing, with suggestions supplied through
                // onRequestAutoCompleteData.
                binding.elementSearchToolbar.searchAutoCompleteTextView.isClickable = true
                binding.elementSearchToolbar.searchAutoCompleteTextView.isFocusable = true
                binding.elementSearchToolbar.searchAutoCompleteTextView.isFocusableInTouchMode = true
            }
        }
    }

    /**
     * Suggestions come straight from the view model's auto-complete list. queryParam does not
     * narrow them here.
     */
    override fun onRequestAutoCompleteData(queryParam: String)
            = viewModel.getAutoComplete().toMutableList()

    override fun onItemClicked(data: String) {
        // The picked value is kept as the search value for later page loads, and the field text is
        // cleared for every filter.
        viewModel.searchTxtValue = data
        // Paging restarts at page 1 for the picked value.
        viewModel.totalPage = 1
        viewModel.pageNumber = 1

        viewModel.loadRequests()
        val imm = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Assumes some view in the activity has focus, because currentFocus is force-unwrapped.
        imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        if ("Date Requested" != viewModel.selectedFilter) {
            binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
        }

        // clear text for auto-complete text view
        binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
    }

}
