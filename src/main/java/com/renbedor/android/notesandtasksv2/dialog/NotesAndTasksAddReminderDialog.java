/*
 * Builds a reminder dialog with a date spinner (Today, Tomorrow, Pick a date) and a time spinner
 * (four preset times plus Pick a time). On Save it reports a "yyyy-MM-dd" date and an "HH:mm:ss"
 * time to an OnReminderListener. The constructor inflates the layout, wires the buttons and fills
 * both spinners. Callers then set the listener, may seed values with setDateTime and loadDateTime,
 * and call showDialog. Spinner selections and the picker fragments all feed onDatePicked and
 * onTimePicked. These share mSelectedDate, mSelectedTime, passedDate and passedTime to flag a past
 * date or time and to re-check the other half once one half becomes valid.
 */
package com.renbedor.android.notesandtasksv2.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.notesandtasksv2.CustomSpinner;
import com.renbedor.android.notesandtasksv2.CustomSpinnerV2;
import com.renbedor.android.notesandtasksv2.adapter.TimeSpinnerAdapter;
import com.renbedor.android.notesandtasksv2.model.TimeSpinnerModel;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.TimePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotesAndTasksAddReminderDialog implements View.OnClickListener,
        DatePickerFragment.OnDatePickedListener, DatePickerFragment.OnDatePickCancelledListener,
        TimePickerFragment.OnTimePickedListener, TimePickerFragment.OnTimePickCancelledListener {


    /**
     * Positions in the date spinner, in the order prepareDateSpinnerList adds its entries.
     */
    public static final int DATE_TYPE_TODAY = 0;
    public static final int DATE_TYPE_TOMORROW = 1;
    public static final int DATE_TYPE_PICK_A_DATE = 2;

    private Context mContext = null;
    private FragmentManager mFragmentManager = null;
    private AlertDialog mDialog = null;
    private View mRootView = null;
    private CustomSpinner mDateSpinner = null;
    private CustomSpinnerV2 mTimeSpinner = null;
    private List<String> mDateList = null;
    private List<TimeSpinnerModel> mTimeList = null;

    private TextView mSaveTv = null,
            mCancelTv = null,
            mDeleteTv = null;

    private ArrayAdapter<String> mDateSpinnerAdapter = null;
    private TimeSpinnerAdapter mTimeSpinnerAdapter = null;

    /**
     * mSelectedDate holds "yyyy-MM-dd" and mSelectedTime holds "HH:mm:ss"; these are the values
     * passed to onSaveDateTime. mSelectedTime starts as "", which Save treats as no time chosen.
     */
    private String mSelectedDate = null,
            mSelectedTime = "";

    /**
     * Each field holds the last rejected value so it can be re-run when the other half changes; ""
     * or null means nothing is pending. passedDate stores the shown "MMMM dd, E" text and
     * passedTime stores the first five characters of the time.
     */
    private String passedDate = null;
    private String passedTime = null;


    private OnReminderListener mOnReminderListener = null;

    /**
     * Set to false by onDatePicked or onTimePicked when the value checked is in the past, and to
     * true when it is accepted.
     */
    private boolean mIsSaved = true;
    /**
     * Lets the time spinner's listener ignore its first selection event. That event would
     * otherwise be position 4, set in loadTimeSpinner, and would open the time picker as soon as
     * the dialog is built.
     */
    private boolean isFirstLoad = true;

    /**
     * initDialog must run first, because the listener setup and both spinner loaders use the views
     * it looks up.
     */
    public NotesAndTasksAddReminderDialog(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
        initDialog();
        initClickListeners();
        loadDateSpinner();
        loadTimeSpinner();
    }

    /**
     * Reads the text both spinners show before branching. Save uses it to refuse while either one
     * shows the "has passed" text that onDatePicked or onTimePicked writes.
     */
    @Override
    public void onClick(View v) {
        TextView tvTime = mTimeSpinner.getSelectedView().findViewById(R.id.list_time_spinner_part_of_the_day);
        TextView tvDate = (TextView) mDateSpinner.getSelectedView();
        String timeString = tvTime.getText().toString().trim();
        String dateString = tvDate.getText().toString().trim();
        switch (v.getId()) {
            case R.id.dialog_add_reminder_cancel:
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case R.id.dialog_add_reminder_save:
                // With no time chosen, Save only shows a toast and the dialog stays open.
                if (mSelectedTime == null || mSelectedTime.equals("")) {
                    Toast.makeText(mContext, "Please select time", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While a past date or time is on screen, Save does nothing and the dialog stays
                // open.
                if (dateString.equals("The date has passed") || timeString.equals("The time has passed"))
                    return;
                // Needs setReminderListener to have been called; the dialog is closed only after
                // the listener has the values.
                mOnReminderListener.onSaveDateTime(mSelectedDate, mSelectedTime);
                mDialog.dismiss();
                break;
            case R.id.dialog_add_reminder_delete:
                // Delete is reachable only after setDateTime has made the button visible.
                mOnReminderListener.onDeleteReminder();
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }


    /**
     * Parses a "yyyy-MM-dd" string and compares it with today's date from DateTimeUtils.getDate().
     * A date earlier than today replaces the spinner text with a red "The date has passed";
     * otherwise the spinner shows the date in "MMMM dd, E" form.
     */
    @Override
    public void onDatePicked(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(dateString);
            Date currDate = sdf.parse(DateTimeUtils.getDate());

            // Stored before the check, so a past date is kept in mSelectedDate as well.
            mSelectedDate = sdf.format(date);
            TextView mDate = (TextView) mDateSpinner.getSelectedView();
            // Clears error styling left by an earlier rejection before the date is checked again.
            mDate.setError(null);
            mDate.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM dd, E", Locale.US);
            String newDate = sdf2.format(date);

            // ">= 0" accepts today; whether the moment is in the future is left to onTimePicked.
            if (date.compareTo(currDate) >= 0) {
                ((TextView) mDateSpinner.getSelectedView()).setText(newDate);
                mIsSaved = true;
                passedDate = "";
                // A time rejected earlier is re-checked against the new date; for example, an hour
                // that has passed today can be accepted once Tomorrow is chosen.
                if (passedTime != null && !passedTime.equals(""))
                    onTimePicked(passedTime);
            } else {
                passedDate = newDate;
                TextView tvDate = (TextView) mDateSpinner.getSelectedView();
                tvDate.setError("");
                tvDate.setText("The date has passed");
                tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mIsSaved = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the spinner to Today; its selection listener then applies today's date.
     */
    @Override
    public void onDatePickCancelled() {
        mDateSpinner.setSelection(0);
    }

    /**
     * Accepts "HH:mm", "HH:mm:ss", null, "null" or text containing "Pick". The last three are
     * replaced by DateTimeUtils.getDateTime() parsed with the "HH:mm:ss" pattern. The time is
     * joined with mSelectedDate and must be strictly later than now to be accepted.
     */
    @Override
    public void onTimePicked(String timeString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.US);

            if (timeString == null || timeString.equals("null") || timeString.contains("Pick")) {
                Date date = sdf2.parse(DateTimeUtils.getDateTime());
                timeString = sdf2.format(date);
            }

            // A five-character time gets seconds added, so "13:00" becomes "13:00:00"; longer
            // strings are kept as they are.
            mSelectedTime = timeString.length() <= 5 ? (timeString + ":00") : timeString;
            Log.e("time", "-" + mSelectedTime + "-");
            Log.e("time", "-" + mSelectedTime.length() + "-");

            // Depends on mSelectedDate being set already, by a date selection or by setDateTime.
            Date date = sdf.parse(mSelectedDate + " " + mSelectedTime);
            Date currDate = sdf.parse(DateTimeUtils.getDateTime());

            TextView tvTime = mTimeSpinner.getSelectedView().findViewById(R.id.list_time_spinner_part_of_the_day);
            tvTime.setError(null);
            tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            // "> 0" is strict, so a time equal to the current moment counts as passed.
            if (date.compareTo(currDate) > 0) {
                tvTime.setText(mSelectedTime);
                mIsSaved = true;
                passedTime = "";
                // A pending rejected date is run again now that the time has been accepted.
                if (passedDate != null && !passedDate.equals(""))
                    onDatePicked(passedDate);
            } else {
                // Only "HH:mm" is kept, for example "07:30:00" becomes "07:30".
                passedTime = mSelectedTime.substring(0, 5);
                tvTime.setError("");
                tvTime.setText("The time has passed");
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mIsSaved = false;
            }

            // Moves the time spinner to the preset whose time matches the first five characters;
            // for example "18:00:00" selects Evening at index 2. Times that match no preset leave
            // the selection as it is.
            for (int i = 0; i < mTimeList.size(); i++)
                if (mTimeList.get(i).getTime().equals(mSelectedTime.substring(0, 5))) {
                    mTimeSpinner.setSelection(i);
                    break;
                }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimePickCancelled() {
        onTimePicked(mSelectedTime);
    }

    /**
     * Each call builds a new AlertDialog around the same mRootView. onClick dismisses mDialog, so
     * this must be called before any button can be tapped.
     */
    public void showDialog() {
        mDialog = new AlertDialog.Builder(mContext).setView(mRootView).create();
        mDialog.show();
    }

    /**
     * Initialize the add reminder alert dialog.
     */
    private void initDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the AlertDialog created in showDialog hosts it.
        mRootView = layoutInflater.inflate(R.layout.dialog_add_reminder, null);

        mDateSpinner = mRootView.findViewById(R.id.dialog_add_reminder_select_date);
        mTimeSpinner = mRootView.findViewById(R.id.dialog_add_reminder_select_time);

        mSaveTv = mRootView.findViewById(R.id.dialog_add_reminder_save);
        mCancelTv = (TextView) mRootView.findViewById(R.id.dialog_add_reminder_cancel);
        mDeleteTv = (TextView) mRootView.findViewById(R.id.dialog_add_reminder_delete);
        // Delete stays hidden until setDateTime receives an existing reminder.
        mDeleteTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Initialize click listeners for buttons.
     */
    private void initClickListeners() {
        mSaveTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
    }

    /**
     * Will setup up the date spinner.
     */
    private void loadDateSpinner() {
        prepareDateSpinnerList();
        // The row layout comes from the escposprinter library's R class, not the app's.
        mDateSpinnerAdapter =
                new ArrayAdapter<String>(mContext, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mDateList);
        mDateSpinner.setAdapter(mDateSpinnerAdapter);

        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Today and Tomorrow first apply the date through onDatePicked. They then pass the
                // first five characters of the time spinner's label to onTimePicked, so the time
                // is checked against the new date.
                switch (position) {
                    case DATE_TYPE_TODAY:
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date currDate = format.parse(DateTimeUtils.getDate());
                            SimpleDateFormat format2 = new SimpleDateFormat("MMMM dd, E");
                            String newDate = format2.format(currDate);
                            TextView mTvTime = mTimeSpinner.getSelectedView().findViewById(R.id.list_time_spinner_part_of_the_day);

                            onDatePicked(format.format(currDate));
                            onTimePicked(mTvTime.getText().toString().trim().substring(0, 5));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case DATE_TYPE_TOMORROW:
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Calendar c = Calendar.getInstance();
                            c.setTime(sdf.parse(DateTimeUtils.getDate()));
                            // Calendar.add carries over month and year, so the last day of a month
                            // moves to the first day of the next.
                            c.add(Calendar.DATE, 1);  // number of days to add
                            SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM dd, E");
                            TextView mTvTime = mTimeSpinner.getSelectedView().findViewById(R.id.list_time_spinner_part_of_the_day);
                            onDatePicked(sdf.format(c.getTime()));
                            onTimePicked(mTvTime.getText().toString().trim().substring(0, 5));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case DATE_TYPE_PICK_A_DATE:
                        // The fragment answers through onDatePicked, or through
                        // onDatePickCancelled, which falls back to Today.
                        startDatePickerDialog();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Will setup up the time spinner.
     */
    private void loadTimeSpinner() {
        prepareTimeSpinnerList();
        mTimeSpinnerAdapter = new TimeSpinnerAdapter(mContext, mTimeList);
        mTimeSpinner.setAdapter(mTimeSpinnerAdapter);
        // Index 4 is "Pick a time", so the spinner starts on that row.
        mTimeSpinner.setSelection(4);

        mTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    return;
                }
                // Positions 0 to 3 map to the preset times listed in prepareTimeSpinnerList;
                // position 4 opens the picker, which answers later through onTimePicked.
                switch (position) {
                    case 0:
                        mSelectedTime = "08:00:00";
                        break;
                    case 1:
                        mSelectedTime = "13:00:00";
                        break;
                    case 2:
                        mSelectedTime = "18:00:00";
                        break;
                    case 3:
                        mSelectedTime = "20:00:00";
                        break;
                    case 4:
                        startTimePickerDialog();
                        break;
                }
                // Presets are cut to "HH:mm" and checked right away, and the
                // list_time_spinner_time text is cleared. The picker row skips this step and waits
                // for its own callback.
                if (position != 4) {
                    mSelectedTime = mSelectedTime.substring(0, 5);
                    onTimePicked(mSelectedTime);
                    TextView tvTime = mTimeSpinner.getSelectedView().findViewById(R.id.list_time_spinner_time);
                    tvTime.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Add data in date spinner list.
     */
    private void prepareDateSpinnerList() {
        mDateList = new ArrayList<>();
        mDateList.add("Today");
        mDateList.add("Tomorrow");
        mDateList.add("Pick a date");
    }

    /**
     * Add data in time spinner list.
     */
    private void prepareTimeSpinnerList() {
        // The order must match the switch in loadTimeSpinner. The "HH:mm" strings are what
        // onTimePicked's loop compares against.
        mTimeList = new ArrayList<>();
        mTimeList.add(new TimeSpinnerModel("Morning", "08:00"));
        mTimeList.add(new TimeSpinnerModel("Afternoon", "13:00"));
        mTimeList.add(new TimeSpinnerModel("Evening", "18:00"));
        mTimeList.add(new TimeSpinnerModel("Night", "20:00"));
        mTimeList.add(new TimeSpinnerModel("Pick a time", ""));
    }

    /**
     * Initialize date picker dialog.
     */
    private void startDatePickerDialog() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDatePickerListener(this);
        datePickerFragment.setOnCancelledListener(this);
        datePickerFragment.show(mFragmentManager, "datePicker");
    }

    /**
     * Initialize time picker dialog.
     */
    private void startTimePickerDialog() {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setOnTimePickedListener(this);
        timePickerFragment.setOnTimePickCancelledListener(this);
        timePickerFragment.show(mFragmentManager, "timePicker");
    }

    /**
     * Splits on a single space into a date and a time and only stores them; loadDateTime refreshes
     * the views. With no space the time becomes "". Null or blank input changes nothing, and
     * Delete stays hidden.
     */
    public void setDateTime(String dateTime) {

        Log.e("aaaa", String.valueOf(dateTime));

        if (dateTime == null || dateTime.trim().isEmpty()) {
            Log.e(getClass().getSimpleName(), "Null or empty dateTime string passed.");
            return;
        }

        mDeleteTv.setVisibility(View.VISIBLE);
        String[] dateTimeArr = dateTime.trim().split(" ");
        mSelectedDate = dateTimeArr[0];
        if (dateTimeArr.length > 1)
            mSelectedTime = dateTimeArr[1];
        else
            mSelectedTime = "";

    }

    public void setReminderListener(OnReminderListener listener) {
        mOnReminderListener = listener;
    }

    public interface OnReminderListener {
        void onSaveDateTime(String date, String time);

        void onDeleteReminder();
    }

    /**
     * Waits for the first layout pass, then posts a task so the spinner row views exist before
     * onTimePicked and onDatePicked change them. The time is applied first, using the
     * mSelectedDate already stored by setDateTime.
     */
    public void loadDateTime(final String date, final String time) {
        final View mView = mRootView;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {

                        final ViewTreeObserver.OnGlobalLayoutListener listener = this;
                        mView.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("treeObserver", date + " " + time);
                                onTimePicked(time);
                                onDatePicked(date);
                                // Removing the listener stops later layout passes from applying
                                // the values again.
                                mView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);

                            }
                        });
                    }
                });
    }

}
