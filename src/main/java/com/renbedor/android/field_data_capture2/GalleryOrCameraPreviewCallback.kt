/*
 * Takes the picture the user accepted in ShowTakePictureDialog, adds it with its custom file name
 * to the capture screen's image container, and logs the action.
 */
package com.renbedor.android.field_data_capture2

import android.graphics.Bitmap

import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.ShowTakePictureDialog

class GalleryOrCameraPreviewCallback(private val capture: FieldDataCapture2, private val message: String): ShowTakePictureDialog.PreviewCallback {
    override fun usePicture(bitmap: Bitmap, customFileName: String) {
        capture.binding.multipleImageContainer.addImage(bitmap, customFileName)
        // With a visit to branch "B01" named "Main", the log reads message + "- (B01) Main" with
        // the visit id; without a visit only the message is logged.
        UserLogsUtils.logAction(capture.context, message + (if (capture.viewModel.visit == null) "" else ("- (" + capture.viewModel.visit?.branchCode + ") " + capture.viewModel.visit?.branchName)), if (capture.viewModel.visit == null) null else capture.viewModel.visit?.id)
    }
}
