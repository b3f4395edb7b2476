/*
 * Hosts one function fragment, chosen by the "function_type" intent extra. onCreate applies the
 * theme, sets the toolbar title and branch subtitle, reads the visit and process extras, fills the
 * container and sets up the assistant button. A fragment can ask to jump to another function; the
 * activity then swaps in a new fragment and adds a back stack entry, and back finishes the
 * activity once one entry is left. The sync receiver is registered in onStart and unregistered in
 * onStop. Camera results are reported with a snackbar and a broadcast, and onDestroy logs the
 * close.
 */
package com.renbedor.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantManager;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.Constants;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.FunctionFragments;
import com.renbedor.android.main.FunctionListAdapter;
import com.renbedor.android.main.SelectAudienceDialog;
import com.renbedor.android.main.SyncStateReceiver;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.LocationUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(AppCompatActivity.class)
public class OpContainerActivity extends Hilt_OpContainerActivity implements
        FunctionListAdapter.OnFunctionClickListener,
        BranchListAdapter.BranchLoginListener,
        SelectAudienceDialog.CreateEngagementListener,
        LocationUtils.OnLocationAcquiredListener,
        RenbedorFunction.FunctionJumpListener {

    private static final String EXTRA_VISIT_INFO = "saved_visit_info";

    // This field would let the container activity know whether to show an action bar menu
    RenbedorFunction mCurrentFunction;
    /**
     * Created in onCreate and registered for four sync actions in onStart, so it must exist before
     * onStart runs.
     */
    public SyncStateReceiver mBroadcastReceiver;
    public Toolbar mToolbar;
    public TextView tvToolbarSubtitle;

    /**
     * Taken from the intent in onCreate and replaced by onBranchSelected; it may be null. It feeds
     * the default fragment arguments, the toolbar subtitle and the close log.
     */
    private Visit mVisitInfo;
    /**
     * getBooleanExtra with a false default never returns null, so unboxing this in fillContainer
     * is safe once onCreate has run.
     */
    private Boolean autoDoneTagging;
    private String operationalProcessId;
    private String operationalProcessStepId;
    private RenbedorAssistantManager mRenbedorAssistantManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, so the inflated views pick up the chosen theme.
        initTheme();
        setContentView(R.layout.activity_op_container);

        // Set custom toolbar
        mToolbar = findViewById(R.id.op_toolbar);
        tvToolbarSubtitle = findViewById(R.id.tv_toolbar_subtitle);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   onBackPressed();
           }
        });

        // The "function_type" extra is required, because toString is called on it below without a
        // null check.
        RenbedorFunctionType mFunctionType =
                (RenbedorFunctionType) getIntent().getSerializableExtra("function_type");

        // Created before fillContainer and before onStart, which registers it.
        this.mBroadcastReceiver = new SyncStateReceiver(this);

        mVisitInfo = getIntent().getParcelableExtra("visit_info");
        autoDoneTagging = getIntent().getBooleanExtra("auto_done_tagging", false);
        operationalProcessId = getIntent().getStringExtra("operational_process_id");
        operationalProcessStepId = getIntent().getStringExtra("operational_process_step_id");

        mToolbar.setTitle(mFunctionType.toString());
        // Non-null here because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setTitle(mFunctionType.toString());

        if (mVisitInfo != null) {
            mToolbar.setSubtitle(mVisitInfo.getBranchName());
        }

        // The one-argument overload passes null args, so the first fragment gets the default
        // bundle built from the extras read above.
        fillContainer(mFunctionType);

        // Until this runs, showFab, hideFab and openRenbedorAssistant do nothing because of their
        // null checks.
        initRenbedorAssistant();
    }

    private void initRenbedorAssistant() {
        mRenbedorAssistantManager = new RenbedorAssistantManager(this, getSupportFragmentManager());
        // The button is attached to the activity's root content view and uses the
        // renbedor_assistant id.
        mRenbedorAssistantManager.initializeFab(findViewById(android.R.id.content), R.id.renbedor_assistant);
        // A FAB click reaches only the fragment currently in the container, and only if it
        // implements RenbedorAssistantClickListener; otherwise the click is ignored.
        mRenbedorAssistantManager.setFabClickListener((entryFunction, visit) -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof RenbedorAssistantClickListener) {
                ((RenbedorAssistantClickListener) fragment).onRenbedorAssistantClicked();
            }
        });
    }

    public void showFab() {
        if (mRenbedorAssistantManager != null) {
            mRenbedorAssistantManager.showFab();
        }
    }

    public void hideFab() {
        if (mRenbedorAssistantManager != null) {
            mRenbedorAssistantManager.hideFab();
        }
    }

    public void openRenbedorAssistant(EntryFunction entryFunction, Visit selectedVisit) {
        if (mRenbedorAssistantManager != null) {
            mRenbedorAssistantManager.openRenbedorAssistant(entryFunction, selectedVisit);
        }
    }

    /**
     * Reads "app_theme" from the "renbedor" preferences with "default" as the fallback. If the
     * stored value is not a string, getString throws ClassCastException and the default theme is
     * applied instead.
     */
    private void initTheme() {
        SharedPreferences mSharedPreferences = getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(
                    mSharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            // This would occur if the data stored in preferences is obsolete/changed.
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    private void fillContainer(RenbedorFunctionType functionType) {
        fillContainer(functionType, null);
    }

    /**
     * The fragment must implement RenbedorFunction; otherwise the cast failure is rethrown naming
     * the fragment class. When args is null, the default bundle is used: visit, jump_type 0,
     * auto_done_tagging and the process ids. Args from a jump are passed as-is, without the visit
     * added.
     */
    private void fillContainer(RenbedorFunctionType functionType, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = FunctionFragments.getFragmentOf(functionType);
            this.mCurrentFunction = (RenbedorFunction) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.getClass().getSimpleName() + " should implement " +
                    RenbedorFunction.class.getSimpleName());
        }
        // Registers this activity as the fragment's jump target, so the fragment's jump requests
        // come back to onRequestFunctionJump.
        this.mCurrentFunction.setFunctionJumpListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Custom animations must be set before replace to apply to this transaction.
        transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
        if (args == null) {
            args = new Bundle();
            args.putParcelable("visit_info", mVisitInfo);
            args.putInt("jump_type", 0);
            args.putBoolean("auto_done_tagging", autoDoneTagging);
            args.putString("operational_process_id", operationalProcessId);
            args.putString("operational_process_step_id", operationalProcessStepId);
        }
        fragment.setArguments(args);
        // Every fill adds a back stack entry. After launch the count is 1, and each jump adds one
        // more.
        transaction.replace(R.id.fragment_container, fragment).addToBackStack("test").commit();
        // mCurrentFunction is already updated, so the rebuilt menu shows the controls item
        // according to the new fragment, even though commit runs asynchronously.
        invalidateOptionsMenu();
    }

    /**
     * Lock the orientation of the container based on the fragment being loaded
     */
    private void setOrientationLock() {
        // With no current function, or any type outside the nine listed below, the screen is
        // locked to portrait. The listed types use SCREEN_ORIENTATION_UNSPECIFIED, which lets the
        // system decide.
        RenbedorFunctionType functionType = this.mCurrentFunction != null? mCurrentFunction.getFunctionType() : null;
        if (functionType == null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        switch (functionType) {
            case BOOKING_ACCOUNT_ORDER_FORM:
            case STOCK_TRANSFER_REQUEST:
            case TOP_UP:
            case TRADE_INVENTORY_MANAGEMENT:
            case STOCK_RETURNS_FROM_TRADE:
            case SUGGESTED_VAN_LOADING:
            case VAN_ACCOUNT_ORDER_FORM:
            case RETURN_FROM_TRADE_SUMMARY:
            case INVENTORY_COUNT:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            default:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onBackPressed() {
        // Example: launch gives 1 entry, so back finishes the activity. After one jump there are 2
        // entries, so back pops to the first fragment, and a second back then finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBranchSelected(Visit visit) {
        mVisitInfo = visit;
        // Requests one location fix, with this activity as the listener that receives the result.
        LocationUtils locationUtils = new LocationUtils(this);
        locationUtils.registerLocationAcquiredListener(this);
        locationUtils.getSingleLocation(20000L);
    }

    @Override
    public void onLocationAcquired(Location location, int statusCode) {

    }

    @Override
    public void onLocationAvailability(LocationAvailability locationHasSolution, int statusCode) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        MenuItem controlsItem = menu.findItem(R.id.action_function_controls);
        // The controls item is shown only when a function is loaded and that function reports that
        // it has a menu.
        controlsItem.setVisible(mCurrentFunction != null && mCurrentFunction.hasFunctionMenu());
        return true;
    }

    @Override
    public void onFunctionClicked(RenbedorFunctionType functionType) {

    }

    @Override
    public void onFunctionLongClicked(RenbedorFunctionType functionType) {

    }

    @Override
    public void onSwitchView(Fragment newFragment) {
    }

    @Override
    public void onCreateEngagement(String branch, String billTo, String salesOrg, String ccNumber) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every options item, whatever its id, is handed to the current function, anchored on the
        // controls item view. mCurrentFunction is set during onCreate, before any menu exists.
        mCurrentFunction.showFunctionMenu(findViewById(R.id.action_function_controls));

        return false;
    }

    @Override
    protected void onStart() {
        // All four actions register the same receiver instance, so the single unregisterReceiver
        // call in onStop removes every registration.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(this.mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_INIT"));
        lbm.registerReceiver(this.mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_UPDATE_PROGRESS"));
        lbm.registerReceiver(this.mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS"));
        lbm.registerReceiver(this.mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_COMPLETE"));
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        TakePicUtils.initializeTakePic(this);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mBroadcastReceiver);
        // Sent after unregistering, so this activity's own receiver does not get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.renbedor.android.SYNC_ACTIVITY_STATE"));
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request code is handled. RESULT_OK announces "pic_taken"; any other
        // result clears the temp folder and announces "pic_cancelled". Both announcements use
        // Context.sendBroadcast, not LocalBroadcastManager, so local receivers do not get them.
        if (requestCode == Constants.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Snackbar.make(findViewById(R.id.fragment_container),
                        R.string.take_pic_msg_success, Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent("pic_taken"));
            } else {
                TakePicUtils.clearTempFolder();
                Snackbar.make(findViewById(R.id.fragment_container),
                        R.string.take_pic_msg_cancel, Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent("pic_cancelled"));
            }
        }
    }

    @Override
    public void onRequestFunctionJump(RenbedorFunctionType functionType, Bundle args) {
        // Goes through the same path as the first fill, so a jump adds a back stack entry and back
        // returns to the fragment that asked for the jump.
        fillContainer(functionType, args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the launch extra, not mCurrentFunction, so the log names the function the activity
        // was opened with even after jumps.
        final RenbedorFunctionType functionType =
                (RenbedorFunctionType) getIntent().getSerializableExtra("function_type");
        UserLogsUtils.logAction(this,
                "Closed jump function " + functionType + (mVisitInfo == null ? "" :
                        " - (" + mVisitInfo.getBranchCode() + ") " + mVisitInfo.getBranchName()), mVisitInfo != null? mVisitInfo.getId() : null);
    }
}
