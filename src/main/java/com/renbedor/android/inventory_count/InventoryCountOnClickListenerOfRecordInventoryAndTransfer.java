/*
 * Opens a date picker, and when a valid date is chosen, records it for the
 * record-inventory-and-transfers view and refetches products. selectDate normalizes the picked
 * string and rejects dates after today with a notification dialog. Otherwise it updates the table
 * header and recordInventoryAndTransferSelectedDate on InventoryMain, and the fetch runs only when
 * selectDate returns true. The chosen date is also kept in two static fields shared by every
 * instance.
 */
package com.renbedor.android.inventory_count;

import android.content.DialogInterface;
import android.net.ParseException;
import android.view.View;

import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;

public class InventoryCountOnClickListenerOfRecordInventoryAndTransfer implements View.OnClickListener{
    InventoryMain mInventoryMain;
    /**
     * Static, so the last picked date, both as yyyy-MM-dd and in display form, stays visible to
     * other code after this listener is gone.
     */
    public static String date_selected, selectedDateStr;
    public InventoryCountOnClickListenerOfRecordInventoryAndTransfer(InventoryMain inventoryMain) {
        mInventoryMain = inventoryMain;
    }

    @Override
    public void onClick(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        // The picker listener returns Unit.INSTANCE because its type is a Kotlin function.
        datePickerDialog.setOnDatePickerListener((date) -> {
            try {
                if (selectDate(date))
                    new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });
        datePickerDialog.show(mInventoryMain.requireActivity().getSupportFragmentManager(),"");
    }


    private boolean selectDate(String date) throws ParseException {
        // Expects numeric year-month-day parts; month and day may come unpadded.
        String[] split = date.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        try {
            // Pads month and day to two digits, so month 3 and day 5 become "-03-05", which
            // matches the yyyy-MM-dd pattern used below and in the stored value.
            date_selected = year + "-" +(month < 10 ? "0"+month:month)+"-"+(day < 10 ? "0"+day:day);

            Date date1 = (new SimpleDateFormat("yyyy-MM-dd")).parse(date_selected);
            // Formatting the current time and parsing it back cuts it to midnight, so picking
            // today compares as equal, not as after today.
            Date today = (new SimpleDateFormat("yyyy-MM-dd")).parse((new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis())));
            Date date2 = (new SimpleDateFormat("yyyy-MM-dd")).parse(date_selected);
            // The display form uses the pattern "EEE, MMM d, yyyy" and is shown in the table
            // header.
            selectedDateStr = (new SimpleDateFormat("EEE, MMM d, yyyy")).format(date2);


            // The test is strictly after, so today is allowed. A future date shows the message and
            // returns false without changing any stored date or the header.
            if(date1.after(today)){
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setTitle("Renbedor Message");
                dialog.setMessage("Future date is not allowed.");
                dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                return false;
            }
            // Adds the formatted date on a second line under the header title.
            mInventoryMain.mCustomTable.getHeaderTextView("RECORD INVENTORY AND TRANSFERS").setText("RECORD INVENTORY AND TRANSFERS"+"\n"+selectedDateStr);
            mInventoryMain.recordInventoryAndTransferSelectedDate = date_selected;
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return true;
    }

}
