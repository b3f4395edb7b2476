/*
 * Keeps an ordered list of bitmaps, each with an optional custom file name, and shows each one as
 * a tappable thumbnail inside an inflated container. Images arrive through addImage: directly,
 * after a preview dialog, from saved files via reloadImages, or from URLs downloaded by
 * addCloudImages. Each add appends to `images` and creates a thumbnail whose click opens a dialog
 * that can remove both the list entry and the view. The take-picture button first enforces
 * maxImage, then defers to a custom listener, then to a TakePicUtils2 given to build, and
 * otherwise to the static TakePicUtils. The save methods write files named from a base name plus a
 * list index and record rows in a table; saveImageV2 does this inside one transaction.
 */
package com.renbedor.android.widgets

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType.CENTER_CROP
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbedor.android.R
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.util.TakePicUtils2
import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultipleImageWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until build is called; while null, capture and saving fall back to the static
     * TakePicUtils.
     */
    private var takePictureUtil: TakePicUtils2? = null
    /**
     * Exposed to Java as getImageModels(); the list order decides each file's index suffix when
     * saving.
     */
    @get:JvmName("getImageModels")
    val images = arrayListOf<ImageModel>()
    /**
     * Checked only when the take-picture button is tapped; setMaxImage can lower it but never
     * raise it.
     */
    private var maxImage = 20
    val bitmapToNameMap = HashMap<Bitmap, String>()
    private lateinit var imageContainer: LinearLayout
    private lateinit var loadingContainer: LinearLayout
    private var disableDelete = false
    private var takePicOnClickListener: OnClickListener? = null
    private var isAllowGalleryImageSource = false
    private var onImageDeletedListener: OnImageDeletedListener? = null
    private var functionName: String? = null
    private var visitId: String? = null

    private var imgScaleType: ImageView.ScaleType = CENTER_CROP
    private lateinit var noImageView: TextView
    init {
        // Inflates the layout into this view, so the findViewById calls that follow can find its
        // children.
        LinearLayout.inflate(context, R.layout.widget_multiple_images, this)
        noImageView = findViewById(R.id.text_no_image)
        imageContainer = findViewById(R.id.image_container_multiple_image_widget)
        loadingContainer = findViewById(R.id.progress_container)
        val takePictureButton: ImageView = findViewById(R.id.button_take_picture)
        takePictureButton.setOnClickListener {
            // The count check comes first, so the limit also applies when a custom click listener
            // has been set.
            if (size() >= maxImage) {
                AlertDialog.Builder(context).setMessage("Only maximum of $maxImage is allowed.").setPositiveButton("Ok", null).create().show()
                return@setOnClickListener
            } else if (takePicOnClickListener != null) {
                takePicOnClickListener!!.onClick(takePictureButton)
                return@setOnClickListener
            } else if (takePictureUtil != null) {
                if (isAllowGalleryImageSource) {
                    takePictureUtil!!.takePictureOrGallery()
                } else {
                    takePictureUtil!!.takePicture()
                }
            } else {
                TakePicUtils.takePicture()
            }
        }

        // Runs after the view lookups because hideTakePictureAction finds its views by id.
        readAttribute(context, attrs)
    }

    fun setImgScaleType(scaleType: ImageView.ScaleType) {
        imgScaleType = scaleType
    }

    fun build(takePicUtils2: TakePicUtils2) {
        takePictureUtil = takePicUtils2
    }

    /**
     * A null bitmap does nothing; otherwise the image is added only when the user accepts it in
     * the preview, using the name the dialog returns.
     */
    fun addImageWithPreviewFirst(image: Bitmap?) {
        image?.apply {
            ShowTakePictureDialog(context, this).apply {
                setTakePicturePreview(object : ShowTakePictureDialog.PreviewCallback {
                    override fun usePicture(bitmap: Bitmap, customFileName: String) {
                        addImage(bitmap, customFileName)
                    }
                })
                enableLogging(functionName,visitId)
            }.create().show()
        }
    }
    /**
     * The function name and visit id are handed to each preview dialog's enableLogging.
     */
    fun enableLoggingForRotation(functionName: String?,visitId:String?){
        this.functionName=functionName;
        this.visitId=visitId
    }
    fun addImage(image: Bitmap?) {
        addImage(image, "")

    }

    /**
     * Each thumbnail's click closure captures its own imageModel and clicked view, so a delete
     * removes exactly that entry and that thumbnail.
     */
    fun addImage(image: Bitmap?, customFileName: String) {
        image?.let {
            val imageModel = ImageModel(image, customFileName)
            images.add(imageModel)

            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

            // Set the layout parameters with margins
            layoutParams.setMargins(10, 10, 10, 10)

            // The fixed size overrides WRAP_CONTENT, so each thumbnail is 96 by 160 pixels with
            // 10-pixel margins.
            layoutParams.height = 160
            layoutParams.width = 96
            val imageView = ImageView(context).apply {
                this.layoutParams = layoutParams
                maxWidth = 60
                maxHeight = 50
                scaleType = CENTER_CROP
                setImageBitmap(it)
                setPadding(30,20,20,20)

                setOnClickListener { clickedView ->
                    ShowTakePictureDialog(context, image, true,disableDelete).apply {
                        setupMultipleWidget {
                            // ImageModel is a data class, so remove drops the first entry whose
                            // bitmap and name are equal to this one.
                            images.remove(imageModel)
                            imageContainer.removeView(clickedView)
                            noImageView.visibility = if (images.size > 0) View.GONE else View.VISIBLE
                            onImageDeletedListener?.onImageDeleted(image)
                        }
                    }.create().show()
                }
            }
            imageContainer.addView(imageView)
        }
        // This runs even when the image is null, so the empty label is refreshed either way.
        noImageView.visibility = if (images.size > 0) View.GONE else View.VISIBLE
    }



    /**
     * Downloads run one after another on the IO dispatcher; each bitmap is posted to the main
     * dispatcher because addImage touches views. A failed download yields null, which addImage
     * ignores.
     */
    fun addCloudImages(urls: ArrayList<String>){

        showLoading(true)
        CoroutineScope(Dispatchers.IO).launch {

            urls.iterator().forEach {

                // Picasso's get() is synchronous, which is why it is called from the IO coroutine.
                val bitmap = getBitmapFromPicasso(it)
                CoroutineScope(Dispatchers.Main).launch {
                    addImage(bitmap)
                }
            }

            CoroutineScope(Dispatchers.Main).launch {
                showLoading(false)

                if (images.size > 0){
                    noImageView.visibility = View.GONE
                }else{
                    noImageView.visibility = View.VISIBLE
                }
            }
        }


    }

    /**
     * For each row matching the system id, the image named in image_name is loaded from the
     * .note_images directory and added; a null result is skipped by addImage.
     */
    fun reloadImages(tableName: String, systemId: String) {
        // The table name is interpolated into the SQL, while the system id is bound as a
        // parameter.
        val query = "SELECT * FROM $tableName WHERE system_id = ? "
        val database = RenbedorDatabase.getInstance(context).readableDatabase
        val cursor = database.rawQuery(query, arrayOf(systemId))
        cursor.also {
            if (it.moveToFirst()) {
                do {
                    val imageName = it.getString(it.getColumnIndex2("image_name"))
                    addImage(StorageUtils().getSavedPicture(context, ".note_images", imageName))
                } while (it.moveToNext())
            }
        }
        cursor.close()
    }

    /**
     * Any exception is printed and turned into null, so one bad URL does not stop the other
     * downloads.
     */
    private fun getBitmapFromPicasso(imageUrl: String): Bitmap? {
        return try {
            Picasso.get()
                .load(imageUrl)
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Files are named baseFileName_(index + baseNumber); for example, base "N1" with baseNumber 3
     * and three images gives N1_3, N1_4 and N1_5.
     */
    fun saveImage(baseFileName: String, directoryName: String, baseNumber: Int = 0) {
        images.forEachIndexed { index, imageModel ->
            val fileName = "${baseFileName}_${(index + baseNumber)}"
            takePictureUtil?.save(directoryName, fileName, imageModel.image) ?: TakePicUtils.save(directoryName, fileName, imageModel.image)

        }
    }

    /**
     * Works like saveImage but also inserts a system_id/image_name row for each file it saves; a
     * failed save is skipped without a row, and no transaction is used.
     */
    fun saveImage(baseFileName: String, directoryName: String, baseNumber: Int = 0, tableName: String) {
        val database = RenbedorDatabase.getInstance(context).writableDatabase
        val contentValue = ContentValues()
        images.forEachIndexed { index, imageModel ->
            val fileName = "${baseFileName}_${(index + baseNumber)}"
            val saved = takePictureUtil?.save(directoryName, fileName, imageModel.image) ?: TakePicUtils.save(directoryName, fileName, imageModel.image)
            if (!saved) return@forEachIndexed
            contentValue.clear()
            contentValue.put("system_id", baseFileName)
            contentValue.put("image_name", fileName)
            database.insert(tableName, null, contentValue)
        }
    }
    /**
     * Replaces all images for one key: inside a transaction, it deletes the rows that match the
     * key and image_from, then saves each file and inserts a row for it. Any failure throws, the
     * method returns false and the row changes roll back, but files already written stay in
     * storage.
     */
    fun saveImageV2(imgAutoGeneratedColumn: String,
                    autoGeneratedColumn:String,
                    imgNamePrefix:String = "",
                    baseFileName: String, directoryName: String,
                    baseNumber: Int = 0, tableName: String,
                    imgFrom:Int,username:String,companyId:String,userId:String,dateTime:String): Boolean {

        val database = RenbedorDatabase.getInstance(context).writableDatabase
        val contentValue = ContentValues()

        try {
            // Begin transaction
            database.beginTransaction()

            // Delete existing records
            val deleteQuery = "DELETE FROM $tableName WHERE $autoGeneratedColumn = ? AND image_from = ?"
            database.execSQL(deleteQuery, arrayOf(baseFileName,imgFrom))

            // Save each image
            images.forEachIndexed { index, imageModel ->
                val fileName = "$imgNamePrefix${baseFileName}_${(index + baseNumber)}"
                val saved = takePictureUtil?.save(directoryName, fileName, imageModel.image)
                    ?: TakePicUtils.save(directoryName, fileName, imageModel.image)



                if (!saved) {
                    throw Exception("Failed to save image: $fileName")
                }
                // The row key joins a millisecond timestamp with userId and companyId;
                // insertOrThrow makes any insert error abort the whole batch.
                val  imgAutogen=DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()+userId+companyId

                contentValue.clear()
                contentValue.put(imgAutoGeneratedColumn, imgAutogen)
                contentValue.put(autoGeneratedColumn, baseFileName)
                contentValue.put("image_name", fileName)
                contentValue.put("image_from",imgFrom)
                contentValue.put("username",username )
                contentValue.put("transaction_date",dateTime)
                database.insertOrThrow(tableName, null, contentValue)

            }

            // If everything succeeds, commit the transaction
            database.setTransactionSuccessful()
            // The return happens inside try, but finally still runs endTransaction, which commits
            // because the transaction was marked successful.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // End transaction (commits if successful, rolls back if not)
            database.endTransaction()
        }
    }

    /**
     * Same as the table-writing saveImage, plus a date column taken from
     * DateTimeUtils.getDateTime().
     */
    fun saveImage2(baseFileName: String, directoryName: String, baseNumber: Int = 0, tableName: String) {
        val database = RenbedorDatabase.getInstance(context).writableDatabase
        val contentValue = ContentValues()
        images.forEachIndexed { index, imageModel ->
            val fileName = "${baseFileName}_${(index + baseNumber)}"
            val saved = takePictureUtil?.save(directoryName, fileName, imageModel.image) ?: TakePicUtils.save(directoryName, fileName, imageModel.image)
            if (!saved) return@forEachIndexed
            contentValue.clear()
            contentValue.put("system_id", baseFileName)
            contentValue.put("image_name", fileName)
            contentValue.put("date", DateTimeUtils.getDateTime())
            database.insert(tableName, null, contentValue)
        }
    }
    /**
     * For each row with this system id, it deletes the file from .note_images and then deletes
     * rows by image_name, so any other row in the table with the same name is removed too.
     */
    fun deletePreviousRecord(tableName: String, systemId: String) {
        val query = "SELECT * FROM $tableName WHERE system_id = ? "
        val database = RenbedorDatabase.getInstance(context).readableDatabase
        val cursor = database.rawQuery(query, arrayOf(systemId))
        cursor.also {
            if (it.moveToFirst()) {
                do {
                    val imageName = it.getString(it.getColumnIndex2("image_name"))
                    StorageUtils().deleteImage(context, ".note_images", imageName)
                    database.delete(tableName, "image_name = ? ", arrayOf(imageName))
                } while (it.moveToNext())
            }
        }
        cursor.close()

    }

    /**
     * Returns a new list of the bitmaps, while getImageModel returns the live backing list.
     */
    fun getImages(): List<Bitmap> {
        return images.map { it.image }
    }
    fun getImageModel(): List<ImageModel> {
        return images
    }

    fun size(): Int {
        return images.size
    }

    /**
     * Throws IndexOutOfBoundsException when the index is outside 0 until size().
     */
    fun getImage(index: Int): Bitmap {
        return images[index].image
    }

    /**
     * Only values at or below the current cap are accepted; at the default of 20, setMaxImage(5)
     * works, but a later setMaxImage(10) throws.
     */
    fun setMaxImage(maxImage: Int) {
        if (maxImage > this.maxImage) {
            throw Exception("Only maximum of ${this.maxImage} of images allowed to avoid issue regarding storage")
        }
        this.maxImage = maxImage
    }

    fun hideTakePictureAction() {
        findViewById<ImageView>(R.id.button_take_picture).visibility = View.GONE
        findViewById<TextView>(R.id.text_take_picture).visibility = View.GONE
    }
    fun disableDelete(value: Boolean) {
        disableDelete = value
    }

    /**
     * After removeAllViews empties the container, the empty label is added back into it and is
     * visible because the list is now empty.
     */
    fun clear() {
        images.clear()
        imageContainer.removeAllViews()
        noImageView.visibility = if (images.size > 0) View.GONE else View.VISIBLE
        imageContainer.addView(noImageView)
    }

    fun isEmpty(): Boolean {
        return size() <= 0
    }

    fun getImageByDirName(dir: String, imageName: String): Bitmap ? {
        return StorageUtils().getSavedPicture(context, dir, imageName)
    }

    fun setOnTakePicClicked(ls: OnClickListener) {
        takePicOnClickListener = ls
    }

    fun allowGalleryImageSource(isAllow: Boolean) {
        isAllowGalleryImageSource = isAllow
    }

    /**
     * Hiding the loading view always shows the empty label, whatever the image count;
     * addCloudImages corrects this right after the call.
     */
    internal fun showLoading(toShow: Boolean) {
        if (toShow) {
            loadingContainer.visibility = VISIBLE
            noImageView.visibility = GONE
        } else {
            loadingContainer.visibility = GONE
            noImageView.visibility = VISIBLE
        }
    }

    /**
     * The styleable is read by index: index 0 disables delete and also hides the take-picture
     * action, and index 2 set to false only hides that action.
     */
    private fun readAttribute(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MultipleImageWidget)
            val isDisableDelete = array.getBoolean(0, false)
            val isAllowTakePic = array.getBoolean(2, true)
            if (isDisableDelete) {
                disableDelete = true
                hideTakePictureAction()
            }

            if (!isAllowTakePic) {
                hideTakePictureAction()
            }

            array.recycle()
        }
    }

    fun setOnImageDeletedListener(listener: OnImageDeletedListener) {
        this.onImageDeletedListener = listener
    }

    /**
     * Called after a thumbnail's delete callback, with the bitmap that was removed.
     */
    interface OnImageDeletedListener {
        fun onImageDeleted(image: Bitmap)
    }

    /**
     * Data class equality on the bitmap and the name is what images.remove relies on.
     */
    data class ImageModel(val image: Bitmap, val fileName: String)
}
