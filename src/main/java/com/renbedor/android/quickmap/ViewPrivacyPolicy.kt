/*
 * Shows a privacy policy screen. The toolbar title and header text come from string resources, and
 * the body is looked up under the key "privacy_policy" through QuickMapPrivacyPolicySettingsUtil.
 * init is called once, at the end of onCreate, after the binding has been set as the content view,
 * because it writes into those bound views.
 */
package com.renbedor.android.quickmap

import android.content.SharedPreferences
import android.os.Bundle
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityViewPrivacyPolicyBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.QuickMapPrivacyPolicySettingsUtil

class ViewPrivacyPolicy : BaseActivity() {
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var privacy: QuickMapPrivacyPolicySettingsUtil
    private lateinit var binding: ActivityViewPrivacyPolicyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewPrivacyPolicyBinding.inflate(layoutInflater)
        useMaterialTheme()
        setContentView(binding.root)
        setupToolbar(
            "${applicationContext.resources.getString(R.string.privacy_policy_statement)}",
            "", true
        )
        init()
    }

    private fun init() {
        sharedPreferences = applicationContext.getSharedPreferences("renbedor", MODE_PRIVATE)
        privacy = QuickMapPrivacyPolicySettingsUtil(applicationContext)
        // The empty string fills the single format argument of the privacy_policy resource, so the
        // header is that text with nothing put in.
        binding.header.text =
            String.format(getString(R.string.privacy_policy), "")
        binding.body.text = privacy.getPrivacy("privacy_policy")
    }
}
