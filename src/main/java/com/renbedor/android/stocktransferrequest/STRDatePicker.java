/*
 * Wraps a DatePickerDialog that lets the user choose either a pickup date or a next loading
 * schedule. The picker starts at a given "yyyy-MM-dd" string, or at today when that string is
 * empty. The chosen date goes back to the DateSelectedListener as a zero-padded "yyyy-MM-dd"
 * string, together with the selector code the picker was created with. setmListener must be called
 * before a date is set. The screen orientation is locked while the picker is shown and set back to
 * unspecified when it is dismissed.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

import java.util.Calendar;

public class STRDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateSelectedListener {
        void onDateSelected(String dateValue, int pickUpdateOrNextLoadingSched);
    }

    static final String TAG = STRDatePicker.class.getSimpleName();
    private Context mContext;
    /**
     * Holds STRConstants.PICKUP_DATE_INT or NEXT_LOADING_SCHEDULE_INT; any value other than the
     * pickup code gets the next-loading title.
     */
    private int mPickUpdateOrNextLoadingSched;
    private String mDateValue;
    private DateSelectedListener mListener;

    public static STRDatePicker newInstance(Context context, int pickUpdateOrNextLoadingSched, String dateToday) {
        STRDatePicker datePicker = new STRDatePicker();
        datePicker.mContext = context;
        datePicker.mPickUpdateOrNextLoadingSched = pickUpdateOrNextLoadingSched;
        datePicker.mDateValue = dateToday;

        return datePicker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int year = 0;
        int month = 0;
        int day = 0;

        // An empty string opens the picker at the current date. Any other value must have at least
        // three "-"-separated numeric parts, which are read as year, month and day.
        if (mDateValue.equalsIgnoreCase("")) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String parts[] = mDateValue.split("-");
            year = Integer.parseInt(parts[0]);
            // Calendar months are zero-based, so a month field of "03" becomes 2.
            month = Integer.parseInt(parts[1]) - 1;
            day = Integer.parseInt(parts[2]);
        }
        DatePickerDialog datePicker = new DatePickerDialog(mContext, R.style.DatePicker, this, year, month, day);
        datePicker.setTitle(mPickUpdateOrNextLoadingSched == STRConstants.PICKUP_DATE_INT ? getResources().getString(R.string.str_select_pickup_date) : getResources().getString(R.string.str_select_next_loading_sched));
        // The minimum is set one second before now so that today stays selectable while earlier
        // days are disabled.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        if(getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());

        return datePicker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String yearValue = year+"";
        // Converts back from zero-based months and pads to two digits, so month 2 and day 5 become
        // "-03-05".
        month++;
        String monthValue = month < 10 ? "0"+month : month+"";
        String dayValue = day < 10 ? "0"+day : day+"";
        String date = yearValue+"-"+monthValue+"-"+dayValue;

        // mListener is only assigned through setmListener.
        mListener.onDateSelected(date, mPickUpdateOrNextLoadingSched);
    }

    public void setmListener(DateSelectedListener listener) {
        mListener = listener;
    }
}
