/*
 * Holds shared notification constants: a channel display name and one fixed notification id.
 */
package com.renbedor.android.util

const val NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME"


class NotificationConstant {
    companion object {
        const val ACCOUNT_TIMEOUT_ID: Int = 999
    }


}
