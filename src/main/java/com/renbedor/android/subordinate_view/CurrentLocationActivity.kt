/*
 * Shows a subordinate's current location on a Google map. The team and user come from the
 * launching intent and are held in a view model. The location is first requested only once the map
 * is ready. Results arrive on two observed streams: a location that places a marker, or an error
 * that shows a dialog. Either one dismisses the progress dialog shown at start. A popup menu lets
 * the user pick another team and user, which starts a new fetch.
 */
package com.renbedor.android.subordinate_view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityCurrentLocationBinding
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.subordinate_view.view_model.CurrentLocationViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.widgets.CustomProgress
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class CurrentLocationActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var binding:ActivityCurrentLocationBinding
    private lateinit var viewModel:CurrentLocationViewModel

    private var mapFragment: SupportMapFragment?=null
    private  var googleMap:GoogleMap?=null
    private var popupMenu: SubordinatePopupMenu?=null

    private var progressDialog:CustomProgress?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_current_location)

        viewModel = ViewModelProvider(this).get(CurrentLocationViewModel::class.java)
        // Intent extras are read only while the view model is empty, so after recreation a team
        // and user picked from the popup menu are not replaced by the original extras.
        if (viewModel.teamObject == null) {
            viewModel.teamObject = intent.getSerializableExtra2("team", SubordinateTeamObject::class.java)
            viewModel.userTeam = intent.getSerializableExtra2("user", SubordinateUserObject::class.java)
        }

        setupToolbar("Subordinate View", "Current Location", true)
        setupViews()
        setupObservers()

        // Stays up until the first location result or error reaches its observer, which dismisses it.
        showProgress()
    }

    private fun setupViews() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives in onMapReady on this activity, and the first location request is made
        // there.
        mapFragment?.getMapAsync(this)

        // The dialog uses the last posted location and does nothing before one arrives. The view
        // is enabled only after a location with a visit has been drawn.
        binding.branchesCurrentLocation.setOnClickListener {
            val currentLocation = viewModel.currentLocation.value
            currentLocation?.let {
                val message = "Branch Name : ${it.branchName}\nDate Time Login : ${DateTimeUtils.removedTDateTime(it.dateTime)}\nLatitude : ${it.latitude}\nLongitude : ${it.longitude}"
                AlertDialogUtil.showAlertDialog(this, message)
            }
        }
    }

    private fun setupObservers() {
        viewModel.currentLocation.observe(this, Observer {
            // The previous marker is cleared first, so a result without a visit leaves the map
            // empty rather than showing a stale position.
            googleMap?.clear()

            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }

            val currentLocation = it

            // When there is no visit, the method returns early and the details view keeps its
            // current enabled state.
            if (!currentLocation.hasVisit) {
                AlertDialogUtil.showAlertDialog(this, "No visit found")
                return@Observer
            }

            val coordinates = LatLng(it.latitude, it.longitude)
            googleMap?.addMarker(MarkerOptions().position(coordinates).snippet(it.branchName))
            googleMap?.animateCamera(CameraUpdateFactory.newLatLng(coordinates))

            binding.branchesCurrentLocation.isEnabled = true
        })

        // Errors dismiss the progress dialog but do not re-enable the details view, which stays
        // disabled after a popup change.
        viewModel.errorHandler.observe(this, Observer {
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
            AlertDialogUtil.showAlertDialog(this, "", "Error encounter while retrieving data. Please try again\n\nERROR:\n$it")
        })
    }

    override fun onMapReady(gMap: GoogleMap) {
        googleMap = gMap

        // Fetching here ensures googleMap is set before the location observer tries to draw on it.
        viewModel.getCurrentLocation_2()
        // newLatLng in the observer moves only the camera target, so the zoom set here is kept.
        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(10.0f)) //change zoom
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fdc_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.fdc_menu) {
            // A new popup is built on each tap and replaces the one that onActivityResult forwards
            // to.
            popupMenu = SubordinatePopupMenu(this, viewModel.teamObject, viewModel.userTeam, "GET CURRENT LOCATION")
            popupMenu?.setOnTeamUserChangeListener(object: SubordinatePopupMenu.OnTeamUserChange {
                override fun onTeamUserChange(team: SubordinateTeamObject, user: SubordinateUserObject) {
                    viewModel.teamObject = team
                    viewModel.userTeam = user

                    viewModel.getCurrentLocation_2()

                    // The view stays disabled until the observer draws the new location.
                    binding.branchesCurrentLocation.isEnabled = false

                    showProgress()
                }

            })
            popupMenu?.showAsDropDown(findViewById(R.id.fdc_menu))
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on to the most recently created popup menu, if there is
        // one.
        popupMenu?.setOnActivityResult(requestCode, resultCode, data)
    }

    private fun showProgress() {
        // A fresh dialog is made on each call and stored in progressDialog, where both observers
        // dismiss it.
        progressDialog = CustomProgress(this)
        progressDialog?.setMessage("Loading... Please wait...")
        progressDialog?.show()
    }
}
