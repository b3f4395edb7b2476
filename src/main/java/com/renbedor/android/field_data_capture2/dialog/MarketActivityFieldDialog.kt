/*
 * Builds a dialog with four picker fields (type, category, brand and market activity) that narrow
 * step by step, each opening its own selector dialog and writing the choice into the view model's
 * current Fdc. Which fields show, and which hints carry an asterisk, come from requiredFieldList
 * matched by setting name. Picking a level clears the lists below it, so lower picks must be made
 * again. The category, brand and market activity pickers open only when each visible level above
 * them has a selection, unless viewModel.defaultRestriction is true.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogMarketActivityFieldBinding
import com.renbedor.android.field_data_capture2.FdcViewModel
import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcCategory
import com.renbedor.android.field_data_capture2.model.FdcFieldSetting
import com.renbedor.android.util.SimplePopupMessage

/**
 * Settings are matched by name against four fixed labels and other names are ignored; an empty
 * list leaves each field at its layout visibility and uses the fallback hints in updateHint.
 */
class MarketActivityFieldDialog(context: Context, val viewModel: FdcViewModel, private val requiredFieldList: List<FdcFieldSetting>) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogMarketActivityFieldBinding

    init {
        // Inflated with no parent because the AlertDialog supplies its own container through
        // setView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_market_activity_field, null, false)
        setView(binding.root)
        setTitle(context.getText(R.string.title_market_activity))
        setPositiveButton(context.getText(R.string.dialog_ok)) { _, _ ->
        }
        setNegativeButton(context.getText(R.string.cancel), null)

        // Listener setup also fills the four text fields from the current Fdc, so reopening the
        // dialog shows earlier picks.
        initOnClickListeners()
        initVisibility()
    }

    fun setListener(listener: (List<FdcCategory>) -> Unit) {
    }

    private fun initVisibility() {
        // A later setting with the same name overrides an earlier one; for example, "Brand"
        // visible then "Brand" hidden leaves the brand field gone.
        for (settings in requiredFieldList) {
            when (settings.name) {
                "Market Activity" -> binding.inputLayoutMarketActivity.visibility = if (settings.visible) View.VISIBLE else View.GONE
                "Type" -> binding.inputLayoutType.visibility = if (settings.visible) View.VISIBLE else View.GONE
                "Brand" -> binding.inputLayoutBrand.visibility = if (settings.visible) View.VISIBLE else View.GONE
                "Category" -> binding.inputLayoutCategory.visibility = if (settings.visible) View.VISIBLE else View.GONE
            }
        }
        // Hints are applied after visibility and come from the same settings list.
        updateHint()
    }

    private fun updateHint() {
        // A required setting gets an asterisk, for example a required "Type" shows "Type*".
        if (requiredFieldList.isNotEmpty()) {
            for (settings in requiredFieldList) {
                when (settings.name) {
                    "Market Activity" -> binding.inputLayoutMarketActivity.hint = if (settings.required) "Market Activity*" else "Market Activity"
                    "Type" -> binding.inputLayoutType.hint = if (settings.required) "Type*" else "Type"
                    "Brand" -> binding.inputLayoutBrand.hint = if (settings.required) "Brand*" else "Brand"
                    "Category" -> binding.inputLayoutCategory.hint = if (settings.required) "Category*" else "Category"
                }
            }
        } else {
            // With no settings, Brand and Market Activity are marked required and Type and
            // Category are not.
            binding.inputLayoutType.hint = "Type"
            binding.inputLayoutCategory.hint = "Category"
            binding.inputLayoutBrand.hint = "Brand*"
            binding.inputLayoutMarketActivity.hint = "Market Activity*"
        }
    }

    private fun initOnClickListeners() {
        binding.textType.setOnClickListener {
            TypeSelectDialog(context, viewModel.fdc.value?.typeList, viewModel.fdc.value
                    ?: Fdc()).setListener { types ->
                viewModel.setType(types)
                // The text is read back through the Fdc's getter after setType, so it shows what
                // was stored.
                binding.textType.setText(viewModel.fdc.value?.getType())
                // Category, brand and market activity picks made under the old type are dropped.
                viewModel.fdc.value?.categoryList = ArrayList()
                viewModel.fdc.value?.brandList = ArrayList()
                viewModel.fdc.value?.marketActivityList = ArrayList()
            }
        }

        binding.textCategory.setOnClickListener {
            // A type is demanded only when the type field is visible and defaultRestriction is
            // false, so a hidden type field lets category open with an empty type list.
            if (viewModel.fdc.value?.typeList!!.isEmpty() && !viewModel.defaultRestriction && binding.inputLayoutType.visibility == View.VISIBLE) {
                SimplePopupMessage(context, context.getString(R.string.please_select_type)).showPopupMessage()
            } else {
                // The current type list is passed in alongside the existing categories.
                CategorySelectDialog(context, viewModel.fdc.value?.categoryList, viewModel.fdc.value!!.typeList,
                        viewModel.fdc.value
                        ?: Fdc()).apply {
                    setListener { categories ->
                        viewModel.setCategory(categories)
                        binding.textCategory.setText(viewModel.fdc.value?.getCategory())
                        // The same cascade one level down: brand and market activity are reset
                        // after a new category.
                        viewModel.fdc.value?.brandList = ArrayList()
                        viewModel.fdc.value?.marketActivityList = ArrayList()
                    }
                    create().show()
                }

            }
        }

        binding.textBrand.setOnClickListener {
            // Brand needs a category under the same rule: the category field is visible and
            // defaultRestriction is false.
            if (viewModel.fdc.value?.categoryList!!.isEmpty() && !viewModel.defaultRestriction && binding.inputLayoutCategory.visibility == View.VISIBLE) {
                SimplePopupMessage(context, context.getString(R.string.please_select_category)).showPopupMessage()
            } else {
                BrandSelectorDialog(context,
                        viewModel.fdc.value?.brandList,
                        viewModel.fdc.value!!.categoryList,
                        viewModel.fdc.value ?: Fdc()
                ).apply {
                    setListener { brand ->
                        viewModel.setBrand(brand)
                        binding.textBrand.setText(viewModel.fdc.value?.getBrand())
                        viewModel.fdc.value?.marketActivityList = ArrayList()
                    }
                    create().show()
                }
            }
        }

        binding.textMarketActivity.setOnClickListener {
            // Checks run top-down and stop at the first gap, so the popup names the highest
            // missing level; for example, type set but category and brand empty and visible gives
            // the category message.
            if (!viewModel.defaultRestriction && binding.inputLayoutType.visibility == View.VISIBLE && viewModel.fdc.value?.typeList.isNullOrEmpty()) {
                SimplePopupMessage(context, context.getString(R.string.please_select_type)).showPopupMessage()
                return@setOnClickListener
            }

            if (!viewModel.defaultRestriction && binding.inputLayoutCategory.visibility == View.VISIBLE && viewModel.fdc.value?.categoryList.isNullOrEmpty()) {
                SimplePopupMessage(context, context.getString(R.string.please_select_category)).showPopupMessage()
                return@setOnClickListener
            }

            if (!viewModel.defaultRestriction && binding.inputLayoutBrand.visibility == View.VISIBLE && viewModel.fdc.value?.brandList.isNullOrEmpty()) {
                SimplePopupMessage(context, context.getString(R.string.please_select_brand)).showPopupMessage()
                return@setOnClickListener
            }

            // All three upper lists and the branch code go to the market activity selector.
            MarketActivityDialog(context, viewModel.fdc.value
                    ?: Fdc(),
                    viewModel.fdc.value!!.typeList,
                    viewModel.fdc.value!!.categoryList,
                    viewModel.fdc.value!!.brandList,
                    viewModel.fdc.value?.branchCode
            ).apply {
                setListener { marketActivityList ->
                    viewModel.setMarketActivity(marketActivityList)
                    binding.textMarketActivity.setText(viewModel.fdc.value?.getMarketActivity())
                }
                create().show()
            }
        }

        // Runs once while the dialog is built, before any click.
        binding.textType.setText(viewModel.fdc.value?.getType())
        binding.textCategory.setText(viewModel.fdc.value?.getCategory())
        binding.textBrand.setText(viewModel.fdc.value?.getBrand())
        binding.textMarketActivity.setText(viewModel.fdc.value?.getMarketActivity())
    }
}
