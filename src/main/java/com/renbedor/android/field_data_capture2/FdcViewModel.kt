/*
 * Keeps one Fdc record in LiveData while the user fills in the field data capture form, then
 * writes it and its watermarked pictures through FdcRepository. Each setter changes the current
 * Fdc in place and then assigns fdc.value to itself so observers see the change. setBranch clears
 * the type, category, brand and market activity selections when a different branch replaces one
 * already chosen. save builds one watermark caption from the current record, stores and links each
 * image under a name derived from a fresh id, then saves the record with the signed-in user and
 * optional visit. updateHints turns field settings into label texts, adding an asterisk for
 * required fields.
 */
package com.renbedor.android.field_data_capture2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcBrand
import com.renbedor.android.field_data_capture2.model.FdcCategory
import com.renbedor.android.field_data_capture2.model.FdcCompetitor
import com.renbedor.android.field_data_capture2.model.FdcFieldSetting
import com.renbedor.android.field_data_capture2.model.FdcKpi
import com.renbedor.android.field_data_capture2.model.FdcMarketActivity
import com.renbedor.android.field_data_capture2.model.FdcPrincipal
import com.renbedor.android.field_data_capture2.model.FdcProductGroup
import com.renbedor.android.field_data_capture2.model.FdcType
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.IdFormulationUtils
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.WatermarkUtils
import com.renbedor.android.widgets.MultipleImageWidget

class FdcViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The writable handle is handed to FdcRepository, which runs the queries for saving and
     * reading settings.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    val repository: FdcRepository = FdcRepository(db)
    /**
     * Source of the stored username, user_id and user_group_code read below.
     */
    private val pref: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Starts with an empty Fdc from init, so save can dereference fdc.value with !! as long as
     * nobody assigns null.
     */
    var fdc = MutableLiveData<Fdc>()

    var defaultRestriction = true
    /**
     * Optional; when set it is passed to repository.save and used in log text by
     * GalleryOrCameraPreviewCallback.
     */
    var visit: Visit? = null
    val username: String = AesHelper.decrypt(pref.getString("username", null))
    /**
     * -1 when no user id has been stored.
     */
    val userId = pref.getInt("user_id", -1)

    /**
     * Label texts for the form inputs, filled by updateHints.
     */
    var hintNote = MutableLiveData<String>()
    var hintBranch = MutableLiveData<String>()
    var hintProductGroup = MutableLiveData<String>()
    var hintKpi = MutableLiveData<String>()
    var hintBrand = MutableLiveData<String>()
    var hintMarketActivity = MutableLiveData<String>()
    var hintCompetitors = MutableLiveData<String>()
    var hintPrincipal = MutableLiveData<String>()
    var hintCategory = MutableLiveData<String>()
    var hintType = MutableLiveData<String>()

    var marketFieldSetting = GeneralSettingsTable.getSettings(application, "market_activity_field", false)

    init {
        fdc.value = Fdc()
    }

    fun setNote(title: String, note: String) {
        fdc.value?.noteTitle = title
        fdc.value?.noteMessage = note
        // LiveData notifies observers on every assignment, even of the same object, so this
        // self-assignment publishes the field changes made above.
        fdc.value = fdc.value
    }

    fun setBranch(branchCode: String, branchName: String, accountGroupCode: String) {
        // Both locals point to the same current Fdc, so the test means a branch is already set and
        // differs from the incoming one: first pick (null) clears nothing, "B01" then "B02" clears
        // the four lists, picking "B01" again keeps them.
        val lastBranchCode = fdc.value
        val newBranchCode = fdc.value
        if (newBranchCode?.branchCode != null && lastBranchCode?.branchCode != branchCode) {
            // Each of these setters also emits, so observers see the cleared lists before the new
            // branch is stored.
            setType(ArrayList())
            setCategory(ArrayList())
            setBrand(ArrayList())
            setMarketActivity(ArrayList())
        }

        fdc.value?.branchCode = branchCode
        fdc.value?.branchName = branchName
        fdc.value?.accountGroupCode = accountGroupCode
        // Falls back to an empty string when no group code is stored.
        fdc.value?.userGroupCode = pref.getString("user_group_code", "") ?: ""
        fdc.value = fdc.value
    }

    fun setKpi(kpi: List<FdcKpi>) {
        fdc.value?.kpiList = kpi
        fdc.value = fdc.value
    }

    fun setProductGroup(productGroup : List<FdcProductGroup>) {
        fdc.value?.productGroupList = productGroup
        fdc.value = fdc.value
    }

    fun setMarketActivity(marketActivity: List<FdcMarketActivity>) {
        fdc.value?.marketActivityList = marketActivity
        fdc.value = fdc.value
    }

    fun setCompetitor(competitor: List<FdcCompetitor>) {
        fdc.value?.competitorList = competitor
        fdc.value = fdc.value
    }

    fun setPrincipal(principal: List<FdcPrincipal>) {
        fdc.value?.principalList = principal
        fdc.value = fdc.value
    }

    fun setType(type: List<FdcType>) {
        fdc.value?.typeList = type
        fdc.value = fdc.value
    }

    fun setCategory(category: List<FdcCategory>) {
        fdc.value?.categoryList = category
        fdc.value = fdc.value
    }

    fun setBrand(brand: List<FdcBrand>) {
        fdc.value?.brandList = brand
        fdc.value = fdc.value
    }

    fun save(images: List<MultipleImageWidget.ImageModel>): Boolean {
        // Generate record id
        val id = IdFormulationUtils.generate_id()
        // Built once, so every image of this record carries the same caption and timestamp.
        val watermark = generateWatermarkCaption()

        // Save each watermarked bitmap and link it to the record
        for (i in images.indices) {
            // With fileName "shelf" and i = 0 the name is "shelf_<id>_0"; an empty fileName gives
            // "<id>_0", keeping names unique per record by index.
            val prepend = if (images[i].fileName.isEmpty()) "" else images[i].fileName + "_"
            val imageName = "$prepend${id}_$i"
            val watermarkedImage = WatermarkUtils.watermarkBitmap(getApplication<Application>(), images[i].image, watermark)
            // Images go to the ".fdc_picture" folder before the record row exists.
            TakePicUtils.save(".fdc_picture", imageName, watermarkedImage)
            // Links the stored file name to the same id used for the record saved below.
            repository.saveImage(id, imageName)
        }

        // Save to DB
        return repository.save(id, fdc.value!!, username, userId, visit)
    }

    /**
     * trimIndent strips the common leading spaces from the caption lines; a null note or branch is
     * printed as the text "null" by the string templates.
     */
    private fun generateWatermarkCaption(): String {
        return """
            FIELD DATA CAPTURE
            Username: $username
            Text Note: ${fdc.value?.noteMessage}
            Branch Name: ${fdc.value?.branchName}
            Timestamp: ${DateTimeUtils.dateStringToReadableForm(DateTimeUtils.getDateTime())}
            Market Activity: ${if (fdc.value != null && fdc.value?.marketActivityList != null) forWaterMark(fdc.value?.marketActivityList!!) else null}
            Competitors: ${if (fdc.value != null && fdc.value?.competitorList != null) forWaterMarkCompetitor(fdc.value?.competitorList!!) else null}
    """.trimIndent()
    }

    /**
     * Joins the names of checked items with commas, skipping unchecked ones: A checked, B
     * unchecked, C checked gives "A,C"; nothing checked gives an empty string.
     */
    private fun forWaterMark(list: List<FdcMarketActivity>): String {
        var row = ""
        for (item in list) {
            // A comma is added only before a checked item that follows earlier text, so no
            // leading, trailing or doubled commas appear.
            if (row.isNotEmpty() && item.isChecked) {
                row += ","
            }
            row += if (item.isChecked) item.marketActivityName else ""
        }
        return row
    }

    /**
     * Same joining rule as forWaterMark, applied to competitor names.
     */
    private fun forWaterMarkCompetitor(list: List<FdcCompetitor>): String {
        var row = ""
        for (item in list) {
            if (row.isNotEmpty() && item.isChecked) {
                row += ","
            }
            row += if (item.isChecked) item.competitorName else ""
        }
        return row
    }

    /**
     * Both simply delegate to the repository for the screen to read settings.
     */
    fun requiredFields() = repository.getRequiredFields()
    fun requiredPicture() = repository.getTakePictureSettings()

    /**
     * Each setting whose name matches a FdcConstant value sets that label, with "*" when required;
     * unknown names are ignored, and labels absent from the list keep their previous value.
     */
    fun updateHints(requiredFieldList: List<FdcFieldSetting>) {
        if (requiredFieldList.isNotEmpty()) {
            for (field in requiredFieldList) {
                when (field.name) {
                    FdcConstant.TEXT_NOTE -> {
                        hintNote.value =
                            if (field.required) "Text Note*" else "Text Note"
                    }
                    FdcConstant.BRANCH_ACCOUNT -> {
                        hintBranch.value =
                            if (field.required) "Account / Branch*" else "Account / Branch"
                    }
                    FdcConstant.PRODUCT_GROUP -> {
                        hintProductGroup.value =
                            if (field.required) "Product Group*" else "Product Group"
                    }
                    FdcConstant.KPI -> {
                        hintKpi.value = if (field.required) "KPI*" else "KPI"
                    }
                    FdcConstant.BRAND -> {
                        hintBrand.value = if (field.required) "Brand*" else "Brand"
                    }
                    FdcConstant.MARKET_ACTIVITY -> {
                        hintMarketActivity.value =
                            if (field.required) "Market Activity*" else "Market Activity"
                    }
                    FdcConstant.COMPETITORS -> {
                        hintCompetitors.value =
                            if (field.required) "Competitors*" else "Competitors"
                    }
                    FdcConstant.PRINCIPAL -> {
                        hintPrincipal.value = if (field.required) "Principal*" else "Principal"
                    }
                    FdcConstant.CATEGORY -> {
                        hintCategory.value = if (field.required) "Category*" else "Category"
                    }
                    FdcConstant.TYPE -> {
                        hintType.value = if (field.required) "Type*" else "Type"
                    }
                }
            }
        } else {
            // Without any settings, Text Note, Account / Branch, Market Activity, Brand and
            // Competitors are shown as required and the others as optional.
            hintNote.value = "Text Note*"
            hintBranch.value = "Account / Branch*"
            hintProductGroup.value = "Product Group"
            hintKpi.value = "KPI"
            hintMarketActivity.value = "Market Activity*"
            hintBrand.value = "Brand*"
            hintCompetitors.value = "Competitors*"
            hintPrincipal.value = "Principal"
            hintCategory.value = "Category"
            hintType.value = "Type"
        }
    }
}
