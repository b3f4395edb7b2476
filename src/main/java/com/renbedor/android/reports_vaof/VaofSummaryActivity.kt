/*
 * Hosts VaofSummaryFragment in fragment_container, below a toolbar with a back option. On first
 * creation it adds the fragment with slide animations and an arguments bundle whose visit_info is
 * null. When the activity is recreated, the fragment manager restores the existing fragment
 * instead of adding a new one.
 */
package com.renbedor.android.reports_vaof

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityVaofSummaryBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.vaofsummary.VaofSummaryFragment

class VaofSummaryActivity : BaseActivity()
{
    private lateinit var binding: ActivityVaofSummaryBinding
    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vaof_summary);
        setupToolbar(getString(R.string.vaof_summary),
                     getString(R.string.reports),
                     true)
        if (savedInstanceState == null)
            setupView()
    }


    private fun setupView()
    {
        with(supportFragmentManager.beginTransaction()) {
            // Custom animations apply only to operations added after this call, so they must come
            // before replace.
            setCustomAnimations(R.anim.fragment_slide_enter,
                                R.anim.fragment_slide_exit)
            val vaofSummaryFragment = VaofSummaryFragment()
            with(Bundle()) {
                // The visit_info key is present in the bundle but holds null.
                putParcelable("visit_info", null)
                vaofSummaryFragment.arguments = this
            }
            replace(R.id.fragment_container, vaofSummaryFragment)
            // This runs only on the first onCreate, so a restored fragment is kept after
            // recreation.
            commit()
        }
    }

}
