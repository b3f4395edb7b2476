/*
 * Records a check of one asset during a visit, keeping its state in AssetCheckViewModel. The
 * visit, asset and NFC details come from the launching intent, then one AssetFormLayout is built
 * for each loaded form. A location fix, a watermarked "before" picture and an optional "after"
 * picture arrive through LocationUtils and TakePicUtils callbacks on this activity and are written
 * into the view model. When the asset-at-the-outlet setting is on, a switch decides whether the
 * forms and the after picture are usable. Saving first validates, then stores a new transaction
 * or, after confirmation, overwrites the tracked asset already loaded.
 */
package com.renbedor.android.asset_tracker

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.model.Asset
import com.renbedor.android.asset_tracker.view_model.AssetCheckViewModel
import com.renbedor.android.databinding.ActivityAssetTrackingBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.LocationUtils
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.WatermarkUtils
import com.renbedor.android.widgets.ShowTakePictureDialog
import com.google.android.gms.location.LocationAvailability

/**
 * The activity is its own location and picture listener, so results come back through
 * onLocationAcquired and onTakePicSuccess below.
 */
class AssetCheckActivity : BaseActivity(), LocationUtils.OnLocationAcquiredListener, TakePicUtils.TakePicActionListener {
    private lateinit var binding: ActivityAssetTrackingBinding
    private lateinit var viewModel: AssetCheckViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssetTrackingBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(AssetCheckViewModel::class.java)
        // The intent extras are copied into the view model before loadForms runs, so the forms are
        // loaded with the visit and asset already set.
        viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
        viewModel.asset = intent.getParcelableExtra2("asset", Asset::class.java)
        viewModel.usedNfc = intent.getBooleanExtra("used_nfc", false)
        viewModel.nonNfcUseReason = intent.getStringExtra("non_nfc_reason")
        setContentView(binding.root)
        setupToolbar("Asset Tracking", null, true)
        // This activity is passed for both arguments; captured pictures return through
        // onTakePicSuccess and cancellations through onTakePicCancel.
        setupTakePicture(this, this)
        setupClickListener()
        setupCallbacks()
        binding.lifecycleOwner = this
        // The observers in setupCallbacks are registered before forms are requested, and the forms
        // observer reads the switch state when it builds each layout.
        viewModel.loadForms()
        setupView()
    }

    private fun setupView() {
        // The outlet switch is shown only when assetAtTheOutletSetting is on.
        binding.switchLayout.visibility = if (viewModel.assetAtTheOutletSetting) View.VISIBLE else View.GONE
    }

    private fun setupClickListener() {
        binding.buttonAddLocation.setOnClickListener {
            // Once the tracked asset is uploaded, this button does nothing, so its coordinates
            // cannot be replaced.
            if (viewModel.trackedAsset.value != null &&
                viewModel.trackedAsset.value?.isUploaded!!) {
                return@setOnClickListener
            }

            // Each tap makes a new LocationUtils with this activity as its listener, so the fix
            // lands in onLocationAcquired.
            val utils = LocationUtils(this@AssetCheckActivity)
            utils.registerLocationAcquiredListener(this@AssetCheckActivity)
            utils.getSingleLocationContinous(20000, false, -1)
        }

        binding.btnPictureBefore.setOnClickListener {
            // A picture is blocked only when there is no location and the settings also require
            // one.
            if (viewModel.hasLocation().not() && viewModel.requiredLocationSettings) {
                AlertDialog.Builder(this)
                    .setMessage("Location is required before taking a picture")
                    .setPositiveButton("Ok", null)
                    .create()
                    .show()
                return@setOnClickListener
            }
            // imageType tells onTakePicSuccess which slot, before or after, the next picture
            // fills.
            viewModel.imageType = "before"
            val beforeImage = viewModel.beforeImage
            // An existing picture opens the viewer instead of the camera. Deleting it clears the
            // slot and hides the check mark, so the next tap takes a new picture.
            if (beforeImage != null) {
                val dialog = ShowTakePictureDialog(
                    this,
                    beforeImage,
                    viewModel.trackedAsset.value?.isUploaded == true,
                    viewModel.trackedAsset.value?.isUploaded == true
                )
                dialog.setImageScaleType(ImageView.ScaleType.FIT_XY)
                dialog.setListener(object : ShowTakePictureDialog.Callback {
                    override fun onPicDeleted() {
                        viewModel.beforeImage = null
                        binding.imgTakePicCheckBefore.visibility = View.GONE
                    }
                })
                dialog.create().show()
            } else {
                TakePicUtils.takePicture()
            }
        }

        binding.switchAssetAtTheOutlet.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.beforeImage == null) {
                // Without a before picture, turning the switch off is ignored. Turning it on is
                // undone at once, and that reset fires this listener again with isChecked false,
                // which returns here.
                if (!isChecked) return@setOnCheckedChangeListener
                binding.switchAssetAtTheOutlet.isChecked = false
                AlertDialog.Builder(this).setMessage(getString(R.string.before_take_pic_required))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.dialog_ok), null)
                    .create()
                    .show()
                return@setOnCheckedChangeListener
            }

            // Changing the switch while answers exist asks first. OK clears the answers and the
            // after image. Cancel puts the switch back to its previous state.
            if (viewModel.hasAnswer() && !viewModel.fromCancel) {
                // The wording mentions the image only when an after picture would also be
                // discarded.
                val message = if (viewModel.afterImage != null) {
                    getString(R.string.clear_the_answer_and_img)
                } else {
                    getString(R.string.this_will_clear_the_answer)
                }

                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.dialog_ok)) { _, _ ->
                        viewModel.clearAnswer()
                        viewModel.afterImage = null
                        binding.imgTakePicCheckAfter.visibility = View.GONE
                        // The after-picture button accepts taps only while the switch is on.
                        binding.btnPictureAfter.isClickable = isChecked
                        binding.btnPictureAfter.isFocusable = isChecked
                        viewModel.enableViews(isChecked)
                    }
                    .setNegativeButton(getString(R.string.dialog_cancel)) { _, _ ->
                        // Reverting the switch fires this listener again; the flag makes that pass a no-op
                        viewModel.fromCancel = true
                        binding.switchAssetAtTheOutlet.isChecked = !isChecked
                    }
                    .create()
                    .show()

            } else if (viewModel.fromCancel) {
                // Clearing the flag lets the next real change be handled normally.
                viewModel.fromCancel = false
            } else {
                // With no answers to lose, the new switch state is applied straight away.
                binding.btnPictureAfter.isClickable = isChecked
                binding.btnPictureAfter.isFocusable = isChecked
                viewModel.enableViews(isChecked)
            }
        }

        binding.btnPictureAfter.setOnClickListener {
            if (viewModel.hasLocation().not() && viewModel.requiredLocationSettings) {
                AlertDialog.Builder(this)
                    .setMessage("Location is required before taking a picture")
                    .setPositiveButton("Ok", null)
                    .create()
                    .show()
                return@setOnClickListener
            }

            // Any result other than the exact text "no error found" is shown to the user and stops
            // the after picture from being taken.
            val errorMessage = viewModel.checkForRequiredForms(binding.switchAssetAtTheOutlet.isChecked)
            if (errorMessage != "no error found") {
                AlertDialog.Builder(this)
                    .setMessage(errorMessage)
                    .setPositiveButton("Ok", null)
                    .create()
                    .show()
                return@setOnClickListener
            }

            viewModel.imageType = "after"
            val afterImage = viewModel.afterImage
            if (afterImage != null) {
                val dialog = ShowTakePictureDialog(
                    this,
                    afterImage,
                    viewModel.trackedAsset.value?.isUploaded == true,
                    viewModel.trackedAsset.value?.isUploaded == true
                )
                dialog.setImageScaleType(ImageView.ScaleType.FIT_XY)
                dialog.setListener(object : ShowTakePictureDialog.Callback {
                    override fun onPicDeleted() {
                        viewModel.afterImage = null
                        binding.imgTakePicCheckAfter.visibility = View.GONE
                    }
                })
                dialog.create().show()
            } else {
                TakePicUtils.takePicture()
            }
        }
    }

    private fun setupCallbacks() {

        viewModel.forms.observe(this, Observer {
            // With no forms, a centred message fills the container. The progress bar is then
            // hidden, the same end state the loop reaches.
            if (it.isEmpty()) {
                val params = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                // setMargins takes pixels, so this is 24 px on each side, not 24 dp.
                params.setMargins(24, 24, 24, 24)
                val tv = TextView(this)
                tv.text = this.getString(R.string.no_form_assigned)
                tv.gravity = Gravity.CENTER
                binding.formContainer.addView(tv, params)
                binding.containerAssetChecker.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                return@Observer
            }

            for (form in it) {
                // Each layout is kept on its form through formLayout after being added to the
                // container.
                val layout = AssetFormLayout(this, layoutInflater, form)
                binding
                    .formContainer
                    .addView(layout.createForm())
                form.formLayout = layout
                // Forms stay disabled until a before picture exists.
                if (viewModel.beforeImage == null) {
                    layout.setEnable(false)
                }

                if (viewModel.assetAtTheOutletSetting) {
                    // With the setting on, this second call overrides the first: a checked switch
                    // enables the layout even when the previous call disabled it.
                    layout.setEnable(binding.switchAssetAtTheOutlet.isChecked)
                }
            }
            binding.containerAssetChecker.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        })

        viewModel.trackedAsset.observe(this, Observer {
            // -1.0 marks a missing coordinate
            binding.textLatitude.text = if (it.latitude.toString() == "-1.0") {
                ""
            } else { it.latitude.toString() }
            binding.textLongitude.text = if (it.longitude.toString() == "-1.0") {
                ""
            } else { it.longitude.toString() }
            binding.textNoLocation.visibility = View.GONE
            binding.textLatitude.visibility = View.VISIBLE
            binding.textLongitude.visibility = View.VISIBLE
            // A loaded record always shows the before check mark, but shows the after mark only
            // when it holds an after image.
            binding.imgTakePicCheckBefore.visibility = View.VISIBLE
            if (it.afterImage != null) {
                binding.imgTakePicCheckAfter.visibility = View.VISIBLE
            }

            if (viewModel.assetAtTheOutletSetting) {
                // The switch is on only when assetAtTheOutlet equals 1. Changing isChecked here
                // can also fire the switch listener, and enableViews is then called directly with
                // the same state.
                binding.switchAssetAtTheOutlet.isChecked = it.assetAtTheOutlet == 1
                viewModel.enableViews(binding.switchAssetAtTheOutlet.isChecked)
            }
            // Re-running onPrepareOptionsMenu hides Save when the loaded record is already
            // uploaded.
            invalidateOptionsMenu()
        })

        viewModel.setupListener {
            // The dialog cannot be cancelled, so OK is the only way out, and it returns RESULT_OK
            // to the caller.
            AlertDialog.Builder(this)
                .setMessage("Asset tracking saved")
                .setPositiveButton("Ok") { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                .setCancelable(false)
                .create()
                .show()
        }

        onBackPressedDispatcher.addCallback(
            this,
            object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back always asks for confirmation, even when nothing changed. Continue
                    // finishes without setting a result, so the caller gets the default
                    // RESULT_CANCELED.
                    androidx.appcompat.app.AlertDialog.Builder(this@AssetCheckActivity)
                        .setMessage("You have a unsaved data, do you really want to exit?")
                        .setPositiveButton("Continue") { _, _ -> finish() }
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show()
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (viewModel.trackedAsset.value != null &&
            viewModel.trackedAsset.value?.isUploaded!!) {
            // An uploaded record cannot be saved again, so its Save item is hidden.
            menu?.findItem(R.id.menu_save)?.isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // With the outlet setting on, the switch state is passed to the V2 check; otherwise
            // the plain check runs.
            val errorMessage = if (viewModel.assetAtTheOutletSetting) {
                viewModel.checkForRequireFieldsV2(binding.switchAssetAtTheOutlet.isChecked)
            } else {
                viewModel.checkForRequireFields()
            }

            // Any message other than "no error found" blocks the save and is shown as-is.
            if (errorMessage != "no error found") {
                AlertDialog.Builder(this)
                    .setMessage(errorMessage)
                    .setPositiveButton("Ok", null)
                    .create()
                    .show()
                return super.onOptionsItemSelected(item)
            }

            val asset = viewModel.trackedAsset.value
            // A tracked asset that already exists is overwritten by its autoGenerateId, and only
            // after the user confirms.
            if (asset != null) {
                AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to override data?")
                    .setPositiveButton("Continue") { _, _ ->
                        viewModel.updateTransaction(asset.autoGenerateId, binding.switchAssetAtTheOutlet.isChecked)
                    }
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show()
                return super.onOptionsItemSelected(item)
            }

            // Nothing has been tracked yet, so a new transaction is saved with the current switch
            // state.
            viewModel.saveTransaction(binding.switchAssetAtTheOutlet.isChecked)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLocationAcquired(location: Location?, requestType: Int) {
        // The view model is updated even when location is null, and it supplies the latitude and
        // longitude used in the picture watermark.
        viewModel.setLocation(location)
        if (location != null) {
            binding.textLatitude.text = location.latitude.toString()
            binding.textLongitude.text = location.longitude.toString()
            binding.textNoLocation.setVisibility(View.GONE)
            binding.textLatitude.setVisibility(View.VISIBLE)
            binding.textLongitude.setVisibility(View.VISIBLE)
        } else {
            // A failed fix only shows the no-location text; any coordinates already displayed stay
            // visible.
            binding.textNoLocation.setVisibility(View.VISIBLE)
        }
    }

    override fun onLocationAvailability(
        locationAvailability: LocationAvailability?,
        requestType: Int
    ) {

    }

    override fun onTakePicSuccess(img: Bitmap?) {
        val dateTime = DateTimeUtils.getDateTime()
        // The watermark text holds the time, account, coordinates and username on separate lines.
        val watermarkText = "TIMESTAMP : $dateTime\nACCOUNT NAME : ${viewModel.visit?.accountName}\nLONGITUDE : ${viewModel.longitude}\nLATITUDE : ${viewModel.latitude}\nUSERNAME : ${viewModel.getUsername()}"
        // A null picture gives a null watermark, and that null is still stored below.
        val watermarkBitmap: Bitmap? = img?.let {
            WatermarkUtils.watermarkBitmap(this, it, watermarkText)
        }

        if (viewModel.imageType == "before") {
            // Storing null clears an earlier before picture but leaves its check mark showing.
            viewModel.beforeImage = watermarkBitmap
            if (watermarkBitmap != null) {
                binding.imgTakePicCheckBefore.visibility = View.VISIBLE
            }

            // Without the outlet setting, a before picture enables the forms directly; with the
            // setting on, the switch decides instead.
            if (viewModel.assetAtTheOutletSetting.not()) {
                viewModel.enableViews(true)
            }
        }

        if (viewModel.imageType == "after") {
            // A null result here also clears any earlier after picture while leaving its check
            // mark unchanged.
            viewModel.afterImage = watermarkBitmap
            if (watermarkBitmap != null) {
                binding.imgTakePicCheckAfter.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A cancelled capture leaves both picture slots and imageType as they were.
     */
    override fun onTakePicCancel() {}
}
