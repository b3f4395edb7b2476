/*
 * Loads saved photos for an answered form's standards from the app's external files folder on an
 * IO coroutine. It hands back a new map of ImageModel objects carrying the decoded bitmaps. The
 * input map is only read. The result is delivered through OnImageLoaded on that background thread,
 * so a caller updating views must switch to the main thread itself.
 */
package com.renbedor.android.fieldexecutionv2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.renbedor.android.fieldexecutionv2.model.ImageModel

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FieldExecutionAnswerElementsLoader {


    fun loadImages(context: Context,
                   imageMap: HashMap<String, ImageModel>,
                   visitIdOfAnsweredForm:String,
                    ls: OnImageLoaded) {

        val images = HashMap<String, ImageModel>()

        CoroutineScope(Dispatchers.IO).launch {
            for ((k,v) in imageMap){

                // Each entry gets a new ImageModel in a fresh map, carrying the bitmap loaded from disk.
                val imageModel = ImageModel(v.standardId,
                        v.standardName,
                        getImage(v.standardId+"@"+visitIdOfAnsweredForm, context))

                images[k] = imageModel

            }

            // Called once after all entries are processed. An empty input map gives an empty
            // result.
            ls.onImageLoaded(images)

        }

    }


    private fun getImage(imageName:String,context: Context): Bitmap? {
        val directory =
            context.getExternalFilesDir("RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures")

        val file = File(directory?.absolutePath, "$imageName.jpg")
        return if (file.exists()) {
            BitmapFactory.decodeFile(file.absolutePath)
        } else {
            null
        }

    }

    interface OnImageLoaded{
        fun onImageLoaded(imageMap: HashMap<String, ImageModel>)
    }



}
