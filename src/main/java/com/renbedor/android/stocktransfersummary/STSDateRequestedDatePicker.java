/*
 * Two-step date range picker. A first dialog picks the start date, and a valid choice opens a
 * second instance of this class for the end date, which finally hands both yyyy-MM-dd strings to a
 * DateRequestedSelectedListener. The start picker cannot go past today, and the end picker cannot
 * go before the chosen start. The dates and the from/to flag survive recreation through the saved
 * Bundle. The listener is not saved and is looked up again from the parent fragment or the host
 * activity.
 */
package com.renbedor.android.stocktransfersummary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class STSDateRequestedDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String TAG = "STSDateRequestedDatePicker";

    /**
     * True for the start-date step, false for the end-date step.
     */
    private boolean mIsDateFrom = true;
    private String mDateFrom;
    private String mDateTo;
    private DateRequestedSelectedListener mDateRequestedSelectedListener;

    /**
     * Both date strings must be non-null; an empty one is replaced by today's date in yyyy-MM-dd
     * form, and a non-empty one must already be in that form because onCreateDialog splits it on
     * dashes.
     */
    public static STSDateRequestedDatePicker newInstance(String dateFrom, String dateTo, boolean isDateFrom, DateRequestedSelectedListener dateRequestedSelectedListener) {
        STSDateRequestedDatePicker dateRequestedDatePicker = new STSDateRequestedDatePicker();

        Date curDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        dateRequestedDatePicker.mIsDateFrom = isDateFrom;

        if (dateFrom.length() > 0) {
            dateRequestedDatePicker.mDateFrom = dateFrom;
        } else {
            dateRequestedDatePicker.mDateFrom = simpleDateFormat.format(curDate);
        }

        if (dateTo.length() > 0) {
            dateRequestedDatePicker.mDateTo = dateTo;
        } else {
            dateRequestedDatePicker.mDateTo = simpleDateFormat.format(curDate);
        }

        dateRequestedDatePicker.mDateRequestedSelectedListener = dateRequestedSelectedListener;

        return dateRequestedDatePicker;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDateFrom", mIsDateFrom);
        outState.putString("dateFrom", mDateFrom);
        outState.putString("dateTo", mDateTo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Restores what newInstance set, since those fields are plain in-memory values that are
        // lost when the fragment is recreated.
        if (savedInstanceState != null) {
            mIsDateFrom = savedInstanceState.getBoolean("isDateFrom", mIsDateFrom);
            mDateFrom = savedInstanceState.getString("dateFrom");
            mDateTo = savedInstanceState.getString("dateTo");
        }

        // The listener passed to newInstance is lost on recreation, so fall back to a parent
        // fragment or activity that implements the interface.
        if (mDateRequestedSelectedListener == null) {
            if (getParentFragment() instanceof DateRequestedSelectedListener) {
                mDateRequestedSelectedListener = (DateRequestedSelectedListener) getParentFragment();
            } else if (getActivity() instanceof DateRequestedSelectedListener) {
                mDateRequestedSelectedListener = (DateRequestedSelectedListener) getActivity();
            }
        }

        int year;
        int month;
        int day;

        // DatePickerDialog months count from 0, so a stored month "03" becomes 2.
        if (mIsDateFrom) {
            String datevalsFrom[] = mDateFrom.split("-");

            year = Integer.parseInt(datevalsFrom[0]);
            month = Integer.parseInt(datevalsFrom[1]) - 1;
            day = Integer.parseInt(datevalsFrom[2]);
        } else {
            String datevalsTo[] = mDateTo.split("-");

            year = Integer.parseInt(datevalsTo[0]);
            month = Integer.parseInt(datevalsTo[1]) - 1;
            day = Integer.parseInt(datevalsTo[2]);
        }

        DatePickerDialog dialogDate = new DatePickerDialog(getActivity(), R.style.DatePicker, this, year, month, day);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        Date dateFrom = null;

        try {
            dateFrom = simpleDateFormat.parse(mDateFrom);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Starts at the current time; in the start step it is moved to 23:59:59 today, so the
        // whole current day stays selectable while later days are blocked.
        Calendar calendar = Calendar.getInstance();

        if (mIsDateFrom) {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            dialogDate.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            dialogDate.setTitle(this.getResources().getString(R.string.date_from));
        } else {
            // In the end step the earliest allowed day is the chosen start date, parsed above from
            // mDateFrom.
            calendar.setTime(dateFrom);
            dialogDate.getDatePicker().setMinDate(calendar.getTimeInMillis());
            dialogDate.setTitle(this.getResources().getString(R.string.date_to));
        }

        return dialogDate;
    }

    /**
     * Validates the chosen date, then either chains to the end-date step or reports the finished
     * range. Month and day are zero-padded, so monthOfYear 2 and day 7 give "-03-07" and the
     * string matches the yyyy-MM-dd pattern used throughout this class.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            String dates = "";
            int tempMonth = monthOfYear + 1;
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            String mon = (tempMonth < 10) ? "0" + tempMonth : tempMonth + "";
            String day = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";

            dates = year + "-" + mon + "-" + day;

            // Today's date from DateTimeUtils is parsed with the same pattern, so the comparison
            // is by calendar day.
            Date currDate = sdf.parse(DateTimeUtils.getDate());
            Date selectedDate = sdf.parse(dates);

            // A rejected choice shows a notice and returns without opening the next step or
            // calling the listener, so no range is reported.
            if (mIsDateFrom) {
                if (selectedDate.after(currDate)) {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(this.getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage("Future date is not allowed.");
                    dialogOfNotification.setPositiveButton("Ok", null);
                    dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }
            } else {
                if (selectedDate.before(sdf.parse(mDateFrom))) {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage("End date cannot be before start date.");
                    dialogOfNotification.setPositiveButton("Ok", null);
                    dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }
            }

            if (mIsDateFrom) {
                // The new start date and the existing end date are carried into the end-step
                // picker together with the same listener.
                STSDateRequestedDatePicker datePicker = newInstance(dates, mDateTo, false, mDateRequestedSelectedListener);
                datePicker.show(getActivity().getSupportFragmentManager(), STSDateRequestedDatePicker.TAG);
            } else {
                // The end step reports the start date it was built with and the newly chosen end
                // date.
                mDateRequestedSelectedListener.onDateRequestedSelected(mDateFrom, dates);
            }

        } catch (ParseException e) {
            // Any parse or other error is only printed, so the user sees no feedback and the
            // listener is not called.
            e.printStackTrace();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Implemented by the code that launches the picker, or by its parent fragment or activity so
     * that it can be found again after recreation.
     */
    interface DateRequestedSelectedListener {
        void onDateRequestedSelected(String dateFrom, String dateTo);
    }
}
