/*
 * Shows the operational processes that apply to the current context and records progress on their
 * steps in the local SQLite database. onCreateView reads the optional visit from the fragment
 * arguments and picks process type 1 (general), 2 (visit) or 3 (engagement). It queries the
 * matching processes into the list adapter and caches the lock option. It then registers itself
 * through the step adapter's static setters, so step callbacks arrive here. A jump to a step's
 * function writes a row to operational_process_logs_temp, and for linked steps under lock options
 * 2 and 4 a later tick is accepted only if that row exists. Ticks, unticks and remarks all upsert
 * today's row in operational_process_logs, keyed by process, step, branch code and date.
 */
package com.renbedor.android.operationalprocess;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.log_in_to_visit_notif.LogInToVisitViewModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.adapter.OperationalProcessStepsAdapter;
import com.renbedor.android.operationalprocess.adapter.OperationalProcessesAdapter;
import com.renbedor.android.operationalprocess.model.OperationalProcessesModel;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RenbedorFunctionTypeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the listener for three step-adapter callbacks: function jump, step check and remarks.
 * Returning false from hasFunctionMenu keeps the host from offering a function menu for this
 * screen.
 */
public class OperationalProcessMain extends RenbedorFunction implements OperationalProcessStepsAdapter.OnFunctionJumpListener, OperationalProcessStepsAdapter.OnStepCheckListener, OperationalProcessStepsAdapter.OnRemarksListener {

    private static final String TAG = OperationalProcessMain.class.getSimpleName();

    /**
     * Root view inflated in onCreateView; initViews looks up the recycler view and the empty-state
     * text in it.
     */
    private View                            mView;
    /**
     * Taken from the inflated view and used for every dialog, shared-preferences read, settings
     * lookup and database open in this class.
     */
    private Context                         mContext;

    private RecyclerView                    mMainRecyclerView;
    private OperationalProcessesAdapter     mOpModelListAdapter;
    /**
     * Created empty in initClassVariables and passed to the adapter before any rows are read.
     * prepareMainRecyclerViewList then appends to it and calls notifyDataSetChanged.
     */
    private List<OperationalProcessesModel> mOpModelList;

    /**
     * Writable database from the shared database holder. Every query, insert, update and delete in
     * this class goes through it, so initClassVariables must run before any of them.
     */
    private SQLiteDatabase                  mDb;
    private Cursor                          mCursor;

    /**
     * 1 for general processes, 2 for a visit, 3 for an engagement. Every process query filters on
     * it through the type column.
     */
    private int    mProcessType;
    /**
     * Set only when a visit is present. Each log write replaces a null id with "0", so rows made
     * without a visit carry "0" in these columns.
     */
    private String mBranchId;
    private String mCompanyId;
    private String mUserId;
    private String mAudienceId;
    private String mVisitNumber;
    private String mSessionNumber;
    private String mBranchName;
    private String mAccountId;
    private boolean mIsVisiting;
    /**
     * Read once from operational_process_locks in onCreateView. Values 2 and 4 add the
     * previous-step and transaction checks in onFunctionJump and onStepCheck; any other value
     * skips them.
     */
    private int mLockOption;

    /**
     * Null when the screen is opened outside a visit. In that case every branch-code lookup and
     * write uses "0" instead.
     */
    private Visit        mVisit;
    /**
     * Empty-state text, hidden only after the process query returns at least one row.
     */
    private TextView     mNoOpTv;
    /**
     * Used only in onFunctionJump, to ask whether the visit's coverage type blocks the order-form
     * functions.
     */
    private LogInToVisitViewModel logInToVisitViewModel;

    /**
     * Stays "-1" until a function jump. onResume passes it to the adapter so that the process
     * whose step was opened is refreshed on return.
     */
    private String selectedOpId = "-1";

    /**
     * operationalProcessUtil answers whether a branch already has an order-form transaction.
     * repository answers the process-level lock and ordering questions in onStepCheck.
     */
    private OperationalProcessUtil          operationalProcessUtil;
    private OperationalProcessRepository    repository;

    /**
     * The instance whose listeners the adapter's static setters hold now.
     */
    private static OperationalProcessMain sListenerOwner;


    /**
     * Set-up order matters. Views must exist before the adapter is built. The default type must be
     * set before initVisitedBranchInfo can override it. The database must be open before the list
     * query and getLockOption run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_operational_process_main, container, false);
        mContext = mView.getContext();
        operationalProcessUtil = new OperationalProcessUtil(mContext);
        repository = new OperationalProcessRepository(mContext);

        initViews();
        initPrimitiveVariables();
        initClassVariables();
        initVisitedBranchInfo();
        loadMainRecyclerView();

        // Needs mDb, so it follows initClassVariables. It is also read before the adapter's static
        // setters receive it below.
        mLockOption = getLockOption();

        // The setters are static, so any step adapter reports to whichever fragment registered
        // last. sListenerOwner records that owner for the check in onDestroyView.
        OperationalProcessStepsAdapter.setOnFunctionJumpListener(this);
        OperationalProcessStepsAdapter.setOnStepCheckListener(this);
        OperationalProcessStepsAdapter.setRemarksListener(this);
        sListenerOwner = this;
        // "0" stands in for the branch when no visit exists, matching the branch_id written by the
        // log methods.
        OperationalProcessStepsAdapter.setBranchId(mBranchId == null ? "0" : mBranchId);
        OperationalProcessStepsAdapter.setLockOption(mLockOption);
        OperationalProcessStepsAdapter.setVisit(mVisit);

        Log.v("Test", "Lock Number:"+mLockOption);

        //View Model
        logInToVisitViewModel = ViewModelProviders.of(this).get(LogInToVisitViewModel.class);

        return mView;
    }

    /**
     * Runs again when returning from OpContainerActivity. That screen may have changed logs, so
     * the steps of the last jumped-to process are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Operational Process");
        mOpModelListAdapter.operationalProcessStepNotify(selectedOpId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A replacing instance can set its listeners before this view is destroyed, so only this
        // instance's own listeners are cleared.
        if (sListenerOwner == this) {
            sListenerOwner = null;
            OperationalProcessStepsAdapter.setOnFunctionJumpListener(null);
            OperationalProcessStepsAdapter.setOnStepCheckListener(null);
            OperationalProcessStepsAdapter.setRemarksListener(null);
        }
    }

    /**
     * No function menu for this screen, which is why showFunctionMenu does nothing.
     */
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchorView) {
        // do nothing
    }

    /**
     * Handles a tap on a step's linked function. The section link is mapped to a function type and
     * the process id is remembered for onResume. Jumps are refused if the function is not assigned
     * to the user, if an order form is blocked by the visit's coverage type, or if both lock flags
     * are set. Under lock options 2 and 4, the step just before must also be done today. After a
     * jump, a temp log row is added unless today's real log is already accomplished.
     */
    @Override
    public void onFunctionJump(int sectionLink,
                               String operationalProcessStepId,
                               String operationalProcessId,
                               CheckBox cb,
                               TextView tvDate,
                               boolean isChecked,
                               boolean isPreviousLocked,
                               boolean isLocked,
                               boolean needsTransaction,
                               boolean isAutoDoneTagging) {

        // May resolve to null for an unknown section link; the final else branch then names the
        // link instead of a type.
        RenbedorFunctionType functionType = RenbedorFunctionType.getFunctionTypeBySectionLink(sectionLink);
        // Assigned before any check, so onResume refreshes this process even when the jump is
        // refused.
        selectedOpId = operationalProcessId;

        Log.v("Test", "Lock Number:"+getLockOptionVar());

        if (RenbedorFunctionTypeUtils.isFunctionAssigned(mContext,functionType)) {
            // The coverage check runs only during a visit and only for the two order-form types. A
            // true result from the repository blocks the jump before any lock check.
            if(mVisit != null &&
                    (RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.equals(functionType) || RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.equals(functionType)) &&
                    logInToVisitViewModel.getRepository().getCoverageTypeValue(mVisit.getId())){

                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.renbedor_message)
                        .setMessage("Selected coverage type is not allowed to use this function")
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                return;
            }

            // Lock options 2 and 4 enforce step order inside a process. The previous-step check
            // below applies only on this path.
            if(getLockOptionVar() == 2 || getLockOptionVar() == 4){
                // Both flags come from the adapter. The jump is refused only when the step and the
                // previous process are both locked.
                if(isLocked && isPreviousLocked) {
                    new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.please_do_the_previous_process_first))
                            .setCancelable(false).setPositiveButton("Ok", null).show();
                } else {
                    // Looks up the step ordered just before this one. The jump proceeds only if
                    // that step is first in order or has an accomplished log today for this branch
                    // code.
                    if(isPreviousStepDone(operationalProcessId,operationalProcessStepId, mVisit == null ? "0" :mVisit.getBranchCode())) {
                        // These two types are opened through the base class's requestFunctionJump
                        // with this fragment's arguments. Those arguments carry the jump_type 1
                        // that initVisitedBranchInfo put there.
                        if(functionType == RenbedorFunctionType.TEMPORARY_BRANCH_VISIT || functionType == RenbedorFunctionType.ACCOUNTS){
                            requestFunctionJump(functionType, getArguments());

                            if (!isDone(operationalProcessId,operationalProcessStepId, mVisit != null ? mVisit.getBranchCode():"0")) {
                                // This temp row is what lets onStepCheck later accept the tick for
                                // a linked step. It is skipped when today's real log is already
                                // accomplished, so a step already done adds no new temp entry.
                                insertLogToTemp(operationalProcessStepId, operationalProcessId);
                            }
                        } else{
                            // All other function types open in OpContainerActivity. The extras
                            // carry the visit, the type, the op_auto_done_tagging setting (default
                            // false), and both ids so that screen can tie its work to this step.
                            Intent intent = new Intent(mContext, OpContainerActivity.class);
                            intent.putExtra("visit_info", mVisit);
                            intent.putExtra("function_type", functionType);
                            intent.putExtra("auto_done_tagging",GeneralSettingsTable.getSettings(mContext,"op_auto_done_tagging",false));
                            intent.putExtra("operational_process_id",operationalProcessId);
                            intent.putExtra("operational_process_step_id",operationalProcessStepId);

                            // When the fragment is detached from its activity no screen is
                            // started.
                            if(getActivity() != null)
                            getActivity().startActivity(intent);

                            if (!isDone(operationalProcessId,operationalProcessStepId, mVisit != null ? mVisit.getBranchCode():"0")) {
                                insertLogToTemp(operationalProcessStepId, operationalProcessId);
                            }
                        }
                    } else {
                        // Reached when the step before this one has no accomplished log today at
                        // this branch.
                        new AlertDialog.Builder(mContext).setMessage("Please do the previous step first")
                                .setPositiveButton("Ok", null).show();
                    }

                }
            } else {
                // Without lock option 2 or 4, only the combined lock flags can refuse the jump;
                // step order is not checked.
                if(isLocked && isPreviousLocked) {
                    new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.please_do_the_previous_process_first))
                            .setCancelable(false).setPositiveButton("Ok", null).show();
                } else {
                    if(functionType == RenbedorFunctionType.TEMPORARY_BRANCH_VISIT || functionType == RenbedorFunctionType.ACCOUNTS){
                        requestFunctionJump(functionType, getArguments());

                        if (!isDone(operationalProcessId,operationalProcessStepId, mVisit !=null ? mVisit.getBranchCode():"0")) {
                            insertLogToTemp(operationalProcessStepId, operationalProcessId);
                        }
                    } else{

                        Intent intent = new Intent(mContext, OpContainerActivity.class);
                        intent.putExtra("visit_info", mVisit);
                        intent.putExtra("function_type", functionType);
                        intent.putExtra("auto_done_tagging",GeneralSettingsTable.getSettings(mContext,"op_auto_done_tagging",false));
                        intent.putExtra("operational_process_id",operationalProcessId);
                        intent.putExtra("operational_process_step_id",operationalProcessStepId);

                        if(getActivity() != null)
                            getActivity().startActivity(intent);

                        if (!isDone(operationalProcessId,operationalProcessStepId, mVisit !=null ? mVisit.getBranchCode():"0")) {
                            insertLogToTemp(operationalProcessStepId, operationalProcessId);
                        }
                    }
                }
            }
        } else {
            // The message names the function type when the section link resolves, or quotes the
            // raw link when it does not.
            Log.v("Test", "Lock Number:"+getLockOptionVar());
            String message = functionType != null ?
                    functionType.toString() + " is not assigned." :
                    "Function name not found. Section link " + sectionLink;
            AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, message);
        }
    }

    /**
     * Handles a tick or untick from the adapter. A tick may be refused by the process-level lock,
     * the order-form transaction rule, the lock flags, step order, or a missing temp row; each
     * refusal shows a dialog and unticks the box. An accepted tick writes an accomplished log,
     * shows the done time and, on most paths under lock options 2 and 4, disables the box. An
     * untick keeps the row but marks it not accomplished.
     */
    @Override
    public void onStepCheck(CheckBox cb,
                            TextView tvDate,
                            int sectionLink,
                            String operationalProcessStepId,
                            String operationalProcessId,
                            boolean isChecked,
                            boolean isPreviousLocked,
                            boolean isLocked,
                            boolean needsTransaction,
                            String baofVaofType,
                            String sectionLinks,
                            List<OperationalProcessesModel> processesModelList) {

        // Re-read on every check, so log rows take the current company_id from preferences.
        mCompanyId = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("company_id", null);

        //check operational process dependency
        Log.v("Test", "Lock Number:"+getLockOptionVar());

        // The process-level lock applies whatever the lock option. When the process is locked, its
        // position in processesModelList is passed to the repository to ask whether an earlier
        // process is unfinished for this visit.
        if (repository.operationalProcessLock(operationalProcessId)) {
            if (repository.previousProcessNotDone(
                    processesModelList,
                    repository.getProcessPosition(processesModelList, operationalProcessId),
                    mVisit)){
                new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.finish_the_previous_process)).setCancelable(false).setPositiveButton(mContext.getString(R.string.dialog_ok), null).show();
                // Reverts the tick on screen because no log has been written.
                cb.setChecked(false);
                return;
            }
        }

        /**
         *
         *  CHECK BAOF VAOF NEEDS TRANSACTION SETTINGS
         *
         */
        RenbedorFunctionType baofVaofFunctionType = null;
        // Stays false without a visit or without an order-form step. In those cases the
        // transaction rule below never blocks.
        boolean baofVaofTransaction = false;
        // checkHasBaofVaofStep runs first, so getFunctionTypeBaofVaof is called only when one of
        // the two order-form types will be found.
        if(checkHasBaofVaofStep(sectionLinks) && mVisit != null){
            baofVaofFunctionType = getFunctionTypeBaofVaof(sectionLinks);
            baofVaofTransaction = operationalProcessUtil.getTransaction(mVisit.getBranchCode(),baofVaofFunctionType);
        }

        if(isChecked) {

            if(getLockOptionVar() == 2 || getLockOptionVar() == 4){

                // Blocks only when all of these hold: no transaction exists for the branch and
                // type, the step needs one, a visit is open, baofVaofType is empty, and the links
                // contain an order form. For example, a step whose links include a van order form,
                // with no transaction yet, gets the VAOF message.
                if(!baofVaofTransaction && needsTransaction && mVisit != null && baofVaofType.equals("") && checkHasBaofVaofStep(sectionLinks)){

                        // Only these two types can come from getFunctionTypeBaofVaof, so one of
                        // the two messages is always shown when the block applies.
                        if(baofVaofFunctionType == RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM){
                            new AlertDialog.Builder(mContext)
                                    .setMessage(mContext.getString(R.string.please_do_a_vaof_transaction_first))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", null)
                                    .show();
                            cb.setChecked(false);
                            return;
                        }else if(baofVaofFunctionType == RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM){
                            new AlertDialog.Builder(mContext)
                                    .setMessage(mContext.getString(R.string.please_do_a_baof_transaction_first))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", null)
                                    .show();
                            cb.setChecked(false);
                            return;
                        }
                }

                // A locked step skips the previous-step and temp-row checks and is decided by the
                // two lock flags in checkProcess.
                if(isLocked){
                    checkProcess(mVisit, isPreviousLocked, isLocked, cb, tvDate, operationalProcessStepId, operationalProcessId);
                } else {
                    // Step order is checked against today's accomplished logs at this branch code,
                    // the same as in onFunctionJump.
                    if(isPreviousStepDone(operationalProcessId,operationalProcessStepId, mVisit == null ? "0" :mVisit.getBranchCode())) {
                        // A nonzero section link means the step has a function. Its tick needs a
                        // temp row from a jump made today.
                        if (sectionLink != 0) {
                            if(isDoneFromTemp(operationalProcessId,operationalProcessStepId,
                                    mVisit != null ? mVisit.getBranchCode():"0")){
                                tvDate.setVisibility(View.VISIBLE);
                                tvDate.setText(dateTimeDone(DateTimeUtils.getDateTime()));
                                // The real log is written before the temp rows are deleted. Each
                                // accepted tick of a linked step therefore uses up today's jump,
                                // and a later re-tick needs a new jump.
                                insertLog(operationalProcessStepId, operationalProcessId);
                                invalidateLogFromTemp(operationalProcessStepId, operationalProcessId);
                                // Disabling the box prevents an untick of a step that was accepted
                                // through the ordered path.
                                cb.setEnabled(false);
                            }else{
                                cb.setChecked(false);
                                new AlertDialog.Builder(mContext)
                                        .setMessage("Please go to corresponding function first")
                                        .setPositiveButton("Ok", null)
                                        .show();
                            }
                        } else {
                            // A step with no linked function needs no temp row and is logged as
                            // soon as it is ticked.
                            cb.setEnabled(false);
                            tvDate.setVisibility(View.VISIBLE);
                            tvDate.setText(dateTimeDone(DateTimeUtils.getDateTime()));
                            insertLog(operationalProcessStepId, operationalProcessId);
                        }
                    } else {
                        cb.setChecked(false);
                        new AlertDialog.Builder(mContext).setMessage("Please do the previous step first")
                                .setPositiveButton("Ok", null).show();
                    }
                }

            } else {
                // Outside lock options 2 and 4 there are no transaction, order or temp checks. The
                // box also stays enabled here, so it can be unticked later.
                if(isLocked){
                    checkProcess(mVisit, isPreviousLocked, isLocked, cb, tvDate, operationalProcessStepId, operationalProcessId);
                } else {
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(dateTimeDone(DateTimeUtils.getDateTime()));
                    insertLog(operationalProcessStepId, operationalProcessId);
                }
            }
        }

        else {
            // The date label is left visible; only today's log row is marked not accomplished.
            Log.v("Test", "Lock Number:"+getLockOptionVar());
            tvDate.setVisibility(View.VISIBLE);
            invalidateLog(operationalProcessStepId, operationalProcessId);
        }

    }

    /**
     * Decides a tick on a locked step from the two lock flags. Both set refuses the tick. A locked
     * previous process with an unlocked step logs the tick. When isPreviousLocked is false neither
     * branch runs and no log is written. The parameter named mVisit hides the field, and only its
     * null check is used here.
     */
    private void checkProcess(Visit mVisit, boolean isPreviousLocked, boolean isLocked, CheckBox cb, TextView tvDate, String operationalProcessStepId, String operationalProcessId){
        if(isPreviousLocked && isLocked){
            cb.setChecked(false);
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.please_do_the_previous_process_first))
                    .setCancelable(false)
                    .setPositiveButton("Ok", null)
                    .show();
        } else if(isPreviousLocked && !isLocked) {
            // The box is disabled on this path only when there is no visit.
            if(mVisit == null)
                cb.setEnabled(false);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(dateTimeDone(DateTimeUtils.getDateTime()));
            insertLog(operationalProcessStepId, operationalProcessId);
        }
    }

    private void initViews() {
        mMainRecyclerView = mView.findViewById(R.id.op_main_recyclerview);
        mNoOpTv = mView.findViewById(R.id.op_main_no_operational_process);
    }

    /**
     * Opens the database and creates the empty list. Both must exist before loadMainRecyclerView
     * and getLockOption use them.
     */
    private void initClassVariables() {
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mOpModelList = new ArrayList<OperationalProcessesModel>();
    }

    private void initPrimitiveVariables() {
        // Defaults for the case with no visit. initVisitedBranchInfo overrides them when a visit
        // parcel is present.
        mIsVisiting = false;
        // general operational process type
        mProcessType = 1;
    }

    /**
     * Reads the visit and user details that every log write copies. The method expects non-null
     * arguments. It also puts jump_type 1 into those same arguments, which are later passed to
     * requestFunctionJump.
     */
    private void initVisitedBranchInfo() {
        Bundle bundle = getArguments();

        bundle.putInt("jump_type", 1);
        mVisit = bundle.getParcelable("visit_info");

        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // user_id is stored as an int, so a missing value becomes the string "-1". mUserId is
        // never null after this line.
        mUserId = String.valueOf(sharedPref.getInt("user_id", -1));
        mCompanyId = sharedPref.getString("company_id", null);

        if (mVisit != null) {
            mIsVisiting = true;
            // Engagement visits select process type 3 and ordinary visits type 2. The chosen type
            // filters every process query.
            if (mVisit.isEngagement()) {
                // engagement operational process type
                mProcessType = 3;
            } else
                // visit operational process type
                mProcessType = 2;

            mVisitNumber = mVisit.getId();
            mBranchId = String.valueOf(mVisit.getBranchId());
            mBranchName = mVisit.getBranchName();
            mAccountId = String.valueOf(mVisit.getAccountId());
        }
    }

    /**
     * The adapter receives the same list object, the visit, the op_auto_done_tagging setting and
     * the recycler view. The list is filled only after the adapter is attached.
     */
    private void loadMainRecyclerView() {
        mOpModelListAdapter = new OperationalProcessesAdapter(mContext, mOpModelList,mVisit,
                GeneralSettingsTable.getSettings(mContext,"op_auto_done_tagging",false),
                mMainRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mMainRecyclerView.setLayoutManager(layoutManager);
        mMainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMainRecyclerView.setAdapter(mOpModelListAdapter);

        prepareMainRecyclerViewList();
    }

    /**
     * Builds the process query from the operational_process_choice setting. A value of 1 filters
     * by account classification and 2 by classification group; both need a visit. Any other value
     * lists every process of the current type. Results are appended to mOpModelList in position
     * order.
     */
    private void prepareMainRecyclerViewList() {
        String query;
        String[] selectionArgs = null;

        // 1 = by account classification, 2 = by account classification group
        if(GeneralSettingsTable.getSettings(mContext,"operational_process_choice",0) == 1
                || GeneralSettingsTable.getSettings(mContext,"operational_process_choice",0) == 2){
            if(mVisit != null){
                // The setting is read from GeneralSettingsTable each time here; 0 is the default
                // when it is absent.
                if(GeneralSettingsTable.getSettings(mContext,"operational_process_choice",0) == 1){
                    // account_classification_code is compared with both the visit's classification
                    // id and its code. For example, id 7 and code "RET" produce the arguments
                    // type, "7" and "RET", and either value matches.
                    query = "SELECT " +
                            "operational_processes.online_id," +
                            "operational_processes.name," +
                            "operational_processes.type" +
                            " FROM operational_processes" +
                            " JOIN operational_process_for_account_classifications" +
                            " ON operational_process_for_account_classifications.op_id = operational_processes.online_id" +
                            " WHERE type =? " +
                            " AND (account_classification_code =? " +" OR account_classification_code =? )"+
                            " ORDER BY CAST( operational_processes.position AS INTEGER) ASC";
                    selectionArgs = new String[]{
                            mProcessType + "",
                            mVisit.getAccountClassificationId() + "",
                            mVisit.getAccountClassificationCode()
                    };
                }else{
                    // Group mode joins a different table, where the process key is
                    // operational_process_id rather than op_id.
                    query = "SELECT " +
                            "operational_processes.online_id," +
                            "operational_processes.name," +
                            "operational_processes.type" +
                            " FROM operational_processes" +
                            " JOIN operational_process_assigned_account_classification_groups" +
                            " ON operational_process_assigned_account_classification_groups.operational_process_id = operational_processes.online_id" +
                            " WHERE type =? " +
                            " AND account_classification_group_code =? "+
                            " ORDER BY CAST( operational_processes.position AS INTEGER) ASC";
                    selectionArgs = new String[]{
                            mProcessType + "",
                            mVisit.getAccountClassificationGroupCode()
                    };
                }


            }else{
                // A query that can match no row, so the normal cursor path below runs but the list
                // stays empty while the dialog sends the user back.
                query = " SELECT * FROM operational_processes WHERE  1 = 0 ";

                new AlertDialog.Builder(mContext)
                        .setMessage("Operational Process is a feature only accessible when logged into visit.")
                        .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                            // Hides the empty-state text before leaving, so it is not shown behind
                            // the navigation back.
                            mNoOpTv.setVisibility(View.INVISIBLE);
                            requireActivity().onBackPressed();
                            dialog.dismiss();
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        } else{
            // position is cast to INTEGER so ordering is numeric. As text, "10" would sort before
            // "2".
            query = "SELECT " +
                    "operational_processes.online_id," +
                    "operational_processes.name," +
                    "operational_processes.type" +
                    " FROM operational_processes" +
                    " WHERE type =? " +
                    " ORDER BY CAST( position AS INTEGER) ASC";
            selectionArgs = new String[]{mProcessType + ""};
        }

        Cursor cursor = mDb.rawQuery(query, selectionArgs);

        // The empty-state text is hidden only when rows exist; otherwise it keeps its layout
        // visibility.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                mOpModelList.add(new OperationalProcessesModel(
                        cursor.getString(0),  //ONLINE_ID
                        cursor.getString(1),  //NAME
                        cursor.getString(2)   //TYPE
                ));
            }
            mNoOpTv.setVisibility(View.GONE);
        }

        cursor.close();
        mOpModelListAdapter.notifyDataSetChanged();
    }

    /*
        INSERT INTO OPERATIONAL PROCESS LOGS TABLE
     */
    public void insertLog(String operationalProcessStepId, String operationalProcessId) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM operational_process_logs" +
                        " WHERE operational_process_id = ? " +
                        " AND operational_process_step_id = ? " +
                        " AND branch_code = ? " +
                        " AND date_done = ? "
                ,new String[] {
                        operationalProcessId,
                        operationalProcessStepId,
                        mVisit == null ? "0" : mVisit.getBranchCode(),
                        DateTimeUtils.getDate()
                });

        // moveToFirst is true when at least one row matched; only its existence is used, not its
        // columns.
        if(cursor.moveToFirst()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("accomplished",1);
            contentValues.put("time_done",DateTimeUtils.getTime());

            mDb.update("operational_process_logs",contentValues,
                    "operational_process_id=? AND "+
                            "operational_process_step_id=? AND "+
                            "branch_code=? AND "+
                            "DATE(date_done) =?",
                    new String[]{
                            operationalProcessId,
                            operationalProcessStepId,
                            mVisit != null ? mVisit.getBranchCode(): "0",
                            DateTimeUtils.getDate()
                    });
            cursor.close();
        } else {
            cursor.close();
            ContentValues contentValues = new ContentValues();

            contentValues.put("operational_process_id",operationalProcessId);
            contentValues.put("operational_process_step_id",operationalProcessStepId);
            contentValues.put("account_id",  mAccountId == null ? "0" : mAccountId);
            contentValues.put("branch_id",  mBranchId == null ? "0" : mBranchId);
            contentValues.put("account_code",  mVisit == null ? "0" : mVisit.getAccountCode());
            contentValues.put("branch_code",  mVisit == null ? "0" : mVisit.getBranchCode());
            contentValues.put("audience_id",  mAudienceId == null ? "0" : mAudienceId);
            contentValues.put("visit_number",  mVisitNumber == null ? "0" : mVisitNumber);
            contentValues.put("session_number",  mSessionNumber == null ? "0" : mSessionNumber);
            contentValues.put("user_id",  mUserId == null ? "0" : mUserId);
            // Unlike the other columns, company_id is written without a "0" default and can be
            // null.
            contentValues.put("company_id",  mCompanyId);
            contentValues.put("date_done",DateTimeUtils.getDate());
            contentValues.put("time_done",DateTimeUtils.getTime());
            contentValues.put("accomplished",1);
            // New rows start with is_uploaded 0.
            contentValues.put("is_uploaded",0);
            mDb.insert("operational_process_logs", null, contentValues);
        }
    }

    /*
        INSERT INTO OPERATIONAL PROCESS LOGS TEMP TABLE
     */
    private void insertLogToTemp(String operationalProcessStepId, String operationalProcessId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("operational_process_id",operationalProcessId);
        contentValues.put("operational_process_step_id",operationalProcessStepId);
        contentValues.put("account_id",  mAccountId == null ? "0" : mAccountId);
        contentValues.put("branch_id",  mBranchId == null ? "0" : mBranchId);
        contentValues.put("account_code",  mVisit == null ? "0" : mVisit.getAccountCode());
        contentValues.put("branch_code",  mVisit == null ? "0" : mVisit.getBranchCode());
        contentValues.put("audience_id",  mAudienceId == null ? "0" : mAudienceId);
        contentValues.put("visit_number",  mVisitNumber == null ? "0" : mVisitNumber);
        contentValues.put("session_number",  mSessionNumber == null ? "0" : mSessionNumber);
        Log.e(TAG, "user id: " + mUserId);
        contentValues.put("user_id",  mUserId == null ? "0" : mUserId);
        contentValues.put("company_id",  mCompanyId);
        contentValues.put("date_done",DateTimeUtils.getDate());
        contentValues.put("time_done",DateTimeUtils.getTime());
        contentValues.put("is_uploaded",0);
        mDb.insert("operational_process_logs_temp", null, contentValues);
    }

    /*
        INVALIDATE OPERATIONAL PROCESS LOGS
     */
    private void invalidateLog(String operationalProcessStepId, String operationalProcessId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("time_done","00-00");
        contentValues.put("accomplished",0);
        mDb.update("operational_process_logs",contentValues,
                "operational_process_id=? AND "+
                        "operational_process_step_id=? AND "+
                        "branch_code=? AND "+
                        "DATE(date_done) =?",
                new String[]{
                        operationalProcessId,
                        operationalProcessStepId,
                        mVisit == null ? "0" : mVisit.getBranchCode(),
                        DateTimeUtils.getDate()
                });
    }

    /*
        INVALIDATE OPERATIONAL PROCESS LOGS FROM TEMP TABLE
     */
    private void invalidateLogFromTemp(String operationalProcessStepId, String operationalProcessId) {
        // Deletes every temp row for the step and branch code whose date equals SQLite's
        // DATE('now'), not a date passed in from DateTimeUtils.
        mDb.delete("operational_process_logs_temp",
                "operational_process_id=? AND "+
                        "operational_process_step_id=? AND "+
                        "branch_code=? AND "+
                        "DATE(date_done) = DATE('now')",
                new String[]{
                        operationalProcessId,
                        operationalProcessStepId,
                        mVisit == null ? "0" : mVisit.getBranchCode()
                });
    }


    /*
        CHECK FROM OPERATIONAL PROCESS LOGS
     */
    private boolean isDone(String operationalProcessId, String operationalProcessStepId, String branchCode) {
        // True only for a row dated today with accomplished 1. A row made by onRemarksAdded or
        // reset by invalidateLog does not count.
        String query = "SELECT date_done, time_done FROM operational_process_logs" +
                " WHERE operational_process_id="+ operationalProcessId+
                " AND operational_process_step_id="+ operationalProcessStepId+
                " AND branch_code= ? " +
                " AND DATE(date_done) = ?" +
                " AND accomplished = 1";

        Cursor cursor = mDb.rawQuery(
                query,
                new String[]{
                        branchCode,
                        DateTimeUtils.getDate()});
        boolean isDone =  cursor.getCount() > 0;
        cursor.close();
        return isDone;
    }

    /*
        CHECK FROM OPERATIONAL PROCESS LOGS TEMP TABLE
     */
    private boolean isDoneFromTemp(String operationalProcessId, String operationalProcessStepId, String branchCode) {
        // Unlike isDone, any temp row for today counts, because temp rows have no accomplished
        // column.
        String query = "SELECT date_done, time_done FROM operational_process_logs_temp" +
                " WHERE operational_process_id="+ operationalProcessId+
                " AND operational_process_step_id="+ operationalProcessStepId+
                " AND branch_code= ? " +
                " AND DATE(date_done) = ?";

        Cursor cursor = mDb.rawQuery(
                query,
                new String[]{
                        branchCode,
                        DateTimeUtils.getDate()});
        boolean isDone =  cursor.getCount() > 0;
        cursor.close();
        return isDone;
    }
    /*
        CHECK PREVIOUS STEP IF IT IS DONE
     */
    private boolean isPreviousStepDone(String operationalProcessId, String operationalProcessStepId, String branchCode){

        // Returns true only when the step is the first by step_number, or when the step just
        // before it has an accomplished log today at this branch. For example, with steps 101,
        // 102 and 103, checking 103 looks at 102's log. A step id missing from the list returns
        // false.
        boolean isDone = false;

        // Reads every step of the process in step_number order, so "previous" means the next lower
        // step_number.
        String query = "SELECT * FROM operational_process_steps" +
                " WHERE operational_process_id="+ operationalProcessId +
                " ORDER BY step_number ASC";

        Cursor cursor = mDb.rawQuery(query,null);

        if(cursor.getCount() > 0){
            while(cursor.moveToNext()){
                // Step ids are compared as strings against the online_id column.
                if(operationalProcessStepId.equals(cursor.getString(cursor.getColumnIndex("online_id")))){
                    if(cursor.isFirst()){
                        isDone = true;
                        continue;
                    }
                    // Moves back one row to read the earlier step. The break right after ends the
                    // loop, so the changed cursor position is not iterated again.
                    cursor.moveToPrevious();
                    String opStepId = cursor.getString(cursor.getColumnIndex("online_id"));
                    if(isDone(cursor.getString(cursor.getColumnIndex("operational_process_id")), opStepId,branchCode)){
                        isDone = true;
                    }
                    break;
                }
            }
        }
        cursor.close();
        return isDone;
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into the done label. Both formats use the device's
     * default locale, which affects month names and the AM/PM marker.
     */
    private String dateTimeDone(String dateTime) {
        String DATE_FORMAT_FROM = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdfFrom = new SimpleDateFormat(DATE_FORMAT_FROM);
        // hh with the a marker gives 12-hour time with an AM/PM suffix, for example "02:05 PM".
        // On a parse failure this returns null and the date label is set to null.
        String DATE_FORMAT_DONE = "MMM dd, hh:mm a";
        SimpleDateFormat sdfTo = new SimpleDateFormat(DATE_FORMAT_DONE);

        String dateTimeDone = null;
        try {
            dateTimeDone = sdfTo.format(sdfFrom.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTimeDone;
    }


    /**
     * Returns lock_option from the first row of operational_process_locks, or 0 when the table has
     * no rows; other rows are ignored.
     */
    public int getLockOption(){
        int lockOption = 0;

        Cursor cursor =  mDb.rawQuery("SELECT lock_option FROM operational_process_locks",null);

        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            lockOption = cursor.getInt(0);
        }

        cursor.close();

        return lockOption;
    }

    /**
     * Returns the value cached in onCreateView, so a lock change in the database is seen only
     * after the view is recreated.
     */
    public int getLockOptionVar(){
        return mLockOption;
    }

    @Override
    public void onRemarksAdded(String operationalProcessStepId, String operationalProcessId, String remarks) {

        Cursor cursor = mDb.rawQuery("SELECT * FROM operational_process_logs" +
                        " WHERE operational_process_id = ? " +
                        " AND operational_process_step_id = ? " +
                        " AND branch_code = ? " +
                        " AND date_done = ? "
                ,new String[] {
                        operationalProcessId,
                        operationalProcessStepId,
                        mVisit == null ? "0" : mVisit.getBranchCode(),
                        DateTimeUtils.getDate()
                });

        if(cursor.moveToFirst()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("remarks",remarks);

            mDb.update("operational_process_logs",contentValues,
                    "operational_process_id=? AND "+
                            "operational_process_step_id=? AND "+
                            "branch_code=? AND "+
                            "DATE(date_done) =?",
                    new String[]{
                            operationalProcessId,
                            operationalProcessStepId,
                            mVisit != null ? mVisit.getBranchCode(): "0",
                            DateTimeUtils.getDate()
                    });
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("operational_process_id",operationalProcessId);
            contentValues.put("operational_process_step_id",operationalProcessStepId);
            contentValues.put("account_id",  mAccountId == null ? "0" : mAccountId);
            contentValues.put("branch_id",  mBranchId == null ? "0" : mBranchId);
            contentValues.put("account_code",  mVisit == null ? "0" : mVisit.getAccountCode());
            contentValues.put("branch_code",  mVisit == null ? "0" : mVisit.getBranchCode());
            contentValues.put("audience_id",  mAudienceId == null ? "0" : mAudienceId);
            contentValues.put("visit_number",  mVisitNumber == null ? "0" : mVisitNumber);
            contentValues.put("session_number",  mSessionNumber == null ? "0" : mSessionNumber);
            contentValues.put("user_id",  mUserId == null ? "0" : mUserId);
            contentValues.put("company_id",  mCompanyId);
            contentValues.put("date_done",DateTimeUtils.getDate());
            contentValues.put("time_done","00:00");
            contentValues.put("accomplished",0);
            contentValues.put("is_uploaded",0);
            contentValues.put("remarks",remarks);
            mDb.insert("operational_process_logs", null, contentValues);
        }

        // Closed after both branches, since neither branch reads from the cursor.
        cursor.close();
    }


    /**
     * Splits sectionLinks on "::", skips links equal to 0, and returns the first link that maps to
     * either order-form type. For example, "0::A::B" checks A and then B. An empty string returns
     * null, and a part that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public RenbedorFunctionType getFunctionTypeBaofVaof(String sectionLinks){
        if(!sectionLinks.isEmpty()) {
            String[] items = sectionLinks.split("::");

            List<String> baofVaofList = Arrays.asList(
                    RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString(),
                    RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString()
            );

            for (String item : items ) {
                int sectionLink = Integer.parseInt(item);
                if(sectionLink != 0){
                    RenbedorFunctionType functionType = (RenbedorFunctionType.getFunctionTypeBySectionLink(sectionLink));
                    String activityName = functionType != null ? functionType.toString() : null;

                    // Types are compared by their toString value; an unmapped link gives null,
                    // which the list never contains.
                    if( baofVaofList.contains(activityName)){
                        return functionType;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Applies the same scan as getFunctionTypeBaofVaof but reports only whether a match exists.
     * That is why onStepCheck calls it first, and the two methods always agree.
     */
    public Boolean checkHasBaofVaofStep(String sectionLinks){
        if(!sectionLinks.isEmpty()) {
            String[] items = sectionLinks.split("::");

            List<String> baofVaofList = Arrays.asList(
                    RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString(),
                    RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString()
            );

            for (String item : items ) {
                int sectionLink = Integer.parseInt(item);
                if(sectionLink != 0){
                    RenbedorFunctionType functionType = (RenbedorFunctionType.getFunctionTypeBySectionLink(sectionLink));
                    String activityName = functionType != null ? functionType.toString() : null;

                    if( baofVaofList.contains(activityName)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
