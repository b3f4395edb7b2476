/*
 * Shows a paged list of branch accounts, either as a CustomTable with page arrows or as a
 * RecyclerView with scroll-driven loading, and lets the user search, filter, open details or maps,
 * log in to a visit, or pick branches in a request mode. Data moves one way: the fragment sets
 * paging, search and filter state on AccountsViewModel and calls loadData, and the branches
 * LiveData observer draws the result in the renderer chosen by viewModel.viewType. The order of
 * setup in onCreateView matters, because request mode must be set before the first load. Logging
 * in to a visit needs location permission, no open visit and, when enabled, today's count sheet
 * details, and then passes the visit to the hosting context.
 */
package com.renbedor.android.accounts

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentAccountsBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.main.BranchListAdapter
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.PermissionUtils
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.DatePickerDialog
import com.renbedor.android.widgets.RenbedorDropdownEditText

/**
 * Argument key. A value of 1 turns on request (branch selector) mode in setupBranchSelector; any
 * other value or a missing key leaves the normal list.
 */
private const val BRANCH_SELECTOR_REQUEST = "request_schedule"

/**
 * Acts as the table's pagination listener for the arrow buttons and as the search box's
 * autocomplete listener, so both callbacks drive the same view model state.
 */
class AccountsMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {
    /**
     * Set in onCreateView; any use before that throws, since it is lateinit.
     */
    private lateinit var binding: FragmentAccountsBinding
    private lateinit var viewModel: AccountsViewModel
    /**
     * Created in setupDataContainer and reused for every page; populateTable only clears and
     * refills its body.
     */
    private lateinit var table: CustomTable
    /**
     * Adapter for the plain list view. It is kept for the fragment's lifetime so triggerSearch can
     * clear it before a new load.
     */
    private val adapter = AccountAdapter()
    /**
     * Adapter for request mode; its check changes feed viewModel.requestedAccounts, which
     * getRequestedData reads.
     */
    private val requestAdapter = AccountSelectorAdapter()
    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. Only a denial gets a response; a grant does nothing, so
     * the user has to tap login again to go on.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage("Location permission is required to function properly")
                    .setPositiveButton("Ok", null)
                builder.create().show()
            }
        }

    /**
     * Order matters: the table and adapters must exist before observers can fire, and
     * setupBranchSelector must switch the view type before loadData, so the first page is drawn in
     * the request adapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountsBinding.inflate(inflater)
        // Scoped to this fragment, so paging, search and request selections live as long as the
        // fragment rather than only this view.
        viewModel = ViewModelProviders.of(this).get(AccountsViewModel::class.java)
        // Null when no visit argument was passed; doLoginToVisit treats a non-null visit as an
        // open visit and refuses a new login.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        setupDataContainer()
        setupObservers()
        setupViews()
        setupBranchSelector()
        viewModel.loadData()
        viewModel.loadSummary()
        // Lets data-bound expressions in the layout follow LiveData updates.
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun setupDataContainer() {
        table = CustomTable(requireContext()).apply {
            // This header text, newlines included, is the exact key matched in populateTable;
            // changing one side without the other leaves the Account column empty.
            val headers = arrayOf("\nAccount\n")
            setupHeadersSingleRow(headers, viewModel.getRightHeaders())
            setPaginationListener(this@AccountsMain)
        }
        // Clears any earlier table, so a recreated view holds only this new instance.
        binding.tableContainer.removeAllViews()
        binding.tableContainer.addView(table)
        binding.rvAccounts.layoutManager = LinearLayoutManager(requireContext())
        // List modes load more rows on scroll; the listener passes the current item count to
        // loadMore rather than using the page arrows.
        binding.rvAccounts.addOnScrollListener(RecycleViewScrollListener(object: RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem)
            }
        }))
        adapter.setupListener { con, account ->
            when(con) {
                AccountsConstant.CLICK_TYPE_LOGIN -> {
                    // When the login_schedule_only setting is on, only accounts whose viewType is
                    // 0 may be logged into; others get the alert. showPopupMenu applies the same
                    // rule.
                    if (GeneralSettingsTable.getSettings(requireContext(), "login_schedule_only", false)
                        && account.viewType != 0) {
                        AlertDialogUtil.showAlertDialog(requireContext(), "Only scheduled branches are allowed to visit")
                        return@setupListener
                    }
                    // Null branch code or name are passed on as empty strings.
                    doLoginToVisit(account.branchCode ?: "", account.branchName ?: "")
                }
                AccountsConstant.CLICK_TYPE_VIEW_MAP -> {
                    val intent = Intent(requireContext(), BranchMapActivity::class.java)
                    intent.putExtra("branch_code", account.branchCode)
                    intent.putExtra("branch_name", account.branchName)
                    intent.putExtra("branch_lat", account.latitude)
                    intent.putExtra("branch_lng", account.longitude)
                    startActivity(intent)
                }
                else -> {
                    // Any click type other than login or map opens the details screen with the
                    // whole account as an extra.
                    val intent = Intent(requireContext(), AccountDetailsActivity::class.java)
                    intent.putExtra("accounts", account)
                    startActivity(intent)
                }
            }
        }
        // Each checkbox toggle goes to the view model, which keeps the selected accounts across
        // pages and searches.
        requestAdapter.setCheckChangeListener { checked, account ->
            viewModel.setRequestCheckChangeListener(checked, account)
        }
    }

    /**
     * Also sets the geofencing threshold label once. That label comes from shared preferences, not
     * from LiveData.
     */
    private fun setupObservers() {
        viewModel.branches.observe(viewLifecycleOwner, {
            // An empty result only hides the spinner. The "No branches found" alert shows only
            // when the first page reports zero pages, so an empty extra page from scrolling stays
            // silent.
            if (it.isEmpty()) {
                binding.progressContainer.visibility = View.GONE
                if (viewModel.pageNumber == 1 && viewModel.totalPage == 0) {
                    AlertDialog.Builder(requireContext()).setMessage("No branches found")
                        .setPositiveButton("OK", null).create().show()
                }
                return@observe
            }
            // The same data goes to one of three renderers depending on the current view type.
            when (viewModel.viewType) {
                AccountsConstant.VIEW_TYPE_TABLE -> {
                    binding.tableContainer.visibility = View.VISIBLE
                    populateTable(it)
                }
                AccountsConstant.VIEW_TYPE_LIST_REQUEST -> {
                    // Previously selected accounts are restored before the data is bound, so
                    // checkboxes show the earlier choices.
                    requestAdapter.setupSelected(viewModel.requestedAccounts)
                    binding.rvAccounts.adapter = requestAdapter
                    // The flag says whether more pages remain: page 2 of 5 gives true, page 5 of 5
                    // gives false.
                    requestAdapter.setupData(it, (viewModel.pageNumber < viewModel.totalPage))
                    binding.progressContainer.visibility = View.GONE
                    binding.rvAccounts.visibility = View.VISIBLE
                }
                else -> {
                    // The adapter is set again on each emission, because request mode or a view
                    // type switch may have swapped it.
                    binding.rvAccounts.adapter = adapter
                    adapter.setupData(it, (viewModel.pageNumber < viewModel.totalPage))
                    binding.progressContainer.visibility = View.GONE
                    binding.rvAccounts.visibility = View.VISIBLE
                }
            }
        })
        // first is the total branch count and second the potential branch count; both are
        // formatted as numbers.
        viewModel.totalCountPair.observe(viewLifecycleOwner, {
            binding.txtTotalBranch.text = String.format("Total branches: %s", StringUtils.numberFormatter(it.first.toDouble()))
            binding.txtTotalPotential.text = String.format("Total potential branches: %s", StringUtils.numberFormatter(it.second.toDouble()))
        })

        // Mapped stores are withinRange plus pendingApproval, and unmapped are needsReQuickMap
        // plus pendingQuickMap; for example 12 within range and 3 pending approval show 15 mapped
        // stores.
        viewModel.statusCounts.observe(viewLifecycleOwner, {
            val withinRange = it.withinRange
            val pendingApproval = it.pendingApproval
            val needsReQuickMap = it.needsReQuickMap
            val pendingQuickMap = it.pendingQuickMap
            val totalMappedStores = withinRange + pendingApproval
            val totalUnmappedStores = needsReQuickMap + pendingQuickMap
            binding.txtTotalMappedStores.text = String.format("Total mapped stores: %s", StringUtils.numberFormatter(totalMappedStores.toDouble()))
            binding.txtTotalUnmappedStores.text = String.format("Total unmapped stores: %s", StringUtils.numberFormatter(totalUnmappedStores.toDouble()))
        })
        // The geofencing preference defaults to 100 when it is missing. Zero or a negative value
        // shows "Not Set", and 150 shows "Threshold = 150 meters".
        val threshold = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt(
            "geofencing", 100)
        val s = if (threshold <= 0) "Threshold: Not Set" else String.format("Threshold = %d meters", threshold)
        binding.txtThreshold.text = s
    }

    private fun setupViews() {
        // The quick map summary stays hidden unless this general setting is on.
        val displayMapSummary = GeneralSettingsTable.getSettings(requireContext(),
            "accounts_quick_map_summary_visibility_setting", false)
        binding.layoutQuickMapSummary.visibility = if (displayMapSummary) View.VISIBLE else View.GONE
        binding.elementSearchToolbar.filterByButton.setOnClickListener {
            // The dialog opens with the current column, status and today-only choices. When
            // "Scheduled Branch Date" is picked, the text field is made non-focusable so it can't
            // take typing, and taps on it open the date picker instead.
            AccountFilterDialog(requireContext(), viewModel.selectedSearchColumn, viewModel.selectedStatusFilterText, viewModel.isTodayOnlyFilter) { columnName, statusText, isToday ->
                binding.elementSearchToolbar.searchAutoCompleteTextView.hint = "Search by $columnName"
                viewModel.setupEnhancedFilter(columnName, statusText, isToday)
                binding.elementSearchToolbar.searchAutoCompleteTextView.isFocusable = columnName != "Scheduled Branch Date"
                binding.elementSearchToolbar.searchAutoCompleteTextView.isFocusableInTouchMode = columnName != "Scheduled Branch Date"
                // Opens a picker only when the view model's columnName is schedule_date; otherwise
                // nothing happens.
                showDatePicker()
            }.create().show()
        }

        binding.elementSearchToolbar.searchButton.setOnClickListener {
            triggerSearch(binding.elementSearchToolbar.searchAutoCompleteTextView.text.toString())
        }
        binding.elementSearchToolbar.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
        // The starting hint and the column set below must agree; both default to Branch Name.
        binding.elementSearchToolbar.searchAutoCompleteTextView.hint = String.format(getString(R.string.search_by_with_param), "Branch Name")
        binding.elementSearchToolbar.searchAutoCompleteTextView.setOnClickListener {
            showDatePicker()
        }
        viewModel.setupSearchColumn("Branch Name")
    }

    private fun setupBranchSelector() {
        // If arguments are null, the comparison is null == 1, which is false, so the fragment
        // stays in normal mode.
        if(arguments?.getInt(BRANCH_SELECTOR_REQUEST, 0) == 1) {
            viewModel.viewType = AccountsConstant.VIEW_TYPE_LIST_REQUEST
            viewModel.isRequest = true
            // Preselected branches come from the hosting activity's intent, not from the fragment
            // arguments. When the extra is absent, nothing is preselected.
            activity?.intent?.getParcelableArrayListExtra2("branch_list", Account::class.java)?.let {
                viewModel.setupRequest(it)
            }
        }
    }

    /**
     * The chosen date is passed unchanged to triggerSearch as the search value.
     */
    private fun showDatePicker() {
        if (viewModel.columnName == "schedule_date") {
            val dialog = DatePickerDialog()
            dialog.setOnDatePickerListener {
                triggerSearch(it)
            }
            dialog.show(childFragmentManager, "date_picker")
        }
    }

    /**
     * Builds one row per account and one DataCell per second-level header. Header strings,
     * including their padding spaces and newlines, must match the cases below exactly. A header
     * that matches no case still adds an empty cell, so the columns stay aligned.
     */
    private fun populateTable(accounts: ArrayList<Account>) {
        binding.progressContainer.visibility = View.GONE
        table.clearTableBody()
        // Arrow state follows the view model's page count, and the arrow handlers depend on it to
        // stay in range.
        table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
        // Row numbers continue across pages on the basis of 20 rows per page: page 3 starts at 41,
        // because count begins at 40 and is increased before use.
        var count = (viewModel.pageNumber - 1) * 20
        for (account in accounts) {
            val rows = ArrayList<TableCell<*>>()
            count += 1
            for (header in table.secondLevelHeaderTexts) {
                val dataCell = DataCell(requireContext(), 2)
                dataCell.setupBackgroundColor(account.viewType)
                // A null header still gets a cell, with no text.
                if (header != null) {
                    when (header) {
                        "     City     " -> {
                            dataCell.text = account.cityOrMunicipality
                        }
                        "       Status       " -> {
                            // Known status names are replaced by shorter multi-line labels; an
                            // unknown status is shown as it is, and a null status as an empty
                            // string.
                            var status = account.quickMapStatus ?: ""
                            if (status == QuickMapStatus.WITHIN_RANGE.displayName)
                                status = "Within range"
                            else if (status == QuickMapStatus.NEEDS_RE_QUICKMAP.displayName)
                                status = "Needs\nRe-quickMap"
                            else if (status == QuickMapStatus.PENDING_QUICKMAP.displayName)
                                status = "Pending\nQuickMap"
                            else if (status == QuickMapStatus.PENDING_APPROVAL.displayName)
                                status = "Pending\nQuickMap\nApproval"
                            dataCell.text = status
                            dataCell.gravity = Gravity.CENTER_VERTICAL or GravityCompat.START
                            // Set the text color based on the status
                            when (account.quickMapStatus) {
                                QuickMapStatus.WITHIN_RANGE.displayName -> {
                                    dataCell.setTextColor(Color.parseColor(QuickMapStatus.WITHIN_RANGE.colorCode))
                                }
                                QuickMapStatus.NEEDS_RE_QUICKMAP.displayName -> {
                                    dataCell.setTextColor(Color.parseColor(QuickMapStatus.NEEDS_RE_QUICKMAP.colorCode))
                                }
                                QuickMapStatus.PENDING_QUICKMAP.displayName -> {
                                    dataCell.setTextColor(Color.parseColor(QuickMapStatus.PENDING_QUICKMAP.colorCode))
                                }
                                QuickMapStatus.PENDING_APPROVAL.displayName -> {
                                    dataCell.setTextColor(Color.parseColor(QuickMapStatus.PENDING_QUICKMAP.colorCode))
                                }
                                else -> {
                                    dataCell.setTextColor(-0x1000000) // default text color
                                }
                            }
                        }
                        "Barangay" -> {
                            dataCell.text = account.barangay
                        }
                        "   Discounts   " -> {
                            dataCell.gravity = Gravity.CENTER_VERTICAL
                            dataCell.text = account.discounts
                        }
                        "Credit Limit" -> {
                            dataCell.text = account.creditLimit
                        }
                        "No. Of Days\nCredit" -> {
                            dataCell.text = account.daysCredit
                        }
                        "Booking Sales" -> {
                            dataCell.text = account.bookingSales
                        }
                        "Van Sales" -> {
                            dataCell.text = account.vanSales
                        }
                        "              Location              " -> {
                            dataCell.text = account.locationCode
                        }
                        "     Street     " -> {
                            dataCell.text = account.street
                        }
                        "Distance Last Login\nvs Quickmap" -> {
                            dataCell.gravity = Gravity.CENTER
                            val distanceFromLastLogin = account.distanceFromLastLogin
                            // Non-negative distances are truncated to whole meters, so 12.7 shows
                            // "12m". Exactly -1.0 means "No Data", and any other negative value
                            // shows "N/A".
                            dataCell.text = if (distanceFromLastLogin >= 0) "${distanceFromLastLogin.toInt()}m"
                            else if (distanceFromLastLogin == -1.0) "No Data"
                            else "N/A"
                        }
                        "Date of Last\nTransaction" -> {
                            // Every "T" is replaced with a space, so a timestamp with T between
                            // its date and time parts reads as two space-separated parts.
                            dataCell.text = account.lastTransactionDate?.replace("T"," ")
                        }
                        "Location Group" -> {
                            dataCell.text = account.locationGroup
                        }
                        "      Type      " -> {
                            dataCell.text = account.branchTypeLabel
                        }
                        "\nAccount\n" -> {
                            // Shows the running row number, then the account code, then the
                            // account name, one per line.
                            val newTable = "$count)\n${account.accountCode}\n${account.accountName}"
                            dataCell.gravity = Gravity.CENTER_VERTICAL
                            dataCell.text = newTable
                        }
                        "     Branch     " -> {
                            dataCell.text = account.branchCode + "\n" + account.branchName
                        }
                        "   Action   " -> {
                            // The "View" text is also the click discriminator checked below, and
                            // the tag keeps the account on the cell.
                            dataCell.text = "View"
                            dataCell.setPadding(8, 4, 8, 4)
                            dataCell.tag = account
                        }
                        "Purpose of Visit" -> {
                            dataCell.text = account.purpose
                        }
                        "Branch\nDescription" -> {
                            dataCell.text = account.branchDescription
                        }
                        "Account\nClassification" -> {
                            dataCell.text = account.accountClassification
                        }
                    }
                }
                // Every cell is clickable. A cell whose text is "View" opens the branch map; any
                // other cell opens the popup menu for its row's account.
                dataCell.setOnClickListener {
                    if(dataCell.text == "View") {
                        val intent = Intent(requireContext(), BranchMapActivity::class.java)
                        intent.putExtra("branch_code", account.branchCode)
                        intent.putExtra("branch_name", account.branchName)
                        intent.putExtra("branch_lat", account.latitude)
                        intent.putExtra("branch_lng", account.longitude)
                        startActivity(intent)
                    } else {
                        showPopupMenu(account, dataCell)
                    }
                }
                rows.add(dataCell)
            }
            // The account is attached to the row along with its cells.
            table.addRow(rows, account)
        }
    }

    /**
     * Offers a single-choice list of view types. Position 0 selects the table and any other
     * position selects the list, so picking an entry also leaves request mode.
     */
    override fun showFunctionMenu(anchorView: View?) {
        val items = AccountsConstant.VIEW_TYPE_VALUES
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, items)
        val listView = ListView(requireContext())
        listView.adapter = adapter
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        // In single-choice mode, checking item 1 below unchecks item 0, so only the current view
        // type shows as checked.
        listView.setItemChecked(0, true) // Set the first item as checked by default

        // Set the second item as checked if viewType is 1
        if (viewModel.viewType == AccountsConstant.VIEW_TYPE_LIST) {
            listView.setItemChecked(1, true)
        }

        // The window is 200 dp wide and focusable, so it takes touches and closes when the user
        // touches outside it.
        val popupWindow = PopupWindow(listView, ScreenUtils.dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popupWindow.elevation = 50f
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // Show the popup window below or above the anchorView based on available space
        popupWindow.showAsDropDown(anchorView, 0, 0)

        listView.setOnItemClickListener { _, _, position, _ ->
            popupWindow.dismiss()
            viewModel.viewType = if (position == 0) AccountsConstant.VIEW_TYPE_TABLE else AccountsConstant.VIEW_TYPE_LIST
            // Restarts from page 1 with an empty search, so the new renderer starts from fresh
            // data.
            triggerSearch("")
        }
    }

    /**
     * Tells the host to show the function menu button for this screen.
     */
    override fun hasFunctionMenu(): Boolean {
        return true
    }

    /**
     * Only the table's arrows call this. The page is changed before loading, and the range depends
     * on the arrows synced in populateTable.
     */
    override fun onLeftArrowClicked() {
        --viewModel.pageNumber
        showLoading()
        viewModel.loadData()
    }

    override fun onRightArrowClicked() {
        ++viewModel.pageNumber
        showLoading()
        viewModel.loadData()
    }

    /**
     * Without force, only table mode hides the content and shows the spinner, so list modes keep
     * the rows on screen during loads. triggerSearch forces it in every mode.
     */
    private fun showLoading(isForceShown: Boolean = false) {
        if (isForceShown || viewModel.viewType == AccountsConstant.VIEW_TYPE_TABLE) {
            binding.rvAccounts.visibility = View.GONE
            binding.tableContainer.visibility = View.GONE
            binding.progressContainer.visibility = View.VISIBLE
        }
    }

    /**
     * A null query is sent as an empty string; the view model's results are copied into a mutable
     * list.
     */
    override fun onRequestAutoCompleteData(queryParam: String?): List<String?> {
        return viewModel.getAutoComplete(queryParam ?: "").toMutableList()
    }

    /**
     * Runs the search first, then hides the keyboard. A null context or service skips the hiding.
     */
    override fun onItemClicked(data: String?) {
        triggerSearch(data)
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Resets the search state: both adapters are cleared, the spinner is forced on, the page goes
     * back to 1 and the box is emptied after the value is stored. A null value searches for an
     * empty string.
     */
    private fun triggerSearch(data: String?) {
        adapter.setupClear()
        requestAdapter.setupClear()
        showLoading(true)
        viewModel.searchValue = data ?: ""
        viewModel.pageNumber = 1
        viewModel.loadData()
        binding.elementSearchToolbar.searchAutoCompleteTextView.setText(R.string.empty)
    }

    /**
     * Without fine location permission, this only asks for it and returns, so the user has to tap
     * login again after granting. With permission, the Continue button checks for an open visit
     * and, when count_sheet_settings is on, needs both a saved date equal to
     * DateTimeUtils.getDate() and a saved count sheet number.
     */
    private fun doLoginToVisit(branchCode: String, branchName: String) {
        if(!PermissionUtils.checkPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(String.format("Login to visit to %s?", branchName))
            .setPositiveButton("Continue") { _: DialogInterface?, _: Int ->
                if (viewModel.visit != null) {
                    val builder1 = AlertDialog.Builder(requireContext())
                    builder1.setMessage("Please logout to visit first").setTitle(R.string.app_name).setPositiveButton("Ok", null)
                    builder1.create().show()
                } else {
                    if (GeneralSettingsTable.getSettings(requireContext(),
                            "count_sheet_settings", false)
                    ) {
                        val sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                        if (sharedPreferences.getString("date today", "no saved date") != DateTimeUtils.getDate() ||
                            sharedPreferences.getString("count sheet number", null) == null) {
                            val builder2 = AlertDialog.Builder(requireContext())
                            builder2.setMessage("You need to input first your Countsheet Details.")
                            builder2.setPositiveButton(R.string.dialog_ok, null)
                            builder2.create().show()
                            // Leaves only the click lambda, so the visit is not started while
                            // count sheet details are missing.
                            return@setPositiveButton
                        }
                    }
                    (requireContext() as BranchListAdapter.BranchLoginListener).onBranchSelected(viewModel.getVisit(branchCode))
                }
            }.setNegativeButton("Cancel", null).create().show()
    }

    /**
     * Item ids 0, 1 and 2 map to details, login and assessment. Login repeats the schedule-only
     * rule from the list adapter. Returning true marks the click as handled.
     */
    private fun showPopupMenu(account: Account, view: View) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menu.add(0, 0, 0, "DETAILS")
        popupMenu.menu.add(0, 1, 0, "LOGIN TO VISIT")
        popupMenu.menu.add(0, 2, 0, "ASSESS ACCOUNT")
        popupMenu.setOnMenuItemClickListener{
            when(it.itemId) {
                0 -> {
                    val intent = Intent(requireContext(), AccountDetailsActivity::class.java)
                    intent.putExtra("accounts", account)
                    startActivity(intent)
                }
                1 -> {
                    if (GeneralSettingsTable.getSettings(requireContext(), "login_schedule_only", false)
                        && account.viewType != 0) {
                        AlertDialogUtil.showAlertDialog(requireContext(), "Only scheduled branches are allowed to visit")
                    } else {
                        doLoginToVisit(account.branchCode ?: "", account.branchName ?: "")
                    }
                }
                2 -> {
                    val dialog = AssesAccountDialog()
                    dialog.setupCallback {
                        // The assessment result from the dialog is saved through the view model,
                        // whose boolean result chooses the message shown.
                        val message = if (viewModel.assessAccount(it, account)) "Save successfully"
                        else "Error encounter, please try again"
                        AlertDialogUtil.showAlertDialog(requireContext(), "", message)
                    }
                    dialog.show(childFragmentManager, "ll")
                }
            }
            true
        }
        popupMenu.show()
    }

    /**
     * Returns a new list copied from the selected accounts map's values, in the map's iteration
     * order; later selection changes do not change it.
     */
    fun getRequestedData(): ArrayList<Account> {
        return ArrayList(viewModel.requestedAccounts.values)
    }
}
