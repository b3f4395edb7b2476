/*
 * Runs a two-step date range picker for the booking summary screen. The first dialog picks the
 * start date, rejects a future date, stores it as a temporary start on BaofSummaryMain and opens a
 * second instance for the end date. The second dialog rejects an end before that temporary start,
 * then commits both dates, updates the range text and starts a BaofSummaryTransactionLoader to
 * reload. Each instance needs setmBaofSummaryMain and setDateFrom before it is shown, and
 * newInstance does both.
 */
package com.renbedor.android.baof_summary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaofSummaryDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String DATE_PICKER_TAG = "datePicker";


    /**
     * True for the start step and false for the end step; it chooses which date is read, the
     * title, and the checks in onDateSet.
     */
    private boolean isDateFrom = true;
    /**
     * Screen that supplies the current range and receives the result; it is not saved with the
     * fragment.
     */
    private BaofSummaryMain mBaofSummaryMain;

    /**
     * Factory that sets both fields that onCreateDialog and onDateSet rely on.
     */
    public static BaofSummaryDatePicker newInstance(BaofSummaryMain baofSummaryMain, boolean isDateFrom) {
        BaofSummaryDatePicker baofSummaryDatePicker = new BaofSummaryDatePicker();
        baofSummaryDatePicker.setmBaofSummaryMain(baofSummaryMain);
        baofSummaryDatePicker.setDateFrom(isDateFrom);
        return baofSummaryDatePicker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system, the picker has lost the summary screen it reads and sets, so it
        // closes itself and the user opens it again.
        if (mBaofSummaryMain == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Dates are kept as yyyy-MM-dd, and DatePickerDialog counts months from 0, so a stored
        // month of 03 becomes 2.
        int month, day, year;
        if (isDateFrom) {
            String dateFrom[] = mBaofSummaryMain.getDateFrom().split("-");
            year = Integer.parseInt(dateFrom[0]);
            month = Integer.parseInt(dateFrom[1]) - 1;
            day = Integer.parseInt(dateFrom[2]);
        } else {
            String dateTo[] = mBaofSummaryMain.getDateTo().split("-");
            year = Integer.parseInt(dateTo[0]);
            month = Integer.parseInt(dateTo[1]) - 1;
            day = Integer.parseInt(dateTo[2]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DatePicker,
                this,
                year,
                month,
                day);

        if (isDateFrom) {
            datePickerDialog.setTitle(BaofSummaryConstants.DATE_FROM);
        } else {
            datePickerDialog.setTitle(BaofSummaryConstants.DATE_TO);
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // Turns the 0-based month back to 1 to 12 and zero-pads month and day, so month 3 and
            // day 9 become 03 and 09 and the string fits the yyyy-MM-dd pattern used to parse and
            // store dates.
            int monthReal = monthOfYear + 1;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = year + "-" +
                    (monthReal < 10 ? "0" + monthReal : monthReal) + "-" +
                    (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
            // Today is parsed with the same pattern, so only whole days are compared; after and
            // before are strict, so a start of today or an end equal to the start passes.
            Date currentDate = dateFormat.parse(DateTimeUtils.getDate());
            Date inputDate = dateFormat.parse(date);
            if (isDateFrom) {
                if (inputDate.after(currentDate)) {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage("Future date is not allowed.");
                    dialogOfNotification.setPositiveButton("Ok", null);
                    dialogOfNotification.show(mBaofSummaryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    // Returns without changing any date or opening the end step.
                    return;
                }
            } else {
                // The end is checked against the temporary start chosen in the first step, not the
                // committed one.
                Date dateFromTemp = dateFormat.parse(mBaofSummaryMain.getDateFromTemp());
                if (inputDate.before(dateFromTemp)) {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage("End date cannot be before start date.");
                    dialogOfNotification.setPositiveButton("Ok", null);
                    dialogOfNotification.show(mBaofSummaryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    // Returns without committing either date.
                    return;
                }
            }

            if (isDateFrom) {
                // The committed start stays as it is until the end is accepted, so cancelling the
                // second dialog keeps the old range.
                mBaofSummaryMain.setDateFromTemp(date);
                BaofSummaryDatePicker newFragment =
                        BaofSummaryDatePicker.newInstance(mBaofSummaryMain, false);
                newFragment.show(mBaofSummaryMain.getActivity().getSupportFragmentManager(), DATE_PICKER_TAG);
            } else {
                // Commits start and end together, and the loader then reloads transactions for the
                // new range.
                mBaofSummaryMain.setDateFrom(mBaofSummaryMain.getDateFromTemp());
                mBaofSummaryMain.setDateTo(date);

                mBaofSummaryMain.setDateToDateFromTxt(mBaofSummaryMain.getDateFrom() + " / " + mBaofSummaryMain.getDateTo());

                new BaofSummaryTransactionLoader(mBaofSummaryMain).execute();
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setmBaofSummaryMain(BaofSummaryMain mBaofSummaryMain) {
        this.mBaofSummaryMain = mBaofSummaryMain;
    }

    public void setDateFrom(boolean dateFrom) {
        isDateFrom = dateFrom;
    }
}
