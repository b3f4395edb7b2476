/*
 * Drives camera capture and gallery picking for one AppCompatActivity and hands the resulting
 * bitmap to a TakePicActionListener. The constructor registers two launchers in the activity's
 * result registry: one for the capture or pick result, one for the camera permission. takePicture
 * and takePictureOrGallery store requestType, then create a temp JPEG under
 * RenbedorAndroid/.tempTakePictures and record its path in mCurrentPhotoPath before launching. The
 * result callback reads that path whenever no content URI comes back. save then writes a bitmap
 * into RenbedorAndroid/.takePictures and clears both the temp folder and the stored path.
 */
package com.renbedor.android.util

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.renbedor.android.R
import com.renbedor.android.main.Constants
import java.io.File
import java.io.File.separator
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

class TakePicUtils2(
    private val activity: AppCompatActivity,
    private val listener: TakePicActionListener
) {
    /**
     * Longest-edge bound in pixels applied by tempImage. When it equals 10000, the camera bitmap
     * is returned unscaled.
     */
    private var maxSize: Int = 800
    /**
     * Request code from the last take call, echoed back to the listener. The permission callback
     * reuses it to relaunch capture.
     */
    private var requestType: Int = -1

    interface TakePicActionListener {
        /**
         * source is 1 when the bitmap came from a content URI in the result and 0 when it was read
         * from the temp capture file. picture may be null when decoding failed.
         */
        fun onTakePicSuccess(picture: Bitmap?, source: Int, requestType: Int)
    }

    /**
     * Absolute path of the newest temp file from createImageFile. tempImage reads and clears it,
     * and save also clears it.
     */
    private var mCurrentPhotoPath: String? = null

    private lateinit var requestGalleryOrCamera: ActivityResultLauncher<Intent>

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Both lateinit launchers are assigned here, and the take methods and dialogs depend on them.
     */
    init {
        initActivityResult()
    }

    private val tempImage: Bitmap?
        get() {
            //Valida si el path donde se encontraba la ubicación es inválido
            val rawBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath) ?: return null
            // Cleared after a successful decode, so a later result cannot pick up the same
            // capture.
            mCurrentPhotoPath = null
            // For example, a 4000x3000 capture with maxSize 800 comes back as 800x600 from
            // scaleDown.
            return if (maxSize != 10000) {
                scaleDown(rawBitmap, maxSize.toFloat())
            } else {
                rawBitmap
            }
        }

    private fun scaleDown(realImage: Bitmap, maxImageSize: Float): Bitmap {
        // Taking the smaller ratio puts the longer edge on maxImageSize and keeps the aspect
        // ratio. At 800, a 4000x3000 image gives min(0.2, 0.267) = 0.2, so 800x600.
        val ratio = minOf(
            maxImageSize / realImage.width,
            maxImageSize / realImage.height
        )
        // Images already within the bound are returned as they are rather than enlarged. For
        // example, 600x400 at 800 gives a ratio of 1.33.
        if (ratio >= 1f) {
            return realImage
        }
        val width = (ratio * realImage.width).roundToInt()
        val height = (ratio * realImage.height).roundToInt()
        return Bitmap.createScaledBitmap(realImage, width, height, true)
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val storageDir = StorageUtils()
            .renbedorDir(activity, "RenbedorAndroid${separator}.tempTakePictures", "")
        if (!storageDir.exists()){
            storageDir.mkdirs()
        }

        // createTempFile puts a generated number between the prefix and .jpg, so each call makes a
        // new file instead of overwriting the previous one.
        val image = File.createTempFile(TMP_FILENAME, ".jpg", storageDir)
        // The path must be stored before the intent launches, because the result callback finds
        // the captured image only through it.
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    fun clearTempFolder(){
        val dir = StorageUtils()
            .renbedorDir(activity, "RenbedorAndroid${separator}.tempTakePictures", "")
        if (!dir.exists()) {
            return
        }

        // Delete all files in the directory
        val files = dir.listFiles()
        // Only direct children are deleted. dir.delete() then succeeds only if nothing is left,
        // such as a non-empty subfolder.
        files?.forEach { file ->
            file.delete()
        }
        dir.delete()
    }

    /**
     * Writes RenbedorAndroid/.takePictures/<directoryName>/<filename>.jpg at JPEG quality 85. The
     * temp folder is cleared only after a successful write.
     */
    fun save(directoryName: String,filename: String, image: Bitmap) : Boolean {
        val directory = StorageUtils()
            .renbedorDir(activity, "RenbedorAndroid${separator}.takePictures${separator}${directoryName}", "")
        if (!directory.exists()){
            directory.mkdirs()
        }

        try {
            // use closes the stream even when compress throws. Failure to open the file is an
            // IOException, which returns false before the temp folder is touched.
            FileOutputStream("$directory$separator$filename.jpg").use { output ->
                image.compress(Bitmap.CompressFormat.JPEG, 85, output)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        //delete temp Image
        clearTempFolder()
        mCurrentPhotoPath = null
        return true
    }
    
    /**
     * Without the camera permission this only requests it. The grant callback calls takePicture()
     * with the stored requestType, so that capture reports the original request code.
     */
    fun takePicture(requestCode : Int = -1) {
        this.requestType = requestCode
        if (ContextCompat.checkSelfPermission(
                activity,
                android.Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        } else {
            var takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            // If the temp file could not be created, nothing is launched and the listener is never
            // called for this request.
            if (photoFile != null) {
                // FileProvider.getUriForFile needs a provider declared with authority
                // <package>.provider whose paths cover the temp folder. Otherwise it throws
                // IllegalArgumentException.
                takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext.packageName + ".provider",
                        photoFile
                    )
                )

                requestGalleryOrCamera.launch(takePictureIntent)
            }
        }
    }

    fun takePictureOrGallery(requestCode : Int = -1) {
        requestType = requestCode
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // This branch uses the older permission API with Constants.REQUEST_PERMISSION_CAMERA.
            // The answer therefore goes to the activity's onRequestPermissionsResult, not to
            // requestPermissionLauncher, and the chooser is not reopened from here.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                Constants.REQUEST_PERMISSION_CAMERA
            )
        } else {
            val pickPhotoIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            var photoFile: File? = null;
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (photoFile != null) {
                takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext.packageName + ".provider",
                        photoFile
                    )
                )

                // The gallery pick is the chooser's main intent and the capture is added through
                // EXTRA_INITIAL_INTENTS. Both options arrive at the same result callback.
                val chooserIntent = Intent.createChooser(pickPhotoIntent, "Select Option")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))

                requestGalleryOrCamera.launch(chooserIntent)
            }
        }
    }

    private fun initActivityResult() {
        val activityResultRegistry = activity.activityResultRegistry
        requestGalleryOrCamera = activityResultRegistry.register("key",
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback {
                val tag = "StoreMapCapture"
                Log.d(tag, "camera result received: resultCode=${it.resultCode}, requestType=$requestType")
                if (it.resultCode == RESULT_OK) {
                    var image: Bitmap? = null
                    var source = 0
                    // A result carrying a data URI is treated as a pick (source 1). Otherwise the
                    // camera wrote to EXTRA_OUTPUT, and the image is read back through
                    // mCurrentPhotoPath (source 0).
                    if (it.data != null && it.data?.data != null) {
                        source = 1
                        val inputStream = activity.contentResolver.openInputStream(it.data?.data!!)!!
                        image = inputStream.use { stream ->
                            BitmapCompresser.scaleDown(BitmapFactory.decodeStream(stream))
                        }
                    } else {
                        image = tempImage
                    }
                    if (image == null) {
                        Log.e(tag, "capture decode returned null bitmap (source=$source, requestType=$requestType)")
                    }
                    // The listener is called even when image is null. A cancelled or failed result
                    // only logs and never reaches the listener.
                    listener.onTakePicSuccess(image, source, requestType)

                }else{
                    Log.w(tag, "camera result not OK: resultCode=${it.resultCode}, requestType=$requestType")
                }
            })

        requestPermissionLauncher = activityResultRegistry.register("camera_permission_key",
            ActivityResultContracts.RequestPermission(),
            ActivityResultCallback {isGranted: Boolean ->
                if (isGranted) {
                    // Re-enters takePicture with the stored request code. Permission is now
                    // granted, so it goes straight to the capture branch.
                    takePicture(requestType)
                } else {
                    // The rationale dialog asks again through the same launcher. If no rationale
                    // should be shown after a denial, the user has blocked further prompts, so
                    // only the app settings screen can grant the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)) {
                        showPermissionRationale()
                    } else {
                        showSettingsDialog()
                    }
                }
            })


    }

    private fun showPermissionRationale() {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.permission_required))
            .setMessage(activity.getString(R.string.app_need_camera_access) )
            .setPositiveButton(activity.getString(R.string.dialog_allow)) { _, _ ->
                requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
            }
            .setNegativeButton(activity.getString(R.string.cancel), null)
            .setCancelable(false)
            .show()
    }

    private fun showSettingsDialog() {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.permission_denied))
            .setMessage(activity.getString(R.string.permission_camera_denied_msg))
            .setPositiveButton(activity.getString(R.string.go_to_setting)) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package: URI opens this app's own details screen in system settings.
                val uri = Uri.parse("package:" + activity.packageName)
                intent.data = uri
                activity.startActivity(intent)
            }
            .setNegativeButton(activity.getString(R.string.cancel), null)
            .setCancelable(false)
            .show()
    }

    companion object {
        /**
         * Prefix for createTempFile, which requires at least three characters.
         */
        private const val TMP_FILENAME = "temp"
    }
}
