/*
 * Fetches one page of van account receivables from the API and attaches each receivable's
 * transaction items from VarRepository before publishing the page through varResponse. Each
 * outcome publishes a VanAccountReceivableResponse: a non-2xx status, a null body and a thrown
 * exception each produce one with true as its first argument, a readable message and an empty
 * list. The query arguments are copied into public fields when a load starts, and loading is set
 * to true before the request begins.
 */
package com.renbedor.android.`var`.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.`var`.model.VanAccountReceivableResponse
import com.renbedor.android.`var`.repository.VarRepository
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

@HiltViewModel
class VarViewModel @Inject constructor(
    private val repository: VarRepository
) : ViewModel() {

    /**
     * Taken straight from APIClient rather than injected, unlike repository.
     */
    private val apiService: APIService = APIClient.getApiServiceV2()
    private val _varResponse = MutableLiveData<VanAccountReceivableResponse>()
    val varResponse: LiveData<VanAccountReceivableResponse> get() = _varResponse

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    // Parameters of the last query
    var branchCode = ""
    var searchKeyword = ""
    var filter = ""
    /**
     * Kept as a string; at request time "3" becomes page 3, while "" or "abc" fall back to page 1.
     */
    var pageNumber: String = ""

    fun showLoading(show: Boolean) {
        _loading.value = show
    }

    // --- Load VAN Account Receivables from API ---
    fun loadVanAccountReceivables(
        username: String,
        companyId: String,
        branchCode: String,
        searchKeyword: String,
        filter: String,
        pageNumber: String
    ) {
        // Set synchronously on the calling thread before the coroutine is launched.
        showLoading(true)

        // Copied before launching, so reads right after this call see the new query even while the
        // request is still running.
        this.branchCode = branchCode
        this.searchKeyword = searchKeyword
        this.filter = filter
        this.pageNumber = pageNumber

        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared, so LiveData.value can be set directly inside it.
        viewModelScope.launch {
            try {
                val response = apiService.getVanAccountReceivables(
                    username = username,
                    companyId = companyId,
                    branchCode = branchCode,
                    searchKeyword = searchKeyword,
                    filterColumn = filter,
                    page = pageNumber.toIntOrNull() ?: 1
                )

                // A non-2xx status skips the item lookup and publishes a response carrying the
                // message from readableError, for example the session text for 401.
                if (!response.isSuccessful) {

                    _varResponse.value = VanAccountReceivableResponse(
                        true,
                        readableError(response),
                        "",
                        0,
                        0,
                        0,
                        emptyList()
                    )
                    return@launch
                }

                // A successful status with no body still publishes a response, with the message
                // "Empty response".
                val receivableData = response.body()
                    ?: VanAccountReceivableResponse(
                        true,
                        "Empty response",
                        "",
                        0,
                        0,
                        0,
                        emptyList()
                    )

                // --------------------------------
                // Fetch transaction items from the repository
                // --------------------------------
                withContext(Dispatchers.IO) {
                    // Items are looked up one receivable at a time and stored on each object in
                    // place before anything is published, and an empty data list does nothing.
                    receivableData.data.forEach { receivable ->
                        val transactionId = receivable.transactionId
                        receivable.transactionItems = repository.transactionItem(transactionId)
                    }
                }

                // withContext has returned to the main dispatcher here, so every receivable
                // already holds its items.
                _varResponse.value = receivableData

            } catch (e: CancellationException) {
                // Rethrown so a cancelled load ends quietly instead of being logged and published
                // as an error.
                throw e
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)

                // Unwrap exception chain for crashlytics
                var cause: Throwable? = e
                // Walks the cause chain from the top exception down, logging each link's class and
                // message until cause is null.
                while (cause != null) {
                    Firebase.crashlytics.log("Cause: ${cause::class.java.simpleName}: ${cause.message}")
                    cause = cause.cause
                }

                // UI readable error
                val userErrorMessage = when (e) {
                    is IOException -> "Network error. Please check your internet connection."
                    is JSONException -> "Data parsing error. Please try again."
                    else -> "Something went wrong. Please try again."
                }

                // Only this path sets the third argument to "Exception occurred"; the other
                // failure paths leave it "".
                _varResponse.value = VanAccountReceivableResponse(
                    true,
                    userErrorMessage,
                    "Exception occurred",
                    0,
                    0,
                    0,
                    emptyList()
                )
            }
        }
    }

    // -----------------------------------
    // Human-readable API error helper
    // -----------------------------------
    private fun readableError(response: retrofit2.Response<*>): String =
        when (response.code()) {
            // Status codes not listed here, such as 409 or 502, get the generic message.
            400 -> "Invalid request. Please try again."
            401 -> "Session expired. Please login again."
            403 -> "You don't have permission to access this."
            404 -> "Requested data not found."
            422 -> "Invalid input. Please check your data."
            500 -> "Server error. Please try again later."
            503 -> "Service temporarily unavailable."
            else -> "Something went wrong. Please try again."
        }

}
