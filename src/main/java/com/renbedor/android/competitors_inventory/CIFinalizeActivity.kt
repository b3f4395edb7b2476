/*
 * Shows a finalize screen where the user enters the source of Coca-Cola, Pepsi and ABI before a
 * competitors inventory is saved. onCreate binds the layout and passes the product list and visit
 * from the launching intent to CIFinalizeViewModel. It then wires the save button and the
 * saveSuccess observer. The button checks the three fields in order and calls save only when all
 * of them are non-empty. The observer closes the screen on true and keeps it open with a retry
 * message on false.
 */
package com.renbedor.android.competitors_inventory

import android.os.Bundle
import android.widget.Toast

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil

import com.renbedor.android.R
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryAdditionalInfoModel
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryProductsModel
import com.renbedor.android.competitors_inventory.view_model.CIFinalizeViewModel
import com.renbedor.android.databinding.ActivityCifinalizeBinding
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class CIFinalizeActivity : Hilt_CIFinalizeActivity() {

    private lateinit var binding: ActivityCifinalizeBinding
    private val viewModel: CIFinalizeViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cifinalize)

        setupToolbar("Finalize", "", true)

        // Both extras are read under the CIConstant keys before setupView runs, so the view model
        // holds them before the save button can be pressed.
        viewModel.products = intent.getParcelableArrayListExtra2(CIConstant.KEY_PRODUCTS, CompetitorsInventoryProductsModel::class.java)
        viewModel.visit = intent.getParcelableExtra2(CIConstant.KEY_VISIT, Visit::class.java)

        setupView()

        setupObservers()
    }

    private fun setupView() {
        binding.btnSave.setOnClickListener {
            val sourceCC = binding.txtSourceOfCocaCola.text.toString().trim()
            val sourcePepsi = binding.txtSourceOfPepsi.text.toString().trim()
            val sourceAbi = binding.txtSourceOfAbi.text.toString().trim()

            // Only the first empty field gets an error and focus, and trimming makes
            // whitespace-only input count as empty. For example, with Pepsi and ABI both blank,
            // only Pepsi is flagged, and ABI is flagged on the next press.
            if (sourceCC.isEmpty()) {
                binding.txtSourceOfCocaCola.apply {
                    error = "Source of Coca-Cola is required"
                    requestFocus()
                }
            }
            else if (sourcePepsi.isEmpty()) {
                binding.txtSourceOfPepsi.apply {
                    error = "Source of Pepsi is required"
                    requestFocus()
                }
            }
            else if (sourceAbi.isEmpty()) {
                binding.txtSourceOfAbi.apply {
                    error = "Source of ABI is required"
                    requestFocus()
                }
            }
            else {
                // The trimmed values are passed by position in Coca-Cola, Pepsi, ABI order.
                val competitorsInventoryAdditionalInfo = CompetitorsInventoryAdditionalInfoModel(sourceCC, sourcePepsi, sourceAbi)
                viewModel.save(competitorsInventoryAdditionalInfo)
            }
        }
    }

    private fun setupObservers() {
        viewModel.saveSuccess.observe(this) {
            if (it) {
                // The toast uses the application context, so it is not tied to this activity,
                // which finish() ends right after.
                Toast.makeText(application, "Saved successfully", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(application, "Error saving, please try again", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
