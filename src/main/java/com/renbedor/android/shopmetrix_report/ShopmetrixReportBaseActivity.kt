/*
 * Base screen for the Shopmetrix reports, keeping the chosen date, branch and visit in a shared
 * ShopmetrixReportViewModel. onCreate fills the ViewModel from intent extras. The filter menu item
 * opens ShopmetrixReportPopupMenu on the same ViewModel, and its callback calls the subclass's
 * onReload when the reloadData flag is set. Pressing back returns the current date and branch to
 * the caller as the activity result.
 */
package com.renbedor.android.shopmetrix_report

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.viewmodel.ShopmetrixReportViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.ScreenUtils

abstract class ShopmetrixReportBaseActivity: BaseActivity() {
    private lateinit var viewModel: ShopmetrixReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ShopmetrixReportViewModel::class.java)
        // Extras are read only while all three fields are still null, so a ViewModel kept across a
        // configuration change keeps the user's later picks instead of being reset to the launch
        // values.
        if (viewModel.selectedDate == null && viewModel.selectedBranch == null && viewModel.visit == null) {
            viewModel.selectedDate = intent.getParcelableExtra2(ShopmetrixReportConstant.KEY_DATE, Date::class.java)
            viewModel.selectedBranch = intent.getParcelableExtra2(ShopmetrixReportConstant.KEY_BRANCH, Branch::class.java)
            // The visit is read with a literal key, not a ShopmetrixReportConstant key, and it is
            // not put back in the result below.
            viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
        }

        // Hand the current filter selection back to the caller when leaving
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent().apply {
                    // The cast picks the Parcelable overload of putExtra, so a null selection is
                    // still put under its key.
                    putExtra(ShopmetrixReportConstant.KEY_DATE, viewModel.selectedDate as Parcelable?)
                    putExtra(ShopmetrixReportConstant.KEY_BRANCH, viewModel.selectedBranch as Parcelable?)
                }
                // RESULT_OK is sent on every back press, even when the filter was never changed.
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_activity_counterpart, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                // The dpToPx(-30) y offset moves the popup up by 30 dp from the menu item's view.
                ShopmetrixReportPopupMenu(this, viewModel) {
                    // The flag is cleared before onReload, so a later callback with no new change
                    // does not reload again.
                    if (viewModel.reloadData) {
                        viewModel.reloadData = false
                        onReload()
                    }
                }.showAsDropDown(findViewById(item.itemId), 0, ScreenUtils.dpToPx(-30))
            }
        }
        // The filter item still falls through to the superclass, and its return value is what is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Subclasses reload their report here, reading the new filter through getDate and getBranch.
     */
    abstract fun onReload()

    fun getDate(): Date? {
        return viewModel.selectedDate
    }

    fun getBranch(): Branch? {
        return viewModel.selectedBranch
    }
}
