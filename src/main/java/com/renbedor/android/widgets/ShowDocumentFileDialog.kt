/*
 * Builds an alert dialog that renders a PDF from a content URI one page at a time, with previous
 * and next buttons and a page counter. initDialog opens the renderer, draws the first page and
 * wires paging through pdfDisplay. Dismissing the dialog closes the renderer. The Delete button
 * asks for confirmation and then notifies the Callback and the multiple-image listener, both of
 * which are set after construction.
 */
package com.renbedor.android.widgets

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri

import androidx.databinding.DataBindingUtil

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogShowDocumentFileBinding

class ShowDocumentFileDialog(val mContext: Context, val mUri: Uri, val mActivity: Activity): AlertDialog.Builder(mContext) {

    private var mMultipleImageListener: (() -> Unit)? = null
    private var mCallback: Callback? = null

    private lateinit var binding: DialogShowDocumentFileBinding

    /**
     * Set to null on dismissal, after which pdfDisplay returns without drawing.
     */
    private var renderer: PdfRenderer? = null
    /**
     * Zero-based. The pager handlers keep it between 0 and totalPages - 1.
     */
    private var displayPage = 0
    private var totalPages = 0

    init {
        initDialog()
        init()
    }

    fun setListener(callback: Callback?) {
        mCallback = callback
    }

    fun setupMultipleWidget(_ls: () -> Unit) {
        mMultipleImageListener = _ls
    }

    private fun initDialog() {

        val layoutInflater = mActivity.layoutInflater

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_show_document_file, null, false)

        /** initiate render **/
        val fileDescriptor = context.contentResolver.openFileDescriptor(mUri, "r")!!
        // The page count is read once, when the renderer is created, and is used both for the
        // pager bounds and for the page counter.
        renderer = PdfRenderer(fileDescriptor).also { totalPages = it.pageCount }
        // The renderer owns the descriptor and closes it together with itself.
        setOnDismissListener {
            renderer?.close()
            renderer = null
        }

        pdfDisplay(displayPage)

        binding.pagerPrevious.setOnClickListener {
            if (displayPage > 0) {
                displayPage--
                pdfDisplay(displayPage)
            }
        }

        binding.pagerNext.setOnClickListener {
            // For a 3-page file, the next button stops at index 2.
            if (displayPage < (totalPages - 1)) {
                displayPage++
                pdfDisplay(displayPage)
            }
        }

        setView(binding.root)
    }

    private fun pdfDisplay(index: Int) {
        val pdfRenderer = renderer ?: return
        // The page is closed after rendering because the renderer allows only one open page at a
        // time.
        val page = pdfRenderer.openPage(index)

        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

        binding.pdfView.setImageBitmap(bitmap)
        page.close()
        // Shown one-based, so index 2 of a 3-page file reads "Page 3 of 3".
        binding.pageText.text = String.format("Page ${index + 1} of $totalPages")
    }

    private fun init() {
        val dialog = this

        setNegativeButton("Delete") { _, _ ->
            AlertDialog.Builder(dialog.context).setMessage("Delete the current PDF?")
                .setPositiveButton(R.string.dialog_yes) { _, _ ->
                    mCallback?.onPicDeleted()
                    // The callback runs before the multiple-image listener. Either may be unset,
                    // in which case it is skipped.
                    mMultipleImageListener?.invoke()
                }.setNegativeButton(R.string.dialog_no, null).create().show()
        }

        setNeutralButton("Back", null)
    }

    /** notified when the user confirms deleting the document **/
    interface Callback {
        fun onPicDeleted()
    }

}
