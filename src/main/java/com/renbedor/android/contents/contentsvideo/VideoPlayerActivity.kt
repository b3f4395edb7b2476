package com.renbedor.android.contents.contentsvideo

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.renbedor.android.R

class VideoPlayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // A missing "path" extra gives null here, which is passed straight to Uri.parse.
        val path = intent.getStringExtra("path")
        val videoView = findViewById<VideoView>(R.id.videoView)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)

        // Locate Video File Path URI
        val uri = Uri.parse(path)

        // Binds the MediaController to the VideoView
        videoView.setMediaController(mediaController)

        // Sets the URI of the video to be played
        videoView.setVideoURI(uri)

        // Requests focus for the given GUI component
        videoView.requestFocus()
        // Closes the player and returns to the caller as soon as playback reaches the end.
        videoView.setOnCompletionListener { finish() }
        videoView.start()
    }
}
