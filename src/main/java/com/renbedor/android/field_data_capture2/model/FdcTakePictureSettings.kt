/*
 * Two immutable integer settings; as a data class, equality compares both values.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcTakePictureSettings(val takePicture: Int, val takePictureMarketActivity: Int)
