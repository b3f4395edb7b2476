/*
 * Fragment that inflates the contact report layout, subscribes to the view model's list of product
 * names and asks the view model to load it. Each delivered list is printed to standard output. The
 * observer is registered before loading starts and is tied to the view lifecycle, so it stops
 * receiving values once the view is destroyed.
 */
package com.renbedor.android.contact_report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.renbedor.android.R
import com.renbedor.android.base.BaseFragment
import com.renbedor.android.databinding.FragmentContactReportBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ContactReportMain : Hilt_ContactReportMain(), FunctionMenu {
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {
        TODO("Not yet implemented")
    }

    private val viewModel: ContactReportViewModel by viewModels()

    lateinit var binding: FragmentContactReportBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_report, container, false)

        initObserver()

        // Runs on every view creation, so coming back to this fragment reloads the list.
        viewModel.loadProducts()

        return binding.root
    }

    private fun initObserver() {
        viewModel.productList.observe(viewLifecycleOwner) { list ->
            list.forEach { println("TestAsd $it") }
        }
    }
}
