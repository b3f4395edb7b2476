/*
 * Provides a screen for creating a new asset record: the user fills in asset number and name, adds
 * up to five photos, a signature, an optional GPS location, and dynamic forms loaded by the view
 * model. The activity reads the visit and optional prefilled values from the launching intent,
 * builds the form views when the view model publishes them, and collects camera and location
 * results through its listener callbacks. On save, inputs are validated, then everything is passed
 * to the view model. On success, RESULT_OK is returned to the caller.
 */
package com.renbedor.android.asset_tracker

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.model.AssetForm
import com.renbedor.android.asset_tracker.view_model.ManualAssetTrackingViewModel
import com.renbedor.android.databinding.ActivityManualAssetCreateBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.LocationUtils
import com.renbedor.android.util.TakePicUtils
import com.google.android.gms.location.LocationAvailability

class ManualAssetCreateActivity : BaseActivity(), TakePicUtils.TakePicActionListener,
                                                    LocationUtils.OnLocationAcquiredListener {

    private lateinit var binding: ActivityManualAssetCreateBinding
    /**
     * Holds the visit and existing asset system id taken from the intent, plus the location and
     * loaded forms, so the save call can combine them with the screen's inputs.
     */
    private lateinit var viewModel: ManualAssetTrackingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityManualAssetCreateBinding.inflate(layoutInflater)
        // The view model is created before the intent extras are copied into it, so those values
        // are set before loadForms runs below.
        viewModel = ViewModelProviders.of(this).get(ManualAssetTrackingViewModel::class.java)
        viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
        viewModel.assetSystemIdExisting = intent.getStringExtra("asset_system_id")

        setContentView(binding.root)
        setupToolbar("New Asset", null, true)

        setupTakePicture(this, this)
        setupViews()

        binding.multipleImage.setMaxImage(5)
        binding.lifecycleOwner = this

        // Observers are attached before loadForms is called, so the forms it publishes are turned
        // into views.
        setupObservers()
        viewModel.loadForms()
    }

    private fun setupObservers() {
        // Adds a view for every form in each emitted list without clearing the container. It keeps
        // each form's layout on the form object and hides the progress bar after the loop, even
        // when the list is empty.
        viewModel.forms.observe(this, Observer {
            for (form: AssetForm in it) {
                val formLayout = AssetFormLayout(this, layoutInflater, form)
                val formView = formLayout.createForm()
                binding.formContainer.addView(formView)
                form.formLayout = formLayout
            }
            binding.progressBar.visibility = View.GONE
        })
    }

    private fun setupViews() {
        // A prefilled asset number or name locks its field, so the user cannot change an
        // identifier supplied by the caller.
        val inputAssetNumber = intent.getStringExtra("asset_number")
        if (inputAssetNumber != null) {
            binding.textLayoutAssetNumber.editText?.setText(inputAssetNumber)
            binding.textLayoutAssetNumber.isEnabled = false
        }

        val inputAssetName = intent.getStringExtra("asset_name")
        if (inputAssetName != null) {
            binding.textLayoutAssetName.editText?.setText(inputAssetName)
            binding.textLayoutAssetName.isEnabled = false
        }

        // Each click creates a fresh LocationUtils and registers this activity, so the result
        // arrives through onLocationAcquired.
        binding.buttonAddLocation.setOnClickListener {
            val locationUtils = LocationUtils(this)
            locationUtils.registerLocationAcquiredListener(this)
            locationUtils.getSingleLocationContinous(20000L, false, -1)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            val assetNumber = binding.textLayoutAssetNumber.editText?.text.toString()
            val assetName = binding.textLayoutAssetName.editText?.text.toString()

            // validateInputs returns the exact text "no error found" when the inputs pass. Any
            // other string is shown as the error and stops the save.
            val errorMsg = viewModel.validateInputs(assetNumber, assetName)

            if (errorMsg != "no error found") {
                AlertDialogUtil.showAlertDialog(this, "ERROR", errorMsg)
                return super.onOptionsItemSelected(item)
            }

            val images = binding.multipleImage.images.map { it.image }
            val enteredAssetNumber = binding.textLayoutAssetNumber.editText?.text.toString()
            val enteredAssetName = binding.textLayoutAssetName.editText?.text.toString()
            // save returns its outcome directly, so the dialog below reflects it right away. The
            // signature bitmap is passed as-is, whether or not anything was drawn.
            val isSuccess = viewModel.save(images, enteredAssetNumber, enteredAssetName, binding.signatureWidget.signatureBitmap)
            if (isSuccess)
                // The result is set and the activity closed only when the user dismisses the
                // success dialog through its button.
                AlertDialogUtil.showAlertDialog(this, "", "Save successfully.",
                        DialogInterface.OnClickListener { _, _ ->
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
            else
                AlertDialogUtil.showAlertDialog(this, "", "Error encountered while saving. Please try again")
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTakePicCancel() {
    }

    /**
     * A null picture is ignored, so only real bitmaps count toward the five-image limit.
     */
    override fun onTakePicSuccess(picture: Bitmap?) {
        if (picture != null) {
            binding.multipleImage.addImage(picture)
        }
    }

    /**
     * The location goes to the view model even when it is null. On null, only the no-location text
     * is shown, and coordinates from an earlier fix stay visible.
     */
    override fun onLocationAcquired(location: Location?, requestType: Int) {
        viewModel.setLocation(location)

        if (location != null) {
            binding.textLatitude.text = location.latitude.toString()
            binding.textLongitude.text = location.longitude.toString()
            binding.textNoLocation.visibility = View.GONE
            binding.textLatitude.visibility = View.VISIBLE
            binding.textLongitude.visibility = View.VISIBLE
        } else {
            binding.textNoLocation.visibility = View.VISIBLE
        }
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?, requestType: Int) {
    }
}
