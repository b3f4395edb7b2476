/*
 * Offers a flexible Play Store in-app update for one activity and asks the user to install it once
 * it has downloaded. checkNewVersion fetches update info, registers a fresh install-state listener
 * and starts the flexible flow if an update is allowed. When the listener sees a finished
 * download, it shows an indefinite snackbar whose action installs the update.
 * isNewVersionInstalled repeats only the downloaded check. The activity's lifecycle removes the
 * current listener on destroy.
 */
package com.renbedor.android.util

import android.content.IntentSender
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.renbedor.android.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * snackBarView is the anchor the install prompt attaches to.
 */
class PlayStoreAppUpdate(
    private val appCompatActivity: AppCompatActivity,
    private val snackBarView: View
) {
    /**
     * Replaced on each checkNewVersion call, so isInitialized guards every unregister made before
     * the first call.
     */
    private lateinit var installStateUpdatedListener: InstallStateUpdatedListener
    private var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(appCompatActivity)

    init {
        // Unregisters the current listener when the activity is destroyed; the guard covers
        // activities where checkNewVersion never ran.
        appCompatActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && ::installStateUpdatedListener.isInitialized) {
                appUpdateManager.unregisterListener(installStateUpdatedListener)
            }
        })
    }


    fun checkNewVersion() {
        // Checks for app updates
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

        // Drops the previous listener so repeated checks don't leave several registered, each
        // showing its own snackbar.
        if (::installStateUpdatedListener.isInitialized) {
            appUpdateManager.unregisterListener(installStateUpdatedListener)
        }
        // DOWNLOADED shows the install prompt, INSTALLED makes the listener remove itself, and
        // every other status is only logged.
        installStateUpdatedListener = InstallStateUpdatedListener { state ->
            when {
                state.installStatus() == InstallStatus.DOWNLOADED -> {
                    popupSnackBarForCompleteUpdate(appUpdateManager, appCompatActivity)
                }
                state.installStatus() == InstallStatus.INSTALLED -> {
                    appUpdateManager.unregisterListener(installStateUpdatedListener)
                }
                else -> {
                    Log.v("PlayStoreAppUpdate", "InstallStateUpdatedListener: state: " + state.installStatus())
                }
            }
        }

        // Registered before the info task completes, so the listener is already in place when the
        // flow below starts reporting progress.
        appUpdateManager.registerListener(installStateUpdatedListener)

        // Starts the flow only when an update is available and the flexible type is allowed; in
        // any other case the check does nothing.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        // Pass the intent that is returned by 'getAppUpdateInfo()'.
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        // The current activity making the update request.
                        appCompatActivity,
                        // Include a request code to later monitor this update request.
                        0
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Catches a download that finished while no listener was attached and shows the same prompt
     * again.
     */
    fun isNewVersionInstalled(){
        // Checks whether the flexible update was downloaded
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // Update is downloaded; prompt the user to install it
                popupSnackBarForCompleteUpdate(appUpdateManager, appCompatActivity)
            }
        }
    }

    private fun popupSnackBarForCompleteUpdate(appUpdateManager: AppUpdateManager, appCompatActivity: AppCompatActivity) {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts or it is dismissed.
        val snackbar = Snackbar.make(snackBarView, "New app is ready!", Snackbar.LENGTH_INDEFINITE)

        snackbar.setAction("Install") {
            // completeUpdate installs the downloaded update, and Play Core then restarts the app.
            appUpdateManager.completeUpdate()
        }

        snackbar.setActionTextColor(appCompatActivity.getResources().getColor(R.color.green))
        snackbar.show()
    }
}
