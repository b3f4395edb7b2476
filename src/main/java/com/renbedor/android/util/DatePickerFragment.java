package com.renbedor.android.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker (framework DialogFragment, shown with an Activity's getFragmentManager()). The
 * picked date goes to the OnDatePickedListener as "yyyy-MM-dd"; cancelling calls the
 * OnDatePickCancelledListener, if set.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * For setMinDate / setMaxDate: the current day at the time the picker opens.
     */
    public static final long TODAY = -1L;

    private static final long UNSET = Long.MIN_VALUE;

    private OnDatePickedListener mOnDatePickedListener;
    private OnDatePickCancelledListener mOnDatePickCancelledListener;
    private long mMinDate = UNSET;
    private long mMaxDate = UNSET;

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public interface OnDatePickCancelledListener {
        void onDatePickCancelled();
    }

    public void setOnDatePickerListener(OnDatePickedListener listener) {
        mOnDatePickedListener = listener;
    }

    public void setOnCancelledListener(OnDatePickCancelledListener listener) {
        mOnDatePickCancelledListener = listener;
    }

    /**
     * @param minDate earliest selectable date in epoch millis, or {@link #TODAY}
     */
    public void setMinDate(long minDate) {
        mMinDate = minDate;
    }

    /**
     * @param maxDate latest selectable date in epoch millis, or {@link #TODAY}
     */
    public void setMaxDate(long maxDate) {
        mMaxDate = maxDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        long now = System.currentTimeMillis();
        if (mMinDate != UNSET) {
            dialog.getDatePicker().setMinDate(mMinDate == TODAY ? now - 1000 : mMinDate);
        }
        if (mMaxDate != UNSET) {
            dialog.getDatePicker().setMaxDate(mMaxDate == TODAY ? now : mMaxDate);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (mOnDatePickedListener != null) {
            mOnDatePickedListener.onDatePicked(
                    String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnDatePickCancelledListener != null) {
            mOnDatePickCancelledListener.onDatePickCancelled();
        }
    }
}
