/*
 * Dialog for picking a month and a week within it, returning a Calendar for that choice. Selecting
 * a month sets the week picker's upper bound through onItemSelected. OK builds a Calendar from the
 * current time with the picked month and week and passes it to the listener given to make; Cancel
 * does nothing.
 */
package com.renbedor.android.vaofsummary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

import java.util.Calendar;

public class WeekPickerDialog extends DialogFragment implements AdapterView.OnItemSelectedListener{
    private Spinner mSpinnerMonth;
    private NumberPicker mNpWeekNumber;
    static final String EXTRA_LISTENER = "listener";

    /**
     * The listener lives only in a field set here, not in the fragment's arguments; a dialog made
     * any other way has a null listener, and OK then does nothing.
     */
    public static WeekPickerDialog make(WeekSelectorListener listener){
        WeekPickerDialog wfd = new WeekPickerDialog();
        wfd.mListener = listener;
        return wfd;
    }

    private WeekSelectorListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vaof_summary_week_picker,null);
        mSpinnerMonth = view.findViewById(R.id.spinner_month);
        mNpWeekNumber = view.findViewById(R.id.np_week_number);
        // Only the lower bound is set here; the upper bound comes from onItemSelected once the
        // spinner reports its selection.
        mNpWeekNumber.setMinValue(1);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(getContext(), R.array.vaof_summary_month_filters
                , android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMonth.setAdapter(adapter);
        mSpinnerMonth.setOnItemSelectedListener(this);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so the spinner position is used directly as the month index;
        // this preselects the current month.
        mSpinnerMonth.setSelection(now.get(Calendar.MONTH));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view)
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar mycal = Calendar.getInstance();
                        Log.d("TEST", "" + mycal.get(Calendar.MONTH));
                        Log.d("TEST", "" + mycal.get(Calendar.DAY_OF_MONTH));
                        // Year and the other fields stay at the current time; only the month and
                        // the week of month are replaced.
                        mycal.set(Calendar.MONTH, mSpinnerMonth.getSelectedItemPosition());
                        mycal.set(Calendar.WEEK_OF_MONTH, (mNpWeekNumber.getValue()));
                        Log.d("TEST", "" + mycal.get(Calendar.MONTH));
                        Log.d("TEST", "" + mycal.get(Calendar.DAY_OF_MONTH));
                        if (mListener != null) {
                            mListener.onWeekSelected(mycal);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("TEST", String.valueOf(context instanceof WeekSelectorListener));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        Calendar mycal = Calendar.getInstance();
        // Day 1 keeps a current day such as 31 from rolling into the next month when a shorter
        // month is chosen.
        mycal.set(Calendar.DAY_OF_MONTH, 1);
        mycal.set(Calendar.MONTH, position);
        // Week count of that month in the current year, which depends on the locale's first day of
        // week; a 31-day month starting on the last day of the week spans 6 weeks.
        int actualMaximum = mycal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        mNpWeekNumber.setMaxValue(actualMaximum);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    interface WeekSelectorListener{
        void onWeekSelected(Calendar cal);
    }
}
