/*
 * Shows a time picker dialog preset to the current time that ignores the back key and outside
 * taps. A chosen time goes to OnTimePickedListener as a zero-padded 24-hour "HH:mm" string, and a
 * cancel goes to OnTimePickCancelledListener. Both listeners are called without null checks, so
 * they must be set before the dialog is shown.
 */
package com.renbedor.android.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private OnTimePickedListener mOnTimePickedListener;
    private OnTimePickCancelledListener mOnTimePickCancelledListener;

    public void setOnTimePickedListener(OnTimePickedListener onTimePickedListener) {
        mOnTimePickedListener = onTimePickedListener;
    }

    public void setOnTimePickCancelledListener(OnTimePickCancelledListener listener) {
        mOnTimePickCancelledListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, false);
        // With the dialog not cancelable and the key listener below returning true for a back
        // key-down, back presses are consumed and do not dismiss the picker.
        timePickerDialog.setCancelable(false);
        timePickerDialog.setCanceledOnTouchOutside(false);
        timePickerDialog.setOnKeyListener((dialog1, keyCode, event) ->
                event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);
        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        try {
            // The picker's display is 12-hour, but hourOfDay arrives as 0 to 23. Parsing and
            // reformatting zero-pads it: 9 and 5 give "9:5", which becomes "09:05".
            String datetime = hourOfDay + ":" + minute;
            DateFormat inputFormat = new SimpleDateFormat("HH:mm");
            Date _24HourDt = inputFormat.parse(datetime);
            String _24HourTime = inputFormat.format(_24HourDt);
            mOnTimePickedListener.onTimePicked(_24HourTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The cancel listener runs before the superclass handles the cancel.
        mOnTimePickCancelledListener.onTimePickCancelled();
        super.onCancel(dialog);
    }

    public interface OnTimePickCancelledListener {
        void onTimePickCancelled();
    }

    public interface OnTimePickedListener {
        void onTimePicked(String time);
    }

}
