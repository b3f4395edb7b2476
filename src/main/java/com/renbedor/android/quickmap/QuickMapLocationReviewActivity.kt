/*
 * Shows one coordinate pair, passed in the launching intent, as a map marker and as two text
 * labels, and lets the user confirm or reject it. onCreate stores lat and lng before calling
 * getMapAsync, so onMapReady, which runs later, always works from the intent values. The embedded
 * map view gets each lifecycle callback forwarded from the activity, as a MapView needs. The only
 * answer sent back to the caller is the result code.
 */
package com.renbedor.android.quickmap

import android.os.Bundle
import com.renbedor.android.databinding.ActivityQuickmapLocationReviewBinding
import com.renbedor.android.util.BaseActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class QuickMapLocationReviewActivity : BaseActivity(), OnMapReadyCallback {
    private var lat = 0.0
    private var lng = 0.0
    private lateinit var binding: ActivityQuickmapLocationReviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickmapLocationReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val extras = intent
        // If the extra is missing, the coordinate stays 0.0, so the marker lands at latitude 0,
        // longitude 0 instead of raising an error.
        lat = extras.getDoubleExtra("lat", 0.0)
        lng = extras.getDoubleExtra("lng", 0.0)

        setupToolbar("Quick Map Location Review", intent.getStringExtra("branchName"), true)

        binding.reviewMap.onCreate(savedInstanceState)
        binding.reviewMap.getMapAsync(this)

        // %s prints the Double as it stands, so 14.5995 shows as "Latitude: 14.5995" with no
        // rounding.
        binding.reviewLat.text = String.format("Latitude: %s", lat)
        binding.reviewLng.text = String.format("Longitude: %s", lng)

        binding.reviewConfirm.setOnClickListener {
            // No data intent is attached, so the caller must keep the coordinates it sent in order
            // to act on RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }

        binding.reviewBack.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val latLng = LatLng(lat, lng)

        // The camera centres on the same LatLng as the marker, at zoom level 17, so the marker
        // opens in the middle of the view.
        googleMap.addMarker(MarkerOptions().position(latLng))
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                17.0f
            )
        )
    }

    override fun onResume() {
        super.onResume()
        binding.reviewMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.reviewMap.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.reviewMap.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        super.onLowMemory()
        binding.reviewMap.onLowMemory()
    }
}
