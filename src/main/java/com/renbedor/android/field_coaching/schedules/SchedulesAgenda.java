/*
 * Builds the agenda view for one selected day inside a CardView and handles moving between days.
 * displayAgenda stacks a header row (previous, date label, next) above a RecyclerView backed by
 * FCSchedulesAgendaAdapter. Clicks are dispatched by the view's string tag. Previous and next
 * shift the stored day, relabel the header and push the date to SchedulesFieldCoachingActivity
 * before calling its sendRequest. The date label opens a DatePickerSpinnerModeDialog, and the date
 * picked there is pushed the same way. mYear, mMonth and mDay are the state these paths share.
 */
package com.renbedor.android.field_coaching.schedules;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCSchedulesAgendaObject;
import com.renbedor.android.util.DatePickerSpinnerModeDialog;
import com.renbedor.android.util.RippleEffect;
import com.renbedor.android.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Class for viewing and displaying the list of Field Coaching schedules in 
 * agenda mode
 */
public class SchedulesAgenda implements View.OnClickListener,
        DatePickerSpinnerModeDialog.OnSelectedDateListener {

    private Context mContext;

    /**
     * The date the agenda currently shows. The month is zero-based, as Calendar.set expects, and
     * each previous or next click changes mDay by one without normalizing it.
     */
    private int mYear, mMonth, mDay;
    private LinearLayout mMainContainer;
    private CardView mContainer;
    private LinearLayout mAgendaContainer;

    private TextView mDate;

    /**
     * The same activity that is passed in as the context; it is used to store the chosen date and
     * to request fresh data.
     */
    SchedulesFieldCoachingActivity mSchedulesMain;

    public SchedulesAgenda(SchedulesFieldCoachingActivity context, CardView container, int year, int month, int day) {
        mContext = context;
        mContainer = container;
        mYear = year;
        mMonth = month;
        mDay = day;
        mSchedulesMain = context;
    }

    /**
     * Displays the agenda
     *
     * @param fcList
     */
    public void displayAgenda(List<FCSchedulesAgendaObject> fcList) {
        // Must run before any click is handled, since onClick uses mAgendaContainer and mDate,
        // which are created here.
        mMainContainer = new LinearLayout(mContext);
        mMainContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mMainContainer.setOrientation(LinearLayout.VERTICAL);

        mAgendaContainer = new LinearLayout(mContext);
        mAgendaContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mAgendaContainer.setOrientation(LinearLayout.VERTICAL);
        mAgendaContainer.setGravity(Gravity.CENTER);
        mAgendaContainer.addView(getAgenda(fcList));

        // The header is added before the agenda so that it sits on top in the vertical layout.
        mMainContainer.addView(getCalendarActionHeader(mYear, mMonth, mDay));
        mMainContainer.addView(mAgendaContainer);
        mContainer.addView(mMainContainer);
    }

    /**
     * Builds the header with the previous/next buttons and the selected date
     *
     * @param year
     * @param month
     * @param day
     * @return LinearLayout
     */
    private LinearLayout getCalendarActionHeader(int year, int month, int day) {
        int padding = ScreenUtils.dpToPx(8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ScreenUtils.dpToPx(4);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(padding, padding, padding, padding);

        final TextView previous = new TextView(mContext);
        previous.setLayoutParams(new LinearLayout.LayoutParams
                (ScreenUtils.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT));
        // These tag strings are the keys that onClick matches, so changing one here needs the same
        // change in its switch.
        previous.setTag("tag_previous");
        previous.setGravity(Gravity.CENTER);
        previous.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        RippleEffect.setRippleEffect(mContext, previous, true);
        previous.setText("<");
        previous.setOnClickListener(this);

        mDate = new TextView(mContext);
        mDate.setLayoutParams(new LinearLayout.LayoutParams
                (ScreenUtils.dpToPx(0), LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mDate.setTag("select_date");
        mDate.setGravity(Gravity.CENTER);
        RippleEffect.setRippleEffect(mContext, mDate, true);
        mDate.setTypeface(mDate.getTypeface(), Typeface.BOLD);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mDate.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        mDate.setText(getDateInWord(year, month, day));
        mDate.setOnClickListener(this);

        TextView next = new TextView(mContext);
        next.setLayoutParams(new LinearLayout.LayoutParams
                (ScreenUtils.dpToPx(50), LinearLayout.LayoutParams.WRAP_CONTENT));
        next.setGravity(Gravity.CENTER);
        next.setTag("tag_next");
        RippleEffect.setRippleEffect(mContext, next, true);
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        next.setText(">");
        next.setOnClickListener(this);

        linearLayout.addView(previous);
        linearLayout.addView(mDate);
        linearLayout.addView(next);

        return linearLayout;
    }

    /**
     * Formats the date in word format
     *
     * @param year
     * @param month
     * @param day
     * @return String
     */
    private String getDateInWord(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Only the date fields are set, and the rest keep the current time. Calendar is lenient by
        // default, so an out-of-range day rolls over: day 0 of March shows the last day of
        // February, and day 32 of January shows February 1.
        cal.set(year, month, day);

        // Produces the abbreviated weekday, the abbreviated month name, the day of the month and
        // the four-digit year, using the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("E, MMM d yyyy");
        return sdf.format(cal.getTime());
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener carries one of the three tags, so each click matches a
        // case.
        String tag = (String)v.getTag();
        switch (tag) {
            case "tag_previous" :
                // The old rows are removed before the request so that they are not shown against
                // the new date.
                mAgendaContainer.removeAllViews(); // remove previous agenda row(s)
                mDay--; // minus actual day
                mDate.setText(getDateInWord(mYear, mMonth, mDay)); //reset date

                // The date is stored in the activity first, so the activity holds the new date
                // when sendRequest runs.
                setDateInMain(); // save year, month and day in main module

                mSchedulesMain.sendRequest(); // send request
                break;
            case "tag_next" :
                mAgendaContainer.removeAllViews();// remove previous agenda row(s)
                mDay++; // add actual day
                mDate.setText(getDateInWord(mYear, mMonth, mDay)); //reset date

                setDateInMain(); // save year, month and day in main module

                mSchedulesMain.sendRequest(); // send request
                break;
            case "select_date" :
                // The dialog reports back through onSelectedDate or onCancel on this object.
                DatePickerSpinnerModeDialog dialog = new DatePickerSpinnerModeDialog(mContext);
                dialog.setTitle("Select Date");
                dialog.setOnSelectedDateListener(this);
                dialog.show();
                break;
        }
    }

    /**
     * Sends the year, month and day to main module
     *
     */
    private void setDateInMain() {
        mSchedulesMain.setDate(mYear, mMonth, mDay);
    }

    /**
     * Retrieves stored data from List<> and displays it to the agenda
     *
     * @param fcList
     * @return LinearLayout
     */
    private LinearLayout getAgenda(List<FCSchedulesAgendaObject> fcList) {

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The list wraps its content height and lays out its rows vertically through a
        // LinearLayoutManager.
        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FCSchedulesAgendaAdapter adapter = new FCSchedulesAgendaAdapter(fcList);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        linearLayout.addView(rv);

        return linearLayout;
    }

    @Override
    public void onSelectedDate(int year, int month, int day) {
        // Replaces the stored date outright, so later arrow clicks step from the picked day.
        mYear = year;
        mMonth = month;
        mDay = day;

        mSchedulesMain.setDate(year, month, day);
        mSchedulesMain.sendRequest();
    }

    @Override
    public void onCancel() {

    }
}
