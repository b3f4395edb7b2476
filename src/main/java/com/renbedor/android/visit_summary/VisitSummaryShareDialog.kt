/*
 * Builds a preview dialog showing a visit summary with its date, username and name plus a table of
 * one row per visit, and on SEND saves a screenshot of that preview as a JPEG. The init block
 * binds the data, fills the table and sets the view before the builder is shown. The caller uses
 * setCallback to learn the saved filename; without it SEND still saves the image but notifies no
 * one.
 */
package com.renbedor.android.visit_summary

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.renbedor.android.databinding.DialogVisitSummaryShareBinding
import com.renbedor.android.util.ScreenshotUtil
import com.renbedor.android.util.SimplePopupMessage
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.visit_summary.model.VisitData
import com.renbedor.android.visit_summary.model.VisitSummary

class VisitSummaryShareDialog(
    context: Context,
    visitSummary: VisitSummary,
    date: String,
    username: String,
    name: String
) : AlertDialog.Builder(context) {

    private val binding = DialogVisitSummaryShareBinding.inflate(LayoutInflater.from(context))
    /**
     * Null until setCallback is called.
     */
    private var listener: ((String) -> Unit)? = null

    init {
        setTitle("PREVIEW")
        setPositiveButton("SEND") { _, _ ->

            val bitmap = ScreenshotUtil.screenshotBitmapFromHorizontalChild(binding.containerParent)
            // On a failed screenshot a popup is shown and the handler returns early, so nothing is
            // saved and the listener is not called.
            if (bitmap == null) {
                SimplePopupMessage(context, "Failed to take screenshot").showPopupMessage()
                return@setPositiveButton
            }

            // The millisecond timestamp keeps names from separate sends apart.
            val filename = "visit_summary_${System.currentTimeMillis()}.jpg"
            StorageUtils.saveImage(context, bitmap, filename, ".visit_summary_screenshot")
            listener?.invoke(filename)
        }

        // Bind data to UI
        binding.visitSummary = visitSummary
        binding.date = date
        binding.username = username
        binding.name = name

        // Load TableLayout
        loadTable(visitSummary.visits)

        setView(binding.root)
    }

    fun setCallback(ls: (filename: String) -> Unit) {
        listener = ls
    }

    /**
     * Each visit becomes one row with one DataCell per second-level header label, matched by exact
     * text including newlines and padding spaces. A null or unmatched label still adds an empty
     * cell, so cells stay aligned with their columns.
     */
    private fun loadTable(visits: ArrayList<VisitData>) {
        val t = CustomTable(context)
        t.setupHeadersSingleRow(VisitSummaryConstant.LEFT_HEADER, VisitSummaryConstant.RIGHT_HEADER)
        t.clearTableBody()
        for (v in visits) {
            val rows = ArrayList<TableCell<*>>()
            for (s in t.secondLevelHeaderTexts) {
                val dataCell = DataCell(context, 0)
                when (s) {
                    null -> null
                    "BRANCH\nNAME" -> dataCell.setText(v.branchName)
                    "  ADDRESS  " -> dataCell.setText(v.address)
                    "ACCOUNT\nCLASSIFICATION" -> dataCell.setText(v.accountClassificationName)
                    "TRANSACTION DATE" -> dataCell.setText("${v.dateLoggedIn} ${v.timeLoggedIn}")
                    "WITH DPC - SSS" -> dataCell.setText(v.withFieldExecution_2)
                    "WITH INVENTORY COUNT" -> dataCell.setText(v.withInventoryCount_2)
                    else -> {}
                }
                rows.add(dataCell)
            }
            t.addRow(rows, v)
        }
        binding.tableContainer.addView(t)
    }

}
