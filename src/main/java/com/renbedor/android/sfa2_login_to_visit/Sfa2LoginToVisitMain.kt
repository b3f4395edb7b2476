/*
 * Shows a full-height bottom sheet that lists branch visits, filters them by search text and by a
 * visited, unvisited or total tab, and lets the user log in to a visit or open a quick map for it.
 * onCreateView builds the repository, view model factory, view model and adapter in that order,
 * then setupLayout wires UI events and setupObserver pushes the view model's LiveData into the
 * list and count labels. UI events only set viewModel.searchParam or viewModel.type and call
 * loadData. A card tap checks location permission, asks for confirmation, may require today's
 * count sheet details, and then setBranch hands the Visit to the host activity and dismisses the
 * sheet.
 */
package com.renbedor.android.sfa2_login_to_visit

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.FragmentSfa2LoginToVisitBinding
import com.renbedor.android.main.BranchListAdapter
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap.QuickMapMain
import com.renbedor.android.sfa2_login_to_visit.adapter.Sfa2LoginToVisitAdapter
import com.renbedor.android.sfa2_login_to_visit.factory.Sfa2LoginToVisitViewModelFactory
import com.renbedor.android.sfa2_login_to_visit.repository.Sfa2LoginToVisitRepository
import com.renbedor.android.sfa2_login_to_visit.view_model.Sfa2LoginToVisitViewModel
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.PermissionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import me.relex.circleindicator.R

class Sfa2LoginToVisitMain : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentSfa2LoginToVisitBinding
    private lateinit var viewModel: Sfa2LoginToVisitViewModel
    private lateinit var factory: Sfa2LoginToVisitViewModelFactory
    private lateinit var adapter: Sfa2LoginToVisitAdapter
    private lateinit var repository: Sfa2LoginToVisitRepository
    private lateinit var db: SQLiteDatabase
    /**
     * Holds the currently highlighted tab so updateButtonColors can reset it. It is null until the
     * first tab click, so this code highlights no tab at start.
     */
    private var selectedButton: Button? = null
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Both default to no reason prompt and the "normal" login type until needRemark() changes
     * them.
     */
    private var needRemark=false
    private val loginTypeNormal="normal"
    private var loginType=loginTypeNormal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up the sheet's container view through the imported R class. If it is not found,
        // the sheet keeps its default size.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Set the behavior to expand
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Expanding the sheet and setting MATCH_PARENT height together make it cover the
            // screen instead of stopping at the peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

            // Set the height to full screen
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The theme name is read from "app_theme" and defaults to "default". It goes to
        // materialInflater so the layout inflates with the user's theme.
        sharedPreferences = requireContext()
            .getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val themeUtils = AppThemeUtils()
        val currentTheme= sharedPreferences
            .getString("app_theme", "default")
        val themedInflater = themeUtils
            .materialInflater(
                inflater, requireContext(),
                currentTheme
            )
        // Inflate this data binding layout
        binding = DataBindingUtil
            .inflate(
                themedInflater, com.renbedor.android.R.layout.fragment_sfa2_login_to_visit,
                container, false)
        // This writable database handle is passed to the repository, so the view model's queries
        // go through it.
        db=RenbedorDatabase.getInstance(requireContext()).writableDatabase
        repository= Sfa2LoginToVisitRepository(requireContext(),db)
        factory = Sfa2LoginToVisitViewModelFactory(requireActivity(),repository)
        // Because the provider is scoped to this fragment, the view model belongs to this sheet
        // and not to the activity.
        viewModel = ViewModelProvider(this, factory)
            .get(Sfa2LoginToVisitViewModel::class.java)
        adapter = Sfa2LoginToVisitAdapter(requireContext(),viewModel)
        // setupLayout needs adapter and viewModel to exist already, which is why it runs after
        // they are built.
        setupLayout()
        setupObserver()
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * This only stores the two values, which are read later in setBranch. Callers must set them
     * before the user taps a card. loginType is written to the visit only on the reason path.
     */
    fun needRemark(needRemarkText:Boolean,loginTypeText:String) {
        this.loginType=loginTypeText
        this.needRemark=needRemarkText

    }

    private fun setupLayout(){
        viewModel.loadData()
        viewModel.visitedUnvisitedCounts()
        binding.rvSfaLoginToVisit
            .layoutManager=LinearLayoutManager(requireContext())
        binding.rvSfaLoginToVisit.adapter=adapter
        binding.searchView.queryHint = "Search"
        // Set onClickListener to open the search view programmatically
        binding.searchView.setOnClickListener {
            // Tapping the collapsed search icon opens the text field.
            binding.searchView.isIconified = false
        }

        // Access the query plate inside the SearchView
        val searchEditText = binding.searchView
            .findViewById<View>(com.dantsu.escposprinter.R.id.search_plate)

        // Remove the underline
        searchEditText?.setBackgroundColor(Color.TRANSPARENT)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // An empty submit keeps the current query. Focus is cleared either way, which
                // closes the keyboard.
                if (s.length > 0) {
                    viewModel.searchParam = s
                    // adapter.setupClear runs before reloading on submit and when the text is
                    // cleared, but not on each typed character.
                    adapter.setupClear()
                    viewModel.loadData()
                }
                binding.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Every keystroke reloads the list. Clearing the text resets searchParam to "", so
                // the full list returns for the current tab.
                if (s.length == 0) {
                    viewModel.searchParam = ""
                    adapter.setupClear()
                    viewModel.loadData()
                } else {
                    viewModel.searchParam = s
                    viewModel.loadData()
                }
                return true
            }
        })
        binding.unvisited.setOnClickListener {
            // These buttons map type 1 to unvisited, 2 to visited and 0 to total. The search text
            // stays in place.
            viewModel.type = 1
            viewModel.loadData()
            updateButtonColors(binding.unvisited)
        }
        binding.visited.setOnClickListener {
            viewModel.type = 2
            viewModel.loadData()
            updateButtonColors(binding.visited)
        }
        binding.total.setOnClickListener {
            viewModel.type = 0
            viewModel.loadData()
            updateButtonColors(binding.total)
        }
        // The adapter reports the tapped Visit and a string that says where the tap came from.
        // Other strings do nothing.
        adapter.setupListener{sfaObj,type->
            if(type=="card_view") {
                doLoginToVisit(sfaObj)
            }
            else if(type=="quick_map") {

                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        com.renbedor.android.R.anim.fragment_slide_enter,
                        com.renbedor.android.R.anim.fragment_slide_exit
                    )
                    .replace(
                        com.renbedor.android.R.id.fragment_container,
                        QuickMapMain()
                            .apply {
                                this.arguments = Bundle().apply {
                                    this.putInt("jump_type", 0)
                                    // QuickMapMain receives jump_type 0 and the visit as a
                                    // Parcelable, and it is also told that it was opened from this
                                    // login-to-visit flow.
                                    this.putParcelable("visit_info", sfaObj)
                                }
                                this.checkFromLoginToVisitSfa(true)
                            })
                    .addToBackStack(null)
                    .commit()
                // The sheet closes after the map fragment replaces the container. Because of
                // addToBackStack, going back restores the previous content.
                this.dismiss()
            }
        }

    }
    private fun setupObserver() {
        // The progress view is hidden once at setup and is not shown again here.
        binding.progressContainer.visibility = View.GONE
        viewModel.sfaBranchList.observe(viewLifecycleOwner) { list ->
            binding.noProductLbl.visibility=View.GONE
            // When the list is empty, the adapter gets no new list, so its old items stay but are
            // hidden behind the no-product label.
            if(list.isEmpty()){
                binding.apply {
                    rvSfaLoginToVisit.visibility=View.GONE
                    noProductLbl.visibility=View.VISIBLE
                }
            }else{
                adapter.submitList(list)
                binding.noProductLbl.visibility=View.GONE
                binding.rvSfaLoginToVisit.visibility=View.VISIBLE
            }
        }
        // These three counts come from visitedUnvisitedCounts, which setupLayout calls only once.
        // Changing the tab or the search does not recompute them here.
        viewModel.totalVisitedCount.observe(viewLifecycleOwner){list->
            binding.totalVisited.text=list.toString()
        }
        viewModel.totalUnvisitedCount.observe(viewLifecycleOwner){list->
            binding.totalUnVisited.text=list.toString()
        }
        viewModel.totalVisitedUnvisitedCount.observe(viewLifecycleOwner){list->
            binding.totalVisitedUnvisited.text=list.toString()
        }
    }
    /**
     * The launcher is registered as a property initializer, so it exists before the fragment
     * starts. Only a denial shows a dialog. After a grant, the user must tap the card again.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (!isGranted) {
                val alertDialog = AlertDialog.Builder(requireContext())
                alertDialog.setMessage("Location permission is required to function properly").setPositiveButton("Ok", null)
                    .create().show()
            }
        }
    /**
     * For example, tapping unvisited and then visited resets unvisited to rounded_background and
     * paints visited with the dark primary background.
     */
    private fun updateButtonColors(selectedButton: Button) {
        // Reset the previously selected button
        this.selectedButton?.setBackgroundResource(com.renbedor.android.R.drawable.rounded_background)
        selectedButton
            .setBackgroundResource(com.renbedor.android.R.drawable.rounded_background_dark_primary)
        this.selectedButton = selectedButton
    }
    private fun doLoginToVisit(visit: Visit) {
        // Without fine location permission, a card tap only requests the permission and does not
        // log in.
        if (!PermissionUtils.checkPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            val alertDialog = AlertDialog.Builder(requireContext())
            val message = String.format("Login to visit to %s?", visit.branchName)
            alertDialog.setMessage(message)
                .setPositiveButton("Continue") { dialog: DialogInterface?, which: Int ->
                    if (GeneralSettingsTable.getSettings(
                            requireContext(), "count_sheet_settings", false
                        )
                    ) {
                        val sharedPrefs = requireContext()
                            .getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                        // The login is blocked if the saved "date today" differs from
                        // DateTimeUtils.getDate(), with "no saved date" used when none is saved,
                        // or if no count sheet number is stored. In that case the early return
                        // below skips setBranch.
                        if (sharedPrefs
                                .getString("date today", "no saved date") != DateTimeUtils.getDate() ||
                            sharedPrefs
                                .getString("count sheet number", null) == null
                        ) {
                            val alertDialog1 =
                                AlertDialog.Builder(requireContext())
                            alertDialog1.setMessage("You need to input first your Countsheet Details.")
                            alertDialog1.setPositiveButton(com.renbedor.android.R.string.dialog_ok, null)
                            alertDialog1.create().show()
                            return@setPositiveButton
                        }
                    }
                    setBranch(visit)
                }.setNegativeButton("Cancel", null).create().show()
        }
    }
    private fun setBranch(visit: Visit) {
        // The host activity must implement BranchLoginListener, because it receives the chosen
        // visit.
        val branchLoginListener: BranchListAdapter.BranchLoginListener =
            requireContext() as BranchListAdapter.BranchLoginListener
        if (needRemark) {
            // Picking a reason sets visit.reasons and loginType, notifies the host and dismisses
            // the sheet. The dialog cannot be cancelled, so the user must pick a reason.
            val reasons = viewModel.getReasons()
            val reasonAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1, reasons
            )
            val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            builder.setTitle("SELECT REASON")
            builder.setAdapter(
                reasonAdapter
            ) { dialog, which ->
                visit.reasons = reasonAdapter.getItem(which) as String
                visit.loginType = loginType
                branchLoginListener.onBranchSelected(visit)
                dismiss()
            }
            builder.setCancelable(false)
            val dialog = builder.create()
            dialog.show()
        } else {
            // Without a remark the visit is passed on unchanged, and its loginType is not set
            // here.
            branchLoginListener.onBranchSelected(visit)
            dismiss()
        }
    }
}
