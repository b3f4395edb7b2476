/*
 * Shows sales-versus-target progress for product groups, three to a page, with tab dots marking
 * the current page and arrow buttons that wrap around. The constructor sets the view model's
 * source flag and registers observers on two LiveData streams before calling setupVisit. When
 * targetData emits, setupTabLayout works out the page count and adds the dots, then setupData
 * draws the current page. The page count and the selected page index live in the fragment-scoped
 * view model, and both methods read and write them.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.ControllerTargetForPeriodBinding
import com.renbedor.android.databinding.ElementTargetForPeriodProgressBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.TargetForPeriod
import com.renbedor.android.user_performance_dashboard.dialog.TargetForPeriodDialog
import com.renbedor.android.user_performance_dashboard.viewmodel.TargetForPeriodViewModel
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils

class TargetForPeriodController(
    private val dashboardFragment: HomeFragment,
    mainBinding: FragmentHomeBinding,
    visit: Visit?,
    sourceVan: Boolean
) {

    val binding : ControllerTargetForPeriodBinding = mainBinding.containerTargetForPeriod

    /**
     * Scoped to the fragment, so the paging fields kept here last as long as the fragment's
     * ViewModel store.
     */
    var viewModel = ViewModelProviders.of(dashboardFragment)[TargetForPeriodViewModel::class.java]

    init {
        viewModel.setSetting(sourceVan)

        binding.textDate.text = DateTimeUtils.getDateReadable()

        // On a non-empty list, the dots are built first and setupData(0) then redraws the current
        // page without moving it.
        viewModel.targetData.observe(dashboardFragment, Observer {
            if (it.isEmpty()) {
                binding.containerLoading.visibility = View.GONE
                binding.textNoDataFound.visibility = View.VISIBLE
                binding.icPagerPrevious.isClickable = false
                binding.icPagerNext.isClickable = false
            } else {
                binding.containerLoading.visibility = View.GONE
                setupTabLayout(it)
                setupData(0)
            }
        })

        // Replaces any progress widgets with a single message label and hides both arrows, so
        // paging is no longer offered.
        viewModel.noSalesTarget.observe(dashboardFragment, Observer {
            val view = TextView(dashboardFragment.requireContext())
            view.text = dashboardFragment.requireContext().getString(R.string.no_sales_target_for_the_month_label)
            binding.containerProgress.removeAllViews()
            binding.containerProgress.addView(view)

            binding.icPagerNext.visibility = View.GONE
            binding.icPagerPrevious.visibility = View.GONE
        })

        viewModel.setupVisit(visit)

        binding.icPagerNext.setOnClickListener { setupData(1) }
        binding.icPagerPrevious.setOnClickListener { setupData(-1) }

        // Passes the current list to the dialog, which is null if targetData has not emitted yet.
        binding.btnViewMore.setOnClickListener {
            TargetForPeriodDialog(
                dashboardFragment.requireContext(),
                viewModel.targetData.value
            ).create().show()
        }
    }

    // Three items are shown per page
    private fun setupTabLayout(allItems: List<TargetForPeriod>) {
        // Ceiling division into pages of three, for example 7 items gives 7 / 3 = 2, plus 1 for
        // the remainder, so 3 pages.
        viewModel.tabTotalPage = allItems.size / 3
        viewModel.tabTotalPage += if (allItems.size % 3 == 0) 0 else 1

        // Adds one dot per page, and only the first dot starts selected.
        for (index in 1..viewModel.tabTotalPage) {
            val tabTemp = binding.tabDots.newTab()

            binding.tabDots.addTab(tabTemp, index == 1)
        }
    }

    // -1 = Previous
    // 0 = no change
    // 1 = Next
    private fun setupData(page: Int) {
        // No pages yet, so there is nothing to move between.
        if (viewModel.tabTotalPage == 0) return

        // Adding tabTotalPage keeps the sum non-negative, so the index wraps both ways. With 3
        // pages, going back from 0 gives (0 - 1 + 3) % 3 = 2, and going forward from 2 gives 0.
        viewModel.tabLayoutSelectedIndex =
            (viewModel.tabLayoutSelectedIndex + page + viewModel.tabTotalPage) % viewModel.tabTotalPage

        binding.tabDots.selectTab(binding.tabDots.getTabAt(viewModel.tabLayoutSelectedIndex))
        binding.containerProgress.removeAllViews()

        viewModel.targetData.value?.let {
            for (index in 0 until 3) {
                // Slot index is page * 3 + offset, so page 2 of 7 items gives 6, 7 and 8, and only
                // 6 passes the size check.
                val absIndex = (viewModel.tabLayoutSelectedIndex * 3) + index

                if (absIndex < it.size) {

                    // Remaining amount to reach the target, clamped to zero once sales exceed it.
                    var finalBalance = (it[absIndex].target - it[absIndex].sales)
                    if (finalBalance < 0) { finalBalance = 0.0 }

                    val styleItemBinding = ElementTargetForPeriodProgressBinding.inflate(dashboardFragment.layoutInflater).also { binding ->
                        binding.textCategory.text = it[absIndex].productGroup.replace(" ", "\n")
                        // toInt truncates, so 87.9 percent shows as 87.
                        binding.progressBar.progress = it[absIndex].salesPercentage.toInt()
                        // The doubled percent sign is a literal percent in the format, for example
                        // "87 %".
                        binding.textSalesVsTarget.text = String.format("%s %%", it[absIndex].salesPercentage.toInt())
                        binding.textTotalSales.text = StringUtils.noDecimalFormatter(finalBalance)

                        val layoutLayoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            // Margins are set in raw pixels, not dp.
                            marginStart = 16
                            marginEnd = 16
                        }
                        binding.root.layoutParams = layoutLayoutParams
                    }

                    binding.containerProgress.addView(styleItemBinding.root)

                }
            }
        }
    }

}
