/*
 * Activity that shows a read-only summary of one form's field execution elements for a visit,
 * using the visit id, form id and form name taken from the launching intent and stored on the view
 * model. The form name becomes the toolbar subtitle. onCreate registers the observers and then
 * starts the load, which shows a progress container and calls the view model. When the element
 * list arrives, one inflated container per element is added to the page, each with its own list.
 * An error instead shows the no-data text and an alert that includes the error.
 */
package com.renbedor.android.subordinate_view

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityFieldExecutionSummarySubordinateBinding
import com.renbedor.android.databinding.ElementFexElementSubordinateContainerBinding
import com.renbedor.android.subordinate_view.adapters.FieldExecutionElementMultiChoiceAdapter
import com.renbedor.android.subordinate_view.adapters.FieldExecutionElementMultiLevelAdapter
import com.renbedor.android.subordinate_view.adapters.FieldExecutionElementNumberAdapter
import com.renbedor.android.subordinate_view.adapters.FieldExecutionElementSingleChoiceAdapter
import com.renbedor.android.subordinate_view.adapters.FieldExecutionElementTextAdapter
import com.renbedor.android.subordinate_view.model.FieldExecutionElement
import com.renbedor.android.subordinate_view.view_model.FieldExecutionElementsViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity

class FieldExecutionSummarySubordinate : BaseActivity() {

    private lateinit var binding: ActivityFieldExecutionSummarySubordinateBinding
    private lateinit var viewModel: FieldExecutionElementsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_field_execution_summary_subordinate)
        viewModel = ViewModelProvider(this).get(FieldExecutionElementsViewModel::class.java)
        // A missing extra becomes an empty string, so the view model fields are never null.
        viewModel.visitId = intent.getStringExtra("visit_id") ?: ""
        viewModel.formId = intent.getStringExtra("form_id") ?: ""
        viewModel.formName = intent.getStringExtra("form_name") ?: ""
        setupToolbar("Field Execution", viewModel.formName, true)

        // Observers are attached before the load starts. The progress container shown by loadData
        // is hidden only by one of these two observers, on either success or error.
        setupObservers()
        loadData()
    }

    private fun setupObservers() {
        viewModel.elements.observe(this) {
            binding.progressContainer.visibility = View.GONE
            // For an empty list the no-data text is shown and no element containers are added.
            if(it.isEmpty()) {
                binding.textNoDataFound.visibility = View.VISIBLE
                return@observe
            }
            setupElements(it)
        }

        viewModel.errorHandler.observe(this) {
            binding.progressContainer.visibility = View.GONE
            binding.textNoDataFound.visibility = View.VISIBLE
            // The error value is appended to the message text, so the user sees whatever string
            // form the view model posted.
            AlertDialogUtil.showAlertDialog(
                this, "",
                "Error encounter while retrieving data. Please try again\n\nERROR:\n$it"
            )
        }
    }

    private fun loadData() {
        binding.progressContainer.visibility = View.VISIBLE
        binding.textNoDataFound.visibility = View.GONE
        viewModel.getElements_2()
    }

    /**
     * The containers are added to containerFormElement without clearing it first. If the list is
     * delivered again, the new containers are appended after the existing ones.
     */
    private fun setupElements(elements: ArrayList<FieldExecutionElement>) {
        for (element in elements) {
            val elementBinding = ElementFexElementSubordinateContainerBinding.inflate(layoutInflater)
            elementBinding.element = element
            elementBinding.rvElement.layoutManager = LinearLayoutManager(this)
            // Nested scrolling is turned off so that each inner list moves with the outer page.
            elementBinding.rvElement.isNestedScrollingEnabled = false
            elementBinding.rvElement.itemAnimator = DefaultItemAnimator()

            // choiceType picks the adapter. 0 uses single choice, 5 uses multi-level, and 4 uses
            // text and hides the main score. 6 uses number, shows the value layout and is fed
            // numberStandards instead of standards. Any other value, for example 3, falls through
            // to the multi-choice adapter.
            when (element.choiceType) {
                0 -> {
                    val adapter = FieldExecutionElementSingleChoiceAdapter()
                    elementBinding.rvElement.adapter = adapter
                    adapter.submitList(element.standards)
                }
                4 -> {
                    elementBinding.fieldExecutionPerformanceSummaryElementMainScore.visibility = View.GONE
                    val adapter = FieldExecutionElementTextAdapter()
                    elementBinding.rvElement.adapter = adapter
                    adapter.submitList(element.standards)
                }
                5 -> {
                    val adapter = FieldExecutionElementMultiLevelAdapter()
                    elementBinding.rvElement.adapter = adapter
                    adapter.submitList(element.standards)
                }
                6 -> {
                    elementBinding.linearLayoutValue.visibility = View.VISIBLE
                    val adapter = FieldExecutionElementNumberAdapter()
                    elementBinding.rvElement.adapter = adapter
                    adapter.submitList(element.numberStandards)
                }
                else -> {
                    val adapter = FieldExecutionElementMultiChoiceAdapter()
                    elementBinding.rvElement.adapter = adapter
                    adapter.submitList(element.standards)
                }
            }

            // Containers are appended in the same order as the elements in the list.
            binding.containerFormElement.addView(elementBinding.root)
        }
    }
}
