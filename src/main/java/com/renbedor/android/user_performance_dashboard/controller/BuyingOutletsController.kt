/*
 * Shows a list of BuyingOutlets three at a time in a paged card, with tab dots as page markers and
 * previous/next icons for moving between pages. Construction sets the date, passes sourceVan to
 * the view model and observes buyingOutletsData. Data is requested only when onScrolled finds the
 * progress container on screen, and only once for each controller. When a non-empty list arrives,
 * the observer adds one tab per page and draws the stored page. The icons then call setupData with
 * -1 or +1, which moves the page index kept in the view model and redraws the cells.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.ControllerBuyingOutletsBinding
import com.renbedor.android.databinding.ElementBuyingOutletsProgressBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.BuyingOutlets
import com.renbedor.android.user_performance_dashboard.viewmodel.BuyingOutletViewModel
import com.renbedor.android.util.DateTimeUtils

class BuyingOutletsController(
    private val dashboardFragment: HomeFragment,
    private val mainBinding: FragmentHomeBinding,
    sourceVan: Boolean
) {
    private val binding: ControllerBuyingOutletsBinding = mainBinding.containerBuyingOutlets

    /**
     * The view model is scoped to the fragment, so the page count and selected page index kept in
     * it belong to that fragment's view model instance rather than to this controller.
     */
    var viewModel: BuyingOutletViewModel =
        ViewModelProviders.of(dashboardFragment).get(BuyingOutletViewModel::class.java)

    /**
     * Guards viewModel.loadData so that repeated scroll events trigger it at most once.
     */
    private var loaded = false

    init {

        binding.textDate.text = DateTimeUtils.getDateReadable()
        viewModel.setSetting(sourceVan)
        val buyingOutletsObserver =
            Observer<List<BuyingOutlets>> { buyingOutlets ->
                if(buyingOutlets.isEmpty()) {
                    binding.containerLoading.visibility = View.GONE
                    binding.textNoDataFound.visibility = View.VISIBLE
                    binding.icPagerPrevious.isClickable = false
                    binding.icPagerNext.isClickable = false
                } else {
                    binding.containerLoading.visibility = View.GONE
                    setupTabLayout(buyingOutlets)
                    // An offset of 0 redraws whichever page index the view model already holds,
                    // without moving.
                    setupData(0)
                }

            }
        viewModel.buyingOutletsData.observe(dashboardFragment, buyingOutletsObserver)

        binding.icPagerNext.setOnClickListener {
            setupData(1)
        }

        binding.icPagerPrevious.setOnClickListener {
            setupData(-1)
        }
    }

    /**
     * Rounds the page count up: 7 items give 7/3 = 2 plus 1 for the remainder, so 3 pages, and 6
     * items give exactly 2. Only the first added tab is selected.
     */
    private fun setupTabLayout(items: List<BuyingOutlets>) {
        // Three items per page
        viewModel.tabTotalPage = items.size / 3
        viewModel.tabTotalPage += if (items.size % 3 == 0) 0 else 1
        (1..viewModel.tabTotalPage).forEach {
            val tab = binding.tabDots.newTab()
            binding.tabDots.addTab(tab, it == 1)
        }
    }

    private fun setupData(page: Int) {
        // No pages yet, so there is nothing to move between.
        if (viewModel.tabTotalPage == 0) return
        // Moves by the given page offset, wrapping around at both ends
        viewModel.tabLayoutSelectedIndex += page + viewModel.tabTotalPage
        viewModel.tabLayoutSelectedIndex %= viewModel.tabTotalPage
        binding.tabDots.selectTab(binding.tabDots.getTabAt(viewModel.tabLayoutSelectedIndex))
        // Cells from the previous page are removed before the new page's cells are added.
        binding.containerProgress.removeAllViews()

        viewModel.buyingOutletsData.value?.let {
            for (i in 0 until 3) {
                // Page 2 covers list indices 6, 7 and 8. Slots past the list's end are skipped, so
                // the last page of a 7-item list shows one cell.
                val listIndex = viewModel.tabLayoutSelectedIndex * 3 + i
                if (listIndex < it.size) {
                    val elementBinding =
                        ElementBuyingOutletsProgressBinding.inflate(dashboardFragment.layoutInflater)
                    elementBinding.textMustHaveCategory.text =
                        it[listIndex].mustHaveCategory.replace(" ", "\n")
                    elementBinding.progressBar.progress = it[listIndex].mustHavePercentage
                    elementBinding.textMustHavePercentage.text =
                        String.format("%s %%", it[listIndex].mustHavePercentage)
                    elementBinding.textRemainingBranches.text =
                        it[listIndex].remainingBranches.toString()

                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    // setMarginStart and setMarginEnd take pixels, so these margins are 16 px
                    // whatever the screen density.
                    params.marginStart = 16
                    params.marginEnd = 16
                    elementBinding.root.layoutParams = params
                    binding.containerProgress.addView(elementBinding.root)
                }
            }
        }
    }

    // Loads the data once, when the progress container scrolls into view
    fun onScrolled() {
        val scrollBounds = Rect()
        mainBinding.dashboardContainer.getHitRect(scrollBounds)
        // getLocalVisibleRect returns true when any part of the container is on screen. The loaded
        // check stops later scroll events from calling loadData again.
        if (binding.containerProgress.getLocalVisibleRect(scrollBounds) && !loaded) {
            loaded = true
            viewModel.loadData()
        }
    }
}
