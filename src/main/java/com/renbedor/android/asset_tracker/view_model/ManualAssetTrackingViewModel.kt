package com.renbedor.android.asset_tracker.view_model

import android.app.Application
import android.graphics.Bitmap
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.asset_tracker.getAnswer
import com.renbedor.android.asset_tracker.model.AssetForm
import com.renbedor.android.asset_tracker.repository.ManualAssetTrackingRepository
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds one manual asset-tracking entry: the visit, loaded forms, last coordinates and, for an
 * asset already on record, its system id.
 */
class ManualAssetTrackingViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ManualAssetTrackingRepository = ManualAssetTrackingRepository(application)
    private val job: CompletableJob = Job()
    private val scopeMainThread: CoroutineScope = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO: CoroutineScope = CoroutineScope(job + Dispatchers.IO)

    var visit: Visit? = null
    var forms: MutableLiveData<ArrayList<AssetForm>> = MutableLiveData()

    /**
     * -1.0 means no location yet; validateInputs treats any value at or below zero as missing.
     */
    var longitude: Double = -1.0
    var latitude: Double = -1.0
    var assetSystemIdExisting: String? = null

    fun loadForms(){
        scopeIO.launch {
            // 1 = new report, 2 = report for an existing asset
            val action = if (assetSystemIdExisting == null){
                1
            } else {
                2
            }

            val mForms = repository.getForms(action, assetSystemIdExisting)

            // LiveData.value may only be set on the main thread, so the IO result is passed back
            // through the main scope.
            scopeMainThread.launch {
                forms.value = mForms
            }
        }
    }

    /**
     * Every write runs in one repository transaction; each failure ends it unmarked, and only a
     * full pass marks it successful and returns true. A null visit saves nothing.
     */
    fun save(images: List<Bitmap>, assetNumber: String, assetName: String, signatureBitmap: Bitmap?): Boolean {
        repository.beginTransaction()

        visit?.let {
            val assetTrackingId = "AT" + DateTimeUtils.getDateTimeNoSpaceFormat()
            // A new asset's system id is the bare timestamp, while the tracking id adds an "AT"
            // prefix.
            val assetSystemId = assetSystemIdExisting ?: DateTimeUtils.getDateTimeNoSpaceFormat()

            if (assetSystemIdExisting == null) {
                if (!repository.saveAsset(
                        assetSystemId = assetSystemId,
                        assetNumber = assetNumber,
                        assetName = assetName,
                        visit = it)) {
                    repository.endTransaction()
                    return false
                }
            }

            if (!repository.saveAssetReport(
                    assetSystemId = assetSystemId,
                    assetTrackingId = assetTrackingId,
                    assetNumber = assetNumber,
                    assetName = assetName,
                    visit = it,
                    latitude = latitude,
                    longitude = longitude)) {
                repository.endTransaction()
                return false
            }

            // Throws if loadForms has not yet delivered its result.
            if (!repository.saveElements(
                    assetNumber = assetNumber,
                    assetTrackingId = assetTrackingId,
                    assetSystemId = assetSystemId,
                    forms = forms.value!!)) {
                repository.endTransaction()
                return false
            }

            if (!saveImage(images, assetSystemId, assetTrackingId)) {
                repository.endTransaction()
                return false
            }

            if (signatureBitmap != null) {
                if (!saveSignatureImage(signatureBitmap, assetSystemId, assetTrackingId)) {
                    repository.endTransaction()
                    return false
                }
            }

            repository.setTransactionSuccessful()
            return true
        }
        repository.endTransaction()
        return false
    }

    /**
     * Returns "no error found" when all checks pass, otherwise the first failed check's message;
     * forms are checked only after number, name and location pass.
     */
    fun validateInputs(assetNumber: String, assetName: String): String {
        var message = "no error found"

        if (assetNumber.isEmpty())
            message = "Asset number is required"
        else if (assetName.isEmpty())
            message = "Asset name is required"
        else if (longitude <= 0 || latitude <= 0)
            message = "Current location is required"
        else {
            forms.value?.let {
                for (form in it) {
                    form.formLayout?.formElements?.let { elements ->
                        for (element in elements) {
                            val answer = getAnswer(element)
                            if (answer.isEmpty()) {
                                message = "All forms are required"
                                // Leaves only this form's element loop; later forms cannot change
                                // the message.
                                break
                            }
                        }
                    }
                }
            }
        }
        return message
    }

    /**
     * Files are named tracking id plus index, e.g. "<trackingId>_0". Stops at the first failure;
     * an empty list returns true.
     */
    fun saveImage(images: List<Bitmap>, assetSystemId: String, assetTrackingId: String): Boolean {
        for (i in images.indices) {
            val fileName = assetTrackingId + "_" + i
            if (!TakePicUtils.save(
                    ".manual_asset",
                    fileName,
                    images[i])) {
                return false
            }
            if (!repository.saveImageDetails(assetSystemId, assetTrackingId, fileName, false)) {
                return false
            }
        }
        return true
    }

    private fun saveSignatureImage(image: Bitmap, assetSystemId: String, assetTrackingId: String): Boolean {
        val imageName = "sign_$assetTrackingId"
        if (!TakePicUtils.save(
                ".manual_asset",
                imageName,
                image)) {
            return false
        }
        if (!repository.saveImageDetails(assetSystemId, assetTrackingId, imageName, true)) {
            return false
        }
        return true
    }

    /**
     * A null location keeps the previous coordinates.
     */
    fun setLocation(location: Location?) {
        if (location != null) {
            longitude = location.longitude
            latitude = location.latitude
        }
    }
}
