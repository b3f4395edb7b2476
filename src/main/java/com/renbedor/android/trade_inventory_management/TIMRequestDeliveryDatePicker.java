/*
 * Shows a date picker for the requested delivery date and writes the chosen day back both to the
 * booking screen's requestDeliveryDate and, in readable form, to the given EditText. The picker
 * opens on the stored date when there is one, otherwise on today. Days before today are refused
 * with a notice. newInstance must be used so that the screen and the field are set before the
 * dialog is built.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TIMRequestDeliveryDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	private EditText mActionHappen;
	private TIMMain mBookingMain;

    /**
     * Both setters must run before onCreateDialog, which reads mBookingMain without a null check.
     */
    public static TIMRequestDeliveryDatePicker newInstance(TIMMain data, View view){
        TIMRequestDeliveryDatePicker fragment = new TIMRequestDeliveryDatePicker();
        fragment.setBookingMain(data);
        fragment.setActionHappen(view);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the picker has lost the screen
        // it reads and sets and its field: it closes, and the user opens it again.
        if (mBookingMain == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year;
        int month;
        int day;
        // An empty string means no date has been chosen yet. Any other value is split on '-' as
        // year, month and day, the same form onDateSet writes.
        if (mBookingMain.requestDeliveryDate.equalsIgnoreCase("")) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] dataParse = mBookingMain.requestDeliveryDate.split("-");
            year = Integer.parseInt(dataParse[0]);
            // Calendar and DatePickerDialog count months from zero, so a stored "03" opens the
            // picker on index 2.
            month = Integer.parseInt(dataParse[1]) - 1;
            day = Integer.parseInt(dataParse[2]);
        }

        return new DatePickerDialog(getActivity(), R.style.DatePicker, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            // The picker's zero-based month is shifted back, and month and day are padded to two
            // digits, so month index 2 and day 7 give "-03-07".
            month +=1;
            SimpleDateFormat IN_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String eventInput = year
                    + "-"
                    + ((month < 10) ? "0" + month : month)
                    + "-"
                    + ((day < 10) ? "0" + day : day);
            // Today and the selection are both parsed with the same day-only pattern, so the check
            // compares calendar days. A ParseException from either one skips the update and is
            // only printed.
            Date date = IN_FORMAT.parse(DateTimeUtils.getDate()); // Today's date
            Date selectedDate = IN_FORMAT.parse(eventInput);

            // Equal days are not "before", so today is accepted and only strictly earlier days are
            // refused.
            if (!selectedDate.before(date)) {
                mBookingMain.requestDeliveryDate = eventInput;
                mActionHappen.setText(DateTimeUtils.dateStringToReadableFormV2(mBookingMain.requestDeliveryDate));
            } else {
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle("Renbedor Message");
                dialogOfNotification.setMessage("Past date is not allowed.");
                dialogOfNotification.setPositiveButton("Ok", null);
                // The notice is shown through the booking screen's activity, not this fragment's
                // own manager.
                dialogOfNotification.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBookingMain(TIMMain bookingMain){
        mBookingMain = bookingMain;
    }

    /**
     * The view is cast straight to EditText, so passing any other view type throws
     * ClassCastException here.
     */
    public void setActionHappen(View view){
        mActionHappen = (EditText)view;
    }

}
