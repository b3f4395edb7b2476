/*
 * Shows a visit's branch and the device's current position on a Google map inside a screen of the
 * app. onCreateView reads the visit from the arguments, starts the MapView and asks the view model
 * for the location, whose lastLocation LiveData drives updateMap. Because the map arrives
 * asynchronously, updateMap ignores calls until onMapReady has stored the map, and onMapReady then
 * replays the latest location. The lifecycle overrides pass each callback on to the MapView, which
 * needs them to render.
 */
package com.renbedor.android.log_in_to_visit_notif

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.FragmentLogInToVisitMapBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

class LogInToVisitMap : RenbedorFunction(), OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private lateinit var binding: FragmentLogInToVisitMapBinding
    private lateinit var viewModel: LogInToVisitViewModel
    private lateinit var googleMap : GoogleMap
    private var updateCount = 0

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding = FragmentLogInToVisitMapBinding.inflate(inflater)
        viewModel = ViewModelProviders.of(this).get(LogInToVisitViewModel::class.java)
        viewModel.visit = requireArguments().getParcelable2<Visit>("visit_info", Visit::class.java)!!

        if (viewModel.visit!= null) {
            viewModel.visit = requireArguments().getParcelable2<Visit>("visit_info", Visit::class.java)!!
            binding.lifecycleOwner = this
            binding.mapView.onCreate(savedInstanceState)
            binding.mapView.getMapAsync(this)
            viewModel.getLocation()
            initObserver()
        }
        return binding.root
    }

    private fun initObserver(){
        // The observer asserts non-null, so a null posted to lastLocation would throw here.
        viewModel.lastLocation.observe(viewLifecycleOwner, Observer {
            location -> updateMap(location!!)
        })
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        this.googleMap.setOnMapClickListener(this)
        viewModel.lastLocation.value?.let { updateMap(it) }
    }

    private fun updateMap(location: Location){
        if (!::googleMap.isInitialized) return

        // Each call redraws from scratch: clear removes the previous marker and circle before the
        // branch marker and a 5 m blue circle at the device position are added.
        googleMap.clear()
        val source = LatLng(viewModel.visit!!.branchLatitude,viewModel.visit!!.branchLongitude)
        val destination = LatLng(location.latitude, location.longitude)
        // Counted only after the map check above, so the first call that actually draws is number
        // 1.
        updateCount += 1

        val yourLocation = Location("branch_location")
        yourLocation.latitude  = viewModel.visit!!.branchLatitude
        yourLocation.longitude = viewModel.visit!!.branchLongitude
        val distance =  location!!.distanceTo(yourLocation).toInt()

        googleMap.addMarker(MarkerOptions().position(source).title("Marker"))

        val circleOptions = CircleOptions()
            .center(destination)
            .radius(5.0)
            .strokeColor(Color.WHITE)
            .strokeWidth(5f)
            .fillColor(Color.BLUE)
        googleMap.addCircle(circleOptions)

        val bounds = LatLngBounds.Builder()
            .include(source)
            .include(destination)
            .build()
        // The bounds cover both the branch and the device, with 200 pixels of padding at the
        // edges.
        val update = CameraUpdateFactory.newLatLngBounds(bounds, 200)
        // Only move the camera on the first location update
        if (updateCount == 1) {
            googleMap.animateCamera(update)
        }

        // Whole kilometres by integer division from 1000 m up, so 2750 m shows as 2 km and 999 m
        // as 999 m. The toast also names the provider of the fix and appears on every update.
        val showMeter = if (distance >= 1000) "km" else "m"
        val shownDistance = if (distance >= 1000) distance / 1000 else distance
        Toast.makeText(context, "${shownDistance} ${showMeter} ${location.provider}", Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Destroyed with the view rather than the fragment, because the binding and its MapView
        // belong to the view created in onCreateView.
        binding.mapView.onDestroy()
        super.onDestroyView()
    }

    override fun hasFunctionMenu() = false
    override fun showFunctionMenu(anchorView: View) {}
    override fun onMapClick(point: LatLng) {}
}
