/*
 * Dialog for picking a month and a year with two number pickers, both starting at the current
 * date. Change listeners copy each picker value into fields, and OK passes month then year to the
 * registered listener and dismisses; cancel dismisses without calling the listener.
 */
package com.renbedor.android.schedules;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.renbedor.android.R;

import java.util.Calendar;

public class SchedulesMonthAndYearPickerDialog extends AlertDialog {

    private static final String TAG = "SchedulesMonthAndYearPickerDialog";


    private OnDateSeLectedListener mOnDateSeLectedListener;
    /**
     * Hold the latest picker values; onCreate sets both to the current month and year, so pressing
     * OK without scrolling reports today's month.
     */
    private int mSelectedYear = 0;
    private int mSelectedMonth = 0;


    public SchedulesMonthAndYearPickerDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_schedules_month_year_picker_dialog);

        Calendar calendar = Calendar.getInstance();

        //initialize month picker
        NumberPicker monthNumberPicker = findViewById(R.id.custom_schedules_month_year_picker_dialog_month_number_picker);
        NumberPicker yearNumberPicker = findViewById(R.id.custom_schedules_month_year_picker_dialog_year_number_picker);

        // Month values are list indexes from 0 to size minus one, shown as the month names; with
        // twelve names the maximum is 11, which matches the zero-based Calendar.MONTH used as the
        // start value.
        monthNumberPicker.setDisplayedValues(SchedulesUtils.getMonthList().toArray(new String[SchedulesUtils.getMonthList().size()]));
        monthNumberPicker.setMinValue(0);
        monthNumberPicker.setMaxValue(SchedulesUtils.getMonthList().size() - 1);
        monthNumberPicker.setValue(calendar.get(Calendar.MONTH));

        // Years outside 1900 to 2100 cannot be chosen.
        yearNumberPicker.setMinValue(1900);
        yearNumberPicker.setMaxValue(2100);
        yearNumberPicker.setValue(calendar.get(Calendar.YEAR));

        mSelectedMonth = calendar.get(Calendar.MONTH);
        monthNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedMonth = newVal;
            }
        });
        mSelectedYear = calendar.get(Calendar.YEAR);
        yearNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectedYear = newVal;
            }
        });

        //initialize ok button
        findViewById(R.id.custom_schedules_month_year_picker_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnDateSeLectedListener must be called before OK is pressed, otherwise this
                // call throws.
                mOnDateSeLectedListener.onDateSelected(mSelectedMonth, mSelectedYear);
                dismiss();
            }
        });

        //initialize cancel button
        findViewById(R.id.custom_schedules_month_year_picker_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without reporting a selection.
                dismiss();
            }
        });

    }


    // INTERFACE

    public interface OnDateSeLectedListener {
        public void onDateSelected(int month, int year);
    }


    // SETTERS AND GETTERS

    public void setOnDateSeLectedListener(OnDateSeLectedListener onDateSeLectedListener) {
        this.mOnDateSeLectedListener = onDateSeLectedListener;
    }

}
