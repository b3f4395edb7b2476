/*
 * Shows the tracking history of one asset as a list, taking the visit and asset from the launching
 * intent and storing them in a view model before asking it to load. The screen observes the view
 * model's trackedAssets and switches between the list and a no-data message. A toolbar filter
 * popup sets the view model's filterType to "online" or "in_app" and reloads. Tapping a row opens
 * a details screen, passing along the record's identifiers and the current asset.
 */
package com.renbedor.android.asset_tracker

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.asset_tracker.adapter.AssetTrackedAdapter
import com.renbedor.android.asset_tracker.model.Asset
import com.renbedor.android.asset_tracker.view_model.AssetHistoryViewModel
import com.renbedor.android.databinding.ActivityAssetTrackingHistoryBinding
import com.renbedor.android.databinding.PopupAssetHistoryFilterBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.ScreenUtils

class AssetTrackingHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityAssetTrackingHistoryBinding
    private lateinit var viewModel: AssetHistoryViewModel
    private val adapter: AssetTrackedAdapter = AssetTrackedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssetTrackingHistoryBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(AssetHistoryViewModel::class.java)
        // Both extras are stored on the view model before loadData runs further down, so that load
        // sees this screen's visit and asset.
        viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
        viewModel.asset = intent.getParcelableExtra2("asset", Asset::class.java)
        setContentView(binding.root)
        // The subtitle is the asset number, or null when no asset extra was passed.
        setupToolbar("Asset Tracker", viewModel.asset?.assetNumber, true)
        setupObserver()
        binding.asset = viewModel.asset
        binding.rvTrackedAssets.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvTrackedAssets.adapter = adapter
        viewModel.loadData()
        adapter.setupListener { assetTracked ->
            val intent = Intent(this, AssetTrackingHistoryViewDetailsActivity::class.java)
            intent.putExtra("auto_generated_id", assetTracked.autoGenerateId)
            intent.putExtra("asset_number", assetTracked.assetNumber)
            intent.putExtra("is_uploaded", assetTracked.isUploaded)
            // The detail screen gets a different field depending on the filter: with "online" it
            // sends availableStatus, and with any other filter value, "in_app" included, it sends
            // assetAtTheOutlet.
            intent.putExtra("asset_at_the_outlet", if (viewModel.filterType == "online") assetTracked.availableStatus else assetTracked.assetAtTheOutlet)
            intent.putExtra("asset", viewModel.asset)
            startActivity(intent)
        }
    }

    private fun setupObserver() {
        viewModel.trackedAssets.observe(this, Observer {
            // The spinner is hidden on every emission, including an empty one.
            binding.progressBar.visibility = View.GONE
            when {
                it.isNotEmpty() -> {
                    binding.textNoDataFound.visibility = View.GONE
                    binding.rvTrackedAssets.visibility = View.VISIBLE
                    // With an empty result submitList is skipped, so the adapter keeps its earlier
                    // rows while the list stays hidden.
                    adapter.submitList(it)
                }
                else -> {
                    binding.rvTrackedAssets.visibility = View.GONE
                    binding.textNoDataFound.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_asset_view_history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                showPopupMenu()
            }
        }
        // The filter case still falls through to the superclass result after the popup is shown.
        return super.onOptionsItemSelected(item)
    }

    private fun showPopupMenu() {
        val layout = PopupAssetHistoryFilterBinding.inflate(layoutInflater)
        // The width is 250dp converted to pixels, and the height wraps the popup's content.
        val popupWindow = PopupWindow(layout.root, ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // The radios mirror the current filter: only "in_app" selects the not-uploaded option, and
        // any other value leaves uploaded selected.
        layout.rdoUploaded.isChecked = true
        if (viewModel.filterType == "in_app") {
            layout.rdoNotUploaded.isChecked = true
        }

        layout.btnFilter.setOnClickListener {
            // "online" lists uploaded records, "in_app" the ones not uploaded yet
            viewModel.filterType = "online"
            // Unless not-uploaded is checked, the filter is left as "online".
            if (layout.rdoNotUploaded.isChecked) {
                viewModel.filterType = "in_app"
            }
            viewModel.loadData()
            popupWindow.dismiss()
        }

        popupWindow.elevation = 50f
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The popup drops down under the toolbar's filter item view, found by the menu item's id.
        popupWindow.showAsDropDown(findViewById(R.id.menu_filter), 0, 0)
    }
}
