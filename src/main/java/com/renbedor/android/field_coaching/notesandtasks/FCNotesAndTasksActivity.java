package com.renbedor.android.field_coaching.notesandtasks;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.FCConstant;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadAccomplishedTasks;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadAllNotes;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadAllNotesAndTasks;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadAllNotesAndTasksByReminderDate;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadAllTasks;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadDeletedNotes;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadDeletedTasks;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadOverdueNotes;
import com.renbedor.android.field_coaching.notesandtasks.loaders.LoadOverdueTasks;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksFilterDialog;
import com.renbedor.android.notesandtasksv2.dialog.NotesAndTasksSwitchViewDialog;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;

/**
 * The coach's view of the member's notes and tasks (field coaching). A loader per filter (0 all,
 * 1 notes, 2 tasks, 3 accomplished tasks, 4 overdue notes, 5 overdue tasks, 6 deleted notes,
 * 7 deleted tasks, 8 by reminder date) calls sendRequest; the member's device answers with an
 * FCNotesAndTasksObject, which is handed to that loader through DataReceiveListener.
 */
public class FCNotesAndTasksActivity extends AppCompatActivity implements FieldCoachingUtils.ActionListener,
        NotesAndTasksFilterDialog.OnFilterBySelectedListener,
        NotesAndTasksSwitchViewDialog.OnSwitchViewListener {

    private static final int MENU_FILTER = 1;
    private static final int MENU_SWITCH_VIEW = 2;

    private WifiP2pInfo mP2pInfo;
    private FCLoginToVisitObject.LoginToVisit mVisit;
    private FCDataTransferTask mFcDataTransferTask;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private LinearLayout mRecyclerViewContainer;
    private DataReceiveListener mDataReceiveListener;
    private int mFilterBy = 0;
    private int mSelectedView = 0;
    private String mReminderDate = DateTimeUtils.getDate();

    /**
     * Implemented by the loaders: the filter they ask for, and the answer once it arrives.
     */
    public interface DataReceiveListener {
        void onDataReceive(FCGeneralObject returnObject);

        int getFilterType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_fc_notes_and_tasks);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        getSupportActionBar().setSubtitle(RenbedorFunctionType.NOTES.toString());

        mP2pInfo = getIntent().getParcelableExtra(FCConstant.KEY_P2P_DATA);
        mVisit = (FCLoginToVisitObject.LoginToVisit) getIntent().getSerializableExtra(FCConstant.KEY_SELECT_BRANCH);
        mRecyclerViewContainer = findViewById(R.id.fc_notes_and_tasks_recyclerview_container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFCBroadcastReceiver = new FieldCoachingUtils.FieldCoachBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_SEND_RESPONSE_BACK);
        filter.addAction(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_RECEIVE_DATA);
        registerReceiver(mFCBroadcastReceiver, filter);
        NotesAndTasksFilterDialog.setOnFilterByItemSelected(this);
        NotesAndTasksSwitchViewDialog.setOnSwitchViewListener(this);
        load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(mFCBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, "Filter");
        menu.add(Menu.NONE, MENU_SWITCH_VIEW, Menu.NONE, "Switch view");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case MENU_FILTER:
                NotesAndTasksFilterDialog.showDialog(this, mFilterBy, mVisit == null ? "" : mVisit.branchName);
                break;
            case MENU_SWITCH_VIEW:
                NotesAndTasksSwitchViewDialog.showDialog(this, mSelectedView);
                break;
        }
        return true;
    }

    @Override
    public void onFilterByItemSelected(int which) {
        if (which == 8) {
            // The reminder date is picked first; the list loads once it is chosen.
            DatePickerFragment picker = new DatePickerFragment();
            picker.setOnDatePickerListener(date -> {
                mReminderDate = date;
                mFilterBy = 8;
                load();
            });
            picker.show(getFragmentManager(), "datePicker");
            return;
        }
        // Only the member's local lists can be asked for; the online filter (9) is not offered
        // in a coaching session.
        if (which < 0 || which > 7) return;
        mFilterBy = which;
        load();
    }

    @Override
    public void onSwitchView(int which) {
        mSelectedView = which;
        load();
    }

    /**
     * Clears the list and starts the loader of the current filter; the loader calls sendRequest.
     */
    private void load() {
        mRecyclerViewContainer.removeAllViews();
        AsyncTask<Void, Void, Void> loader;
        switch (mFilterBy) {
            case 1:
                loader = new LoadAllNotes(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 2:
                loader = new LoadAllTasks(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 3:
                loader = new LoadAccomplishedTasks(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 4:
                loader = new LoadOverdueNotes(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 5:
                loader = new LoadOverdueTasks(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 6:
                loader = new LoadDeletedNotes(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 7:
                loader = new LoadDeletedTasks(this, mRecyclerViewContainer, mSelectedView);
                break;
            case 8:
                loader = new LoadAllNotesAndTasksByReminderDate(this, mRecyclerViewContainer, mSelectedView, mReminderDate);
                break;
            default:
                loader = new LoadAllNotesAndTasks(this, mRecyclerViewContainer, mSelectedView);
                break;
        }
        mDataReceiveListener = (DataReceiveListener) loader;
        loader.execute();
    }

    /**
     * Asks the member's device for the current loader's list. Called from the loaders' background
     * threads, so the transfer is started on the main thread.
     */
    public void sendRequest() {
        final DataReceiveListener listener = mDataReceiveListener;
        runOnUiThread(() -> {
            FCNotesAndTasksObject request = new FCNotesAndTasksObject();
            request.setRequestType(FCConstant.TYPE_NOTES_AND_TASKS);
            request.mFilterType = listener == null ? mFilterBy : listener.getFilterType();
            request.mReminderDate = mReminderDate;
            request.mBranchCode = mVisit == null ? null : mVisit.branchCode;

            if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                    || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
                mFcDataTransferTask.cancel(true);
            }
            if (mP2pInfo == null) return;
            mFcDataTransferTask = new FCDataTransferTask(this, request, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
            mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
        });
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (object instanceof FCNotesAndTasksObject && mDataReceiveListener != null) {
            mDataReceiveListener.onDataReceive(object);
        }
    }
}
