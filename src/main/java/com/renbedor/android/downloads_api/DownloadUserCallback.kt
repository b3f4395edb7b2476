/*
 * Declares a single callback that reports a boolean success result.
 */
package com.renbedor.android.downloads_api

interface DownloadUserCallback {
    fun onComplete(success: Boolean)
}
