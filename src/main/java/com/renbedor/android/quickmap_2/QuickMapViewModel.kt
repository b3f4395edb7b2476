/*
 * Holds the state of a quick-map entry screen: the QuickMap being edited, the required and
 * optional forms, the draft flags and the save result, all exposed as LiveData. Edits go through
 * getQuickMapDetails, setQuickMapDetails and updateDraftQuickMap. The validators
 * checkRequiredForms and isReadyToSave return an empty string when nothing is missing, and save
 * then writes the images, the signature and the record on a background thread. Draft state is
 * split between three SharedPreferences flags and the repository's stored draft, and deleteDraft
 * clears both. When visit is set before setupQuickMap or reset, the new QuickMap is prefilled from
 * that visit, and repopulateAnsweredForms reads earlier form answers for the visit's branch
 * straight from the database.
 */
package com.renbedor.android.quickmap_2

import android.app.Application
import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap_2.model.PrivacySetting
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.quickmap_2.model.QuickMapFormField
import com.renbedor.android.quickmap_2.model.SavedQuickMap
import com.renbedor.android.quickmap_2.repository.QuickMapFormsRepository
import com.renbedor.android.quickmap_2.repository.QuickMapRepository
import com.renbedor.android.quickmap_2.repository.QuickMapSavingRepository
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.QuickMapPrivacyPolicySettingsUtil
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.widgets.MultipleImageWidget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

/**
 * Property initializers and the init block run in declaration order, so the repositories declared
 * above already exist when init calls loadForms.
 */
class QuickMapViewModel(application: Application) : AndroidViewModel(application) {
    private val quickMapFormsRepository: QuickMapFormsRepository = QuickMapFormsRepository(application)
    private val repository: QuickMapRepository = QuickMapRepository(application)
    private val quickMapSavingRepository = QuickMapSavingRepository(application)

    private val job = Job()
    /**
     * Work launched here is tied to job rather than viewModelScope, so it is not cancelled when
     * the ViewModel is cleared; only cancelling job stops it.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Holds the single current QuickMap; the setter methods below assign it with value, so they
     * must be called on the main thread.
     */
    private val quickMap = MutableLiveData<QuickMap>()
    val quickMapData: LiveData<QuickMap> get() = quickMap

    private val _quickMapDraft = MutableLiveData<QuickMap?>()
    val quickMapDraft: LiveData<QuickMap?> get() = _quickMapDraft

    private val _hasRequiredFormDraft = MutableLiveData<Boolean>()
    val hasRequiredFormDraft: LiveData<Boolean> get() = _hasRequiredFormDraft

    private val _savedQuickMap = MutableLiveData<SavedQuickMap>()
    val savedQuickMap: LiveData<SavedQuickMap> get() = _savedQuickMap

    /**
     * Read by createQuickMap, isReadyToSave, save and repopulateAnsweredForms; null means an entry
     * made without a visit.
     */
    var visit: Visit? = null
    var forms = MutableLiveData<ArrayList<QuickMapForm>>()
    var isSpinnerInitialized = false
    /**
     * Holds the optional forms the user has answered, keyed by form name; getForm checks this map
     * before notRequiredForm, and save appends its values after the required forms.
     */
    var answeredNotRequiredForm: HashMap<String, QuickMapForm> = hashMapOf()
    var notRequiredForm = MutableLiveData<ArrayList<QuickMapForm>>()
    /**
     * Read once at construction; save uses its isPrivacyVisible flag to choose the privacy code.
     */
    var privacySetting: PrivacySetting = QuickMapPrivacyPolicySettingsUtil(application).getPrivacySettings()
    /**
     * Read once at construction, unlike the sub-classification setting, which isReadyToSave reads
     * on every call.
     */
    val isDistributorRequired = GeneralSettingsTable.getSettings(application,
            "quick_map_distributor_required",
            false)

    //SHARED PREFERENCE
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    fun setupQuickMap() {
        quickMap.value = createQuickMap()
    }

    //SHARED PREFERENCE
    fun saveDraftPref(isChecked: Boolean, key: String) {
        // An unchecked box removes its key instead of storing false, because checkQuickMapDraft
        // tests only contains() and would treat a stored false as a draft.
        with(sharedPreferences.edit()) {
            if (isChecked)
                putBoolean(key, true)
            else
                remove(key)
            apply()
        }
    }

    //SHARED PREFERENCE
    fun checkQuickMapDraft() {
        // The preferences are read on the calling thread; only the repository lookup moves to IO,
        // and its result arrives through postValue.
        val boxOneDraft = sharedPreferences.contains("qm_box_1_draft")
        val boxTwoDraft = sharedPreferences.contains("qm_box_2_draft")
        val boxThreeDraft = sharedPreferences.contains("qm_box_3_draft")
        viewModelScope.launch(Dispatchers.IO) {
            _quickMapDraft.postValue(repository.quickMapDraft(boxOneDraft, boxTwoDraft, boxThreeDraft))
        }
    }

    fun requiredFormDraft() {
        viewModelScope.launch(Dispatchers.IO) {
            _hasRequiredFormDraft.postValue(repository.requiredFormDraft())
        }
    }

    fun deleteDraft() {
        // Clears the three box flags, the repository draft and the exposed draft. The repository
        // call runs on the calling thread, and setValue requires the main thread.
        with(sharedPreferences.edit()) {
            remove("qm_box_1_draft")
            remove("qm_box_2_draft")
            remove("qm_box_3_draft")
            apply()
        }
        repository.deleteQuickMapDraft()
        _quickMapDraft.value = null
    }

    fun getQuickMapDetails(): QuickMap {
        // Falls back to a fresh QuickMap when nothing has been set, without storing it, so changes
        // to that fallback are lost unless they are passed to setQuickMapDetails.
        return quickMapData.value ?: QuickMap()
    }

    fun updateDraftQuickMap(block: (QuickMap) -> Unit) {
        val updatedQuickMap = getQuickMapDetails().copy()
        // The block edits the object returned by copy(), which is then assigned so that observers
        // of quickMapData are notified.
        block(updatedQuickMap)
        quickMap.value = updatedQuickMap
    }

    fun saveDraft(updatedQuickMap: QuickMap) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only persists the draft through the repository; quickMapData is left unchanged.
            repository.saveDraft(updatedQuickMap)
        }
    }

    fun setQuickMapDetails(updatedQuickMap: QuickMap) {
        quickMap.value = updatedQuickMap
    }

    /**
     * Opened for reading at construction and shared by getBranchCodeApprovalStatus and
     * repopulateAnsweredForms.
     */
    private val db = RenbedorDatabase.getInstance(getApplication()).readableDatabase
    /**
     * Maps each form id to its parsed field ids; repopulateAnsweredForms fills it and
     * getFieldIdsForForm reads it.
     */
    private val fieldIdsByFormId = HashMap<String, List<Int>>()
    private val mParsedFormNames = ArrayList<String>()
    private val mParsedFieldId = ArrayList<Int>()

    init {
        loadForms()
    }

    /**
     * Both lists are posted, so forms.value and notRequiredForm.value stay null, or keep their old
     * lists after reset, until the main thread handles the post. In that window,
     * getRequiredFormNames and checkRequiredForms work on the empty or old lists.
     */
    private fun loadForms() {
        forms.postValue(quickMapFormsRepository.getRequiredForms())
        notRequiredForm.postValue(quickMapFormsRepository.getRequiredForms(false))
    }

    fun getRequiredFormNames(): Array<String> {
        val forms = ArrayList<String>()
        this.forms.value?.let {
            for (f in it) {
                forms.add(f.formName)
            }
        }
        return forms.toTypedArray()
    }

    fun getForm(formName: String): QuickMapForm? {
        // Answered optional forms take precedence over the unanswered list for the same name; the
        // result is null when neither holds the name.
        for (entry in answeredNotRequiredForm) {
            if (entry.key == formName) return entry.value
        }
        notRequiredForm.value?.let {
            for (q in it) {
                if (q.formName == formName) return q
            }
        }
        return null
    }

    fun getRequiredAddressField(): JSONArray? {
        return repository.getRequiredAddressField()
    }

    fun getProvinceSettings(): Array<String> {
        return repository.getProvinceSettings()
    }

    fun getStreets(queryParam: String): Array<String> {
        return repository.getStreets(queryParam)
    }

    fun setLocationData(isChecked: Boolean, defaultMessage: String) {
        // Edits the current QuickMap in place and then reassigns it. locationGroupCode is never
        // cleared here and is overwritten only when the lookup yields a group. For example, with
        // the box checked, accountName "Acme" and a lookup result of ("", null), location and the
        // group name both become "Acme" and the group code stays as it was.
        val quickMap = this.getQuickMapDetails()
        quickMap.locationGroupName = ""
        quickMap.location = ""
        if (isChecked) {
            quickMap.locationGroupName = defaultMessage
            quickMap.location = defaultMessage
            if (quickMap.accountName.isNotEmpty()) {
                val data = repository.getLocationData(quickMap.accountLocationCode)
                val locationGroup = data.second
                val location = data.first
                quickMap.location = location.ifEmpty { quickMap.accountName }
                locationGroup?.let { quickMap.locationGroupCode = it.first }
                quickMap.locationGroupName =
                    data.second?.second.run {
                        if (this.isNullOrEmpty()) quickMap.accountName else this
                    }
            }
        }
        setQuickMapDetails(quickMap)
    }

    fun setAccountData(isSameLocation: Boolean, isSingleBranch: Boolean, accountName: String, accountLocationCode: String? = null) {
        val quickMap = this.getQuickMapDetails()
        // A null accountLocationCode leaves the stored code untouched.
        accountLocationCode?.let {
            quickMap.accountLocationCode = it
        }
        quickMap.accountName = accountName
        if (isSameLocation) {
            quickMap.locationGroupName = accountName
            quickMap.location = accountName
        }
        if (isSingleBranch) {
            quickMap.branchName = accountName
        }
        setQuickMapDetails(quickMap)
    }

    /**
     * Joins the text of every required form whose warning flag is set, each followed by a newline;
     * an empty result means there are no warnings.
     */
    fun checkRequiredForms(): String {
        var message = ""
        forms.value?.let {
            for (f in it) {
                val warning = f.warning
                if (warning.first) {
                    message += warning.second + "\n"
                }
            }
        }

        return message
    }

    /**
     * Returns the first failing message, or an empty string when the entry can be saved; the
     * checks run in a fixed order and stop at the first failure.
     */
    fun isReadyToSave(): String {
        var message = ""

        val quickMap = getQuickMapDetails()
        // Without a visit the whole account block is required; with a visit only the checks below
        // apply, starting with the distributor and the branch name.
        if (visit == null) {
            if (quickMap.branchName.isEmpty()
                || quickMap.accountName.isEmpty()
                || quickMap.location.isEmpty()
                || quickMap.locationGroupName.isEmpty()
                || quickMap.accountClassificationName.isEmpty()
            ) {
                message = "Please complete all the fields"
                return message
            }
        }

        if (quickMap.distributorCode.isEmpty() && isDistributorRequired) {
            message = "Please complete all the fields"
            return message
        }

        if (quickMap.branchName.isEmpty()) {
            message = "Please input valid Branch Name"
            return message
        }

        // The group name and the group code must be both empty or both filled.
        if (quickMap.accountGroupName.isEmpty() && quickMap.accountGroupCode.isNotEmpty()) {
            message = "Account Group Name is required if there's input in Account Group Code."
            return message
        }

        if (quickMap.accountGroupName.isNotEmpty() && quickMap.accountGroupCode.isEmpty()) {
            message = "Account Group Code is required if there's input in Account Group Name."
            return message
        }

        // This setting is read on every call, so a change takes effect without recreating the
        // ViewModel.
        if (GeneralSettingsTable.getSettings(getApplication(),
                "account_sub_classification_settings",
                false)) {
            //if it's enabled, sub classification is required.
            if (quickMap.accountSubClassificationName.isEmpty()) {
                message = "Account Sub-Classification is required."
                return message
            }
        }
        return message
    }

    fun save(latitude: String, longitude: String, manualAddress: String, isPrivacyChecked: Boolean,
             signatureImage: Bitmap?, multipleImageWidget: MultipleImageWidget, takePicUtils: TakePicUtils2,
             province: String, city: String, barangay: String, street: String) {
        // Runs on scopeIO, so the current QuickMap and the forms are read on this background
        // thread.
        scopeIO.launch {
            // The same id names the saved images and the signature file ("<id>_sign") and is
            // passed to the repository, which links the record to its files.
            val uniqueId = quickMapSavingRepository.generatePotentialUniqueId("img")
            val quickMap = getQuickMapDetails().apply {
                // Three-way code: 1 when the privacy prompt is shown and checked, 0 when it is
                // shown and unchecked, and -1 when it is not shown.
                privacy = if (privacySetting.isPrivacyVisible) if (isPrivacyChecked) 1 else 0 else -1
                this.latitude = latitude
                this.longitude = longitude
                this.manualInputAddress = manualAddress
                imageCount = multipleImageWidget.size()
                this.province = province
                this.city = city
                this.barangay = barangay
                this.street = street
            }

            val forms = this@QuickMapViewModel.forms.value ?: arrayListOf()
            val notRequiredForms = answeredNotRequiredForm.map { it.value }

            // Lists the required forms first, then the answered optional forms in the map's
            // iteration order.
            val totalForms = forms + notRequiredForms

            //save images on local
            multipleImageWidget.saveImage2(uniqueId, ".quickmap", 0, "quick_map_images")
            signatureImage?.let { image ->
                takePicUtils.save(".quickmap", "${uniqueId}_sign", image)
            }

            //SAVE ON DATABASE QUICKMAP
            val result = quickMapSavingRepository.save(visit, quickMap, totalForms,
                    signatureImage != null,  uniqueId)
            // Posted so that observers on the main thread receive the repository's result.
            _savedQuickMap.postValue(result)
        }
    }

    fun reset() {
        // Rebuilds the QuickMap from the current visit and settings, drops the answered optional
        // forms and reposts both form lists.
        quickMap.value = createQuickMap()
        answeredNotRequiredForm.clear()
        loadForms()
    }

    /**
     * True only when a branch with this code exists and its first matching row has a non-null,
     * non-empty approval_date; false otherwise, including when no row matches.
     */
    fun getBranchCodeApprovalStatus(branchCode: String): Boolean {
        val branchCursor = db.query("branches", arrayOf("approval_date"), "code = ?", arrayOf(branchCode), null, null, null)
        var lastTransactionDate = false
        if (branchCursor.moveToFirst()) {
            val transDate = branchCursor.getString(branchCursor.getColumnIndex2("approval_date"))
            if ((transDate != null) && (transDate.isNotEmpty())) {
                lastTransactionDate = true
            }
        }
        branchCursor.close()
        return lastTransactionDate
    }


    /**
     * Returns the answers, keyed by form_id, for the newest quick_mapped_downloaded row of the
     * visit's branch. As a side effect it replaces fieldIdsByFormId and mParsedFieldId. With no
     * visit, an empty branch code or no downloaded row, the result is empty and those two keep
     * their previous contents.
     */
    fun repopulateAnsweredForms(): Map<String, List<QuickMapFormField>> {
        val visited = HashMap<String, List<QuickMapFormField>>()

        visit?.branchCode?.let {
            if (it.isNotEmpty()) {
                //Get last form answered by this branch
                val cursor = db.query("quick_mapped_downloaded",
                        arrayOf("form_name"),
                        "branch_code = ?",
                        arrayOf(it), null, null,
                        "id DESC",
                        "1")

                //There is a downloaded form for this branch
                if (cursor.moveToFirst()) {
                    val formName = cursor.getString(cursor.getColumnIndex2("form_name"))

                    mParsedFormNames.clear()

                    //parse form name
                    if (!formName.isNullOrEmpty()) {
                        // form_name may hold a JSON array of answer ids or a single id. For
                        // example, '["12","15"]' gives the ids "12" and "15", while a plain "12"
                        // fails to parse as an array and is used whole as one id.
                        try {
                            val array = JSONArray(formName)
                            val length = array.length()
                            for (i in 0 until length) {
                                mParsedFormNames.add(array.getString(i))
                            }
                        } catch (e: JSONException) {
                            mParsedFormNames.add(formName)
                        }
                    }

                    if (mParsedFormNames.isNotEmpty()) {
                        //Parse these forms
                        val placeholders = mParsedFormNames.joinToString(",") { "?" }

                        // There is one placeholder per id, so two ids give "?,?" and the IN clause
                        // matches the argument array exactly.
                        val quickMapCursor = db.query(
                                "quick_map_forms_answers",
                                null,
                                "id IN (" + placeholders + ")",
                                mParsedFormNames.toTypedArray(),
                                null,
                                null,
                                null
                        )

                        val tempFormFieldMap = mutableMapOf<String, MutableList<QuickMapFormField>>()
                        val tempFieldIdsMap = mutableMapOf<String, MutableList<Int>>()

                        while (quickMapCursor.moveToNext()) {
                            val myFormName = quickMapCursor.getString(quickMapCursor.getColumnIndex2("form_id"))
                            val onLineId = quickMapCursor.getString(quickMapCursor.getColumnIndex2("field_id"))
                            val fieldAnswer = quickMapCursor.getString(quickMapCursor.getColumnIndex2("answer"))

                            //Look up the field type
                            val fieldCursor = db.query("quick_map_fields",
                                    arrayOf("type"),
                                    "online_id = ?",
                                    arrayOf(onLineId), null, null, null)
                            // A field with no row in quick_map_fields gets type -1.
                            val fieldType = if (fieldCursor.moveToFirst()) {
                                fieldCursor.getInt(fieldCursor.getColumnIndex2("type")).toString()
                            } else "-1"
                            fieldCursor.close()

                            val fieldType1 = fieldType.toIntOrNull() ?: -1

                            // A non-numeric field_id becomes -1 here, so the field is still
                            // returned in the map; toInt below then throws, and the field is left
                            // out of the field id lists.
                            val onLineId1 = onLineId.toIntOrNull() ?: -1

                            // Create an instance of QuickMapFormField
                            val myQuickMapFormField = QuickMapFormField("", "", onLineId1, fieldType1, false, fieldAnswer)

                            // Add the QuickMapFormField to the appropriate tempFormFieldMap list
                            tempFormFieldMap.getOrPut(myFormName) { mutableListOf() }.add(myQuickMapFormField)

                            // Add the field id  to the appropriate tempFieldIdsMap list
                            try {
                                val fieldId = onLineId.toInt()
                                tempFieldIdsMap.getOrPut(myFormName) { mutableListOf() }.add(fieldId)
                            } catch (e: NumberFormatException) {
                                //skip
                            }
                        }
                        quickMapCursor.close()

                        // The entries in visited are keyed by each answer row's form_id, not by
                        // the ids parsed from form_name.
                        tempFormFieldMap.forEach { (formName, fieldList) ->
                            visited[formName] = fieldList
                        }

                        // Replaced whenever ids were parsed, even if no answer rows matched, in
                        // which case the map is left empty.
                        fieldIdsByFormId.clear()
                        tempFieldIdsMap.forEach { (formId, fieldIds) ->
                            fieldIdsByFormId[formId] = fieldIds
                        }

                        // Clear the mParsedFieldId before adding the field ids
                        mParsedFieldId.clear()
                        // mParsedFieldId becomes the flat list of all field ids across forms, in
                        // the map's iteration order.
                        fieldIdsByFormId.values.forEach { fieldIds ->
                            mParsedFieldId.addAll(fieldIds)
                        }
                    }
                }
                cursor.close()
            }
        }
        return visited
    }

    /**
     * Depends on repopulateAnsweredForms having run; returns null both for an unknown form id and
     * for one with no numeric field ids.
     */
    fun getFieldIdsForForm(formId: String): IntArray? {
        val fieldIdsList = fieldIdsByFormId[formId]
        return if (!fieldIdsList.isNullOrEmpty()) {
            fieldIdsList.toIntArray() // Convert the list to IntArray
        } else {
            null // Returns null if there are no field IDs for the given formId
        }
    }

    /**
     * Reads visit at call time, so visit must be set before setupQuickMap or reset for the
     * prefilling to happen.
     */
    private fun createQuickMap(): QuickMap {
        val quickMap = QuickMap()

        // Both settings apply only to a new entry without a visit; with a visit the flags keep
        // their QuickMap defaults.
        if (visit == null && GeneralSettingsTable.getSettings(getApplication(),
                "quick_map_check_all_setting",
                false)) {
            quickMap.apply {
                isPotential = true
                isSameLocationAsAccount = true
                isSingleBranch = true
            }
        }

        if (visit == null && GeneralSettingsTable.getSettings(getApplication(),
                "QUICK_MAP_MANDATORY",
                false)) {
            quickMap.isPotential = true
        }

        visit?.let {
            var hasLocation = false
            var hasLocationGroup = false
            quickMap.branchName = it.branchName
            quickMap.accountCode = it.accountCode
            quickMap.accountName = it.accountName
            quickMap.accountClassificationId = it.accountClassificationId
            quickMap.accountClassificationCode = it.accountClassificationCode
            quickMap.accountClassificationName = it.accountClassificationName

            //set location data if has
            val accountLocation = repository.getLocation(it.accountCode)
            // The location is taken only when both its code and its name are non-empty.
            if (accountLocation.first.isNotEmpty() && accountLocation.second.isNotEmpty()) {
                quickMap.locationCode = accountLocation.first
                quickMap.location = accountLocation.second
                hasLocation = true
            }

            //check if with location group
            if (it.locationGroupCode.isNotEmpty()) {
                val locationGroupName = repository.getLocationGroupName(it.locationGroupCode)
                if (locationGroupName.second.isNotEmpty()) {
                    quickMap.locationGroupCode = it.locationGroupCode
                    quickMap.locationGroupName = locationGroupName.second
                    hasLocationGroup = true
                }
            }

            // Potential data is consulted when either the location or the location group is
            // missing; address information is set up for the branch in every visit case.
            if (!hasLocation || !hasLocationGroup) {
                //get location data from potential data
                repository.setupQuickMapPotentialData(it.branchCode, quickMap)
            }

            repository.setupAddressInformation(it.branchCode, quickMap)
            return quickMap
        }

        return quickMap
    }
}
