/*
 * Drives a store-mapping form in which the user picks a new or existing account, an account
 * classification and a cascading province, city, barangay and street address, adds photos, and
 * optionally signs a privacy agreement and sets a schedule before submitting with GPS coordinates
 * or a typed address. Clicks reach onClicked, which is exposed to the layout as binding.parent,
 * and field edits are copied into the view model's quick-map details through updateTextUi and
 * updateQuickMap. LiveData from the view model then feeds dropdown lists, loading state, loaded
 * accounts and save results back through observer(). A submit runs readyToSave, pushes the field
 * values to the view model and requests a location, and save() runs from onLocationAcquired; the
 * savedQuickMap observer then reports the outcome and resets the form. Shared state lives in the
 * view model (required-field flags and temp values kept across clear) and in the picture
 * container, whose first image is always the preview.
 */
package com.renbedor.android.store_map

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.databinding.FragmentSfa2QuickMapMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap.ViewPrivacyPolicy
import com.renbedor.android.quickmap_2.MappedLocationFragment
import com.renbedor.android.store_map.model.AccountClassification
import com.renbedor.android.store_map.model.Accounts
import com.renbedor.android.store_map.view_model.QuickMapViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.LocationUtils
import com.renbedor.android.util.PicassoUtil
import com.renbedor.android.util.SyncUtil
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.DatePickerDialog
import com.renbedor.android.widgets.InputBox
import com.renbedor.android.widgets.MdArrayAdapter
import com.renbedor.android.widgets.MultipleImageWidget
import com.google.android.gms.location.LocationAvailability
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment, and the annotation names the base class that Hilt_StoreMapMain
 * extends. The class is also the callback target for location results and captured pictures:
 * requestLocation registers it with LocationUtils, and TakePicUtils2 is constructed with it.
 */
@AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction::class)
class StoreMapMain : Hilt_StoreMapMain(), LocationUtils.OnLocationAcquiredListener, LocationUtils.OnLocationCancelledListener, TakePicUtils2.TakePicActionListener {
    /**
     * Set in onCreateView from an inflater cloned with themedContext. Nearly every method reads
     * it, so none of them may run before onCreateView.
     */
    private lateinit var binding: FragmentSfa2QuickMapMainBinding
    /**
     * Scoped to this fragment. It holds the quick-map details, the required-address flags and the
     * temp values that clear(true) carries across a reset.
     */
    private val viewModel: QuickMapViewModel by viewModels()
    /**
     * The activity wrapped in the user's chosen theme. It is used for inflation and for
     * AccountsDialog, so the dialog matches the form.
     */
    private lateinit var themedContext: Context
    /**
     * Built with this fragment as its listener, so every captured picture comes back through
     * onTakePicSuccess. The same instance is handed to the dialog widget and to saveQuickMap.
     */
    private lateinit var takePicture: TakePicUtils2
    /**
     * Stays null until showImageDialog first runs. Once it is set, onTakePicSuccess also adds each
     * new picture to it, so an open dialog shows the picture at once.
     */
    private var dialogMultipleImageWidget: MultipleImageWidget? = null
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the success dialog uses it to
     * start a quick upload.
     */
    private lateinit var syncUtil: SyncUtil

    /**
     * This screen reports no function menu, and showFunctionMenu below is left empty to match.
     */
    override fun hasFunctionMenu(): Boolean = false

    override fun showFunctionMenu(anchorView: View?) {
        // This fragment does not have function menu
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The theme id comes from the "app_theme" preference, read as "default" when unset, and is
        // mapped by AppThemeUtils.getThemeResIdV2.
        val preferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        themedContext = ContextThemeWrapper(requireActivity(), AppThemeUtils.getThemeResIdV2(preferences.getString("app_theme", "default")))
        // Cloning the inflater with themedContext makes every inflated view take that theme
        // instead of the activity's own.
        binding = FragmentSfa2QuickMapMainBinding.inflate(inflater.cloneInContext(themedContext), container, false)
        binding.lifecycleOwner = this
        binding.parent = this
        binding.viewModel = viewModel
        // A non-null visit puts the form into existing-account mode in initTypeOfAccount and hides
        // the schedule fields in scheduleDateSetting.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        binding.signatureWidget.initManual(requireActivity())
        takePicture = TakePicUtils2(requireActivity() as AppCompatActivity, this)
        // Observers are attached before the init calls below. Those calls start loads
        // (classification groups, provinces, and an existing account when a visit is given) whose
        // results arrive through these observers.
        observer()
        // This must run before initQuickMapSettings. scheduleDateSetting compares typeOfAccount's
        // text with accountOptions[0], and that text stays empty until this call sets it.
        initTypeOfAccount()
        initRepeatType()
        setImage()
        initAddress()
        initChannel()
        initQuickMapSettings()
        viewModel.loadAccountClassificationGroup()
        viewModel.loadProvince()
        syncUtil = SyncUtil(requireActivity() as AppCompatActivity)
        // Paired with unregisterBroadcaster in onDestroyView, so the registration lasts exactly as
        // long as the view.
        syncUtil.registerBroadcaster(requireActivity() as AppCompatActivity)
        return binding.root
    }

    private fun initQuickMapSettings() {
        privacySettings()
        scheduleDateSetting()
        inputTypeSettings()
        // Runs last because it only sets hints and the required flags that readyToSave reads at
        // submit time.
        initAddressRequiredFieldSettings()
    }

    private fun initAddressRequiredFieldSettings() {
        // When location settings are off, no address level is marked required, and readyToSave
        // skips every province, city, barangay and street check.
        if(!viewModel.locationSettings) return
        val addressRequiredField = viewModel.addressRequiredField()
        // Each value is lowercased before matching, so "Town_City" and "town_city" both mark the
        // city required; values outside the three cases are ignored. A required city, barangay or
        // street also makes the province required in readyToSave.
        addressRequiredField?.loopString { _, value ->
            when (value.lowercase()) {
                "town_city" -> {
                    binding.city.setHint(getString(R.string.qm_hint_required_city))
                    viewModel.cityRequired = true
                }
                "street" -> {
                    binding.street.setHint(getString(R.string.qm_hint_required_street))
                    viewModel.streetRequired = true
                }
                "brgy" -> {
                    binding.brgy.setHint(getString(R.string.qm_hint_required_brgy))
                    viewModel.brgyRequired = true
                }
            }
        }
    }

    private fun inputTypeSettings() {
        // Forced capitals apply to these free-text fields only while the setting is on.
        if (viewModel.autoCapsLockSettings) {
            binding.registeredTradingName.setAllCaps()
            binding.contactPerson.setAllCaps()
            binding.secondaryContactPerson.setAllCaps()
            binding.remarks.setAllCaps()
            binding.addressInformation.setAllCaps()
            binding.accountNameSignage.setAllCaps()
            binding.locationName.setAllCaps()
            binding.branchName.setAllCaps()
        }
        // Barangay and street are always upper case, matching their suggestion lists, which the
        // brgy and street observers upper-case.
        binding.brgy.allCaps()
        binding.street.allCaps()
        binding.accountNameSignage.setMaxCount(128)
    }

    private fun scheduleDateSetting() {
        // The schedule fields show only for a new account, with no visit and the setting on. For
        // example, no visit, setting on and type set to the second option gives hidden fields.
        // This is re-run whenever the account type changes.
        if (viewModel.visit != null || !viewModel.scheduleLayoutSettings || binding.typeOfAccount.text.toString() != viewModel.accountOptions[0]) {
            binding.scheduleDateLayout.visibility = View.GONE
            binding.repeatTypeLayout.visibility = View.GONE
        }else {
            binding.scheduleDateLayout.visibility = View.VISIBLE
            binding.repeatTypeLayout.visibility = View.VISIBLE
        }
    }

    private fun privacySettings() {
        // Introduction, policy link and agreement text appear only when the view model's privacy
        // setting says the block is visible.
        if (viewModel.privacySetting.isPrivacyVisible) {
            binding.privacyLayout.visibility = View.VISIBLE
            binding.privacyIntroduction.text = viewModel.privacySetting.introduction
            binding.privacyPolicy.paintFlags = binding.privacyPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.privacyPolicy.text = getString(R.string.view_privacy_policy)
            binding.privacyPolicy.setOnClickListener {
                startActivity(Intent(context, ViewPrivacyPolicy::class.java))
            }
            binding.privacyAgreement.text = viewModel.privacySetting.agreement
            // The signature widget stays hidden unless signing is enabled. readyToSave mirrors
            // this: it demands a signature only in that case, but demands the agreement checkbox
            // whenever the privacy block shows.
            if(!viewModel.privacySetting.isPrivacySignEnabled) return
            binding.signatureWidget.visibility = View.VISIBLE
        }
    }

    private fun observer() {
        // Both the classification-group list and the province list turn the loading state off when
        // they arrive.
        viewModel.accountClassificationGroup.observe(viewLifecycleOwner) {
            val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, it)
            binding.accountClassificationGroup.setAdapter(adapter)
            viewModel.showLoading.value = false
        }
        // The items must be AccountClassification objects, because the item click in initChannel
        // casts them back to that type.
        viewModel.accountClassification.observe(viewLifecycleOwner) {
            val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, it)
            binding.accountClassification.setAdapter(adapter)
        }
        viewModel.forms.observe(viewLifecycleOwner) {
            // Each emission appends one form layout per entry, and the container is shown as soon
            // as the list is non-empty.
            if(it.isNotEmpty()) binding.requiredFormLayout.visibility = View.VISIBLE
            it.forEach { quickMapForm ->
                val mdQuickMapFormLayout = MdQuickMapFormLayout(requireContext(), quickMapForm)
                binding.requiredFormLayout.addView(mdQuickMapFormLayout)
            }
        }
        viewModel.provinces.observe(viewLifecycleOwner) {
            binding.areaProvince.setupAdapter(MdArrayAdapter(requireContext(), it))
            viewModel.showLoading.value = false
        }
        viewModel.city.observe(viewLifecycleOwner) {
            binding.city.setupAdapter(MdArrayAdapter(requireContext(), it))
        }
        viewModel.brgy.observe(viewLifecycleOwner) {
            // Upper-cased to match the allCaps setting on the barangay field.
            binding.brgy.setupAdapter(MdArrayAdapter(requireContext(), it.map { brgy -> brgy.uppercase() }))
        }
        viewModel.street.observe(viewLifecycleOwner) {
            binding.street.setupAdapter(MdArrayAdapter(requireContext(), it.map { street -> street.uppercase() }))
        }
        viewModel.showLoading.observe(viewLifecycleOwner) {
            showLoading(it)
        }
        // This receives the result of loadOfficialBranch. If the result is null or empty,
        // initTypeOfAccount runs again: it returns the type to the first option and rebinds the
        // listener with lastPosition reset to -1, so a later pick of the existing-account option
        // is not ignored as a repeat. Otherwise the account picked in the dialog replaces the form
        // through clear() and loadExistingAccount.
        viewModel.officialBranch.observe(viewLifecycleOwner) {
            viewModel.showLoading.value = false
            if(it.isNullOrEmpty()) {
                initTypeOfAccount()
                Snackbar.make(binding.root, getString(R.string.qm_no_account), Snackbar.LENGTH_LONG).show()
                return@observe
            }
            AccountsDialog(themedContext, it) {
                clear()
                viewModel.loadExistingAccount(it)
            }.show(viewModel.existingAccount != null)
        }
        // Fills the form from a loaded existing account. It then resets the schedule to today and
        // the repeat type to its first option, and writes both back with updateQuickMap.
        viewModel.existingQuickMap.observe(viewLifecycleOwner) {
            binding.accountClassificationGroup.setText(it.accountClassificationGroupCode, false)
            it.accountClassificationGroupCode?.let { code ->
                if (code.isNotEmpty()) {
                    viewModel.loadAccountClassification(code)
                }
            }
            // An empty group code shows a warning and leaves the classification field as it was; a
            // non-empty code shows the stored classification name.
            if (it.accountClassificationGroupCode.isEmpty()) {
                AlertDialogUtil.showAlertDialog(requireContext(), getString(R.string.app_name), getString(R.string.missing_account_classification_group_code))
            }else {
                binding.accountClassification.setText(it.accountClassificationName, false)
            }
            viewModel.loadStreet()
            viewModel.showLoading.value = false
            it.scheduleDate = DateTimeUtils.getDate()
            it.repeatType = viewModel.repeatTypeOptions[0]
            binding.repeatType.setText(viewModel.repeatTypeOptions[0], false)
            viewModel.updateQuickMap(it)
            // editQuickMapDetails decides whether the classification dropdowns and the location,
            // trading-name and branch-name fields can be changed for this account.
            binding.accountClassificationGroupLayout.showDropDownMenu(viewModel.editQuickMapDetails)
            binding.accountClassificationInputLayout.showDropDownMenu(viewModel.editQuickMapDetails)
            // The cascade runs in order. The city list is loaded from the province text just set,
            // and the barangay list from the province and city texts, so lower levels can still be
            // changed from real lists.
            if (it.province.isNotEmpty()) {
                binding.areaProvince.setTextAndFinalized(it.province)
                viewModel.loadCity(binding.areaProvince.getText())
            }
            if (it.city.isNotEmpty()) {
                binding.city.setTextAndFinalized(it.city)
                viewModel.loadBrgy(binding.areaProvince.getText(), binding.city.getText())
            }
            if (it.barangay.isNotEmpty()) binding.brgy.setTextAndFinalized(it.barangay)
            if (it.street.isNotEmpty()) binding.street.setTextAndFinalized(it.street, false)
            binding.locationName.setInteractionEnabled(viewModel.editQuickMapDetails)
            binding.registeredTradingName.setInteractionEnabled(viewModel.editQuickMapDetails)
            binding.branchName.setInteractionEnabled(viewModel.editQuickMapDetails)
            setAccountNameSignAgeHint(it.accountClassificationGroupCode)
            if (it.imageUrl.isNotEmpty()) {
                // A loaded bitmap becomes both the preview and the first stored picture, while a
                // null bitmap restores the placeholder and shows a snackbar. When errorMsg equals
                // failedToLoadImage (a case-sensitive match), the broken-image drawable then
                // replaces the preview.
                PicassoUtil.getBitmapFromUrl(it.imageUrl) { bitmap, errorMsg ->
                    if (bitmap != null) {
                        setFirstImage(bitmap)
                        binding.multipleImageContainer.addImage(bitmap)
                    } else {
                        setImage()
                        Snackbar.make(binding.root, getString(R.string.qm_image_failed_to_load), Snackbar.LENGTH_LONG).show()
                    }
                    if (errorMsg.equals(viewModel.failedToLoadImage, false)) {
                        setImage(true)
                        Snackbar.make(binding.root, getString(R.string.qm_image_failed_to_load), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
        // On success this shows the upload dialog and logs the save, plus the signature file name
        // (imageSystemId followed by "_sign") when a signature was stored. It then clears the form
        // and restores the account type. On failure the message is shown and the form is kept.
        // Either way, loading ends.
        viewModel.savedQuickMap.observe(viewLifecycleOwner) {
            if (it.success) {
                successDialog(it.msg)
                if(it.hasSignature) {
                    UserLogsUtils.logAction(requireContext(), getString(R.string.saved_with_signature, "${it.imageSystemId}_sign"), viewModel.visit?.id ?: "")
                }
                UserLogsUtils.logAction(requireContext(), "Saved Quick Map for (${it.branchCode}) ${it.branchName}", viewModel.visit?.id ?: "")
                UserLogsUtils.logAction(requireContext(), "Created quick map : (${it.branchCode}) ${it.branchName}", viewModel.visit?.id ?: "")
                clear()
                initTypeOfAccount()
            }else {
                AlertDialogUtil.showAlertDialog(requireContext(), it.msg)
            }
            viewModel.showLoading.value = false
        }
    }

    private fun successDialog(msg: String) {
        // The positive button queues quick-map data and quick-map images for a quick upload, and
        // the negative button opens MainActivity. Both pass do_reset_to_main_act as true.
        AlertDialogUtil.showAlertDialog(requireContext(), getString(R.string.app_name), msg, getString(R.string.main_quick_upload), getString(R.string.dialog_continue), { dialog, _ ->
            val list = arrayListOf<SyncDataType>()
            list.add(SyncDataType.QUICK_MAP_UPLOAD)
            list.add(SyncDataType.QUICK_MAP_IMAGE_UPLOAD)
            val bundle = Bundle()
            bundle.putBoolean("do_reset_to_main_act", true)
            syncUtil.doQuickUpload(list, bundle)
            dialog.dismiss()
        }, { dialog, _ ->
            val intent = Intent(requireActivity(), MainActivity::class.java)
            intent.putExtra("do_reset_to_main_act", true)
            startActivity(intent)
            dialog.dismiss()
        })
    }

    /**
     * Wires four dependent address fields. Picking a level loads the next level's list and focuses
     * that field, erasing a level resets it and every level below, and clicking a level flags the
     * first missing prerequisite.
     */
    private fun initAddress() {
        val province = binding.areaProvince
        province.setHint(getString(R.string.qm_province))
        province.setThreshHold(1)
        // The && chain stops at the first empty field. For example, with the group empty, only the
        // group gets an error and focus, and classification and address are not checked.
        province.onCLickListener = onClick@{
            // Nothing to undo while the account classification and address information are filled in
            if (!binding.accountClassificationGroupLayout.hasErrorAutoComplete(
                        binding.accountClassificationGroup,
                        getString(R.string.sm_account_classification_group_required)
                )
                && !binding.accountClassificationInputLayout.hasErrorAutoComplete(
                        binding.accountClassification,
                        getString(R.string.sm_account_classification_required)
                )
                && !binding.addressInformationLayout.hasErrorInputEditText(
                        binding.addressInformation,
                        getString(R.string.address_information_required)
                )
            ) return@onClick
            // While a prerequisite is missing, a province that was typed but not picked from the
            // list is wiped, so it cannot be left half-filled.
            if (!binding.areaProvince.isFinalized()) {
                province.apply {
                    dismissDropDown()
                    disableLayoutError()
                    clearFocus()
                    clear()
                }
            }
        }
        province.onItemSelected = {
            viewModel.loadCity(binding.areaProvince.getText())
            binding.city.requestFocus()
        }
        // Erasing the province resets all four levels, because every lower list depends on it.
        province.eraseListener = {
            binding.areaProvince.reset(false)
            binding.city.reset()
            binding.brgy.reset()
            binding.street.reset()
        }

        val city = binding.city
        city.setHint(getString(R.string.qm_city))
        city.setThreshHold(1)
        // hasError's result is ignored here; the call only shows the province error when the
        // province is missing.
        city.onCLickListener = {
            binding.areaProvince.hasError(getString(R.string.qm_province_required))
        }
        city.onItemSelected = {
            viewModel.loadBrgy(binding.areaProvince.getText(), binding.city.getText())
            binding.brgy.requestFocus()
        }
        // After resetting, the city list is reloaded for the same province so a new city can be
        // picked straight away.
        city.eraseListener = {
            binding.city.reset()
            binding.brgy.reset()
            binding.street.reset()
            viewModel.loadCity(binding.areaProvince.getText())
        }

        val brgy = binding.brgy
        brgy.setHint(getString(R.string.qm_brgy))
        brgy.setThreshHold(1)
        // The when picks only the first unmet parent. With both province and city missing, only
        // the province is flagged.
        brgy.onCLickListener = {
            when {
                !binding.areaProvince.isFinalized() -> binding.areaProvince.hasError(getString(R.string.qm_province_required))
                !binding.city.isFinalized() -> binding.city.hasError(getString(R.string.qm_city_required))
            }
        }
        brgy.onItemSelected = {
            viewModel.loadStreet()
            binding.street.requestFocus()
        }
        brgy.eraseListener = {
            binding.brgy.reset()
            binding.street.reset()
            viewModel.loadBrgy(binding.areaProvince.getText(), binding.city.getText())
        }

        val street = binding.street
        street.setHint(getString(R.string.qm_street))
        street.setThreshHold(1)
        // Same pattern one level deeper: a missing province, city or barangay is flagged in that
        // order.
        street.onCLickListener = {
            when {
                !binding.areaProvince.isFinalized() -> binding.areaProvince.hasError(getString(R.string.qm_province_required))
                !binding.city.isFinalized() -> binding.city.hasError(getString(R.string.qm_city_required))
                !binding.brgy.isFinalized() -> binding.brgy.hasError(getString(R.string.qm_brgy_required))
            }
        }
        // Erasing the street clears only the street, since no level depends on it.
        street.eraseListener = {
            binding.street.clear()
        }
    }

    /**
     * Locks or unlocks a text field. On an EditText, TYPE_NULL also stops the keyboard from typing
     * into it.
     */
    private fun TextView.setInteractionEnabled(enable: Boolean) {
        isFocusable = enable
        isClickable = enable
        if (this is EditText) {
            inputType = if (enable) InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL
            setTextIsSelectable(enable)
        }
    }

    /**
     * Shows the dropdown arrow when changes are allowed and no end icon otherwise.
     */
    private fun TextInputLayout.showDropDownMenu(show: Boolean) {
        this.endIconMode = if (show) TextInputLayout.END_ICON_DROPDOWN_MENU else TextInputLayout.END_ICON_NONE
    }

    /**
     * Text equal to R.string.qm_pms, ignoring case, gets the public-market hint. Anything else,
     * including "", gets the signage hint.
     */
    private fun setAccountNameSignAgeHint(text: String) {
        if (text.equals(getString(R.string.qm_pms), true)) {
            binding.accountNameSignageLayout.setHtmlHint(getString(R.string.public_market_name))
        } else {
            binding.accountNameSignageLayout.setHtmlHint(getString(R.string.account_name_signage))
        }
    }

    /**
     * Copies every text field into the view model's details and stores them. It is called before a
     * classification or repeat-type change is written, so values typed so far are kept alongside
     * that change.
     */
    private fun updateTextUi() {
        viewModel.getQuickMapDetails().accountName = binding.registeredTradingName.getData()
        viewModel.getQuickMapDetails().contactPerson = binding.contactPerson.getData()
        viewModel.getQuickMapDetails().contactNumber = binding.contactNum.getText().toString()
        viewModel.getQuickMapDetails().secondaryContactPerson = binding.secondaryContactPerson.getData()
        viewModel.getQuickMapDetails().secondaryContactNumber = binding.secondaryContactNum.getText().toString()
        viewModel.getQuickMapDetails().remarks = binding.remarks.getData()
        viewModel.getQuickMapDetails().addressInformation = binding.addressInformation.getData()
        viewModel.getQuickMapDetails().province = binding.areaProvince.getText()
        viewModel.getQuickMapDetails().city = binding.city.getText()
        viewModel.getQuickMapDetails().barangay = binding.brgy.getText()
        viewModel.getQuickMapDetails().street = binding.street.getText()
        viewModel.getQuickMapDetails().accountNameSignage = binding.accountNameSignage.getData()
        viewModel.getQuickMapDetails().scheduleDate = binding.scheduleDate.getText().toString()
        viewModel.getQuickMapDetails().repeatType = binding.repeatType.text.toString()
        viewModel.getQuickMapDetails().location = binding.locationName.getData()
        viewModel.getQuickMapDetails().branchName = binding.branchName.getData()
        viewModel.updateQuickMap(viewModel.getQuickMapDetails())
    }

    private fun initChannel() {
        // lastPosition is captured by the listener, so picking the same group again is ignored
        // while its classification list is attached. Without this check, reselecting would blank
        // the classification the user already chose. After clear() detaches the list, the same
        // group loads it again.
        var lastPosition = -1
        // The picked item's toString serves as the code for loading classifications and choosing
        // the hint, while the stored group code is read from the field's text.
        binding.accountClassificationGroup.setOnItemClickListener { _, _, position, _ ->
            if (position == lastPosition && binding.accountClassification.adapter != null) return@setOnItemClickListener
            lastPosition = position
            val adapter = binding.accountClassificationGroup.adapter.getItem(position)
            updateTextUi()
            viewModel.getQuickMapDetails().accountClassificationGroupCode = binding.accountClassificationGroup.text.toString()
            // An id of -1 with an empty code and name means no classification is chosen until one
            // is picked from the newly loaded list.
            viewModel.getQuickMapDetails().accountClassificationId = -1
            viewModel.getQuickMapDetails().accountClassificationCode = ""
            viewModel.getQuickMapDetails().accountClassificationName = ""
            viewModel.updateQuickMap(viewModel.getQuickMapDetails())
            setAccountNameSignAgeHint(adapter.toString())
            // Detaching the adapter keeps the previous group's classifications from being picked.
            // It also lets the lastPosition check above pass for the same group after clear().
            binding.accountClassification.setAdapter(null)
            binding.accountClassification.text.clear()
            viewModel.loadAccountClassification(adapter.toString())
            // The signage field is re-checked only when it already shows an error, so its message
            // switches between the public-market and signage wording for the new group.
            if (binding.accountNameSignageLayout.isErrorEnabled) {
                accountNameHasError()
            }
        }

        // Tapping the classification field before a group is chosen flags the group field instead.
        binding.accountClassification.setOnClickListener {
            binding.accountClassificationGroupLayout.hasErrorAutoComplete(
                binding.accountClassificationGroup,
                getString(R.string.sm_account_classification_group_required)
            )
        }

        // Stores the picked classification's id, code and name together, after saving the typed
        // text through updateTextUi.
        binding.accountClassification.setOnItemClickListener { _, _, position, _ ->
            val accountClassification = binding.accountClassification.adapter.getItem(position) as AccountClassification
            updateTextUi()
            viewModel.getQuickMapDetails().accountClassificationId = accountClassification.id
            viewModel.getQuickMapDetails().accountClassificationCode = accountClassification.code
            viewModel.getQuickMapDetails().accountClassificationName = accountClassification.name
            viewModel.updateQuickMap(viewModel.getQuickMapDetails())
        }
    }

    /**
     * Each call replaces the adapter and the item listener, so the listener's lastPosition starts
     * again at -1.
     */
    private fun initTypeOfAccount() {
        val selectionArray = resources.getStringArray(R.array.account_options).toList()
        binding.typeOfAccount.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, selectionArray))
        // With a visit, the type is fixed to the second option and the type layout is disabled.
        // The account is built from the visit's fields, and any missing field becomes an empty
        // string.
        if(viewModel.visit != null) {
            binding.typeOfAccount.setText(selectionArray[1], false)
            binding.registeredTradingNameLayout.setHtmlHint(getString(R.string.sm_account_name))
            binding.typeOfAccountLayout.isEnabled = false
            scheduleDateSetting()
            viewModel.loadExistingAccount(Accounts(
                viewModel.visit?.branchCode ?: "",
                viewModel.visit?.branchName ?: "",
                viewModel.visit?.accountCode ?: "",
                viewModel.visit?.accountName ?: "",
                false
            ))
        }else {
            binding.typeOfAccount.setText(selectionArray[0], false)
            viewModel.existingAccount = null
            binding.registeredTradingName.apply {
                isFocusable = true
                isClickable = true
                isFocusableInTouchMode = true
            }
            binding.registeredTradingNameLayout.setHtmlHint(getString(R.string.registered_trading_name))
            binding.typeOfAccount.isEnabled = true
            // A repeat pick of the same position is ignored. For example, choosing the second
            // option twice loads the branch list once; a later tap on the trading-name field can
            // load it again through onClicked.
            var lastPosition = -1
            binding.typeOfAccount.setOnItemClickListener { _, _, position, _ ->
                if (position == lastPosition) return@setOnItemClickListener
                lastPosition = position
                when(position) {
                    // New account: the whole form is cleared, any loaded account is dropped, and
                    // the trading name becomes editable.
                    0 -> {
                        clear()
                        viewModel.existingAccount = null
                        binding.registeredTradingName.apply {
                            isFocusable = true
                            isClickable = true
                            isFocusableInTouchMode = true
                        }
                        binding.registeredTradingNameLayout.setHtmlHint(getString(R.string.registered_trading_name))
                    }
                    // Existing account: the form is cleared, the trading name is locked, and
                    // branches are loaded; the officialBranch observer takes over from there.
                    1 -> {
                        clear()
                        binding.registeredTradingName.apply {
                            isFocusable = false
                            isClickable = false
                            isFocusableInTouchMode = false
                        }
                        binding.registeredTradingNameLayout.setHtmlHint(getString(R.string.sm_account_name))
                        viewModel.loadOfficialBranch()
                    }
                }
                // Schedule visibility follows the type just picked.
                scheduleDateSetting()
            }
        }
    }

    /**
     * Writes whatever date it receives, including "" when a non-first repeat type is picked, to
     * both the details and the field.
     */
    private fun setScheduleDateToday(date: String) {
        viewModel.getQuickMapDetails().scheduleDate = date
        binding.scheduleDate.setText(viewModel.getQuickMapDetails().scheduleDate)
        viewModel.updateQuickMap(viewModel.getQuickMapDetails())
    }

    /**
     * Runs from onCreateView and again from clear(). Each run sets the first repeat option and
     * today's date and locks the date field.
     */
    private fun initRepeatType() {
        binding.repeatType.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, viewModel.repeatTypeOptions))
        binding.repeatType.setText(viewModel.repeatTypeOptions[0], false)
        setScheduleDateToday(DateTimeUtils.getDate().toString())
        binding.scheduleDate.isEnabled = false
        // The first repeat option fixes the date to today and locks the field. Any other option
        // blanks the date and unlocks the field, so the schedule_date branch of onClicked can set
        // it.
        binding.repeatType.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    binding.scheduleDate.isEnabled = false
                    setScheduleDateToday(DateTimeUtils.getDate().toString())
                }
                else -> {
                    setScheduleDateToday("")
                    binding.scheduleDate.setText("")
                    binding.scheduleDate.isEnabled = true
                }
            }
            updateTextUi()
        }
    }

    /**
     * Dispatches view clicks by id.
     */
    fun onClicked(view: View?) {
        when (view?.id) {
            R.id.registered_trading_name -> {
                // The trading-name field is unclickable only in existing-account mode without a
                // visit, so a tap there reopens the branch list.
                if (viewModel.visit == null && !binding.registeredTradingName.isClickable) {
                    viewModel.loadOfficialBranch()
                }
                // Every tap installs the long-press listener again; a long press also reloads
                // branches when there is no visit.
                view?.setOnLongClickListener {
                    if(viewModel.visit == null) viewModel.loadOfficialBranch()
                    true
                }
            }
            R.id.image_view -> {
                // When pictures exist, the management dialog opens. Otherwise the camera flow
                // starts, and its result arrives in onTakePicSuccess.
                if(binding.multipleImageContainer.size() > 0) {
                    showImageDialog()
                    return
                }
                takePicture.takePicture()
            }
            R.id.schedule_date -> {
                // The date picker opens only once the signage field is filled. Past dates are
                // blocked, and the chosen date goes straight into the details.
                if(listOf(
                        binding.accountNameSignageLayout.hasErrorInputEditText(binding.accountNameSignage, getString(R.string.account_name_signage_required)))
                        .any { error -> error }) return
                updateTextUi()
                DatePickerDialog().apply {
                    setNoPastDate(true)
                    setOnDatePickerListener {
                        viewModel.getQuickMapDetails().apply {
                            scheduleDate = it
                            viewModel.updateQuickMap(this)
                        }
                    }
                }.show(parentFragmentManager, "dialog")
            }
            R.id.privacy_policy -> {
                startActivity(Intent(context, ViewPrivacyPolicy::class.java))
            }
            R.id.clear -> showClearDialog()
            R.id.coordinates_and_submit -> {
                // Validation comes first. The field values then go to the view model, and saving
                // waits for a location in onLocationAcquired.
                if(!readyToSave()) return
                viewModel.updateQuickMapDetails(
                    binding.registeredTradingName.getData(),
                    binding.contactPerson.getData(),
                    binding.contactNum.getText().toString(),
                    binding.secondaryContactPerson.getData(),
                    binding.secondaryContactNum.getText().toString(),
                    binding.remarks.getData(),
                    binding.accountClassificationGroup.getText().toString(),
                    binding.addressInformation.getData(),
                    binding.areaProvince.getText(),
                    binding.city.getText(),
                    binding.brgy.getText(),
                    binding.street.getText(),
                    binding.accountNameSignage.getData(),
                    binding.repeatType.text.toString(),
                    binding.locationName.getData(),
                    binding.branchName.getData())
                requestLocation()
            }
        }
    }

    private fun showClearDialog() {
        // Existing-account mode is read from the type text, so clear() keeps the account identity
        // in that mode.
        val isExistingAccount = binding.typeOfAccount.text.toString() == viewModel.accountOptions[1]

        AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setTitle(getString(R.string.renbedor_message))
            .setMessage(getString(R.string.qm_clear_store_map))
            .setPositiveButton(getString(R.string.dialog_ok)) { dialog, _ ->
                clear(isExistingAccount)
                dialog.dismiss()
            }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one problem at a
     * time. The order is: pictures, required text and classification fields, address levels
     * required by settings, signage, branch name, agreement checkbox, then signature.
     */
    private fun readyToSave(): Boolean {
        if(binding.multipleImageContainer.isEmpty()) {
            binding.imageView.requestFocus()
            Snackbar.make(binding.root, getString(R.string.qm_image_required), Snackbar.LENGTH_LONG).show()
            return false
        }
        // The || chain short-circuits. With both the trading name and the contact person empty,
        // only the trading name gets an error. The trading-name message depends on whether the
        // second type option is selected.
        val error = binding.registeredTradingNameLayout.hasErrorInputEditText(binding.registeredTradingName,
                    if (binding.typeOfAccount.text.toString() == viewModel.accountOptions[1]) {
                        getString(R.string.sm_account_name_required) } else { getString(R.string.registered_trading_name_required) })
            || binding.contactPersonLayout.hasErrorInputEditText(binding.contactPerson, getString(R.string.primary_contact_person_required))
            || binding.contactNumLayout.hasErrorInputEditText(binding.contactNum, getString(R.string.primary_contact_number_required))
            || binding.remarksLayout.hasErrorInputEditText(binding.remarks, getString(R.string.remarks_required))
            || binding.accountClassificationGroupLayout.hasErrorAutoComplete(binding.accountClassificationGroup, getString(R.string.sm_account_classification_group_required))
            || binding.accountClassificationInputLayout.hasErrorAutoComplete(binding.accountClassification, getString(R.string.sm_account_classification_required))
            || binding.addressInformationLayout.hasErrorInputEditText(binding.addressInformation, getString(R.string.address_information_required))
        if (error) return false

        if (viewModel.locationSettings) {
            // The province is required whenever any lower address level is required.
            if (listOf(viewModel.cityRequired, viewModel.brgyRequired, viewModel.streetRequired).any { it }) {
                if (binding.areaProvince.hasError(getString(R.string.qm_province_required))) return false
            }
            if (viewModel.cityRequired) if (binding.city.hasError(getString(R.string.qm_city_required))) return false
            if (viewModel.brgyRequired) if (binding.brgy.hasError(getString(R.string.qm_brgy_required))) return false
            if (viewModel.streetRequired)
                // The street only needs non-empty text, while province, city and barangay go
                // through hasError.
                if (binding.street.getText().isEmpty()) {
                    binding.street.hasError(getString(R.string.qm_street_required))
                    return false
                }
        }
        if (accountNameHasError()) return false
        if (binding.branchNameLayout.hasErrorInputEditText(binding.branchName, getString(R.string.qm_branch_name_required))) return false
        if (viewModel.privacySetting.isPrivacyVisible && !binding.signCheckBox.isChecked) {
            Snackbar.make(binding.root, getString(R.string.please_check_the_agreement), Snackbar.LENGTH_LONG).show()
            return false
        }
        if (viewModel.privacySetting.isPrivacyVisible && viewModel.privacySetting.isPrivacySignEnabled) {
            if (binding.signatureWidget.getSignatureBitmap() == null) {
                Snackbar.make(binding.root, getString(R.string.qm_signature_required), Snackbar.LENGTH_LONG).show()
                return false
            }
        }
        return true
    }

    private fun accountNameHasError(): Boolean {
        // The group field's text is compared with the literal "PMS", ignoring case, to choose
        // which required message the signage field shows.
        return if(binding.accountClassificationGroup.text.toString().equals("PMS", true)) {
            binding.accountNameSignageLayout.hasErrorInputEditText(
                binding.accountNameSignage,
                getString(R.string.public_market_name_required)
            )
        }else {
            binding.accountNameSignageLayout.hasErrorInputEditText(
                binding.accountNameSignage,
                getString(R.string.account_name_signage_required)
            )
        }
    }

    /**
     * Only an empty string counts as missing; text of only spaces passes. A passing field also
     * loses any error shown earlier.
     */
    private fun TextInputLayout.hasErrorInputEditText(inputEditText: TextInputEditText, errorMsg: String): Boolean {
        if (inputEditText.text.toString().isEmpty()) {
            error = errorMsg
            isErrorEnabled = true
            inputEditText.requestFocus()
            return true
        }
        error = ""
        isErrorEnabled = false
        return false
    }

    private fun TextInputLayout.disableLayoutError() {
        error = ""
        isErrorEnabled = false
    }

    /**
     * Each request builds a new LocationUtils with this fragment for both callbacks. The outcome
     * arrives in onLocationAcquired or onCancelled.
     */
    private fun requestLocation() {
        val locationUtils = LocationUtils(requireContext())
        locationUtils.registerLocationAcquiredListener(this)
        locationUtils.registerLocationCancelledListener(this)
        locationUtils.getSingleLocationContinous(20000, true, -1)
    }

    /**
     * Same rule as hasErrorInputEditText, except that focus goes to the layout instead of the text
     * view.
     */
    private fun TextInputLayout.hasErrorAutoComplete(text: AutoCompleteTextView, errorMsg: String): Boolean {
        if (text.text.toString().isEmpty()) {
            requestFocus()
            error = errorMsg
            isErrorEnabled = true
            return true
        }
        error = ""
        isErrorEnabled = false
        return false
    }

    /**
     * With existingLocation true, the account identity (trading, location and branch names plus
     * classification) is copied into view-model temps before resetQuickMap wipes the details, then
     * written back afterwards. Otherwise the classification widgets are reopened for editing and
     * the temps are cleared.
     */
    private fun clear(existingLocation: Boolean = false) {
        setImage()
        binding.multipleImageContainer.clear()
        resetLayoutError()
        if(existingLocation) {
            viewModel.accountNameTemp = binding.registeredTradingName.getData()
            viewModel.locationNameTemp = binding.locationName.getData()
            viewModel.branchNameTemp = binding.branchName.getData()
            viewModel.acgTemp = viewModel.getQuickMapDetails().accountClassificationGroupCode
            viewModel.acIdTemp = viewModel.getQuickMapDetails().accountClassificationId
            viewModel.acCodeTemp = viewModel.getQuickMapDetails().accountClassificationCode
            viewModel.acNameTemp = viewModel.getQuickMapDetails().accountClassificationName
        }else {
            binding.accountClassificationGroupLayout.showDropDownMenu(true)
            binding.accountClassificationInputLayout.showDropDownMenu(true)
            binding.accountClassificationGroup.setText("", false)
            binding.accountClassification.setAdapter(null)
            binding.accountClassification.setText("", false)
            binding.locationName.setInteractionEnabled(true)
            binding.branchName.setInteractionEnabled(true)
            setAccountNameSignAgeHint("")
            viewModel.clearTemp()
        }
        // Address, repeat type, agreement checkbox and signature are always cleared, whichever
        // mode is kept.
        binding.addressInformation.text?.clear()
        binding.areaProvince.apply {
            reset(false)
        }
        binding.city.reset()
        binding.brgy.reset()
        binding.street.apply {
            clear()
        }
        setAccountNameSignAgeHint("")
        binding.repeatType.text.clear()
        binding.signCheckBox.isChecked = false
        binding.signatureWidget.clearSignature()
        // This must come after the temps are saved and before they are restored; otherwise the
        // kept account identity would be lost.
        viewModel.resetQuickMap()
        // Restores the repeat type and today's date, since the repeat field was just emptied.
        initRepeatType()
        if (existingLocation) {
            viewModel.getQuickMapDetails().apply {
                accountName = viewModel.accountNameTemp
                location = viewModel.locationNameTemp
                branchName = viewModel.branchNameTemp
                accountClassificationGroupCode = viewModel.acgTemp
                accountClassificationId = viewModel.acIdTemp
                accountClassificationCode = viewModel.acCodeTemp
                accountClassificationName = viewModel.acNameTemp
                // Re-applies the hint for the kept group, because the line above reset it to the
                // signage hint.
                setAccountNameSignAgeHint(accountClassificationGroupCode)
                viewModel.updateQuickMap(this)
            }
        }
    }

    private fun resetLayoutError() {
        binding.registeredTradingNameLayout.disableLayoutError()
        binding.contactPersonLayout.disableLayoutError()
        binding.contactNumLayout.disableLayoutError()
        binding.remarksLayout.disableLayoutError()
        binding.accountClassificationGroupLayout.disableLayoutError()
        binding.accountClassificationInputLayout.disableLayoutError()
        binding.addressInformationLayout.disableLayoutError()
        binding.areaProvince.disableLayoutError()
        binding.city.disableLayoutError()
        binding.brgy.disableLayoutError()
        binding.street.disableLayoutError()
        binding.accountNameSignageLayout.disableLayoutError()
        binding.locationNameLayout.disableLayoutError()
        binding.branchNameLayout.disableLayoutError()
    }

    /**
     * Shows the placeholder, or the broken-image drawable when error is true.
     */
    private fun setImage(error: Boolean = false) {
        Picasso.get()
            .load(if (error) R.drawable.broken_image else R.drawable.image_placeholder)
            .into(binding.imageView)
    }

    /**
     * The bitmap is written to a file before Picasso loads it. Memory and network caches are
     * skipped so the preview shows the file just written.
     */
    private fun setFirstImage(image: Bitmap) {
        Picasso.get()
            .load(PicassoUtil.bitmapToFile(requireContext(), image))
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .into(binding.imageView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is tied to the view lifecycle: it shows only while resumed and is removed with
        // the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.quick_map_main_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.quick_mapped_location_menu -> {
                        showMappedLocation()
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDestroyView() {
        syncUtil.unregisterBroadcaster()
        super.onDestroyView()
    }

    /**
     * Toggles the mapped-locations panel; a second call closes it through onBackPressed.
     */
    private fun showMappedLocation() {
        if (binding.mappedLocations.visibility == View.GONE) {
            val mappedLocationFragment = MappedLocationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("visit_info", viewModel.visit)
                    putBoolean("from_store_map", true)
                }
            }
            activity?.let {
                it as AppCompatActivity
                it.supportFragmentManager.beginTransaction().replace(R.id.mapped_locations, mappedLocationFragment).commit()
                it.supportActionBar?.title = getString(R.string.qm_mapped_locations)
            }
            // The form slides up by its own height while the panel slides to 0 and fades in over
            // 400 ms. The visibility swap happens only after the fade ends.
            binding.mainLayout.animate().translationY(-binding.mainLayout.height.toFloat())
                .withStartAction {
                    binding.mappedLocations.animate().translationY(0f)
                        .withStartAction {
                            binding.mappedLocations.animate().alpha(1f).setDuration(400)
                                .withEndAction {
                                    binding.mappedLocations.visibility = View.VISIBLE
                                    binding.mainLayout.visibility = View.GONE
                                }.start()
                        }.start()
                }.start()
        }else {
            onBackPressed()
        }
    }

    /**
     * Returns true when it closed the panel, and false so the caller handles back in every other
     * case.
     */
    override fun onBackPressed(): Boolean {
        if (binding.mappedLocations.visibility == View.VISIBLE) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.store_map)
            activity?.supportFragmentManager?.findFragmentById(R.id.mapped_locations)?.let {
                activity?.supportFragmentManager?.beginTransaction()?.remove(it)?.commit()
            }
            binding.mappedLocations.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
            binding.mainLayout.animate().translationY(0f).start()
            return true
        }
        return false
    }

    /**
     * With a location, the form saves at once with an empty manual address. Without one, retry and
     * cancel are offered when GPS is required; otherwise the user may instead type an address,
     * which is saved with empty coordinates.
     */
    override fun onLocationAcquired(location: Location?, requestType: Int) {
        if (location != null) {
            save(location.latitude.toString(), location.longitude.toString(), "")
        }else {
            if (viewModel.requiredGpsSettings) {
                AlertDialog.Builder(requireContext()).setTitle(getString(R.string.renbedor_message)).setMessage(getString(R.string.qm_failed_to_acquire_location))
                    .setPositiveButton(getString(R.string.retry)) { _, _ ->
                        requestLocation()
                    }
                    .setNegativeButton(getString(R.string.cancel), null).create().show()
            }else {
                AlertDialog.Builder(requireContext()).setTitle(getString(R.string.qm_gps_location_failed)).setMessage(getString(R.string.qm_not_save))
                    .setPositiveButton(getString(R.string.retry)) { _, _ ->
                        requestLocation()
                    }
                    .setNegativeButton(getString(R.string.qm_input_address)) { _, _ ->
                        val inputBox = InputBox(requireContext())
                        inputBox.setCallback { manualInputAddress ->
                            save("", "", manualInputAddress)
                        }
                        inputBox.setHint(getString(R.string.qm_address))
                        inputBox.show()
                    }.create().show()
            }
        }
    }

    /**
     * Counts as a new account only with no visit and the first type option, so any visit is saved
     * as an existing account.
     */
    private fun save(latitude: String, longitude: String, manualInputAddress: String) {
        val isNewAccount = viewModel.visit == null && binding.typeOfAccount.text.toString() == viewModel.accountOptions[0]
        // Loading stays on until the savedQuickMap observer turns it off.
        viewModel.showLoading.value = true
        val signature = binding.signatureWidget.getSignatureBitmap()
        val multipleImages = binding.multipleImageContainer
        viewModel.saveQuickMap(
            isNewAccount,
            latitude,
            longitude,
            signature,
            multipleImages,
            takePicture,
            binding.signCheckBox.isChecked,
            manualInputAddress)
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.containerLoading.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        } else {
            binding.containerLoading.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
        }
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?, requestType: Int) {
    }

    /**
     * A cancelled location request calls the empty availability handler, so nothing is saved and
     * the form stays as it is.
     */
    override fun onCancelled() {
        onLocationAvailability(null, -1)
    }

    override fun onTakePicSuccess(picture: Bitmap?, source: Int, requestType: Int) {
        val capturedImage = picture
        // A null bitmap is logged and reported, and nothing is added.
        if (capturedImage == null) {
            Log.e("StoreMapCapture", "onTakePicSuccess: null bitmap (source=$source, requestType=$requestType)")
            Snackbar.make(binding.root, getString(R.string.qm_image_failed_to_load), Snackbar.LENGTH_LONG).show()
            return
        }

        try {
            // The first picture becomes the preview, and later pictures only join the container.
            if (binding.multipleImageContainer.isEmpty()){
                setFirstImage(capturedImage)
            }
            binding.multipleImageContainer.addImage(capturedImage)
            // Also reaches the dialog widget, so an open dialog shows the new picture.
            dialogMultipleImageWidget?.addImage(capturedImage)
        } catch (exception: Exception) {
            Log.e("StoreMapCapture", "onTakePicSuccess: failed to process captured image", exception)
            Snackbar.make(binding.root, getString(R.string.qm_image_failed_to_load), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * The dialog works on a copy: its widget is filled from the container, and on close the
     * container is rebuilt from the widget, using the first bitmap as preview and the placeholder
     * when none is left. Pictures taken while the dialog is open go to both, and the rebuild on
     * close leaves each picture in the container only once.
     */
    private fun showImageDialog() {
        val dialogCustomLayout = LinearLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setPadding(16, 16, 16, 16)
        }

        dialogMultipleImageWidget = MultipleImageWidget(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            visibility = View.VISIBLE
            build(takePicture)
        }
        dialogCustomLayout.addView(dialogMultipleImageWidget)
        binding.multipleImageContainer.getImages().forEach {
            dialogMultipleImageWidget?.addImage(it)
        }
        AlertDialog.Builder(requireContext())
            .setView(dialogCustomLayout)
            .setCancelable(false)
            .setTitle(getString(R.string.qm_captured_images))
            .setNegativeButton(getString(R.string.dialog_close)) { dialog, _ ->
                binding.multipleImageContainer.clear()
                dialogMultipleImageWidget!!.getImages().forEachIndexed { index, bitmap ->
                    if (index == 0) {
                        binding.imageView.setImageBitmap(bitmap)
                    }
                    binding.multipleImageContainer.addImage(bitmap)
                }
                if(dialogMultipleImageWidget!!.size() == 0) setImage()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Hints are parsed as HTML in legacy mode, so hint strings can carry markup.
     */
    private fun TextInputLayout.setHtmlHint(htmlHintString: String) {
        hint = HtmlCompat.fromHtml(htmlHintString, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
