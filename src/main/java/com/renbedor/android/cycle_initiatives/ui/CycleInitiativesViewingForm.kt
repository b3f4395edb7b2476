/*
 * Shows a read-only view of one branch's cycle-initiative record, which arrives as a parcel in the
 * launching intent. onCreate binds the layout, gets the shared view model, stores the parcel there
 * and sets the toolbar before calling init, which reads everything from the view model, so that
 * order matters. init loads four saved bitmaps (communicated and implemented, each a signature and
 * a picture), hides the check indicator of any that is missing and fills the texts and checkboxes.
 * Tapping an image view shows a "No Image" message or opens the bitmap in a dialog.
 */
package com.renbedor.android.cycle_initiatives.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel
import com.renbedor.android.databinding.ActivityCycleInitiativesViewingFormBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.widgets.ShowTakePictureDialog

class CycleInitiativesViewingForm : BaseActivity() {

    lateinit var binding: ActivityCycleInitiativesViewingFormBinding
    lateinit var viewModel: CycleInitiativesSharedViewModel

    /**
     * Filled once by init from storage; a null value is treated as "no saved image" by both the
     * check indicators and the click handlers.
     */
    private var mCommunicatedSignature: Bitmap? = null
    private var mCommunicatedPicture: Bitmap? = null
    private var mImplementedSignature: Bitmap? = null
    private var mImplementedPicture: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCycleInitiativesViewingFormBinding.inflate(layoutInflater)

        viewModel = ViewModelProviders.of(this).get(CycleInitiativesSharedViewModel::class.java)

        binding.lifecycleOwner = this

        // If the extra is absent this stays null, and every later read uses safe calls, so nothing
        // throws but texts and file names pick up the string "null".
        viewModel.mListOfBranches = intent.extras?.getParcelable("cycle_initiatives_info")

        setContentView(binding.root)

        // Passes the initiative name and the branch name, either of which may be null when the
        // parcel is missing.
        setupToolbar(
            viewModel.mListOfBranches?.branchInitiativeName,
            viewModel.mListOfBranches?.branchBranchName, true
        )

        init()
    }

    fun init() {
        // Each file name is the branch system id plus a fixed suffix in the ".cycle_initiatives"
        // folder, e.g. id 42 gives "42_communicated_signature"; a null record gives
        // "null_communicated_signature".
        mCommunicatedSignature = StorageUtils().getSavedPicture(
            this, ".cycle_initiatives",
            "${viewModel.mListOfBranches?.branchSystemId.toString()}_communicated_signature"
        )
        mCommunicatedPicture = StorageUtils().getSavedPicture(
            this, ".cycle_initiatives",
            "${viewModel.mListOfBranches?.branchSystemId.toString()}_communicated_picture"
        )
        mImplementedSignature = StorageUtils().getSavedPicture(
            this, ".cycle_initiatives",
            "${viewModel.mListOfBranches?.branchSystemId.toString()}_implemented_signature"
        )
        mImplementedPicture = StorageUtils().getSavedPicture(
            this, ".cycle_initiatives",
            "${viewModel.mListOfBranches?.branchSystemId.toString()}_implemented_picture"
        )

        // Indicators are only ever hidden here, never shown, so when a bitmap exists the layout's
        // own visibility applies.
        if (mCommunicatedSignature == null) binding.viewingCommunicatedSignCheck.visibility =
            View.INVISIBLE
        if (mCommunicatedPicture == null) binding.viewingCommunicatedPicCheck.visibility =
            View.INVISIBLE
        if (mImplementedSignature == null) binding.viewingImplementedSignCheck.visibility =
            View.INVISIBLE
        if (mImplementedPicture == null) binding.viewingImplementedPicCheck.visibility =
            View.INVISIBLE

        // The comparison is exact and case-sensitive: "yes", "YES" or null all leave the checkbox
        // in its layout state.
        if (viewModel.mListOfBranches?.branchCommunicated == "Yes") binding.viewingCommunicatedCheckbox.isChecked =
            true
        if (viewModel.mListOfBranches?.branchImplemented == "Yes") binding.viewingImplementedCheckbox.isChecked =
            true

        // Concatenating a null property yields text such as "Date : null" rather than an empty
        // value.
        binding.viewingCommunicatedDate.text =
            "Date : " + viewModel.mListOfBranches?.branchCommunicationDate
        binding.viewingCommunicatedNotes.text =
            "Notes : " + viewModel.mListOfBranches?.branchCommunicationNotes

        binding.viewingImplementedDate.text =
            "Date : " + viewModel.mListOfBranches?.branchImplementationDate
        binding.viewingImplementedQuantityAchieved.text =
            "Quantity Achieved : " + viewModel.mListOfBranches?.branchImplementationQuantityAchieved
        binding.viewingImplementedNotes.text =
            "Notes : " + viewModel.mListOfBranches?.branchImplementationNotes

        binding.viewingQuantityAchievedTarget.text =
            "Target : " + viewModel.mListOfBranches?.branchQuantityAchievedTarget


        // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null for
        // the dialog constructor.
        binding.viewingCommunicatedSignature.setOnClickListener {
            val signature = mCommunicatedSignature
            if (signature == null) {
                viewModel.getMessage(
                    binding.root,
                    "No Image"
                )
            } else {
                val dialog = ShowTakePictureDialog(this@CycleInitiativesViewingForm, signature)
                // Both buttons get null text and null listeners, so the dialog only displays the
                // bitmap.
                dialog.setPositiveButton(null, null)
                dialog.setNegativeButton(null, null)
                dialog.create().show()
            }
        }

        // Same pattern as the signature handler, using the communicated picture.
        binding.viewingCommunicatedPicture.setOnClickListener {
            val picture = mCommunicatedPicture
            if (picture == null) {
                viewModel.getMessage(
                    binding.root,
                    "No Image"
                )
            } else {
                val dialog = ShowTakePictureDialog(this@CycleInitiativesViewingForm, picture)
                dialog.setPositiveButton(null, null)
                dialog.setNegativeButton(null, null)
                dialog.create().show()
            }
        }

        // Same pattern, using the implemented signature.
        binding.viewingImplementedSignature.setOnClickListener {
            val signature = mImplementedSignature
            if (signature == null) {
                viewModel.getMessage(
                    binding.root,
                    "No Image"
                )
            } else {
                val dialog = ShowTakePictureDialog(this@CycleInitiativesViewingForm, signature)
                dialog.setPositiveButton(null, null)
                dialog.setNegativeButton(null, null)
                dialog.create().show()
            }
        }

        binding.viewingImplementedPicture.setOnClickListener {
            val picture = mImplementedPicture
            // Same null check as the other three handlers, written as an if-else expression.
            if (picture == null) viewModel.getMessage(
                binding.root,
                "No Image"
            ) else {
                val dialog = ShowTakePictureDialog(this@CycleInitiativesViewingForm, picture)
                dialog.setPositiveButton(null, null)
                dialog.setNegativeButton(null, null)
                dialog.create().show()
            }
        }
    }
}
