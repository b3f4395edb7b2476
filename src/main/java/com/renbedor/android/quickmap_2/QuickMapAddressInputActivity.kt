/*
 * Lets the user enter or edit an address and returns it as an activity result. An address passed
 * under EXTRA_KEY_ADDRESS pre-fills the text field. Pressing save returns the trimmed text under
 * ACTIVITY_RESULT with RESULT_OK and closes the screen.
 */
package com.renbedor.android.quickmap_2

import android.content.Intent
import android.os.Bundle
import com.renbedor.android.databinding.ActivityQuickMapInputAddressBinding
import com.renbedor.android.util.BaseActivity

class QuickMapAddressInputActivity : BaseActivity() {
    private lateinit var binding: ActivityQuickMapInputAddressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickMapInputAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.containerSaveButton.btnSave.setOnClickListener {
            val address = binding.txtNotes.text.toString().trim()
            val returnIntent = Intent()
            returnIntent.putExtra(QuickMapConstants.ACTIVITY_RESULT, address)
            // Leaving without pressing save sets no result, so the caller gets RESULT_CANCELED.
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        val addressTxt = intent.getStringExtra(QuickMapConstants.EXTRA_KEY_ADDRESS)
        if (addressTxt != null)
            binding.txtNotes.setText(addressTxt)
    }
}
