/*
 * Shows one day's agenda inside a CardView. A header holds previous and next arrows around a
 * tappable date, and below it is a list of that day's scheduled branches read from the local
 * SQLite database. Every date change clears the list container, starts a fresh background task for
 * the new day, and pushes the new date to SchedulesMain. In reschedule or delete mode, tapping a
 * row toggles its checkbox and adds or removes a matching entry in the request lists that
 * SchedulesMain holds; the adapter also receives these lists. displayAgenda must run before any
 * click arrives, because it creates the views that the handlers clear and update.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.adapter.SchedulesAgendaAdapterV2;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;
import com.renbedor.android.util.DatePickerSpinnerModeDialog;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.RippleEffect;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for the three header views, which it tells apart by their string
 * tags, and as the callback for the date picker dialog.
 */
public class SchedulesAgenda implements View.OnClickListener, DatePickerSpinnerModeDialog.OnSelectedDateListener {

    /**
     * Opened once in the constructor and shared by the outer class and the inner task, including
     * queries that run on the task's background thread.
     */
    private SQLiteDatabase mDb;
    private Context mContext;
    private TextView mDate;
    private CardView mContainer;
    /**
     * The date currently shown, in the form Calendar.set expects, so the month is zero-based; the
     * day is not kept within the month's range (see onClick).
     */
    private int mYear, mMonth, mDay;

    private LinearLayout mMainContainer;
    private LinearLayout mAgendaContainer;
    /**
     * Kept so that a later date change can cancel the task still in flight before starting a new
     * one.
     */
    private AgendaView mAgendaTask;

    /**
     * Supplies mRequestMode and the two request lists, and receives every date change through
     * setDate.
     */
    SchedulesMain mSchedulesMain;

    public SchedulesAgenda(SchedulesMain schedulesMain, CardView container
            , int year, int month, int day) {

        mContext = schedulesMain.getContext();
        mContainer = container;
        mYear = year; mMonth = month; mDay = day;
        mSchedulesMain = schedulesMain;
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
    }

    /**
     * Builds the list container before starting the task, because the task is handed that
     * container and adds its result to it later on the main thread.
     */
    public void displayAgenda() {

        mMainContainer = new LinearLayout(mContext);
        mMainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainContainer.setOrientation(LinearLayout.VERTICAL);

        mAgendaContainer = new LinearLayout(mContext);
        mAgendaContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAgendaContainer.setOrientation(LinearLayout.VERTICAL);
        mAgendaContainer.setGravity(Gravity.CENTER);

        // The task only adds to mAgendaContainer in onPostExecute, so starting it before the
        // header is attached does not change the order of the views.
        startAgendaTask();

        mMainContainer.addView(getCalendarActionHeader(mYear, mMonth, mDay));
        mMainContainer.addView(mAgendaContainer);
        mContainer.addView(mMainContainer);
    }

    /**
     * Returns a horizontal row: two fixed 50dp arrow views around a date label that takes the
     * remaining width.
     */
    private LinearLayout getCalendarActionHeader(int year, int month, int day) {
        final int padding = ScreenUtils.dpToPx(8);

        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParam.bottomMargin = ScreenUtils.dpToPx(4);

        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setLayoutParams(mainParam);
        mainLayout.setPadding(padding, padding, padding, padding);

        TextView previousIcon = new TextView(mContext);
        previousIcon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50)
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tags are the keys that onClick switches on; a tag changed here must also change in
        // the matching case label.
        previousIcon.setTag("tag_previous");
        previousIcon.setGravity(Gravity.CENTER);
        previousIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        RippleEffect.setRippleEffect(mContext, previousIcon, true);
        previousIcon.setText("<");
        previousIcon.setOnClickListener(this);

        mDate = new TextView(mContext);
        // Zero width with weight 1 makes the date label fill whatever space the two arrows leave.
        mDate.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(0)
                , ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mDate.setTag("select_date");
        mDate.setGravity(Gravity.CENTER);
        RippleEffect.setRippleEffect(mContext, mDate, true);
        mDate.setTypeface(mDate.getTypeface(), Typeface.BOLD);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mDate.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        mDate.setText(getDateInWord(year, month, day));
        mDate.setOnClickListener(this);

        TextView nextIcon = new TextView(mContext);
        nextIcon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(50)
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        nextIcon.setGravity(Gravity.CENTER);
        nextIcon.setTag("tag_next");
        RippleEffect.setRippleEffect(mContext, nextIcon, true);
        nextIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        nextIcon.setText(">");
        nextIcon.setOnClickListener(this);

        mainLayout.addView(previousIcon);
        mainLayout.addView(mDate);
        mainLayout.addView(nextIcon);

        return mainLayout;
    }

    /**
     * Relies on Calendar's lenient rollover, so an out-of-range day such as 0 gives the last day
     * of the previous month and 32 in a 31-day month gives the 1st of the next, before formatting
     * as short weekday, short month, day and four-digit year.
     */
    private String getDateInWord(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, MMM d yyyy");
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public void onClick(View v) {
        // The cast and the string switch assume a String tag; only the three tagged header views
        // register this listener.
        String tag = (String)v.getTag();
        switch (tag) {
            case "tag_previous":
                // The old rows are cleared first so that only the new task's result fills the
                // container.
                mAgendaContainer.removeAllViews();
                // Only the day is stepped; month and year stay as they are. The label, the queries
                // and SchedulesMain still resolve the real date through Calendar.set rollover, and
                // setDateInMain passes the raw, unnormalized values.
                --mDay;
                mDate.setText(getDateInWord(mYear, mMonth, mDay));
                startAgendaTask();
                // Runs after startAgendaTask, so SchedulesMain receives the same values that the
                // new task copied.
                setDateInMain();
                break;
            case "tag_next":
                mAgendaContainer.removeAllViews();
                ++mDay;
                mDate.setText(getDateInWord(mYear, mMonth, mDay));
                startAgendaTask();
                setDateInMain();
                break;
            case "select_date":
                DatePickerSpinnerModeDialog datePickerSpinnerModeDialog
                        = new DatePickerSpinnerModeDialog(mContext);
                datePickerSpinnerModeDialog.setTitle("Select Date");
                datePickerSpinnerModeDialog.setOnSelectedDateListener(this);
                // The chosen date comes back through onSelectedDate; a dismissal comes back
                // through onCancel.
                datePickerSpinnerModeDialog.show();
                break;
        }
    }

    @Override
    public void onSelectedDate(int year, int month, int day) {
        mAgendaContainer.removeAllViews();
        mDate.setText(getDateInWord(year, month, day));
        // The fields must be set before startAgendaTask, because the task copies them when it is
        // constructed.
        mYear = year; mMonth = month; mDay = day;
        startAgendaTask();
        setDateInMain();
    }

    @Override
    public void onCancel() {}

    /**
     * Loads the day's rows into mList in doInBackground, then builds either the list or a "No
     * Agenda" label in onPostExecute on the main thread.
     */
    private class AgendaView extends AsyncTask<Void, Void, Void> {

        final String PFX_SCHED = "scheduled_branches.";
        final String PFX_REQUESTSCHED = "scheduled_branches_requests.";
        final String PFX_RESCHED = "rescheduled_branches_requests.";
        final String PFX_DELETESCHED = "delete_scheduled_branch_requests.";

        /**
         * Private copies of the date, so that stepping the outer date while a query runs cannot
         * change what this task loads.
         */
        private int mYear, mMonth, mDay;
        private Context mContext;
        private LinearLayout mContainer;
        /**
         * Filled only on the background thread; the main thread reads it only after doInBackground
         * has finished, in onPostExecute and in row clicks.
         */
        private List<SchedulesAgendaModel> mList;

        AgendaView(Context context, LinearLayout container, int year, int month, int day) {
            mContext = context;
            mContainer = container;
            mMonth = month;
            mYear = year;
            mDay = day;
            mList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            prepareList(mYear, mMonth, mDay);
            // Pending request rows are added only when no request mode is active, and they follow
            // the scheduled rows in the list.
            if (mSchedulesMain.mRequestMode == SchedulesMain.NO_MODE){
                getPendingRequest(mYear, mMonth, mDay);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mList.size() > 0) mContainer.addView(getAgenda());
            else mContainer.addView(noAgendaView());
        }

        private LinearLayout getAgenda() {

            LinearLayout mainLayout = new LinearLayout(mContext);
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setOrientation(LinearLayout.VERTICAL);

            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            List<SchedulesAgendaModel> list = new ArrayList<>();

            // The selection list handed to the adapter: the delete list in delete mode, the
            // reschedule list in any other request mode, and an empty list otherwise.
            if (mSchedulesMain.mRequestMode != SchedulesMain.NO_MODE){
                if (mSchedulesMain.mRequestMode == SchedulesMain.MODE_DELETE_SCHEDULE){
                    list = mSchedulesMain.mListOfDeleteScheduleRequest;
                }else {
                    list = mSchedulesMain.mListOfRescheduleRequest;
                }
            }


            SchedulesAgendaAdapterV2 adapter = new SchedulesAgendaAdapterV2(mList, mSchedulesMain.mRequestMode, list);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);


            // A row tap works through the CheckBox held by that row's model. The model is stored
            // as the box's tag, and the tap is ignored unless the box is visible. The box's
            // current state decides whether the tap adds or removes a request.
            recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, recyclerView
                    , new RecyclerViewItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CheckBox checkBox = mList.get(position).getSelectedRequest();
                    checkBox.setTag(mList.get(position));
                    if (checkBox.getVisibility() == View.VISIBLE) {
                        onCheckChange(checkBox, checkBox.isChecked(), mList.get(position));
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));


            mainLayout.addView(recyclerView);

            return mainLayout;
        }

        /**
         * Toggles a row's request. A checked box is unchecked and every matching entry is removed
         * from the mode's list. An unchecked box is checked only after the mode's checks pass.
         */
        private void onCheckChange(CheckBox checkBox, boolean checked, SchedulesAgendaModel model) {
            if (checked) {
                // The box is cleared before the list is searched, whatever the request mode.
                checkBox.setChecked(false);
                if (mSchedulesMain.mRequestMode == SchedulesMain.MODE_RESCHEDULE) {
                    // Matches are gathered into a separate list and removed afterwards, because
                    // removing during the for-each would throw ConcurrentModificationException.
                    List<SchedulesAgendaModel> listToRemove = new ArrayList<>();

                    for (SchedulesAgendaModel toRemove: mSchedulesMain.mListOfRescheduleRequest){

                        // An equal non-null branch id is enough to match. Otherwise the entry
                        // needs a non-null branch code with equal code, schedule id, date, time
                        // and online id. Those later getters are called on the list entry, so they
                        // must not return null once the code matches.
                        if (toRemove.getBranchId() != null
                                && toRemove.getBranchId().equals(model.getBranchId())){
                            listToRemove.add(toRemove);
                        }else if (toRemove.getBranchCode() != null
                                && toRemove.getBranchCode().equals(model.getBranchCode())
                                && toRemove.getScheduledId().equals(model.getScheduledId())
                                && toRemove.getScheduledDate().equals(model.getScheduledDate())
                                && toRemove.getScheduledTime().equals(model.getScheduledTime())
                                && toRemove.getOnlineId().equals(model.getOnlineId())){
                            listToRemove.add(toRemove);
                        }

                    }

                    mSchedulesMain.mListOfRescheduleRequest.removeAll(listToRemove);

                } else if (mSchedulesMain.mRequestMode == SchedulesMain.MODE_DELETE_SCHEDULE) {

                    List<SchedulesAgendaModel> listToRemove = new ArrayList<>();

                    for (SchedulesAgendaModel toRemove: mSchedulesMain.mListOfDeleteScheduleRequest){

                        if (toRemove.getBranchId() != null &&
                                toRemove.getBranchId().equals(model.getBranchId())){
                            listToRemove.add(toRemove);
                        }else if (toRemove.getBranchCode() != null
                                && toRemove.getBranchCode().equals(model.getBranchCode())
                                && toRemove.getScheduledId().equals(model.getScheduledId())
                                && toRemove.getScheduledDate().equals(model.getScheduledDate())
                                && toRemove.getScheduledTime().equals(model.getScheduledTime())
                                && toRemove.getOnlineId().equals(model.getOnlineId())){
                            listToRemove.add(toRemove);
                        }

                    }

                    // Uses the same matching rule as the reschedule branch, so one tap removes
                    // every entry that matches this row.
                    mSchedulesMain.mListOfDeleteScheduleRequest.removeAll(listToRemove);

                }
            } else {
                if (mSchedulesMain.mRequestMode == SchedulesMain.MODE_RESCHEDULE){
                    // A past scheduled date is refused. isPreviousDate returns false on a parse
                    // failure, so such a date is not blocked here.
                    if (isPreviousDate(model.getScheduledDate())){
                        Snackbar.make(checkBox, "Reschedule of branch is not allowed on previous date", Snackbar.LENGTH_SHORT).show();
                    }else {

                        // The duplicate check matches on branch id or branch code alone, so each
                        // branch can have only one reschedule entry, whatever its schedule, date
                        // or time.
                        if (isBranchOnRequest(model.getBranchId(), model.getBranchCode())){
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                            alertDialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
                            alertDialog.setMessage("Branch "+model.getBranchName()+" is already on the list.");
                            alertDialog.setNegativeButton(mContext.getResources().getString(R.string.dialog_ok), null);
                            AlertDialog alert = alertDialog.create(); alert.show();
                        }else {
                            // A new model is built from this row's fields, so the list holds a
                            // separate object rather than the row's own model.
                            mSchedulesMain.mListOfRescheduleRequest.add(new SchedulesAgendaModel(model.getOnlineId(), model.getBranchId(), model.getBranchCode(), model.getBranchName()
                                    , model.getScheduledDate(), model.getScheduledTime(), model.getScheduledId()
                                    , model.getAssignedCallType(), model.getIsVisited()));
                            checkBox.setChecked(true);
                        }
                    }
                }else if (mSchedulesMain.mRequestMode == SchedulesMain.MODE_DELETE_SCHEDULE){
                    if (isPreviousDate(model.getScheduledDate())){
                        Snackbar.make(checkBox, "Deleting schedule of branch is not allowed on previous date", Snackbar.LENGTH_SHORT).show();
                    }else {
                        // Unlike reschedule, the row's own model is added and there is no
                        // duplicate check; a second tap finds the box checked and takes the
                        // removal branch.
                        mSchedulesMain.mListOfDeleteScheduleRequest.add(model);
                        checkBox.setChecked(true);
                    }
                }else {
                    // With no request mode active the box is only checked, and no list changes.
                    checkBox.setChecked(true);
                }
            }

        }

        private TextView noAgendaView() {
            TextView noAgenda = new TextView(mContext);
            noAgenda.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noAgenda.setGravity(Gravity.CENTER);
            noAgenda.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            noAgenda.setText("No Agenda");

            return noAgenda;
        }

        /**
         * Loads the scheduled branches for the date. call_type joins the names of that schedule's
         * assigned call types with ", ". visit_status is non-null when a visit log exists for the
         * branch on the same date. A row is kept only if its branch is found by code or id in one
         * of the four branch tables.
         */
        private void prepareList(int year, int month, int day) {

            // In sequence mode, rows with a positive sequence_no come first in ascending order and
            // the rest sort as 999. For example, sequences 3, 0 and 1 come out as 1, 3, then the 0
            // row. Otherwise rows are ordered by the time column.
            String orderBy = isSortBySequence() ? "CASE WHEN sequence_no > 0  THEN sequence_no ELSE 999 END ASC" : "time";

            String QUERY = "SELECT *, ("
                    +" SELECT GROUP_CONCAT(call_type_name,', ') "
                    +"FROM assigned_call_types "
                    +"WHERE schedule_reference_id = scheduled_branches.schedule_reference_id)call_type,"
                    +"( SELECT branch_code FROM visit_location_logs WHERE branch_code = scheduled_branches.branch_code AND date_logged_in =? )visit_status "
                    +"FROM scheduled_branches "
                    +"WHERE scheduled_date = ? "
                    +" AND (branch_code IN (SELECT code FROM branches) "
                    +"OR branch_id IN (SELECT online_id FROM branches) "
                    +"OR branch_code IN (SELECT branch_code FROM quick_map_potential_accounts) "
                    + "OR branch_code IN (SELECT branch_code FROM quickmap_table))"
                    + "ORDER BY "+orderBy;


            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Both placeholders get the same formatted date: the first fills date_logged_in in the
            // visit subquery and the second fills scheduled_date.
            Cursor cursor = mDb.rawQuery(QUERY, new String[] {simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime())});

            while (cursor.moveToNext()) {

                String branchId = cursor.getString(cursor.getColumnIndex("branch_id"));
                String branchCode = cursor.getString(cursor.getColumnIndex("branch_code"));
                String branchName = cursor.getString(cursor.getColumnIndex("branch_name"));
                // True exactly when the visit-log subquery found a row for this branch on the day.
                boolean isVisited = cursor.getString(cursor.getColumnIndex("visit_status")) != null;

                SchedulesAgendaModel model = new SchedulesAgendaModel(cursor.getString(cursor.getColumnIndex("online_id"))
                        , branchId
                        , branchCode
                        , getBranchName(branchName, branchId, branchCode)
                        , cursor.getString(cursor.getColumnIndex("scheduled_date"))
                        , cursor.getString(cursor.getColumnIndex("time"))
                        , cursor.getString(cursor.getColumnIndex("schedule_id"))
                        , cursor.getString(cursor.getColumnIndex("call_type"))
                        , isVisited);

                model.setBranchCode(branchCode);

                mList.add(model);
            }

            cursor.close();

        }

        /**
         * Joins the three pending-request selects with UNION, which also drops rows that are
         * identical across them. Each select has one placeholder, so the date is passed three
         * times in the order the selects appear.
         */
        private void getPendingRequest(int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            String QUERY = getPendingSched() + " UNION " + getPendingResched() + " UNION " + getPendingDeleteSched();

            Cursor cursor = mDb.rawQuery(QUERY, new String[] {simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime())});

            while (cursor.moveToNext()) {

                String branchName = cursor.getString(cursor.getColumnIndex("branch_name"));
                String branchCode = cursor.getString(cursor.getColumnIndex("branch_code"));
                // Second column holds the request kind: 1 new, 2 reschedule, 3 delete
                String requestType = cursor.getString(1);

                // Only branch code and name are filled in. The request kind goes into the
                // scheduled-id slot, in the same argument position that prepareList gives
                // schedule_id, and the visited flag is false.
                SchedulesAgendaModel model = new SchedulesAgendaModel("", ""
                        , branchCode
                        , branchName
                        , ""
                        , ""
                        , requestType
                        , ""
                        , false);

                mList.add(model);
            }

            cursor.close();

        }

        /**
         * Selects new-schedule requests for the date that have no scheduled row with the same
         * branch name and date yet. A request stays visible while created plus 15 days is today or
         * later: one created 10 days ago is shown, one created 16 days ago is not.
         */
        private String getPendingSched(){
            return (" SELECT branch_name, 1, DATE(created, '+15 day') within15 ,branch_code"
                    + " FROM scheduled_branches_requests"
                    + " WHERE NOT EXISTS ("
                    + " SELECT branch_name FROM scheduled_branches"
                    + " WHERE scheduled_branches_requests.branch_name = scheduled_branches.branch_name"
                    + " AND scheduled_branches_requests.scheduled_date = scheduled_branches.scheduled_date)"
                    + " AND scheduled_branches_requests.scheduled_date =? "
                    + " AND within15 >= DATE('now')");
        }

        /**
         * Like the new-request select, but matched and filtered on request_date, the date the
         * reschedule asks for.
         */
        private String getPendingResched(){
            return (" SELECT branch_name, 2, DATE(created, '+15 day') within15 ,branch_code"
                    + " FROM rescheduled_branches_requests"
                    + " WHERE NOT EXISTS ("
                    + " SELECT branch_name FROM scheduled_branches"
                    + " WHERE rescheduled_branches_requests.branch_name = scheduled_branches.branch_name"
                    + " AND rescheduled_branches_requests.request_date = scheduled_branches.scheduled_date)"
                    + " AND rescheduled_branches_requests.request_date =? "
                    + " AND within15 >= DATE('now')");
        }

        /**
         * Selects delete requests for the date only while the targeted schedule still exists,
         * matched by branch name, date and schedule id, under the same 15-day window.
         */
        private String getPendingDeleteSched(){
            return (" SELECT branch_name, 3, DATE(created, '+15 day') within15 ,branch_code"
                    + " FROM delete_scheduled_branch_requests"
                    + " WHERE scheduled_date =? "
                    + " AND EXISTS ("
                    + " SELECT branch_name FROM scheduled_branches"
                    + " WHERE delete_scheduled_branch_requests.branch_name = scheduled_branches.branch_name"
                    + " AND delete_scheduled_branch_requests.scheduled_date = scheduled_branches.scheduled_date"
                    + " AND delete_scheduled_branch_requests.scheduled_id = scheduled_branches.schedule_id)"
                    + " AND within15 >= DATE('now')");
        }

        /**
         * Keeps a non-blank name as it is. Otherwise it looks up branches by code, then potential
         * accounts. A null code skips both lookups and gives the branch id followed by "- No
         * branch name".
         */
        private String getBranchName(String branchName, String branchId, String branchCode) {
            if (branchName == null || branchName.trim().equals("")) {
                if (branchCode == null) return branchId + "- No branch name";
                Cursor cursor = mDb.rawQuery("SELECT name FROM branches WHERE code = ?"
                        , new String[]{branchCode});
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    cursor.close();
                    return name;
                } else {
                    cursor.close();
                    return getBranchNamePotential(branchId, branchCode);
                }
            } else {
                return branchName;
            }
        }

        /**
         * Returns the first matching potential-account name. When none matches, it returns the
         * same id-based placeholder as getBranchName.
         */
        private String getBranchNamePotential(String branchId, String branchCode) {
            Cursor cursor = mDb.rawQuery("SELECT branch_name FROM quick_map_potential_accounts WHERE branch_code= ? "
                    , new String[] {branchCode});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String name = cursor.getString(0);
                    cursor.close();
                    return name;
                } else cursor.close();

            return branchId + "- No branch name";
        }
    }

    /**
     * True if any reschedule entry shares the non-null branch id or the non-null branch code.
     * Entries whose id or code is null are skipped for that comparison.
     */
    private boolean isBranchOnRequest(String branchId, String branchCode){
        for (SchedulesAgendaModel item: mSchedulesMain.mListOfRescheduleRequest){
            if ((item.getBranchId() != null
                    && item.getBranchId().equals(branchId))
            || (item.getBranchCode() != null
                    && item.getBranchCode().equals(branchCode))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the date with DateTimeUtils.getDate(), both parsed with the same pattern, so today
     * itself does not count as previous. Any ParseException is printed and the result is false.
     */
    private boolean isPreviousDate(String date){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.parse(date).compareTo(dateFormat.parse(DateTimeUtils.getDate())) < 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setDateInMain(){
        mSchedulesMain.setDate(mYear, mMonth, mDay);
    }

    /**
     * cancel(false) lets the old task's query finish, but onPostExecute is then skipped, so stale
     * rows are never added to the container that was just cleared.
     */
    private void startAgendaTask() {
        if (mAgendaTask != null) mAgendaTask.cancel(false);
        mAgendaTask = new AgendaView(mContext, mAgendaContainer, mYear, mMonth, mDay);
        mAgendaTask.execute();
    }

    /**
     * Reads the "schedule setting" row and is true only when the first element of its JSON array
     * equals sequence_no, ignoring case. A missing row, invalid JSON or an empty array all give
     * false. It is called from prepareList on the task's background thread.
     */
    private boolean isSortBySequence(){
        Cursor cursor = mDb.rawQuery("SELECT columns FROM function_custom_columns_table"
                +" WHERE function_name = ? ", new String[] {"schedule setting"});
        if (cursor.moveToFirst()){
            JSONArray jArray;
            try {
                jArray = new JSONArray(cursor.getString(0));
                if (jArray.getString(0).equalsIgnoreCase("sequence_no")){
                    cursor.close();
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return false;
    }

}
