/*
 * Collects a customer name, contact detail, notes and photos for one visit's suggested order, then
 * saves them through SuggestedOrderViewModel. The visit arrives in the "visit_info" extra. Both
 * text fields can be filled from the audience picker activity or from the AudienceSelectorDialog
 * callback, and photos from setupTakePicture are added to multipleImageContainer. The save button
 * checks the inputs and asks for confirmation before calling saveTransaction. It then observes
 * transactionSave, and only a true result logs the action and closes the screen.
 */
package com.renbedor.android.suggested_order.presentation

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySuggestedOrderFinalizeBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity
import com.renbedor.android.widgets.AudienceSelectorDialog
import com.renbedor.android.widgets.CustomProgress

class SuggestedOrderFinalizeActivity : BaseActivity(), AudienceSelectorDialog.OnItemSelected {


    /**
     * This stays null when the intent has no extras, and every later visit?. access then yields
     * null.
     */
    var visit: Visit? = null
    /**
     * The progress dialog cannot be cancelled; it is shown around validation and saving and
     * dismissed in onDestroy.
     */
    private lateinit var customProgress : CustomProgress
    private lateinit var binding: ActivitySuggestedOrderFinalizeBinding
    private lateinit var viewModel: SuggestedOrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuggestedOrderFinalizeBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(SuggestedOrderViewModel::class.java)
        binding.lifecycleOwner = this
        setContentView(binding.root)
        setupToolbar("Suggested Order", "Finalize Order", true)

        val bundle = intent.extras
        if (bundle != null) {
            visit = bundle.getParcelable("visit_info")
        }

        customProgress = CustomProgress(this)
        customProgress.setCancelable(false)
        customProgress.setMessage("Loading... Please wait...")

        val activity = this@SuggestedOrderFinalizeActivity
        // This is registered in onCreate, before the activity starts, as the Activity Result API
        // requires. A RESULT_OK fills both fields from "full_name" and "contact", and any other
        // result code, including backing out of the picker, only shows the toast.
        val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if(result.resultCode == Activity.RESULT_OK){
                binding.txtCustomerName.setText(result.data?.getStringExtra("full_name"))
                binding.txtContactDetail.setText(result.data?.getStringExtra("contact"))
            } else {
                Toast.makeText(applicationContext, "No audience for selected branch.", Toast.LENGTH_SHORT).show();
            }
        }

        // Both menus launch the same picker, so tapping either one fills both fields.
        binding.menuCustomerName.setOnClickListener{
            val intent = Intent(activity, AudienceSelectionActivity::class.java)
            // When visit is null, this sends the string "null" as the branch id, because toString
            // on a null receiver yields "null".
            intent.putExtra("branch_id", visit?.branchId.toString())
            intent.putExtra("branch_code", visit?.branchCode)
            startForResult.launch(intent)
        }

        binding.menuContactDetail.setOnClickListener{
            val intent = Intent(activity, AudienceSelectionActivity::class.java)
            intent.putExtra("branch_id", visit?.branchId.toString())
            intent.putExtra("branch_code", visit?.branchCode)
            startForResult.launch(intent)
        }

        setupTakePicture(this, object : TakePicUtils.TakePicActionListener {
            override fun onTakePicCancel() {
            }

            override fun onTakePicSuccess(picture: Bitmap) {
                // Each captured bitmap is added to the container, whose size is checked on save.
                binding.multipleImageContainer.addImage(picture)
            }
        })


        // The checks run in this order: name, contact, picture. The first that fails shows an
        // alert, hides the progress and stops the click.
        binding.btnSaveTransaction.setOnClickListener{
            customProgress.show()

            if(binding.txtCustomerName.text.toString().isEmpty()){
                AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, "Customer name is required.")
                customProgress.hide()
                return@setOnClickListener
            }

            if(binding.txtContactDetail.text.toString().isEmpty()){
                AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, "Contact detail is required.")
                customProgress.hide()
                return@setOnClickListener
            }

            if(binding.multipleImageContainer.size() == 0){
                AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, "Picture is required.")
                customProgress.hide()
                return@setOnClickListener
            }

            // The progress is hidden while the confirmation waits, then shown again only on yes.
            customProgress.hide()
            AlertDialog.Builder(this).apply {
                setCancelable(true)
                setTitle(R.string.renbedor_message)
                setMessage("All data will be save.\nAre you sure you want to finalize?")
                setPositiveButton(R.string.dialog_yes) { dialogInterface, _ ->
                    customProgress.show()

                    // The image container itself is passed, not a list of its bitmaps.
                    viewModel.saveTransaction(
                        visit,
                        binding.txtCustomerName.text.toString(),
                        binding.txtContactDetail.text.toString(),
                        binding.txtNotes.text.toString(),
                        binding.multipleImageContainer
                    )

                    // The observer from an earlier confirm is dropped first. LiveData hands a new
                    // observer its latest value at once; that value is from an earlier save, so it
                    // is skipped. A null value means no result yet, so the progress is hidden and
                    // nothing else happens. False means the save failed.
                    viewModel.transactionSave.removeObservers(activity)
                    // The flag is true while observe() runs, because an active owner makes
                    // observe() deliver the stored value before it returns. For example, a false
                    // left by an earlier failed save arrives then and is ignored; the flag turns
                    // false once observe() returns, so the next result is handled.
                    var registering = true
                    viewModel.transactionSave.observe(activity, Observer {
                        if (registering) return@Observer
                        // The progress is hidden for every handled value, null included.
                        customProgress.hide()

                        if(it == null){
                            return@Observer
                        }

                        if(!it){
                            AlertDialogUtil.showAlertDialog(activity, R.string.renbedor_message, "Error saving. Please try again.")
                            return@Observer
                        }

                        // The total comes from this activity's own launch intent and appears as
                        // "null" in the log when absent.
                        val totalAmount = intent.extras?.getString("total_with_tax")

                        UserLogsUtils.logAction(
                            activity,
                            "Saved order - with amount of $totalAmount in Suggested Order: (${visit?.branchCode}) ${visit?.branchName}",
                            visit?.id
                        )

                        // The dialog is dismissed before finish, and the toast uses the activity
                        // context.
                        dialogInterface.dismiss()
                        finish()
                        Toast.makeText(activity, "Transaction Saved.", Toast.LENGTH_SHORT).show()
                    })
                    registering = false

                }
            }.create().show()
        }

    }

    /**
     * This is the dialog-based path to the same two fields that the picker result fills.
     */
    override fun onAudienceSelected(fullName: String?, contact: String?) {

        binding.txtCustomerName.setText(fullName)
        binding.txtContactDetail.setText(contact)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress dialog is dismissed here so it does not outlive the activity's window.
        customProgress.dismiss()
    }

    override fun onBackPressed() {
        // Back only leaves after the user confirms, and "no" keeps the screen open.
        AlertDialog.Builder(this).apply {
            setMessage("Are you sure you want to leave this page? All the information will be discard.")
            setPositiveButton(R.string.dialog_yes) { _, _ ->
                super.onBackPressed()
                finish()
            }.setNegativeButton(R.string.dialog_no, null).create().show()
        }
    }
}
