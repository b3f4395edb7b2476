/*
 * Picks one of several home-screen layouts from general settings flags and fills it. The flags are
 * checked in a fixed order: SFA2 dashboard, landing page, visit logs chart, home dashboard, and
 * finally a skin background image. Each branch shows its own container inside the single
 * data-binding layout, hides the others it names, and passes the binding to controllers that fill
 * it. Whether mVisit is null picks between the no-visit and in-visit variant of a screen. The SFA2
 * controllers and the scroll listener are kept in fields so onDestroyView can cancel their jobs
 * and detach the listener.
 */
package com.renbedor.android.user_performance_dashboard

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.user_performance_dashboard.controller.BuyingOutletsController
import com.renbedor.android.user_performance_dashboard.controller.LandingPageController
import com.renbedor.android.user_performance_dashboard.controller.NonBuyingOutletsController
import com.renbedor.android.user_performance_dashboard.controller.ScheduleCallController
import com.renbedor.android.user_performance_dashboard.controller.Sfa2HomeDashboardController
import com.renbedor.android.user_performance_dashboard.controller.Sfa2LoggedInDashboardController
import com.renbedor.android.user_performance_dashboard.controller.StoreLandingPageController
import com.renbedor.android.user_performance_dashboard.controller.TargetController
import com.renbedor.android.user_performance_dashboard.controller.TargetForPeriodController
import com.renbedor.android.user_performance_dashboard.controller.ViewLogsChartController
import com.renbedor.android.user_performance_dashboard.viewmodel.UserPerformanceViewModel
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StorageUtils

import java.io.File

import kotlin.jvm.JvmStatic

class HomeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun makeInstance(visit: Visit?, mActivity: MainActivity): Fragment {
            val f = HomeFragment()
            f.mVisit = visit
            f.mActivity = mActivity
            return f
        }
    }

    /**
     * Assigned in onCreateView. Every setup method reads it, so none may run before the view is
     * inflated.
     */
    private lateinit var binding : FragmentHomeBinding
    var mVisit: Visit? = null
    var mActivity: MainActivity? = null
    /**
     * Kept only for teardown: onDestroyView cancels each controller's dashboard jobs through its
     * viewModel.
     */
    private var homeDashboardController: Sfa2HomeDashboardController? = null
    private var loggedInDashboardController: Sfa2LoggedInDashboardController? = null
    /**
     * Holds the single listener added in setupHomeDashboard so that exactly that instance can be
     * removed later.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    private lateinit var viewModel: UserPerformanceViewModel
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_home,
                container,
                false
        )
        // Scoped to this fragment, so it lives as long as the fragment rather than the activity.
        // setup8oe reads its 8oe flag and target setting.
        viewModel = ViewModelProviders.of(this)[UserPerformanceViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences = requireContext().getSharedPreferences(
                "renbedor",
                Context.MODE_PRIVATE
        )
        // With no visit in progress, the timer keys are reset to zero and not running. Each put is
        // applied as its own edit.
        if (mVisit == null) {
            sharedPreferences.edit().putLong("time_start", 0L).apply()
            sharedPreferences.edit().putLong("timer_elapsed", 0L).apply()
            sharedPreferences.edit().putBoolean("is_timer_running", false).apply()
        }
        // Only the first flag that is true is used. For example, with both sfa_home_dashboard and
        // app_landing_page true, only the SFA2 screen is set up.
        if (GeneralSettingsTable.getSettings(
                        requireContext(),
                        "sfa_home_dashboard",
                        false
                )
        ) {
            setupSfa2()
        } else if (GeneralSettingsTable.getSettings(
                        requireContext(),
                        "app_landing_page",
                        false
                )
        ) {
            setupLandingPage()
        } else if (GeneralSettingsTable.getSettings(
                        requireContext(),
                        "visit_logs_chart",
                        false
                )
        ) {
            setupVisitLogChart()
        } else if (GeneralSettingsTable.getSettings(
                        requireContext(),
                        "home_dashboard_settings",
                        false
                )
        ) {
            setupHomeDashboard()
        } else {
            val folder = StorageUtils().renbedorDir(
                    requireContext(),
                    "RenbedorAndroid" + File.separator + "skins",
                    ""
            )
            val admin_skin = File(folder, "admin_skin_bg.png")

            val user_skin = File(folder, "user_skin_bg.png")
            // The user skin is used only during a visit. With no visit and both files present, the
            // admin skin is shown.
            when {
                mVisit != null && user_skin.exists() -> {
                    val bmp = BitmapFactory.decodeFile(user_skin.absolutePath)
                    binding.imgBg.setImageBitmap(bmp)
                }
                admin_skin.exists() -> {
                    val bmp = BitmapFactory.decodeFile(admin_skin.absolutePath)
                    binding.imgBg.setImageBitmap(bmp)
                }
                else -> {
                    // Reached when neither skin file exists, including during a visit when only
                    // the admin skin is missing and the user skin is missing too.
                    setupImageViewNoSkin(binding.imgBg)
                }
            }
            // The dimension hint is wired up only in the skin branch; other layouts get no
            // long-click.
            setOnLongClickListener()
        }

    }



    /**
     * The cast requires the image's parent to be a RelativeLayout. Tints the image green and
     * shrinks it to a 96 dp square.
     */
    private fun setupImageViewNoSkin(imageView: ImageView) {
        imageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.green))
        (imageView.layoutParams as RelativeLayout.LayoutParams).apply {
            width = ScreenUtils.dpToPx(96)
            height = ScreenUtils.dpToPx(96)
        }
    }

    private fun setOnLongClickListener(){
        binding.root.apply {
            setOnLongClickListener {
                val height = binding.root.height
                val width = binding.root.width
                // Width as a percentage of height. For example, 1080 wide by 1920 high gives
                // 56.25.
                val aspectRatio = (width.toDouble()/height.toDouble() * 100)

                // trimMargin strips each line up to and including the leading "|", so the dialog
                // text starts flush left.
                val dimensions= """H: ${height} px     W: ${width} px
                |Any dimensions where the width is ${String.format("%.2f", aspectRatio)} % of the height.
                """.trimMargin()
                DialogOfNotification().apply {
                    setTitle("Suggested Skin Dimensions")
                    setMessage(dimensions)
                    setPositiveButton("Close", null)
                }.show(requireActivity().supportFragmentManager,"skin resolution")
                // Returning false leaves the long-click unconsumed after the dialog is shown.
                false
            }
        }
    }
    /**
     * The controllers are created here but not stored, so onDestroyView has nothing of theirs to
     * release.
     */
    private fun setupLandingPage(){
        binding.layoutSkinContainer.visibility = View.GONE
        binding.landingContainer.visibility = View.VISIBLE
        binding.dashboardContainer.visibility = View.GONE
        if(mVisit == null){
            LandingPageController(this, binding)
            binding.containerLandingPage.landingPageContainer.visibility = View.VISIBLE
        }else{
            StoreLandingPageController(this, binding, mVisit)
            binding.containerStoreLandingPage.storeLandingPageContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The SFA2 containers are left as the layout defines them.
     */
    private fun setupVisitLogChart(){
        binding.visitLogsChartContainer.visibility = View.VISIBLE
        binding.layoutSkinContainer.visibility = View.GONE
        binding.landingContainer.visibility = View.GONE
        binding.dashboardContainer.visibility = View.GONE

        ViewLogsChartController(this,binding)
    }

    private fun setupHomeDashboard() {
        binding.layoutSkinContainer.visibility = View.GONE
        binding.landingContainer.visibility = View.GONE
        binding.dashboardContainer.visibility = View.VISIBLE
        // Only a stored value of exactly 1 makes the dashboard global. A missing setting defaults
        // to 0, which means not global.
        val isGlobal = GeneralSettingsTable.getSettings(
                requireContext(),
                "home_dashboard_source",
                0
        ) == 1
        TargetController(
                this, binding, mVisit, isGlobal
        )
        TargetForPeriodController(
                this, binding, mVisit, isGlobal
        )
        // This and the two outlet controllers are held in locals so the scroll listener below can
        // call them.
        val scheduleCallController = ScheduleCallController(
                this, binding, mVisit, isGlobal
        )


        val buyingOutletsController =
                BuyingOutletsController(this, binding, isGlobal)
        val nonBuyingOutletsController =
                NonBuyingOutletsController(this, binding, isGlobal)

        binding.dashboardContainer.apply {
            // A single listener forwards each scroll of the view tree to all three controllers, in
            // this order.
            val listener = ViewTreeObserver.OnScrollChangedListener {
                scheduleCallController.onScrolled()
                buyingOutletsController.onScrolled()
                nonBuyingOutletsController.onScrolled()
            }
            scrollChangedListener = listener
            viewTreeObserver.addOnScrollChangedListener(listener)
        }
        // Runs after the controllers are created so its relabelling of the target card is applied
        // last.
        setup8oe()
    }

    private fun setup8oe() {
        // Relabels the target card's text to cases only when 8oe is off and the target setting
        // equals "By Biggest Unit" exactly.
        if (!viewModel.is8oeEnable &&
                viewModel.planSalesUtils.targetSetting == "By Biggest Unit"
        ) {
            binding.containerTarget.apply {
                textView25.text =
                        String.format(
                                resources.getString(R.string.period_target_in),
                                resources.getString(R.string.home_dashboard_cases)
                        )
                trendIn.text =
                        String.format(
                                resources.getString(R.string.trend_in),
                                resources.getString(R.string.home_dashboard_cases)
                        )
                textActual.text = resources.getString(R.string.home_dashboard_cases)
            }
        }
    }
    /**
     * Without a visit, the home dashboard controller is created. During a visit, the logged-in
     * controller is created, and the !! on mVisit and mActivity throws if mActivity is null.
     */
    private fun setupSfa2(){
        binding.layoutSkinContainer.visibility = View.GONE
        binding.landingContainer.visibility = View.GONE
        binding.dashboardContainer.visibility = View.GONE
        if(mVisit == null) {
            homeDashboardController = Sfa2HomeDashboardController(this, binding)
            binding.sfa2Homedashboard.visibility = View.VISIBLE
        }else{
            loggedInDashboardController = Sfa2LoggedInDashboardController(this,binding,mVisit!!,mActivity!!)
            binding.sfa2LoggedInDashboard.visibility = View.VISIBLE
        }
    }

    /**
     * Cancels jobs and detaches the listener before the references are dropped, then calls super
     * last.
     */
    override fun onDestroyView() {
        homeDashboardController?.viewModel?.cancelDashboardJobs()
        loggedInDashboardController?.viewModel?.cancelDashboardJobs()
        scrollChangedListener?.let { listener ->
            // By now the fragment view is off the window, so its own observer is a new, empty one;
            // the listener sits on the window's observer.
            val observer = requireActivity().window.decorView.viewTreeObserver
            if (observer.isAlive) observer.removeOnScrollChangedListener(listener)
        }
        // Cleared so a later onViewCreated starts fresh and the listener and controllers are not
        // held after the view is gone.
        scrollChangedListener = null
        loggedInDashboardController = null
        homeDashboardController = null
        super.onDestroyView()
    }
}
