/*
 * Runs a two-step date range selection in dialogs. A first picker chooses the start date, and its
 * own callback opens a second picker for the end date; only that second step reports both dates to
 * the listener. Dates travel as yyyy-MM-dd strings through newInstance, the arguments Bundle and
 * onDateSet. The start step caps selection at the end of today and rejects a later day, while the
 * end step's minimum is the start date and it rejects an earlier day with a notification dialog.
 */
package com.renbedor.android.fieldexecutionperformance;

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

public class FieldExecutionPerformanceDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String  TAG = "FieldExecutionPerformanceDatePicker";
    /**
     * Start and end of the range as yyyy-MM-dd strings; onCreateDialog splits them on '-' and
     * expects three numeric parts.
     */
    private String              mDateFrom;
    private String              mDateTo;
    /**
     * True for the start step and false for the end step; it chooses which date seeds the picker
     * and which check onDateSet applies.
     */
    private boolean             mIsDateFrom = true;
    private DateRequestedSelectedListener mDateRequestedSelectedListener;

    /**
     * Receives the final range once, from the end step, as two yyyy-MM-dd strings.
     */
    public interface DateRequestedSelectedListener {
        void onDateRequestedSelected( String dateFrom, String dateTo );
    }

    /**
     * Builds a picker for one step. An empty date string is replaced by today's date in
     * yyyy-MM-dd, so newInstance("", "", true, l) opens on today with the end also set to today; a
     * null string would throw on length().
     */
    public static FieldExecutionPerformanceDatePicker newInstance(String dateFrom, String dateTo, boolean isDateFrom
            , DateRequestedSelectedListener dateRequestedSelectedListener ) {

        FieldExecutionPerformanceDatePicker fragment        =   new FieldExecutionPerformanceDatePicker();
        Date date                                           =   new Date();
        SimpleDateFormat dateFormat                         =   new SimpleDateFormat( "yyyy-MM-dd", Locale.US );
        fragment.mIsDateFrom = isDateFrom;

        if( dateFrom.length() > 0 ) { fragment.mDateFrom   =   dateFrom; }
        else { fragment.mDateFrom   =   dateFormat.format( date ); }

        if( dateTo.length() > 0 ) { fragment.mDateTo   =   dateTo; }
        else { fragment.mDateTo   =   dateFormat.format( date ); }

        fragment.mDateRequestedSelectedListener     =   dateRequestedSelectedListener;
        // The dates and the step flag are also saved as arguments, and onCreateDialog overwrites
        // the fields with them; the listener lives only in the field.
        Bundle args                                 =   new Bundle();
        args.putString( "dateFrom", fragment.mDateFrom );
        args.putString( "dateTo", fragment.mDateTo );
        args.putBoolean( "isDateFrom", isDateFrom );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DatePickerDialog datePickerDialog = null;
        int year, month, day;

        Bundle args = getArguments();
        if( args != null ) {
            mDateFrom   =   args.getString( "dateFrom" );
            mDateTo     =   args.getString( "dateTo" );
            mIsDateFrom =   args.getBoolean( "isDateFrom", true );
        }

        if( mIsDateFrom ) {
            // The month text is 1-based but DatePickerDialog takes a 0-based month, so a month
            // part of 03 becomes 2.
            String[] splitDate      =   this.mDateFrom.split( "-" );   // yyyy-mm-dd format
            year    =   Integer.parseInt( splitDate[0] );
            month   =   Integer.parseInt( splitDate[1] );
            month   =   month - 1;
            day    =   Integer.parseInt( splitDate[2] );
        }
        else {
            String[] splitDate      =   this.mDateTo.split( "-" );      // yyyy-mm-dd format
            year    =   Integer.parseInt( splitDate[0] );
            month   =   Integer.parseInt( splitDate[1] );
            month   =   month - 1;
            day    =   Integer.parseInt( splitDate[2] );
        }

        datePickerDialog        =   new DatePickerDialog( getActivity(), R.style.DatePicker, this, year, month, day );
        SimpleDateFormat sdf    =   new SimpleDateFormat( "yyyy-MM-dd", Locale.US );
        Date inspectedDate      =   null;

        // Always parses the start date, even in the start step; only the end step uses it, as the
        // picker's minimum.
        try { inspectedDate      =   sdf.parse( this.mDateFrom ); }
        catch ( ParseException e ) { e.printStackTrace(); }

        Calendar calendar       =   Calendar.getInstance();

        if( mIsDateFrom ) {
            // The maximum is today at 23:59:59 rather than the current moment, so all of today
            // stays selectable.
            calendar.set( Calendar.HOUR_OF_DAY, 23 );
            calendar.set( Calendar.MINUTE, 59 );
            calendar.set( Calendar.SECOND, 59 );
            datePickerDialog.getDatePicker().setMaxDate( calendar.getTimeInMillis() );
            datePickerDialog.setTitle( getResources().getString( R.string.date_from ) );
        }
        else {
            // The parsed start date carries a midnight time, so the end picker allows the start
            // day itself and every later day.
            calendar.setTime( inspectedDate );
            datePickerDialog.getDatePicker().setMinDate( calendar.getTimeInMillis() );
            datePickerDialog.setTitle( getResources().getString( R.string.date_to ) );
        }

        return datePickerDialog;
    }

    /**
     * Rebuilds the chosen date as a string and validates it for the current step. It then either
     * opens the end step or hands the range to the listener; a failed check shows a message and
     * ends the flow without reporting.
     */
    @Override
    public void onDateSet( DatePicker view, int year, int month, int day) {

        try {
            /**
             * Month value starts at zero
             * that's why value of month will increase from
             * their original value in order month display in date picker
             */
            month    =   month + 1;
            SimpleDateFormat sdf    =   new SimpleDateFormat( "yyyy-MM-dd", Locale.ENGLISH );
            // Pads month and day to two digits so the string matches yyyy-MM-dd; month 3 and day 7
            // give "-03-07".
            String selectedDate     =   year + "-" + ( month < 10 ? "0" + month : month ) + "-" + ( day < 10 ? "0" + day : day );
            // Both sides are parsed with the same day-only pattern, so the comparison ignores time
            // of day. DateTimeUtils.getDate() has to return yyyy-MM-dd text, or the ParseException
            // catch below swallows the selection.
            Date now                =   sdf.parse( DateTimeUtils.getDate() );
            Date inspectedDate      =   sdf.parse( selectedDate );

            if( mIsDateFrom ) {
                // after() is strict, so picking today passes and only a later day is refused.
                if( inspectedDate.after( now ) ) {

                    DialogOfNotification dialogOfNotification   =   new DialogOfNotification();
                    dialogOfNotification.setTitle( getResources().getString( R.string.renbedor_message ) );
                    dialogOfNotification.setMessage( "Future date is not allowed." );
                    dialogOfNotification.setPositiveButton( "Ok", null );
                    dialogOfNotification.show( getActivity().getSupportFragmentManager(), "Dialog Notification" );
                    return;
                }
            }
            else  {
                // before() is strict, so an end date equal to the start date is accepted.
                if( inspectedDate.before( sdf.parse( this.mDateFrom ) ) ) {

                    DialogOfNotification dialogOfNotification   =   new DialogOfNotification();
                    dialogOfNotification.setTitle( "Renbedor Message" );
                    dialogOfNotification.setMessage( "End date cannot be before start date." );
                    dialogOfNotification.setPositiveButton( "Ok", null );
                    dialogOfNotification.show( getActivity().getSupportFragmentManager(), "Dialog Notification" );
                    return;
                }
            }

            // The start step never calls the listener. Instead it opens a new instance for the end
            // step, carrying the chosen start, the earlier end and the same listener.
            if( mIsDateFrom ) {

                FieldExecutionPerformanceDatePicker fieldExecutionPerformanceDatePicker
                        =   FieldExecutionPerformanceDatePicker.newInstance( selectedDate, this.mDateTo, false, this.mDateRequestedSelectedListener );

                fieldExecutionPerformanceDatePicker.show( getActivity().getSupportFragmentManager(), TAG );
            }
            else { this.mDateRequestedSelectedListener.onDateRequestedSelected( this.mDateFrom, selectedDate ); }
        }
        catch( ParseException e ) { e.printStackTrace(); }
        catch( Exception e ) { e.printStackTrace(); }
    }
}
