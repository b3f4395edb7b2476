/*
 * Handles taps on two table header cells of the inventory screen, told apart by view id. One tap
 * cycles the unit-of-measure view mode held on InventoryMain and reloads products. The other opens
 * a date picker and checks the chosen date against today. An accepted date is stored on
 * InventoryMain and in the static fields, written into the record-inventory header, and triggers a
 * product reload.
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

public class InventoryCountOnClickOfTableHeaderCells implements View.OnClickListener {

    InventoryMain mInventoryMain;
    /**
     * Static, so the last padded yyyy-MM-dd string and its EEE, MMM d, yyyy display form are
     * shared by every instance; both are set before the future-date check, so they also hold a
     * rejected date.
     */
    public static String date_selected, selectedDateStr;

    public InventoryCountOnClickOfTableHeaderCells(InventoryMain mInventoryMain) {
        this.mInventoryMain = mInventoryMain;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Advances mUomViewing through 0, 1, 2 and back to 0 before refetching.
            case 6551:
                mInventoryMain.mUomViewing = getInt(mInventoryMain.mUomViewing);
                new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,false,false).execute();
                break;
            case 6552:
                DatePickerDialog datePicker = new DatePickerDialog();
                // The listener is a Kotlin function type, so it must return Unit.INSTANCE; a
                // refetch starts only when selectDate accepts the date.
                datePicker.setOnDatePickerListener(date -> {
                    try {
                        if(selectDate(date))
                            new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,false,false).execute();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                });
                datePicker.show(mInventoryMain.requireActivity().getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * Expects year, month and day separated by hyphens; fewer than three parts or a non-numeric
     * part throws before the try block is reached.
     */
    private boolean selectDate(String date) throws ParseException {
        String[] str = date.split("-");
        int year = Integer.parseInt(str[0]);
        int month = Integer.parseInt(str[1]);
        int day = Integer.parseInt(str[2]);

        try {

            String tempMonth, tempDay;

            // Zero-pads month and day so the string matches yyyy-MM-dd; month 3 becomes "03", day
            // 12 stays "12".
            if (month < 10)
                tempMonth = "0"+month;
            else
                tempMonth = Integer.toString(month);

            if (day < 10)
                tempDay = "0"+day;
            else
                tempDay = Integer.toString(day);

            date_selected = year+"-"+tempMonth+"-"+tempDay;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dateSelected = dateFormat.parse(date_selected);
            String dateFormat2 = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis()));
            // dateToday is today at midnight, so a date is rejected only when it falls on a later
            // day.
            java.util.Date dateToday = new SimpleDateFormat("yyyy-MM-dd").parse(dateFormat2);
            java.util.Date convertedDateSelected = new SimpleDateFormat("yyyy-MM-dd").parse(date_selected);
            SimpleDateFormat modifiedteDateFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
            selectedDateStr = modifiedteDateFormat.format(convertedDateSelected);

            // A future date shows a notification and returns false, leaving the header and
            // InventoryMain's stored date unchanged.
            if (dateSelected.after(dateToday)) {
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle("Renbedor Message");
                dialogOfNotification.setMessage("Future date is not allowed.");
                dialogOfNotification.setPositiveButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                return false;
            }

            else {
                mInventoryMain.mCustomTable.getHeaderTextView("RECORD INVENTORY AND TRANSFERS")
                        .setText("RECORD INVENTORY AND TRANSFERS" + "\n" + selectedDateStr);
                // Stored as the padded yyyy-MM-dd string; InventoryCountUomPagerFragment.make
                // reads it from here.
                mInventoryMain.recordInventoryAndTransferSelectedDate = date_selected;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Cycles 0 to 1 to 2 and wraps: 2 + 1 = 3 exceeds 2 and becomes 0; any input of 2 or more
     * gives 0.
     */
    private int getInt(int a) {
        int mydata = a + 1;
        if (mydata > 2) mydata = 0;
        return mydata;
    }

}
