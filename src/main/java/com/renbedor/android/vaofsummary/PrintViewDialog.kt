/*
 * Builds a summary table of branch orders and unit-of-measure counts inside a dialog and prints
 * it. onCreateDialog fills the table through setupTableRow, which appends rows with addRow in
 * display order. It also creates a PrinterHelper with this dialog as its listener and asks for
 * Bluetooth permission. The print button stays disabled until onPrinterConnect reports a
 * connection; pressing it closes PrinterHelper's connections and hands the preview view to a new
 * PrinterHelper2. The dialog ignores outside touches and the back key, so its own ways out are the
 * back button, which also closes printer connections, or the notice after a refused permission.
 */
package com.renbedor.android.vaofsummary

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogVaofProductOrderBinding
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.PermissionUtils
import com.renbedor.android.util.PrinterHelper
import com.renbedor.android.util.PrinterHelper2
import com.renbedor.android.util.StringUtils
import com.renbedor.android.vaofsummary.vaof_product_order.model.ProductOrderModel
import java.math.BigDecimal

class PrintViewDialog(
    private val context: Context,
    private val productOrder: Pair<List<ProductOrderModel>, List<Pair<String, Int>>>
) : DialogFragment(), PrinterHelper.PrinterListener, View.OnClickListener {

    private lateinit var binding: DialogVaofProductOrderBinding
    private var listener: ((View) -> Unit)? = null

    private lateinit var printerHelper: PrinterHelper
    /**
     * This is read while the object is constructed, so the Context passed in must already be
     * usable then, before the fragment is attached.
     */
    private val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val userName =
        AesHelper.decrypt(sharedPreferences.getString("username", null))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(
            layoutInflater, R.layout.dialog_vaof_product_order, null, false
        )

        binding.btnBack.setOnClickListener(this)
        binding.btnSelectPrinter.setOnClickListener(this)
        binding.btnPrint.setOnClickListener(this)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)

        printerHelper = PrinterHelper(context, this)
        binding.btnPrint.isEnabled = false

        binding.username.text = userName
        binding.date.text = DateTimeUtils.getDateReadable()
        setupTableRow(productOrder)

        val dialog: AlertDialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Consume the back key so the dialog is only closed via its back button
        dialog.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
        PermissionUtils.requestBluetoothPermission(requireActivity(), this)
        return dialog
    }

    /**
     * Rows come in this order: blank, bold header, blank, one row per order, then bold rows for
     * product and gross totals, discount and net sales, one row per unit of measure, a dashed line
     * and the sum of all unit counts. For example, orders of 3 products at 100.00 with 5.00
     * discount and 2 products at 50.00 with no discount give totals of 5 and 150.00, discount 5.00
     * and net sales 145.00.
     */
    private fun setupTableRow(productOrder: Pair<List<ProductOrderModel>, List<Pair<String, Int>>>) {

        addSpace()

        addRow(
            this@PrintViewDialog.resources.getString(R.string.product_order_branch_name),
            this@PrintViewDialog.resources.getString(R.string.product_order_products),
            this@PrintViewDialog.resources.getString(R.string.product_order_total_gross_amount),
            Typeface.BOLD
        )

        addSpace()

        var totalUom = 0
        var totalGross = BigDecimal.ZERO
        var totalDiscount = BigDecimal.ZERO

        for (order in productOrder.first) {

            // A null product count adds 0 to the product total.
            totalUom += order.productCount ?: 0
            totalGross = totalGross.add(order.subWithTaxTotal)
            totalDiscount = totalDiscount.add(order.discount)

            addRow(
                order.branchName ?: "",
                order.productCount.toString(),
                StringUtils.twoDecimalFormatter(order.subWithTaxTotal?.toDouble()),
                Typeface.NORMAL
            )
        }

        addRow(
            this@PrintViewDialog.resources.getString(R.string.product_order_total),
            "$totalUom",
            StringUtils.twoDecimalFormatter(totalGross.toDouble()),
            Typeface.BOLD
        )

        addRow(
            this@PrintViewDialog.resources.getString(R.string.product_order_total_discount),
            "",
            StringUtils.twoDecimalFormatter(totalDiscount.toDouble()),
            Typeface.BOLD
        )

        addRow(
            this@PrintViewDialog.resources.getString(R.string.product_order_net_sales),
            "",
            StringUtils.twoDecimalFormatter(totalGross.subtract(totalDiscount).toDouble()),
            Typeface.BOLD
        )

        var allUOM = 0

        // Each pair is a unit name and its count, and the name fills the label's format string.
        // Counts of 4 and 10 give two rows, then the dashes, then 14.
        for (unit in productOrder.second) {

            allUOM += unit.second

            addRow(
                String.format(this@PrintViewDialog.resources.getString(R.string.product_order_total_uom), unit.first),
                "",
                "${unit.second}",
                Typeface.BOLD
            )
        }

        addRow(
            "", "", "--------------", Typeface.NORMAL
        )

        addRow(
            "", "", "$allUOM", Typeface.BOLD
        )
    }

    private fun addSpace() {
        addRow("", "", "", Typeface.NORMAL)
    }

    /**
     * Rows are inflated without a parent, hence the suppressed lint warning. Each row is appended
     * to bodyContainer, so call order is both the on-screen and the printed order.
     */
    @SuppressLint("InflateParams")
    private fun addRow(
        branchName: String,
        product: String,
        total: String,
        style: Int
    ) {

        val layoutInflater = LayoutInflater.from(context)
        val tableRow = layoutInflater.inflate(
            R.layout.vaof_product_order_table_row, null, false
        ) as TableRow
        val tvBranchName = tableRow.findViewById<TextView>(R.id.branch_name)
        val tvProduct = tableRow.findViewById<TextView>(R.id.product)
        val tvTotal = tableRow.findViewById<TextView>(R.id.total)

        tvBranchName.text = branchName
        tvProduct.text = product
        tvTotal.text = total

        // All three columns start from the branch name view's typeface and apply the given style,
        // BOLD or NORMAL.
        tvBranchName.setTypeface(tvBranchName.typeface, style)
        tvProduct.setTypeface(tvBranchName.typeface, style)
        tvTotal.setTypeface(tvBranchName.typeface, style)

        binding.bodyContainer.addView(tableRow)
    }

    fun setupListener(ls: (View) -> Unit) {
        listener = ls
    }

    /**
     * Enables printing on a connection and disables it again whenever isConnected is false.
     */
    override fun onPrinterConnect(isConnected: Boolean) {
        binding.btnPrint.isEnabled = isConnected
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_back -> {
                // Connections are closed before dismissing so none stay open after the dialog is
                // gone.
                printerHelper.closePrinterConnections()
                dismiss()
            }

            R.id.btn_select_printer -> {
                printerHelper.findBTDevices()
            }

            R.id.btn_print -> {
                // PrinterHelper's connections are closed before PrinterHelper2 prints, and the
                // preview's first child's height is passed as the height to print.
                printerHelper.closePrinterConnections()
                val printerHelper2 = PrinterHelper2()
                printerHelper2.printImage(
                    binding.preview,
                    binding.preview.getChildAt(0).height,
                    this@PrintViewDialog.resources.getString(R.string.product_order_summary)
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any refused permission shows a non-cancelable notice whose only button closes this
        // dialog.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            AlertDialog.Builder(requireContext())
                .setMessage("Please grant permissions for Renbedor to function properly")
                .setPositiveButton("Continue") { _, _ ->
                    dismiss()
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }
}
