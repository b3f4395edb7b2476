/*
 * Records one verification of a merchandising display unit during a visit. The visit and the unit
 * come from the launching intent. The user sets seven yes/no checkboxes, can add a note to each
 * check, and can attach an optional location fix and pictures. All notes go into one
 * MduVerification held by the activity, and it is handed to the view model after each edit. A
 * location fix arrives later through onLocationAcquired and is stored on the view model. save()
 * copies the checkbox states and the view model's coordinates into the same object, passes it to
 * MduRepository, and writes the pictures only when the repository reports success.
 */
package com.renbedor.android.merchandising_display_unit

import android.app.AlertDialog
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.databinding.ActivityMduVerificationsBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.LocationUtils
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.UserLogsUtils
import com.google.android.gms.location.LocationAvailability

class MerchandisingUnitVerifications : BaseActivity(), TakePicUtils.TakePicActionListener,
    LocationUtils.OnLocationAcquiredListener {
    lateinit var viewModel: MduVerificationViewModel
    lateinit var binding: ActivityMduVerificationsBinding
    lateinit var mdu: MerchandisingDisplayUnit
    /**
     * The single verification object that the note dialogs fill in and save() completes, so notes
     * entered earlier are still there when the record is saved.
     */
    private val verification: MduVerification = MduVerification()
    var visit: Visit? = null
    /**
     * Built during field initialization with the activity as context, so the database is opened
     * before onCreate runs.
     */
    val repository: MduRepository = MduRepository(RenbedorDatabase.getInstance(this).writableDatabase)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMduVerificationsBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[MduVerificationViewModel::class.java]
        visit = intent.getParcelableExtra2("visit", Visit::class.java)
        // The cast means a launch without an "mdu" extra fails here with an exception, while a
        // missing "visit" only leaves visit null.
        mdu = intent.getParcelableExtra2("mdu", MerchandisingDisplayUnit::class.java) as MerchandisingDisplayUnit
        binding.mdu = mdu
        binding.model = viewModel
        binding.lifecycleOwner = this
        setContentView(binding.root)
        setupToolbar("MDU Verification", null, true)
        setupTakePicture(this, this)
        initNotes()
        binding.btnSave.setOnClickListener {
            save()
        }
        binding.buttonAddLocation.setOnClickListener {
            // Each tap creates a new LocationUtils and registers this activity, so every fix or
            // failure is reported through onLocationAcquired.
            val location = LocationUtils(this)
            location.registerLocationAcquiredListener(this)
            location.getSingleLocationContinous(20000L, false, -1)
        }
        binding.multipleImage.enableLoggingForRotation("Merchandising Display Unit", visit?.id)
    }

    private fun initNotes() {
        // Each of the seven note buttons follows the same pattern: the dialog opens with the
        // check's current note, and its callback writes the edited note back and hands the same
        // verification object to the view model again.
        binding.buttonInStore.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.inStoreNote
            ) { note ->
                verification.inStoreNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }

        binding.buttonLocation.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.correctLocationNote
            ) { note ->
                verification.correctLocationNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }

        binding.buttonBrand.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.brandDisplayedNote
            ) { note ->
                verification.brandDisplayedNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }

        binding.buttonMduSize.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.mduSizeNote
            ) { note ->
                verification.mduSizeNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }

        binding.buttonAssetNumber.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.mduAssetNumberNote
            ) { note ->
                verification.mduAssetNumberNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }

        binding.buttonPhysicalConditions.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.physicalConditionNote
            ) { note ->
                verification.physicalConditionNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }

        binding.buttonOperatingConditions.setOnClickListener {
            val addNoteDialog = AddNoteDialog(
                this,
                verification.operatingConditionNote
            ) { note ->
                verification.operatingConditionNote = note
                viewModel.mduVerification = verification
            }
            addNoteDialog.create().show()
        }
    }

    fun save() {
        val sp = application.getSharedPreferences("renbedor", MODE_PRIVATE)
        // The system id joins "MDU", a timestamp with milliseconds and the stored company id, or
        // an empty string if none is saved; for company id "42" it is "MDU" + timestamp + "42".
        // The same id is stored on the record and used for the images.
        val systemId = "MDU" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + sp.getString(
            "company_id",
            ""
        )
        // Each checkbox state becomes 1 when checked and 0 otherwise, overwriting any earlier
        // value on the shared verification.
        verification.inStore = if (binding.cbInStore.isChecked) 1 else 0
        verification.correctLocation =
            if (binding.cbLocation.isChecked) 1 else 0
        verification.brandDisplayed = if (binding.cbBrandDisplayed.isChecked) 1 else 0
        verification.mduSize = if (binding.cbMduSize.isChecked) 1 else 0
        verification.mduAssetNumber = if (binding.cbMduAssetNumber.isChecked) 1 else 0
        verification.physicalCondition = if (binding.cbPhysicalCondition.isChecked) 1 else 0
        verification.operatingCondition = if (binding.cbOperatingCondition.isChecked) 1 else 0
        // The coordinates are whatever the last successful fix stored on the view model; if no fix
        // was acquired, the view model's initial values are saved.
        verification.longitude = viewModel.longitude
        verification.latitude = viewModel.latitude
        verification.systemId = systemId
        verification.timeStamp = DateTimeUtils.getDateTime()
        // The repository receives the image count along with the verification, the visit (which
        // may be null) and the unit. When it returns false, nothing is written and no message is
        // shown.
        if (repository.verifyMdu(binding.multipleImage.size(), verification, visit, mdu)) {
            binding.multipleImage.saveImage(systemId, ".mdu", 0, "verified_merchandising_images")
            AlertDialog.Builder(this)
                .setMessage("Saved successfully.")
                .setPositiveButton("Ok") { _, _ ->
                    finish()
                    UserLogsUtils.logAction(this, "Saved Merchandising Display Unit", visit?.id)
                }.create().show()
        }
    }

    override fun onTakePicSuccess(picture: Bitmap?) {
        // Each captured picture is added to the image view, which later supplies both the count
        // and the files for save().
        binding.multipleImage.addImageWithPreviewFirst(picture)
    }

    override fun onTakePicCancel() {
    }

    override fun onLocationAcquired(location: Location?, requestType: Int) {
        if (location != null) {
            binding.textNoLocation.visibility = View.GONE
            binding.textLatitude.visibility = View.VISIBLE
            binding.textLongitude.visibility = View.VISIBLE
            binding.textLatitude.text = String.format("Latitude : %s", location.latitude)
            binding.textLongitude.text = String.format("Longitude : %s", location.longitude)
            viewModel.latitude = location.latitude
            viewModel.longitude = location.longitude
        } else {
            AlertDialog.Builder(this)
                .setMessage("Cannot get location, please try again")
                .setPositiveButton("Ok", null)
                .create()
                .show()
        }
    }

    override fun onLocationAvailability(
        locationAvailability: LocationAvailability?,
        requestType: Int
    ) {
    }
}
