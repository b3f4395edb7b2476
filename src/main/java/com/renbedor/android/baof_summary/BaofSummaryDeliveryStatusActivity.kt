/*
 * Shows the delivery status of one booking as a table and lets the user enter delivered quantities
 * and save them. onCreate has the repository copy the booking's items into a temp store, then
 * reads that copy back into mItems, so those two calls must stay in that order. Each product
 * becomes one table row, and every per-unit column holds a CellGroup with one cell per uom. While
 * the booking is not uploaded, quantity cells get a click listener that holds the uom and this
 * activity, and onReload recomputes the collected total from those same uom objects. Saving asks
 * for confirmation, writes the info under a new generated id, moves the temp rows to items and
 * finishes with RESULT_OK.
 */
package com.renbedor.android.baof_summary

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.databinding.DataBindingUtil

import com.renbedor.android.R
import com.renbedor.android.baof_summary.Event_handler.DeliveryStatusClickListener
import com.renbedor.android.baof_summary.model.DeliveryStatusProduct
import com.renbedor.android.baof_summary.repository.BaofSummaryDeliveryStatusRepository
import com.renbedor.android.databinding.ActivityBaofSummaryDeliveryStatusBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class BaofSummaryDeliveryStatusActivity : BaseActivity(), DeliveryStatusClickListener.QuantityChangeListener {

    private lateinit var binding: ActivityBaofSummaryDeliveryStatusBinding
    private lateinit var repository: BaofSummaryDeliveryStatusRepository
    /**
     * Filled once in onCreate. The table rows and onReload both read the same uom objects, so a
     * quantity changed through a cell listener shows up in the next onReload total.
     */
    private lateinit var mItems: List<DeliveryStatusProduct>
    /**
     * Set only when save is tapped, before the confirmation dialog opens. It is read inside the
     * positive button, so it is always initialised by then.
     */
    private lateinit var mInfoStatus: String
    /**
     * Built with a string template, so a missing extra becomes the text "null" rather than a
     * Kotlin null.
     */
    private lateinit var mSystemId: String

    var table: CustomTable? = null
    private var mVisit: Visit? = null
    /**
     * The activity itself, typed as the interface, is handed to every editable quantity cell's
     * click listener.
     */
    private val listener: DeliveryStatusClickListener.QuantityChangeListener = this
    /**
     * Despite the name, this is the booked amount: the sum of booked quantity times price. It is
     * never reset, so it is correct only because setupTable runs once per activity.
     */
    private var mTotalBookedQuantity = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_baof_summary_delivery_status)
        setupToolbar("Booking Summary", "Delivery Status", true)
        repository = BaofSummaryDeliveryStatusRepository(this)
        mVisit = intent.getParcelableExtra("visit_info")
        mSystemId = "${intent.getStringExtra("transaction_system_id")}"
        // The temp copy must exist before getDeliveryTemp reads it, otherwise mItems would not
        // reflect this booking.
        repository.getItemsToTemp(mSystemId)
        mItems = repository.getDeliveryTemp().toMutableList()
        // Runs before the table is built and needs binding, which setContentView has already set.
        onReload()
        setupView()
        setupTable()
    }

    private fun setupView() {
        table = CustomTable(this)
        // setupTable matches these second-level header texts exactly, including the padded "
        // PRICE  ", so renaming a header silently sends its column to the blank else branch.
        table!!.setupHeadersSingleRow(BaofSummaryConstants.HEADER_LEFT_DELIVERY_STATUS, BaofSummaryConstants.HEADER_RIGHT_DELIVERY_STATUS)
        binding.tableContainer.addView(table)
    }

    private fun setupTable() {
        var dataCell: TableCell<*>
        var quantityCell: DataCell

        // Each per-unit column adds one cell per uom, in the same uom order, so the cells of a
        // product line up across columns.
        for (product in mItems) {
            var rowCells = ArrayList<TableCell<*>>()
            var dataCellSingle: TableCell<*>
            var dataCellGroup: CellGroup
            var bookedQuantity: Double

            // If the table has no second-level headers, the row is still added, but with no cells.
            val secondLevelHeaderTexts = table?.secondLevelHeaderTexts
            if (secondLevelHeaderTexts != null) {

                for (productHeader in secondLevelHeaderTexts) {
                    when(productHeader) {
                        "NAME" -> {
                            dataCell = DataCell(this, 0)
                            dataCell.setText("${product.name}\n${product.productCode}")
                            dataCellSingle = dataCell
                            rowCells.add(dataCellSingle)

                        } "  PRICE  " -> {

                            dataCellGroup = CellGroup(this)

                            for (uom in product.uom) {
                                dataCell = DataCell(this, 0)
                                dataCell.setText("${uom.price}")
                                dataCellGroup.addCell(dataCell)
                            }
                            dataCellSingle = dataCellGroup
                            rowCells.add(dataCellSingle)

                        } "UNIT OF MEASURE" -> {

                            dataCellGroup = CellGroup(this)

                            for (uom in product.uom) {
                                dataCell = DataCell(this, 0)
                                dataCell.setText(uom.uom)
                                dataCellGroup.addCell(dataCell)
                            }
                            dataCellSingle = dataCellGroup
                            rowCells.add(dataCellSingle)
                        } "BOOKED QUANTITY" -> {
                            dataCellGroup = CellGroup(this)
                            for (uom in product.uom) {
                                dataCell = DataCell(this, 0)
                                dataCell.setText("$uom")
                                bookedQuantity = uom.bookedQuantity.toDouble()
                                dataCell.setText("$bookedQuantity")
                                // For example, booked 3 at price 12.5 adds 37.5. The label is
                                // rewritten on every uom, so it shows the final sum only after the
                                // last product.
                                mTotalBookedQuantity += uom.bookedQuantity * uom.price
                                binding.baofAmountBooked.text = getString(R.string.baof_summary_amount_booked, mTotalBookedQuantity)
                                dataCellGroup.addCell(dataCell)
                            }
                            dataCellSingle = dataCellGroup
                            rowCells.add(dataCellSingle)

                        } "QUANTITY" -> {

                            dataCellGroup = CellGroup(this)
                            for (uom in product.uom) {
                                // Quantities stay editable only while the booking is not uploaded
                                if (repository.checkIfUploaded(product.bookingSystemId)) {
                                    quantityCell = DataCell(this, 0)
                                } else {
                                    quantityCell = DataCell(this, 1)
                                    // The listener receives the uom itself, so an edit lands on
                                    // the object that onReload sums.
                                    quantityCell.setOnClickListener(DeliveryStatusClickListener(this, uom, listener))

                                }

                                // Both 0 and -1 show as blank. onReload counts only quantities
                                // above zero, so neither adds to the collected total.
                                quantityCell.setText("${ if (uom.quantity == 0 || uom.quantity == -1) "" else uom.quantity}")
                                dataCellGroup.addCell(quantityCell)
                            }
                            dataCellSingle = dataCellGroup
                            rowCells.add(dataCellSingle)

                        } "TOTAL AMOUNT" -> {

                            dataCellGroup = CellGroup(this)

                            for (uom in product.uom) {
                                dataCell = DataCell(this, 0)
                                // Keeps a reference on the uom so code holding that uom can
                                // rewrite this cell without rebuilding the table.
                                uom.totalAmountDataCell = dataCell
                                dataCell.setText(StringUtils.twoDecimalFormatter(uom.totalAmount))
                                dataCellGroup.addCell(dataCell)
                            }
                            dataCellSingle = dataCellGroup
                            rowCells.add(dataCellSingle)

                        } "DELIVERY STATUS" -> {

                            dataCellGroup = CellGroup(this)
                            for (uom in product.uom) {
                                dataCell = DataCell(this, 0)
                                // Kept on the uom for the same reason as the total cell: later
                                // updates can rewrite the status text in place.
                                uom.statusDataCell = dataCell
                                dataCell.setText(uom.deliveryStatus)
                                dataCellGroup.addCell(dataCell)
                            }
                            dataCellSingle = dataCellGroup
                            rowCells.add(dataCellSingle)

                        } else -> {
                            // An unmatched header still gets one empty cell, so the row keeps the
                            // same column count as the headers.
                            dataCell = DataCell(this, 0)
                            dataCellSingle = dataCell
                            rowCells.add(dataCellSingle)
                        }
                    }
                }

            }
            // The product is passed along with its cells, so the table row stays tied to its data.
            table?.addRow(rowCells, product)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the save action that onOptionsItemSelected handles through R.id.menu_save.
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                // The overall status is taken when save is tapped, not when the user confirms.
                mInfoStatus = repository.checkAllItemsDeliveryStatus()
                val dialogOfNotification = DialogOfNotification()
                dialogOfNotification.setTitle("Renbedor Database")
                dialogOfNotification.setMessage("Are you sure you want to save data?")
                dialogOfNotification.setPositiveButton(getString(R.string.dialog_yes)) { _, _ ->
                    if (repository.checkIfUploaded(mSystemId)) {
                        AlertDialog.Builder(this)
                            .setMessage("Data already uploaded")
                            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                                setResult(RESULT_OK)
                                finish()
                            }
                            .create().show()
                    } else {
                        // The new id is "BD", then a millisecond timestamp, then the visit's
                        // userId. If mVisit is null, the text "null" is appended instead.
                        val systemId = "BD${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()}${mVisit?.userId}"
                        // The info record is written first, then the temp rows are moved under the
                        // new id. Both calls receive the old and the new id.
                        repository.saveInfo(mSystemId, systemId, mVisit, mInfoStatus)
                        repository.saveTempToItems(mSystemId, systemId)
                        // The activity closes only after the user dismisses the success dialog.
                        transactionSavedDialog()
                    }
                }
                dialogOfNotification.setNegativeButton(getString(R.string.dialog_no),null)
                dialogOfNotification.show(supportFragmentManager, "Dialog Notification")
            }
        }
        // Returned for every item, including save, so the base class still sees the selection.
        return super.onOptionsItemSelected(item)
    }

    private fun transactionSavedDialog() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.transaction_saved_successfully))
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                setResult(RESULT_OK)
                // RESULT_OK tells the caller that data was saved.
                finish()
            }
            .create().show()
    }

    override fun onReload() {
        var totalCollectedAmount = 0.0
        for (item in mItems) {
            for (uom in item.uom) {
                // For example, quantity 4 at price 2.5 adds 10.0, while rows left at 0 or -1 are
                // skipped.
                if (uom.quantity > 0) {
                    totalCollectedAmount += uom.quantity * uom.price
                }
            }
        }
        // The total is recomputed from scratch on every call, so repeated reloads do not
        // accumulate the way mTotalBookedQuantity does.
        binding.baofAmountCollected.text = getString(R.string.baof_summary_amount_collected, totalCollectedAmount)
    }
}
