/*
 * Uploads each quick-map row that is not yet synced, one request per row, together with the
 * answers to the form linked to that row. The constructor queries the unsynced rows into one
 * cursor that is kept for the object's life, then builds the first row's payload.
 * onDownloadOrUploadComplete marks that row synced, advances the cursor and starts the next
 * request from inside itself, so rows go out strictly one after another. setUploadData reads every
 * column from the cursor's current row, while getFormAnswers, getFormAnswered and getType turn the
 * answer rows into a JSON array of forms with their fields.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getStringOrEmpty
import com.renbedor.android.kotlin_extention.getStringOrZero
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

/**
 * isUpload only decides whether an image-failure message is recorded; a false value does not stop
 * the rows from being sent.
 */
class QuickMapUploadV2(val context: Context, private val isUpload:Boolean) : SyncUpload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Credentials and company id are read once, when the object is built, and are added to every
     * row's request; later preference changes are not seen by this instance.
     */
    private val username: String = AesHelper.decrypt(pref.getString("username", ""))
    private val password: String = AesHelper.decrypt(pref.getString("password", ""))
    private val companyId = pref.getString("company_id", "")!!

    /**
     * currentCount counts payloads built so far, not confirmed uploads; dataCount is the number of
     * unsynced rows found at construction and stays 0 when there are none.
     */
    private var currentCount = 0
    private var dataCount = 0
    /**
     * Assigned only when the query finds at least one row, and read again from the cursor before
     * each row is marked synced.
     */
    private lateinit var id:String
    /**
     * Stays on the row whose request is in flight: setUploadData and the response handler both
     * read the current row, so the cursor must not move between building a payload and handling
     * its response.
     */
    private var cursor: Cursor

    companion object {
        private const val PARAM_UNIQUE_FIELD = "unique_field"

        private const val PARAM_BRANCH_ID = "branch_id"
        private const val PARAM_BRANCH_CODE = "branch_code"
        private const val PARAM_BRANCH_NAME = "branch_name"

        private const val PARAM_ACCOUNT_CODE = "account_code"
        private const val PARAM_ACCOUNT_NAME = "account_name"
        private const val PARAM_ACCOUNT_CLASSIFICATION = "account_type"

        private const val PARAM_LOCATION_CODE = "location_code"
        private const val PARAM_LOCATION_NAME = "location_name"
        private const val PARAM_LOCATION_GROUP_CODE = "location_group_code"
        private const val PARAM_LOCATION_GROUP_NAME = "location_group_name"
        private const val PARAM_LONGITUDE = "longitude"
        private const val PARAM_LATITUDE = "latitude"

        private const val PARAM_IMAGE_NAME = "image_name"
        private const val PARAM_FORM_NAME = "form_name"

        private const val PARAM_NAME = "name"
        private const val PARAM_IS_POTENTIAL = "is_potential"
        private const val PARAM_DATE_CREATED = "date_created"

        private const val PARAM_FILLED_UP_FORM = "filled_up_form"

        private const val PARAM_ADDRESS = "address"
        private const val PARAM_PROVINCE = "province"
        private const val PARAM_CITY_OR_MUNICIPALITY = "city_or_municipality"
        private const val PARAM_BARANGAY = "barangay"
        private const val PARAM_STREET = "street"

        private const val PARAM_BRANCH_DESCRIPTION = "branch_description"

        private const val PARAM_CONTACT_NUMBER = "contact_number"

        private const val PARAM_BRANCH_CLASSIFICATION = "branch_classification_code"
        private const val PARAM_DISTRIBUTOR_CODE = "distributor_code"
        private const val PARAM_DISTRIBUTOR_NAME = "distributor_name"
        private const val PARAM_ACCOUNT_GROUP_NAME = "account_group_name"
        private const val PARAM_ACCOUNT_GROUP_CODE = "account_group_code"
        private const val PARAM_ACCOUNT_SUB_CLASSIFICATION_NAME = "account_sub_classification_name"
        private const val PARAM_ACCOUNT_SUB_CLASSIFICATION_CODE = "account_sub_classification_code"


        private const val JSON_OBJECT_TYPE = "type"
        private const val JSON_OBJECT_ID = "id"
        private const val JSON_OBJECT_CHOICES = "choices"
        private const val JSON_OBJECT_ANSWER = "answer"
        private const val JSON_OBJECT_NAME = "name"
        private const val JSON_FIELDS = "fields"
        private const val JSON_ID = "id"
        private const val JSON_NAME = "name"
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadQuickMap/quickMapPotentialAndAnsweredFormsUpload"
    }

    override fun getName(): String {
        return SyncDataType.QUICK_MAP_UPLOAD.toString()
    }

    /**
     * checkUploadStatus runs before the query, so its message is recorded even when there is
     * nothing to upload. The first payload is built only if the query returns a row; with no rows,
     * no data is added and hasDataToUpload returns false.
     */
    init {
        checkUploadStatus()
        cursor = database.rawQuery("SELECT * FROM quickmap_table WHERE is_sync =0", null)
        if (cursor.moveToFirst()){
            dataCount = cursor.count
            id = cursor.getString(cursor.getColumnIndex2("id"))
            setUploadData()
        }
    }

    /**
     * Based on the cursor's row count from construction, so the value does not drop as rows are
     * marked synced during the chain.
     */
    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    private fun checkUploadStatus(){
        if (!isUpload){
            setMessage("image upload was failed sync")
        }
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A null stream ends the chain without marking anything; the result is true only when
        // there was nothing to send.
        if (stream == null) {
            cursor.close()
            return !hasDataToUpload()

        }
        val responseString = makeReadableStringData(stream)
        try {
            val json = JSONObject(responseString)
            // A server-reported error stops the chain. Rows marked earlier stay synced, and this
            // row keeps is_sync 0, so the next run's query picks it up again. The count shown
            // subtracts 1 because currentCount was already incremented for this row.
            if (json.getBoolean("has_error")) {
                setMessage(responseString)
                setMessage("Uploaded count: ${currentCount - 1}")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            }

            // The id comes from the cursor, not from the response, so the cursor must still be on
            // the row that was just sent.
            id = cursor.getString(cursor.getColumnIndex2("id"))
            updateInserted(id)
            cursor.moveToNext()

            // When rows remain, the next payload is built and the next request is started here,
            // and that request's result becomes this call's result. The final true or false
            // therefore reflects the whole chain.
            if (!cursor.isAfterLast) {
                setUploadData()
                return startDownloadOrUpload(url)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            setMessage(e.message)
            setMessage(responseString)

            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }
        // Reached only after the last row has been marked synced.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true
    }

    /**
     * Setting is_sync to 1 keeps the row out of the constructor's query on later runs; the row is
     * matched by its local id.
     */
    private fun updateInserted(id:String) {
        val contentValues = ContentValues().apply {
            put("is_sync", 1)
        }
        database.update("quickmap_table", contentValues, "id = ? ", arrayOf(id))
    }

    /**
     * resetData comes first so that no field from the previous row carries over. Every value is
     * read from the cursor's current row, so this must run while the cursor is on the row about to
     * be sent.
     */
    private fun setUploadData(){
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)

        addUploadData(PARAM_UNIQUE_FIELD, cursor.getString(cursor.getColumnIndex2("unique_field")))

        addUploadData(PARAM_BRANCH_ID, cursor.getInt(cursor.getColumnIndex2("branch_id")).toString())
        addUploadData(PARAM_BRANCH_CODE, cursor.getStringOrEmpty("branch_code"))
        addUploadData(PARAM_BRANCH_NAME, cursor.getString(cursor.getColumnIndex2("branch_name")))

        addUploadData(PARAM_ACCOUNT_CODE, cursor.getStringOrEmpty("account_code"))
        addUploadData(PARAM_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex2("account_name")))
        addUploadData(PARAM_ACCOUNT_CLASSIFICATION, cursor.getString(cursor.getColumnIndex2("account_classification")))

        addUploadData(PARAM_LOCATION_CODE, cursor.getStringOrEmpty("location_code"))
        addUploadData(PARAM_LOCATION_NAME, cursor.getString(cursor.getColumnIndex2("location_name")))
        addUploadData(PARAM_LOCATION_GROUP_CODE, cursor.getString(cursor.getColumnIndex2("location_group_code")))
        addUploadData(PARAM_LOCATION_GROUP_NAME, cursor.getString(cursor.getColumnIndex2("location_group_name")))
        addUploadData(PARAM_LONGITUDE, cursor.getStringOrEmpty("longtitude"))
        addUploadData(PARAM_LATITUDE, cursor.getStringOrEmpty("latitude"))

        addUploadData(PARAM_DATE_CREATED, cursor.getString(cursor.getColumnIndex2("date_created")))

        addUploadData(PARAM_IMAGE_NAME, cursor.getString(cursor.getColumnIndex2("image_name")))

        addUploadData(PARAM_IS_POTENTIAL, cursor.getInt(cursor.getColumnIndex2("is_potential")).toString())

        addUploadData(PARAM_ADDRESS, cursor.getStringOrEmpty("address"))

        addUploadData("contact_person", cursor.getStringOrEmpty("contact_person"))
        addUploadData("secondary_contact_person", cursor.getStringOrEmpty("secondary_contact_person"))

        addUploadData("secondary_contact_number", cursor.getStringOrEmpty("secondary_contact_number"))

        addUploadData("remarks", cursor.getStringOrEmpty("remarks"))

        addUploadData("address_information", cursor.getStringOrEmpty("address_information"))
        addUploadData("account_name_signage", cursor.getStringOrEmpty("account_name_signage"))

        // The form_name column is used three times: as the single entry of the form_name and name
        // arrays, and as the lookup key for the answers. For example, "F7" gives ["F7"], while
        // null gives [] and an empty answers array.
        val formId = cursor.getString(cursor.getColumnIndex2("form_name"))
        addUploadData(PARAM_FORM_NAME, if (formId == null) "[]" else "[\"$formId\"]")

        addUploadData(PARAM_PROVINCE, cursor.getStringOrEmpty("province"))

        addUploadData(PARAM_CITY_OR_MUNICIPALITY, cursor.getStringOrEmpty("city_or_municipality"))

        addUploadData(PARAM_BARANGAY, cursor.getStringOrEmpty("barangay"))

        addUploadData(PARAM_STREET, cursor.getStringOrEmpty("street"))

        addUploadData(PARAM_BRANCH_DESCRIPTION, cursor.getStringOrEmpty("branch_description"))
        addUploadData(PARAM_CONTACT_NUMBER, cursor.getStringOrEmpty("contact_number"))

        // Upload keys differ from column names here and on the lines below (schedule_date is sent
        // as scheduled_date, repeat_type as schedule_repeat_type, account_classification_id as
        // account_type_id). Renaming either side must keep this mapping.
        addUploadData("scheduled_date", cursor.getStringOrEmpty("schedule_date"))
        addUploadData("schedule_repeat_type", cursor.getStringOrZero("repeat_type"))


        addUploadData("image_count",cursor.getString(cursor.getColumnIndex2("image_count")))
        addUploadData("account_type_id", cursor.getString(cursor.getColumnIndex2("account_classification_id")))
        addUploadData("agreement", cursor.getString(cursor.getColumnIndex2("agreement")))

        addUploadData(PARAM_BRANCH_CLASSIFICATION, cursor.getStringOrEmpty(PARAM_BRANCH_CLASSIFICATION))
        addUploadData(PARAM_ACCOUNT_GROUP_NAME, cursor.getStringOrEmpty(PARAM_ACCOUNT_GROUP_NAME))
        addUploadData(PARAM_ACCOUNT_GROUP_CODE, cursor.getStringOrEmpty(PARAM_ACCOUNT_GROUP_CODE))
        addUploadData(PARAM_DISTRIBUTOR_NAME, cursor.getStringOrEmpty(PARAM_DISTRIBUTOR_NAME))
        addUploadData(PARAM_DISTRIBUTOR_CODE, cursor.getStringOrEmpty(PARAM_DISTRIBUTOR_CODE))
        addUploadData(PARAM_ACCOUNT_SUB_CLASSIFICATION_NAME, cursor.getStringOrEmpty(PARAM_ACCOUNT_SUB_CLASSIFICATION_NAME))
        addUploadData(PARAM_ACCOUNT_SUB_CLASSIFICATION_CODE, cursor.getStringOrEmpty(PARAM_ACCOUNT_SUB_CLASSIFICATION_CODE))


        addUploadData(PARAM_NAME, if (formId == null) "[]" else "[\"$formId\"]")
        addUploadData(PARAM_FILLED_UP_FORM, getFormAnswers(formId))

        // Post-increment, so the first row reports 0 of dataCount. With 3 rows and a server error
        // on the second, the message shows "Uploaded count: 1" because the row whose request
        // failed is not counted.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
    }

    /**
     * Matches the value against the id column of quick_map_forms_answers. GROUP BY form_name
     * yields one row per distinct form name, and that row's id and form_id then select the form's
     * full set of answer rows in getFormAnswered. The result is a JSON array string, "[]" for null
     * or when nothing matches.
     */
    private fun getFormAnswers(formNameOrId: String?): String {
        val answerArray = JSONArray()
        if (formNameOrId == null) return answerArray.toString()
        val cursor = database.rawQuery(" SELECT * " +
                " FROM quick_map_forms_answers " +
                "WHERE id=? " +
                " GROUP BY form_name", arrayOf(formNameOrId))
        while (cursor.moveToNext()){
            val id = cursor.getString(cursor.getColumnIndex2("id"))
            val formId = cursor.getString(cursor.getColumnIndex2("form_id"))
            answerArray.put(getFormAnswered(id, formId))
        }
        cursor.close()
        return answerArray.toString()
    }

    /**
     * Each matching answer row becomes one field object. The form id and name are rewritten on
     * every row with the same form_id, so they end up the same. With no rows, the object holds
     * only an empty fields array.
     */
    private fun getFormAnswered(id:String, formId:String):JSONObject{
        val formCursor = database.rawQuery(" SELECT * " +
                " FROM quick_map_forms_answers " +
                "WHERE id=? AND form_id=?", arrayOf(id, formId))
        val fieldsArray = JSONArray()

        val formAnsweredJson = JSONObject()
        while (formCursor.moveToNext()){
            val fieldObject = JSONObject()
            formAnsweredJson.put(JSON_ID, formCursor.getString(formCursor.getColumnIndex2("form_id")))
            formAnsweredJson.put(JSON_NAME, formCursor.getString(formCursor.getColumnIndex2("form_name")))

            val fieldId = formCursor.getString(formCursor.getColumnIndex2("field_id"))
            val fieldName = formCursor.getString(formCursor.getColumnIndex2("field_name"))
            var answer = formCursor.getString(formCursor.getColumnIndex2("answer"))

            // The type is looked up in quick_map_fields by online id. A field that is not found
            // gets 0 and is sent with its answer but without choices.
            val fieldType = getType(fieldId)

            fieldObject.put(JSON_OBJECT_ID, fieldId)
            fieldObject.put(JSON_OBJECT_NAME, fieldName)
            fieldObject.put(JSON_OBJECT_TYPE, "$fieldType")
            when(fieldType){
                // Type 2 sends the stored answer unchanged, plus the choices stored on the answer
                // row.
                2 -> {
                    fieldObject.put(JSON_OBJECT_CHOICES, formCursor.getString(formCursor.getColumnIndex2("choices")))
                }
                // checkbox field: answers are stored as a bracketed, comma-separated list
                1 -> {
                    // Worked example: "[Red, Blue]" loses its brackets, is split on commas and
                    // trimmed to Red and Blue, and becomes the JSON text ["Red","Blue"].
                    val choicesCheckBox = answer.replace("[","").replace("]","").split(",").map{
                        it.trim()
                    }
                    answer = JSONArray(choicesCheckBox).toString()
                    fieldObject.put(JSON_OBJECT_CHOICES, formCursor.getString(formCursor.getColumnIndex2("choices")))
                }
            }
            if (fieldType == 1) {
                // For type 1, brackets and quotes are then stripped again, so the example above is
                // sent as Red,Blue: comma-joined with no spaces.
                answer = answer.replace("[", "").replace("]", "").replace("\"","")
            }
            fieldObject.put(JSON_OBJECT_ANSWER, answer)
            fieldsArray.put(fieldObject)
        }

        formAnsweredJson.put(JSON_FIELDS, fieldsArray)


        formCursor.close()

        return formAnsweredJson
    }

    private fun getChoices(fieldId: String):String{
        val choicesQuery = database.rawQuery(
            "SELECT choices FROM quick_map_fields WHERE online_id=?",
            arrayOf(fieldId))
        val choices = if (choicesQuery.count > 0) {
            choicesQuery.moveToFirst()
            choicesQuery.getString(0)
        } else ""
        choicesQuery.close()
        return choices
    }

    private fun getType(fieldId: String):Int{
        val typeQuery = database.rawQuery(
            "SELECT type FROM quick_map_fields WHERE online_id=?",
            arrayOf(fieldId))

        // If several fields share the online id, the first row's type is used; if none match, the
        // type is 0.
        val type = if (typeQuery.count > 0) {
            typeQuery.moveToFirst()
            typeQuery.getInt(0)
        } else 0
        typeQuery.close()
        return type
    }

}
