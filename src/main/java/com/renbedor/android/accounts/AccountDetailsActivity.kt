/*
 * Shows one Account, read from the intent extra "accounts", as a two-line list of labeled fields
 * in the order they are added. Each field becomes a map from listData whose "title" and "data"
 * keys SimpleAdapter binds to text1 and text2 of the stock two-line row.
 */
package com.renbedor.android.accounts

import android.os.Bundle
import android.widget.SimpleAdapter
import com.renbedor.android.databinding.ActivityAccountDetailsBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.util.BaseActivity

class AccountDetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityAccountDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar("Branch Details", null,true)
        init()
    }

    private fun init() {
        val intent = intent
        // If no account arrives, each field below falls back to an empty string, so the screen
        // still lists every label with blank values.
        val account: Account? = intent.getParcelableExtra2("accounts", Account::class.java)
        val listItems = ArrayList<Map<String, String?>>()

        // Account Information
        listItems.add(listData("Account Code : ", account?.accountCode ?: ""))
        listItems.add(listData("Account Name : ", account?.accountName ?: ""))
        listItems.add(listData("Account Classification : ", account?.accountClassification ?: ""))

        // Branch Information
        listItems.add(listData("Branch Code : ", account?.branchCode ?: ""))
        listItems.add(listData("Branch Name : ", account?.branchName ?: ""))
        listItems.add(listData("Branch Description : ", account?.branchDescription ?: ""))
        // Unlike the other rows this value has no fallback; SimpleAdapter shows a null value as
        // empty text.
        listItems.add(listData("Branch Type : ", account?.branchTypeLabel))

        // Address Information
        listItems.add(listData("Address 1 : ", account?.address1 ?: ""))
        listItems.add(listData("Address 2 : ", account?.address2 ?: ""))
        listItems.add(listData("Address 3 : ", account?.address3 ?: ""))
        listItems.add(listData("Address 4 : ", account?.address4 ?: ""))
        listItems.add(listData("Address 5 : ", account?.address5 ?: ""))
        listItems.add(listData("Purpose of Visit : ", account?.purpose ?: ""))

        val adapter = SimpleAdapter(this, listItems, android.R.layout.simple_list_item_2,
            arrayOf("title", "data"), intArrayOf(android.R.id.text1, android.R.id.text2))

        binding.listView.adapter = adapter
    }
    /**
     * The keys written here must match the from array given to SimpleAdapter, or the row text
     * stays blank.
     */
    private fun listData(headerData: String, subData: String?): Map<String, String?> {
        val map: MutableMap<String, String?> = HashMap(2)
        map["title"] = headerData
        map["data"] = subData
        return map
    }
}
