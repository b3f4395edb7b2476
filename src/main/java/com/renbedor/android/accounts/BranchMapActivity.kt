package com.renbedor.android.accounts

import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityBranchMapBinding
import com.renbedor.android.util.BaseActivity

/**
 * Shows where a branch is: a marker at the branch's coordinates ("branch_lat" / "branch_lng",
 * sent as text), titled with its name and code. A branch without coordinates shows the map with
 * no marker.
 */
class BranchMapActivity : BaseActivity(), OnMapReadyCallback {
    private lateinit var binding: ActivityBranchMapBinding
    private var branchCode: String = ""
    private var branchName: String = ""
    private var latLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBranchMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        branchCode = intent.getStringExtra("branch_code") ?: ""
        branchName = intent.getStringExtra("branch_name") ?: ""
        val lat = intent.getStringExtra("branch_lat")?.trim()?.toDoubleOrNull()
        val lng = intent.getStringExtra("branch_lng")?.trim()?.toDoubleOrNull()
        if (lat != null && lng != null) {
            latLng = LatLng(lat, lng)
        }

        supportActionBar?.apply {
            title = branchName
            subtitle = branchCode
            setDisplayHomeAsUpEnabled(true)
        }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.branch_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val position = latLng ?: return
        googleMap.addMarker(MarkerOptions().position(position).title(branchName).snippet(branchCode))
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17.0f))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
