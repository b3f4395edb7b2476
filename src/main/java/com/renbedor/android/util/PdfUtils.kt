/*
 * Opens a content slideshow item and records that it was played. onSlideshowClicked builds the
 * item's local path from its title under the hidden contents folder. It then either passes a
 * matching .pdf file to an outside viewer through a FileProvider URI or starts the in-app image
 * viewer. In either case it writes a user log and a visit action log only when the file exists.
 */
package com.renbedor.android.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.renbedor.android.contents.contentsslideshow.SlideshowImageViewerActivity
import com.renbedor.android.contents.model.ContentSlideshowModel
import com.renbedor.android.main.Visit
import java.io.File

object PdfUtils {
    fun onSlideshowClicked(context: Context, slideshow: ContentSlideshowModel, visit: Visit?){
        val file = StorageUtils().renbedorDir(
            context,
            "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow" + File.separator + slideshow.title,
            ""
        )

        // The name decides the branch, case-insensitively, while the path on disk comes from the
        // title.
        if(slideshow.name.contains(".pdf", true)){
            // The base path has no extension, so ".pdf" is appended to find the document.
            val pdfFile = File(file.path + ".pdf")
            if(pdfFile.exists()){
                openPdf(context, pdfFile)
                insertVisitUserLogs(context, slideshow, visit)
            }else{
                Toast.makeText(context, "${slideshow.title} PDF file not found.", Toast.LENGTH_LONG).show()
            }
        }else{
            // Unlike the PDF branch, a missing image folder returns silently with no toast and no
            // log.
            if(!file.exists()){
                return
            }
            context.startActivity(Intent(context, SlideshowImageViewerActivity::class.java).apply {
                putExtra("slideshow_id", slideshow.name)
                putExtra("slideshow_count", slideshow.pageCount)
                putExtra("title", slideshow.title)
            })
            insertVisitUserLogs(context, slideshow, visit)
        }
    }
    private fun openPdf(context: Context, file: File) {
        try {
            // The authority must match the app's FileProvider declaration. A file outside the
            // provider's paths, or no app able to view it, ends in the catch and its toast.
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW,uri)
            // The read grant lets the receiving viewer open the content URI without storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "No application available to open this file.", Toast.LENGTH_LONG).show()
        }
    }
    private fun insertVisitUserLogs(context: Context, slideshow: ContentSlideshowModel, visit: Visit?){
        val stringBuilder = StringBuilder()
        // Produces text such as "Played slideshow - Title : (code) name"; the branch part is left
        // off when there is no visit, and a null visit id is passed on.
        stringBuilder.append(String.format("Played %s - %s", "slideshow", slideshow.title))
        if (visit != null) {
            stringBuilder.append(" : (" + visit.branchCode + ") " + visit.branchName)
        }
        val logContent = stringBuilder.toString()
        UserLogsUtils.logAction(context, logContent, visit?.id)
        VisitLogsUtils.insert_action_logs(context, visit, logContent, 2, slideshow.onlineId)
    }
}
