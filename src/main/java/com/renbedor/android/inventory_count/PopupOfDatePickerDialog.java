/*
 * Picks the record date for the inventory screen from a date picker dialog. On Go, selectDate
 * builds a padded yyyy-MM-dd string and a display string in static fields shared by all instances.
 * A date after today is refused with a notification. Otherwise the table header and
 * InventoryMain's record date are updated, and a product fetch task is started after the dialog
 * closes. Cancel only closes the dialog.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ParseException;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.renbedor.android.util.DialogOfNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupOfDatePickerDialog extends AlertDialog.Builder implements View.OnClickListener {

    /**
     * Static and public, so the last picked date outlives the dialog and is readable from
     * anywhere: date_selected as yyyy-MM-dd and selectedDateStr as a form like "EEE, MMM d, yyyy".
     */
    public static String date_selected;
    public static String selectedDateStr;

    AlertDialog alertDialog;
    InventoryMain mInventoryMain;
    DatePicker datePicker;
    View view;

    Button possitiveBtn;
    Button negativeBtn;

    final int POSSITVE_BTN_ID = 1986;
    final int NEGATIVE_BTN_ID = 1987;

    PopupOfDatePickerDialog(InventoryMain inventoryMain, View view) {
        super(inventoryMain.mContext);

        this.view = view;
        mInventoryMain = inventoryMain;
        init();
    }

    private void init(){

        datePicker = new DatePicker(mInventoryMain.mContext);
        datePicker.setCalendarViewShown(false);

        setView(datePicker);

        setPositiveButton("Go", null);
        setNegativeButton("Cancel", null);
    }

    @Override
    public AlertDialog show() {

        alertDialog = super.show();

        possitiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        possitiveBtn.setId(POSSITVE_BTN_ID);

        negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeBtn.setId(NEGATIVE_BTN_ID);

        possitiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);

        return  alertDialog;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id){

            case POSSITVE_BTN_ID:
            {
                try{
                    // The dialog closes whether or not the date is accepted; the fetch runs only
                    // when selectDate returns true.
                    boolean doSearch = selectDate();
                    alertDialog.dismiss();
                    if(doSearch) {
                        new InventoryCountAsyncTaskOfProductFetcher(this.mInventoryMain, false, false).execute();
                    }
                }catch(ParseException e){
                    e.printStackTrace();
                }
            } break;

            case NEGATIVE_BTN_ID:
            {
                alertDialog.dismiss();
            } break;
        }
    }

    /**
     * Returns false only for a future date. In every other case, including an exception caught
     * inside, it returns true.
     */
    private boolean selectDate() throws ParseException {

        try {
            // DatePicker months are zero-based, hence the +1 before padding to two digits.
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            int year = datePicker.getYear();

            PopupOfDatePickerDialog.date_selected = year + "-"
                    + ((month < 10) ? ("0" + month) : month) + "-"
                    + ((day < 10) ? ("0" + day) : day);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date convertedInputDate = format.parse(PopupOfDatePickerDialog.date_selected);
            // Formatting the current time to yyyy-MM-dd and parsing it back gives midnight today,
            // so the check is by whole day and today itself is not "after".
            Date convertedCurrentDate = format.parse(format.format(new Date(System.currentTimeMillis())));
            Date convertedSelectedDate = format.parse(PopupOfDatePickerDialog.date_selected);

            PopupOfDatePickerDialog.selectedDateStr =  new SimpleDateFormat("EEE, MMM d, yyyy").format(convertedSelectedDate);

            if(convertedInputDate.after(convertedCurrentDate)) {
                DialogOfNotification mDialog = new DialogOfNotification();
                mDialog.setTitle("Renbedor Message");
                mDialog.setMessage("Future date is not allowed.");
                mDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mDialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                return  false;
            }else {

                // Accepted dates are shown under the header title and stored as the record date
                // that other screens read when saving.
                mInventoryMain.mCustomTable.getHeaderTextView("RECORD INVENTORY AND TRANSFERS").setText("RECORD INVENTORY AND TRANSFERS\n" + PopupOfDatePickerDialog.selectedDateStr);
                mInventoryMain.recordInventoryAndTransferSelectedDate =  PopupOfDatePickerDialog.date_selected;
            }
        }catch(Exception e){ e.printStackTrace(); }

        return true;
    }

}
