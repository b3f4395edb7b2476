package com.renbedor.android.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySelectBranchBinding
import com.renbedor.android.util.BaseActivity

/**
 * Branch picker for schedule requests. It hosts the accounts list in its selection mode
 * (AccountsMain with "request_schedule" = 1, which starts from the "branch_list" extra of this
 * activity's intent) and returns the checked branches as "branch_list" when Done is tapped.
 */
class SelectBranchActivity : BaseActivity() {
    private lateinit var binding: ActivitySelectBranchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectBranchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            title = getString(R.string.select_branch)
            setDisplayHomeAsUpEnabled(true)
        }

        if (savedInstanceState == null) {
            val fragment = AccountsMain()
            fragment.arguments = Bundle().apply {
                putInt(REQUEST_SCHEDULE, 1)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, TAG_ACCOUNTS)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, getString(R.string.done))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            MENU_DONE -> {
                returnSelectedBranches()
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun returnSelectedBranches() {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_ACCOUNTS) ?: return
        // The accounts list keeps its checked branches in its own view model.
        val viewModel = ViewModelProvider(fragment).get(AccountsViewModel::class.java)
        val intent = Intent()
        intent.putParcelableArrayListExtra("branch_list", ArrayList(viewModel.requestedAccounts.values))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val REQUEST_SCHEDULE = "request_schedule"
        private const val TAG_ACCOUNTS = "select_branch_accounts"
        private const val MENU_DONE = 1
    }
}
