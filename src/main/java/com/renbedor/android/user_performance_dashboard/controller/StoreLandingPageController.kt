/*
 * Fills the store landing page section of the dashboard from the view model scoped to the
 * fragment. Data for the given visit is requested at construction, and the observer only reacts to
 * non-null results.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.ControllerStoreLandingPageBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.viewmodel.StoreLandingPageViewModel

class StoreLandingPageController(
        dashboardFragment: HomeFragment,
        mainBinding: FragmentHomeBinding,
        val visit: Visit?
) {
    private val binding: ControllerStoreLandingPageBinding = mainBinding.containerStoreLandingPage

    var viewModel: StoreLandingPageViewModel

    init {
        viewModel = ViewModelProviders.of(dashboardFragment).get(StoreLandingPageViewModel::class.java)
        viewModel.loadData(visit)
        viewModel.storeLandingPageData.observe(dashboardFragment, Observer {
            // A null result changes nothing, so the progress container stays up and the section
            // remains as it was.
            if (it != null) {
                binding.storeLandingPageContainer.visibility = View.VISIBLE
                binding.containerProgress.visibility = View.GONE
                binding.contents.visibility = View.VISIBLE
                // Hands the whole result to the layout's data binding, which fills the fields.
                binding.model = it
            }
        })
    }
}
