/*
 * Works with videos stored as <videoId>.mp4 under the contents video directory: it formats their
 * duration, builds a thumbnail, and plays them while writing user and visit logs. The first three
 * methods check that the file exists and return null or nothing when it does not. playVideo opens
 * the player for whatever path it receives.
 */
package com.renbedor.android.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.renbedor.android.contents.contentsvideo.VideoPlayerActivity
import com.renbedor.android.contents.model.ContentVideoModel
import com.renbedor.android.main.Visit

import java.util.concurrent.TimeUnit

object VideoUtils {

    /**
     * Returns null when the file is missing, and an empty string when the duration can't be read
     * or anything throws; otherwise it returns minutes:seconds. Example: 125000 ms gives minutes 2
     * and 125 % 60 = 5, so "2:05". Minutes are not capped, so 3725000 ms gives "62:05".
     */
    fun generateVideoTime(context: Context, videoId: String): String? {
        var toReturn: String?
        try {
            val video = StorageUtils().renbedorDir(context, "RenbedorAndroid/.contents/.contentsVideo", videoId + ".mp4")
            if (!video.exists()) {
                return null
            } else {
                val retriever = MediaMetadataRetriever()
                val time = try {
                    retriever.setDataSource(video.absolutePath)
                    retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?.toLongOrNull()
                } finally {
                    // Released in finally, so the retriever is freed even when setDataSource
                    // throws; that exception then reaches the outer catch.
                    retriever.release()
                }
                if (time != null) {
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(time)
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(time) % 60
                    val sec = String.format("%02d", seconds)

                    toReturn = "$minutes:$sec"
                } else {
                    toReturn = ""
                }
                return toReturn
            }

        } catch (e: Exception) {
            toReturn = ""
        }
        return toReturn
    }

    /**
     * Returns null when the file is missing; otherwise returns the platform's mini-size thumbnail
     * for that path.
     */
    fun generateThumbNail(context: Context, videoId: String): Bitmap? {
        val video = StorageUtils().renbedorDir(context, "RenbedorAndroid/.contents/.contentsVideo", videoId + ".mp4")

        return if (!video.exists()) {
            null
        } else {
            ThumbnailUtils.createVideoThumbnail(video.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
        }
    }

    /**
     * Stops without playing or logging when the file is missing. The callback runs before logging.
     * The log reads "Played video - <title>", adding " : (<branchCode>) <branchName>" only when a
     * visit is given, and goes to both the user logs and the visit action logs.
     */
    fun playVideoAt(context: Context, video: ContentVideoModel, visit: Visit?, playVideo: (String) -> Unit) {
        val onlineId = video.onlineId
        val title = video.title ?: ""

        val videoFile = StorageUtils().renbedorDir(context, "RenbedorAndroid/.contents/.contentsVideo", onlineId + ".mp4")
        if (!videoFile.exists()) {
            return
        }
        val videoPath = videoFile.absolutePath

        playVideo(videoPath)
        var log = String.format("Played %s - %s", "video", title)
        visit?.let {
            val branchCode = it.branchCode
            val branchName = it.branchName
            log += " : ($branchCode) $branchName"
        }
        UserLogsUtils.logAction(context, log, visit?.id)

        VisitLogsUtils.insert_action_logs(context, visit, log, 1, onlineId)
    }

    /**
     * Passes the path to VideoPlayerActivity under the "path" extra.
     */
    fun playVideo(context: Context, videoPath: String) {
        val i = Intent(context, VideoPlayerActivity::class.java)
        i.putExtra("path", videoPath)
        context.startActivity(i)
    }
}
