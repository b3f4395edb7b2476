package com.renbedor.android.upsell.view

import android.graphics.Bitmap
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.TakePicUtils2

/**
 * Base of the upsell finalize screens: the app's BaseActivity (theme, toolbar, colours) that also
 * receives the pictures taken through TakePicUtils2. A screen that takes pictures overrides
 * onTakePicSuccess; by default a picture is ignored.
 */
abstract class UpsellBaseActivity : BaseActivity(), TakePicUtils2.TakePicActionListener {

    override fun onTakePicSuccess(picture: Bitmap?, source: Int, requestType: Int) {
    }
}
