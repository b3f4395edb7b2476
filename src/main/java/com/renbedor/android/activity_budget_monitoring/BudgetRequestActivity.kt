/*
 * Screen for submitting a budget request against one activity budget. It reads the visit and the
 * chosen ActivityBudget from the launching intent into the view model. A calculator dialog
 * collects the amount, which the view model must accept, and the user can take, view or delete a
 * picture. Save passes the notes to the view model and closes the screen after a confirmation.
 * Picture results arrive through the TakePicUtils and ShowTakePictureDialog callbacks, which only
 * set or clear viewModel.image.
 */
package com.renbedor.android.activity_budget_monitoring

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget
import com.renbedor.android.activity_budget_monitoring.view_model.BudgetRequestViewModel
import com.renbedor.android.databinding.ActivityBudgetRequestBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.widgets.CalculatorView
import com.renbedor.android.widgets.ShowTakePictureDialog

class BudgetRequestActivity : BaseActivity() , TakePicUtils.TakePicActionListener ,
    ShowTakePictureDialog.Callback {

    lateinit var binding : ActivityBudgetRequestBinding
    lateinit var viewModel : BudgetRequestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBudgetRequestBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(BudgetRequestViewModel::class.java)
        viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
        // Setting the lifecycle owner lets LiveData exposed by the view model refresh the bound
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // "key_activity_budget" must be present. The toolbar call below dereferences it with !!,
        // so launching without it throws a NullPointerException.
        viewModel.activityBudget = intent.getParcelableExtra2("key_activity_budget", ActivityBudget::class.java)
        setContentView(binding.root)
        setupToolbar("Request Activity", viewModel.activityBudget!!.name, true)
        setupTakePicture(this, this)

        val activity = this
        binding.textAmount.setOnClickListener {
            val calculator = CalculatorView()
            calculator.setCalculatorResultListener {
                // The calculator result is force-unwrapped. A rejected amount shows the budget as
                // the maximum and leaves the previously accepted amount unchanged.
                if (!activity.viewModel.isAmountValid(it!!)) {
                    AlertDialog.Builder(activity)
                        .setMessage("Please input a maximum value of ${activity.viewModel.activityBudget!!.budget}")
                        .setPositiveButton("Ok", null)
                        .create()
                        .show()
                    return@setCalculatorResultListener
                }
                activity.viewModel.setAmount(it)

            }
            calculator.show(activity.supportFragmentManager, "CALC")
        }

        binding.btnPicture.setOnClickListener {

            // An existing picture opens a dialog that reports deletion through onPicDeleted;
            // without a picture, the capture flow starts instead.
            if (activity.viewModel.image != null){
                val dialog = ShowTakePictureDialog(activity, activity.viewModel.image!!)
                dialog.setListener(activity)
                dialog.create().show()
            }else{
                TakePicUtils.takePicture()
            }
        }

        binding.btnSave.setOnClickListener {
            // Validation checks only the text shown in textAmount, not the view model's amount.
            if (activity.binding.textAmount.text.isNullOrEmpty()) {
                AlertDialog.Builder(activity)
                    .setMessage("Amount is required")
                    .setPositiveButton("Continue",null)
                    .create()
                    .show()
            } else {
                val notes = "${activity.binding.textNotes.text}"
                // The success dialog appears right after save returns. It cannot be cancelled, so
                // the only way out is Continue, which finishes the activity.
                activity.viewModel.save(notes)
                AlertDialog.Builder(activity)
                    .setMessage("Successfully saved")
                    .setPositiveButton("Continue") { _, _ ->
                        activity.finish()
                    }
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }

    }

    /**
     * Cancelling the capture leaves any existing image in place.
     */
    override fun onTakePicCancel() {

    }

    override fun onTakePicSuccess(picture: Bitmap) {
        viewModel.image = picture
    }

    override fun onPicDeleted() {
        viewModel.image = null
    }

}
