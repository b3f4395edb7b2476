/*
 * A form screen collects a branch, a date and one of the spinner's report functions, then opens
 * the matching report activity with those choices as extras. onCreateView builds the binding and
 * view model and reads an optional visit; initVisit must run before initListeners, because isVisit
 * decides whether a branch picker is attached and which validation branch applies. The selections
 * live in the view model, which the picker callbacks, the spinner listener and the result callback
 * share. When a launched report returns OK, its date and branch are copied back only if they
 * differ from the current ones.
 */
package com.renbedor.android.shopmetrix_report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.databinding.ActivityShopmetrixReportBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.shopmetrix_report.dialog.BranchSelectorDialog
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.viewmodel.ShopmetrixReportViewModel
import com.renbedor.android.widgets.DatePickerDialog
import com.google.android.material.snackbar.Snackbar

class ShopmetrixReportMain : RenbedorFunction(), AdapterView.OnItemSelectedListener {

    private lateinit var binding: ActivityShopmetrixReportBinding
    private lateinit var viewModel: ShopmetrixReportViewModel

    /**
     * Becomes true only when a visit argument exists. The branch input is then hidden, no branch
     * picker is attached, and validation skips the branch check.
     */
    private var isVisit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ActivityShopmetrixReportBinding.inflate(inflater).apply {
            viewModel = ViewModelProvider(this@ShopmetrixReportMain).get(ShopmetrixReportViewModel::class.java).apply {
                // Stays null when the fragment was opened without a "visit_info" argument; the
                // user must then pick a branch.
                visit = arguments?.getParcelable2("visit_info", Visit::class.java)
            }

            main = this@ShopmetrixReportMain
        }

        setHasOptionsMenu(true)

        // Order matters: initListeners reads isVisit, which initVisit sets.
        initVisit()
        initListeners()

        return binding.root
    }

    private fun initVisit() {
        viewModel.visit?.let {
            binding.inputLayoutBranch.visibility = View.GONE
            // The branch comes from the visit, so the extras still carry a branch even though its
            // field is hidden.
            viewModel.selectedBranch = Branch(it.branchCode, it.branchName)
            isVisit = true
        }
    }

    private fun initListeners() {
        if (!isVisit) binding.textBranch.setOnClickListener {
            BranchSelectorDialog(requireContext()).apply {
                // The dialog's third callback value is ignored; only the code and name are kept.
                setListener { code, name, _ ->
                    viewModel.selectedBranch = Branch(code, name)
                    binding.textBranch.setText(name)
                }
            }.create().show()
        }

        binding.textDate.setOnClickListener {
            DatePickerDialog().apply {
                setOnDatePickerListener {
                    // reloadData is set only when the picked date differs from the stored one.
                    // Picking the same date never clears a flag that is already set.
                    if (viewModel.selectedDate?.date != it) {
                        viewModel.reloadData = true
                    }

                    viewModel.selectedDate = Date(it)
                    binding.textDate.setText(it)
                }
            }.show(childFragmentManager, "TAG")
        }

        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, viewModel.items)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        binding.schedulesSpinner.adapter = adapter
        binding.schedulesSpinner.onItemSelectedListener = this
        // onItemSelected, set just above, mirrors this position into viewModel.viewType.
        binding.schedulesSpinner.setSelection(0)
        
        binding.btnContinue.setOnClickListener {
            if (!validation()){
                return@setOnClickListener
            }

            // Reached only after validation passes, so a selected item exists and the id is at
            // least 1.
            onButtonClick(binding.schedulesSpinner.selectedItemId + 1)
        }
    }

    /**
     * ArrayAdapter reports an item's position as its id; the caller adds one, so the five spinner
     * items open screens 1 to 5.
     */
    private fun onButtonClick(id: Long) {
        // Any id outside 1 to 5, for example when viewModel.items holds a sixth entry, only shows
        // a Snackbar.
        when (id) {
            1L -> {
                val intent = Intent(activity, ICActivity::class.java)
                showActivity(intent)
            }
            2L -> {
                val intent = Intent(activity, ICSummaryActivity::class.java)
                showActivity(intent)
            }
            3L -> {
                val intent = Intent(activity, CompetitorPriceActivity::class.java)
                showActivity(intent)
            }
            4L -> {
                val intent = Intent(activity, OOSSummaryActivity::class.java)
                showActivity(intent)
            }
            5L -> {
                val intent = Intent(activity, AvailabilitySummaryActivity::class.java)
                showActivity(intent)
            }
            else -> {
                Snackbar.make(binding.root, "Invalid function", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun showActivity(intent: Intent) {
        intent.apply {
            putExtra("date", viewModel.selectedDate)
            putExtra("branch", viewModel.selectedBranch)
            // The visit may be null here. Date and branch can come back through getResult.
            putExtra("visit_info", viewModel.visit)
        }

        getResult.launch(intent)
    }

    private fun validation(): Boolean {
        if (!isVisit) {
            // The trim drops every character up to the space, so input of only blanks or control
            // characters counts as empty. Checks run in order, and only the first missing field is
            // reported.
            if (binding.textBranch.text.toString().trim { it <= ' ' } == "") {
                Snackbar.make(binding.root, "Branch is Required", Snackbar.LENGTH_LONG).show()
            } else if (binding.textDate.text.toString().trim { it <= ' ' } == "") {
                Snackbar.make(binding.root, "Date is Required", Snackbar.LENGTH_LONG).show()
            } else if (binding.schedulesSpinner.selectedItem == null) {
                Snackbar.make(binding.root, "Function is Required", Snackbar.LENGTH_LONG).show()
            } else {
                return true
            }
            return false
        } else {
            // In visit mode the branch is not checked, because initVisit already filled it.
            if (binding.textDate.text.toString().trim { it <= ' ' } == "") {
                Snackbar.make(binding.root, "Date is Required", Snackbar.LENGTH_LONG).show()
            } else if (binding.schedulesSpinner.selectedItem == null) {
                Snackbar.make(binding.root, "Function is Required", Snackbar.LENGTH_LONG).show()
            } else {
                return true
            }
            return false
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as registerForActivityResult requires.
     */
    private val getResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Cancelled or failed returns leave the current selections untouched.
            if (it.resultCode == Activity.RESULT_OK) {
                val date = it?.data?.getParcelableExtra2("date", Date::class.java)
                val branch = it?.data?.getParcelableExtra2("branch", Branch::class.java)

                date?.let {
                    // Unlike the date picker, this path replaces the date without setting
                    // reloadData.
                    if (date.date != viewModel.selectedDate?.date) {
                        viewModel.selectedDate = date
                        binding.textDate.setText(date.date)
                    }
                }

                branch?.let {
                    // Branches are compared by code only. A returned branch with the same code but
                    // a different name is ignored.
                    if (branch.branchCode != viewModel.selectedBranch?.branchCode) {
                        viewModel.selectedBranch = branch
                        binding.textBranch.setText(branch.branchName)
                    }
                }
            }
        }

    override fun showFunctionMenu(anchorView: View?) {
    }

    /**
     * This screen offers no function menu, so showFunctionMenu is left empty.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Stores the 0-based position. onButtonClick instead uses the 1-based id derived from it,
        // so position 2 opens CompetitorPriceActivity.
        viewModel.viewType = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
