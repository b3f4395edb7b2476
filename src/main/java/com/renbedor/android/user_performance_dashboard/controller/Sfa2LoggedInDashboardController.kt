/*
 * Drives the dashboard section of the home fragment for the signed-in user. It builds the view
 * model from a database-backed repository and shared preferences, binds it to the layout, and
 * fills the layout from two observed data streams: a top block of recent transactions and a bottom
 * block of targets against actuals. A month picker changes the view model's date filter and
 * reloads both blocks. A main-thread handler ticks a visit timer once a second from a start time
 * kept in shared preferences, so the count carries on when the controller is rebuilt. The
 * create-order button opens a popup whose choices depend on the user's assigned functions, and the
 * chosen order dialog calls back here so the main activity jumps to that function.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.app.Dialog
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.databinding.ControllerSfa2LoggedInDashboardBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard.Sfa2LoggedInDashboardBottomData
import com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard.Sfa2LoggedInDashboardTopData
import com.renbedor.android.user_performance_dashboard.dialog.QrCodeDialog
import com.renbedor.android.user_performance_dashboard.dialog.Sfa2LoggedInCreateOrderDialog
import com.renbedor.android.user_performance_dashboard.factory.Sfa2LoggedInDashboardFactory
import com.renbedor.android.user_performance_dashboard.repository.Sfa2LoggedInDashboardRepository
import com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel
import com.renbedor.android.util.RenbedorFunctionTypeUtils
import com.renbedor.android.util.MonthPickerDialog
import com.renbedor.android.util.StringUtils
import com.renbedor.android.visit_status.VisitStatusDialog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * Although it extends an activity, every context, view and lifecycle owner it uses comes from the
 * fragment and binding passed in. It is also the jump listener handed to each order dialog.
 */
class Sfa2LoggedInDashboardController (
    dashboardFragment: HomeFragment,
    mainBinding: FragmentHomeBinding,
    visitInfo: Visit,
    private val mainActivity: MainActivity
) : AppCompatActivity(), Sfa2LoggedInCreateOrderDialog.JumpButtonListener {

    val dashboardFragment: HomeFragment
    val visitInfo: Visit
    /**
     * The nested container binding inside the home fragment's binding, so every view touched here
     * belongs to the fragment's layout.
     */
    private val binding: ControllerSfa2LoggedInDashboardBinding
    var viewModel: Sfa2LoggedInDashboardViewModel
    private var repository: Sfa2LoggedInDashboardRepository
    private var db: SQLiteDatabase
    private var sharedPreferences: SharedPreferences
    private var factory: Sfa2LoggedInDashboardFactory
    private val handler: Handler
    /**
     * Epoch milliseconds at which the visit timer began, taken from the time_start preference when
     * one is stored.
     */
    private var startTime: Long = 0
    /**
     * Recomputed on every tick, and only read back when it is written to preferences in onPause.
     */
    private var elapsedTime: Long = 0
    /**
     * Holds the most recently opened order dialog. Each new dialog replaces the previous
     * reference.
     */
    private var orderSuggestionDialog: Sfa2LoggedInCreateOrderDialog? = null

    init {
        this.dashboardFragment = dashboardFragment
        this.visitInfo = visitInfo
        binding = mainBinding.containerSfa2LoggedInDashboard

        // One writable connection is shared with the repository, which is scoped to the visit's
        // branch code.
        db = RenbedorDatabase.getInstance(dashboardFragment.requireContext()).writableDatabase
        repository = Sfa2LoggedInDashboardRepository(visitInfo.branchCode, db)
        sharedPreferences = dashboardFragment.requireContext().getSharedPreferences(
            "renbedor",
            MODE_PRIVATE
        )

        // The factory is used only when the provider has no view model yet for this fragment.
        factory = Sfa2LoggedInDashboardFactory(sharedPreferences, repository)
        handler = Handler(Looper.getMainLooper())

        // Scoped to the fragment, so a controller rebuilt while the fragment lives gets the same
        // view model and its current data back.
        viewModel = ViewModelProvider(
            dashboardFragment,
            factory
        )[Sfa2LoggedInDashboardViewModel::class.java]

        // Runs on every construction, which points a reused view model at this visit before any
        // load.
        viewModel.initializeVisit(visitInfo)
        binding.viewmodel = viewModel
        // Using the view's lifecycle makes data-binding updates stop when the fragment's view is
        // destroyed, not only when the fragment is.
        binding.lifecycleOwner = dashboardFragment.viewLifecycleOwner
        startTimer()
        // The timer loop ends with the fragment's view, since this controller's own pause
        // callback does not run.
        dashboardFragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) handler.removeCallbacksAndMessages(null)
        })
        // Loading starts before the observers attach; LiveData still delivers its latest value
        // once the view lifecycle is started.
        loadData()
        initViews()
        initFilter()
        initObserver()
    }

    private fun loadData() {
        viewModel.loadTopData()
        viewModel.loadBottomData()
    }

    fun initViews() {
        // With no image address the template placeholder stays visible and the image gets no click
        // handler.
        if (viewModel.getBranchImage().isNotEmpty()) {
            // Dropping Picasso's cached copy for this address makes the branch image load fresh
            // each time the views are set up.
            Picasso.get().invalidate(viewModel.getBranchImage())
            Picasso.get().load(viewModel.getBranchImage()).into(binding.branchImage)
            binding.branchImageTemplate.visibility = View.GONE
            binding.branchImage.visibility = View.VISIBLE
            binding.branchImage.setOnClickListener { showImageDialog(viewModel.getBranchImage()) }
        }

        binding.visitStatusBtn.setOnClickListener {
            // The visit status dialog needs the hosting activity as a MainActivity, so the cast
            // depends on where the fragment is attached.
            VisitStatusDialog(dashboardFragment.requireActivity() as MainActivity, visitInfo).show()
        }
        binding.generateQrBtn.setOnClickListener {
            // The QR dialog is built from the branch code alone.
            QrCodeDialog(visitInfo.branchCode)
                .show(dashboardFragment.parentFragmentManager, "QrCodeDialog")
        }
        binding.createOrderBtn.setOnClickListener {showOrderPopupMenu()}
    }

    fun initFilter() {
        setupDateFilter(binding.dateFilter)
        // Both the label and the range view open the same picker, and both write their result to
        // the dateFilter label.
        setupDateFilter(binding.dateRangeId)
    }

    private fun setupDateFilter(filterView: View) {
        filterView.setOnClickListener {
            showMonthPickerDialog(dashboardFragment.parentFragmentManager) { selectedMonth, month, year ->
                binding.dateFilter.text = dashboardFragment.requireContext()
                    .getString(R.string.month_year_format, selectedMonth, year)
                // The progress bar is hidden again only by the top-data observer, so it stays
                // visible until new top data arrives.
                binding.progressBar.visibility = View.VISIBLE
                // Month and year reach the view model as strings, for example 7 and 2025 become
                // "7" and "2025", before both blocks reload.
                viewModel.setDateFilter(month.toString(), year.toString())
                loadData()
            }
        }
    }

    fun initObserver() {
        // Each emission first hides the progress bar and reveals the data section, then fills the
        // text views.
        viewModel.sfa2LoggedInDashboardTopData.observe(dashboardFragment.viewLifecycleOwner) { topData ->
            binding.progressBar.visibility = View.GONE
            binding.sfaData.visibility = View.VISIBLE
            updateTopDataUI(topData)
        }
        viewModel.sfa2LoggedInDashboardBottomData.observe(dashboardFragment.viewLifecycleOwner) { bottomData ->
            updateBottomDataUI(bottomData)
        }
    }

    private fun updateTopDataUI(topData: Sfa2LoggedInDashboardTopData) {
        // Values are read through their text, so anything whose text is not a number, null
        // included, shows as 0.00.
        binding.p3Volume.text = "%s CS".format(StringUtils.twoDecimalFormatter(topData.p3Volume.toString().toDoubleOrNull() ?: 0.00))
        binding.p3Value.text = "PHP %s".format(StringUtils.moneyFormatter(topData.p3Value.toString().toDoubleOrNull() ?: 0.00))
        binding.p3LinesSold.text = StringUtils.twoDecimalFormatter(topData.p3LinesSold.toString().toDoubleOrNull() ?: 0.00)
        // Up to three transactions fill fixed rows. A missing row shows "-", and a date keeps only
        // the text before its first space, or the whole string when there is none.
        binding.p3TransactDateRow1.text = topData.p3Transaction.getOrNull(0)?.p3TransactionDate?.substringBefore(" ") ?: "-"
        binding.p3TransactDateRow2.text = topData.p3Transaction.getOrNull(1)?.p3TransactionDate?.substringBefore(" ") ?: "-"
        binding.p3TransactDateRow3.text = topData.p3Transaction.getOrNull(2)?.p3TransactionDate?.substringBefore(" ") ?: "-"
        // Only the last six characters of a PO number are shown; a shorter number is shown whole.
        binding.p3TransactPoNumberRow1.text =
            topData.p3Transaction.getOrNull(0)?.p3TransactionPoNo?.takeLast(6) ?: "-"
        binding.p3TransactPoNumberRow2.text = topData.p3Transaction.getOrNull(1)?.p3TransactionPoNo?.takeLast(6) ?: "-"
        binding.p3TransactPoNumberRow3.text = topData.p3Transaction.getOrNull(2)?.p3TransactionPoNo?.takeLast(6) ?: "-"
        // A missing transaction amount becomes 0.0, so an absent row shows a zero peso amount
        // rather than "-".
        val transactAmountRow1 = topData.p3Transaction.getOrNull(0)?.p3TransactionAmount ?: 0.0
        val transactAmountRow2 = topData.p3Transaction.getOrNull(1)?.p3TransactionAmount ?: 0.0
        val transactAmountRow3 = topData.p3Transaction.getOrNull(2)?.p3TransactionAmount ?: 0.0
        binding.p3TransactAmountRow1.text = "PHP %s".format(StringUtils.moneyFormatter(transactAmountRow1))
        binding.p3TransactAmountRow2.text = "PHP %s".format(StringUtils.moneyFormatter(transactAmountRow2))
        binding.p3TransactAmountRow3.text = "PHP %s".format(StringUtils.moneyFormatter(transactAmountRow3))
        binding.p3TransactLinesSoldRow1.text = topData.p3Transaction.getOrNull(0)?.p3TransactionLinesSold?.toString() ?: "-"
        binding.p3TransactLinesSoldRow2.text = topData.p3Transaction.getOrNull(1)?.p3TransactionLinesSold?.toString() ?: "-"
        binding.p3TransactLinesSoldRow3.text = topData.p3Transaction.getOrNull(2)?.p3TransactionLinesSold?.toString() ?: "-"
    }

    private fun updateBottomDataUI(bottomData: Sfa2LoggedInDashboardBottomData) {
        binding.targetVolume.text = "%s CS".format(StringUtils.twoDecimalFormatter(bottomData.targetVolume.toString().toDoubleOrNull() ?: 0.00))
        binding.targetValue.text = "PHP %s".format(StringUtils.moneyFormatter(bottomData.targetValue.toString().toDoubleOrNull() ?: 0.00))
        binding.targetLinesSold.text = StringUtils.twoDecimalFormatter(bottomData.targetLinesSold.toString().toDoubleOrNull() ?: 0.00)
        binding.actualVolume.text = "%s CS".format(StringUtils.twoDecimalFormatter(bottomData.actualVolume.toString().toDoubleOrNull() ?: 0.00))
        binding.actualValue.text = "PHP %s".format(StringUtils.moneyFormatter(bottomData.actualValue.toString().toDoubleOrNull() ?: 0.00))
        binding.actualLinesSold.text = StringUtils.twoDecimalFormatter(bottomData.actualLinesSold.toString().toDoubleOrNull() ?: 0.00)
        // The return ratio is printed unformatted with a percent sign after it, so 12.5 becomes
        // "12.5 %".
        binding.actualReturnsValue.text = "%s %%".format(bottomData.actualReturnVsValue.toString())
    }

    private fun showImageDialog(imageUrl: String?) {
        val dialog = Dialog(dashboardFragment.requireContext())
        dialog.setContentView(R.layout.dialog_sfa_user_image)
        val imageView = dialog.findViewById<ImageView>(R.id.source_image)
        // The placeholder shows while the image loads and the error drawable replaces it if
        // loading fails.
        Picasso.get().load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(imageView, object : Callback {
                override fun onSuccess() {
                    dialog.show()
                }

                // A failed load is only logged; the dialog still opens, showing the error
                // drawable.
                override fun onError(e: Exception?) {
                    if (e != null) {
                        e.printStackTrace()
                    }
                    dialog.show()
                }
            })
        // The dialog opens at once with the placeholder, and the callbacks call show again when
        // loading ends either way.
        dialog.show()
    }

    private fun showOrderPopupMenu() {
        val popupMenu = PopupMenu(dashboardFragment.requireContext(), binding.createOrderBtn)
        // Both functions assigned gives two items, one gives a single item, and neither gives an
        // empty menu that is still shown.
        if (RenbedorFunctionTypeUtils.isFunctionAssigned(dashboardFragment.requireContext(), RenbedorFunctionType.BOOKING_SALES_ORDER) &&
            RenbedorFunctionTypeUtils.isFunctionAssigned(dashboardFragment.requireContext(), RenbedorFunctionType.VAN_SALES_ORDER)
        ) {
            popupMenu.menu.add("Booking Sales Order")
            popupMenu.menu.add("Van Sales Order")
        } else if (RenbedorFunctionTypeUtils.isFunctionAssigned(dashboardFragment.requireContext(), RenbedorFunctionType.VAN_SALES_ORDER) &&
            !RenbedorFunctionTypeUtils.isFunctionAssigned(dashboardFragment.requireContext(), RenbedorFunctionType.BOOKING_SALES_ORDER)
        ) {
            popupMenu.menu.add("Van Sales Order")
        } else if (RenbedorFunctionTypeUtils.isFunctionAssigned(dashboardFragment.requireContext(), RenbedorFunctionType.BOOKING_SALES_ORDER) &&
            !RenbedorFunctionTypeUtils.isFunctionAssigned(dashboardFragment.requireContext(), RenbedorFunctionType.VAN_SALES_ORDER)
        ) {
            popupMenu.menu.add("Booking Sales Order")
        }
        // Items are matched by their exact titles, so these strings must stay the same as the ones
        // added above.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.title) {
                "Booking Sales Order" -> {
                    showDialog("booking")
                }

                "Van Sales Order" -> {
                    showDialog("van")
                }
            }
            // Returning true marks every click as handled, including titles that match no branch.
            true
        }
        popupMenu.show()
    }

    private fun showDialog(orderType: String) {
        // Registering this controller as the listener sends the dialog's jump buttons to
        // onClickBaofJump and onClickVaofJump.
        orderSuggestionDialog = Sfa2LoggedInCreateOrderDialog(orderType)
        orderSuggestionDialog?.setJumpButtonListener(this)
        orderSuggestionDialog?.show(
            dashboardFragment.parentFragmentManager,
            "orderSuggestion"
        )
    }

    private fun startTimer() {
        // A stored start time is reused so the count continues across rebuilds. When none is
        // stored, now becomes the start and is saved.
        val savedStartTime = sharedPreferences.getLong("time_start", 0L)
        startTime = if (savedStartTime != 0L) {
            savedStartTime
        } else {
            System.currentTimeMillis().also {
                sharedPreferences.edit().putLong("time_start", it).apply()
            }
        }
        // The runnable posts itself again after each tick, so it runs until the handler's
        // callbacks are removed.
        handler.post(object : Runnable {
            override fun run() {
                elapsedTime = System.currentTimeMillis() - startTime
                updateTimerUI(elapsedTime)
                handler.postDelayed(this, 1000L) // Update every second
            }
        })
    }

    private fun updateTimerUI(elapsedTime: Long) {
        // For example, 3,725,000 ms gives 3725 s, which is 5 s, 62 min mod 60 which is 2, and 1
        // hour, shown as 01:02:05.
        val seconds = (elapsedTime / 1000) % 60
        val minutes = (elapsedTime / (1000 * 60)) % 60
        // Hours are not wrapped, so the display simply widens past 99 hours.
        val hours = (elapsedTime / (1000 * 60 * 60))
        binding.timeLbl.text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    private fun showMonthPickerDialog(
        fragmentManager: FragmentManager,
        listener: (String, Int, Int) -> Unit
    ) {
        // The listener gets the month label, the month number and the year, in that order.
        val monthPickerDialog = MonthPickerDialog(listener, 7)
        monthPickerDialog.show(fragmentManager, "monthPicker")
    }

    private fun checkIfFunctionAssigned(functionType: RenbedorFunctionType) {
        // The main activity is asked to open the chosen function, and its function list then marks
        // that function as selected.
        mainActivity.onRequestFunctionJump(functionType, null)
        mainActivity.mFunctionListAdapter.changeSelectedFunction(functionType)
    }

    override fun onPause() {
        super.onPause()
        // Stores the start time, the last elapsed value and a running flag, then stops the ticking
        // runnable.
        sharedPreferences.edit().putLong("time_start", startTime).apply()
        sharedPreferences.edit().putLong("timer_elapsed", elapsedTime).apply()
        sharedPreferences.edit().putBoolean("is_timer_running", true).apply()
        // Stop the timer when the activity is paused
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Restart the timer when the activity is resumed
        startTimer()
    }

    /**
     * Called by the order dialog's booking button. The van button maps to the van sales order
     * function below.
     */
    override fun onClickBaofJump() {
        checkIfFunctionAssigned(RenbedorFunctionType.BOOKING_SALES_ORDER)
    }

    override fun onClickVaofJump() {
        checkIfFunctionAssigned(RenbedorFunctionType.VAN_SALES_ORDER)
    }
}
