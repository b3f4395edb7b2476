/*
 * Completes a collection record with identity fields read from shared preferences, turns it into
 * several JSON pieces through VarCollectionJsonBuilder, and posts them as one multipart request
 * with an optional JPEG picture. The upload runs asynchronously, and its result reaches observers
 * only through uploadSuccess as a pair of success flag and server message. Each call to
 * uploadVarOnline replaces varCollection and fills in its id, collector, user, company and invoice
 * fields before the builder is created. Both id generators read the same preference keys and take
 * their own millisecond timestamp.
 */
package com.renbedor.android.`var`.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.R
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.`var`.VarCollection
import com.renbedor.android.`var`.VarCollectionJsonBuilder
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@HiltViewModel
class VarFinalizeViewModel @Inject constructor() : ViewModel() {

    /**
     * Holds the outcome of the latest upload: first is true only when the server replied with
     * has_error false, and second is the server message or an error text.
     */
    private val _uploadSuccess = MutableLiveData<Pair<Boolean, String>>()
    val uploadSuccess: LiveData<Pair<Boolean, String>> get() = _uploadSuccess

    /**
     * Set only by uploadVarOnline, so reading it before the first upload throws
     * UninitializedPropertyAccessException.
     */
    lateinit var varCollection: VarCollection

    fun uploadVarOnline(context: Context, mCollection: VarCollection, sharedPreferences: SharedPreferences) {
        varCollection = mCollection
        varCollection.uniqueId = generateCollectionUniqueId(context, sharedPreferences)
        // A missing key falls back to "", so first "A" with no last name gives "A " and two
        // missing names give a single space.
        val collectorName = String.format(
            "%s %s",
            sharedPreferences.getString("user_first_name", ""),
            sharedPreferences.getString("user_last_name", "")
        )
        varCollection.collectorName = collectorName
        // A missing user id is stored as 0.
        varCollection.userId = sharedPreferences.getInt("user_id", 0)
        varCollection.companyId = sharedPreferences.getString("company_id", "error")
        varCollection.autoInvoiceNumber = generateAutoInvoice(context, sharedPreferences)

        val capturedImage = varCollection.picTaken
        val username = sharedPreferences.getString("username", "")
        val companyId = sharedPreferences.getString("company_id", "")


        // The builder is created only after all identity fields are set, so the collection it
        // receives already carries them.
        val jsonBuilder = VarCollectionJsonBuilder(varCollection, sharedPreferences, context)
        val collections = jsonBuilder.objectVarCollection()
        val checks = jsonBuilder.arrayVarCollectionChecks()
        val deductions = jsonBuilder.arrayVarCollectionDeductions()
        val invoices = jsonBuilder.arrayVarCollectionInvoices()
        val transactionDeductions = jsonBuilder.arrayVanAccountTransactionDeductions()
        val vanAccountCollections = jsonBuilder.arrayVanAccountCollections()
        val updateTransaction  = jsonBuilder.updateVanAccountTransaction()
        val returnFromTradeDeducted  = jsonBuilder.updateReturnFromTradeDeducted()

        val apiService = APIClient.getApiServiceV2()


        // Without a captured bitmap this is null, and null is passed as the picture argument.
        val imagePart = capturedImage?.let { bitmapToMultipart(varCollection.uniqueId, it) }
        val usernamePart = textPart(username!!)
        val companyIdPart = textPart(companyId!!)
        val collectionPart = textPart(collections.toString())
        val invoicesPart = textPart(invoices.toString())
        val checksPart = textPart(checks.toString())
        val deductionsPart = textPart(deductions.toString())
        val transactionDeductionsPart = textPart(transactionDeductions.toString())
        val vanAccountCollectionsPart = textPart(vanAccountCollections.toString())
        val updateVanAccountTransactionPart = textPart(updateTransaction.toString())
        val returnFromTradeDeductedPart = textPart(returnFromTradeDeducted.toString())

        val call = apiService.uploadVarCollection(
            username = usernamePart,
            companyId = companyIdPart,
            varCollection = collectionPart,
            varCollectionInvoices = invoicesPart,
            checks = checksPart,
            deductions = deductionsPart,
            vanAccountTransactionDeductions = transactionDeductionsPart,
            vanAccountTransactionCollections = vanAccountCollectionsPart,
            updateVanTransactions = updateVanAccountTransactionPart,
            updateReturnFromTradeDeducted = returnFromTradeDeductedPart,
            picture = imagePart
        )

        // On Android, Retrofit runs these callbacks on the main thread, which is why
        // LiveData.value can be set directly.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // For a non-2xx reply body() is null, so the text is "", JSONObject("")
                    // throws, and the catch below reports (false, parser message).
                    val responseString = response.body()?.string() ?: ""
                    val json = JSONObject(responseString)

                    // A reply without has_error counts as a failure, while
                    // {"has_error":false,"message":"Saved"} yields (true, "Saved").
                    val hasError = json.optBoolean("has_error", true)
                    val message = json.optString("message", "")

                    _uploadSuccess.value = Pair(!hasError, message)

                } catch (e: Exception) {
                    // When the exception has no message, toString() produces the text "null".
                    _uploadSuccess.value = Pair(false, e.message.toString())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                _uploadSuccess.value = Pair(false, t.message ?: "Network error")
            }
        })
    }

    /**
     * Fills a string resource template with the device serial, user id, company id and a
     * millisecond timestamp.
     */
    private fun generateCollectionUniqueId(context: Context, sharePreferences: SharedPreferences): String {
        val userId = sharePreferences.getInt("user_id", 0)
        val companyId = sharePreferences.getString("company_id", "error")!!
        val dateTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()

        return context.getString(
            R.string.var_unique_id_template,
            Build.SERIAL,
            userId,
            companyId,
            dateTime
        )
    }

    /**
     * Uses the same inputs as the unique id except the device serial, and calls the timestamp
     * again, so the two values can show different milliseconds.
     */
    private fun generateAutoInvoice(context: Context, sharePreferences: SharedPreferences): String {
        val userId = sharePreferences.getInt("user_id", 0)
        val companyId = sharePreferences.getString("company_id", "error")!!

        return context.getString(
            R.string.var_auto_official_receipt_template,
            userId,
            companyId,
            DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
        )
    }

    /**
     * Wraps a plain string as a text/plain body for one multipart field.
     */
    fun textPart(value: String): RequestBody =
        RequestBody.create("text/plain".toMediaTypeOrNull(), value)

    /**
     * Compresses the bitmap in memory at JPEG quality 85 and sends it in the "picture" field named
     * "<name>.jpg".
     */
    fun bitmapToMultipart(name: String, bitmap: Bitmap): MultipartBody.Part {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)
        val byteArray = stream.toByteArray()

        val requestFile = RequestBody.create("image/jpeg".toMediaTypeOrNull(), byteArray)
        return MultipartBody.Part.createFormData("picture", "$name.jpg", requestFile)
    }
}
