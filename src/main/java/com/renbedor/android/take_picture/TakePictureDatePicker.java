package com.renbedor.android.take_picture;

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

/**
 * Date-range picker for TakePictureMain, configured through make rather than arguments. The "from"
 * picker opens on today. Picking a valid day stores it with setDateFrom and opens a "to" picker
 * whose earliest selectable day is that date. A valid "to" day is stored, paging is reset,
 * searchValue becomes "from::to", and a TakePictureLoader runs. A future "from" date or a "to"
 * date before "from" is rejected with a notification dialog.
 */
public class TakePictureDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final String TAG = this.getClass().getSimpleName();
    boolean mIsDateFrom;
    TakePictureMain mTakePicMain;

    protected static TakePictureDatePicker make(TakePictureMain takePicMain, boolean isDateFrom){
        TakePictureDatePicker tpdp = new TakePictureDatePicker();
        tpdp.mTakePicMain = takePicMain;
        tpdp.mIsDateFrom = isDateFrom;

        return tpdp;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The string is split on dashes as year, month and day; both this split and the parse in
        // onDateSet require a yyyy-MM-dd form.
        String today = DateTimeUtils.getDate();

        String[] splittedDate = today.split("-");

        int year = Integer.parseInt(splittedDate[0]);
        // DatePickerDialog months are zero-based, so month 3 becomes 2.
        int month = Integer.parseInt(splittedDate[1]) - 1;
        int date = Integer.parseInt(splittedDate[2]);

        DatePickerDialog dp = new DatePickerDialog(getActivity(), R.style.DatePicker, this, year, month, date);

        if(!mIsDateFrom){
            // setDateFrom must already have stored a dashed date, or the parsing below fails.
            String dateFrom = mTakePicMain.getDateFrom();
                String[] dateF = dateFrom.split("-");

                int yearF = Integer.parseInt(dateF[0]);
                int monthF = Integer.parseInt(dateF[1]) - 1;
                int dateFF = Integer.parseInt(dateF[2]);

                Calendar calendar = Calendar.getInstance();

                calendar.set(yearF, monthF, dateFF);

                // Prevents choosing an end date earlier than the chosen start date.
                dp.getDatePicker().setMinDate(calendar.getTimeInMillis());

        }

        if(mIsDateFrom)
            dp.setTitle(TakePictureConstants.DATE_FROM);
        else
            dp.setTitle(TakePictureConstants.DATE_TO);

        return dp;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try{
            String finalResult = "";

            // Converts back to 1 to 12 and pads with zeros: year Y, month 0, day 5 becomes
            // "Y-01-05".
            int realMonth = month + 1;

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            finalResult = String.valueOf(year);

            finalResult += "-";

            if(realMonth < 10)
                finalResult += "0" + realMonth;
            else
                finalResult += realMonth;

            finalResult += "-";

            if(day < 10)
                finalResult += "0" + day;
            else
                finalResult += day;


            // Both dates are parsed with the same day-only format, so the comparison ignores the
            // time of day.
            Date today = format.parse(DateTimeUtils.getDate());
            Date selectedDate = format.parse(finalResult);

            // after() is strict, so today itself is accepted as a start date.
            if(mIsDateFrom && selectedDate.after(today)){
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle("Renbedor Message");

                dialogOfNotification.setMessage("Future date is not allowed.");

                dialogOfNotification.setPositiveButton("Ok", null);
                dialogOfNotification.show(mTakePicMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                return;
            }
            else if(!mIsDateFrom){
                Date dateFrom = format.parse(mTakePicMain.getDateFrom());
                if(dateFrom != null){
                    // before() is strict, so the end date may equal the start date.
                    if(selectedDate.before(dateFrom)){
                        DialogOfNotification dialogOfNotification = new DialogOfNotification();
                        dialogOfNotification.setTitle("Renbedor Message");

                        dialogOfNotification.setMessage("End date cannot be before start date.");

                        dialogOfNotification.setPositiveButton("Ok", null);
                        dialogOfNotification.show(mTakePicMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                        return;
                    }
                }
            }


            if(mIsDateFrom){
                mTakePicMain.setDateFrom(finalResult);
                // Chains straight into the second picker for the end date.
                make(mTakePicMain, false).show(mTakePicMain.getFragmentManager(), TAG);
            }
            else {
                mTakePicMain.setDateTo(finalResult);
                // A new search starts again at page 1, with limit set to 2.
                mTakePicMain.pageNumber = 1;
                mTakePicMain.limit = 2;
                // Example: a start date A and an end date B give "A::B".
                mTakePicMain.searchValue = String.format("%s::%s", mTakePicMain.getDateFrom(), mTakePicMain.getDateTo());
                TakePictureLoader loader = new TakePictureLoader(mTakePicMain, true);
                loader.execute();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

}
