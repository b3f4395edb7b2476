/*
 * Shows a table of discounts for a visit, with a search box and a popup menu that switches between
 * two discount types. onCreateView reads the visit from the arguments, builds the table headers
 * and registers an observer on the view model's discounts, then asks the view model to load. Each
 * later search or menu pick calls loadData again, and the observer rebuilds the table body from
 * whatever list arrives. The progress bar is shown on search and hidden only by the observer, so
 * it stays visible until discounts emits again.
 */
package com.renbedor.android.discounts.viewing_function

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.FragmentDiscountBinding
import com.renbedor.android.databinding.PopupDiscountBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import org.apache.commons.lang3.text.WordUtils

class DiscountFragment : RenbedorFunction() {

    private lateinit var viewModel: DiscountViewModel
    private lateinit var binding: FragmentDiscountBinding
    private lateinit var table: CustomTable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDiscountBinding.inflate(inflater)
        // The view model needs its visit set before setupObserver reads its discounts and before
        // the first loadData call.
        viewModel = ViewModelProviders.of(this).get(DiscountViewModel::class.java)
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        setupViews()
        setupObserver()
        viewModel.loadData()
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun setupViews() {
        binding.elementSearchToolbar.filterByButton.visibility = View.GONE
        binding.elementSearchToolbar.searchButton.setOnClickListener { v ->
            binding.progressBar.visibility = View.VISIBLE
            val filterText = binding.elementSearchToolbar.searchAutoCompleteTextView.text.toString()
            // The search passes the current discountType, so it stays within whichever type the
            // popup menu last selected.
            viewModel.loadData(filterText, viewModel.discountType)
        }
        table = CustomTable(requireContext())
        // setupTable matches on table.secondLevelHeaderTexts, so these header constants must equal
        // the strings in its when branches exactly, including padding and line breaks.
        table.setupHeadersSingleRow(DiscountViewConstant.LEFT_HEADER, DiscountViewConstant.RIGHT_HEADER)
        binding.tableContainer.addView(table)
    }

    private fun setupObserver() {
        viewModel.discounts.observe(viewLifecycleOwner, { discouts ->
            table.clearTableBody()
            binding.progressBar.visibility = View.GONE
            binding.textNoData.visibility = View.GONE
            if(discouts.isEmpty()) {
                binding.textNoData.visibility = View.VISIBLE
                return@observe
            }
            binding.tableContainer.visibility = View.VISIBLE
            setupTable(discouts)
        })
    }

    private fun setupTable(discounts: ArrayList<DiscountData>) {
        for (discount in discounts) {
            val row: ArrayList<TableCell<*>> = ArrayList<TableCell<*>>()
            for (headText in table.secondLevelHeaderTexts) {
                // One cell is made per header in header order, so each row lines up with the
                // columns; a header matching no branch gets a cell with no text set.
                val cell = DataCell(requireContext(), 2)
                // Fill each cell according to its column header label
                when(headText) {
                    "NAME" -> cell.setText(discount.name)
                    "DISCOUNT TYPE" -> cell.setText(WordUtils.capitalizeFully(discount.discountType.replace("_", " ")))
                    "PERCENTAGE\nOR ACTUAL" -> cell.setText(discount.getDiscountBased())
                    "VALUE OR VOLUME" -> cell.setText(discount.getVolumeValueBased())
                    "PURCHASE CONDITION" -> cell.setText(discount.getDiscountCondition())
                    "   VALUE   " -> cell.setText(StringUtils.twoDecimalFormatter(discount.value.toDouble()))
                    "    UOM    " -> cell.setText(discount.uom)
                    "VALIDITY PERIOD" -> cell.setText(discount.getValidityDate())
                    "CUMULATIVE\nMONTHS" -> cell.setText(discount.cumulativeMonths.toString())
                }
                // Every cell in a row opens the same details dialog for that row's discount.
                cell.setOnClickListener { DiscountDetailsDialog(requireContext(), discount).create().show() }
                row.add(cell)
            }
            table.addRow(row, discount)
        }
    }

    override fun showFunctionMenu(anchorView: View) {
        val binding: PopupDiscountBinding = PopupDiscountBinding.inflate(layoutInflater)
        val popupWindow = PopupWindow(binding.root, ScreenUtils.dpToPx(200), LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setFocusable(true)
        popupWindow.setElevation(50.0f)

        binding.assignDiscount.setOnClickListener {
            // Storing the type before loading keeps later searches on it; the empty string drops
            // any typed filter for this reload.
            viewModel.discountType = "assign_discount"
            viewModel.loadData("", viewModel.discountType)
            popupWindow.dismiss()
        }
        binding.potentialDiscount.setOnClickListener {
            viewModel.discountType = "potential_discount"
            viewModel.loadData("", viewModel.discountType)
            popupWindow.dismiss()
        }

        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popupWindow.showAsDropDown(anchorView, 0, 0)
    }

    override fun hasFunctionMenu(): Boolean {
        val visitInfo = arguments?.getParcelable2<Visit>("visit_info", Visit::class.java)
        // The menu is offered when no visit was passed, or when the visit's potential field is 1.
        val isPushedToDCR = visitInfo == null || visitInfo.potential == 1
        return isPushedToDCR
    }
}
