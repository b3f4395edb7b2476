/*
 * Shows a date picker for a requested delivery date, starting at the given yyyy-MM-dd date or at
 * today, and refuses past days. A past choice brings up an alert; any other choice is sent as
 * yyyy-MM-dd text to the OnDateSetListener. Screen orientation is locked while the picker is built
 * and unlocked on dismiss. The date string is also kept in the arguments, so a re-created fragment
 * can read it back.
 */
package com.renbedor.android.baof;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookingDialogOfDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String ARG_REQUEST_DELIVERY_DATE = "request_delivery_date";
    private Context mContext;
    private String mRequestDeliveryDate;
    private OnDateSetListener mListener;

    /**
     * Context and listener are held only in fields and are lost when the system re-creates the
     * fragment; onCreateDialog then rebuilds them.
     */
    public static BookingDialogOfDatePicker newInstance(Context context, String requestDeliveryDate, OnDateSetListener listener) {
        BookingDialogOfDatePicker dialog = new BookingDialogOfDatePicker();
        dialog.mContext = context;
        dialog.mRequestDeliveryDate = requestDeliveryDate;
        dialog.mListener = listener;
        Bundle args = new Bundle();
        args.putString(ARG_REQUEST_DELIVERY_DATE, requestDeliveryDate);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Re-created by the system, the dialog gets its date back from the arguments and reports to
        // the screen that shows it.
        if (mContext == null) {
            mContext = requireActivity();
            mRequestDeliveryDate = requireArguments().getString(ARG_REQUEST_DELIVERY_DATE);
            if (getParentFragment() instanceof OnDateSetListener) {
                mListener = (OnDateSetListener) getParentFragment();
            } else if (getActivity() instanceof OnDateSetListener) {
                mListener = (OnDateSetListener) getActivity();
            }
        }
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);

        // mRequestDeliveryDate must not be null, and an empty string means today. A month part of
        // "03" becomes 2, the Calendar index for March.
        if (!mRequestDeliveryDate.equalsIgnoreCase("")){
            String dateElement [] = mRequestDeliveryDate.split("-");
            year = Integer.parseInt(dateElement[0]);
            // Since January = 0, and we displaying Jan as 01 in date we need to reduced month.
            month = Integer.parseInt(dateElement[1]) - 1;
            day = Integer.parseInt(dateElement[2]);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.DatePicker, this, year, month, day);
        // Subtracting one second keeps today selectable, since the minimum is taken just before
        // the picker is shown.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() -1000);
        if (getActivity() != null){
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides any keyboard left open behind the dialog before the orientation lock is released.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        super.onDismiss(dialog);

        if (getActivity() != null){
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Check if selected date is past date.
        try {
            //Increase month because it start 0 (January = 0, February = 1).
            month++;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            // Pads month and day to two digits to match the yyyy-MM-dd pattern: month index 2
            // becomes 3 and then "03", and day 7 becomes "07".
            String selectedDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            // Today's date from DateTimeUtils is parsed with the same pattern. If it is not in
            // that form, parse throws, the catch prints the error and the listener is not called.
            Date currentDate = dateFormat.parse(DateTimeUtils.getDate());
            Date selectedDateFormatted = dateFormat.parse(selectedDate);

            // Only a day strictly before today is rejected, so today itself passes. The alert's
            // button has no callback, so nothing is reported to the listener for a past choice.
            if (selectedDateFormatted.before(currentDate)){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

                alertDialog.setTitle(getString(R.string.renbedor_message));
                alertDialog.setMessage(getString(R.string.past_date_is_not_allowed));

                alertDialog.setPositiveButton(getString(R.string.dialog_ok), null);

                alertDialog.create().show();
            }else{
                if (mListener != null){
                    mListener.onDateSet(selectedDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnDateSetListener{
        void onDateSet(String selectedDate);
    }
}
