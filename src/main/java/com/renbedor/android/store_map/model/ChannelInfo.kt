/*
 * Channel and sub-channel fields, each defaulting to an empty string.
 */
package com.renbedor.android.store_map.model

data class ChannelInfo(
    val channel: String = "",
    val subChannelId: String = "",
    val subChannel: String = "",
    val subChannelCode: String = ""
)
