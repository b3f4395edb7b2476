/*
 * Base activity for counterpart screens that keeps the selected user, branch and dates in a
 * retained ViewModel, offers a filter popup from the options menu, and hands the selection back to
 * the caller on back press. The launching intent seeds the user and branch once. Subclasses set
 * the date, branch and date-range flags, and each popup reads them when the filter item is tapped.
 * The popup's callback calls onReload only when the ViewModel's reloadData flag is set.
 */
package com.renbedor.android.counterpart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.counterpart.viewmodel.CounterpartViewModel
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.ScreenUtils

abstract class CounterpartBaseActivity : BaseActivity() {

    private lateinit var viewModel: CounterpartViewModel

    private var disableDate = false
    private var disableBranch = false

    private var enableDateRange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(CounterpartViewModel::class.java)

        // Read from the launching intent only when the ViewModel holds no selection yet. After
        // recreation, the user and branch held in the retained ViewModel are kept.
        if (viewModel.selectedUser == null) {
            viewModel.selectedUser = intent.getParcelableExtra2(CounterpartConstant.KEY_USER, Users::class.java)
            viewModel.selectedBranch = intent.getParcelableExtra2(CounterpartConstant.KEY_BRANCH, Branch::class.java)
        }

        // While this enabled callback is registered, back always returns RESULT_OK with the
        // current user and branch under the same keys read at startup, even if nothing changed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) /* enabled by default */ {
                override fun handleOnBackPressed() {
                    // Handle the back button event

                    val intent = Intent()
                    intent.putExtra(CounterpartConstant.KEY_USER, viewModel.selectedUser)
                    intent.putExtra(CounterpartConstant.KEY_BRANCH, viewModel.selectedBranch)
                    setResult(Activity.RESULT_OK, intent)

                    finish()
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.base_activity_counterpart, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menu_filter) {
            // reloadData is cleared before onReload runs, so a second callback with no new change
            // does not reload again.
            val popup = CounterpartPopupMenu(this, viewModel) {
                if (viewModel.reloadData) {
                    viewModel.reloadData = false
                    onReload()
                }
            }
            // The flags are read on each tap, so a flag changed later only affects the next popup.
            popup.disableDate(disableDate)
            popup.disableBranch(disableBranch)
            popup.enableDateRange(enableDateRange)

            // The negative offset of 30 dp lifts the popup above the default drop-down position
            // under the anchor.
            popup.showAsDropDown(findViewById<View>(item.itemId), 0, ScreenUtils.dpToPx(-30))
        }


        // The filter item is not reported as handled here; every item returns the superclass
        // result.
        return super.onOptionsItemSelected(item)
    }


    abstract fun onReload()

    /**
     * Throws if neither the intent nor the ViewModel supplied a user.
     */
    val user_2: Users get() {
        return viewModel.selectedUser!!
    }

    val branch: Branch? get() {
        return viewModel.selectedBranch
    }

    val date: String get() {
        return viewModel.selectedDate
    }

    val dateFrom: String get() {
        return viewModel.selectedDateFrom
    }

    val dateTo: String get() {
        return viewModel.selectedDateTo
    }

    /**
     * Calling with no argument disables; passing false re-enables.
     */
    fun disableDate(disable: Boolean = true) {
        disableDate = disable
    }

    fun disableBranch(disable: Boolean = true) {
        disableBranch = disable
    }

    fun enableDateRange(enabled: Boolean = true) {
        enableDateRange = enabled
    }
}
