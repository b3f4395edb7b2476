/*
 * Runs a field data capture form for an optional visit passed in the fragment arguments. On
 * creation it loads field and picture settings from FdcViewModel, uses them to reorder and show or
 * hide each input row, then wires the click listeners. Each selector dialog hands its pick back to
 * the view model. When settings exist, the Type, Category, Brand and Market Activity pickers are
 * gated so that earlier picks must be made first. Pictures come from the activity result launcher
 * or the TakePicUtils callback, are previewed, and land in the image container. Saving runs field
 * validation and then picture validation, passes the images to the view model, logs the action and
 * resets the form, reapplying the visit's branch if there is one.
 */
package com.renbedor.android.field_data_capture2

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentFieldDataCaptureBinding
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper
import com.renbedor.android.field_data_capture2.dialog.BranchSelectorDialog
import com.renbedor.android.field_data_capture2.dialog.BrandSelectorDialog
import com.renbedor.android.field_data_capture2.dialog.CategorySelectDialog
import com.renbedor.android.field_data_capture2.dialog.CompetitorSelectorDialog
import com.renbedor.android.field_data_capture2.dialog.KpiSelectorDialog
import com.renbedor.android.field_data_capture2.dialog.MarketActivityDialog
import com.renbedor.android.field_data_capture2.dialog.MarketActivityFieldDialog
import com.renbedor.android.field_data_capture2.dialog.PrincipalSelectDialog
import com.renbedor.android.field_data_capture2.dialog.ProductGroupSelectorDialog
import com.renbedor.android.field_data_capture2.dialog.TypeSelectDialog
import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcFieldSetting
import com.renbedor.android.field_data_capture2.model.FdcTakePictureSettings
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BitmapCompresser
import com.renbedor.android.util.SimplePopupMessage
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.AddNotesDialog
import com.renbedor.android.widgets.ShowTakePictureDialog
import com.google.android.material.snackbar.Snackbar

/**
 * Acts as a RenbedorFunction screen, as the listener for TakePicUtils results, and as the click
 * target for the assistant button.
 */
class FieldDataCapture2 : RenbedorFunction(),
    TakePicUtils.TakePicActionListener,
    RenbedorAssistantClickListener {
    /**
     * Assigned in onCreateView. Touching it before that throws, because it is lateinit.
     */
    lateinit var binding: FragmentFieldDataCaptureBinding
    /**
     * Scoped to this fragment through ViewModelProviders. Holds the fdc LiveData, the visit, and
     * the defaultRestriction and marketFieldSetting flags that the listeners read.
     */
    lateinit var viewModel: FdcViewModel

    /**
     * Both lists are filled once in onCreateView. An empty requiredFieldList switches orderLayout
     * and validation into their fixed default behaviour.
     */
    private var requiredFieldList: List<FdcFieldSetting> = ArrayList()
    private var requiredTakePicture: List<FdcTakePictureSettings> = ArrayList()

    /**
     * The order here matters: the visit is set before the settings are read, and the rows are
     * ordered and shown before the listeners are wired. initVisit runs before the binding gets the
     * view model and lifecycle owner, so the first bind already sees the visit's branch.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFieldDataCaptureBinding.inflate(inflater)
        viewModel = ViewModelProviders.of(this)[FdcViewModel::class.java]
        // This is null when no "visit_info" argument is given. In that case initVisit does nothing
        // and the branch picker stays usable.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        requiredFieldList = viewModel.requiredFields()
        requiredTakePicture = viewModel.requiredPicture()
        // The settings are handed to the view model before any row is moved, so the hints are in
        // place when the binding is attached below.
        viewModel.updateHints(requiredFieldList)
        orderLayout(requiredFieldList)
        visibilityLayout(requiredFieldList)

        init()
        initButtonActions()
        initVisit()

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Applies each setting's visible flag to the row whose name matches exactly. Names without a
     * case here are ignored, and rows with no setting keep the visibility they have in the layout.
     */
    private fun visibilityLayout(requiredFieldList: List<FdcFieldSetting>) {

        for (field in requiredFieldList) {
            val visible = if (field.visible) View.VISIBLE else View.GONE
            when (field.name) {
                "Text Note" ->
                    binding.inputLayoutTextnote.visibility = visible
                "Branch/Accounts" ->
                    binding.inputLayoutAccountbranch.visibility = visible
                "Product Group" ->
                    binding.inputLayoutProductgroup.visibility = visible
                "KPI" ->
                    binding.inputLayoutKpi.visibility = visible
                "Market Activity" ->
                    binding.inputLayoutMarketactivity.visibility = visible
                "Brand" ->
                    binding.inputLayoutBrand.visibility = visible
                "Competitors" ->
                    binding.inputLayoutCompetitors.visibility = visible
                "Principal" ->
                    binding.inputLayoutPrincipal.visibility = visible
                "Category" ->
                    binding.inputLayoutCategory.visibility = visible
                "Type" ->
                    binding.inputLayoutType.visibility = visible
            }
        }
        // When marketFieldSetting is on, the Type, Category and Brand rows are hidden whatever
        // their settings say. This also means the gates in the Category, Brand and Market Activity
        // listeners that check those rows' visibility are skipped.
        if (viewModel.marketFieldSetting) {
            val types = binding.inputLayoutType
            val category = binding.inputLayoutCategory
            val brand = binding.inputLayoutBrand

            val fields = listOf(types, category, brand)

            for (field in fields) {
                // isVisible is true only for VISIBLE, so a row that is already INVISIBLE is left
                // INVISIBLE rather than turned GONE.
                if (field.isVisible) {
                    field.visibility = View.GONE
                }
            }
        }
    }

    /**
     * With settings present, all ten rows are detached and only the rows named in the settings are
     * re-added, each at index pos - 1 among layoutToEdit's current children. For example, a
     * setting with pos 1 goes in at index 0. With no settings, only Principal, Category and Type
     * are removed, and the other rows keep their layout order.
     */
    private fun orderLayout(requiredField: List<FdcFieldSetting>) {

        if (requiredField.isNotEmpty()) {
            binding.layoutToEdit.removeView(binding.inputLayoutTextnote)
            binding.layoutToEdit.removeView(binding.inputLayoutAccountbranch)
            binding.layoutToEdit.removeView(binding.inputLayoutProductgroup)
            binding.layoutToEdit.removeView(binding.inputLayoutKpi)
            binding.layoutToEdit.removeView(binding.inputLayoutMarketactivity)
            binding.layoutToEdit.removeView(binding.inputLayoutBrand)
            binding.layoutToEdit.removeView(binding.inputLayoutCompetitors)
            binding.layoutToEdit.removeView(binding.inputLayoutPrincipal)
            binding.layoutToEdit.removeView(binding.inputLayoutCategory)
            binding.layoutToEdit.removeView(binding.inputLayoutType)
            // false turns on the type, category and brand prerequisite checks in the click
            // listeners. The empty-settings branch below sets it to true, which turns them off.
            viewModel.defaultRestriction = false
        } else {
            binding.layoutToEdit.removeView(binding.inputLayoutPrincipal)
            binding.layoutToEdit.removeView(binding.inputLayoutCategory)
            binding.layoutToEdit.removeView(binding.inputLayoutType)
            viewModel.defaultRestriction = true
        }

        // Insertion follows list order and each index counts whatever children are present at that
        // moment. A list sorted by pos rebuilds the intended order. Each name should appear at
        // most once, because adding a view that already has a parent throws.
        for (field in requiredField) {
            when (field.name) {
                "Text Note" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutTextnote,
                        field.pos - 1
                    )
                }
                "Branch/Accounts" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutAccountbranch,
                        field.pos - 1
                    )
                }
                "Product Group" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutProductgroup,
                        field.pos - 1
                    )
                }
                "KPI" -> {
                    binding.layoutToEdit.addView(binding.inputLayoutKpi, field.pos - 1)
                }
                "Market Activity" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutMarketactivity,
                        field.pos - 1
                    )
                }
                "Brand" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutBrand,
                        field.pos - 1
                    )
                }
                "Competitors" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutCompetitors,
                        field.pos - 1
                    )
                }
                "Principal" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutPrincipal,
                        field.pos - 1
                    )
                }
                "Category" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutCategory,
                        field.pos - 1
                    )
                }
                "Type" -> {
                    binding.layoutToEdit.addView(
                        binding.inputLayoutType,
                        field.pos - 1
                    )
                }
            }
        }
    }

    /**
     * Wires one click listener per input row. Every selector passes the current selection from fdc
     * into its dialog and sends the result back through the matching setter on the view model.
     */
    private fun initButtonActions() {
        binding.textNotes.setOnClickListener {
            // The note title is marked required, and the dialog opens pre-filled with the current
            // note when fdc has a value.
            val dialog = AddNotesDialog(requireContext())
            dialog.setNoteTitleRequired(true)
            viewModel.fdc.value?.let {
                dialog.setData(it.noteTitle, it.noteMessage)
            }
            dialog.setListener { noteTitle, noteMessage ->
                viewModel.setNote(noteTitle, noteMessage)
            }
            dialog.show()
        }

        // This listener is switched off by initVisit when a visit is present, because the branch
        // then comes from the visit.
        binding.textAccountBranch.setOnClickListener {
            BranchSelectorDialog(requireContext()).apply {
                setListener { branchCode, branchName, accountGroupCode ->
                    viewModel.setBranch(branchCode, branchName, accountGroupCode)
                }
            }.create().show()
        }

        binding.textKpi.setOnClickListener {
            KpiSelectorDialog(requireContext(), viewModel.fdc.value?.kpiList).apply {
                setListener { viewModel.setKpi(it) }
            }.create().show()
        }

        binding.textProductGroup.setOnClickListener {
            ProductGroupSelectorDialog(requireContext(), viewModel.fdc.value?.productGroupList).apply {
                setListener {
                    viewModel.setProductGroup(it)
                }
            }.create().show()
        }

        binding.textCompetitor.setOnClickListener {
            CompetitorSelectorDialog(requireContext(), viewModel.fdc.value?.competitorList).apply {
                setListener {
                    viewModel.setCompetitor(it)
                }
            }.create().show()
        }

        binding.textPrincipal.setOnClickListener {
            PrincipalSelectDialog(requireContext(), viewModel.fdc.value?.principalList).apply {
                setListener {
                    viewModel.setPrincipal(it)
                }
            }.create().show()
        }

        // A branch must be chosen before a type. Choosing a type wipes the category, brand and
        // market activity lists that depended on the old type. Those three lists are assigned on
        // the current Fdc object itself, and not through setValue.
        binding.textType.setOnClickListener {
            if (viewModel.fdc.value?.branchCode.isNullOrEmpty()) {
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    resources.getString(R.string.please_select_branch_first)
                )
                return@setOnClickListener
            }
            TypeSelectDialog(
                requireContext(),
                viewModel.fdc.value?.typeList,
                viewModel.fdc.value ?: Fdc()
            ).apply {
                setListener {
                    viewModel.setType(it)
                    viewModel.fdc.value?.categoryList = ArrayList()
                    viewModel.fdc.value?.brandList = ArrayList()
                    viewModel.fdc.value?.marketActivityList = ArrayList()
                }
            }
        }

        // Gate: a branch is always required. A missing type blocks only when defaultRestriction is
        // false and the Type row is VISIBLE. For example, with settings present and the Type row
        // GONE, the dialog opens with an empty typeList.
        binding.textCategory.setOnClickListener {
            if (viewModel.fdc.value?.branchCode.isNullOrEmpty()) {
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    resources.getString(R.string.please_select_branch_first)
                )
                return@setOnClickListener
            }
            if (viewModel.fdc.value?.typeList!!.isEmpty()) {
                if (!viewModel.defaultRestriction) {
                    if (binding.inputLayoutType.visibility == View.VISIBLE) {
                        SimplePopupMessage(
                            context,
                            resources.getString(R.string.please_select_type)
                        ).showPopupMessage()
                        return@setOnClickListener
                    }
                }
            }
            CategorySelectDialog(
                requireContext(),
                viewModel.fdc.value?.categoryList,
                viewModel.fdc.value!!.typeList,
                viewModel.fdc.value ?: Fdc()
            ).apply {
                // A new category wipes the brand and market activity lists picked under the
                // previous category.
                setListener {
                    viewModel.setCategory(it)
                    viewModel.fdc.value?.brandList = ArrayList()
                    viewModel.fdc.value?.marketActivityList = ArrayList()
                }
            }.create().show()
        }

        // The same gate chain as Category, with one more step: a missing category blocks under the
        // same conditions when the Category row is VISIBLE.
        binding.textBrand.setOnClickListener {
            if (viewModel.fdc.value?.branchCode.isNullOrEmpty()) {
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    resources.getString(R.string.please_select_branch_first)
                )
                return@setOnClickListener
            }
            if (viewModel.fdc.value?.typeList.isNullOrEmpty()) {
                if (!viewModel.defaultRestriction) {
                    if (binding.inputLayoutType.visibility == View.VISIBLE) {
                        SimplePopupMessage(
                            context,
                            resources.getString(R.string.please_select_type)
                        ).showPopupMessage()
                        return@setOnClickListener
                    }
                }
            }
            if (viewModel.fdc.value?.categoryList!!.isEmpty()) {
                if (!viewModel.defaultRestriction) {
                    if (binding.inputLayoutCategory.visibility == View.VISIBLE) {
                        SimplePopupMessage(
                            context,
                            resources.getString(R.string.please_select_category)
                        ).showPopupMessage()
                        return@setOnClickListener
                    }
                }
            }
            BrandSelectorDialog(
                requireContext(),
                viewModel.fdc.value?.brandList,
                viewModel.fdc.value!!.categoryList,
                viewModel.fdc.value ?: Fdc()
            ).apply {
                // A new brand wipes the market activity list picked under the previous brand.
                setListener {
                    viewModel.setBrand(it)
                    viewModel.fdc.value?.marketActivityList = ArrayList()
                }
            }.create().show()
        }

        // Checks branch, type, category and brand in that order. The first check that fails shows
        // its message and stops, so the user only ever sees one prompt. Type, category and brand
        // block only when defaultRestriction is false and their row is VISIBLE.
        binding.textMarketActivity.setOnClickListener {
            if (viewModel.fdc.value?.branchCode.isNullOrEmpty()) {
                AlertDialogUtil.showAlertDialog(
                    requireContext(),
                    resources.getString(R.string.please_select_branch_first)
                )
                return@setOnClickListener
            }
            if (viewModel.fdc.value?.typeList.isNullOrEmpty()) {
                if (!viewModel.defaultRestriction) {
                    if (binding.inputLayoutType.visibility == View.VISIBLE) {
                        SimplePopupMessage(
                            context,
                            resources.getString(R.string.please_select_type)
                        ).showPopupMessage()
                        return@setOnClickListener
                    }
                }
            }
            if (viewModel.fdc.value?.categoryList.isNullOrEmpty()) {
                if (!viewModel.defaultRestriction) {
                    if (binding.inputLayoutCategory.visibility == View.VISIBLE) {
                        SimplePopupMessage(
                            context,
                            resources.getString(R.string.please_select_category)
                        ).showPopupMessage()
                        return@setOnClickListener
                    }
                }
            }
            if (viewModel.fdc.value?.brandList.isNullOrEmpty()) {
                if (!viewModel.defaultRestriction) {
                    if (binding.inputLayoutBrand.visibility == View.VISIBLE) {
                        SimplePopupMessage(
                            context,
                            resources.getString(R.string.please_select_brand)
                        ).showPopupMessage()
                        return@setOnClickListener
                    }
                }
            }
            // When marketFieldSetting is on, the field dialog gets the view model and settings
            // directly. Otherwise, the plain dialog gets the type, category and brand lists and
            // the branch code, and reports back through setMarketActivity.
            if (viewModel.marketFieldSetting) {
                MarketActivityFieldDialog(requireContext(), viewModel, requiredFieldList).create().show()
            } else {
                MarketActivityDialog(
                    requireContext(),
                    viewModel.fdc.value ?: Fdc(),
                    viewModel.fdc.value!!.typeList,
                    viewModel.fdc.value!!.categoryList,
                    viewModel.fdc.value!!.brandList,
                    viewModel.fdc.value?.branchCode
                ).apply {
                    setListener {
                        viewModel.setMarketActivity(it)
                    }
                }.create().show()
            }
        }
    }

    /**
     * Passes this fragment to setupTakePicture as the TakePicActionListener and hides the
     * container's own capture action, so pictures are started only from btnTakePic through the
     * launcher below.
     */
    fun init() {
        setupTakePicture(this)
        binding.multipleImageContainer.hideTakePictureAction()
        binding.btnTakePic.setOnClickListener {
            TakePicUtils.takePictureV2(requestGalleryOrCamera)
        }
        binding.btnSave.setOnClickListener {
            // Pictures are only checked once the fields pass, so a single failure message is shown
            // at a time.
            if (validation()) {
                if (takePictureValidation()) {
                    viewModel.save(binding.multipleImageContainer.images)
                    Snackbar.make(binding.root, "Save Successful", Snackbar.LENGTH_LONG).show()
                    // The log suffix is empty without a visit. Otherwise it has the form "-
                    // (branchCode) branchName".
                    val details = if (viewModel.visit == null) {
                        ""
                    } else {
                        "- (${viewModel.visit?.branchCode}) ${viewModel.visit?.branchName}"
                    }
                    UserLogsUtils.logAction(
                        context,
                        "Saved Field Data Capture. $details",
                        viewModel.visit?.id
                    )
                    //Clear
                    binding.multipleImageContainer.clear()
                    viewModel.fdc.value = Fdc()
                    initVisit()
                }
            }
        }
    }

    /**
     * When a visit is present, the branch field is locked and filled from the visit through
     * setBranch. Without a visit, nothing happens, so after a reset the branch is left empty.
     */
    private fun initVisit() {
        val visit = viewModel.visit
        if (visit != null) {
            binding.textAccountBranch.isEnabled = false
            binding.textAccountBranch.isClickable = false

            viewModel.setBranch(
                visit.branchCode,
                visit.branchName,
                visit.accountGroupCode
            )
        }
    }

    /**
     * Returning true makes the host offer this screen's menu through showFunctionMenu.
     */
    override fun hasFunctionMenu(): Boolean {
        return true
    }

    /**
     * Every item in the menu leads to the same clear-all confirmation. Cancel does nothing. Yes
     * performs the same reset and visit reapply as after a save, and logs an "FDC Clear" entry.
     */
    override fun showFunctionMenu(anchorView: View) {
        PopupMenu(requireContext(), anchorView).apply {
            menuInflater.inflate(R.menu.field_data_capture_menu, menu)
            setOnMenuItemClickListener {
                val alertDialog =
                    AlertDialog.Builder(requireContext())
                alertDialog.setMessage("Are you sure you want to clear all the data?")
                alertDialog
                    .setNegativeButton(
                        "Cancel",
                        null
                    )
                alertDialog
                    .setPositiveButton(
                        "Yes"
                    ) { _, _ ->
                        binding.multipleImageContainer.clear()
                        viewModel.fdc.value = Fdc()
                        initVisit()
                        val details = if (viewModel.visit == null) {
                            ""
                        } else {
                            "- (${viewModel.visit?.branchCode}) ${viewModel.visit?.branchName}"
                        }
                        UserLogsUtils.logAction(
                            context,
                            "FDC Clear. $details",
                            viewModel.visit?.id
                        )
                    }
                alertDialog.create().show()
                // true marks the menu click as handled.
                true
            }
        }.show()
    }

    /**
     * Registered in a property initializer, so it exists before the fragment is started, as
     * registerForActivityResult requires. A result with no Intent or no data Uri is treated as a
     * camera shot read from the TakePicUtils temp image. Otherwise the Uri is decoded as a gallery
     * pick.
     */
    private val requestGalleryOrCamera =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val bitmap: Bitmap
                val bitmapDetails: String

                if (result.data == null || result.data?.data == null) {
                    //took image from camera
                    bitmap = TakePicUtils.getTempImage()!!
                    bitmapDetails = "FDC Take Picture. "
                } else {
                    val inputStream =
                        requireContext().contentResolver.openInputStream(result.data?.data!!)!!
                    // use closes the stream once decoding ends, whether or not it succeeds.
                    bitmap = inputStream.use { BitmapFactory.decodeStream(it) }!!
                    bitmapDetails = "FDC Gallery. "
                }

                // Only images from the launcher are scaled down before the preview. The
                // onTakePicSuccess path shows its bitmap as received.
                val scaledBitmap = BitmapCompresser.scaleDown(bitmap, true)

                ShowTakePictureDialog(requireContext(), scaledBitmap, true, true, true).apply {
                    setTakePicturePreview(object : ShowTakePictureDialog.PreviewCallback {
                        // Adds the confirmed image under the name chosen in the dialog. The log
                        // prefix records camera or gallery, followed by the same visit suffix used
                        // when saving.
                        override fun usePicture(bitmap: Bitmap, customFileName: String) {
                            binding.multipleImageContainer.addImage(bitmap, customFileName)
                            UserLogsUtils.logAction(
                                this@FieldDataCapture2.context,
                                "$bitmapDetails${if (viewModel.visit == null)
                                    ""
                                else
                                    "- (${viewModel.visit?.branchCode}) ${viewModel.visit?.branchName}"}",
                                viewModel.visit?.id
                            )
                        }
                    })
                    enableLogging("Take Picture", viewModel.visit?.id)
                    create().show()
                }
            }
        }

    /**
     * A null picture is ignored. A non-null picture goes through the same preview, add and log
     * flow as a camera shot from the launcher.
     */
    override fun onTakePicSuccess(picture: Bitmap?) {
        if (picture != null) {
            ShowTakePictureDialog(requireContext(), picture, true, true, true).apply {
                setTakePicturePreview(object : ShowTakePictureDialog.PreviewCallback {
                    override fun usePicture(bitmap: Bitmap, customFileName: String) {
                        binding.multipleImageContainer.addImage(bitmap, customFileName)
                        UserLogsUtils.logAction(
                            this@FieldDataCapture2.context,
                            "FDC Take Picture. ${if (viewModel.visit == null)
                                ""
                            else
                                "- (${viewModel.visit?.branchCode}) ${viewModel.visit?.branchName}"}",
                            viewModel.visit?.id
                        )
                    }
                })
                enableLogging("Take Picture", viewModel.visit?.id)
                create().show()
            }
        }
    }

    override fun onTakePicCancel() {
        //Do nothing
    }

    /**
     * With no settings, four fixed checks run in this order: text note, market activity,
     * competitor, account/branch. Otherwise the settings are walked in list order, and only
     * entries marked required are checked. A name with no case here is never checked. In both
     * modes the first empty field shows its message and stops the save.
     */
    private fun validation(): Boolean {
        if (requiredFieldList.isEmpty()) {
            // The displayed text is trimmed, so a field holding only spaces counts as empty.
            if (binding.textNotes.text.toString().trim() == "") {
                Snackbar.make(binding.root, "Text Note is Required", Snackbar.LENGTH_LONG).show()
                return false
            }
            if (binding.textMarketActivity.text.toString().trim() == "") {
                Snackbar.make(binding.root, "Market Activity is Required", Snackbar.LENGTH_LONG)
                    .show()
                return false
            }
            if (binding.textCompetitor.text.toString().trim() == "") {
                Snackbar.make(
                    binding.root, "Competitor is Required",
                    Snackbar.LENGTH_LONG
                ).show()
                return false
            }
            if (binding.textAccountBranch.text.toString().trim() == "") {
                Snackbar.make(binding.root, "Account/Branch Required", Snackbar.LENGTH_LONG)
                    .show()
                return false
            }

            return true
        } else {

            for (item in requiredFieldList) {

                when (item.name) {
                    "Text Note" -> {
                        if (item.required) {
                            if (binding.textNotes.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root,
                                    "Text Note is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Branch/Accounts" -> {
                        if (item.required) {
                            if (binding.textAccountBranch.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Account/Branch Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Product Group" -> {
                        if (item.required) {
                            if (binding.textProductGroup.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Product Group is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "KPI" -> {
                        if (item.required) {
                            if (binding.textKpi.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "KPI is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Market Activity" -> {
                        if (item.required) {
                            if (binding.textMarketActivity.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Market Activity is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Competitors" -> {
                        if (item.required) {
                            if (binding.textCompetitor.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Competitor is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Principal" -> {
                        if (item.required) {
                            if (binding.textPrincipal.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Principal is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Category" -> {
                        if (item.required) {
                            if (binding.textCategory.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Category is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                    "Type" -> {
                        if (item.required) {
                            if (binding.textType.text.toString().trim() == "") {
                                Snackbar.make(
                                    binding.root, "Type is Required",
                                    Snackbar.LENGTH_LONG
                                ).show()
                                return false
                            }
                        }
                    }
                }
            }
            return true
        }
    }

    /**
     * Every setting is checked against the current image count. For example, takePicture 1 with
     * takePictureMarketActivity 0 and no images fails. takePictureMarketActivity 1 fails only when
     * the market activity text is non-empty and there are no images. A setting with takePicture 1
     * and takePictureMarketActivity 1, an empty market activity and no images passes.
     */
    private fun takePictureValidation(): Boolean {

        if (requiredTakePicture.isEmpty()) {
            return true
        } else {
            for (setting in requiredTakePicture) {

                if (binding.multipleImageContainer.size() == 0) {
                    if (setting.takePicture == 1 && setting.takePictureMarketActivity == 0) {
                        Snackbar.make(
                            binding.root,
                            "Image is required. Please take a picture",
                            Snackbar.LENGTH_LONG
                        ).show()
                        return false
                    }
                }

                if (setting.takePictureMarketActivity == 1) {
                    if (!binding.textMarketActivity.text.isNullOrEmpty()) {
                        if (binding.multipleImageContainer.size() == 0) {
                            Snackbar.make(
                                binding.root,
                                "Image is required. Please take a picture",
                                Snackbar.LENGTH_LONG
                            ).show()
                            return false
                        }
                    }
                }
            }
            return true
        }
    }

    /**
     * Shows the assistant button each time the screen resumes, scoped to the current visit, which
     * may be null.
     */
    override fun onResume() {
        super.onResume()
            RenbedorAssistantHelper.showFabWithVisit(this, viewModel.visit)
    }

    /**
     * Opens the assistant with the FieldDataCapture entry point and the current visit.
     */
    override fun onRenbedorAssistantClicked() {
        RenbedorAssistantHelper.openRenbedorAssistant(
            this,
            EntryFunction.FieldDataCapture,
            viewModel.visit
        )
    }
}
