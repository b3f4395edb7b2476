/*
 * ViewModel for the quick-map entry screen. It loads lookup lists (provinces, cities, barangays,
 * streets, account classifications, official branches and forms) on IO coroutines and publishes
 * each through a private MutableLiveData with a read-only LiveData getter. The screen edits a
 * draft QuickMapSfa through updateQuickMapDetails. saveQuickMap then adds coordinates, images and
 * the privacy choice to that same draft, persists it and posts the saved result. Cities and
 * barangays come from string-array resources, found by matching normalized names against R.array
 * field names through reflection.
 */
package com.renbedor.android.store_map.view_model

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.renbedor.android.R
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap_2.model.PrivacySetting
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.store_map.model.AccountClassification
import com.renbedor.android.store_map.model.Accounts
import com.renbedor.android.store_map.model.QuickMapSfa
import com.renbedor.android.store_map.model.SavedQuickMap
import com.renbedor.android.store_map.repository.Sfa2QuickMapFormRepository
import com.renbedor.android.store_map.repository.Sfa2QuickMapRepository
import com.renbedor.android.store_map.repository.Sfa2QuickMapSavingRepository
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.QuickMapPrivacyPolicySettingsUtil
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.widgets.MultipleImageWidget
import java.lang.reflect.Field
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Hilt injects three repositories: lookups, saving and form definitions. It also injects the
 * Application, which is used for resources and general settings.
 */
@HiltViewModel
class QuickMapViewModel @Inject constructor(
    private val repository: Sfa2QuickMapRepository,
    private val savingRepository: Sfa2QuickMapSavingRepository,
    private val quickMapRepository: Sfa2QuickMapFormRepository,
    private val appContext: Application
) : ViewModel() {

    /**
     * Draft being edited. Unlike the lookup lists, it is written with .value, so updateQuickMap
     * and resetQuickMap must run on the main thread.
     */
    private val _quickMap = MutableLiveData<QuickMapSfa>()
    val quickMap: LiveData<QuickMapSfa>
        get() = _quickMap

    private val _provinces = MutableLiveData<List<String>>()
    val provinces: LiveData<List<String>>
        get() = _provinces

    private val _city = MutableLiveData<List<String>>()
    val city: LiveData<List<String>>
        get() = _city

    private val _brgy = MutableLiveData<List<String>>()
    val brgy: LiveData<List<String>>
        get() = _brgy

    private val _street = MutableLiveData<List<String>>()
    val street: LiveData<List<String>>
        get() = _street

    private val _accountClassificationGroup = MutableLiveData<List<String>>()
    val accountClassificationGroup: LiveData<List<String>>
        get() = _accountClassificationGroup

    private val _accountClassification = MutableLiveData<List<AccountClassification>>()
    val accountClassification: LiveData<List<AccountClassification>>
        get() = _accountClassification

    /**
     * Required forms; checkRequiredForms reads their warnings.
     */
    private var _forms = MutableLiveData<ArrayList<QuickMapForm>>()
    val forms: LiveData<ArrayList<QuickMapForm>>
        get() = _forms

    /**
     * Filled with getRequiredForms(false) and has no public getter in this class.
     */
    private var _notRequiredForm = MutableLiveData<ArrayList<QuickMapForm>>()

    private var _savedQuickMap = MutableLiveData<SavedQuickMap>()
    val savedQuickMap: LiveData<SavedQuickMap>
        get() = _savedQuickMap

    /**
     * Public and mutable; this class only ever assigns true to it, just before launching
     * background loads.
     */
    var showLoading = MutableLiveData<Boolean>()

    private val _officialBranch = MutableLiveData<List<Accounts>>()
    val officialBranch: LiveData<List<Accounts>>
    get() = _officialBranch


    private val _existingQuickMap = MutableLiveData<QuickMapSfa>()
    val existingQuickMap: LiveData<QuickMapSfa>
        get() = _existingQuickMap

    /**
     * Set synchronously by loadExistingAccount, so it is available before that load's result is
     * posted.
     */
    var existingAccount: Accounts? = null

    var brgyRequired = false
    var streetRequired = false
    var cityRequired = false

    var visit:Visit? = null
    /**
     * Read once at construction; saveQuickMap uses its isPrivacyVisible flag.
     */
    var privacySetting: PrivacySetting = QuickMapPrivacyPolicySettingsUtil(appContext).getPrivacySettings()

    /**
     * These settings and string arrays are read once when the ViewModel is built, so later changes
     * to the settings are not seen by this instance.
     */
    val locationSettings = GeneralSettingsTable.getSettings(appContext, "LOCATION_SETTING", true)
    val autoCapsLockSettings = GeneralSettingsTable.getSettings(appContext, "quick_map_input_type_auto_caps_lock_setting", false)
    val scheduleLayoutSettings = GeneralSettingsTable.getSettings(appContext, "quick_map_schedule_form", false)
    val requiredGpsSettings: Boolean = GeneralSettingsTable.getSettings(appContext, "QUICK_MAP_SETTING", false)
    val editQuickMapDetails: Boolean = GeneralSettingsTable.getSettings(appContext, "edit_quick_map_details", false)
    val accountOptions = appContext.resources.getStringArray(R.array.account_options)
    val repeatTypeOptions = appContext.resources.getStringArray(R.array.repeat_type_options).toList()
    val failedToLoadImage: String = "HTTP 504"



    /**
     * If the repository returns no provinces, the bundled R.array.provinces list is posted
     * instead.
     */
    fun loadProvince() {
        showLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val provinceList = repository.getProvinceSettings().toList()
            if (provinceList.isEmpty()) {
                val provinceDefaultList = appContext.resources.getStringArray(R.array.provinces).toList()
                _provinces.postValue(provinceDefaultList)
            }
            else {
                _provinces.postValue(provinceList)
            }
        }
    }

    fun loadAccountClassificationGroup() {
        showLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val acgList = repository.getAccountClassificationGroup()
            _accountClassificationGroup.postValue(acgList)
        }
    }

    /**
     * Acts as a cache: the repository is only queried while the list is null or empty.
     */
    fun loadOfficialBranch() {
        if (_officialBranch.value.isNullOrEmpty()) {
            showLoading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                val list = repository.getOfficialBranch()
                _officialBranch.postValue(list)
            }
        }
        else {
            // Re-posting the cached list notifies observers again without another repository call.
            _officialBranch.postValue(_officialBranch.value)
        }
    }


    /**
     * Unlike the other loads, this one does not touch showLoading.
     */
    fun loadAccountClassification(groupCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val acList = repository.getAccountClassification(groupCode)
            _accountClassification.postValue(acList)
        }
    }

    /**
     * Kotlin runs initializers in textual order, so the LiveData fields declared above already
     * exist when loadForms launches.
     */
    init {
        loadForms()
    }

    /**
     * Both queries run in one coroutine, so the required forms are posted before the not-required
     * ones.
     */
    private fun loadForms() {
        viewModelScope.launch(Dispatchers.IO) {
            _forms.postValue(quickMapRepository.getRequiredForms())
            _notRequiredForm.postValue(quickMapRepository.getRequiredForms(false))
        }
    }

    fun loadExistingAccount(selectedAccount: Accounts) {
        existingAccount = selectedAccount
        showLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val quickMap = repository.getExistingAccount(selectedAccount)
            _existingQuickMap.postValue(quickMap)
        }
    }

    /**
     * For example, "Nueva Ecija" becomes "NUEVA ECIJA" and then "NUEVA_ECIJA", which is compared
     * case-insensitively with the R.array field names. Every path posts a list, which is empty
     * when there is no match or the read fails, so observers always get a value.
     */
    fun loadCity(areaProvince: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val n = areaProvince.uppercase(Locale.ROOT)
            val validateResult = validateName(n)
            // The cities of a province are stored in a string-array resource named after the province
            val resId: Field? = R.array::class.java.declaredFields.firstOrNull {
                it.name.equals(validateResult, true)
            }
            if (resId != null) {
                val actualCity = try {
                    // R.array fields are static, so the receiver passed is null.
                    val id = resId.getInt(null)
                    appContext.resources.getStringArray(id).toList()
                } catch (e: java.lang.Exception) {
                    emptyList()
                }
                _city.postValue(actualCity)
            } else {
                _city.postValue(emptyList())
            }
        }
    }


    /**
     * Builds the key "<city>_____<province>". For example, city "San Jose" in "Antique" becomes
     * "SAN_JOSE_____ANTIQUE". The Manila suffix is stripped before validateName, because that call
     * would otherwise turn its parentheses into underscores and the key would not match.
     */
    fun loadBrgy(province: String, city: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val cn = city.uppercase(Locale.ROOT).replace(" (CITY OF MANILA)", "")
            val validateResult = validateName(cn)
            val pr = province.uppercase(Locale.ROOT)
            val validateProvince = validateName(pr)
            val name = validateResult+"_____"+validateProvince

            // The barangays of a city are stored in a string-array resource named "<city>_____<province>"
            val resId: Field? = R.array::class.java.declaredFields.firstOrNull {
                it.name.equals(name, true)
            }
            if (resId != null) {
                val actualBrgy = try {
                    val id = resId.getInt(null)
                    appContext.resources.getStringArray(id).toList()
                } catch (e: java.lang.Exception) {
                    emptyList()
                }
                _brgy.postValue(actualBrgy)
            } else {
                _brgy.postValue(emptyList())
            }
        }

    }


    fun loadStreet() {
        viewModelScope.launch(Dispatchers.IO) {
            val street = repository.getStreets().toList()
            _street.postValue(street)
        }
    }


    /**
     * Turns a place name into a resource-name form. Ñ becomes N; spaces, parentheses and hyphens
     * become "_"; & and / become "and"; apostrophes and dots are dropped. For example, "STO. NIÑO"
     * becomes "STO. NINO", then "STO._NINO", then "STO_NINO". The lowercase "and" still matches,
     * because callers compare ignoring case.
     */
    private fun validateName(name: String) : String {
        return name
            .replace("Ñ", "N")
            .replace("ñ", "N")
            .replace(" ", "_")
            .replace("(", "_")
            .replace(")", "_")
            .replace("-", "_")
            .replace("&", "and")
            .replace("/", "and")
            .replace("'", "")
            .replace(".", "")
    }

    /**
     * Runs synchronously on the caller's thread, with no coroutine.
     */
    fun addressRequiredField(): JSONArray? {
        return repository.getRequiredAddressField()
    }

    /**
     * When no draft exists, a new empty QuickMapSfa is returned but not stored until
     * updateQuickMap is called.
     */
    fun getQuickMapDetails(): QuickMapSfa {
        return quickMap.value ?: QuickMapSfa()

    }

    fun updateQuickMap(updateQuickMap: QuickMapSfa) {
        _quickMap.value = updateQuickMap
    }

    /**
     * Scratch values that this class does not read itself; clearTemp returns them to these
     * starting values, with -1 for the id.
     */
    var accountNameTemp: String = ""
    var branchNameTemp: String = ""
    var locationNameTemp: String = ""
    var acgTemp: String = ""
    var acIdTemp = -1
    var acCodeTemp: String? = ""
    var acNameTemp: String = ""

    /**
     * Copies the screen's fields onto the current draft. Note the mappings registeredTradingName
     * to accountName and channel to accountClassificationGroupCode.
     */
    fun updateQuickMapDetails(
        registeredTradingName: String,
        contactPerson: String,
        contactNum: String,
        secondaryContactPerson: String,
        secondaryContactNum: String,
        remarks: String,
        channel: String,
        addressInformation: String,
        areaProvince: String,
        city: String,
        brgy: String,
        street: String,
        accountNameSignage: String,
        repeatType: String,
        locationName: String,
        branchName: String
    ) {
        val quickMapData = getQuickMapDetails()

        quickMapData.accountName = registeredTradingName
        quickMapData.contactPerson = contactPerson
        quickMapData.contactNumber = contactNum
        quickMapData.secondaryContactPerson = secondaryContactPerson
        quickMapData.secondaryContactNumber = secondaryContactNum
        quickMapData.remarks = remarks
        quickMapData.accountClassificationGroupCode = channel
        quickMapData.addressInformation = addressInformation
        quickMapData.province = areaProvince
        quickMapData.city = city
        quickMapData.barangay = brgy
        quickMapData.street = street
        quickMapData.accountNameSignage = accountNameSignage
        quickMapData.repeatType = repeatType
        quickMapData.location = locationName
        quickMapData.branchName = branchName

        // The object was changed in place; assigning it again is what notifies observers.
        updateQuickMap(quickMapData)
    }

    /**
     * On an IO coroutine, the steps run in order: generate the id, fill the draft, write the
     * images and the signature under that id, save the record, then post it. The files are written
     * before savingRepository.save receives the filename.
     */
    fun saveQuickMap(isNewAccount: Boolean, latitude: String, longitude: String, signatureImage: Bitmap?, multipleImageWidget: MultipleImageWidget, takePicUtils: TakePicUtils2, signCheckBox: Boolean, manualInputAddress: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val filename = savingRepository.generatePotentialUniqueId("img")
            // This is the live draft, so the fields set below also change what quickMap holds.
            val qm = getQuickMapDetails()
            val hasSignatureFile = signatureImage != null
            qm.latitude = latitude
            qm.longitude = longitude
            qm.imageCount = multipleImageWidget.size()
            qm.manualInputAddress = manualInputAddress

            // -1 means the privacy option is hidden, 1 means the box is checked and 0 means it is
            // unchecked.
            qm.privacy = if(!privacySetting.isPrivacyVisible) -1 else if (signCheckBox) 1 else 0

            // A new account always has these three flags cleared, whatever the draft held.
            if (isNewAccount) {
                qm.isPotential = false
                qm.isSameLocationAsAccount = false
                qm.isSingleBranch = false
            }

            multipleImageWidget.saveImage2(filename, ".quickmap", 0, "quick_map_images")
            // The signature file is named "<filename>_sign"; hasSignatureFile tells the save step
            // whether it exists.
            signatureImage?.let {
                takePicUtils.save(".quickmap", "${filename}_sign", it)
            }

            val savedQuickMap = savingRepository.save(visit, qm, hasSignatureFile, filename)
            _savedQuickMap.postValue(savedQuickMap)
        }
    }

    /**
     * Joins each warning whose flag is true, one per line. For example, warnings "A" and "B" give
     * "A\nB\n". An empty result means no warnings, including when the forms have not loaded yet.
     */
    fun checkRequiredForms(): String {
        var message = ""
        forms.value?.forEach { quickMapForm ->
            if (quickMapForm.warning.first) message += "${quickMapForm.warning.second}\n"
        }
        return message
    }

    /**
     * Replaces the draft with an empty one rather than clearing its fields, so observers see a new
     * object.
     */
    fun resetQuickMap() {
        _quickMap.value = QuickMapSfa()
    }

    fun clearTemp() {
        accountNameTemp = ""
        branchNameTemp = ""
        locationNameTemp = ""
        acgTemp = ""
        acIdTemp = -1
        acCodeTemp = ""
        acNameTemp = ""

    }


}
