/*
 * Shows a date picker for the inventory record date and applies the chosen date to TIMMain. The
 * picker opens on TIMMain's selected record date, or on today when none is set, and keeps the
 * screen orientation locked until it is dismissed. A future date is refused with a notice; any
 * other date is stored, shown in the header, used to recompute the days until the next OGV and
 * followed by a product reload.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TIMRecordDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private TIMMain mTimMain;

    /**
     * TIMMain is set before the dialog is shown, since onCreateDialog reads selectedRecordDate
     * from it.
     */
    public static TIMRecordDatePicker newInstance(TIMMain timMain){
        TIMRecordDatePicker TIMRecordDatePicker = new TIMRecordDatePicker();
        TIMRecordDatePicker.setTimMain(timMain);
        return TIMRecordDatePicker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();

        int year;
        int month;
        int day;

        // An empty stored date means the picker starts on today's date.
        if (mTimMain.selectedRecordDate.equalsIgnoreCase("")) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // The stored date is split on dashes, so "2019-09-02" gives year 2019, month 9 minus 1
            // = 8 because DatePicker months start at 0, and day 2.
            String[] existingBookingDateTime = mTimMain.selectedRecordDate.split("-");

            year = Integer.parseInt(existingBookingDateTime[0]);
            month = Integer.parseInt(existingBookingDateTime[1]) - 1;
            day = Integer.parseInt(existingBookingDateTime[2]);
        }

        // Orientation stays locked while the dialog is open and is released in onDismiss.
        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
        return new DatePickerDialog(getActivity(), R.style.DatePicker, this, year, month, day);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        try {
            // Converts the picker's zero-based month back to 1 to 12 before formatting.
            month += 1;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            // Pads month and day to two digits, so year 2019, month 9, day 2 becomes "2019-09-02".
            String selectedDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);

            String format = DateTimeUtils.getDate();

            // Both dates go through the same yyyy-MM-dd parser; a failed parse is caught below and
            // nothing changes.
            Date today = sdf.parse(format);
            Date selectedDateInFormat = sdf.parse(selectedDate);

            // after is strict, so today itself is accepted.
            if (selectedDateInFormat.after(today)) {
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle(getString(R.string.renbedor_message));
                dialogOfNotification.setMessage("Future date is not allowed.");
                dialogOfNotification.setPositiveButton(getString(R.string.dialog_ok), null);
                dialogOfNotification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            } else {
                mTimMain.selectedRecordDate = selectedDate; // sample format: 2019-09-02
                mTimMain.recordInventoryAndTransferHeaderTextView.setText(String.format("%s%s", "RECORD INVENTORY AND TRANSFERS\n", DateTimeUtils.dateStringToReadableFormV2(mTimMain.selectedRecordDate)));

                // Days are counted from the new record date to the next OGV date and stored on
                // TIMMain before the products are refetched.
                int dayBetweenTwoDate = DateTimeUtils.dayBetweenTwoDate(mTimMain.nextOGVDate, mTimMain.selectedRecordDate);

                mTimMain.numberOfDayUntilNxtOGV = dayBetweenTwoDate;

                new ProductFetcher(mTimMain).execute();
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTimMain(TIMMain timMain) {
        this.mTimMain = timMain;
    }
}
