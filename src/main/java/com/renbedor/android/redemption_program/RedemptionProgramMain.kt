/*
 * Shows one of two redemption screens, chosen by whether a visit argument was passed. With a
 * visit, it lists forms in a RecyclerView that filters as the user types in a SearchView, and
 * tapping a form opens RedemptionStandardActivity with that form and the visit. Without a visit,
 * it shows a ViewPager2 with loyalty and sticker tabs above a shared search bar. The selected tab
 * is kept in viewModel.currentTab. The search button, the autocomplete suggestions and a picked
 * suggestion all use that value to choose between loyaltyViewModel and stickerViewModel. The
 * filter dialog writes the same column to both tab view models, and viewModel.filterShowing keeps
 * it from opening twice.
 */
package com.renbedor.android.redemption_program

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.activities.OpContainerActivity
import com.renbedor.android.databinding.FragmentRedemptionProgramBinding
import com.renbedor.android.databinding.RedemptionDialogFilterBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.main.Visit
import com.renbedor.android.redemption_program.adapter.FormsAdapter
import com.renbedor.android.redemption_program.adapter.RedemptionPagerAdapter
import com.renbedor.android.redemption_program.view_model.LoyaltyViewModel
import com.renbedor.android.redemption_program.view_model.RedemptionProgramViewModel
import com.renbedor.android.redemption_program.view_model.RedemptionViewModelFactory
import com.renbedor.android.redemption_program.view_model.StickerViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.SyncUtil
import com.renbedor.android.widgets.RenbedorDropdownEditText
import com.google.android.material.tabs.TabLayoutMediator

import java.util.ArrayList

/**
 * Implements AutoCompleteUpdateListener so the search field can ask this fragment for suggestions
 * and report which one was picked; both callbacks dispatch on viewModel.currentTab.
 */
class RedemptionProgramMain : RenbedorFunction(), RenbedorDropdownEditText.AutoCompleteUpdateListener {
    private lateinit var viewModel: RedemptionProgramViewModel
    private lateinit var loyaltyViewModel: LoyaltyViewModel
    private lateinit var stickerViewModel: StickerViewModel
    private lateinit var binding: FragmentRedemptionProgramBinding

    /**
     * Assigned only in initAdapter, which runs only when a visit exists; in the tab mode it stays
     * uninitialized.
     */
    private lateinit var adapter: FormsAdapter

    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing when the view goes away.
     */
    private var filterDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRedemptionProgramBinding.inflate(inflater)

        // initialize view models and args.
        val application = requireActivity().application
        // All three view models come from one factory and are scoped to this fragment through
        // ViewModelProvider(this, ...), so each survives configuration changes together with the
        // fragment.
        val factory = RedemptionViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[RedemptionProgramViewModel::class.java]
        loyaltyViewModel = ViewModelProvider(this, factory)[LoyaltyViewModel::class.java]
        stickerViewModel = ViewModelProvider(this, factory)[StickerViewModel::class.java]
        // A missing arguments bundle or a missing "visit_info" key leaves visit null, which makes
        // setupView pick the tab mode.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        binding.searchLayout.searchAutoCompleteTextView.setBackgroundResource(R.drawable.round_edittext)
        binding.searchLayout.filterByButton.setImageResource(R.drawable.ic_arrow_drop_down_24)
        updateTabLayoutTextColor()
        // initObserver runs before setupView, so the loading flag and the forms result triggered
        // by loadForms are already observed when they change.
        initObserver()
        setupView()
        return binding.root
    }

    /**
     * [initSearchView] Used to initialize search view which will be used
     * to filter data by searching in the view based on keyword.
     */
    private fun initSearchView() {
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query becomes an empty string before it reaches adapter.filter; returning
                // true marks the change as handled.
                adapter.filter(newText ?: "")
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on every text change.
                return false
            }
        })
    }

    /**
     * [setupView] Used to initialize view with corresponding field,
     * if visit is null then display no visit layout otherwise forms layout.
     */
    private fun setupView() {
        if (viewModel.visit != null) {
            binding.visitLayout.visibility = View.VISIBLE
            initAdapter()
            initSearchView()
            viewModel.loadForms()
        } else {
            // The tab mode starts no forms load, and only the forms observer would otherwise clear
            // this flag, so it is cleared here directly.
            viewModel.showLoading.value = false
            binding.noVisitLayout.visibility = View.VISIBLE
            setupViewPagerAndTabs()
            initSearch()
        }
    }

    /**
     * [initObserver] Used to initialize observer to update UI changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initObserver() {
        // Observing with viewLifecycleOwner ties these observers to the view's lifetime rather
        // than the fragment's, so they stop when the view is destroyed.
        viewModel.showLoading.observe(viewLifecycleOwner) {
            binding.loading.loadingContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.forms.observe(viewLifecycleOwner) {
            // A null list leaves the adapter's data unchanged but still hides the loading
            // indicator.
            if (it != null) adapter.setData(it)
            viewModel.showLoading.value = false
        }
    }

    /**
     * [initAdapter] Used to initialize adapter for recycler view
     */
    private fun initAdapter() {

        // The click lambda receives the tapped form and sends it, together with the current visit,
        // as the "form" and "visit_info" extras.
        adapter = FormsAdapter {
            val intent = Intent(context, RedemptionStandardActivity::class.java)
            intent.putExtra("form", it)
            intent.putExtra("visit_info", viewModel.visit)
            startActivity(intent)
        }
        binding.formRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.formRecyclerView.adapter = adapter
    }

    /**
     * [setupViewPagerAndTabs] Used to set up the loyalty program and
     * sticker redemption tabs and track the selected tab.
     */
    private fun setupViewPagerAndTabs() {
        val adapterRedem = RedemptionPagerAdapter(this@RedemptionProgramMain)
        binding.viewPager.adapter = adapterRedem

        // Attach tabs to ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                RedemptionConstant.LOYALTY_TAB -> tab.text = getString(R.string.loyalty_program)
                RedemptionConstant.STICKER_TAB -> tab.text = getString(R.string.sticker_redemption)
            }
        }.attach()

        // Storing the selected page in currentTab is what later searches, suggestions and
        // suggestion clicks read to choose a view model.
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    RedemptionConstant.LOYALTY_TAB -> {
                        viewModel.currentTab = RedemptionConstant.LOYALTY_TAB
                    }

                    RedemptionConstant.STICKER_TAB -> {
                        viewModel.currentTab = RedemptionConstant.STICKER_TAB
                    }
                }
            }
        })
    }

    /**
     * [showFilterDialog] Used to display dialog for search by account name or branch name.
     */
    @SuppressLint("SetTextI18n")
    private fun showFilterDialog() {
        // Set before the dialog is built, so further taps on the filter button are ignored while
        // it exists.
        viewModel.filterShowing = true
        // This local binding shadows the fragment's binding; the fragment's search field is
        // reached through this.binding below.
        val binding = RedemptionDialogFilterBinding.inflate(layoutInflater)
        // Preselects the radio that matches the loyalty column. This dialog writes the same value
        // to both view models, and any other value leaves both radios unchecked.
        when (loyaltyViewModel.columnName) {
            "account_name" -> binding.radioAccountName.isChecked = true
            "branch_name" -> binding.radioBranchName.isChecked = true
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.search_by))
            .setView(binding.root)
            .setPositiveButton(getString(R.string.dialog_ok)) { _, _ ->
                if (binding.radioAccountName.isChecked) {
                    viewModel.filterShowing = false
                    loyaltyViewModel.columnName = "account_name"
                    stickerViewModel.columnName = "account_name"
                    this.binding.searchLayout.searchAutoCompleteTextView.hint =
                        getString(R.string.search_by) + " " + getString(R.string.var_filter_account_name)
                } else if (binding.radioBranchName.isChecked) {
                    viewModel.filterShowing = false
                    loyaltyViewModel.columnName = "branch_name"
                    stickerViewModel.columnName = "branch_name"
                    this.binding.searchLayout.searchAutoCompleteTextView.hint =
                        getString(R.string.search_by) + " " + getString(R.string.branch_name)
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                viewModel.filterShowing = false
            }
            .create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)

        dialog.setOnShowListener {
            // The width is applied once the dialog is shown and is 80% of the screen width; for
            // example, 1080 px gives 864 px.
            val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
            dialog.window?.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Back and outside taps cannot dismiss the dialog. filterShowing is cleared whenever it
        // is dismissed, which keeps the filter button from reopening it while it is up.
        dialog.setOnDismissListener {
            viewModel.filterShowing = false
        }
        // Since back and outside taps cannot close it, only the two buttons or onDestroyView end
        // the dialog.
        dialog.setCancelable(false)
        filterDialog = dialog
        dialog.show()
    }

    /**
     * [initSearch] Used to implement search with auto complete based on the selected column.
     */
    fun initSearch() {
        binding.searchLayout.filterByButton.setOnClickListener {
            if (!viewModel.filterShowing)
                showFilterDialog()
        }
        this.binding.searchLayout.searchAutoCompleteTextView.hint =
            getString(R.string.search_by) + " " + getString(R.string.branch_name)

        // Resets paging to 1 so the new search starts from the first page, then clears the field;
        // any tab other than loyalty goes to the sticker branch.
        binding.searchLayout.searchButton.setOnClickListener {
            if (viewModel.currentTab == RedemptionConstant.LOYALTY_TAB) {
                val searchValue =
                    binding.searchLayout.searchAutoCompleteTextView.text.toString()
                loyaltyViewModel.pageNumber = 1
                loyaltyViewModel.searchValue = searchValue
                loyaltyViewModel.loadLoyalty()
                binding.searchLayout.searchAutoCompleteTextView.setText("")
            } else {
                val searchValue =
                    binding.searchLayout.searchAutoCompleteTextView.text.toString()
                stickerViewModel.pageNumber = 1
                stickerViewModel.searchValue = searchValue
                stickerViewModel.loadSticker()
                binding.searchLayout.searchAutoCompleteTextView.setText("")
            }
            // Hide keyboard
            hideKeyboard()
        }

        // Registers this fragment as the suggestion provider, which makes
        // onRequestAutoCompleteData and onItemClicked live.
        binding.searchLayout.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    /**
     * [updateTabLayoutTextColor] Used to update text color of tab layout based on theme color
     */
    private fun updateTabLayoutTextColor() {
        val typedValue = TypedValue()
        // With resolveRefs set to true, data holds the resolved color. If context is null, data
        // stays 0, which has luminance 0 and so gives white text.
        context?.theme?.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        val isDarkTheme =
            ColorUtils.calculateLuminance(typedValue.data) < 0.5 // true if dark theme
        val tabTextColor = if (isDarkTheme) Color.WHITE else Color.BLACK
        // Normal and selected colors are the same, so the selected tab is not marked by its text
        // color.
        binding.tabLayout.setTabTextColors(tabTextColor, tabTextColor)
    }

    /**
     * [showFunctionMenu] Used to display redemption menu.
     */
    override fun showFunctionMenu(anchorView: View) {
        val popupMenu = PopupMenu(requireContext(), anchorView)
        popupMenu.menuInflater.inflate(R.menu.redemption_program_menu, popupMenu.menu)
        // Every menu item opens the download dialog; the listener does not check which item was
        // clicked.
        popupMenu.setOnMenuItemClickListener {
            showDownloadDialog()
            return@setOnMenuItemClickListener true
        }
        popupMenu.show()
    }

    /**
     * [showDownloadDialog] Used to display a dialog which, when there is no visit,
     * offers to download all redemption data for offline mode; otherwise it only
     * shows the redemption log out message.
     */
    @SuppressLint("SetTextI18n")
    private fun showDownloadDialog() {
        val title = getString(R.string.app_name)
        val message = if (viewModel.visit == null)
            getString(R.string.redemption_download_all)
        else getString(R.string.redemption_log_out_msg)
        // With a visit, the positive label is empty and its handler does nothing, because it acts
        // only when visit is null.
        val positive = if (viewModel.visit == null) getString(R.string.dialog_yes) else ""

        AlertDialogUtil.showRoundedAlertDialog(
            context,
            title,
            message,
            positive,
            { _: DialogInterface, _: Int ->
                if (viewModel.visit == null) {
                    // The host must be MainActivity or OpContainerActivity; any other host makes
                    // the second cast throw ClassCastException.
                    val activity: AppCompatActivity = if (requireContext() is MainActivity)
                        requireContext() as MainActivity
                    else
                        requireContext() as OpContainerActivity

                    // Inserting at indices 0, 1 and 2 of an empty list keeps the download order
                    // the same as the order written here.
                    val selectedAPI = ArrayList<SyncDataType>()
                    selectedAPI.add(0, SyncDataType.REDEMPTION_ANSWERED_FORM_DOWNLOAD)
                    selectedAPI.add(1, SyncDataType.REDEMPTION_PROGRAM_REDEEMED_DOWNLOAD)
                    selectedAPI.add(2, SyncDataType.REDEMPTION_PROGRAM_IMAGE_DOWNLOAD)
                    val params = Bundle()
                    // The string flag "1" goes with the selected types to doSelectedDownload,
                    // which receives both.
                    params.putString("redemption_download_all", "1")
                    SyncUtil(activity).doSelectedDownload(selectedAPI, params)
                }
            },
            getString(R.string.dialog_close),
            null
        )
    }

    /**
     * Queries the current tab's repository with that view model's columnName and the typed text;
     * any tab other than loyalty uses the sticker repository.
     */
    override fun onRequestAutoCompleteData(queryParam: String): List<String?> {
        return when (viewModel.currentTab) {
            RedemptionConstant.LOYALTY_TAB -> loyaltyViewModel.repository.getSearchQuery(
                loyaltyViewModel.columnName,
                queryParam
            ).toMutableList()

            else -> stickerViewModel.repository.getSearchQuery(
                stickerViewModel.columnName,
                queryParam
            ).toMutableList()
        }
    }

    /**
     * Runs the same search as the search button, using the picked suggestion in place of the typed
     * text and restarting at page 1.
     */
    override fun onItemClicked(data: String) {
        if (viewModel.currentTab == RedemptionConstant.LOYALTY_TAB) {
            loyaltyViewModel.pageNumber = 1
            loyaltyViewModel.searchValue = data
            loyaltyViewModel.loadLoyalty()
        } else {
            stickerViewModel.pageNumber = 1
            stickerViewModel.searchValue = data
            stickerViewModel.loadSticker()
        }
        binding.searchLayout.searchAutoCompleteTextView.setText("")
        hideKeyboard()
    }

    /**
     * [hideKeyboard] Used to hide keyboard.
     */
    private fun hideKeyboard() {
        // The safe cast and null checks make this do nothing when the fragment has no context.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Dismisses the dialog and clears filterShowing before super, so the filter button of a
     * recreated view can open the dialog again.
     */
    override fun onDestroyView() {
        filterDialog?.dismiss()
        filterDialog = null
        viewModel.filterShowing = false
        super.onDestroyView()
    }

    override fun hasFunctionMenu(): Boolean {
        return true
    }
}
