/*
 * Builds a filterable compliance report screen. The user picks a date, account group, branch, team
 * and user in selector dialogs, and each choice is written into the view model and shown in a
 * label. The continue button or a pagination arrow then shows the loading overlay and asks the
 * view model to load data. Loaded branch reports arrive through one observer, which redraws the
 * table body, and errors arrive through a second observer, which shows an alert. Both observers
 * hide the overlay, and a failed load rolls the page counter back to the page last shown.
 */
package com.renbedor.android.shopmetrix_compliance_report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentShopmetrixComplianceReportBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.shopmetrix_compliance_report.dialog.AccountGroupSelectorDialog
import com.renbedor.android.shopmetrix_compliance_report.dialog.BranchSelectorDialog
import com.renbedor.android.shopmetrix_compliance_report.dialog.SelectTeamDialog
import com.renbedor.android.shopmetrix_compliance_report.dialog.SelectUserDialog
import com.renbedor.android.shopmetrix_compliance_report.dialog.SmxDatePickerDialog
import com.renbedor.android.shopmetrix_compliance_report.model.hasReport
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class ShopmetrixComplianceReport : RenbedorFunction(), View.OnClickListener, CustomTable.CustomTablePaginationListener {

    private lateinit var viewModel: ShopmetrixComplianceViewModel
    private lateinit var binding: FragmentShopmetrixComplianceReportBinding
    private lateinit var table: CustomTable
    /**
     * Set after each successful render so that it can put the view model's page back to the page
     * then shown. It stays null until the first report arrives, so an error before that leaves the
     * page alone. For example, page 3 is shown, the right arrow makes it 4, the load fails, and
     * this sets it back to 3.
     */
    private var restoreShownPage: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShopmetrixComplianceReportBinding.inflate(inflater)
        // Scoped to this fragment. It must be set before setupLayout and setupObservers, which
        // both use it. The observers are wired after setupLayout because table is only created
        // there.
        viewModel = ViewModelProviders.of(this).get(ShopmetrixComplianceViewModel::class.java)
        setupLayout()
        setupObservers()
        return binding.root
    }

    private fun setupLayout() {
        binding.apply {
            textDate.setText(DateTimeUtils.getDate())
            textTeam.setText("All Teams")
            textUser.setText("All User")
            // Toggles on the container's current visibility, so the container and the header icon
            // stay in step on each tap.
            filterContainerHeader.setOnClickListener {
                if (filterContainer.visibility == View.VISIBLE) CollapseUtil.collapseView(filterContainer, filterHeaderIcon)
                else CollapseUtil.expandView(filterContainer, filterHeaderIcon)
            }
            // All five filter labels go to onClick, which picks the dialog by view id.
            textBranch.setOnLegacyClickListener(this@ShopmetrixComplianceReport)
            textDate.setOnLegacyClickListener(this@ShopmetrixComplianceReport)
            textAccountGroup.setOnLegacyClickListener(this@ShopmetrixComplianceReport)
            textTeam.setOnLegacyClickListener(this@ShopmetrixComplianceReport)
            textUser.setOnLegacyClickListener(this@ShopmetrixComplianceReport)

            table = CustomTable(requireContext()).apply {
                // These header strings are matched literally when rows are built in the
                // branchReports observer. Changing one here without changing its case there leaves
                // that column's cells blank.
                setupHeadersSingleRow(
                    arrayOf("ACCOUNT\nGROUP\nNAME"),
                    arrayOf("BRANCH NAME", "WITH INVENTORY REPORT", "COMPETITOR PRICE SURVEY", "NEAR EXPIRY REPORT")
                )
                setPaginationListener(this@ShopmetrixComplianceReport)
            }
            tableContainer.addView(table)

            btnContinue.setOnClickListener {
                // The overlay is hidden again by either the branchReports observer or the
                // errorReport observer.
                containerLoading.visibility = View.VISIBLE
                viewModel.loadData(switchWithReport)
            }
        }
    }


    private fun setupObservers() {
        viewModel.apply {
            branchReports.observe(viewLifecycleOwner) {
                binding.apply {
                    tableContainer.visibility = View.VISIBLE
                    table.syncPaginationArrows(totalPages, currentPage)
                    // Captured as a value, so the lambda keeps this page number rather than
                    // reading currentPage later.
                    val shownPage = currentPage
                    restoreShownPage = { viewModel.currentPage = shownPage }
                    // The body is cleared and rebuilt, so each emission shows only that page's
                    // reports.
                    table.clearTableBody()
                    it.forEach { report ->
                        mutableListOf<TableCell<*>>().also { list ->
                            table.secondLevelHeaderTexts.forEach { title ->
                                DataCell(requireContext(), 0).apply {
                                    when(title) {
                                        "BRANCH NAME" -> setText(report.branchName)
                                        "ACCOUNT\nGROUP\nNAME" -> setText(report.accountGroupName)
                                        "COMPETITOR PRICE SURVEY" -> setText(report.hasCompetitor.hasReport())
                                        "NEAR EXPIRY REPORT" -> setText(report.hasExpiry.hasReport())
                                        "WITH INVENTORY REPORT" -> setText(report.hasInventory.hasReport())
                                    }
                                    list.add(this)
                                }
                            }
                        }.let { list -> table.addRow(ArrayList(list), report) }
                    }
                    containerLoading.visibility = View.GONE
                }
            }
            errorReport.observe(viewLifecycleOwner) {
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    "",
                    "Error encounter while downloading data. Please try again...\n\n\n$it"

                )
                restoreShownPage?.invoke()
                binding.containerLoading.visibility = View.GONE
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.text_branch -> {
                // The branch list is built for the account group currently selected.
                BranchSelectorDialog(
                    requireContext(),
                    viewModel.accountGroupCode
                ).also {
                    it.setListener { branchCode, branchName, _, _ ->
                        viewModel.branchCode = branchCode
                        binding.textBranch.setText(branchName)
                    }
                    it.create().show()
                }
            }
            R.id.text_account_group -> {
                AccountGroupSelectorDialog(requireContext()).also { dlg ->
                    dlg.setListener { accountGroupCode, accountGroupName ->
                        if (accountGroupCode != viewModel.accountGroupCode) {
                            viewModel.branchCode = "All Branch"
                            binding.textBranch.setText("All Branch")
                        }
                        binding.textAccountGroup.setText(accountGroupName)
                        // Assigned after the comparison above, which needs the previous code.
                        viewModel.accountGroupCode = accountGroupCode
                    }
                    dlg.create().show()
                }
            }
            R.id.text_date -> {
                SmxDatePickerDialog(requireContext()).also { dlg ->
                    dlg.callback { mode, pickedDateFrom, pickedDateTo ->
                        val date = if (mode == 0) pickedDateFrom else "$pickedDateFrom - $pickedDateTo"
                        binding.textDate.setText(date)
                        viewModel.apply {
                            fromDate = pickedDateFrom
                            toDate = pickedDateTo
                            datePickerMode = mode
                        }
                    }
                    dlg.create().show()
                }
            }
            R.id.text_team -> {
                SelectTeamDialog().run {
                    setupCallback { code, title ->
                        if (code != viewModel.teamCode) {
                            viewModel.user = ""
                            binding.textUser.setText("All User")
                            binding.switchWithReport.isEnabled = true
                        }
                        viewModel.teamCode = code
                        binding.textTeam.setText(title)
                    }
                    show(childFragmentManager, "")
                }
            }
            R.id.text_user -> {
                SelectUserDialog().run {
                    setTeam(viewModel.teamCode)
                    setupCallback {
                        viewModel.user = it
                        binding.textUser.setText(it)
                        // The with-report switch is usable only while All User is selected.
                        // Picking a single user disables it.
                        binding.switchWithReport.isEnabled = it == "All User"
                    }
                    show(childFragmentManager, "")

                }
            }
        }
    }

    override fun onLeftArrowClicked() {
        // The page is changed before loading. If the load fails, the errorReport observer restores
        // the previous page through restoreShownPage.
        viewModel.currentPage -= 1
        binding.containerLoading.visibility = View.VISIBLE
        viewModel.loadData(binding.switchWithReport)
    }

    override fun onRightArrowClicked() {
        // Same flow as onLeftArrowClicked, one page forward.
        viewModel.currentPage += 1
        binding.containerLoading.visibility = View.VISIBLE
        viewModel.loadData(binding.switchWithReport)
    }

    /**
     * This screen offers no function menu.
     */
    override fun hasFunctionMenu() = false

    override fun showFunctionMenu(anchorView: View?) {

    }


}
