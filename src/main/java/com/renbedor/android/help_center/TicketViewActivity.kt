/*
 * Shows one ticket's details, taken from the Ticket parcelled into the launching intent. It also
 * adds a requester line built from the user's first name, last name and username, read from the
 * "renbedor" shared preferences.
 */
package com.renbedor.android.help_center

import android.content.Context
import android.os.Bundle
import com.renbedor.android.databinding.ActivityTicketViewBinding
import com.renbedor.android.help_center.model.Ticket
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.BaseActivity

class TicketViewActivity : BaseActivity() {

    companion object {
        const val KEY_TICKET = "ticket"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityTicketViewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The data binding layout renders the parcelled ticket through its model variable.
        binding.model = intent.getParcelableExtra2(KEY_TICKET, Ticket::class.java)

        setupToolbar("Ticket Details", null, true)

        val prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        val firstName = prefs.getString("user_first_name", "")
        val lastName = prefs.getString("user_last_name", "")
        // The username is stored encrypted and passes through AesHelper.decrypt. The name fields
        // are shown as stored.
        val username = AesHelper.decrypt(prefs.getString("username", ""))

        // Produces text in the form "First Last (username)".
        binding.textRequester.setText("%s %s (%s)".format(firstName, lastName, username))
    }
}
