/*
 * Lets the user attach images and PDFs, shows each one as a thumbnail in a container, and later
 * copies them into app storage with one database row per saved file. The attach button opens a
 * type dialog; the chosen picker returns a uri through a launcher registered in build, then addUri
 * records it and setupPDF or setupImage adds the thumbnail. The files list and the children of
 * fileContainer are kept in step: each thumbnail's remove callback drops its own uri and view.
 * build (or initLauncher) must run before the attach button is used, since the launchers and
 * mActivity are lateinit.
 */
package com.renbedor.android.widgets

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.renbedor.android.R
import com.renbedor.android.main.Constants
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.AttachFileUtils
import com.renbedor.android.util.BitmapCompresser
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StorageUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * All three constructors inflate the same layout and wire the same attach-button listener, so a
 * change to that flow must be made in each of them.
 */
class MultipleAttachmentsWidget: LinearLayout {

    /**
     * Uris in the order they were attached; the same uri can appear more than once if the user
     * confirms the repeat in addUri.
     */
    private val files = ArrayList<Uri>()
    private lateinit var fileContainer : LinearLayout
    private lateinit var noFileView : TextView

    /**
     * Registered and launched only on API 33 and above; on older versions it stays uninitialized.
     */
    private lateinit var mPickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Launched for PDFs and for images below API 33. Both registered callbacks feed their result
     * into addUri.
     */
    private lateinit var mResultLauncher: ActivityResultLauncher<String>
    private lateinit var mActivity: Activity

    /**
     * The attach button compares size() >= maxFile, so with 20 files attached the next tap shows
     * the alert instead of the dialog. addUri itself does not check this cap.
     */
    private var maxFile = 20

    /**
     * Constructor used when the widget is created from code.
     */
    constructor(context: Context?): super(context){
        inflate(this.context, R.layout.widget_multiple_attachements, this)
        fileContainer = findViewById(R.id.file_container_multiple_attachments_widget)
        noFileView = findViewById(R.id.text_no_file)
        findViewById<TextView>(R.id.button_attach_file).setOnClickListener {
            // The cap is checked before the type dialog opens, not after a file is picked.
            if (size() >= maxFile) {
                AlertDialogUtil.showAlertDialog(this.context, null, "Only maximum of $maxFile is allowed.")
            } else {
                // The dialog's index i refers to FILE_TYPE_LIST, so the when below matches on the
                // same strings the list shows.
                val arrayAdapter = ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1, FILE_TYPE_LIST)
                AlertDialog.Builder(this.context)
                    .setTitle("SELECT FILE TYPE")
                    .setAdapter(arrayAdapter) { dialogInterface: DialogInterface, i: Int ->
                        when (FILE_TYPE_LIST[i]) {
                            "Image" -> {
                                dialogInterface.dismiss()
                                openImagePicker()
                            }
                            "PDF" -> {
                                dialogInterface.dismiss()
                                val attachFileUtils = AttachFileUtils()
                                // mResultLauncher and mActivity are lateinit; if neither build nor
                                // initLauncher has run, reading them throws
                                // UninitializedPropertyAccessException.
                                attachFileUtils.attachPDF(mResultLauncher, mActivity)
                            }
                        }
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Constructor used when the widget is inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs){
        inflate(this.context, R.layout.widget_multiple_attachements, this)
        fileContainer = findViewById(R.id.file_container_multiple_attachments_widget)
        noFileView = findViewById(R.id.text_no_file)
        findViewById<TextView>(R.id.button_attach_file).setOnClickListener {
            if (size() >= maxFile) {
                AlertDialogUtil.showAlertDialog(this.context, null, "Only maximum of $maxFile is allowed.")
            } else {
                val arrayAdapter = ArrayAdapter<String>(this.context, android.R.layout.simple_list_item_1, FILE_TYPE_LIST)
                AlertDialog.Builder(this.context)
                    .setTitle("SELECT FILE TYPE")
                    .setAdapter(arrayAdapter) { dialogInterface: DialogInterface, i: Int ->
                        when (FILE_TYPE_LIST[i]) {
                            "Image" -> {
                                dialogInterface.dismiss()
                                openImagePicker()
                            }
                            "PDF" -> {
                                dialogInterface.dismiss()
                                val attachFileUtils = AttachFileUtils()
                                attachFileUtils.attachPDF(mResultLauncher, mActivity)
                            }
                        }
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Constructor used when inflating with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.widget_multiple_attachements, this)
        fileContainer = findViewById(R.id.file_container_multiple_attachments_widget)
        noFileView = findViewById(R.id.text_no_file)
        findViewById<TextView>(R.id.button_attach_file).setOnClickListener {
            if (size() >= maxFile) {
                AlertDialogUtil.showAlertDialog(
                    this.context,
                    null,
                    "Only maximum of $maxFile is allowed."
                )
            } else {
                val arrayAdapter = ArrayAdapter<String>(
                    this.context,
                    android.R.layout.simple_list_item_1,
                    FILE_TYPE_LIST
                )
                AlertDialog.Builder(this.context)
                    .setTitle("SELECT FILE TYPE")
                    .setAdapter(arrayAdapter) { dialogInterface: DialogInterface, i: Int ->
                        when (FILE_TYPE_LIST[i]) {
                            "Image" -> {
                                dialogInterface.dismiss()
                                openImagePicker()
                            }
                            "PDF" -> {
                                dialogInterface.dismiss()
                                val attachFileUtils = AttachFileUtils()
                                attachFileUtils.attachPDF(mResultLauncher, mActivity)
                            }
                        }
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Sets only mResultLauncher and mActivity. mPickMediaLauncher stays unset, and openImagePicker
     * needs it on API 33 and above.
     */
    @Deprecated("Use .build(activity) instead")
    fun initLauncher(resultLauncher: ActivityResultLauncher<String>, activity: Activity){
        this.mResultLauncher = resultLauncher
        this.mActivity = activity
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so build
     * belongs in the activity's setup, before any attach tap. On cancel both pickers deliver null,
     * which returns early and adds nothing.
     */
    fun build(activity: ComponentActivity) {
        this.mActivity = activity

        // TIRAMISU is API 33, where the system photo picker is used for images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPickMediaLauncher = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
                if (uri == null) {
                    println("AttachFileUtils: No image selected (cancelled).")
                    return@registerForActivityResult
                }
                addUri(uri)
            }
        }

        mResultLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) {
            if(it == null){
                println("AttachFileUtils: No file selected (cancelled).")
                return@registerForActivityResult
            }
            addUri(it)
        }
    }

    private fun openImagePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPickMediaLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mResultLauncher.launch("image/*")
        } else {
            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

                // This branch only asks for the permission and does not open the picker; the
                // answer arrives in the activity with Constants.REQUEST_PERMISSION_STORAGE, so the
                // user taps Image again.
                ActivityCompat.requestPermissions(mActivity,
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    Constants.REQUEST_PERMISSION_STORAGE)

            } else {
                mResultLauncher.launch("image/*")
            }
        }
    }

    /**
     * A null uri adds nothing but still refreshes the empty label. The file kind comes from the
     * content resolver's MIME type: only an exact "application/pdf" gets a PDF thumbnail; any
     * other type, null included, is decoded as an image.
     */
    fun addUri(uri: Uri?){
        uri?.let {
           // contains uses Uri equality, so picking the same item again asks for confirmation
           // before it is appended a second time.
           if(files.contains(it)){
               AlertDialog.Builder(context)
                   .setMessage("You already selected that file. Are you sure you want to repeat?")
                   .setPositiveButton("Yes") { dialog: DialogInterface, _: Int ->
                       dialog.dismiss()
                       files.add(it)
                       if ( (context.contentResolver.getType(it)) == "application/pdf") {
                           setupPDF(it)
                       } else {
                           setupImage(it)
                       }
                   }
                   .setNegativeButton("No", null)
                   .create()
                   .show()
               // Leaving before the label update is harmless here: the uri is already in files, so
               // the label is already hidden.
               return
           }else{
               files.add(it)
               if ( (context.contentResolver.getType(it)) == "application/pdf") {
                   setupPDF(it)
               } else {
                   setupImage(it)
               }
           }
        }

        noFileView.visibility = if(files.size > 0 ) View.GONE else View.VISIBLE
    }

    /**
     * Only the first page is rendered as the thumbnail. On an IOException the uri is removed from
     * files again and gets no thumbnail view.
     */
    private fun setupPDF(uri : Uri) {
        try {
            val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // These sizes are raw pixels, not dp. The top margin of 30 and height of 120 differ
            // from the image thumbnail's 10 and 160.
            layoutParams.setMargins(10, 30, 10, 10)
            layoutParams.height = 120
            layoutParams.width = 96

            val imageView = ImageView(context)
            imageView.layoutParams = layoutParams
            imageView.maxWidth = 60
            imageView.maxHeight = 50
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setBackgroundColor(Color.WHITE)
            imageView.setPadding(20, 20, 20, 20)

            val parcelFileDescriptor: ParcelFileDescriptor? = context.getContentResolver().openFileDescriptor(uri, "r")
            val renderer = PdfRenderer(parcelFileDescriptor!!)

            // PdfRenderer allows only one open page at a time; this page is closed before the
            // renderer is closed.
            val page = renderer.openPage(0)

            // Page width and height are in points, so the bitmap has one pixel per point of the
            // first page, for example 612 by 792 for a US Letter page.
            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)

            // With no clip or transform, the whole page is scaled to fill the bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            renderer.close()

            imageView.setImageBitmap(bitmap)
            imageView.setOnClickListener {
                // The callback captures this uri and imageView. files.remove drops only the first
                // equal uri, so when an entry is duplicated, one copy is removed per thumbnail.
                ShowDocumentFileDialog(context, uri, mActivity).apply {
                    setupMultipleWidget {
                        // Removing an entry also refreshes noFileView so the empty label matches
                        // the remaining count.
                        files.remove(uri)
                        fileContainer.removeView(imageView)
                        noFileView.visibility = if(files.size > 0 ) View.GONE else View.VISIBLE
                    }
                }.create().show()
            }

            fileContainer.addView(imageView)
        } catch (ex: IOException) {
            ex.printStackTrace()
            files.remove(uri)
        }
    }

    /**
     * Decodes the whole image, then passes it to BitmapCompresser.scaleDown for the thumbnail;
     * ImageDecoder needs API 28, and older versions use MediaStore's getBitmap. Unlike setupPDF,
     * no exception is caught here, and the uri is already in files when this runs.
     */
    private fun setupImage(uri : Uri){
        val bitmap: Bitmap?
        bitmap = if ( Build.VERSION.SDK_INT >= 28 ) {
            val source =
                ImageDecoder.createSource( context.contentResolver, uri )
            BitmapCompresser.scaleDown(ImageDecoder.decodeBitmap(source))
        } else {
            BitmapCompresser.scaleDown(MediaStore.Images.Media.getBitmap( context.contentResolver, uri ))
        }

        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(10, 10, 10, 10)
        layoutParams.height = 160
        layoutParams.width = 96

        val imageView = ImageView(context)
        imageView.layoutParams = layoutParams
        imageView.maxWidth = 60
        imageView.maxHeight = 50
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setPadding(20, 20, 20, 20)

        imageView.setImageBitmap(bitmap)
        imageView.setOnClickListener {
            // The dialog receives the thumbnail bitmap, not a fresh decode of the original uri.
            ShowImageFileDialog(context, bitmap!!).apply {
                setupMultipleWidget {
                    files.remove(uri)
                    fileContainer.removeView(imageView)
                    noFileView.visibility = if(files.size > 0 ) View.GONE else View.VISIBLE
                }
            }.create().show()
        }

        fileContainer.addView(imageView)
    }

    /**
     * Saves each attached file in list order, then inserts a row holding system_id, file_name and
     * date_created into tableName. One ContentValues is reused and cleared per row, and each
     * insert runs on its own.
     */
    fun saveAttachments(baseFileName: String?, directoryName: String, tableName: String){
        val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        val values  = ContentValues()
        for(i in 0 until files.size){
            //Save file name
            val fName = File(files[i].path.toString()).name
            var fileName = "${fName}_${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()}"

            //Save file on drive (or sd card)
            val saved: Boolean
            val fileExtension =
                if( (context.contentResolver.getType(files[i])) == "application/pdf") {
                    // The returned success flag decides whether a row is inserted for this file.
                    saved = savePDF(directoryName, fileName, files[i])
                    ".pdf"
                } else {
                    saved = saveImage(directoryName, fileName, files[i])
                    ".jpg"
                }
            // A file whose save returns false gets no row, and the loop moves on to the next file.
            if (!saved) continue
            // The extension is added only here because savePDF and saveImage append it to the name
            // themselves, so the stored file_name matches the file on disk.
            fileName = fileName + fileExtension

            //Save file details on database
            values.clear()
            // A null baseFileName is stored as a single space.
            values.put("system_id", if(baseFileName == null) " " else baseFileName)
            values.put("file_name", fileName)
            values.put("date_created", DateTimeUtils.getDateTime())
            db.insert(tableName, null, values)
        }
    }

    /**
     * Copies the raw PDF bytes into a ".pdf" subfolder of directoryName under the
     * StorageUtils.renbedorDir location. Only FileNotFoundException becomes false; any other
     * IOException leaves saveAttachments.
     */
    private fun savePDF(directoryName: String, filename: String?, uri: Uri): Boolean {
        if (context == null) {
            throw RuntimeException("Attempted to save picture while MultipleAttachmentsWidget is not yet initialized.")
        }
        var actualfile: File? = null
        val sUtils = StorageUtils()
        var dir = sUtils.renbedorDir(
            context,
            "RenbedorAndroid" + File.separator + ".attachDocuments" + File.separator +  directoryName + File.separator + ".pdf"
            , ""
        )
        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream raises FileNotFoundException, which returns false.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        try {
            val inputStream: InputStream? = context.getContentResolver().openInputStream(uri)
            actualfile = File(dir.absoluteFile.toString() + File.separator + filename + ".pdf")
            // Both use blocks close their streams even when the copy throws.
            inputStream.use {
                FileOutputStream(actualfile).use { outputStream ->
                    inputStream?.copyTo(outputStream, 4096)
                }
            }
            return true
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Decodes the original uri again at full size rather than reusing the scaled thumbnail, and
     * re-encodes it as JPEG at quality 85, so any source format ends up as a .jpg, and an alpha
     * channel is not kept.
     */
    private fun saveImage(directoryName: String,  filename: String?, uri: Uri): Boolean{
        if (context == null) {
            throw RuntimeException("Attempted to save picture while MultipleAttachmentsWidget is not yet initialized.")
        }
        val sUtils = StorageUtils()
        var dir = sUtils.renbedorDir(
            context,
            "RenbedorAndroid" + File.separator + ".attachDocuments" + File.separator +  directoryName + File.separator + ".jpg"
            , ""
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        try {
            val bitmap: Bitmap = if ( Build.VERSION.SDK_INT >= 28 ) {
                val source = ImageDecoder.createSource( context.contentResolver, uri )
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap( context.contentResolver, uri )
            }
            FileOutputStream(dir.toString() + File.separator + filename + ".jpg").use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
            }
            return true
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Returns the widget's own list typed as read-only, so later adds and removals show through
     * the returned reference.
     */
    fun getUri(): List<Uri>{
        return files
    }

    fun size(): Int {
        return files.size
    }

    fun isEmpty(): Boolean {
        // Same count as size(); true only when nothing is attached.
        return this.size() <= 0
    }

    /**
     * Only hides the button; this widget sets no listener on button_take_picture.
     */
    fun hideTakePictureAction(){
        findViewById<TextView>(R.id.button_take_picture).visibility = View.GONE
    }

    /**
     * Drops all uris and thumbnails and shows the empty label again; files already written by
     * saveAttachments and their rows are not touched.
     */
    fun clear(){
        this.files.clear()
        fileContainer.removeAllViews()
        noFileView.visibility = if(this.files.size > 0 ) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * The order of the entries sets the order in the type dialog, and the strings must match
         * the when branches in the click listeners.
         */
        private val FILE_TYPE_LIST = arrayOf("Image", "PDF")
    }
}
