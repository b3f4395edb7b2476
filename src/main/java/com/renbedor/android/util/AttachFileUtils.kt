/*
 * Puts the system content picker behind the storage or media read permission. Each method either
 * asks for the permission with Constants.REQUEST_PERMISSION_STORAGE and returns without opening
 * the picker, or launches the given launcher with a MIME filter. The launcher and activity come in
 * with each call, so the class holds no state.
 */
package com.renbedor.android.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.renbedor.android.main.Constants

class AttachFileUtils {
    fun attachImage(
        mResultLauncher: ActivityResultLauncher<String>,
        mActivity: Activity
    ) {
        // On API 33 and later the image permission is READ_MEDIA_IMAGES, and earlier releases use
        // READ_EXTERNAL_STORAGE. The chosen permission name is held in sdkVersion.
        val sdkVersion = if (Build.VERSION.SDK_INT >= 33) {
            READ_MEDIA_IMAGES
        } else {
            READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(mActivity, sdkVersion) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(mActivity, arrayOf(sdkVersion), Constants.REQUEST_PERMISSION_STORAGE)
        } else {
            mResultLauncher.launch("image/*")
        }
    }

    fun attachPDF(
        mResultLauncher: ActivityResultLauncher<String>,
        mActivity: Activity
    ) {
        // A permission request happens only below API 33 (TIRAMISU) and only when
        // READ_EXTERNAL_STORAGE is denied. On API 33 and later the PDF picker opens directly,
        // whatever that permission's state.
        if (ContextCompat.checkSelfPermission(
                mActivity,
                READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        ) {
            ActivityCompat.requestPermissions(mActivity, arrayOf(READ_EXTERNAL_STORAGE), Constants.REQUEST_PERMISSION_STORAGE)
        } else {
            mResultLauncher.launch("application/pdf")
        }
    }
}
