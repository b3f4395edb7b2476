/*
 * Builds an alert dialog that shows one discount through a data-bound layout. The constructor
 * inflates the binding and hands it the DiscountData, whose getters supply the labels. It then
 * reveals each assignment row only when its list has entries, hides the additional-condition row
 * for three discount types and sets the root as the dialog's view. The caller still has to create
 * or show the builder.
 */
package com.renbedor.android.discounts.viewing_function

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.renbedor.android.databinding.DialogDiscountDetailsBinding

class DiscountDetailsDialog(context: Context, discountData: DiscountData): AlertDialog.Builder(context) {
    init {
        val binding = DialogDiscountDetailsBinding.inflate(LayoutInflater.from(context))

        binding.discount = discountData

        // Rows are only made visible here and never hidden, so an empty list keeps the layout's
        // own visibility. Entries are shown one per line.
        if(discountData.assignedAccounts.isNotEmpty()){
            binding.assignedAccountsLabel.visibility = View.VISIBLE
            binding.assignedAccountsValue.visibility = View.VISIBLE
            binding.assignedAccountsValue.text = discountData.assignedAccounts.joinToString("\n")
        }

        if(discountData.assignedBranches.isNotEmpty()){
            binding.assignedBranchLabel.visibility = View.VISIBLE
            binding.assignedBranchValue.visibility = View.VISIBLE
            binding.assignedBranchValue.text = discountData.assignedBranches.joinToString("\n")
        }

        if(discountData.assignedAccountClassification.isNotEmpty()){
            binding.assignedAccountClassificationLabel.visibility = View.VISIBLE
            binding.assignedAccountClassificationValue.visibility = View.VISIBLE
            binding.assignedAccountClassificationValue.text = discountData.assignedAccountClassification.joinToString("\n")
        }

        // Only these exact type strings hide the row; any other type keeps the layout's default.
        if(discountData.discountType == "account_classification_discount" ||
            discountData.discountType == "account_discount" ||
            discountData.discountType == "branch_discount") {
            binding.textAdditionalConditionLabel.visibility = View.GONE
            binding.textAdditionalConditionValue.visibility = View.GONE
        }

        setView(binding.root)
    }
}
