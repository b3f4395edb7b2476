/*
 * A RecyclerView adapter that lists the steps of operational processes, each row with a checkbox,
 * a done time and buttons that jump to linked app functions or open a remarks dialog. Binding a
 * row queries the local database twice: once for today's log of the step at the visit's branch,
 * which ticks and may lock the checkbox, and once for the step's multiple_section_link, which
 * decides which buttons are built. Clicks go out through listeners held in static fields, and the
 * visit, lock option and transaction flag are also static, so every adapter instance shares them.
 * The listeners are called without null checks, so they must be set before any row is clicked, and
 * setVisit must run before construction for the quick-map hiding to take effect.
 */
package com.renbedor.android.operationalprocess.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.OperationalProcessUtil;
import com.renbedor.android.operationalprocess.model.OperationalProcessStepsModel;
import com.renbedor.android.operationalprocess.model.OperationalProcessesModel;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.RenbedorFunctionTypeUtils;
import com.renbedor.android.util.ServiceUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.AddNotesDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OperationalProcessStepsAdapter extends RecyclerView.Adapter<OperationalProcessStepsAdapter.CustomViewHolder> {
    private final Context mContext;
    private final List<OperationalProcessStepsModel> mOpStepsmodelList;
    /**
     * Static, so the last setter call replaces the listener for every adapter instance; the click
     * handlers call it directly, so a click before it is set throws NullPointerException.
     */
    private static OnFunctionJumpListener mOnFunctionJumpListener;
    private static OnStepCheckListener mOnStepCheckListener;
    private static OnRemarksListener mRemarksListener;
    private final SQLiteDatabase mDb;
    /**
     * Null means no visit: isDone then looks up branch code "0", and locking of done steps falls
     * back to the operational_process_locked setting alone.
     */
    private static Visit mVisit;
    /**
     * Written by isDone for the row it last queried and read straight after in onBindViewHolder,
     * so it only holds meaning for the row being bound.
     */
    private String mDateTime;
    private static int mLockOption;
    private final String mRemarks = "";
    /**
     * hideQuickMap is fixed in the constructor; checkTransaction is overwritten each time an
     * order-form link is bound under lock option 2 or 4.
     */
    private Boolean hideQuickMap = false, checkTransaction = false;
    /**
     * Stays null until the first checkHasTransaction call and is then never changed; listeners
     * receive false while it is null.
     */
    private static Boolean hasTransaction;
    private final Boolean autoDoneTagging, operationalProcessLocked;
    /**
     * first gates whether quick-map hiding is considered at all, and second is passed on to
     * hideQuickMap.
     */
    private final Pair<Boolean, Integer> accessValiditySetting;
    /**
     * Kept in its given order, because checkOperationalProcesses treats every process listed
     * before a step's process as an earlier one.
     */
    private final List<OperationalProcessesModel> opModelList;

    private OperationalProcessRepository operationalProcessRepository;
    private OperationalProcessUtil operationalProcessUtil;
    private static String mBranchId;

    public OperationalProcessStepsAdapter(Context mContext, List<OperationalProcessStepsModel> mOpStepsmodelList, Boolean autoDoneTagging, List<OperationalProcessesModel> opModelList) {
        this.mContext = mContext;
        this.mOpStepsmodelList = mOpStepsmodelList;
        // One readable database handle is kept for the adapter's lifetime and queried on every
        // bind by isDone and getMultipleSectionLink.
        this.mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        this.autoDoneTagging = autoDoneTagging;
        accessValiditySetting = RenbedorFunctionTypeUtils.displayQuickMapSetting(mContext);
        // Evaluated once here; if setVisit has not been called yet, mVisit is null, the result is
        // false, and quick-map links (57) stay visible for this adapter.
        hideQuickMap = mVisit != null && accessValiditySetting.first && RenbedorFunctionTypeUtils.hideQuickMap(mContext, mVisit, accessValiditySetting.second);
        // Defaults to false when the setting is absent; when true, every click computes a skip
        // flag and done steps lock without a visit.
        operationalProcessLocked = GeneralSettingsTable.getSettings(mContext, "operational_process_locked", false);
        this.opModelList = opModelList;

        this.operationalProcessRepository = new OperationalProcessRepository(mContext);
        this.operationalProcessUtil = new OperationalProcessUtil(mContext);
    }

    /**
     * Replaces the contents of the list object passed to the constructor, so the caller's original
     * list changes too; notifyDataSetChanged rebinds every row.
     */
    public void updateList(List<OperationalProcessStepsModel> opStepsmodelList) {
        mOpStepsmodelList.clear();
        mOpStepsmodelList.addAll(opStepsmodelList);
        notifyDataSetChanged();
    }

    public static void setBranchId(String branchId) {
        OperationalProcessStepsAdapter.mBranchId = branchId;
    }

    /**
     * Static and shared; values 2 and 4 disable the checkbox of done steps and turn on transaction
     * lookups for order-form links.
     */
    public static void setLockOption(int lockOption) {
        mLockOption = lockOption;
    }

    public interface OnFunctionJumpListener {
        /**
         * checked is the checkbox state when the button is clicked, locked is
         * operationalProcessLocked, skip comes from checkOperationalProcesses, transaction is the
         * step's own flag and hasTransaction the shared one.
         */
        void onFunctionJump(int sectionLinkId, String stepId, String processId, CheckBox checkBox, TextView textView, boolean checked, boolean locked, boolean skip, boolean transaction, boolean hasTransaction);
    }

    public interface OnStepCheckListener {
        /**
         * Fired both when the checkbox is clicked and when saving a remark auto-ticks the step;
         * remarkDetails carries the new note in the second case.
         */
        void onStepCheck(CheckBox checkBox, TextView textView, int sectionLinkId, String stepId, String processId, boolean checked, boolean locked, boolean skip, boolean jumpToFunctionChecked, String remarkDetails, String rangeLink, List<OperationalProcessesModel> modelList);
    }

    public interface OnRemarksListener {
        void onRemarksAdded(String stepId, String processId, String remarks);
    }

    public static void setOnFunctionJumpListener(OnFunctionJumpListener onFunctionJumpListener) {
        mOnFunctionJumpListener = onFunctionJumpListener;
    }

    public static void setOnStepCheckListener(OnStepCheckListener onStepCheckListener) {
        mOnStepCheckListener = onStepCheckListener;
    }

    public static void setRemarksListener(OnRemarksListener listener) {
        mRemarksListener = listener;
    }

    @NonNull
    @Override
    public OperationalProcessStepsAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_op_steps_recyclerview_v2, parent, false);
        return new OperationalProcessStepsAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OperationalProcessStepsAdapter.CustomViewHolder holder, int position) {
        OperationalProcessStepsModel opStepData = mOpStepsmodelList.get(position);
        int sectionLinkId;
        String stepId, processId;

        // A null link becomes 0, meaning no single linked function; a non-numeric string throws
        // NumberFormatException during binding.
        sectionLinkId = opStepData.getSectionLink() == null ? 0 : Integer.parseInt(opStepData.getSectionLink());
        stepId = opStepData.getOnlineid();
        processId = opStepData.getOperationalProcessId();
        // Holders are recycled, so enabled, checked and the date label are reset first; without
        // this a lock or time from a previously bound row would carry over.
        holder.mCheckbox.setEnabled(true);

        holder.mCheckbox.setChecked(false);
        holder.mDateTimeTv.setVisibility(View.GONE);
        holder.mNameTv.setText(opStepData.getName());
        // The model's flag is applied first and may then be forced to true by today's log below.
        holder.mCheckbox.setChecked(opStepData.isChecked());

        // Shown only when the description is non-empty; getDescription must not return null here.
        if (!opStepData.getDescription().equals("")) {
            holder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
            holder.mFunctionNameToJumpTo.setText(opStepData.getDescription());
        }

        // isDone also overwrites mDateTime and the model's remarks from today's log row, if one
        // exists.
        if (isDone(processId, stepId, mVisit == null ? "0" : mVisit.getBranchCode(), opStepData)) {
            holder.mCheckbox.setChecked(true);
            // && binds tighter than ||, so this reads 2 || 4 || (no visit && locked). Example:
            // lock option 0, no visit, locked setting true gives a disabled checkbox.
            if (mLockOption == 2 || mLockOption == 4 || mVisit == null && operationalProcessLocked) {
                holder.mCheckbox.setEnabled(false);
                if (mLockOption == 3) {
                    Log.v("Test", "Lock Number: 3");
                } else if (mLockOption == 2) {
                    Log.v("Test", "Lock Number: 2");
                } else if (mLockOption == 1) {
                    Log.v("Test", "Lock Number: 1");
                }
            }
            // dateTimeDone parses the value isDone just stored; if the stored value does not match
            // its pattern, the ParseException is caught and the label stays visible without new
            // text.
            try {
                holder.mDateTimeTv.setVisibility(View.VISIBLE);
                holder.mDateTimeTv.setText(dateTimeDone(mDateTime));
            } catch(ParseException p) {
                p.printStackTrace();
            }
        }

        // CheckBox toggles before calling its click listener, so isChecked below reports the new
        // state, not the one before the tap.
        holder.mCheckbox.setOnClickListener(v->{
            Boolean skip = false;
            if(operationalProcessLocked) {
                skip = checkOperationalProcesses(opStepData, opModelList);
            }

            // A null shared hasTransaction is passed on as false.
            mOnStepCheckListener.onStepCheck(holder.mCheckbox, holder.mDateTimeTv, sectionLinkId, stepId, processId, holder.mCheckbox.isChecked(), operationalProcessLocked, skip, hasTransaction != null ? hasTransaction : false, opStepData.getRemarks(), opStepData.getMultipleLink(), opModelList);
        });

        // Buttons left from a previously bound row are removed before this row adds its own.
        holder.mMultipleJumps.removeAllViews();

        // Returns "" when the step has no row or a null column, so the empty test below picks the
        // single-link path.
        String multipleLink = getMultipleSectionLink(processId, opStepData.getStepNumber());
        if(multipleLink.trim().equals("") || multipleLink.isEmpty() || multipleLink.equals(null)) {

            if (sectionLinkId != 0) {
                RenbedorFunctionType type = RenbedorFunctionType.getFunctionTypeBySectionLink(sectionLinkId);
                if (type != null) {
                    // 999 calls doSync on the hosting activity; any other type opens
                    // OpContainerActivity with the visit and function type. Both casts require
                    // mContext to be a MainActivity, or the click throws ClassCastException.
                    holder.mJumpToFunctionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 999 is the sync step
                            if (sectionLinkId == 999) {
                                ((MainActivity) mContext).doSync();
                            } else {
                                Intent functionIntent = new Intent(mContext, OpContainerActivity.class);
                                functionIntent.putExtra("visit_info", mVisit);
                                functionIntent.putExtra("function_type", type);
                                ((MainActivity) mContext).startActivity(functionIntent);
                            }
                        }
                    });
                }

                if (type != null) {
                    holder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
                    holder.mFunctionNameToJumpTo.setText(opStepData.getDescription());

                    holder.mJumpToFunctionTv.setVisibility(View.VISIBLE);
                    // The label uses the enum's toString, e.g. "Jump to " followed by the type
                    // name.
                    holder.mJumpToFunctionTv.setText(String.format("Jump to %s", type));

                    holder.mRemarks.setVisibility(View.VISIBLE);
                    // Saving a note reports it to the remarks listener and stores it on the model.
                    // If autoDoneTagging is on, the box is unticked and the note non-empty, the
                    // box is ticked and reported as a step check with that note. Example: unticked
                    // step, note "ok" gives onStepCheck with checked true and remarkDetails "ok".
                    holder.mRemarks.setOnClickListener((view -> {
                        AddNotesDialog addNotesDialog = new AddNotesDialog(view.getContext());
                        addNotesDialog.hideNoteTitle();
                        addNotesDialog.setData("", opStepData.getRemarks());
                        addNotesDialog.setListener((noteTitle, noteDetails) -> {
                            mRemarksListener.onRemarksAdded(stepId, processId, noteDetails);
                            opStepData.setRemarks(noteDetails);
                            if(autoDoneTagging && !holder.mCheckbox.isChecked() && !noteDetails.isEmpty()) {
                                holder.mCheckbox.setChecked(true);
                                Boolean skip = false;
                                if(operationalProcessLocked) {
                                    skip = checkOperationalProcesses(opStepData, opModelList);
                                }
                                mOnStepCheckListener.onStepCheck(holder.mCheckbox, holder.mDateTimeTv, sectionLinkId, stepId, processId, holder.mCheckbox.isChecked(), operationalProcessLocked, skip, hasTransaction != null ? hasTransaction : false, noteDetails, opStepData.getMultipleLink(), opModelList);
                            }
                        });
                        addNotesDialog.show();
                    }));
                } else {
                    // A section link with no matching function type shows neither the jump text
                    // nor the remarks control.
                    holder.mJumpToFunctionTv.setVisibility(View.GONE);
                    holder.mRemarks.setVisibility(View.GONE);
                }
            } else if(multipleLink.isEmpty() && sectionLinkId == 0) {
                TextView jumpTo = generateButton();
                jumpTo.setText(mContext.getString(R.string.remarks));
                jumpTo.setOnClickListener((view -> {
                    AddNotesDialog addNotesDialog = new AddNotesDialog(view.getContext());
                    addNotesDialog.hideNoteTitle();
                    addNotesDialog.setData("", opStepData.getRemarks());
                    addNotesDialog.setListener((noteTitle, noteDetails) -> {
                        mRemarksListener.onRemarksAdded(stepId, processId, noteDetails);
                        opStepData.setRemarks(noteDetails);
                        if(autoDoneTagging && !holder.mCheckbox.isChecked() && !noteDetails.isEmpty()) {
                            holder.mCheckbox.setChecked(true);
                            Boolean skip = false;
                            if(operationalProcessLocked) {
                                skip = checkOperationalProcesses(opStepData, opModelList);
                            }
                            mOnStepCheckListener.onStepCheck(holder.mCheckbox, holder.mDateTimeTv, sectionLinkId, stepId, processId, holder.mCheckbox.isChecked(), operationalProcessLocked, skip, hasTransaction != null ? hasTransaction : false, noteDetails, opStepData.getMultipleLink(), opModelList);
                        }
                    });
                    addNotesDialog.show();
                }));
                holder.mMultipleJumps.addView(jumpTo);
                holder.mMultipleJumps.setVisibility(View.VISIBLE);
            }
        }
        else {
            // The single section link is appended so it also gets a button. Example: link "12::57"
            // with section link 0 becomes "12::57::0" and splits to 12, 57 and 0; 0 is skipped,
            // and 57 is skipped when hideQuickMap is set. A non-numeric part throws
            // NumberFormatException.
            multipleLink += "::"+sectionLinkId;
            String[] functionIds = multipleLink.split("::");

            if(functionIds.length>0) {

                for(String functionId : functionIds) {
                    int jumpToIdNumber = Integer.parseInt(functionId);
                    // 57 is the quick map step
                    if(hideQuickMap && jumpToIdNumber==57) {
                        continue;
                    }

                    if(jumpToIdNumber==0) {
                        continue;
                    }

                    RenbedorFunctionType type = RenbedorFunctionType.getFunctionTypeBySectionLink(jumpToIdNumber);
                    if(type!=null) {
                        // Under lock option 2 or 4 with a visit, each order-form link asks the
                        // util whether that branch has a transaction of that type. The answer is
                        // stored on the step and passed to onFunctionJump, and the shared flag is
                        // set by the first row that reaches here.
                        if((mLockOption == 4 || mLockOption == 2) && mVisit!=null) {
                            if(type == RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM || type == RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM) {
                                checkTransaction = operationalProcessUtil.getTransaction(mVisit.getBranchCode(), type);
                                opStepData.hasTransaction(checkTransaction);
                                holder.checkHasTransaction(true);
                            }
                        }
                        holder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
                        holder.mFunctionNameToJumpTo.setText(opStepData.getDescription());

                        TextView jumpTo = generateButton();

                        jumpTo.setText(String.format("Jump to %s", type));
                        // The skip flag is computed at click time, not at bind time, so it
                        // reflects the repository's state when the button is tapped.
                        jumpTo.setOnClickListener((view) -> {
                            // 999 is the sync step
                            if (jumpToIdNumber == 999) {
                                // While SyncService runs, a snackbar is shown and the method
                                // returns before the action is logged.
                                if (ServiceUtils.isServiceRunning(mContext, SyncService.class)) {
                                    Snackbar.make(view, "Stop sync on progress", Snackbar.LENGTH_LONG).show();
                                    return;
                                }
                                ((MainActivity) mContext).doSync();
                            } else {
                                Boolean skip = false;
                                if(operationalProcessLocked) {
                                    skip = checkOperationalProcesses(opStepData, opModelList);
                                }
                                // opStepData.getTransaction carries the per-step flag stored
                                // during binding; hasTransaction is the shared one.
                                mOnFunctionJumpListener.onFunctionJump(jumpToIdNumber, stepId, processId, holder.mCheckbox, holder.mDateTimeTv, holder.mCheckbox.isChecked(), operationalProcessLocked, skip, opStepData.getTransaction(), hasTransaction != null ? hasTransaction : false);
                            }
                            // Logged after both the sync and the jump paths; the visit's branch
                            // code and name are appended only when a visit is set.
                            UserLogsUtils.logAction(mContext, "Jump to "+type + (mVisit == null ? "" : " - (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName()), mVisit != null  ? mVisit.getId() : null);
                        });

                        holder.mMultipleJumps.addView(jumpTo);
                    }
                }

                // A remarks button is always appended after the jump buttons in this path, even
                // when every link was skipped.
                TextView jumpTo = generateButton();
                jumpTo.setText("REMARKS");
                jumpTo.setOnClickListener((view -> {
                    AddNotesDialog addNotesDialog = new AddNotesDialog(view.getContext());
                    addNotesDialog.hideNoteTitle();
                    addNotesDialog.setData("", opStepData.getRemarks());
                    addNotesDialog.setListener((noteTitle, noteDetails) -> {
                        mRemarksListener.onRemarksAdded(stepId, processId, noteDetails);
                        opStepData.setRemarks(noteDetails);
                        if(autoDoneTagging && !holder.mCheckbox.isChecked() && !noteDetails.isEmpty()) {
                            holder.mCheckbox.setChecked(true);
                            Boolean skip = false;
                            if(operationalProcessLocked) {
                                skip = checkOperationalProcesses(opStepData, opModelList);
                            }
                            mOnStepCheckListener.onStepCheck(holder.mCheckbox, holder.mDateTimeTv, sectionLinkId, stepId, processId, holder.mCheckbox.isChecked(), operationalProcessLocked, skip, hasTransaction != null ? hasTransaction : false, noteDetails, opStepData.getMultipleLink(), opModelList);
                        }
                    });
                    addNotesDialog.show();
                }));
                holder.mMultipleJumps.addView(jumpTo);
                holder.mMultipleJumps.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Collects the ids of processes that come before the step's process in the list and stops at
     * the first match. Example: processes A, B, C and a step in C give [A, B] and a repository
     * check; a step in A gives count 0 and false without a query. If no process matches, every id
     * is collected.
     */
    private Boolean checkOperationalProcesses(OperationalProcessStepsModel model, List<OperationalProcessesModel> list) {
        int cnt = 0;
        List<String> opList = new ArrayList<>();
        for(OperationalProcessesModel m : list) {
            if(model.getOperationalProcessId().equals(m.getId())) {
                break;
            }
            opList.add(m.getId());
            cnt++;
        }

        return cnt > 0 ? operationalProcessRepository.checkSkipProcess(opList, mVisit) : false;
    }

    private TextView generateButton() {
        TypedValue typedValue = new TypedValue();
        // Only index 0 is read below, as the button fill color.
        int[] attribute = new int[]{com.dantsu.escposprinter.R.attr.colorPrimary, R.attr.colorPrimaryLight, com.dantsu.escposprinter.R.attr.colorAccent, R.attr.colorAccentLight};
        TypedArray typedArray = mContext.obtainStyledAttributes(typedValue.data, attribute);
        
        //generate buttons
        TextView jumpTo = new TextView(mContext);
        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins, minimum width and padding are given in raw pixels.
        textViewLP.setMargins(0,0,0,10);
        jumpTo.setGravity(Gravity.CENTER);
        jumpTo.setClickable(true);
        jumpTo.setMinWidth(88);
        jumpTo.setTextColor(Color.WHITE);
        jumpTo.setPadding(10, 8, 10, 10);
        jumpTo.setLayoutParams(textViewLP);

        // Falls back to color 0 (fully transparent) when the theme does not resolve the attribute.
        LayerDrawable backgroundWithShadow = createRoundBackgroundWithShadow(typedArray.getColor(0, 0));
        // Recycled immediately after the color is read; the TypedArray must not be used after
        // this.
        typedArray.recycle();

        jumpTo.setBackground(backgroundWithShadow);
        return jumpTo;
    }

    @Override
    public int getItemCount() {
        return mOpStepsmodelList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox mCheckbox;
        private final TextView mNameTv, mDateTimeTv, mJumpToFunctionTv, mFunctionNameToJumpTo, mRemarks;
        private final LinearLayout mMultipleJumps;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            mCheckbox = view.findViewById(R.id.list_op_steps_recyclverview_checkbox);
            mNameTv = view.findViewById(R.id.list_op_steps_recyclerview_name);
            mDateTimeTv = view.findViewById(R.id.list_op_steps_recyclerview_date_time_done);
            mJumpToFunctionTv = view.findViewById(R.id.list_op_steps_recyclerview_jump_to_function);
            mFunctionNameToJumpTo = view.findViewById(R.id.list_op_steps_recyclerview_function_name_to_jump_to);
            mMultipleJumps = view.findViewById(R.id.list_multiple_jumps);
            mRemarks = view.findViewById(R.id.list_op_steps_remarks);
        }

        /**
         * Writes the outer static field, so the first call from any row of any instance wins, and
         * later calls are ignored.
         */
        public void checkHasTransaction(Boolean check) {
            if(hasTransaction==null)
                hasTransaction = check;
        }
    }

    private boolean isDone(String pId, String sId, String branchCode, OperationalProcessStepsModel opStepData) {
        // DATE('now') in SQLite is the UTC date, so only logs whose date_done falls on today's UTC
        // date count.
        Cursor cursor = mDb.rawQuery("SELECT date_done, time_done, accomplished, remarks FROM operational_process_logs WHERE operational_process_id= ? AND operational_process_step_id= ? AND branch_code= ?  AND DATE(date_done) = DATE('now')", new String[]{String.valueOf(pId), String.valueOf(sId), branchCode});
        boolean isDone = false;
        // Only the first matching row is read; the step counts as done only when accomplished is
        // 1.
        if(cursor.moveToFirst()) {
            isDone = cursor.getInt(cursor.getColumnIndex("accomplished"))==1;
            // Concatenated as date, a space, then time, which dateTimeDone expects in the form
            // yyyy-MM-dd HH:mm:ss.
            mDateTime = cursor.getString(cursor.getColumnIndex("date_done"))+" "+cursor.getString(cursor.getColumnIndex("time_done"));
            // Set even when accomplished is not 1; a null remark becomes "".
            opStepData.setRemarks(cursor.isNull(cursor.getColumnIndex("remarks")) ? "" : cursor.getString(cursor.getColumnIndex("remarks")));
        }
        cursor.close();
        return isDone;
    }

    private String getMultipleSectionLink(String pId, String sNum) {
        // Looked up by process id and step number, not by step id; only the first matching row is
        // used.
        Cursor cursor = mDb.rawQuery("SELECT multiple_section_link FROM operational_process_steps WHERE operational_process_id= ? AND step_number= ?", new String[]{String.valueOf(pId), String.valueOf(sNum)});
        String multipleLink = "";

        if(cursor.moveToFirst()) {
            multipleLink = cursor.getString(0) == null ? "" : cursor.getString(0);
        }
        cursor.close();

        return multipleLink;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss", or parse throws ParseException. hh with "a" prints 12-hour
     * time with a marker, so 13:05:00 shows as "01:05 PM".
     */
    private String dateTimeDone(String dT) throws ParseException {
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both formats use the device's default locale, so month names and the AM/PM marker follow
        // it.
        SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, hh:mm a");
        Date date = oldFormat.parse(dT);
        return newFormat.format(date);
    }

    /**
     * Static and shared by all instances; affects rows bound after the call, and hideQuickMap only
     * for adapters built after it.
     */
    public static void setVisit(Visit visit) {
        mVisit = visit;
    }

    /**
     * Builds a new drawable on each call, so every generated button gets its own background
     * instance.
     */
    private LayerDrawable createRoundBackgroundWithShadow(int fillColorInt) {
        int shadowColorInt = Color.parseColor("#22000000");
        float radius = 10.f;

        // Fill shape (top layer)
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(fillColorInt);
        fill.setCornerRadius(radius);

        // Translucent shadow shape (bottom layer)
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(shadowColorInt);
        shadow.setCornerRadius(radius);
        shadow.setShape(GradientDrawable.RECTANGLE);

        // LayerDrawable -> [shadow, fill]
        Drawable[] layers = { shadow, fill };
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        // Inset the fill on the right and bottom so the shadow shows there
        layerDrawable.setLayerInset(1, 0, 0, 2, 4);

        return layerDrawable;
    }
}
