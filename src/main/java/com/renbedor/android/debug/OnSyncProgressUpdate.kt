/*
 * Callback receiving sync progress, its total, and a status message.
 */
package com.renbedor.android.debug

interface OnSyncProgressUpdate {

    fun onSyncUpdate(progress: Int, max: Int, message: String)

}
