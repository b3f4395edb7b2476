/*
 * Shows a list dialog where the user picks a 1, 3 or 6 month averaging window or a custom date,
 * and pre-selects the current choice from the shared TIMMain. On Go it writes the choice and a
 * matching header label back into TIMMain, then starts a ProductFetcher on it. TIMMain must be
 * supplied through newInstance or setBookingMain before the dialog is created. Screen orientation
 * is locked while the dialog is built and unlocked when it is dismissed.
 */
package com.renbedor.android.trade_inventory_management

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.renbedor.android.R
import com.renbedor.android.util.OrientationUtils
import com.renbedor.android.widgets.DatePickerDialog

/**
 * Dialog for Average Offtake Month of Trade Inventory Management.
 *
 */
class TIMDialogOfAverageOfftake : DialogFragment() {
    private lateinit var lvAverageOfftake: ListView
    private lateinit var selectDate: EditText

    /**
     * Set only through setBookingMain; because it is lateinit, reading it in onCreateDialog before
     * that call throws UninitializedPropertyAccessException.
     */
    private lateinit var mTIMMain: TIMMain

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        val view: View = LayoutInflater.from(this.requireActivity())
            .inflate(R.layout.dialog_average_offtake_for, null)

        // Maps the stored month count to a row index, e.g. 3 gives index 1; any other value, such
        // as the -1 custom-date marker, leaves selectedItem at -1.
        var selectedItem = -1
        for (i in AVERAGE_OFFTAKE_MONTHS.indices) {
            when (mTIMMain.selectedAverageOfftake) {
                1 -> {
                    selectedItem = 0
                }

                3 -> {
                    selectedItem = 1
                }

                6 -> {
                    selectedItem = 2
                }
            }
        }

        val adapter :ArrayAdapter<String> = ArrayAdapter(this.requireActivity(),
                android.R.layout.simple_list_item_single_choice,
                AVERAGE_OFFTAKE_MONTHS)

        lvAverageOfftake = ListView(this.requireActivity())
        lvAverageOfftake = view.findViewById(R.id.lv_average_off_take)
        selectDate = view.findViewById(R.id.select_date)
        selectDate.setText(mTIMMain.customSelectedDate)
        lvAverageOfftake.choiceMode = ListView.CHOICE_MODE_SINGLE
        lvAverageOfftake.adapter = adapter
        lvAverageOfftake.dividerHeight = 0
        lvAverageOfftake.setItemChecked(selectedItem, true)
        // Choosing a preset row clears the custom date, so the field and the row selection do not
        // both hold a value.
        lvAverageOfftake.setOnItemClickListener{ _: AdapterView<*>?, _: View?, _: Int, _: Long ->
            selectDate.setText("") }

        builder.setView(view)
        builder.setCancelable(true);

        builder.setTitle(resources.getString(R.string.tim_average_offtake_month_dialog_title))
        builder.setPositiveButton(R.string.go) { _: DialogInterface?, _: Int ->
                    val clickedPosition = lvAverageOfftake.checkedItemPosition
                    if (clickedPosition == ListView.INVALID_POSITION) {
                        mTIMMain.selectedAverageOfftake = -1
                        mTIMMain.averageForOfftakeMonthHeaderTextView.text = "AVERAGE OFFTAKE\nFOR CUSTOM DATE"
                        mTIMMain.customSelectedDate = selectDate.text.toString()
                    } else {
                        // Matches on the label text, so these strings must stay identical to the
                        // entries in AVERAGE_OFFTAKE_MONTHS.
                        when (AVERAGE_OFFTAKE_MONTHS[clickedPosition]) {
                            "1 MONTH" -> {
                                mTIMMain.selectedAverageOfftake = 1
                                mTIMMain.averageForOfftakeMonthHeaderTextView.text = "AVERAGE OFFTAKE\nFOR 1 MONTH"
                            }

                            "3 MONTHS" -> {
                                mTIMMain.selectedAverageOfftake = 3
                                mTIMMain.averageForOfftakeMonthHeaderTextView.text = "AVERAGE OFFTAKE\nFOR 3 MONTH"
                            }

                            "6 MONTHS" -> {
                                mTIMMain.selectedAverageOfftake = 6
                                mTIMMain.averageForOfftakeMonthHeaderTextView.text = "AVERAGE OFFTAKE\nFOR 6 MONTH"
                            }
                        }
                    }
                    // Runs in both branches, after TIMMain's selection and date fields have been
                    // updated.
                    ProductFetcher(mTIMMain).execute()
                }

        builder.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
                    dismiss()
                }

        // Paired with the unlock call in onDismiss.
        if (activity != null) {
            OrientationUtils.lockScreenOrientation(requireActivity())
        }

        val dialog: AlertDialog = builder.create()

        selectDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog()
            // Limits picking to today or earlier.
            datePickerDialog.setMaxDate(System.currentTimeMillis())
            // The picked date is put in the field, and that text is what the Go handler stores
            // when no row is checked.
            datePickerDialog.setOnDatePickerListener { date ->
                lvAverageOfftake.setItemChecked(-1, true)
                selectDate.setText(date)
            }
            datePickerDialog.show(parentFragmentManager, "")
        }

        return dialog
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        if (activity != null) {
            OrientationUtils.unlockScreenOrientation(requireActivity())
        }
    }

    private val AVERAGE_OFFTAKE_MONTHS: Array<String> =
        arrayOf("1 MONTH", "3 MONTHS", "6 MONTHS")

    fun setBookingMain(TIMMain: TIMMain) {
        mTIMMain = TIMMain
    }

    companion object {
        const val TAG: String = "TIMDialogOfAverageOfftake"

        @JvmStatic
        fun newInstance(TIMMain: TIMMain): TIMDialogOfAverageOfftake {
            val frag = TIMDialogOfAverageOfftake()
            frag.setBookingMain(TIMMain)
            return frag
        }
    }
}
