package com.renbedor.android.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog in spinner mode. The picked date goes to the listener as year, zero-based
 * month and day; cancelling calls its onCancel.
 */
public class DatePickerSpinnerModeDialog {

    public interface OnSelectedDateListener {
        void onSelectedDate(int year, int month, int day);

        void onCancel();
    }

    private final Context mContext;
    private String mTitle;
    private OnSelectedDateListener mListener;
    private Long mMinDate;
    private boolean mCancelable = true;

    public DatePickerSpinnerModeDialog(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOnSelectedDateListener(OnSelectedDateListener listener) {
        mListener = listener;
    }

    /**
     * @param minDate earliest selectable date, epoch millis
     */
    public void setMinDate(long minDate) {
        mMinDate = minDate;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Calendar c = Calendar.getInstance();
        if (mMinDate != null && c.getTimeInMillis() < mMinDate) {
            c.setTimeInMillis(mMinDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(mContext,
                android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (mListener != null) {
                            mListener.onSelectedDate(year, month, dayOfMonth);
                        }
                    }
                },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getDatePicker().setSpinnersShown(true);
        if (mMinDate != null) {
            dialog.getDatePicker().setMinDate(mMinDate);
        }
        if (mTitle != null) {
            dialog.setTitle(mTitle);
        }
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        dialog.show();
    }
}
