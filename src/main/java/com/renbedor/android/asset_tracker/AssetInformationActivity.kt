/*
 * Shows details for one asset, whose number arrives in the launching intent's "asset_number"
 * extra. The activity asks AssetInformationViewModel to load that asset, then waits on its asset
 * LiveData. When a result arrives it hides the progress view and binds the asset to the layout. If
 * the asset does not exist, it also shows a blocking dialog that closes the screen.
 */
package com.renbedor.android.asset_tracker

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.renbedor.android.R
import com.renbedor.android.asset_tracker.view_model.AssetInformationViewModel
import com.renbedor.android.databinding.ActivityAssetInformationBinding
import com.renbedor.android.util.BaseActivity

class AssetInformationActivity : BaseActivity() {

    private lateinit var binding: ActivityAssetInformationBinding
    private lateinit var viewModel: AssetInformationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_asset_information)
        viewModel = ViewModelProvider(this).get(AssetInformationViewModel::class.java)
        setupToolbar("View NFC Information", null, true)
        // Observers are attached before the load is requested, so the result is handled through
        // the observer.
        setupObservers()
        val assetNumber = intent.getStringExtra("asset_number")
        // A missing extra is passed to the view model as an empty string rather than null.
        viewModel.getAssetInformation(assetNumber?:"")
    }

    private fun setupObservers() {
        viewModel.asset.observe(this) {asset->
            if(!asset.isAssetExists) {
                // The dialog cannot be cancelled, so tapping Ok and closing the activity is the
                // only way out.
                AlertDialog.Builder(this)
                    .setMessage("Asset number (" + intent.getStringExtra("asset_number") + ") does not exist.")
                    .setPositiveButton("Ok") { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .create()
                    .show()
            }
            // Runs whether or not the asset exists, so the layout is still bound while the dialog
            // is up.
            binding.progressContainer.visibility = View.GONE
            binding.setData(asset)
        }
    }

}
