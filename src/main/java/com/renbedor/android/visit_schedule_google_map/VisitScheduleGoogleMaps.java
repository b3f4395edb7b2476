/*
 * Pins either scheduled or unscheduled branches on a Google map and lets the user focus one branch
 * at a time. Views are wired in onViewCreated, but data is loaded only from onMapReady, because
 * loadData and the pin steps call mGoogleMap. viewType, set from the popup filter, chooses which
 * list loadData fetches from ScheduledDBModel. displayAllPins then adds a marker for each branch
 * with non-zero coordinates, keyed by branch code. Picking a branch in ScheduledBranchDialog calls
 * back onBranchSelected, which moves the camera through focusMarker and tracks the focused branch
 * in mPrevBranch and mCurrentCoordinates.
 */
package com.renbedor.android.visit_schedule_google_map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.renbedor.android.R;
import com.renbedor.android.branches.BranchesObject;
import com.renbedor.android.databinding.FragmentVisitScheduleMapsBinding;
import com.renbedor.android.databinding.PopupRouteSourceBinding;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitScheduleGoogleMaps extends RenbedorFunction implements
        OnMapReadyCallback,
        View.OnClickListener,
        ScheduledListAdapter.BranchSelectListener {
    /**
     * Fallback camera target used when there are no branches or none has usable coordinates.
     */
    private final LatLng MANILA_COORDINATES = new LatLng(14.5995, 120.9842);

    private FragmentVisitScheduleMapsBinding mBinding;
    private GoogleMap mGoogleMap;
    private SupportMapFragment mMapFragment;
    private LatLng mCurrentCoordinates = null;
    private ScheduledDBModel mModel;
    /**
     * 0 selects scheduled branches and 1 unscheduled ones in loadData; it also preselects the
     * popup radio button and is passed to each new dialog.
     */
    private int viewType = 0;
    private List<BranchesObject> mBranchList;
    private ScheduledBranchDialog mDialog;
    /**
     * Branch code to marker; with duplicate codes the later marker replaces the earlier one in
     * this map while both stay drawn on the map.
     */
    private Map<String, Marker> mMarkers = new HashMap<>();
    /**
     * Branch whose info window is currently shown; reset to null by loadData and set again by
     * displayAllPins or focusMarker.
     */
    private BranchesObject mPrevBranch;

    public VisitScheduleGoogleMaps() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentVisitScheduleMapsBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mModel = new ScheduledDBModel(getContext());

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        mBinding.branchSelector.setOnClickListener(this);
        mBinding.branchesCurrentLocation.setOnClickListener(this);
        // Stays disabled until focusMarker has set mCurrentCoordinates, which is where this button
        // sends the camera.
        mBinding.branchesCurrentLocation.setEnabled(false);

        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mBinding.branchSelector.setEnabled(true);
        mGoogleMap.setMinZoomPreference(10.0f);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.branch_selector) {
            mDialog = new ScheduledBranchDialog();
            // A new dialog is created on each click, and mDialog keeps the latest so
            // onBranchSelected can dismiss it.
            mDialog.setViewingType(viewType);
            mDialog.setOnBranchSelectListener(this);
            mDialog.show(getChildFragmentManager(), ScheduledBranchDialog.TAG);
        } else if (v.getId() == R.id.branches_current_location) {
            // mCurrentCoordinates is non-null here because the button is enabled only in
            // focusMarker, right after that field is set.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrentCoordinates));
        }
    }

    @Override
    public void onBranchSelected(BranchesObject object) {
        mDialog.dismiss();
        // A coordinate equal to 0 means "no location". Such a branch gets no marker, so there is
        // nothing to focus.
        if (object.getLatitude() == 0 || object.getLongitude() == 0) {
            Snackbar.make(mBinding.getRoot(), "Branch's Coordinates unavailable", Snackbar.LENGTH_LONG).show();
            mBinding.branchesCurrentLocation.setEnabled(false);
            // Clearing the text lets the hint show again, so the selector looks unselected.
            mBinding.branchSelector.setText("");
            mBinding.branchSelector.setHint("Select Branch");
        } else {
            mBinding.branchSelector.setText(object.getBranchName());
            focusMarker(object);
        }
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View layout) {
        PopupRouteSourceBinding binding = PopupRouteSourceBinding.inflate(getLayoutInflater());
        PopupWindow popupWindow = new PopupWindow(binding.getRoot(),
                ScreenUtils.dpToPx(250),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        setupPopupMenu(binding, popupWindow);
        popupWindow.setElevation(50f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(layout, 0, 0);
    }

    private void setupPopupMenu(PopupRouteSourceBinding binding, PopupWindow window) {
        // Schedule is checked first and then replaced by Unschedule when viewType is 1, since the
        // radio group keeps only one button checked.
        binding.radioSchedule.setChecked(true);

        if (viewType == 1) {
            binding.radioUnschedule.setChecked(true);
        }

        binding.btnFilter.setOnClickListener(v -> {
            int id = binding.radioGroupFilter.getCheckedRadioButtonId();
            RadioButton btn = binding.getRoot().findViewById(id);
            // The filter value is the checked button's position in the group, so child order must
            // match loadData: index 0 scheduled, 1 unscheduled.
            viewType = binding.radioGroupFilter.indexOfChild(btn);
            loadData();
            window.dismiss();
        });
    }

    private void displayAllPins() {
        // Stays empty for the unscheduled view, so its messages carry no qualifier; with viewType
        // 0 and no branches the message is "No Scheduled Branch".
        String scheduleInfo = "";

        if (viewType == 0) {
            scheduleInfo = "Scheduled";
        }

        if (mBranchList.isEmpty()) {
            Snackbar.make(mBinding.getRoot(), "No " + scheduleInfo + " Branch",
                    Snackbar.LENGTH_LONG).show();
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(MANILA_COORDINATES));
        } else {
            for (BranchesObject object : mBranchList) {
                // A zero latitude or longitude means no location, so such branches get no marker
                // and cannot become the first focus.
                if (object.getLatitude() != 0 && object.getLongitude() != 0) {
                    LatLng latLng = new LatLng(object.getLatitude(), object.getLongitude());

                    Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                            .position(latLng).title(object.getBranchName()));

                    mMarkers.put(object.getBranchCode(), marker);

                    // The first pinned branch becomes the initial focus: with branches at (0,0),
                    // (14.6,121.0) and (10.3,123.9), the camera goes to the second one.
                    if (mCurrentCoordinates == null) {
                        mCurrentCoordinates = latLng;
                        mPrevBranch = object;
                    }
                }
            }

            // Still null after the loop means no branch had usable coordinates, so branch
            // selection is disabled.
            if (mCurrentCoordinates == null) {
                Snackbar.make(mBinding.getRoot(), "All " + scheduleInfo +
                        " Branches' locations are unavailable", Snackbar.LENGTH_LONG).show();
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(MANILA_COORDINATES));
                mBinding.branchSelector.setEnabled(false);
                mBinding.branchSelector.setText(getResources()
                        .getString(R.string.scheduled_branches_unavailable, scheduleInfo));
            } else {
                mBinding.branchSelector.setEnabled(true);
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mCurrentCoordinates));
                // Opens the info window of the marker stored under the first pinned branch's code,
                // matching the camera target.
                if (mMarkers.get(mPrevBranch.getBranchCode()) != null) {
                    mMarkers.get(mPrevBranch.getBranchCode()).showInfoWindow();
                }
            }
        }
    }

    private void focusMarker(BranchesObject object) {
        // Any exception in these steps is printed, and the remaining steps, including enabling the
        // location button, are skipped.
        try {
            // Hides the previously focused branch's window first, so only the newly selected one
            // stays open.
            Marker marker = mMarkers.get(mPrevBranch.getBranchCode());
            if (marker != null) {
                marker.hideInfoWindow();
            }

            Marker prevMarker = mMarkers.get(object.getBranchCode());
            // Marker of the newly selected branch; its info window is shown.
            prevMarker.showInfoWindow();

            LatLng latLng = new LatLng(object.getLatitude(), object.getLongitude());

            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            // Saved so the current-location button can return the camera to this branch.
            mCurrentCoordinates = latLng;

            mBinding.branchesCurrentLocation.setEnabled(true);
            mPrevBranch = object;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        // Markers, map overlays and focus state are all reset before refetching, so pins from the
        // previous filter do not remain.
        mMarkers.clear();
        mGoogleMap.clear();
        mCurrentCoordinates = null;
        mPrevBranch = null;
        mBinding.branchesCurrentLocation.setEnabled(false);

        if (viewType == 0) {
            mBranchList = mModel.getScheduledBranches();
        } else if (viewType == 1) {
            mBranchList = mModel.getUnScheduledBranches();
        }

        displayAllPins();
    }
}
