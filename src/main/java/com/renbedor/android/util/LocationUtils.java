/*
 * Requests the device location through the fused location provider, either as a one-shot fix
 * guarded by a countdown timeout and a progress dialog, or as continuous updates at a given
 * interval. The class is its own LocationCallback, so onLocationResult handles results for
 * whichever request was started last, and what it does depends on fields the request methods set:
 * request type, single or continuous, background flag, the live dialog and the timer. On the
 * foreground path it rejects mock locations and, once setupBranchLocation has been called,
 * compares the fix against a branch radius before the listener sees it. Listeners and branch data
 * must be registered before a request starts, and stopLocationRequests needs a request to have
 * created the client first. Two static helpers describe the enabled providers and convert a
 * rational degrees-minutes-seconds string to decimal degrees.
 */
package com.renbedor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.quickmap.QuickMapMain;
import com.renbedor.android.widgets.CustomProgress;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
* Helper class to handle Location related requests
 */
public class LocationUtils extends LocationCallback {

    /**
     * Used for dialogs, strings, system services and logging; the mock-location branch casts it to
     * Activity, so that path needs an Activity-backed instance.
     */
    private final Context mContext;

    /**
     * Replaced by every request method; stopLocationRequests dereferences it, so it is null until
     * one of them has run.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Receives the fix, or null on timeout, on a disabled provider or when no location is
     * returned; it can be null, and most call sites check it first.
     */
    private OnLocationAcquiredListener mListener;
    /**
     * Called only from the Cancel button that getSingleLocationContinous adds after its timeout.
     */
    private OnLocationCancelledListener mCancelListener;
    /**
     * Only ever called with true, when a fix falls outside the branch radius; within the radius it
     * is not called at all.
     */
    private OnDistanceListener mAwayFromBranchListener;

    /**
     * Branch point and allowed radius in meters; onLocationResult reads them only while
     * hasGeofencingChecker is true.
     */
    private Location mBranchLocation;
    private double mGeofencingMeters;
    /**
     * branchName labels log entries and the map query; mCoverageType is matched by substring
     * against "Physical" and "Virtual" when deciding on extra log entries.
     */
    private String branchName, mCoverageType;

    /**
     * Set only by setupBranchLocation and never cleared here, so the geofence check stays on for
     * the life of this instance.
     */
    private boolean hasGeofencingChecker = false;

    /**
     * When true, onLocationResult removes the updates after delivering the fix; the one-shot
     * methods set it and getLocationContinuous clears it.
     */
    private boolean isSingleLocationRequest;

    /**
     * One timer is shared by all request methods, and each new request overwrites the reference to
     * the previous one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Filled only by getSingleLocation; onLocationResult and the timeouts dismiss it and set it
     * back to null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Filled only by getSingleLocationContinous; onLocationResult nulls it, and that null is how
     * the timeout can tell a fix has already arrived.
     */
    private CustomProgress mCustomProgressDialog;

    private String mBranchCode;
    /**
     * When true, onLocationResult skips all dialogs and checks and just hands the fix to the
     * listener; only getLocationContinuous and getSingleLocationBackground change it.
     */
    private boolean isBackgroundProcess = false;

    /**
     * Stays -1 until getSingleLocationContinous stores a caller value; it is passed back with
     * every listener call, and 0 turns on the failed-login log entries.
     */
    private int mRequestType = -1;

    /**
     * Filled from the isSave argument of setupBranchName; when true it suppresses the failed-login
     * log entries.
     */
    private boolean isLogout = false;

    /**
     * Keeps the listener as given, so a null listener is allowed and can be replaced later through
     * registerLocationAcquiredListener.
     */
    public LocationUtils(Activity context, OnLocationAcquiredListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public LocationUtils(Context context, OnLocationAcquiredListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Starts with no listener; the caller must register one or results are only shown in dialogs.
     */
    public LocationUtils(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the Activity overload, which the mock-location dialog needs because it starts a
     * settings screen from mContext.
     */
    public LocationUtils(Activity activity) {
        this(activity, null);
    }

    public interface OnLocationCancelledListener {
        void onCancelled();
    }

    /**
     * Replaces any earlier listener; a request already running reports to the new one.
     */
    public void registerLocationAcquiredListener(OnLocationAcquiredListener listener) {
        this.mListener = listener;
    }

    public void registerLocationCancelledListener(OnLocationCancelledListener listener) {
        this.mCancelListener = listener;
    }

    public interface OnLocationAcquiredListener {
        void onLocationAcquired(Location location, int requestType);
        void onLocationAvailability(LocationAvailability locationAvail, int requestType);
    }

    public interface OnDistanceListener {
        void onAwayFromBranch(Boolean isAway);
    }

    /**
     * Needed whenever setupBranchLocation is used, because the away-from-branch path calls this
     * listener without a null check.
     */
    public void registerOnDistanceListener(OnDistanceListener listener) {
        this.mAwayFromBranchListener = listener;
    }

    /**
     * Stores only what the result dialogs write to the log; unlike setupBranchLocation it does not
     * turn on the geofence check.
     */
    public void hasCoverageType(String coverageType, String branchName, String branchCode) {
        this.mCoverageType = coverageType;
        this.branchName = branchName;
        this.mBranchCode = branchCode;
    }

    /**
     * Turns on the geofence check for later results. For example, a radius of 200 and a fix
     * measured 250.4 m away produces the away-from-branch path.
     */
    public void setupBranchLocation(Location location, double distance, String branchName, String branchCode) {
        this.mBranchLocation = location;
        this.mGeofencingMeters = distance;
        this.branchName = branchName;
        hasGeofencingChecker = true;
        this.mBranchCode = branchCode;
    }

    /**
     * isSave is stored as isLogout, so passing true silences the failed-login log entries.
     */
    public void setupBranchName(String branchName, boolean isSave) {
        this.branchName = branchName;
        this.isLogout = isSave;
    }

    /**
     * Removes this callback from the client created by the most recent request method, which ends
     * either a one-shot or a continuous request.
     */
    public void stopLocationRequests() {
        mFusedLocationClient.removeLocationUpdates(this);
    }

    /**
     * Trigger a specific request type to check the availability of location provider
     * <p>
     * A location request is considered as finished when the onLocationResult() method is called.
     * </p>
     *
     * @param minInterval Minimum interval for location requests in milliseconds
     * @see #onLocationAvailability(LocationAvailability)
     * @throws SecurityException
     */
    public void getLocationContinuous(long minInterval) throws SecurityException {

        // Clearing the single flag stops onLocationResult from removing updates after each fix,
        // and the background flag keeps dialogs and checks out of every result.
        isSingleLocationRequest = false;
        isBackgroundProcess = true;
        // A non-negative interval makes createLocationRequest build a request with no cap on
        // updates. No timer or dialog is used, so it runs until stopLocationRequests is called.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mFusedLocationClient.requestLocationUpdates(createLocationRequest(minInterval), this, null);
    }


    /**
     * Trigger a single location request
     * <p>
     * A location request is considered as finished when the onLocationResult() method is called.
     * </p>
     *
     * @param timeout timeout in milliseconds within the location provider is expected to return a result
     * @see #onLocationAvailability(LocationAvailability)
     * @throws SecurityException
     */
    public void getSingleLocation(long timeout) throws SecurityException {

        // The GPS provider state is only one of the two ways through the check below; the GPS lock
        // setting can let the request go ahead with GPS off.
        boolean isGpsProvider = false;

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Location is proceeding only if GPS lock is enabled or the GPS provider is on
        if (MainActivity.getGpsLockSettings(mContext) > 0 || isGpsProvider) {

            // The dialog cannot be dismissed by the user, so it stays up until a fix arrives or
            // the timer ends; a 30000 ms timeout shows 30 seconds.
            if (mContext != null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setMessage(mContext.getString(R.string.main_msg_visit_getting_location, timeout / 1000));
                mProgressDialog.show();
            }

            // Ticks every second so the message counts down; the countdown also decides when to
            // give up on the fix.
            mCountDownTimer = new CountDownTimer(timeout, 1000) {

                // Whole seconds by integer division, so 12500 ms left shows 12.
                public void onTick(long millisUntilFinished) {
                    // Update the progress dialog
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessage(mContext.getString(R.string.main_msg_visit_getting_location, millisUntilFinished / 1000));
                    }
                }

                // Reports a null fix with the current request type, closes the dialog and removes
                // updates, so a fix arriving later is no longer requested.
                public void onFinish() {
                    // If the timer finishes, report location not acquired
                    if (mListener != null) {
                        mListener.onLocationAcquired(null, mRequestType);
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    stopLocationRequests();
                }
            };
            // The timer starts before the request is sent, so the timeout covers the whole wait
            // for the provider.
            mCountDownTimer.start();

            // Set before requesting so onLocationResult removes updates after the first fix;
            // createLocationRequest() also caps the request at one update.
            isSingleLocationRequest = true;
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
            mFusedLocationClient.requestLocationUpdates(createLocationRequest(), this, null);

        } else {
            // With no GPS lock and GPS off there is no dialog, timer or request; the listener gets
            // null at once.
            if (mListener != null) {
                mListener.onLocationAcquired(null, mRequestType);
            }
        }
    }

    // Single location request that offers retry, cancel and map options on timeout when GPS lock applies
    public void getSingleLocationContinous(long timeout, boolean isQuickmap, int RequestType) throws SecurityException {

        // Stored first so every listener call, including an immediate failure, carries the
        // caller's type.
        mRequestType = RequestType;

        boolean isGpsProvider = false;

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Location is proceeding only if GPS lock is enabled or the GPS provider is on
        Boolean isGpsEnabled = isQuickmap ? QuickMapMain.getGPSRequirementSetting(mContext) : MainActivity.getGpsLockSettings(mContext) > 0 ? true : false;
        // isGpsEnabled comes from the QuickMap GPS requirement when isQuickmap is true, otherwise
        // from the main GPS lock setting. With both the setting and the GPS provider off, the
        // request is skipped and the else branch runs.
        if (isGpsEnabled || isGpsProvider) {

            if (mContext != null) {
                // Uses the custom dialog, whose buttons the timeout adds later; onLocationResult
                // dismisses it and sets it to null.
                mCustomProgressDialog = new CustomProgress(mContext);
                mCustomProgressDialog.setCancelable(false);
                mCustomProgressDialog.setMessage(mContext.getString(R.string.main_msg_visit_getting_location, timeout / 1000));
                mCustomProgressDialog.show();
            }

            mCountDownTimer = new CountDownTimer(timeout, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Update the progress dialog
                    if (mCustomProgressDialog != null) {
                        mCustomProgressDialog.setMessage(mContext.getString(R.string.main_msg_visit_getting_location, millisUntilFinished / 1000));
                    }
                }

                // The outer null check means this only acts if no fix has arrived, since
                // onLocationResult clears the dialog.
                public void onFinish() {
                    // If the timer finishes, show a popup within the app to retry or cancel
                    if (mCustomProgressDialog != null) {
                        // When GPS is not required it behaves like a plain timeout, handing null
                        // to the listener and ending the request.
                        if (!isGpsEnabled) {
                            // For non-GPS lock scenarios, explicitly set location to null
                            // This ensures the activity proceeds with user login
                            mListener.onLocationAcquired(null, mRequestType);
                            mCustomProgressDialog.dismiss();
                            stopLocationRequests();
                        } else {
                            // Request type 0 is the one that gets failure logging, unless the
                            // logout flag is set.
                            if (mRequestType == 0 && !isLogout) {
                                UserLogsUtils.logAction(mContext, "Failed login to Visit - Unable to acquire location after timeout.", null);
                            }
                            // In the GPS-required case the dialog stays open and the request is
                            // not stopped, so a late fix still reaches onLocationResult, which
                            // closes the dialog and delivers it.
                            if (mCustomProgressDialog != null) {
                                mCustomProgressDialog.setMessage("Getting location… ");
                                // Cancel ends the request and notifies only the cancel listener;
                                // onLocationAcquired is not called on this path.
                                mCustomProgressDialog.setNegativeButton("Cancel", v -> {
                                    mCustomProgressDialog.dismiss();
                                    stopLocationRequests();
                                    if (mCancelListener != null) {
                                        mCancelListener.onCancelled();
                                    }
                                });
                                // With a branch point set the map opens on it. For example, a
                                // branch named "A B" at 1.5,103.8 gives "geo:1.5,103.8?q=A%20B";
                                // without a name the coordinates are used as the label.
                                mCustomProgressDialog.setNeutralButton("Open Map", v -> {
                                   try {
                                       if (mBranchLocation != null) {
                                           // Open maps with branch location
                                           String latLng = mBranchLocation.getLatitude() + "," + mBranchLocation.getLongitude();
                                           String label = branchName != null ? Uri.encode(branchName) : latLng;
                                           String uriString = "geo:" + mBranchLocation.getLatitude() + "," +
                                                   mBranchLocation.getLongitude() + "?q=" + label;
                                           GoogleMapsUtil.Companion.openGoogleMaps(mContext, uriString);
                                       } else {
                                           // Try to get last known location
                                           LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                           // Without a branch point it tries the last known GPS
                                           // fix, then the network fix; each is read only if its
                                           // provider is enabled.
                                           Location lastLocation = null;
                                           if (locationManager != null) {
                                               if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                   lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                               }
                                               if (lastLocation == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                   lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                               }
                                           }

                                           // Zoom level 17 centers the map closely on the last
                                           // known fix.
                                           if (lastLocation != null) {
                                               String uriString = "geo:" + lastLocation.getLatitude() + "," +
                                                       lastLocation.getLongitude() + "?z=17";
                                               GoogleMapsUtil.Companion.openGoogleMaps(mContext, uriString);
                                           } else {
                                               // Just open Maps app if no location available
                                               String uriString = "geo:0,0?q=my_location";
                                               GoogleMapsUtil.Companion.openGoogleMaps(mContext, uriString);
                                           }
                                       }
                                   } catch (SecurityException e) {
                                       // Handle permission error
                                       android.widget.Toast.makeText(mContext, "Location permission required to use maps", android.widget.Toast.LENGTH_SHORT).show();
                                   } catch (Exception e) {
                                       // Handle other errors
                                       android.widget.Toast.makeText(mContext, "Error opening maps: " + e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                                   }
                                });
                                // Retry logs the failure, closes this dialog and removes updates,
                                // then starts over with a fixed 20-second timeout and the same
                                // flags. That builds a new dialog, timer and client.
                                mCustomProgressDialog.setPositiveButton("Retry", v -> {
                                    if (!isLogout) {
                                        UserLogsUtils.logAction(mContext, "Failed Login to Visit - " + branchName + ".", null);
                                    }
                                    mCustomProgressDialog.dismiss();
                                    stopLocationRequests();
                                    getSingleLocationContinous(20 * 1000, isQuickmap, RequestType);
                                });
                            }
                        }
                    }
                }
            };
            // As in getSingleLocation, the timer starts before the request so the timeout covers
            // the full wait.
            mCountDownTimer.start();

            isSingleLocationRequest = true;
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
            mFusedLocationClient.requestLocationUpdates(createLocationRequest(), this, null);
            // Logs which providers are on each time a request is actually sent.
            UserLogsUtils.logAction(mContext, getLocationMode(locationManager),null);
        } else {
            // The provider mode is logged here only when a listener exists.
            if (mListener != null) {
                mListener.onLocationAcquired(null, mRequestType);
                UserLogsUtils.logAction(mContext, getLocationMode(locationManager), null);
            }
        }
    }


    /**
     * Unlike the other one-shot methods it checks no provider and opens no dialog of its own;
     * onTick only updates a ProgressDialog left over from getSingleLocation.
     */
    public void getSingleLocationBackground(final long timeout, final boolean isBackground) throws SecurityException {

        // With true, onLocationResult skips mock and geofence checks and dialogs; with false, the
        // full foreground checks run.
        isBackgroundProcess = isBackground;

        mCountDownTimer = new CountDownTimer(timeout, 1000) {

            public void onTick(long millisUntilFinished) {
                // Update the progress dialog
                if (mProgressDialog != null && !isBackground) {
                    mProgressDialog.setMessage(mContext.getString(R.string.main_msg_visit_getting_location, millisUntilFinished / 1000));
                }
            }

            // Reports a null fix first, then closes any progress dialog and removes updates.
            public void onFinish() {
                // If the timer finishes, report location not acquired
                if (mListener != null) {
                    mListener.onLocationAcquired(null, mRequestType);
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                stopLocationRequests();

                // Only foreground requests show the failure alert; background requests just get
                // the null callback.
                if (mContext != null && !isBackground) {
                    // Show a popup with an error message
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getText(R.string.main_msg_visit_getting_location_failed))
                            .setPositiveButton(mContext.getText(R.string.login_action_dismiss), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Pressing dismiss writes the failed-login entry for the
                                    // branch unless the logout flag is set.
                                    if (!isLogout) {
                                        UserLogsUtils.logAction(mContext, "Failed Login to Visit - " + branchName + ".", null);
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                }
            }
        };
        mCountDownTimer.start();

        // Marked single so onLocationResult removes updates after delivering the fix.
        isSingleLocationRequest = true;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mFusedLocationClient.requestLocationUpdates(createLocationRequest(), this, null);
    }

    /**
     * -1 is the marker for a one-shot request, handled by the overload below.
     */
    private LocationRequest createLocationRequest() {
        return createLocationRequest(-1);
    }

    /**
     * A non-negative minInterval is used as both interval and minimum interval with no update cap,
     * so 5000 gives updates about every 5 s until stopped. A negative value gives a 10 ms interval
     * and at most one update. Zero counts as continuous.
     */
    private LocationRequest createLocationRequest(long minInterval) {
        final int REQUEST_MAX_RESULTS = 1;
        final int REQUEST_FASTEST_INTERVAL = 10;

        // A negative interval means a single update at the fastest interval
        long interval = minInterval >= 0 ? minInterval : REQUEST_FASTEST_INTERVAL;
        LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval)
                .setMinUpdateIntervalMillis(interval);

        if (minInterval < 0) {
            builder.setMaxUpdates(REQUEST_MAX_RESULTS);
        }

        return builder.build();
    }

    /**
     * Forwards provider availability changes together with the stored request type so the listener
     * can tell requests apart.
     */
    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        // Listener for when changes are made to an existing request
        // Generally called if the device's location settings have changed or availability changes
        if (mListener != null) {
            mListener.onLocationAvailability(locationAvailability, mRequestType);
        }
    }

    /**
     * Helper function to analyze location accuracy and log relevant messages
     *
     * @param context The application context
     * @param location The location to analyze
     */
    private void logLocationAccuracy(Context context, Location location) {
        // A null location is ignored and nothing is logged.
        if (location == null) return;
        
        float accuracy = location.getAccuracy();
        String logMessage;
        
        // Accuracy in meters: 8.5 logs High, 45 logs Medium, and exactly 100 or more logs Low.
        if (accuracy < 10) {
            logMessage = "High accuracy (" + accuracy + " m)";
        } else if (accuracy < 100) {
            logMessage = "Medium accuracy (" + accuracy + " m)";
        } else {
            logMessage = "Low accuracy (" + accuracy + " m)";
        }
        
        UserLogsUtils.logAction(context, logMessage, null);
    }

    /**
     * Dismisses any progress dialog, runs the foreground checks, then delivers the fix and cancels
     * the timer; the mock and away-from-branch paths return early without calling the listener.
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {

        // Both dialog kinds are closed for any result, including background ones, so the countdown
        // UI ends as soon as a fix arrives.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog  = null;
        }

        // The location can be null; the foreground block is then skipped and the listener still
        // gets called with null.
        Location location = locationResult.getLastLocation();
        // Dialogs and checks run only on the foreground path with a non-null fix.
        if (location != null && mContext != null && !isBackgroundProcess) {
            
            // Log location accuracy for analysis
            logLocationAccuracy(mContext, location);

            // A mock fix ends the request and the timer and returns before the listener is called,
            // so the caller gets no location for this request.
            if(location.isFromMockProvider()) {
                stopLocationRequests();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }


                // Check if the location is from a mock provider and show a warning dialog
                if (mRequestType == 0 && !isLogout) {
                    UserLogsUtils.logAction(mContext, "Failed login to Visit - Mock location detected", null);
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
                builder.setMessage("Please disable Allow mock locations from device settings");
                builder.setPositiveButton("OPEN SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) mContext).startActivityForResult(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"), 0);
                    }
                });
                // Cancel only closes the dialog; nothing else is reported.
                builder.setNegativeButton("CANCEL", null);
                builder.setCancelable(false).create().show();
                return;
            }

            // If the distance between the set location is found, show a popup
            if (hasGeofencingChecker) {
                // Updates and timer are stopped before the distance is compared, so the request
                // ends here whichever way the check goes.
                stopLocationRequests();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Straight-line distance in meters. A fix 250.4 m away with a 200 m radius is
                // away, with an excess of 50.40 shown to two decimals.
                final float distance = location.distanceTo(mBranchLocation);
                if (distance > mGeofencingMeters) {
                    // This branch returns before the listener, so callers learn of the failure
                    // only through this listener and the dialog.
                    mAwayFromBranchListener.onAwayFromBranch(true);

                    if (mRequestType == 0) {
                        StringBuilder errorMessage = new StringBuilder();
                        errorMessage.append("Geofencing check failed - Distance: ")
                                   .append(StringUtils.twoDecimalFormatter((double) distance))
                                   .append("m, exceeds allowed distance by ")
                                   .append(StringUtils.twoDecimalFormatter(distance - mGeofencingMeters))
                                   .append("m");

                        if (!isLogout) {
                            UserLogsUtils.logAction(mContext, "Failed Login to Visit - " + branchName + ". Reason: " + errorMessage, null);
                        }
                    }

                    // Show a popup if the location reported is not the same as the set location
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getString(R.string.main_msg_visit_geofencing_2, StringUtils.twoDecimalFormatter((double) distance), StringUtils.twoDecimalFormatter(distance - mGeofencingMeters), StringUtils.noDecimalFormatter(mGeofencingMeters)))
                            .setPositiveButton(mContext.getText(R.string.login_action_dismiss), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Pressing dismiss logs the full detail: branch code and name,
                                    // both coordinate pairs, distance, excess and radius, plus a
                                    // coverage entry when the type contains "Physical".
                                    UserLogsUtils.logAction(mContext, mContext.getString(R.string.main_msg_visit_geofencing_3, mBranchCode, branchName,
                                                    location.getLatitude(), location.getLongitude(), StringUtils.twoDecimalFormatter((double) distance), mBranchLocation.getLatitude(), mBranchLocation.getLongitude(), StringUtils.twoDecimalFormatter(distance - mGeofencingMeters), StringUtils.noDecimalFormatter(mGeofencingMeters)),null);
                                    if (mCoverageType != null && mCoverageType.contains("Physical"))
                                        UserLogsUtils.logAction(mContext, mContext.getString(R.string.main_msg_visit_geofencing_coverage_type, mBranchCode, branchName, mCoverageType, location.getLongitude(), location.getLatitude()),null);
                                }
                            })
                            .setNeutralButton("Get Directions", (d, w) -> {
                               // Builds a turn-by-turn navigation URI to the branch with driving
                               // mode; any failure only shows a toast.
                               try {
                                   String directionsUri = "google.navigation:q=" +
                                           mBranchLocation.getLatitude() + "," +
                                           mBranchLocation.getLongitude() + "&mode=d";
                                   GoogleMapsUtil.Companion.openGoogleMapsDirections(mContext, directionsUri);
                               } catch (Exception e) {
                                   Toast.makeText(mContext, "Error opening maps",
                                           Toast.LENGTH_SHORT).show();
                               }
                            })
                            .create();
                    dialog.show();
                    // Returning here also skips the timer cancel below, which already happened
                    // before the comparison.
                    return;
                }
            }

            // For all other cases, we only show a popup stating the location
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.main_msg_visit_login_location,
                            location.getLatitude(), location.getLongitude()))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming logs a coverage entry only when the coverage type
                            // contains "Virtual".
                            if (mCoverageType != null && mCoverageType.contains("Virtual"))
                                UserLogsUtils.logAction(mContext, mContext.getString(R.string.main_msg_visit_geofencing_coverage_type, mBranchCode, branchName, mCoverageType, location.getLongitude(), location.getLatitude()),null);
                            dialog.dismiss();
                        }
                    })
                    .create();
            // The dialog does not block; the code goes on to deliver the fix to the listener
            // below.
            dialog.show();
        }

        // Updates are removed only for one-shot requests and only when a listener is set;
        // continuous requests keep running.
        if (mListener != null) {
            if (isSingleLocationRequest) {
                stopLocationRequests();
            }
            mListener.onLocationAcquired(location, mRequestType);
        }

        // Stop the countdown timer as we have gotten our location
        if (mCountDownTimer != null) {
            // Cancelling prevents onFinish from later reporting null after a real fix.
            mCountDownTimer.cancel();
        }
    }

    /**
     * The network provider flag is the one named isPassiveEnable. Both off gives Off, GPS only
     * gives GPS and Sensor Only, network only gives Battery Saving, and both on gives High
     * Accuracy.
     */
    public static String getLocationMode(LocationManager locationManager) {
        boolean isPassiveEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return (!isGpsEnable && !isPassiveEnable) ? "Location Mode: Off" :
                 (isGpsEnable && !isPassiveEnable) ? "Location Mode: GPS and Sensor Only" :
                 (!isGpsEnable) ? "Location Mode: Battery Saving" : "Location Mode: High Accuracy";
    }

    /**
     * Expects three comma-separated rationals, degrees, minutes and seconds. For example
     * "51/1,30/1,1800/100" gives 51 + 30/60 + 18/3600 = 51.505.
     */
    public static Float convertToDegree(String stringDMS) {
        Float result;
        Double degrees, minutes, seconds;

        // A limit of 3 puts any further commas into the seconds part, which then fails to parse;
        // fewer than three parts throws an index exception.
        String[] DMS = stringDMS.split(",", 3);

        // Each part must hold a numerator and denominator split by "/"; a part without a slash
        // throws on index 1.
        String[] stringD = DMS[0].split("/", 2);
        Double D0 = new Double(stringD[0]);
        Double D1 = new Double(stringD[1]);
        // Double division, so a zero denominator gives infinity or NaN instead of throwing.
        degrees = D0 / D1;

        String[] stringM = DMS[1].split("/", 2);
        Double M0 = new Double(stringM[0]);
        Double M1 = new Double(stringM[1]);
        minutes = M0 / M1;

        String[] stringS = DMS[2].split("/", 2);
        Double S0 = new Double(stringS[0]);
        Double S1 = new Double(stringS[1]);
        seconds = S0 / S1;

        // No sign is applied, and the sum is narrowed to float, which loses precision beyond about
        // seven significant digits.
        result = (float) (degrees + (minutes / 60.0) + (seconds / 3600.0));
        return result;

    }
}
