/*
 * Shows a date picker that starts on today and, once a date is chosen, either warns that past
 * dates are not allowed or writes a day count into the EditText passed to newInstance. onDateSet
 * builds a zero-padded yyyy-MM-dd string from the picker values and parses it together with
 * DateTimeUtils.getDate() using that same pattern, so the comparison is by calendar day. The count
 * comes from DateTimeUtils.dayBetweenTwoDate for the chosen date and today.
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

public class TIMLogisticsDatePicker   extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String TAG = "TIMLogisticsDatePicker";
    private EditText mActionHappen;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DatePicker, this, year, month, day);
        // The minimum is one second before now, so the picker still allows today but blocks every
        // earlier day.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return datePickerDialog;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            SimpleDateFormat sdf = null;
            // DatePicker months are zero-based, so one is added; month 2 becomes "3" for March.
            String monthTwoDigits = ""+(month+1);
            String dateTwoDigits = ""+ day;
            // Month indexes 0 through 8 give single-digit months 1 to 9, which get a leading zero;
            // March becomes "03", and day 5 becomes "05" below.
            if(month < 9)
            {
                monthTwoDigits = "0" + monthTwoDigits;
            }
            if(day < 10)
            {
                dateTwoDigits = "0" + dateTwoDigits;
            }
            String dateSelectedDay = year+"-"+(monthTwoDigits)+"-"+(dateTwoDigits);
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String dateToday = DateTimeUtils.getDate();
            Date dateOfToday = sdf.parse(dateToday);
            Date dateSelected = sdf.parse(dateSelectedDay);
            // Both dates are midnight of their day, and before() is false when they are equal, so
            // choosing today is accepted.
            if(dateSelected.before(dateOfToday)){
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setTitle("Renbedor Message");
                dialog.setMessage("Past date is not allowed.");
                dialog.setPositiveButton("Ok", null);
                dialog.show(getActivity().getSupportFragmentManager(),"Dialog Notification");
            }
            else
            {
                long days = DateTimeUtils.dayBetweenTwoDate(dateSelectedDay,dateToday);
                // Writes the day count as text, not the date itself.
                mActionHappen.setText(""+days);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static TIMLogisticsDatePicker newInstance(View view) {
        TIMLogisticsDatePicker datePickerFragment = new TIMLogisticsDatePicker();
        datePickerFragment.setActionHappen(view);
        return datePickerFragment;
    }
    public void setActionHappen(View actionSource) {
        // The view handed to newInstance must be an EditText, or this cast throws
        // ClassCastException.
        mActionHappen = (EditText) actionSource;
    }
}
