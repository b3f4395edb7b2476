/*
 * Handles taps on a list of websites. It opens WebsiteViewerActivity with the tapped website,
 * writes the same action text to the user log and the visit log, and dismisses the sheet.
 */
package com.renbedor.android.renbedor_assistant.view

import android.content.Intent
import android.view.View
import com.renbedor.android.contents.contents_website.WebsiteObject
import com.renbedor.android.contents.contents_website.WebsiteViewerActivity
import com.renbedor.android.util.RecyclerViewItemClickListener
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.util.VisitLogsUtils

class WebsiteItemClickListener internal constructor(
    private val list: List<WebsiteObject>,
    private val sheet: RenbedorAssistantBottomSheet
) : RecyclerViewItemClickListener.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        val website = list[position]
        // The website is passed under the key website_det.
        val intent = Intent(sheet.context, WebsiteViewerActivity::class.java).also {
            it.putExtra("website_det", website)
        }
        sheet.startActivity(intent)

        // For websiteName Catalog and a visit with branch code B01 and branch name North, the text
        // is "Viewed Websites - Catalog : (B01) North". With no visit it is "Viewed Websites -
        // Catalog".
        val logAction = StringBuilder()
            .append("Viewed ")
            .append("Websites")
            .append(" - ")
            .append(website.websiteName)
            .also {
                val visit = sheet.viewModel.visit
                val branchCode = if (visit != null) " : (" + visit.getBranchCode() + ") " + visit.getBranchName() else ""
                it.append(branchCode)
            }
            .toString()
        // With no visit, a null visit id is passed to the user log.
        UserLogsUtils.logAction(sheet.context, logAction, sheet.viewModel.visit?.id)
        VisitLogsUtils.insert_action_logs(sheet.context, sheet.viewModel.visit, logAction, 5, website.onlineId.toString())
        sheet.dismiss()
    }

    override fun onLongItemClick(view: View, position: Int) {

    }

}
