/*
 * Runs the Quick Map screen, where the user records an account branch with its location,
 * classification, address, forms, pictures and an optional privacy signature, then saves it. The
 * fragment works as a relay: widgets and dialogs edit a QuickMap held by QuickMapViewModel, text
 * edits are debounced into a draft, and LiveData observers redraw forms, restore drafts and react
 * to a finished save. Pictures can pass through a watermark preview and, if a setting asks for it,
 * a map review activity. The pending bitmap fields carry the picture across that round trip, which
 * is matched by REQUEST_CODE_REVIEW_MAP. A save runs in a fixed order: validation, a branch-name
 * check dialog, a location request, and finally viewModel.save.
 */
package com.renbedor.android.quickmap_2

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentQuickMap2Binding
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.hideKeyboard
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap.QuickMapBranchNameChecker
import com.renbedor.android.quickmap.QuickMapDBFunctions
import com.renbedor.android.quickmap.QuickMapLocationReviewActivity
import com.renbedor.android.quickmap.ViewPrivacyPolicy
import com.renbedor.android.quickmap_2.dialog.AccountClassificationDialog
import com.renbedor.android.quickmap_2.dialog.AccountsDialog
import com.renbedor.android.quickmap_2.dialog.BranchClassificationDialog
import com.renbedor.android.quickmap_2.dialog.DistributorDialog
import com.renbedor.android.quickmap_2.dialog.LocationGroupDialog
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.GetCurrentAppThemeColors
import com.renbedor.android.util.LocationUtils
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.util.WatermarkUtils
import com.renbedor.android.widgets.DatePickerDialog
import com.renbedor.android.widgets.InputBox
import com.renbedor.android.widgets.ShowTakePictureDialog
import com.google.android.gms.location.LocationAvailability
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Besides being the screen, the class is the callback target for form dialogs, picture capture,
 * the classification and distributor dialogs (through onQuickMapUpdate), location results and the
 * assistant button. Each of those calls lands in one of the overrides below.
 */
@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class QuickMapMain : Hilt_QuickMapMain(), QuickMapFormDialog.Callback, TakePicUtils2.TakePicActionListener,
    OnQuickMapUpdate, LocationUtils.OnLocationAcquiredListener, LocationUtils.OnLocationCancelledListener,
    RenbedorAssistantClickListener {

    companion object {
        /**
         * Both picture paths launch QuickMapLocationReviewActivity with this code, and
         * onActivityResult acts only on results that carry it.
         */
        private const val REQUEST_CODE_REVIEW_MAP = 1001
    }

    /**
     * Assigned in onCreateView. Any listener or observer that runs before then would throw on
     * access.
     */
    private lateinit var binding: FragmentQuickMap2Binding
    private lateinit var viewModel: QuickMapViewModel
    private lateinit var takePicture: TakePicUtils2
    private lateinit var addressFieldsController: AddressFieldsController
    private var lastWatermarkedBitmap: Bitmap? = null

    // Holding area for the watermarked image + originals while the user reviews location
    private var pendingImageBitmap: Bitmap? = null
    /**
     * Holds the unwatermarked capture while the review activity is open. If the user backs out,
     * onActivityResult rebuilds the preview from it.
     */
    private var pendingOriginalBitmap: Bitmap? = null
    private var pendingWatermarkDialog: ShowTakePictureDialog? = null
    /**
     * This is the dialog actually on screen, as returned by show(), and it is kept so onDestroy
     * can dismiss it.
     */
    private var shownWatermarkDialog: AlertDialog? = null
    /**
     * These stay at 0.0 until generateWatermarkCaption finds a last-known location. Until then the
     * review activity receives 0.0, 0.0 as its coordinates.
     */
    private var lastLat: Double = 0.0
    private var lastLng: Double = 0.0
    /**
     * Caption of the latest capture. The re-shown preview reuses it so its timestamp and
     * coordinates match the moment of capture rather than the moment of return; it falls back to a
     * fresh caption when null.
     */
    private var lastCaption: String? = null

    /**
     * Always reports a function menu. showFunctionMenu below toggles the mapped-locations panel
     * when that menu is used.
     */
    override fun hasFunctionMenu(): Boolean {
        return true
    }

    /**
     * The visit is set before setupQuickMap and the draft check, and the view setup reads the visit.
     * addressFieldsController must exist before setupVisitViews fills it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentQuickMap2Binding.inflate(inflater)
        viewModel = ViewModelProviders.of(this).get(QuickMapViewModel::class.java)
        // The value is null when the screen is opened without a visit. Null switches setupViews to
        // its standalone settings, and a non-null visit makes setupVisitViews hide and lock
        // fields.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        viewModel.setupQuickMap()
        viewModel.checkQuickMapDraft()

        // Capture results come back to this fragment through onTakePicSuccess.
        takePicture = TakePicUtils2(requireActivity() as AppCompatActivity, this)
        // Shares the same binding and view model. It is used later for fillData during draft
        // restore and visit setup, and for address validation in isReadyToSave.
        addressFieldsController = AddressFieldsController(binding, viewModel)

        setupViews()
        setupCheckbox()
        setupFormLabel()
        setupObservers()
        setupTextChangedListener()
        setupPrivacy()
        setupVisitViews()

        QuickMapDBFunctions.init(requireContext())

        // These lines give the layout's binding expressions this fragment and the view model.
        // onClicked is public, which lets the layout route clicks to it.
        binding.lifecycleOwner = this
        binding.parent = this
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * Dismisses the preview dialog and drops its reference when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the preview window and its usePicture callback from outliving the
        // fragment and touching a destroyed binding.
        shownWatermarkDialog?.dismiss()
        pendingWatermarkDialog = null
    }

    /**
     * Only the map review result is handled. RESULT_OK adds the held watermarked image, and any
     * other result reopens the watermark preview so the user can confirm again.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_REVIEW_MAP) {
            if (resultCode == Activity.RESULT_OK) {
                // Image saved from map review — guard against double-add
                pendingImageBitmap?.let { bitmap ->
                    binding.multipleImageContainer.addImage(bitmap)
                    pendingImageBitmap = null
                    pendingOriginalBitmap = null
                    pendingWatermarkDialog = null
                    // This feedback is the same one shown when the image is added without a
                    // review.
                    Snackbar.make(binding.root, "Picture saved", Snackbar.LENGTH_LONG).show()
                }
            } else {
                // User backed out of the review map – re-show the watermark preview
                pendingOriginalBitmap?.let { original ->
                    val caption = lastCaption ?: generateWatermarkCaption()
                    // The old dialog reference is dropped before the replacement is built, so at
                    // most one pending preview is tracked.
                    pendingWatermarkDialog = null
                    val watermarkDialog = ShowTakePictureDialog(
                        requireContext(), original, false, false, false,
                        caption, WatermarkUtils.WatermarkType.QUICK_MAP
                    )
                    pendingWatermarkDialog = watermarkDialog
                    // This callback mirrors the one in onTakePicSuccess. The user can therefore
                    // loop through preview, review, back and preview until a review returns
                    // RESULT_OK or the review setting is off.
                    watermarkDialog.setTakePicturePreview(object : ShowTakePictureDialog.PreviewCallback {
                        override fun usePicture(bitmap: Bitmap, customFileName: String) {
                            pendingImageBitmap = bitmap
                            // The original is kept again so that a second back-out can rebuild the
                            // preview once more.
                            pendingOriginalBitmap = original
                            lastWatermarkedBitmap = bitmap
                            // The setting is read on every confirmation, so a change made between
                            // rounds takes effect on the next one.
                            val locationPrompt = GeneralSettingsTable.getSettings(
                                requireContext(), "quick_map_location_prompt_review", false
                            )
                            if (locationPrompt) {
                                startActivityForResult(
                                    Intent(requireContext(), QuickMapLocationReviewActivity::class.java).apply {
                                        putExtra("lat", lastLat)
                                        putExtra("lng", lastLng)
                                        putExtra("branchName", viewModel.getQuickMapDetails().branchName)
                                    },
                                    REQUEST_CODE_REVIEW_MAP
                                )
                            } else {
                                // pendingImageBitmap was just set to the confirmed bitmap, so the
                                // image added here is never null.
                                binding.multipleImageContainer.addImage(pendingImageBitmap)
                                pendingImageBitmap = null
                                pendingOriginalBitmap = null
                                pendingWatermarkDialog = null
                                Snackbar.make(binding.root, "Picture saved", Snackbar.LENGTH_LONG).show()
                            }
                        }
                    })
                    shownWatermarkDialog = watermarkDialog.show()
                } ?: run {
                    // Without an original there is nothing to preview. All pending state is
                    // dropped so a later RESULT_OK adds nothing stale.
                    pendingImageBitmap = null
                    pendingOriginalBitmap = null
                    pendingWatermarkDialog = null
                }
            }
        }
    }

    /**
     * Each button gets its own selector instance because a Drawable keeps pressed state and
     * callbacks for one view at a time.
     */
    private fun setupViews() {
        binding.buttonForm.background = createThemeAwareButtonSelector()
        binding.buttonTakePicture.background = createThemeAwareButtonSelector()
        binding.buttonClear.background = createThemeAwareButtonSelector()
        binding.buttonSave.background = createThemeAwareButtonSelector()

        // These settings apply only in standalone mode. With a visit, setupVisitViews hides these
        // checkboxes altogether.
        if (viewModel.visit == null) {
            // Making the checkbox unclickable freezes it at its current checked state, whether
            // that comes from a restored draft or the default.
            if (GeneralSettingsTable.getSettings(requireContext(), "QUICK_MAP_MANDATORY", false)) {
                binding.checkPotential.isClickable = false
            }

            if (GeneralSettingsTable.getSettings(requireContext(), "quick_map_schedule_form", false)) {
                binding.scheduleFormContainer.visibility = View.VISIBLE
                binding.textLayoutContactNumber.visibility = View.VISIBLE
            }

            if (GeneralSettingsTable.getSettings(requireContext(), "quick_map_check_all_setting", false)) {
                binding.checkPotential.isClickable = false
                binding.checkSameLocation.isClickable = false
                binding.checkSingleBranch.isClickable = false
            }
        }

        // Applied only to the free-text identity fields. Address fields and contact number are
        // left as typed.
        if (GeneralSettingsTable.getSettings(requireContext(), "quick_map_input_type_auto_caps_lock_setting", false)) {
            binding.textLocation.setAllCaps()
            binding.textBranchName.setAllCaps()
            binding.textAccountName.setAllCaps()
            binding.textAccountGroupCode.setAllCaps()
            binding.textAccountGroupName.setAllCaps()
        }

        // This only relabels the field. Enforcement of the requirement is left to the view model's
        // own checks.
        if (viewModel.isDistributorRequired){
            binding.textLayoutDistributorName.hint = "Distributor Name"
        }

        if (GeneralSettingsTable.getSettings(requireContext(), "account_sub_classification_settings", false)){
            binding.qmAccountSubClassHead.visibility = View.VISIBLE
            // The leading asterisk marks the field as required, matching the other required
            // labels.
            binding.qmAccountSubClassHead.hint = "*${getString(R.string.account_sub_classification)}"
        }
    }

    /**
     * Returns true when back was used to close the mapped-locations panel. It returns false so the
     * host handles back normally when the panel is not VISIBLE.
     */
    override fun onBackPressed(): Boolean {
        return if (binding.mappedLocationsFragmentContainer.visibility == View.VISIBLE) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = "Quick Map"
            val fm = activity?.supportFragmentManager
            fm?.let {
                val f = it.findFragmentById(R.id.mapped_locations_fragment_container)
                if (f != null) {
                    it.beginTransaction()
                        .remove(f)
                        .commit()
                }
            }
            // The menu is rebuilt so the action bar reflects the form view again. The title was
            // already reset above.
            activity?.invalidateMenu()
            binding.mappedLocationsFragmentContainer.visibility = View.GONE
            // This undoes the upward slide started in showFunctionMenu.
            binding.quickMapInnerContainer.animate().translationY(0F).start()
            true
        } else {
            false
        }
    }

    /**
     * Called from onCreateView and again on every quickMapData emission.
     * setOnCheckedChangeListener replaces the earlier listener, so handlers never stack.
     */
    private fun setupCheckbox() {
        binding.checkSameLocation.setOnCheckedChangeListener { _, isChecked ->

            binding.textLocationGroup.isEnabled = !isChecked
            binding.textLocation.isEnabled = !isChecked

            // The same colour marks every field that is locked by a checkbox, including the branch
            // name below.
            val color = if(isChecked) Color.parseColor("#e05959") else Color.BLACK

            binding.textLocationGroup.setTextColor(color)
            binding.textLocation.setTextColor(color)

            // This mutates the current LiveData value in place, without posting. setLocationData
            // then applies the placeholder text or clears the location.
            viewModel.quickMapData.value?.isSameLocationAsAccount = isChecked
            viewModel.setLocationData(isChecked, getString(R.string.location_is_same_as_account))

            // Each checkbox persists under its own key: qm_box_1_draft for same location,
            // qm_box_2_draft for potential and qm_box_3_draft for single branch.
            viewModel.saveDraftPref(isChecked, "qm_box_1_draft")
        }

        binding.checkPotential.setOnCheckedChangeListener { _, isChecked ->
            val quickMap = viewModel.getQuickMapDetails()
            quickMap.isPotential = isChecked
            onQuickMapUpdate(quickMap)

            viewModel.saveDraftPref(isChecked, "qm_box_2_draft")
        }

        binding.checkSingleBranch.setOnCheckedChangeListener { _, isChecked ->
            binding.textBranchName.isEnabled = !isChecked
            binding.textBranchName.setTextColor( if(isChecked) Color.parseColor("#e05959") else Color.BLACK )
            viewModel.quickMapData.value?.isSingleBranch = isChecked
            // If checked with account name "ABC Store", the branch becomes "ABC Store". If checked
            // with an empty account name, it becomes the branch_is_same_as_account string.
            // Unchecking sets "".
            val branchName = if (isChecked) {
                val accountName = viewModel.getQuickMapDetails().accountName
                if (accountName.isEmpty()) {
                    getString(R.string.branch_is_same_as_account)
                }else {
                    accountName
                }
            }else {
                ""
            }
            val quickMapItem = viewModel.getQuickMapDetails()
            quickMapItem.branchName = branchName
            onQuickMapUpdate(quickMapItem)

            viewModel.saveDraftPref(isChecked, "qm_box_3_draft")
        }

        val location = viewModel.quickMapData.value?.location
        val locationName = viewModel.quickMapData.value?.locationGroupName
        val locationCode = viewModel.quickMapData.value?.locationGroupCode

        Log.v("Test", " location ${location}")
        Log.v("Test", " location name ${locationName}")
        Log.v("Test", " location code ${locationCode}")
    }

    private fun setupObservers() {
        viewModel.forms.observe(viewLifecycleOwner) { forms ->
            binding.requiredFormsContainer.removeAllViews()
            val layouts = mutableListOf<QuickMapFormLayout>()
            forms.forEach {
                QuickMapFormLayout(requireContext(), it).also { formLayout ->
                    binding.requiredFormsContainer.addView(formLayout)
                    layouts += formLayout
                }
            }
            // setupFormLabel scrolls to the container child at the clicked position. That only
            // works if getRequiredFormNames lists the forms in the same order as the emitted
            // forms.
            binding.listviewRequiredForm.adapter = ArrayAdapter(requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                viewModel.getRequiredFormNames())

            // Auto-fill required form layout views with previously saved answers
            // when the branch's approval status allows it
            val branchCode = viewModel.visit?.branchCode
            // Answers are refilled only for a visit whose branch code is non-empty and whose
            // approval status check returns true.
            if (!branchCode.isNullOrEmpty() && viewModel.getBranchCodeApprovalStatus(branchCode)) {
                try {
                    val fullAnsweredForms = viewModel.repopulateAnsweredForms()
                    for (i in 0 until binding.requiredFormsContainer.childCount) {
                        val formLayout = binding.requiredFormsContainer.getChildAt(i)
                        if (formLayout is QuickMapFormLayout) {
                            try {
                                // formId as a string is the key into both the answers map and the
                                // field-id map, and a form is refilled only when both have an
                                // entry.
                                val formId = formLayout.quickMapForm.formId.toString()
                                val answers = fullAnsweredForms[formId]
                                val idMap = viewModel.getFieldIdsForForm(formId)
                                if (answers != null && idMap != null) {
                                    formLayout.repopulateFields(answers, idMap)
                                }
                            } catch (e: Exception) {
                                Log.e("QuickMapMain", "Error repopulating form ${formLayout.quickMapForm.formName}: ${e.message}", e)
                                // A failure in one form is logged and skipped, so the remaining
                                // forms still get refilled.
                                continue
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The outer catch covers repopulateAnsweredForms itself. If it throws, no form
                    // is refilled and the screen still works.
                    Log.e("QuickMapMain", "Error repopulating required form fields", e)
                }
            }
        }

        viewModel.savedQuickMap.observe(viewLifecycleOwner) {

            // On error the inputs are left as they are, so the user can retry without re-entering
            // anything.
            if(it.hasError) {
                AlertDialogUtil.showAlertDialog(requireContext(), "Error occurred while saving quick map, please try again")
                return@observe
            }

            if(it.hasSignature) {
                // The signature is logged under the image system id with the suffix "_sign",
                // formatted into the saved_with_signature string.
                val signatureImage = String.format(getString(R.string.saved_with_signature), it.imageSystemId + "_sign")
                UserLogsUtils.logAction(requireContext(), signatureImage, viewModel.visit?.id ?: "")
            }

            UserLogsUtils.logAction(requireContext(),
                String.format("Saved Quick Map for (%s) %s", it.branchCode, it.branchName),
                viewModel.visit?.id ?: "")

            UserLogsUtils.logAction(requireContext(),
                String.format("Created quick map : (%s) %s", it.branchCode, it.branchName),
                viewModel.visit?.id ?: "")

            Snackbar.make(binding.root, "Quick map saved", Snackbar.LENGTH_LONG).show()

            // Reload the saved answers when the branch's approval status allows it
            val savedBranchCode = viewModel.visit?.branchCode
            // Reloading happens before clear() runs below. Its return value is not used here.
            if (!savedBranchCode.isNullOrEmpty() && viewModel.getBranchCodeApprovalStatus(savedBranchCode)) {
                try {
                    viewModel.repopulateAnsweredForms()
                } catch (e: Exception) {
                    Log.e("QuickMapMain", "Error repopulating answered forms after saving", e)
                }
            }
            // A successful save ends by deleting the draft and resetting every input.
            clear()
        }

        // Each emission rebinds the checkbox listeners and writes the whole QuickMap to the draft.
        // The debounced text watchers and dialog updates all end up here.
        viewModel.quickMapData.observe(viewLifecycleOwner){ quickMapData ->
            setupCheckbox()

            println( "TestAsd quickMapData observer $quickMapData")

            viewModel.saveDraft(quickMapData)
        }

        // A QuickMap draft takes priority. Only when there is none is the required-form draft
        // checked, and that answer arrives through hasRequiredFormDraft.
        viewModel.quickMapDraft.observe(viewLifecycleOwner) { draft ->
            if (draft != null) {
                showRestoreDialog(draft)
            } else {
                viewModel.requiredFormDraft()
            }
        }

        viewModel.hasRequiredFormDraft.observe(viewLifecycleOwner) { hasDraft ->
            if (hasDraft) {
                // With a null draft, Continue changes no quick map fields because of draft?.let,
                // while Discard still clears everything.
                showRestoreDialog( null)
            }
        }
    }

    private fun showRestoreDialog(draft: QuickMap?) {
        AlertDialog.Builder(requireContext())
            .setTitle("Continue where you left off?")
            .setMessage("We found a previous draft.")
            .setPositiveButton(getString(R.string.dialog_continue)) { _, _ ->
                draft?.let {
                    viewModel.setQuickMapDetails(it)
                    addressFieldsController.fillData(draft)

                    // A repeat type of 4 selects spinner position 0, and any other number selects
                    // position 1.
                    val spinnerIndex = if (it.repeatType.toInt() == 4) { 0 } else { 1 }
                    binding.spinnerRepeatType.setSelection(spinnerIndex)
                }
            }
            .setNegativeButton(getString(R.string.dialog_discard)) { _, _ ->
                clear()
            }
            .setCancelable(false)
            .show()
    }

    private fun setupTextChangedListener() {

        // Each field writes to the draft only after typing pauses for this long. Typing "Main" in
        // quick succession produces one update with "Main" 500 ms after the last key.
        val delay = 500L

        // Debounced draft updates for the text inputs
        binding.textStreet.editText?.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.street = debouncedText }
        }

        binding.textLocation.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.location = debouncedText }
        }

        binding.textBranchName.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.branchName = debouncedText }
        }

        binding.textAccountGroupCode.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.accountGroupCode = debouncedText }
        }

        binding.textAccountGroupName.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.accountGroupName = debouncedText }
        }

        binding.textContactNumber.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.contactNumber = debouncedText }
        }

        binding.textBranchDescription.onDebouncedTextChanged(
            lifecycleScope,
            delay
        ) { debouncedText ->

            viewModel.updateDraftQuickMap { it.branchDescription = debouncedText }
        }

        binding.spinnerRepeatType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The first selection comes from the spinner's initial layout, not the user
                if(!viewModel.isSpinnerInitialized) {
                    // The flag lives in the view model, and clear() sets it back to false to
                    // swallow the selection event caused by its own reset.
                    viewModel.isSpinnerInitialized = true
                    return
                }

                val repeatType = parent.getItemAtPosition(position).toString()
                viewModel.updateDraftQuickMap { it.repeatType = repeatType }
            }
        }
    }

    /**
     * Every call attaches its own watcher with its own job, so fields debounce independently. Each
     * keystroke cancels the pending job and starts a new wait, so only the text present at the end
     * of the window is delivered.
     */
    fun EditText.onDebouncedTextChanged(
        lifecycleScope: LifecycleCoroutineScope,
        delayMs: Long = 500L,
        onDebouncedText: (String) -> Unit
    ) {
        val debouncer = object : TextWatcher {

            private var job: Job? = null

            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                job?.cancel()
                // The job runs in the passed lifecycleScope, which cancels a pending delivery once
                // that lifecycle is destroyed.
                job = lifecycleScope.launch {
                    delay(delayMs)
                    // Null text is delivered as an empty string, so callers always receive a
                    // non-null String.
                    onDebouncedText(s?.toString().orEmpty())
                }
            }
        }
        addTextChangedListener(debouncer)
    }

    private fun setupFormLabel() {
        binding.listviewRequiredForm.setOnItemClickListener { _, _, position, _ ->
            binding.quickMapScrollView.post {
                // The target is the child's top plus the screen height minus dpToPx(165). With a
                // top of 1200, a screen height of 2000 and dpToPx returning 495, it scrolls to
                // 2705.
                binding.quickMapScrollView.smoothScrollTo(
                    0,
                    binding.requiredFormsContainer.getChildAt(position).top
                            + ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPx(165))
            }
        }

        // This list holds optional forms attached through onFormAttached. Tapping an entry reopens
        // the form's dialog by name.
        binding.listViewForms.setOnItemClickListener { parent, _, position, _ ->
            val formName = parent.getItemAtPosition(position).toString()
            viewModel.getForm(formName)?.let { form ->
                QuickMapFormDialog(requireContext(), form, this).show()
            }
        }
    }

    /**
     * With a visit, the standalone checkboxes and account-group fields are hidden and the address
     * is prefilled. The edit_quick_map_details setting then chooses between showing the
     * description and contact fields or locking the identity fields and hiding location.
     */
    private fun setupVisitViews() {
        if (viewModel.visit != null) {
            binding.checkPotential.visibility = View.GONE
            binding.checkSameLocation.visibility = View.GONE
            binding.checkSingleBranch.visibility = View.GONE
            binding.textLayoutAccountGroupCode.visibility = View.GONE
            binding.textLayoutAccountGroupName.visibility = View.GONE

            addressFieldsController.fillData(viewModel.getQuickMapDetails())

            if (GeneralSettingsTable.getSettings(requireContext(), "edit_quick_map_details", false)) {
                binding.textLayoutBranchDescription.visibility = View.VISIBLE
                binding.textLayoutContactNumber.visibility = View.VISIBLE
            } else {
                binding.textAccountClassification.isEnabled = false
                binding.textAccountName.isEnabled = false
                binding.textBranchName.isEnabled = false
                binding.textBranchClassification.isEnabled = false

                binding.textLayoutLocation.visibility = View.GONE
                binding.textLayoutLocationGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Acts as a toggle. When the panel is GONE, it loads MappedLocationFragment with the same
     * visit and slides the form away; otherwise onBackPressed closes it.
     */
    override fun showFunctionMenu(anchorView: View?) {
        if (binding.mappedLocationsFragmentContainer.visibility == View.GONE) {
            val fragment = MappedLocationFragment()
            val bundle = Bundle()
            bundle.putParcelable("visit_info", viewModel.visit)
            fragment.arguments = bundle

            activity?.let {
                val appCompatActivity = it as AppCompatActivity
                appCompatActivity.supportFragmentManager.beginTransaction()
                    .replace(R.id.mapped_locations_fragment_container, fragment)
                    .commit()
                appCompatActivity.supportActionBar?.title = "Mapped Locations"
            }

            // Slide the form out, then fade the mapped locations in
            binding.quickMapInnerContainer.animate()
                .translationY(-binding.quickMapInnerContainer.height.toFloat())
                .withStartAction {
                    binding.mappedLocationsFragmentContainer.animate()
                        .translationY(0F)
                        .withStartAction {
                            binding.mappedLocationsFragmentContainer.animate()
                                .alpha(1F)
                                .setDuration(400L)
                                .withEndAction {
                                    // The panel becomes VISIBLE only after the 400 ms fade.
                                    // onBackPressed treats it as open only from that point.
                                    binding.mappedLocationsFragmentContainer.visibility = View.VISIBLE
                                }
                                .start()
                        }
                        .start()
                }
                .start()
        } else {
            onBackPressed()
        }
    }

    override fun onFormAttached(form: QuickMapForm) {
        // The map is keyed by form name, so attaching a form with the same name again replaces the
        // earlier entry instead of listing it twice.
        viewModel.answeredNotRequiredForm[form.formName] = form
        binding.listViewForms.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            viewModel.answeredNotRequiredForm.keys.toTypedArray()
        )
    }

    /**
     * Dispatches clicks from the layout by view id. Ids that are not listed are ignored.
     */
    fun onClicked(view: View?) {

        when (view?.id) {

            R.id.button_form -> {
                // A null form list is not treated as empty. It falls through and shows a popup
                // with no items.
                if (viewModel.notRequiredForm.value?.isEmpty() == true) {
                    Snackbar.make(
                        binding.root,
                        "No existing forms",
                        Snackbar.LENGTH_LONG
                    ).show()
                }else {
                    val popup = PopupMenu(requireContext(), view)
                    viewModel.notRequiredForm.value?.forEach {
                        popup.menu.add(it.formName)
                    }
                    popup.setOnMenuItemClickListener { menuItem ->
                        viewModel.getForm(menuItem.title.toString())?.let { form ->
                            QuickMapFormDialog(requireContext(), form, this).show()
                        }
                        false
                    }
                    popup.show()
                }
            }
            R.id.button_take_picture -> {
                // Capture starts only when location validation passes. A failed check may already
                // have shown its own dialog.
                if (validateLocationBeforePicture()) {
                    takePicture.takePicture()
                }
            }
            R.id.button_clear -> {
                AlertDialog.Builder(requireContext())
                    .setMessage("Clear quick map inputs?")
                    .setPositiveButton("Ok") { _, _ -> clear() }
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show()
            }
            R.id.button_save -> {
                val error = isReadyToSave()

                if (error.isNotEmpty()) {
                    Snackbar.make(binding.root, error, Snackbar.LENGTH_SHORT).show()
                } else {
                    // Saving continues only through the checker's callback. That callback requests
                    // a location, and onLocationAcquired performs the actual save.
                    val branchName = viewModel.getQuickMapDetails().branchName
                    val branchNameChecker = QuickMapBranchNameChecker(branchName)
                    branchNameChecker.setCallback {
                        requestLocation()
                    }
                    branchNameChecker.show(parentFragmentManager, "")
                }
            }
            R.id.text_location_group -> {

                LocationGroupDialog(
                    requireContext(),
                    viewModel.getQuickMapDetails(), this
                ).create().show()

            }
            R.id.text_account_classification -> {
                AccountClassificationDialog(
                    requireContext(),
                    viewModel.getQuickMapDetails(), this
                ).create().show()
            }
            R.id.text_branch_classification -> {
                BranchClassificationDialog(
                    requireContext(),
                    viewModel.getQuickMapDetails(), this
                ).create().show()
            }
            R.id.text_account_name -> {
                // An account cannot be picked or typed until a classification is chosen, because
                // the accounts dialog is built from the current details.
                if (viewModel.getQuickMapDetails().accountClassificationName.isEmpty()) {
                    hideKeyboard(binding.root)
                    Snackbar.make(binding.root, "Choose Account Classification first", Snackbar.LENGTH_LONG).show()
                }else {
                    // The suggested-accounts setting defaults to true. When it is off, only free
                    // text entry is offered.
                    if (GeneralSettingsTable.getSettings(requireContext(), "quickmap_suggested_account_settings", true)) {
                        val accountsDialog = AccountsDialog(
                            requireContext(),
                            viewModel.getQuickMapDetails()
                        ) { accountName, location ->
                            viewModel.setAccountData(binding.checkSameLocation.isChecked,
                                binding.checkSingleBranch.isChecked,
                                accountName,
                                location)
                        }
                        accountsDialog.setPositiveButton("New Account") { _,_ ->
                            showAccountInput()
                        }
                        accountsDialog.show()
                    } else {
                        showAccountInput()
                    }
                }
            }
            R.id.text_schedule_date -> {
                val datePicker = DatePickerDialog()
                val date = DateTimeUtils.getDate()
                // Today's date is passed as the minimum date, so the picker starts from today.
                datePicker.setMinDate(date)
                datePicker.setOnDatePickerListener {
                    val currentMap = viewModel.getQuickMapDetails()
                    currentMap.scheduleDate = it
                    onQuickMapUpdate(currentMap)
                }
                datePicker.show(parentFragmentManager, "dialog")
            }
            R.id.text_distributor_name -> {
                DistributorDialog(
                    requireContext(),
                    viewModel.getQuickMapDetails(), this).create().show()
            }
        }
    }

    /**
     * Lets the user type an account name not offered by the suggestions.
     */
    private fun showAccountInput() {
        InputBox(requireContext()).apply {
            setHint("New Account")
            setCallback { result ->
                viewModel.setAccountData(binding.checkSameLocation.isChecked,
                    binding.checkSingleBranch.isChecked,
                    result)
                // The text fields are refreshed from whatever setAccountData left in the details,
                // which depends on the two checkbox states.
                binding.textLocationGroup.setText(viewModel.getQuickMapDetails().locationGroupName)
                binding.textLocation.setText(viewModel.getQuickMapDetails().location)
                binding.textBranchName.setText(viewModel.getQuickMapDetails().branchName)
            }
            setToastMessage("Account Name is required.")
            show()
        }
    }

    /**
     * This is the single entry point through which dialogs and checkbox handlers push an edited
     * QuickMap back into the view model.
     */
    override fun onQuickMapUpdate(quickMapData: QuickMap) {
        viewModel.setQuickMapDetails(quickMapData)
    }

    override fun onTakePicSuccess(picture: Bitmap?, fileSource: Int, reqId: Int) {
        // A null picture is ignored and nothing is added.
        picture?.let { originalBitmap ->
            val currentCaption = generateWatermarkCaption()
            lastCaption = currentCaption

            // With watermarking off, the original goes straight into the container, with no
            // preview and no map review.
            val isImageWatermark = GeneralSettingsTable.getSettings(
                requireContext(),
                "quick_map_image_watermark",
                false
            )

            if (isImageWatermark) {
                // Show watermark preview first; image is held until user confirms
                val watermarkDialog = ShowTakePictureDialog(
                    requireContext(), originalBitmap, false, false, false,
                    currentCaption, WatermarkUtils.WatermarkType.QUICK_MAP
                )
                // Kept so that onActivityResult can clear or replace it after the review.
                pendingWatermarkDialog = watermarkDialog
                watermarkDialog.setTakePicturePreview(object : ShowTakePictureDialog.PreviewCallback {
                    override fun usePicture(bitmap: Bitmap, customFileName: String) {
                        // Hold the watermarked image instead of adding it directly
                        pendingImageBitmap = bitmap
                        pendingOriginalBitmap = originalBitmap
                        lastWatermarkedBitmap = bitmap

                        // Check if map location review is required
                        val showMapReview = GeneralSettingsTable.getSettings(requireContext(), "quick_map_location_prompt_review", false)
                        if (showMapReview) {
                            val intent = Intent(requireContext(), QuickMapLocationReviewActivity::class.java).apply {
                                putExtra("lat", lastLat)
                                putExtra("lng", lastLng)
                                putExtra("branchName", viewModel.getQuickMapDetails().branchName)
                            }
                            startActivityForResult(intent, REQUEST_CODE_REVIEW_MAP)
                        } else {
                            // Add the image right away
                            binding.multipleImageContainer.addImage(pendingImageBitmap)
                            pendingImageBitmap = null
                            pendingOriginalBitmap = null
                            pendingWatermarkDialog = null
                            Snackbar.make(binding.root, "Picture saved", Snackbar.LENGTH_LONG).show()
                        }
                    }
                })
                shownWatermarkDialog = watermarkDialog.show()
            } else {
                binding.multipleImageContainer.addImage(originalBitmap)
            }
        }
    }

    /**
     * Builds a caption of date and time, coordinates, and then the branch name and address when
     * present. It also records lastLat and lastLng whenever a last-known location exists.
     */
    private fun generateWatermarkCaption(): String {
        //Get Date and Time
        val dateTime = DateTimeUtils.getDateTime()

        //Get the last known coordinates
        var latitude = ""
        var longitude = ""
        var address = ""
        try {
            val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            // Providers are tried in the order GPS, network, passive, and the first non-null fix
            // is used.
            val lastLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
                ?: locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
                ?: locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER)
            if (lastLocation != null) {
                latitude = lastLocation.latitude.toString()
                longitude = lastLocation.longitude.toString()
                lastLat = lastLocation.latitude
                lastLng = lastLocation.longitude
                try {
                    val geocoder = Geocoder(requireContext(), Locale.getDefault())
                    val addresses = geocoder.getFromLocation(lastLocation.latitude, lastLocation.longitude, 1)
                    // Only the first address line of the first result is used. An IOException from
                    // the geocoder leaves the address empty.
                    address = addresses?.firstOrNull()?.getAddressLine(0) ?: ""
                } catch (e: IOException) {
                    Log.e("QuickMapMain", "Geocoding failed", e)
                }
            }
        } catch (e: SecurityException) {
            // Without location permission, every coordinate stays empty and the text-field
            // fallbacks below apply.
            Log.e("QuickMapMain", "Location permission denied", e)
        }
        // As a fallback, latitude comes from textLocation and longitude from textLocationGroup,
        // but only if they parse as numbers. "14.5" is used as is, while "Main St" leaves the
        // value empty.
        if (latitude.isEmpty()) {
            val lat = binding.textLocation.text?.toString() ?: ""
            if (lat.toDoubleOrNull() != null) latitude = lat
        }
        if (longitude.isEmpty()) {
            val lng = binding.textLocationGroup.text?.toString() ?: ""
            if (lng.toDoubleOrNull() != null) longitude = lng
        }

        // With a fix this yields, for example, "<dateTime>\n14.5, 121.0\nBranch A\n<address>".
        // With no coordinates at all, the second line is just ", ".
        val builder = StringBuilder()
        builder.append(dateTime)
        builder.append("\n").append(latitude).append(", ").append(longitude)

        val branchName = binding.textBranchName.text?.toString() ?: ""
        if (branchName.isNotEmpty()) {
            builder.append("\n").append(branchName)
        }

        if (address.isNotEmpty()) {
            builder.append("\n").append(address)
        }

        return builder.toString()
    }

    /**
     * The location check applies only when image watermarking is on, which is the same setting
     * that chooses the watermark path in onTakePicSuccess.
     */
    private fun validateLocationBeforePicture(): Boolean {
        val isRequiredLocation = GeneralSettingsTable.getSettings(requireContext(), "quick_map_image_watermark", false)
        return if (!isRequiredLocation) true else checkIfLocationServiceIsOn()
    }

    /**
     * Blocks the picture only when the device location mode is off and QUICK_MAP_SETTING is 1.
     * Deny leaves the screen through the activity's back handling, and Ok opens the system
     * location settings.
     */
    private fun checkIfLocationServiceIsOn(): Boolean {
        val isRequiredLocation = getGPSRequirementSetting(requireContext())

        try {
            val locationMode = Settings.Secure.getInt(
                requireContext().contentResolver,
                Settings.Secure.LOCATION_MODE
            )

            if (locationMode == Settings.Secure.LOCATION_MODE_OFF && isRequiredLocation) {
                AlertDialog.Builder(requireContext())
                    .setMessage("Please enable the location service for Quick Map")
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setNegativeButton("Deny") { _, _ ->
                        activity?.onBackPressed()
                    }
                    .show()
                return false
            }

            return true
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("QuickMapMain", e.message ?: "Unknown error")
            return false
        }
    }

    /**
     * Reads QUICK_MAP_SETTING straight from general_settings. A stored 1 means true, and a missing
     * row or any exception means false.
     */
    private fun getGPSRequirementSetting(context: Context): Boolean {
        return try {
            val db = RenbedorDatabase.getInstance(context).readableDatabase
            val cursor = db.rawQuery(
                "SELECT value FROM general_settings WHERE settings = ?",
                arrayOf("QUICK_MAP_SETTING")
            )
            var result = false
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) == 1
            }
            cursor.close()
            result
        } catch (e: Exception) {
            false
        }
    }

    private fun clear() {
        // The draft is deleted before the widgets are reset, so the emissions caused by resetting
        // do not restore old values later.
        viewModel.deleteDraft()

        binding.multipleImageContainer.clear()
        binding.signatureWidget.clearSignature()
        binding.requiredFormsContainer.removeAllViews()
        viewModel.reset()
        binding.textStreet.clear()
        binding.textBarangay.clear()
        binding.textCity.clear()
        binding.textProvince.clear()
        binding.signCheckBox.isChecked = false
        // The picker shows the reset repeat type (Weekly); its own selection writes no draft
        if (binding.spinnerRepeatType.selectedItemPosition != 0) {
            // This runs only when the position differs, because setSelection to the current
            // position fires no selection event. A cleared flag would otherwise swallow the user's
            // next real choice.
            viewModel.isSpinnerInitialized = false
            binding.spinnerRepeatType.setSelection(0)
        }
    }

    /**
     * Returns the first problem found, or "" when the quick map can be saved. The checks run in
     * order: view model data, image, address fields, required forms, then agreement and signature.
     */
    private fun isReadyToSave(): String {
        hideKeyboard(binding.root)

        val dataError = viewModel.isReadyToSave()

        if (dataError.isNotEmpty()) return dataError
        if (binding.multipleImageContainer.isEmpty()) return "Image is required. Please take a picture"

        val error = addressFieldsController.isAddressFieldReady()

        if (error.isNotEmpty()) return error

        val requiredForms = viewModel.checkRequiredForms()

        // Incomplete required forms get a dialog listing them, and the shorter message returned
        // here goes to the snackbar.
        if (requiredForms.isNotEmpty()) {
            AlertDialogUtil.showAlertDialog(
                requireContext(),
                "Kindly fill out the required fields of the following forms: \n\n$requiredForms"
            )
            return "Please complete the form(s)"
        }

        if (viewModel.privacySetting.isPrivacyVisible) {
            if (!binding.signCheckBox.isChecked) return "Please check the agreement."
            // A signature is demanded only when the privacy section is visible and signing is
            // enabled.
            if (viewModel.privacySetting.isPrivacySignEnabled) {
                if (binding.signatureWidget.signatureBitmap == null) return "Signature Required."
            }
        }

        return ""
    }

    private fun setupPrivacy() {
        // Nothing is shown when privacy is not visible, and isReadyToSave then skips the agreement
        // and signature checks.
        if (viewModel.privacySetting.isPrivacyVisible) {
            binding.privacyPolicyLayout.visibility = View.VISIBLE
            binding.privacyIntroduction.text = viewModel.privacySetting.introduction
            binding.privacyPolicy.paintFlags = binding.privacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.privacyPolicy.text = getString(R.string.view_privacy_policy)
            binding.privacyPolicy.setOnClickListener {
                startActivity(Intent(context, ViewPrivacyPolicy::class.java))
            }
            binding.privacyAgreement.text = viewModel.privacySetting.agreement

            if (viewModel.privacySetting.isPrivacySignEnabled) {
                binding.signatureWidget.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each call builds a new LocationUtils and registers this fragment for both outcomes. Retries
     * from the failure dialogs come back through here.
     */
    private fun requestLocation() {
        val locationUtils = LocationUtils(requireContext())
        locationUtils.registerLocationAcquiredListener(this)
        locationUtils.registerLocationCancelledListener(this)
        locationUtils.getSingleLocationContinous(20000L, true, -1)
    }

    /**
     * A null location with QUICK_MAP_SETTING equal to 1 allows only retry or cancel. For any other
     * value, the user may type an address, which is then saved with empty coordinates.
     */
    override fun onLocationAcquired(location: Location?, requestType: Int) {
        if (location == null) {
            val isRequiredLocation = GeneralSettingsTable.getSettings(requireContext(), "QUICK_MAP_SETTING", 0)
            if (isRequiredLocation == 1) {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.renbedor_message))
                    .setMessage("Failed to acquire location")
                    .setPositiveButton(getString(R.string.retry)) { _, _ ->
                        requestLocation()
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()
                    .show()
            }else{
                AlertDialog.Builder(requireContext())
                    .setTitle("GPS Location Failed")
                    .setMessage("Quick map was not saved. What would you like to do?")
                    .setPositiveButton(getString(R.string.retry)) { _, _ ->
                        requestLocation()
                    }
                    .setNegativeButton("Input Quick Map Address") { _, _ ->
                        InputBox(requireContext()).apply {
                            setCallback { address ->
                                save("", "", address)
                            }
                            setHint("ADDRESS")
                            show()
                        }
                    }
                    .create()
                    .show()
            }
        } else {
            // With a fix, the coordinates are saved as strings and the address is empty. The
            // typed-address path uses the reverse.
            save(location.latitude.toString(), location.longitude.toString(), "")
        }
    }

    /**
     * Collects the agreement, signature, images and address fields into the view model's save. The
     * outcome returns through the savedQuickMap observer.
     */
    private fun save(lat: String, lng: String, address: String) {
        val isAgree = binding.signCheckBox.isChecked
        val signature = binding.signatureWidget.signatureBitmap
        val multipleImageContainer = binding.multipleImageContainer

        val province = binding.textProvince.text
        val city = binding.textCity.text
        val barangay = binding.textBarangay.text
        val street = binding.textStreet.text

        viewModel.save(lat, lng, address, isAgree, signature, multipleImageContainer, takePicture, province, city, barangay, street)
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?, requestType: Int) {

    }

    /**
     * Cancellation is forwarded to the empty availability handler, so a cancelled request shows
     * nothing and nothing is saved.
     */
    override fun onCancelled() {
        onLocationAvailability(null, -1)
    }

    /**
     * Creates a StateListDrawable for button selectors that responds to theme colors
     * This ensures the button pressed state matches the app theme
     */
    private fun createThemeAwareButtonSelector(): StateListDrawable {
        val resolver = GetCurrentAppThemeColors(requireActivity())
        // States are matched in insertion order, and an empty state set matches everything. The
        // pressed state must therefore be added before the default.
        val selector = StateListDrawable()
        selector.setExitFadeDuration(200)

        // Pressed state - use darker shade of primary color
        selector.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(resolver.colorPrimaryDark))

        // Default state - use primary color
        selector.addState(intArrayOf(), ColorDrawable(resolver.colorPrimary))

        return selector
    }

    override fun onRenbedorAssistantClicked() {
        // The current visit is passed, which is null in standalone mode.
        RenbedorAssistantHelper.openRenbedorAssistant(this, EntryFunction.QuickMap, viewModel.visit)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the assistant button is refreshed whenever the screen comes
        // back into view.
        RenbedorAssistantHelper.showFabWithoutVisit(this, viewModel.visit)
    }
}
