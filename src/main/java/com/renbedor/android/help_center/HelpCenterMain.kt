/*
 * Shows the help center screen, a layout with two buttons that open ReportBugActivity to file an
 * issue and TicketListActivity to browse tickets. It tells its RenbedorFunction base that it
 * offers no function menu.
 */
package com.renbedor.android.help_center

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbedor.android.databinding.FragmentHelpCenterMainBinding
import com.renbedor.android.main.RenbedorFunction

class HelpCenterMain : RenbedorFunction() {

    private lateinit var binding: FragmentHelpCenterMainBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpCenterMainBinding.inflate(inflater)

        binding.buttonReportIssue.setOnClickListener {
            startActivity(Intent(context, ReportBugActivity::class.java))
        }

        binding.buttonTicketList.setOnClickListener {
            startActivity(Intent(context, TicketListActivity::class.java))
        }

        return binding.root
    }

    /**
     * This false matches the empty showFunctionMenu below, which has nothing to show.
     */
    override fun hasFunctionMenu(): Boolean = false

    override fun showFunctionMenu(anchorView: View?) {}

}
