/*
 * Shows a form that records whether one cycle initiative was communicated and implemented, with
 * dates, notes, an achieved quantity, and signature and picture proof for each stage. onCreate
 * puts the visit and initiative from the intent extras into the shared view model, and init then
 * loads any stored proof bitmaps, fills the fields and wires the listeners. To capture a proof,
 * onClick first stores a slot suffix in message and then opens a signature pad or the camera;
 * onSignatureSaved and onTakePicSuccess use that suffix to put the bitmap into the view model and
 * show its check mark. Saving checks the required proofs, asks for confirmation, deletes the
 * stored files of proofs whose check mark is hidden, and hands everything to saveCycleInitiatives.
 */
package com.renbedor.android.cycle_initiatives.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.cycle_initiatives.data.ListOfInitiatives
import com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel
import com.renbedor.android.databinding.ActivityCycleInitiativesAnswerFormBinding
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.RetainingOrientationDialog
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.widgets.CalculatorView
import com.renbedor.android.widgets.ShowTakePictureDialog
import com.renbedor.android.widgets.SignatureView

import java.math.BigDecimal

/**
 * Acts as the listener for its own helpers (camera, signature pad, calculator and the field
 * clicks), so every capture result returns to this activity.
 */
class CycleInitiativesAnswerForm : BaseActivity(), TakePicUtils.TakePicActionListener, SignatureView.SignatureDone, CalculatorView.CalculatorResultListener, View.OnClickListener {

    /**
     * Holds 1 for checked and 0 for unchecked, and is passed to saveCycleInitiatives as is; it
     * stays null until init has run.
     */
    private var communicatedCheck: Int? = null
    private var implementedCheck: Int? = null
    /**
     * Holds the suffix of the proof slot waiting for a capture result, such as
     * "_implemented_picture"; the capture callbacks compare against it to find the slot to fill.
     */
    private var message: String? = null
    lateinit var viewModel: CycleInitiativesSharedViewModel
    lateinit var binding: ActivityCycleInitiativesAnswerFormBinding
    /**
     * Assigned only when the quantity field is clicked, so reading it before then would throw.
     */
    lateinit var calculatorView: CalculatorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCycleInitiativesAnswerFormBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this)
                .get(CycleInitiativesSharedViewModel::class.java)
        binding.lifecycleOwner = this

        val extras = intent?.extras
        // Uses the same extra keys that are put on the intent in the save handler.
        viewModel.mVisit = extras?.getParcelable("visit_info")
        viewModel.mListOfInitiatives = extras?.getParcelable("cycle_initiatives_info")

        setContentView(binding.root)
        setupToolbar(viewModel.mListOfInitiatives?.initiativeName, viewModel.mListOfInitiatives?.initiativeType, true)
        // Starts the implementation section hidden; init shows it again if the stored initiative
        // is already implemented.
        binding.implementedContainer.visibility = View.GONE
        init(viewModel.mListOfInitiatives)
    }

    /**
     * Must run after the view model holds mListOfInitiatives, because the stored file names below
     * are built from its initiativeSystemId.
     */
    fun init(mListOfInitiatives: ListOfInitiatives?) {
        // Each result is read later from mCommunicationProofIsRequired or
        // mImplementationProofIsRequired: first == 1 requires a signature and second == 1 requires
        // a picture, and a null value requires neither.
        viewModel.communicationProofIsRequired(mListOfInitiatives?.initiativeCode)
        viewModel.implementationProofIsRequired(mListOfInitiatives?.initiativeCode)
        setupTakePicture(this, this)

        // Each stored proof file is named initiativeSystemId plus a suffix in
        // ".cycle_initiatives"; the save handler passes the same names to deleteFile.
        viewModel.mCommunicatedSignature =
                StorageUtils().getSavedPicture(this, ".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_communicated_signature")

        viewModel.mCommunicatedPicture =
                StorageUtils().getSavedPicture(this, ".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_communicated_picture")

        viewModel.mImplementedSignature =
                StorageUtils().getSavedPicture(this, ".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_implemented_signature")

        viewModel.mImplementedPicture =
                StorageUtils().getSavedPicture(this, ".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_implemented_picture")

        // A hidden check mark means no proof is held, and the save handler deletes the stored file
        // behind every hidden mark, so these marks must follow the proof state.
        if (viewModel.mCommunicatedSignature == null)
            binding.communicatedSignCheck.visibility = View.INVISIBLE

        if (viewModel.mCommunicatedPicture == null)
            binding.communicatedPicCheck.visibility = View.INVISIBLE

        if (viewModel.mImplementedSignature == null)
            binding.implementedSignCheck.visibility = View.INVISIBLE

        if (viewModel.mImplementedPicture == null)
            binding.implementedPicCheck.visibility = View.INVISIBLE

        // Only the exact string "Yes" checks a box; any other value, including null, leaves it
        // unchecked.
        binding.communicatedCheckbox.isChecked = mListOfInitiatives?.initiativeCommunicated == "Yes"
        binding.implementedCheckbox.isChecked = mListOfInitiatives?.initiativeImplemented == "Yes"

        // For example, with initiativeImplemented "No" the implemented marks are hidden even if
        // their pictures loaded, so confirming a save deletes those files.
        if (!binding.implementedCheckbox.isChecked) {
            implementedCheck = 0
            binding.implementedContainer.visibility = View.GONE
            binding.implementedSignCheck.visibility = View.INVISIBLE
            binding.implementedPicCheck.visibility = View.INVISIBLE
        } else {
            implementedCheck = 1
            binding.implementedContainer.visibility = View.VISIBLE
        }

        // String plus on a null target gives "Target : null".
        binding.quantityAchievedTarget.setText("Target : ".plus(mListOfInitiatives?.initiativeQuantityAchievedTarget))

        binding.communicatedNotes.setText(
                if (!mListOfInitiatives?.initiativeCommunicationNotes.isNullOrEmpty()) mListOfInitiatives?.initiativeCommunicationNotes else ""
        )

        // Missing or empty dates default to today's date from DateTimeUtils.getDate(); notes
        // default to empty text.
        binding.communicatedDate.setText(
                if (!mListOfInitiatives?.initiativeCommunicationDate.isNullOrEmpty()) mListOfInitiatives?.initiativeCommunicationDate else DateTimeUtils.getDate()
        )

        binding.implementedNotes.setText(
                if (!mListOfInitiatives?.initiativeImplementationNotes.isNullOrEmpty()) mListOfInitiatives?.initiativeImplementationNotes else ""
        )

        binding.implementedDate.setText(
                if (!mListOfInitiatives?.initiativeImplementationDate.isNullOrEmpty()) mListOfInitiatives?.initiativeImplementationDate else DateTimeUtils.getDate()
        )

        // A null quantity shows as empty text; otherwise its toString() form is shown, for example
        // 12.5 shows as "12.5".
        binding.implementedQuantityAchieved.setText(
                if (mListOfInitiatives?.initiativeImplementationQuantityAchieved != null) mListOfInitiatives?.initiativeImplementationQuantityAchieved.toString() else ""
        )
        // All seven views go through the when block in onClick, which tells them apart by
        // identity.
        binding.communicatedDate.setOnClickListener(this)
        binding.implementedDate.setOnClickListener(this)
        binding.implementedQuantityAchieved.setOnClickListener(this)
        binding.communicatedSignature.setOnClickListener(this)
        binding.communicatedPicture.setOnClickListener(this)
        binding.implementedSignature.setOnClickListener(this)
        binding.implementedPicture.setOnClickListener(this)

        // A click listener runs after the box has toggled, so isChecked is already the new state.
        binding.communicatedCheckbox.setOnClickListener { view: View ->
            val checked = (view as CheckBox).isChecked
            if (checked) {
                communicatedCheck = 1
                binding.communicatedNotes.visibility = View.VISIBLE
            } else {
                // Unchecking communication clears its date, notes and proofs. It also resets the
                // whole implementation section, because implementation cannot be kept without
                // communication.
                communicatedCheck = 0
                binding.communicatedDate.setText(DateTimeUtils.getDate())
                binding.communicatedNotes.setText(null)
                binding.communicatedNotes.visibility = View.GONE
                binding.communicatedSignCheck.visibility = View.INVISIBLE
                binding.communicatedPicCheck.visibility = View.INVISIBLE
                viewModel.communicatedSignature = null
                viewModel.communicatedPicture = null

                implementedCheck = 0
                // Setting isChecked from code does not fire the click listener, so every piece of
                // implementation state is reset by hand here.
                binding.implementedCheckbox.isChecked = false
                binding.implementedContainer.visibility = View.GONE
                binding.implementedSignCheck.visibility = View.INVISIBLE
                binding.implementedPicCheck.visibility = View.INVISIBLE
                binding.implementedQuantityAchieved.setText("0.0")
                binding.implementedNotes.setText(null)
                viewModel.implementedSignature = null
                viewModel.implementedPicture = null
            }
        }

        // Implementation can be ticked only while communication is checked.
        binding.implementedCheckbox.setOnClickListener { view: View ->
            if (!binding.communicatedCheckbox.isChecked) {
                // The click has already flipped the box, so it is turned back off before the alert
                // is shown.
                binding.implementedCheckbox.isChecked = false
                AlertDialogUtil.showAlertDialog(this,
                        resources.getString(R.string.renbedor_message),
                        "Communication is required.")
            } else {
                val checked = (view as CheckBox).isChecked
                if (checked) {
                    binding.implementedContainer.visibility = View.VISIBLE
                    implementedCheck = 1
                    // Re-checking shows a mark only for proof that is still held from init, since
                    // the listener above clears nothing on check.
                    if (viewModel.mImplementedSignature != null)
                        binding.implementedSignCheck.visibility = View.VISIBLE
                    if (viewModel.mImplementedPicture != null)
                        binding.implementedPicCheck.visibility = View.VISIBLE
                } else {
                    implementedCheck = 0
                    binding.implementedContainer.visibility = View.GONE
                    binding.implementedSignCheck.visibility = View.INVISIBLE
                    binding.implementedPicCheck.visibility = View.INVISIBLE
                    binding.implementedDate.setText(DateTimeUtils.getDate())
                    binding.implementedQuantityAchieved.setText("0.0")
                    binding.implementedNotes.setText(null)
                    viewModel.implementedSignature = null
                    viewModel.implementedPicture = null
                }
            }
        }

        // Set after the listeners are wired, from the box state that init seeded; implementedCheck
        // was already set in the branch above.
        communicatedCheck = if (binding.communicatedCheckbox.isChecked) 1 else 0

        if (communicatedCheck == 0) {
            binding.communicatedNotes.visibility = View.GONE
        }

        // Validation runs as communication signature, communication picture, implementation
        // signature, then implementation picture; the first missing required proof shows a warning
        // and stops before the confirmation dialog.
        binding.saveButton.setOnClickListener {
            if (communicatedCheck != null) {
                if (communicatedCheck == 1) {
                    if (viewModel.mCommunicationProofIsRequired.value?.first == 1) {
                        // communicatedSignature reads mCommunicatedSignature, so proof loaded in
                        // init counts as well as proof captured in this session.
                        if (viewModel.communicatedSignature == null) {
                            viewModel.getWarningDialog(this, "Signature for proof of communication is required.")
                            return@setOnClickListener
                        }
                    }

                    if (viewModel.mCommunicationProofIsRequired.value?.second == 1) {
                        if (viewModel.communicatedPicture == null) {
                            viewModel.getWarningDialog(this, "Picture for proof of communication is required.")
                            return@setOnClickListener
                        }
                    }
                }
            }

            // Sections that are unchecked (value 0) skip proof checks entirely.
            if (implementedCheck != null) {
                if (implementedCheck == 1) {
                    if (viewModel.mImplementationProofIsRequired.value?.first == 1) {
                        if (viewModel.implementedSignature == null) {
                            viewModel.getWarningDialog(this, "Signature for proof of implementation is required.")
                            return@setOnClickListener
                        }
                    }

                    if (viewModel.mImplementationProofIsRequired.value?.second == 1) {
                        if (viewModel.implementedPicture == null) {
                            viewModel.getWarningDialog(this, "Picture for proof of implementation is required.")
                            return@setOnClickListener
                        }
                    }
                }
            }

            // The dialog is shown through supportFragmentManager, so it is kept across an
            // orientation change.
            val alertDialog = RetainingOrientationDialog()
            alertDialog.setTitle(resources.getString(R.string.renbedor_message))
            alertDialog.setMessage("Are you sure you want to save?")

            alertDialog.setPositiveButton(getString(R.string.dialog_yes)) { dialog, _ ->
                dialog.dismiss()
                // Clears the fields and the stored files of any unchecked section before the
                // values are read for saving.
                if (!binding.communicatedCheckbox.isChecked) {
                    binding.communicatedDate.setText(DateTimeUtils.getDate())
                    binding.communicatedNotes.setText(null)
                    viewModel.communicatedSignature = null
                    viewModel.communicatedPicture = null
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_communicated_signature")
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_communicated_picture")
                }
                if (!binding.implementedCheckbox.isChecked) {
                    // Here an unchecked implementation date is saved as empty text. Unchecking
                    // from the listener instead fills in today's date.
                    binding.implementedDate.setText(null)
                    binding.implementedNotes.setText(null)
                    binding.implementedQuantityAchieved.setText(null)
                    viewModel.implementedSignature = null
                    viewModel.implementedPicture = null
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_implemented_signature")
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_implemented_picture")
                }

                // A hidden check mark means the proof was removed, so drop its stored file
                if (binding.communicatedSignCheck.visibility == View.INVISIBLE)
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_communicated_signature")

                if (binding.communicatedPicCheck.visibility == View.INVISIBLE)
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_communicated_picture")

                if (binding.implementedSignCheck.visibility == View.INVISIBLE)
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_implemented_signature")

                if (binding.implementedPicCheck.visibility == View.INVISIBLE)
                    TakePicUtils.deleteFile(".cycle_initiatives", viewModel.mListOfInitiatives?.initiativeSystemId + "_implemented_picture")

                // Field texts are passed as strings. The quantity can be "" or "0.0" after a
                // reset, and the bitmaps come from the view model getters.
                viewModel.saveCycleInitiatives(
                        viewModel.mVisit,
                        viewModel.mListOfInitiatives,
                        communicatedCheck,
                        implementedCheck,
                        binding.communicatedDate.text.toString(),
                        binding.communicatedNotes.text.toString(),
                        binding.implementedDate.text.toString(),
                        binding.implementedQuantityAchieved.text.toString(),
                        binding.implementedNotes.text.toString(),
                        viewModel.communicatedSignature,
                        viewModel.communicatedPicture,
                        viewModel.implementedSignature,
                        viewModel.implementedPicture
                )

                // The toast is shown straight after saveCycleInitiatives returns, with no check of
                // its result, and finish() then closes the form.
                Toast.makeText(this, "Saved Successfully.", Toast.LENGTH_SHORT).show()
                val intent = Intent(this, CycleInitiativesMain::class.java)
                intent.putExtra("visit_info", viewModel.mVisit)
                intent.putExtra("cycle_initiatives_info", viewModel.mListOfInitiatives)
                finish()
            }
            alertDialog.setNegativeButton(getString(R.string.dialog_no), null)
            alertDialog.show(supportFragmentManager, RetainingOrientationDialog.TAG)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // The date picker opens only while communication is checked.
            binding.communicatedDate -> {
                if (binding.communicatedCheckbox.isChecked)
                    viewModel.getDate(this, binding.communicatedDate)
                else
                    AlertDialogUtil.showAlertDialog(this, resources.getString(R.string.renbedor_message),
                            "Please check the box if communicated."
                    )
            }
            // This picker opens without checking the implementation box.
            binding.implementedDate -> viewModel.getDate(this, binding.implementedDate)

            // Creates a new calculator on each click and starts it at 0.0, not at the current
            // field value. The result arrives in onCalculatorResult.
            binding.implementedQuantityAchieved -> {
                calculatorView = CalculatorView()
                calculatorView.setCalculatorResultListener(this)
                calculatorView.setOutputMode(0)
                calculatorView.setValue(0.0)
                calculatorView.show(supportFragmentManager, "cycle initiatives calculator")
            }

            // message is set before the signature pad opens so that onSignatureSaved knows which
            // slot to fill. If a signature already exists, a preview offers to replace it (capture
            // again) or to delete it (through the confirmation in deletePicture).
            binding.communicatedSignature -> {
                if (binding.communicatedCheckbox.isChecked) {
                    if (viewModel.communicatedSignature == null) {
                        message = "_communicated_signature"
                        val sign = SignatureView(this)
                        sign.setSignatureResult(this)
                        sign.show()
                    } else {
                        val replaceSign = viewModel.communicatedSignature?.let { ShowTakePictureDialog(this, it) }
                        replaceSign?.setPositiveButton("replace") { _: DialogInterface?, _: Int ->
                            message = "_communicated_signature"
                            val sign = SignatureView(this)
                            sign.setSignatureResult(this)
                            sign.show()
                        }
                        replaceSign?.setNegativeButton("delete") { _: DialogInterface?, _: Int ->
                            deletePicture(this, "_communicated_signature")
                        }
                        replaceSign?.create()?.show()
                    }
                } else AlertDialogUtil.showAlertDialog(this, resources.getString(R.string.renbedor_message),
                        "Please check the box if communicated."
                )
            }

            // Same flow as the communicated signature, but TakePicUtils.takePicture() captures the
            // image, and the result comes back in onTakePicSuccess.
            binding.communicatedPicture -> {
                if (binding.communicatedCheckbox.isChecked) {
                    if (viewModel.communicatedPicture == null) {
                        message = "_communicated_picture"
                        TakePicUtils.takePicture()
                    } else {
                        val replacePhoto = viewModel.communicatedPicture?.let { ShowTakePictureDialog(this, it) }
                        replacePhoto?.setPositiveButton("replace") { _: DialogInterface?, _: Int ->
                            message = "_communicated_picture"
                            TakePicUtils.takePicture()
                        }
                        replacePhoto?.setNegativeButton("delete") { _: DialogInterface?, _: Int ->
                            deletePicture(this, "_communicated_picture")
                        }
                        replacePhoto?.create()?.show()
                    }
                } else AlertDialogUtil.showAlertDialog(this, resources.getString(R.string.renbedor_message),
                        "Please check the box if communicated."
                )
            }

            // Same replace or delete flow as the communicated signature, but it does not check the
            // implementation box first.
            binding.implementedSignature -> {
                if (viewModel.implementedSignature == null) {
                    message = "_implemented_signature"
                    val sign = SignatureView(this)
                    sign.setSignatureResult(this)
                    sign.show()
                } else {
                    val replaceSign = viewModel.implementedSignature?.let { ShowTakePictureDialog(this, it) }
                    replaceSign?.setPositiveButton("replace") { _: DialogInterface?, _: Int ->
                        message = "_implemented_signature"
                        val sign = SignatureView(this)
                        sign.setSignatureResult(this)
                        sign.show()
                    }
                    replaceSign?.setNegativeButton("delete") { _: DialogInterface?, _: Int ->
                        deletePicture(this, "_implemented_signature")
                    }
                    replaceSign?.create()?.show()
                }
            }

            binding.implementedPicture -> {
                if (viewModel.implementedPicture == null) {
                    message = "_implemented_picture"
                    TakePicUtils.takePicture()
                } else {
                    val replacePhoto = viewModel.implementedPicture?.let { ShowTakePictureDialog(this, it) }
                    replacePhoto?.setPositiveButton("replace") { _: DialogInterface?, _: Int ->
                        message = "_implemented_picture"
                        TakePicUtils.takePicture()
                    }
                    replacePhoto?.setNegativeButton("delete") { _: DialogInterface?, _: Int ->
                        deletePicture(this, "_implemented_picture")
                    }
                    replacePhoto?.create()?.show()
                }
            }
        }
    }

    /**
     * Leaving this way never calls saveCycleInitiatives, so proof captured in this session and
     * field edits are lost; stored files stay untouched.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setMessage("Are you sure you want to leave this page? All the changes will be discard.")
                .setPositiveButton(R.string.dialog_yes) { _, _ ->
                    super.onBackPressed()
                    finish()
                }
                .setNegativeButton(R.string.dialog_no, null)
                .create()
                .show()
    }

    /**
     * Called by SignatureView. message picks the slot, and a null bitmap changes nothing; message
     * is not cleared, so a later result with the same suffix overwrites the same slot.
     */
    override fun onSignatureSaved(sign: Bitmap?) {
        if (sign != null) {
            if (message == "_communicated_signature") {
                viewModel.communicatedSignature = sign
                binding.communicatedSignCheck.visibility = View.VISIBLE
            }

            if (message == "_implemented_signature") {
                viewModel.implementedSignature = sign
                binding.implementedSignCheck.visibility = View.VISIBLE
            }

            viewModel.getMessage(binding.root, "Signature Saved")
        }
    }

    /**
     * Camera counterpart of onSignatureSaved, using the same message routing; a null picture is
     * ignored.
     */
    override fun onTakePicSuccess(picture: Bitmap?) {
        if (picture != null) {
            if (message == "_communicated_picture") {
                viewModel.communicatedPicture = picture
                binding.communicatedPicCheck.visibility = View.VISIBLE
            }

            if (message == "_implemented_picture") {
                viewModel.implementedPicture = picture
                binding.implementedPicCheck.visibility = View.VISIBLE
            }

            viewModel.getMessage(binding.root, "Picture Saved")
        }
    }

    /**
     * The parameter message shadows the field of the same name, so the slot comes from the
     * caller's argument. Confirming only clears the bitmap and hides the mark; the stored file is
     * removed later by the hidden-mark check in the save handler.
     */
    fun deletePicture(mContext: Context, message: String) {
        AlertDialog
                .Builder(mContext)
                .setMessage("Delete the current picture?")
                .setPositiveButton(R.string.dialog_yes) { _, _ ->
                    if (message == "_communicated_signature") {
                        viewModel.communicatedSignature = null
                        binding.communicatedSignCheck.visibility = View.INVISIBLE
                    }
                    if (message == "_communicated_picture") {
                        viewModel.communicatedPicture = null
                        binding.communicatedPicCheck.visibility = View.INVISIBLE
                    }

                    if (message == "_implemented_signature") {
                        viewModel.implementedSignature = null
                        binding.implementedSignCheck.visibility = View.INVISIBLE
                    }
                    if (message == "_implemented_picture") {
                        viewModel.implementedPicture = null
                        binding.implementedPicCheck.visibility = View.INVISIBLE
                    }

                    viewModel.getMessage(binding.root, "Deleted")
                }
                .setNegativeButton(R.string.dialog_no, null)
                .create()
                .show()
    }

    /**
     * A cancelled capture leaves message, the bitmaps and the check marks as they were.
     */
    override fun onTakePicCancel() {

    }

    /**
     * On null, result.toString() first writes "null", and the next line replaces it with empty
     * text.
     */
    override fun onCalculatorResult(result: BigDecimal?) {
        binding.implementedQuantityAchieved.setText(result.toString())
        if (result == null)
            binding.implementedQuantityAchieved.setText("")
    }

}
