/*
 * Sends a bug report to the API on an IO coroutine, then uploads each attachment against the
 * ticket id the server returns. Progress goes to observers through syncProgress, and the final
 * outcome goes to the caller's callback; both are posted on the main dispatcher. The IO and main
 * scopes share one Job, so clearing the ViewModel stops the upload work and any pending posts
 * together.
 */
package com.renbedor.android.help_center.view_model

import android.app.Application
import android.content.Context
import android.webkit.MimeTypeMap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.help_center.model.ProgressData
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.FileUtils
import com.renbedor.android.widgets.MultipleAttachmentsWidget

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReportBugViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Replaced on every saveBugReport call and read by the coroutine only when it finishes, so a
     * report still in flight delivers its result to the newest callback.
     */
    private var syncStatus : ((Boolean, String)->Unit)? = null
    private val apiService = APIClient.getApiService()
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Parent of both scopes, which is why cancelling it in onCleared stops work on both
     * dispatchers.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * Holds (step, total, message); it is assigned only on the main dispatcher, as LiveData.value
     * requires.
     */
    val syncProgress = MutableLiveData<ProgressData>()

    fun saveBugReport(title: String, description: String,  multipleAttachment: MultipleAttachmentsWidget, ls:(Boolean, String) -> Unit){
        syncStatus = ls
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val companyId = sharedPreferences.getString("company_id", "")
        val version = getVersionName(getApplication())

        scopeIO.launch{
            // Only IOException is caught, and its text is reported to the callback.
            val reportBugResult = try {
                apiService.reportBug(companyId!!, username!!, title, description, version)
            } catch (e: IOException) {
                syncDone(syncStatus, false, e.toString())
                return@launch
            }
            // A failed response without an error body falls through to the body check, where a
            // null body becomes -1.
            if (!reportBugResult.isSuccessful && reportBugResult.errorBody() != null) {
                syncDone(syncStatus, false, reportBugResult.errorBody()!!.string())
                return@launch
            }

            // -1 marks a response without a ticket
            val ticketId = if (reportBugResult.body() == null) {
                -1
            } else {
                val reportBug = reportBugResult.body()
                // The server can report a failure inside a successful response through hasError.
                if (reportBug!!.hasError) {
                    syncDone(syncStatus, false, reportBug.message)
                    return@launch
                }
                reportBug.ticketId
            }
            if (ticketId == -1) {
                syncDone(syncStatus, false, "No response error")
                return@launch
            }

            // Step 0 of 0 marks the ticket as saved before any upload starts.
            progressUpdate(0, 0, "Ticket saved with ticket # "+ticketId)

            // Step numbers run index+1 against multipleAttachment.size()+1, so with 2 attachments
            // the steps are 1/3 and 2/3.
            repeat(multipleAttachment.getUri().size) { index ->
                progressUpdate(index+ 1, multipleAttachment.size()+1, "Uploading file ")

                // Each Uri is resolved to a filesystem path through FileUtils.getPath before it is
                // read as a File.
                val file = File(FileUtils.getPath(getApplication(), multipleAttachment.getUri()[index]))

                val mFile = RequestBody.create(getMimeType(file.path).toMediaTypeOrNull(), file)

                val fileToUpload = MultipartBody.Part.createFormData("file", "file_name", mFile)

                // Uploads run one after another on the IO coroutine, each tagged with the company
                // id and the ticket id as a string.
                apiService.uploadFile(companyId!!, ticketId.toString(), fileToUpload)
            }

            syncDone(syncStatus, true, "Ticket saved with ticket # "+ticketId)
            return@launch
        }
    }

    private fun progressUpdate(progress: Int, maxCount: Int, message: String){
        scopeMainThread.launch { 
            syncProgress.value = ProgressData(progress, maxCount, message)
        }
    }

    /**
     * The callback is passed in explicitly, and a null one is skipped.
     */
    private fun syncDone(ls: ((Boolean, String) -> Unit)?, isSuc: Boolean, message: String){
        scopeMainThread.launch {
            ls?.invoke(isSuc, message)
        }
    }

    /**
     * Returns an empty string if the package lookup throws; the template turns a null versionName
     * into "null".
     */
    private fun getVersionName(context: Context): String{
        var versionName = ""
        try {
            versionName = "${context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
                .versionName}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * An unknown extension makes the lookup return null, which the template renders as "null".
     */
    private fun getMimeType(url: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return "${MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)}"
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
