/*
 * Shows the recorded verifications of one display unit, loaded by the unit's code through the
 * summary view model. An observer on the view model's verification LiveData picks the layout. More
 * than one result shows a list of verification dates, exactly one fills the summary view and its
 * pictures, and none shows the empty message. onBackPressed uses the identifier flag to choose
 * between reloading the list and leaving the screen.
 */
package com.renbedor.android.merchandising_display_unit

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityMerchandisingUnitVerificationsSummaryBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.merchandising_display_unit.adapter.MduVerifiedDateAdapter
import com.renbedor.android.merchandising_display_unit.viewmodel.MduVerificationSummaryViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.StorageUtils

class MerchandisingUnitVerificationsSummary : BaseActivity() {

    private lateinit var mdu: MerchandisingDisplayUnit
    private lateinit var viewModel: MduVerificationSummaryViewModel
    lateinit var binding: ActivityMerchandisingUnitVerificationsSummaryBinding
    var identifier: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_merchandising_unit_verifications_summary
        )
        viewModel = ViewModelProvider(this)[MduVerificationSummaryViewModel::class.java]
        mdu = intent.getParcelableExtra2("mdu", MerchandisingDisplayUnit::class.java) as MerchandisingDisplayUnit
        binding.mduModel = mdu

        initObserver()

        // The unit's code is the key for loading its verifications; the progress bar stays visible
        // until the observer receives the result.
        viewModel.getMduVerificationList(mdu.code)

        setContentView(binding.root)
        setupToolbar("MDU Summary", null, true)
    }

    private fun initObserver() {
        viewModel.mduVerificationData.observe(this, Observer { response ->
            binding.progressBar.visibility = View.GONE
            // identifier is reset to false on every delivery, so the next back press closes the
            // screen unless the flag is set to true again.
            identifier = false
            if (response != null && response.isNotEmpty()) {
                // For example, three results show the date list through a new adapter, while one
                // result is shown directly in the summary view.
                if (response.size > 1){
                    binding.mduVerifiedDateList.visibility = View.VISIBLE
                    binding.mduVerificationSummary.visibility = View.GONE
                    binding.mduVerifiedDateList.layoutManager =
                        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    val adapter = MduVerifiedDateAdapter(this)
                    binding.mduVerifiedDateList.adapter = adapter
                    adapter.submitList(response)
                } else {
                    binding.mduVerificationSummary.visibility = View.VISIBLE
                    binding.mduVerifiedDateList.visibility = View.GONE
                    binding.model = response[0]

                    // The images are cleared before loading so a repeated delivery does not add
                    // duplicates. Files for which getSavedPicture returns null are skipped.
                    binding.multipleImage.clear()
                    for (imageFile in response[0].images){
                        val image = StorageUtils().getSavedPicture(this, ".mdu", imageFile)
                        if (image != null) {
                            binding.multipleImage.addImage(image)
                        }
                    }
                }
            }
            else {
                // A null or empty response only reveals the empty message; the other views keep
                // their current visibility.
                binding.emptyMdu.visibility = View.VISIBLE
            }
        })
    }

    override fun onBackPressed() {
        // Pictures are cleared on every back press, including the one that closes the screen.
        binding.multipleImage.clear()
        // While identifier is set, reload the verification list instead of closing the screen
        if (identifier) {
            // A reload shows the progress bar again; the observer hides it when the new list
            // arrives and rebuilds the layout from that list.
            binding.progressBar.visibility = View.VISIBLE
            viewModel.getMduVerificationList(mdu.code)
        } else {
            super.onBackPressed()
        }
    }
}
