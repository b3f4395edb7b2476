/*
 * Binds one row per operational-process step: its name, formatted score and perfect score,
 * optional description, completion checkbox with done time, a note button and one or more "Jump
 * to" labels built from section links. Each row's score field carries a TextWatcher. On every edit
 * it saves the whole process list to the temp store through OPDbModel, then writes the typed score
 * for that step if it does not exceed the step's perfect score. The note button starts
 * OPAddNoteActivity for a result through the hosting OPActivity, so the note arrives there rather
 * than here. When a visit is present, saves are scoped to its branch.
 */
package com.renbedor.android.field_coaching.operationalprocess.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.operationalprocess.OPActivity;
import com.renbedor.android.field_coaching.operationalprocess.OPAddNoteActivity;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessModel;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessStepsModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunctionType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OperationalProcessStepsAdapter extends RecyclerView.Adapter<OperationalProcessStepsAdapter.CustomViewHolder> {
    private List<FCOperationalProcessStepsModel> mOpStepsModelList;
    /**
     * The full list of processes, not only this process's steps; it is passed whole to saveToTemp
     * on every score edit.
     */
    private List<FCOperationalProcessModel> mOpModelList;
    private Context mContext;
    /**
     * Overwritten on each bind and read only within that bind.
     */
    private String mDateTime;
    /**
     * Type 1 rows always show the checkbox; other types show it only when a visit is set.
     */
    private int mProcessType;
    /**
     * May be null; when set, its branchId scopes temp saves.
     */
    private FCLoginToVisitObject.LoginToVisit mVisit;
    /**
     * Read-only handle used only by getMultipleSectionLink.
     */
    private SQLiteDatabase mDb;
    private OPDbModel mDbModel;
    /**
     * Groups thousands and drops fractions; 1234.6 formats as "1,235" under DecimalFormat's
     * default HALF_EVEN rounding.
     */
    private static final DecimalFormat NUMBER_FORMATTER_WITHOUT_DECIMAL = new DecimalFormat("#,###");

    OperationalProcessStepsAdapter(Context context, List<FCOperationalProcessStepsModel> opStepsModelList,
                                FCLoginToVisitObject.LoginToVisit visit, List<FCOperationalProcessModel> op, int processType) {
        mContext = context;
        mOpStepsModelList = opStepsModelList;
        mOpModelList = op;
        mProcessType = processType;
        mVisit = visit;
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mDbModel = new OPDbModel(mContext);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_field_coaching_op_steps, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        final FCOperationalProcessStepsModel model = mOpStepsModelList.get(position);
        final int sectionLink = model.mSectionLink;
        // Date and time are joined with a space to match the pattern dateTimeDone parses; when
        // both are empty the result trims to empty and no time is shown.
        mDateTime = model.mDateDone + " " + model.mTimeDone;
        holder.mNameTv.setText(model.mName);
        // Kept on the holder because the watcher checks typed scores against it.
        holder.mPerfectScore = model.mPerfectScore;
        // A value of -1 or lower means no perfect score, and the text view is cleared.
        if (model.mPerfectScore.doubleValue() > -1) {
            holder.mPerfectScoreTv.setText(NUMBER_FORMATTER_WITHOUT_DECIMAL.format(model.mPerfectScore.doubleValue()));
        } else {
            holder.mPerfectScoreTv.setText("");
        }
        // The holder keeps the step id so its watcher, reused across whatever step the holder
        // shows, updates the step currently bound.
        holder.mOpStepId = model.mOnlineId;
        // The watcher is detached while the field is filled from the model, so this programmatic
        // setText does not trigger a save or score update; it is re-attached afterwards.
        holder.mScoreEt.removeTextChangedListener(holder.mTextWatcher);
        // A score of -1 or lower shows an empty field; 7 shows as "7".
        if (model.mScore.doubleValue() > -1) {
            holder.mScoreEt.setText(NUMBER_FORMATTER_WITHOUT_DECIMAL.format(model.mScore.doubleValue()));
        } else {
            holder.mScoreEt.setText("");
        }

        holder.mScoreEt.addTextChangedListener(holder.mTextWatcher);

        if (!model.mDescription.equals("")) {
            holder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
            holder.mFunctionNameToJumpTo.setText(model.mDescription);
        } else {
            holder.mFunctionNameToJumpTo.setVisibility(View.GONE);
        }

        // By Java precedence this reads (visit set and type not 1) or type 1.
        if (mVisit != null && mProcessType != 1 || mProcessType == 1) {
            holder.mCheckbox.setChecked(model.mIsChecked);
            holder.mCheckbox.setVisibility(View.VISIBLE);
            try {
                // The time is hidden first so a recycled row does not keep another step's time; it
                // is shown only for a checked step with a non-blank time, and a parse failure
                // leaves it hidden.
                holder.mDateTimeTv.setVisibility(View.GONE);
                if (!mDateTime.trim().equals("") && model.mIsChecked) {
                    holder.mDateTimeTv.setText(dateTimeDone(mDateTime));
                    holder.mDateTimeTv.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.mNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OPAddNoteActivity.class);
                intent.putExtra(OPAddNoteActivity.KEY_OP_STEP_TITLE, model.mName);
                intent.putExtra(OPAddNoteActivity.KEY_OP_STEP_ID, model.mOnlineId);
                intent.putExtra(OPAddNoteActivity.KEY_BRANCH_ID, model.mBranchId);
                // Started from the OPActivity so that the activity receives the note result, with
                // request code 1; from any other context the click does nothing.
                if (mContext instanceof OPActivity) {
                    ((OPActivity) mContext).startActivityForResult(intent, 1);
                }
            }
        });

        // Labels from an earlier bind are removed before new ones are built, since holders are
        // reused.
        holder.mMultipleJumps.removeAllViews();
        final String mMultipleSectionLink = model.mMultipleSectionLink;
        // With no multiple links, a non-zero link known to RenbedorFunctionType shows one "Jump
        // to" label, an unknown link hides that label, and a zero link leaves both labels as they
        // were.
        if (mMultipleSectionLink.trim().equals("") || mMultipleSectionLink.isEmpty()) {
            if (sectionLink != 0) {
                RenbedorFunctionType function =
                        RenbedorFunctionType.getFunctionTypeBySectionLink(sectionLink);
                if (function != null) {
                    holder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
                    holder.mFunctionNameToJumpTo.setText(model.mDescription);
                    holder.mJumpToFunctionTv.setVisibility(View.VISIBLE);
                    holder.mJumpToFunctionTv
                            .setText(String.format("Jump to %s", function.toString()));
                } else {
                    holder.mJumpToFunctionTv.setVisibility(View.GONE);
                }
            }
        } else {
            // Links are "::"-separated; the single section link is appended to the list
            String string = mMultipleSectionLink
                    + "::" + sectionLink;
            // For example, "3::5" with single link 7 splits into "3", "5" and "7"; each non-zero
            // link with a known function gets its own label.
            String[] multipleLinks = string.split("::");
            if (multipleLinks.length > 0) {
                for (String linkStr : multipleLinks) {
                    int link = Integer.parseInt(linkStr);
                    if (link != 0) {
                        RenbedorFunctionType function =
                                RenbedorFunctionType.getFunctionTypeBySectionLink(link);
                        if (function != null) {
                            holder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
                            holder.mFunctionNameToJumpTo.setText(model.mDescription);
                            TextView textView = new TextView(mContext);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 10);
                            TypedValue value = new TypedValue();
                            // Index 1 of this array is colorPrimaryLight, used as the label
                            // background with 0 as the fallback color; the array is recycled right
                            // after reading.
                            TypedArray a = mContext.obtainStyledAttributes(value.data,
                                    new int[]{R.attr.colorPrimary,
                                            R.attr.colorPrimaryLight,
                                            R.attr.colorAccent,
                                            R.attr.colorAccentLight});
                            textView.setGravity(Gravity.CENTER);
                            textView.setEnabled(false);
                            textView.setBackgroundColor(a.getColor(1, 0));
                            a.recycle();
                            // Minimum width and padding are raw pixels, not dp.
                            textView.setMinWidth(88);
                            textView.setTextColor(Color.WHITE);
                            textView.setText(String.format("Jump to %s", function.toString()));
                            textView.setPadding(6, 6, 6, 6);
                            textView.setLayoutParams(params);
                            holder.mMultipleJumps.addView(textView);
                        }
                    }
                }
                // The container is shown whenever a multiple-link string exists, even if no label
                // was added.
                holder.mMultipleJumps.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mOpStepsModelList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        CheckBox mCheckbox;
        TextView mNameTv;
        TextView mDateTimeTv;
        TextView mJumpToFunctionTv;
        TextView mFunctionNameToJumpTo;
        LinearLayout mMultipleJumps;
        EditText mScoreEt;
        TextView mPerfectScoreTv;
        Button mNoteBtn;
        private int mOpStepId;
        private String mNote = "";
        /**
         * Zero until onBindViewHolder copies in the step's value.
         */
        private BigDecimal mPerfectScore = BigDecimal.ZERO;
        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every text change, including deletions and values that are rejected
                // below, and before the typed value is checked.
                if (mVisit != null) {
                    mDbModel.saveToTemp(mOpModelList, mVisit.branchId, mProcessType);
                } else {
                    mDbModel.saveToTemp(mOpModelList, mProcessType);
                }
                // An empty field skips the score update entirely.
                if (editable.length() > 0) {
                    BigDecimal typed;
                    try {
                        // Parsing as BigDecimal first lets the comparison handle input such as
                        // "12.5"; non-numeric input returns without any score update.
                        typed = new BigDecimal(editable.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // With a perfect score of 10, typing 10 is accepted and 11 is rejected.
                    // Accepted input must also parse as an int: "9.5" passes the comparison but
                    // fails parseInt and is not written.
                    if (mPerfectScore.compareTo(typed) >= 0) {
                        int score;
                        try {
                            score = Integer.parseInt(editable.toString().equals("") ? "-1" : editable.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        mDbModel.updateScore(mOpStepId, score);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(R.string.renbedor_message);
                        builder.setMessage(R.string.score_exceeds_max_score);
                        builder.setPositiveButton(R.string.dialog_ok, null);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The last character is removed, so "105" becomes "10"; this edit fires
                        // afterTextChanged again, which checks the shortened value.
                        editable.replace(editable.toString().length() - 1, editable.length(), "");
                    }
                }
            }
        };

        public CustomViewHolder(View view) {
            super(view);
            mCheckbox = view.findViewById(R.id.list_op_steps_recyclverview_checkbox);
            mNameTv = view.findViewById(R.id.list_op_steps_recyclerview_name);
            mDateTimeTv = view.findViewById(R.id.list_op_steps_recyclerview_date_time_done);
            mJumpToFunctionTv = view.findViewById(R.id.list_op_steps_recyclerview_jump_to_function);
            mFunctionNameToJumpTo = view.findViewById(R.id.list_op_steps_recyclerview_function_name_to_jump_to);
            mMultipleJumps = view.findViewById(R.id.list_multiple_jumps);
            mScoreEt = view.findViewById(R.id.et_score);
            mPerfectScoreTv = view.findViewById(R.id.tv_perfect_score);
            mNoteBtn = view.findViewById(R.id.btn_add_note);
        }
    }

    @Deprecated
    private String getMultipleSectionLink(String opId, String stepNumber) {
        String sql = "SELECT multiple_section_link FROM field_coaching_operational_process_step_scores_temp" +
                " WHERE operational_process_id=? AND step_number=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{opId, stepNumber});
        String result = "";
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * The output uses hh, an hour from 1 to 12. Input "13:05:00" shows as "01:05 PM", and
     * "12:30:00" shows as "12:30 PM".
     */
    private String dateTimeDone(String dateTime) throws ParseException {
        // Input that does not match this pattern throws ParseException, which onBindViewHolder
        // catches; Locale.US keeps month names and AM/PM in English on any device locale.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = sd.parse(dateTime);
        return new SimpleDateFormat("MMM dd, hh:mm a", Locale.US).format(date);
    }
}
