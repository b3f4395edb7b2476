/*
 * Fragment that swaps its container between a month calendar and an agenda list, chosen through a
 * two-entry spinner, and runs request modes in which pending reschedule or delete requests are
 * gathered into two lists. The stored year, month and day and this fragment are handed to
 * SchedulesCalendar and SchedulesAgenda each time one is built. The popup menu reveals items by
 * mode: entering a mode clears the lists and forces the agenda, and the view items open a dialog
 * over the live list. The dialog reports back through onSuccessSavedPendingRequest or
 * onSaveEmptyRequest, which reset the mode and lists and return to the calendar. When online, the
 * user is offered a quick upload through SyncUtil.
 */
package com.renbedor.android.schedules;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A fragment for displaying agenda and calendar views
 */
@AndroidEntryPoint(FragmentDate.class)
public class SchedulesMain extends Hilt_SchedulesMain
        implements SchedulesCalendar.OnDaySelectedListener, AdapterView.OnItemSelectedListener,
        OnSavedPendingRequestListener, RenbedorAssistantClickListener {

    /**
     * Used as the fragment-manager tag when the notification dialogs are shown.
     */
    private final String TAG = "SchedulesMain";

    /**
     * Taken from the inflated root view in onCreateView, so it is null before that; dialogs, the
     * spinner adapter and connectivity checks use it.
     */
    private Context mContext;

    //Views
    private View mRootLayout;
    /**
     * Position 0 of this selector means the month calendar and 1 the agenda; other methods set and
     * test those positions directly.
     */
    private Spinner mSelectView;
    /**
     * Holds whichever calendar or agenda view was built last; each display path empties it before
     * building.
     */
    private CardView mContainer;

    /**
     * Order matters: index 0 "Month" and 1 "Agenda" must match the positions used with
     * setSelection and getSelectedItemPosition, and onItemSelected switches on these exact
     * strings.
     */
    private String[] mSelectViewList;
    private ArrayAdapter<String> mSelectViewAdapter;
    /**
     * Date that the next calendar or agenda build starts from; mMonth is zero-based as
     * Calendar.MONTH returns it, so the fourth month is 3.
     */
    protected int mYear;
    protected int mMonth;
    protected int mDay;
    /**
     * Cleared by onDaySelected so the next switch to Agenda leaves the container as it is;
     * onItemSelected sets it back to true right after.
     */
    private boolean mIsToJump = true;

    /**
     * Requests gathered while a mode is active; they are passed by reference to the request list
     * dialogs, and resetRequestList replaces them rather than clearing them.
     */
    protected List<SchedulesAgendaModel> mListOfRescheduleRequest = new ArrayList<>();
    protected List<SchedulesAgendaModel> mListOfDeleteScheduleRequest = new ArrayList<>();

    /**
     * Visit read from the "visit_info" argument, possibly null, and handed to the assistant
     * helper.
     */
    private Visit mVisit;

    //Request Mode, 0 = No Mode
    public static final int MODE_RESCHEDULE = 1;
    public static final int MODE_DELETE_SCHEDULE = 2;

    /**
     * One of NO_MODE, MODE_RESCHEDULE or MODE_DELETE_SCHEDULE; it decides which menu items
     * showFunctionMenu reveals and is passed to the request list dialogs.
     */
    int mRequestMode = NO_MODE;

    public static final int NO_MODE = 0;
    /**
     * These are indexes into the inflated menu's items, not item ids, so they must follow the
     * order of the items in the menu resource.
     */
    public static final int RESCHEDULE_REQUEST_MENU_POSITION = 0;
    public static final int RESCHEDULE_CANCEL_REQUEST_MENU_POSITION = 1;
    public static final int DELETE_SCHEDULE_REQUEST_MENU_POSITION = 2;
    public static final int DELETE_SCHEDULE_CANCEL_REQUEST_MENU_POSITION = 3;
    public static final int ADD_BRANCH_SCHEDULE_REQUEST_MENU_POSITION = 4;
    public static final int VIEW_SCHEDULE_REQUEST_MENU_POSITION = 5;
    public static final int VIEW_RESCHEDULE_REQUEST_MENU_POSITION = 6;
    public static final int VIEW_DELETE_SCHEDULE_REQUEST_MENU_POSITION = 7;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootLayout = inflater.inflate(R.layout.fragment_schedules_main, container, false);
        mContext = mRootLayout.getContext();

        mSelectViewList = new String[]{"Month", "Agenda"};
        initViews();
        initClassVariables();
        // The adapter exists only after initViews and initClassVariables have run, so this call
        // must follow them.
        mSelectView.setAdapter(mSelectViewAdapter);

        // Starts at today's date; for example, on day 5 of the fourth month this sets mMonth to 3
        // and mDay to 5.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Registered after the date is set, so when the spinner reports its initial item 0 the
        // first view built is the month calendar for today.
        mSelectView.setOnItemSelectedListener(this);

        // getArguments must be non-null here or this line throws; the visit inside it may be
        // absent, leaving mVisit null.
        mVisit = getArguments().getParcelable("visit_info");

        return mRootLayout;
    }

    /**
     * Restores the date, mode and both request lists from a bundle; a null bundle leaves the
     * current values untouched.
     */
    private void initSaveInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        mDay = savedInstanceState.getInt("day");
        mMonth = savedInstanceState.getInt("month");
        mYear = savedInstanceState.getInt("year");
        mRequestMode = savedInstanceState.getInt("request_mode");
        mListOfRescheduleRequest = (List<SchedulesAgendaModel>) savedInstanceState.getSerializable("rescheduled");
        mListOfDeleteScheduleRequest = (List<SchedulesAgendaModel>) savedInstanceState.getSerializable("delete");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getContext(), v, 0, com.dantsu.escposprinter.R.attr.actionOverflowMenuStyle, 0);
        popupMenu.getMenuInflater().inflate(R.menu.schedules_main_menu, popupMenu.getMenu());


        // Only the items for the current mode are made visible here; every other item keeps the
        // visibility set in the menu resource. With no mode, the user can start either mode, add a
        // branch schedule or view schedule requests; within a mode, only cancel and view for that
        // mode are offered.
        if (mRequestMode == NO_MODE) {
            popupMenu.getMenu().getItem(RESCHEDULE_REQUEST_MENU_POSITION).setVisible(true);
            popupMenu.getMenu().getItem(DELETE_SCHEDULE_REQUEST_MENU_POSITION).setVisible(true);
            popupMenu.getMenu().getItem(ADD_BRANCH_SCHEDULE_REQUEST_MENU_POSITION).setVisible(true);
            popupMenu.getMenu().getItem(VIEW_SCHEDULE_REQUEST_MENU_POSITION).setVisible(true);
        }

        if (mRequestMode == MODE_DELETE_SCHEDULE) {
            popupMenu.getMenu().getItem(DELETE_SCHEDULE_CANCEL_REQUEST_MENU_POSITION).setVisible(true);
            popupMenu.getMenu().getItem(VIEW_DELETE_SCHEDULE_REQUEST_MENU_POSITION).setVisible(true);
        }

        if (mRequestMode == MODE_RESCHEDULE) {
            popupMenu.getMenu().getItem(RESCHEDULE_CANCEL_REQUEST_MENU_POSITION).setVisible(true);
            popupMenu.getMenu().getItem(VIEW_RESCHEDULE_REQUEST_MENU_POSITION).setVisible(true);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Entering a mode drops earlier pending requests, switches to the agenda where
                    // requests are picked, and names the mode in the action bar subtitle.
                    case R.id.reschedule_request:
                        mRequestMode = MODE_RESCHEDULE;
                        resetRequestList();
                        displayAgendaView();
                        setActionBarSubtitle(getResources().getString(R.string.reschedule_request));
                        break;
                    case R.id.schedules_menu_add_delete_schedule_request:
                        mRequestMode = MODE_DELETE_SCHEDULE;
                        resetRequestList();
                        displayAgendaView();
                        setActionBarSubtitle(getResources().getString(R.string.delete_schedule_request));
                        break;
                    case R.id.schedules_menu_add_branch_schedule_request:
                        // The result returns through the callback launcher declared as a field
                        // below.
                        Intent intent = new Intent(getActivity(), AddScheduleRequest.class);
                        callback.launch(intent);
                        return true;
                    case R.id.schedules_menu_view_reschedule_requests:
                        // The dialog receives the live list, the current mode and this fragment as
                        // save listener, so saving ends in onSuccessSavedPendingRequest or
                        // onSaveEmptyRequest.
                        ScheduleRequestsListDialog rescheduleRequestDialog = new ScheduleRequestsListDialog(mContext, mListOfRescheduleRequest, mRequestMode, SchedulesMain.this);
                        rescheduleRequestDialog.setOnSavedPendingRequestListener(SchedulesMain.this);
                        rescheduleRequestDialog.show();
                        // Rebuilds whichever view the spinner currently shows, position 0 being
                        // the month calendar.
                        if (mSelectView.getSelectedItemPosition() != 0)
                            displayAgendaView();
                        else
                            displayCalendarView();
                        break;
                    case R.id.schedules_menu_view_delete_requests:
                        ScheduleRequestsListDialog deleteRequestDialog = new ScheduleRequestsListDialog(mContext, mListOfDeleteScheduleRequest, mRequestMode, SchedulesMain.this);
                        deleteRequestDialog.setOnSavedPendingRequestListener(SchedulesMain.this);
                        deleteRequestDialog.show();
                        if (mSelectView.getSelectedItemPosition() != 0)
                            displayAgendaView();
                        else
                            displayCalendarView();
                        break;
                    case R.id.schedules_menu_cancel_reschedule_request:
                    case R.id.schedules_menu_cancel_delete_schedule_request:
                        // Cancelling discards the gathered requests and restores the subtitle to
                        // the visit's branch name, or clears it when there is no visit.
                        mRequestMode = NO_MODE;
                        resetRequestList();
                        if (mSelectView.getSelectedItemPosition() != 0) {
                            displayAgendaView();
                        } else {
                            displayCalendarView();
                        }
                        if (getArguments() != null) {
                            Visit visit = getArguments().getParcelable("visit_info");
                            if (visit == null) {
                                removeActionBarSubtitle();
                            } else {
                                setActionBarSubtitle(visit.getBranchName());
                            }
                        }
                        break;
                    case R.id.schedules_menu_view_schedule_requests:
                        SchedulesViewRequestsDialog dialog = new SchedulesViewRequestsDialog(mContext);
                        dialog.show();
                        return true;
                }

                // Mode, view-request and cancel items end here with false, while the add-branch
                // and view-schedule items return true above.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Requires an AppCompatActivity host that has a support action bar.
     */
    private void setActionBarSubtitle(String subtitle) { ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(subtitle); }

    private void removeActionBarSubtitle() { ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(null); }

    /**
     * Method for displaying calendar view
     */
    private void displayCalendarView() {
        // Sets the spinner first so its position matches the view shown, then builds a fresh
        // calendar for the stored date and listens for day picks.
        mSelectView.setSelection(0);
        mContainer.removeAllViews();
        SchedulesCalendar schedulesCalendar = new SchedulesCalendar(this, mContainer, mYear, mMonth, mDay);
        schedulesCalendar.setOnDaySelectedListener(this);
        schedulesCalendar.displayCalendar();
    }

    /**
     * Method for displaying agenda view
     */
    private void displayAgendaView() {
        // Same order as the calendar path: the spinner is set to the agenda position, the
        // container is emptied, and a new agenda is built for the stored date.
        mSelectView.setSelection(1);
        mContainer.removeAllViews();
        new SchedulesAgenda(this, mContainer, mYear, mMonth, mDay).displayAgenda();
     }

    /**
     * With save true, offline shows a plain confirmation and online offers to upload only
     * reschedule requests; with save false an error notice is shown.
     */
    private void showDialogOfReschedule(boolean save){
        DialogOfNotification messageDialog = new DialogOfNotification();

        if(save){
            if(!InternetUtils.isConnected(mContext)){
                messageDialog.setMessage("Save Successfully.") ;
                messageDialog.setPositiveButton("Ok", null);
                messageDialog.show(getFragmentManager(), TAG);
            }else {
                messageDialog.setMessage("Save successfully. Do you want to upload now?");
                messageDialog.setPositiveButton("Upload All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<SyncDataType> listOfSyncDataType = new ArrayList<>();
                        listOfSyncDataType.add(SyncDataType.RESCHEDULE_REQUEST);
                        showUploadDialog(listOfSyncDataType, null);
                    }
                });
                messageDialog.setNegativeButton("No", null);
                messageDialog.show(getFragmentManager(), TAG);
            }
        }
        else {
            messageDialog.setMessage("Error encounter while saving request");
            messageDialog.setPositiveButton("Ok", null);
            messageDialog.show(getFragmentManager(), TAG);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the label by position, so these case strings must match mSelectViewList
        // exactly.
        switch (mSelectViewList[position]) {
            case "Agenda":
                // Skips the rebuild once after a day pick in the calendar, then re-arms the flag
                // so later manual picks rebuild the agenda.
                if (mIsToJump) {
                    mContainer.removeAllViews();
                    SchedulesAgenda schedulesAgenda = new SchedulesAgenda(this, mContainer, mYear, mMonth, mDay);
                    schedulesAgenda.displayAgenda();
                }
                mIsToJump = true;
                break;
            case "Month":
                displayCalendarView();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDaySelected() {
        // Clears the flag before moving the spinner, so the Agenda branch of onItemSelected sees
        // it as false.
        mIsToJump = false;
        mSelectView.setSelection(1);
    }

    private void initViews() {
        mSelectView = mRootLayout.findViewById(R.id.schedules_main_spinner);
        mContainer = mRootLayout.findViewById(R.id.schedules_main_container);
    }

    private void initClassVariables() {
        mSelectViewAdapter = new ArrayAdapter<>(mContext, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, mSelectViewList);
    }

    /**
     * Declared as a field initializer because activity-result launchers must be registered before
     * the fragment is created. A cancelled result, missing data or no connection ends without any
     * prompt.
     */
    private final ActivityResultLauncher<Intent> callback = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Intent intent = result.getData();
                    // Identifier of the saved request; YES uses it to upload only that request.
                    String baId = intent.getStringExtra("unique_id");
                    if (InternetUtils.isConnected(requireContext())) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("Save successfully. Do you want to upload now?")
                                .setPositiveButton("YES", (dialog, which) -> {
                                    ArrayList<SyncDataType> listOfSyncDataType = new ArrayList<>();
                                    listOfSyncDataType.add(0, SyncDataType.SCHEDULE_BRANCH_REQUESTS);
                                    showUploadDialog(listOfSyncDataType, baId);
                                }).setNegativeButton("NO", null)
                                .setNeutralButton("UPLOAD ALL", (dialog, which) -> {
                                    ArrayList<SyncDataType> listOfSyncDataType = new ArrayList<>();
                                    listOfSyncDataType.add(0, SyncDataType.SCHEDULE_BRANCH_REQUESTS);
                                    showUploadDialog(listOfSyncDataType, null);
                                }).show();
                    }
                }
            });

    /**
     * Only MainActivity and OpContainerActivity hosts are accepted, and any other host throws
     * IllegalStateException. A non-null id reaches doQuickUpload in a bundle under
     * "baof_system_id"; otherwise the bundle is null.
     */
    private void showUploadDialog(ArrayList<SyncDataType> listOfSyncDataType, String unique_id) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity || activity instanceof OpContainerActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            if (unique_id != null) {
                Bundle bundle = new Bundle();
                bundle.putString("baof_system_id", unique_id);
                new SyncUtil(appCompatActivity).doQuickUpload(listOfSyncDataType, bundle);
            }else {
                new SyncUtil(appCompatActivity).doQuickUpload(listOfSyncDataType, null);
            }
        } else {
            throw new IllegalStateException("Unknown activity type: "+activity.getClass().getName());
        }
    }

    /**
     * Assigns new lists instead of clearing, so a list already handed to a dialog keeps its items.
     */
    private void resetRequestList(){
        mListOfRescheduleRequest = new ArrayList<>();
        mListOfDeleteScheduleRequest =  new ArrayList<>();
    }

    @Override
    public void onSuccessSavedPendingRequest(int visitType) {
        resetRequestList();
        removeActionBarSubtitle();
        displayCalendarView();
        mRequestMode = NO_MODE;

        DialogOfNotification dialog = new DialogOfNotification();

        if (!InternetUtils.isConnected(mContext)) {
            dialog.setMessage("Save Successfully.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getFragmentManager(), TAG);
        } else {
            // Empty id logged when the arguments carry no visit.
            String prospectId = "";
            // visitType is compared against the mode constants; a value matching neither gets a
            // dialog with only the No button.
            if (visitType == MODE_DELETE_SCHEDULE) {
                dialog.setMessage("Save successfully. Do you want to upload delete schedule requests now?");
                dialog.setPositiveButton("Upload All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<SyncDataType> listOfSyncDataType = new ArrayList<>();
                        listOfSyncDataType.add(SyncDataType.DELETE_SCHEDULE_REQUEST);
                        showUploadDialog(listOfSyncDataType, null);
                    }
                });
                Visit visit = getArguments().getParcelable("visit_info");
                UserLogsUtils.logAction(mContext, "Deleted schedule request. - Schedules", visit != null ? visit.getId() : prospectId);
            } else if (visitType == MODE_RESCHEDULE) {
                dialog.setMessage("Save successfully. Do you want to upload reschedule requests now?");
                dialog.setPositiveButton("Upload All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<SyncDataType> listOfSyncDataType = new ArrayList<>();
                        listOfSyncDataType.add(SyncDataType.RESCHEDULE_REQUEST);
                        showUploadDialog(listOfSyncDataType, null);
                    }
                });
                Visit visit = getArguments().getParcelable("visit_info");
                UserLogsUtils.logAction(mContext, "Requested for reschedule. - Schedules", visit != null ? visit.getId() : prospectId);
            }
            dialog.setNegativeButton("No", null);
            dialog.show(getFragmentManager(), "Dialog Notification");
        }
    }

    @Override
    public void onSaveEmptyRequest() {
        // An empty save gets the same reset as a successful save, with no notice.
        resetRequestList();
        removeActionBarSubtitle();
        displayCalendarView();
        mRequestMode = NO_MODE;
    }

    @Override
    public void onDetach() {
        // Restores the subtitle from the visit argument before super.onDetach, while the host
        // activity is still reachable.
        if (getArguments() != null) {
            Visit visit = getArguments().getParcelable("visit_info");
            if (visit == null) {
                removeActionBarSubtitle();
            } else {
                setActionBarSubtitle(visit.getBranchName());
            }
        }
        super.onDetach();
    }

    /**
     * Changes only the stored date; nothing is redrawn until the next calendar or agenda build.
     */
    void setDate(int year, int month, int day){
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the assistant button for this screen with the fragment's visit, which may be null.
        RenbedorAssistantHelper.INSTANCE.showFabWithoutVisit(this, mVisit);
    }

    @Override
    public void onRenbedorAssistantClicked() {
        // Opens the assistant with the Schedules entry point and the same visit used in onResume.
        RenbedorAssistantHelper.INSTANCE.openRenbedorAssistant(this, EntryFunction.Schedules, mVisit);
    }
}
