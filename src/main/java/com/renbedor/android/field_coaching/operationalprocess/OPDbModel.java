/*
 * Stores and reads operational-process step scoring for field coaching sessions in a local SQLite
 * database. getOp loads processes of one type with their steps and joined log data, saveToTemp
 * seeds a temp step-score table from them, and updateScore and updateNote edit those temp rows in
 * place. transferTempTable then copies the temp rows into the permanent scores table, writes
 * per-process summary rows and empties both temp tables. The two temp tables are the shared
 * working state between these calls, so the order is load, seed, edit, transfer. Other methods
 * read finalized rows for viewing, build JSON from rows still flagged as not uploaded, and check a
 * score against a step's maximum.
 */
package com.renbedor.android.field_coaching.operationalprocess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.objects.FCOperationalProcessObject;
import com.renbedor.android.field_coaching.objects.FieldCoachingFinalizingObject;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessModel;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessStepsModel;
import com.renbedor.android.fieldcoachingsummary.session.op.FCSOperationalProcessStepsObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method runs its SQL through the single handle opened in the constructor, so all reads and
 * writes here share one database connection.
 */
public class OPDbModel {
    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * Alias for the distinct process id column in saveInfo; rows there are read by column index,
     * so the alias name itself is never read back.
     */
    private static final String ALIAS_OP_ID = "op_id";

    public OPDbModel(Context context) {
        mContext = context;
        // The writable handle is opened once here and kept for the object's lifetime; getDb hands
        // the same handle to callers.
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Seeds the temp table only when no temp row exists yet for this type and branch. Calling it
     * again after edits therefore keeps the edited scores rather than resetting them. For example,
     * a first call with opType 2 and branch "15" inserts every step; a second call finds a row and
     * writes nothing.
     */
    public void saveToTemp(List<FCOperationalProcessModel> members, String branchId, int opType) {
        if (needToSaveToTemp(String.valueOf(opType), branchId)) {
            for (FCOperationalProcessModel member : members) {
                for (FCOperationalProcessStepsModel step : member.getOperationalProcessSteps()) {
                    ContentValues step_cv = new ContentValues();
                    step_cv.put("operational_process_steps_id", step.mOnlineId);
                    step_cv.put("operational_process_id", step.mOperationalProcessId);
                    step_cv.put("operational_process_type", step.mOpType);
                    step_cv.put("name", step.mName);
                    step_cv.put("operational_process_name", step.mOperationalProcessName);
                    step_cv.put("description", step.mDescription);
                    step_cv.put("step_number", step.mStepNumber);
                    step_cv.put("section_link", step.mSectionLink);
                    step_cv.put("multiple_section_link", step.mMultipleSectionLink);
                    // Precondition: every step must have mScore and mPerfectScore set, since
                    // doubleValue is called on both.
                    step_cv.put("score", step.mScore.doubleValue());
                    step_cv.put("perfect_score", step.mPerfectScore.doubleValue());
                    step_cv.put("notes", step.mNote);
                    // SQLite has no boolean column type, so the flag is stored as 1 or 0.
                    step_cv.put("is_selected", (step.mIsChecked ? 1 : 0));
                    step_cv.put("account_id", step.mAccountId);
                    step_cv.put("branch_id", step.mBranchId);
                    step_cv.put("visit_number", step.mVisitNumber);
                    step_cv.put("date_done", step.mDateDone);
                    step_cv.put("time_done", step.mTimeDone);
                    step_cv.put("audience_id", step.mAudienceId);
                    step_cv.put("session_number", step.mAudienceSessionNumber);
                    // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the
                    // table deletes the older row and takes its place instead of failing.
                    mDb.insertWithOnConflict("field_coaching_operational_process_step_scores_temp", null, step_cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // The process row is written after all of its steps, once per member; saveInfo
                // later joins on it for the name and type.
                saveMemberOpTemp(member);
            }
        }
    }

    /**
     * Same seeding as the branch variant, but the check ignores branch, so any temp row of this
     * type in any branch blocks the whole save.
     */
    public void saveToTemp(List<FCOperationalProcessModel> members, int opType) {
        if (needToSaveToTemp(String.valueOf(opType))) {
            for (FCOperationalProcessModel member : members) {
                for (FCOperationalProcessStepsModel step : member.getOperationalProcessSteps()) {
                    ContentValues step_cv = new ContentValues();
                    step_cv.put("operational_process_steps_id", step.mOnlineId);
                    step_cv.put("operational_process_id", step.mOperationalProcessId);
                    step_cv.put("operational_process_type", step.mOpType);
                    step_cv.put("name", step.mName);
                    step_cv.put("operational_process_name", step.mOperationalProcessName);
                    step_cv.put("description", step.mDescription);
                    step_cv.put("step_number", step.mStepNumber);
                    step_cv.put("section_link", step.mSectionLink);
                    step_cv.put("multiple_section_link", step.mMultipleSectionLink);
                    step_cv.put("score", step.mScore.doubleValue());
                    step_cv.put("perfect_score", step.mPerfectScore.doubleValue());
                    step_cv.put("notes", step.mNote);
                    step_cv.put("is_selected", (step.mIsChecked ? 1 : 0));
                    step_cv.put("account_id", step.mAccountId);
                    step_cv.put("branch_id", step.mBranchId);
                    step_cv.put("visit_number", step.mVisitNumber);
                    step_cv.put("date_done", step.mDateDone);
                    step_cv.put("time_done", step.mTimeDone);
                    step_cv.put("time_done", step.mTimeDone);
                    step_cv.put("audience_id", step.mAudienceId);
                    step_cv.put("session_number", step.mAudienceSessionNumber);
                    mDb.insertWithOnConflict("field_coaching_operational_process_step_scores_temp", null, step_cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
                saveMemberOpTemp(member);
            }
        }
    }

    /**
     * Records the process id, name and type in the member temp table; saveInfo reads name and type
     * from here through its LEFT JOIN on online_id.
     */
    private void saveMemberOpTemp(FCOperationalProcessModel model) {
        ContentValues cv = new ContentValues();
        cv.put("online_id", model.getId());
        cv.put("name", model.getName());
        cv.put("type", model.getType());
        mDb.insertWithOnConflict("field_coaching_member_operational_processes_temp", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns true only when no temp row matches both the type and the branch. The cursor is
     * closed on both paths before returning.
     */
    private boolean needToSaveToTemp(String op_type, String branch_id) {
        String sql = "SELECT operational_process_type FROM field_coaching_operational_process_step_scores_temp WHERE operational_process_type = ? AND branch_id = ? LIMIT 1";
        Cursor cursor =  mDb.rawQuery(sql, new String[] {op_type, branch_id});
        if (cursor.moveToFirst()) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * Same check with the type alone, so a match in any branch returns false.
     */
    private boolean needToSaveToTemp(String op_type) {
        String sql = "SELECT operational_process_type FROM field_coaching_operational_process_step_scores_temp WHERE operational_process_type = ? LIMIT 1";
        Cursor cursor =  mDb.rawQuery(sql, new String[] {op_type});
        if (cursor.moveToFirst()) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * Matches on the step id only, so every temp row with that step id is updated whatever its
     * branch. Nothing changes if saveToTemp has not seeded the step yet.
     */
    public void updateScore(int step_id, int score) {
        ContentValues cv = new ContentValues();
        cv.put("score", score);
        mDb.update("field_coaching_operational_process_step_scores_temp", cv, "operational_process_steps_id=?" , new String[] { String.valueOf(step_id) });
    }

    /**
     * Like updateScore, this rewrites the notes of all temp rows with this step id and has no
     * effect before seeding.
     */
    public void updateNote(int step_id, String notes) {
        ContentValues cv = new ContentValues();
        cv.put("notes", notes);
        mDb.update("field_coaching_operational_process_step_scores_temp", cv, "operational_process_steps_id=?" , new String[] { String.valueOf(step_id) });
    }

    /**
     * Copies every temp row into the permanent table in a single INSERT OR REPLACE ... SELECT.
     * Each copied row gets the session id bound to the first placeholder and is_uploaded set to 0.
     * The order of the three steps matters: saveInfo reads both temp tables, so clearTemp must run
     * after it.
     */
    public void transferTempTable(FieldCoachingFinalizingObject object) {
        String sql = "INSERT OR REPLACE INTO field_coaching_operational_process_step_scores(" +
                        "session_system_id," +
                        "operational_process_steps_id," +
                        "operational_process_id," +
                        "operational_process_name," +
                        "name," +
                        "description," +
                        "step_number," +
                        "section_link ," +
                        "multiple_section_link ," +
                        "score ," +
                        "notes," +
                        "account_id," +
                        "branch_id," +
                        "audience_id," +
                        "visit_number," +
                        "session_number," +
                        "date_done," +
                        "time_done," +
                        "operational_process_type," +
                        "perfect_score," +
                        "is_uploaded" +
                        ") " +
                        "SELECT ?," +
                        "operational_process_steps_id," +
                        "operational_process_id," +
                        "operational_process_name," +
                        "name," +
                        "description," +
                        "step_number," +
                        "section_link," +
                        "multiple_section_link ," +
                        "score ," +
                        "notes ," +
                        "account_id," +
                        "branch_id," +
                        "audience_id," +
                        "visit_number," +
                        "session_number," +
                        "date_done," +
                        "time_done," +
                        "operational_process_type," +
                        "perfect_score," +
                        "0 " +
                        "FROM field_coaching_operational_process_step_scores_temp";
        // A null object or a null session id is bound as an empty string rather than SQL NULL.
        String sessionId = object == null || object.getSessionId() == null ? "" : object.getSessionId();
        mDb.execSQL(sql, new Object[] { sessionId });

        // Must run before clearTemp, because it builds its summary rows from the temp tables.
        saveInfo(object);
        clearTemp();
    }

    /**
     * Writes one row to the info table for each distinct combination of process id, name, type,
     * visit number and process type among temp rows that have a score of at least 0 or a non-empty
     * note. DISTINCT applies to the whole selected row even though it is written around one
     * column. For example, two scored steps of process 7, both with visit "1", give one row; with
     * visits "1" and "2" they give two rows.
     */
    private void saveInfo(FieldCoachingFinalizingObject object) {
        String sql = "SELECT DISTINCT(field_coaching_operational_process_step_scores_temp.operational_process_id) AS " + ALIAS_OP_ID + ",field_coaching_member_operational_processes_temp.name,field_coaching_member_operational_processes_temp.type,field_coaching_operational_process_step_scores_temp.visit_number,field_coaching_operational_process_step_scores_temp.operational_process_type FROM field_coaching_operational_process_step_scores_temp " +
                "LEFT JOIN field_coaching_member_operational_processes_temp ON (field_coaching_operational_process_step_scores_temp.operational_process_id = field_coaching_member_operational_processes_temp.online_id) " +
                "WHERE field_coaching_operational_process_step_scores_temp.score >= 0 OR field_coaching_operational_process_step_scores_temp.notes != ''";
        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                int opId;
                Log.e("Inserting", "INSERTING");
                ContentValues cv = new ContentValues();
                cv.put("created", DateTimeUtils.getDateTime());
                cv.put("operational_process_id", cursor.getInt(0));
                cv.put("name", cursor.getString(1));
                cv.put("type", cursor.getInt(2));
                cv.put("visit_number", cursor.getDouble(3));
                // The assignment inside the call keeps the id for getPerfectScore. Both totals
                // cover every temp row of the process, not just those with this row's visit
                // number.
                cv.put("total_score", getTotalScore((opId = cv.getAsInteger("operational_process_id"))).doubleValue());
                cv.put("max_score", getPerfectScore(opId).doubleValue());
                // Columns are read by position, so index 4 is the operational_process_type
                // selected last in the query.
                int op_type = cursor.getInt(4);
                // Requires a non-null object, since its getters are called on every row.
                cv.put("session_system_id", object.getSessionId());
                // Account and branch fields are filled only when the process type is not 1 and the
                // account id is non-empty. The ids are parsed with Integer.parseInt, so they must
                // then be numeric strings or a NumberFormatException is thrown.
                if (op_type != 1 && !object.getAccountId().equals("")) {
                    cv.put("account_id", Integer.parseInt(object.getAccountId()));
                    cv.put("account_name", object.getAccountName());
                    cv.put("branch_id", Integer.parseInt(object.getBranchId()));
                    cv.put("branch_name", object.getBranchName());
                }
                // A plain insert, so each transfer adds new info rows and leaves earlier ones in
                // place.
                mDb.insert("field_coaching_operational_process_info", null, cv);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Sums perfect_score over the process's temp rows that are at least 0. An aggregate query
     * without GROUP BY always returns exactly one row. For example, perfect scores 5, 5 and 10
     * give 20.
     */
    private BigDecimal getPerfectScore(int op_id) {
        BigDecimal score = BigDecimal.ZERO;
        String sql = "SELECT  SUM(perfect_score) FROM field_coaching_operational_process_step_scores_temp " +
                "WHERE operational_process_id = ? " +
                "AND perfect_score >= 0 LIMIT 1";
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(op_id)});

        if (cursor.moveToFirst()) {
            score = new BigDecimal(cursor.getDouble(0));
        }
        cursor.close();
        return score;
    }

    /**
     * Sums the nonnegative scores of the process's temp rows, so negative scores count for
     * nothing. For example, step scores 3, -1 and 4 give 7.
     */
    private BigDecimal getTotalScore(int op_id) {
        BigDecimal score = BigDecimal.ZERO;
        String sql = "SELECT  SUM(score) FROM field_coaching_operational_process_step_scores_temp " +
                "WHERE operational_process_id = ? " +
                "AND score >= 0 LIMIT 1";
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(op_id)});

        if (cursor.moveToFirst()) {
            score = new BigDecimal(cursor.getDouble(0));
        }
        cursor.close();
        return score;
    }

    /**
     * Builds a fresh result holding every process of the requested type; the argument is only read
     * for its type and visit. Each process costs one further query in getOPSteps for its steps.
     */
    public FCOperationalProcessObject getOp(FCOperationalProcessObject object) {
        FCOperationalProcessObject model = new FCOperationalProcessObject();
        String sql = "SELECT online_id,name,type " +
                "FROM operational_processes WHERE type = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[] {String.valueOf(object.getType())});

        List<FCOperationalProcessModel> ops = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                FCOperationalProcessModel opModel = new FCOperationalProcessModel();
                opModel.setId(cursor.getString(0));
                opModel.setName(cursor.getString(1));
                // Id and type are kept as strings here; getOPSteps parses both with
                // Integer.parseInt, so they must be numeric.
                opModel.setType(cursor.getString(2));
                opModel.setOperationalProcessSteps(getOPSteps(opModel, object.getVisit()));
                ops.add(opModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        model.setOperationalProcesses(ops);
        return model;
    }

    /**
     * The LEFT JOIN keeps steps that have no log row, with the log columns NULL and given defaults
     * below. A step with several matching log rows comes back once per log row.
     */
    private List<FCOperationalProcessStepsModel> getOPSteps(FCOperationalProcessModel opModel, FCLoginToVisitObject.LoginToVisit visit) {
        String sql = "SELECT " +
                        "online_id,name,description,step_number,section_link," +
                        "multiple_section_link,account_id,branch_id,audience_id," +
                        "visit_number,session_number,date_done,max_score,time_done " +
                        "FROM operational_process_steps " +
                        "LEFT JOIN operational_process_logs " +
                        "ON operational_process_logs.operational_process_step_id = operational_process_steps.online_id " +
                        "WHERE operational_process_steps.operational_process_id = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[] { opModel.getId() });

        List<FCOperationalProcessStepsModel> steps = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                FCOperationalProcessStepsModel model = new FCOperationalProcessStepsModel();
                // The process id and name are copied from the parent onto each step so that
                // saveToTemp can write them without the parent.
                model.mOperationalProcessId = Integer.parseInt(opModel.getId());
                model.mOperationalProcessName = opModel.getName();
                model.mOnlineId = Integer.parseInt(cursor.getString(0));
                model.mName = cursor.getString(1);
                model.mDescription = cursor.getString(2);
                model.mStepNumber = cursor.getInt(3);
                model.mSectionLink = cursor.getInt(4);
                model.mMultipleSectionLink = cursor.getString(5);
                // NULL log columns become 0 or an empty string, so later code can compare them
                // without null checks. Non-null id columns must hold numeric text.
                model.mAccountId = cursor.isNull(6) ? 0 : Integer.parseInt(cursor.getString(6));
                model.mBranchId = cursor.isNull(7) ? 0 : Integer.parseInt(cursor.getString(7));
                model.mAudienceId = cursor.isNull(8) ? 0 : Integer.parseInt(cursor.getString(8));
                model.mVisitNumber = cursor.isNull(9) ? "" : cursor.getString(9);
                model.mAudienceSessionNumber = cursor.isNull(10) ? "" : cursor.getString(10);
                model.mDateDone = cursor.isNull(11) ? "" : cursor.getString(11);
                // The step's max_score becomes its perfect score, which saveToTemp writes to
                // perfect_score and getPerfectScore sums.
                model.mPerfectScore = new BigDecimal(cursor.getDouble(12));
                model.mTimeDone = cursor.isNull(13) ? "" : cursor.getString(13);
                // A step counts as checked when its log row has a date done. A step with no log
                // row gets "" from the line above and stays unchecked.
                model.mIsChecked = !model.mDateDone.equals("");
                // Account and branch names and codes come from the visit only when the log row
                // carries a nonzero id for them; otherwise, and whenever visit is null, they are
                // empty strings.
                model.mAccountName = visit == null || model.mAccountId == 0 ? "" : visit.accountName;
                model.mAccountCode = visit == null || model.mAccountId == 0 ? "" : visit.accountCode;
                model.mBranchCode = visit == null || model.mBranchId == 0 ? "" : visit.branchCode;
                model.mBranchName = visit == null || model.mBranchId == 0 ? "" : visit.branchName;
                model.mOpType = Integer.parseInt(opModel.getType());
                steps.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return steps;
    }

    /**
     * Fills score and note on each given model in place from the temp table; a model with no
     * matching temp row keeps its current values.
     */
    public void putScoreAndNotes(List<FCOperationalProcessStepsModel> models) {
        for (FCOperationalProcessStepsModel model : models) {
            putScoreAndNotes(model);
        }
    }

    private void putScoreAndNotes(FCOperationalProcessStepsModel model) {
        Cursor cursor;
        // A positive branch id narrows the lookup to that branch. Zero or a negative id takes the
        // first temp row for the step id in any branch.
        if (model.mBranchId > 0) {
            cursor = mDb.rawQuery("SELECT score,notes FROM field_coaching_operational_process_step_scores_temp WHERE operational_process_steps_id = ? AND branch_id = ? LIMIT 1", new String[] { String.valueOf(model.mOnlineId), String.valueOf(model.mBranchId) });
        } else {
            cursor = mDb.rawQuery("SELECT score,notes FROM field_coaching_operational_process_step_scores_temp WHERE operational_process_steps_id = ? LIMIT 1", new String[] { String.valueOf(model.mOnlineId) });
        }
        if (cursor.moveToFirst()) {
            model.mScore = new BigDecimal(cursor.getDouble(0));
            // A NULL note becomes an empty string so callers never receive null from this field.
            model.mNote = cursor.isNull(1) ? "" : cursor.getString(1);
        }
        cursor.close();
    }

    /**
     * Returns an empty string when the temp table has no row for the step id; otherwise the note
     * of the first matching row in any branch.
     */
    public String getNoteFromTemp(int step_id) {
        String note = "";
        Cursor cursor = mDb.rawQuery("SELECT notes FROM field_coaching_operational_process_step_scores_temp WHERE operational_process_steps_id = ? LIMIT 1", new String[] { String.valueOf(step_id) });
        if (cursor.moveToFirst()) note = cursor.getString(0);
        cursor.close();
        return note;
    }

    /**
     * Same lookup limited to one branch; returns an empty string when no row matches both ids.
     */
    public String getNoteFromTemp(int step_id, int branch_id) {
        String note = "";
        Cursor cursor = mDb.rawQuery("SELECT notes FROM field_coaching_operational_process_step_scores_temp WHERE operational_process_steps_id = ? AND branch_id = ? LIMIT 1", new String[] { String.valueOf(step_id), String.valueOf(branch_id) });
        if (cursor.moveToFirst()) note = cursor.getString(0);
        cursor.close();
        return note;
    }

    /**
     * Empties both temp tables. After this, needToSaveToTemp returns true and hasTemp returns
     * false until rows are added again.
     */
    public void clearTemp() {
        mDb.delete("field_coaching_member_operational_processes_temp", null, null);
        mDb.delete("field_coaching_operational_process_step_scores_temp", null, null);
    }

    /**
     * Reads finalized step rows for one session, process and branch, returning an empty list when
     * none match. The column order in the SELECT must match the indexes read below.
     */
    public List<FCSOperationalProcessStepsObject> getStepsForViewing(String session_system_id, String operational_process_id, String branch_id) {
        String sql = "SELECT " +
                        "session_system_id," +
                        "operational_process_steps_id," +
                        "operational_process_id," +
                        "name," +
                        "description," +
                        "step_number," +
                        "section_link ," +
                        "multiple_section_link ," +
                        "score ," +
                        "perfect_score ," +
                        "notes," +
                        "account_id," +
                        "branch_id," +
                        "audience_id," +
                        "visit_number," +
                        "session_number," +
                        "date_done," +
                        "time_done," +
                        "operational_process_type," +
                        "is_uploaded " +
                        "FROM field_coaching_operational_process_step_scores " +
                        "WHERE session_system_id=? AND operational_process_id=? AND branch_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[] {session_system_id,operational_process_id,branch_id});

        List<FCSOperationalProcessStepsObject> models = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                FCSOperationalProcessStepsObject model = new FCSOperationalProcessStepsObject();
                model.setSessionId(cursor.getString(0));
                model.setOperationalProcessStepsId(cursor.getString(1));
                model.setOperationalProcessId(cursor.getString(2));
                model.setName(cursor.getString(3));
                model.setDescription(cursor.getString(4));
                model.setStepNumber(cursor.getInt(5));
                model.setSectionLink(cursor.getInt(6));
                model.setMultipleSectionLink(cursor.getString(7));
                model.setScore(new BigDecimal(cursor.getDouble(8)));
                model.setMaxScore(new BigDecimal(cursor.getDouble(9)));
                model.setNotes(cursor.getString(10));
                model.setAccountId(cursor.getString(11));
                model.setBranchId(cursor.getString(12));
                model.setAudienceId(cursor.getString(13));
                model.setVisitNumber(cursor.getString(14));
                model.setSessionNumber(cursor.getString(15));
                model.setDateDone(cursor.getString(16));
                model.setTimeDone(cursor.getString(17));
                model.setOperationalProcessType(cursor.getInt(18));
                models.add(model);
                // The model is already in the list, but the list holds the same object, so this
                // flag still shows up in the returned data.
                model.setIsUploaded(cursor.getInt(19));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return models;
    }

    /**
     * Same read without the branch filter, so rows from every branch of the session and process
     * are returned together.
     */
    public List<FCSOperationalProcessStepsObject> getStepsForViewing(String session_system_id, String operational_process_id) {
        String sql = "SELECT " +
                "session_system_id," +
                "operational_process_steps_id," +
                "operational_process_id," +
                "name," +
                "description," +
                "step_number," +
                "section_link ," +
                "multiple_section_link ," +
                "score ," +
                "perfect_score ," +
                "notes," +
                "account_id," +
                "branch_id," +
                "audience_id," +
                "visit_number," +
                "session_number," +
                "date_done," +
                "time_done," +
                "operational_process_type," +
                "is_uploaded " +
                "FROM field_coaching_operational_process_step_scores " +
                "WHERE session_system_id=? AND operational_process_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[] {session_system_id,operational_process_id});

        List<FCSOperationalProcessStepsObject> models = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                FCSOperationalProcessStepsObject model = new FCSOperationalProcessStepsObject();
                model.setSessionId(cursor.getString(0));
                model.setOperationalProcessStepsId(cursor.getString(1));
                model.setOperationalProcessId(cursor.getString(2));
                model.setName(cursor.getString(3));
                model.setDescription(cursor.getString(4));
                model.setStepNumber(cursor.getInt(5));
                model.setSectionLink(cursor.getInt(6));
                model.setMultipleSectionLink(cursor.getString(7));
                model.setScore(new BigDecimal(cursor.getDouble(8)));
                model.setMaxScore(new BigDecimal(cursor.getDouble(9)));
                model.setNotes(cursor.getString(10));
                model.setAccountId(cursor.getString(11));
                model.setBranchId(cursor.getString(12));
                model.setAudienceId(cursor.getString(13));
                model.setVisitNumber(cursor.getString(14));
                model.setSessionNumber(cursor.getString(15));
                model.setDateDone(cursor.getString(16));
                model.setTimeDone(cursor.getString(17));
                model.setOperationalProcessType(cursor.getInt(18));
                models.add(model);
                model.setIsUploaded(cursor.getInt(19));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return models;
    }

    /**
     * Returns true when the temp score table holds at least one row, such as seeded steps not yet
     * transferred or cleared.
     */
    public boolean hasTemp() {
        Cursor cursor = mDb.rawQuery("SELECT operational_process_id FROM field_coaching_operational_process_step_scores_temp LIMIT 1", null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * LIMIT 1 means the loop below runs at most once, and an unknown session id gives an empty
     * JSONObject.
     */
    public JSONObject getSessionJsonObject(String session_id) throws JSONException {
        String sql = "SELECT session_system_id,account_id,account_code,account_name,branch_id," +
                "branch_code,branch_name,leader_user_id,leader_user_name,leader_full_name," +
                "member_user_id,member_user_name,member_full_name,session_started,session_stopped FROM field_coaching_sessions " +
                "WHERE session_system_id = ? " +
                "LIMIT 1";
        Cursor cursor = mDb.rawQuery(sql, new String[] {session_id});

        JSONObject json = new JSONObject();
        // A new cursor sits before the first row, so the first moveToNext moves it onto the first
        // row.
        while (cursor.moveToNext()) {
            json.put("session_system_id", cursor.getString(0));
            json.put("account_id", cursor.getInt(1));
            json.put("account_code", cursor.getString(2));
            json.put("account_name", cursor.getString(3));
            json.put("branch_id", cursor.getInt(4));
            json.put("branch_code", cursor.getString(5));
            json.put("branch_name", cursor.getString(6));
            json.put("leader_user_id", cursor.getInt(7));
            json.put("leader_user_name", cursor.getString(8));
            json.put("leader_full_name", cursor.getString(9));
            json.put("member_user_id", cursor.getInt(10));
            json.put("member_user_name", cursor.getString(11));
            json.put("member_full_name", cursor.getString(12));
            json.put("session_started", cursor.getString(13));
            json.put("session_stopped", cursor.getString(14));
        }

        cursor.close();
        return json;
    }

    /**
     * Builds one JSON object per info row of the session that is still flagged is_uploaded 0, with
     * keys named after the columns; returns an empty array when none match.
     */
    public JSONArray getOpInfoJSONArray(String session_id) throws JSONException {
        String sql = "SELECT session_system_id,operational_process_id,type,name," +
                "total_score,max_score,account_id,account_name,branch_id,branch_name," +
                "visit_number,created " +
                "FROM field_coaching_operational_process_info " +
                "WHERE session_system_id = ? AND is_uploaded = 0";
        Cursor cursor = mDb.rawQuery(sql, new String[] {session_id});

        JSONArray array = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject json = new JSONObject();
            json.put("session_system_id", cursor.getString(0));
            json.put("operational_process_id", cursor.getInt(1));
            json.put("type", cursor.getInt(2));
            json.put("name", cursor.getString(3));
            json.put("total_score", cursor.getDouble(4));
            json.put("max_score", cursor.getDouble(5));
            json.put("account_id", cursor.getInt(6));
            json.put("account_name", cursor.getString(7));
            json.put("branch_id", cursor.getInt(8));
            json.put("branch_name", cursor.getString(9));
            json.put("visit_number", cursor.getString(10));
            json.put("created", cursor.getString(11));
            array.put(json);
        }

        cursor.close();
        return array;
    }

    /**
     * Rows copied by transferTempTable start with is_uploaded 0, so they appear here until that
     * flag is changed elsewhere. Keys repeat the column names, and ids are sent as integers.
     */
    public JSONArray getOpStepsJSONArray(String session_id) throws JSONException {
        String sql = "SELECT " +
                "session_system_id," +
                "operational_process_steps_id," +
                "operational_process_id," +
                "operational_process_name," +
                "operational_process_type," +
                "name," +
                "description," +
                "step_number," +
                "section_link," +
                "multiple_section_link," +
                "score," +
                "perfect_score," +
                "notes," +
                "account_id," +
                "branch_id," +
                "audience_id," +
                "visit_number," +
                "session_number," +
                "date_done," +
                "time_done " +
                "FROM field_coaching_operational_process_step_scores " +
                "WHERE session_system_id = ? AND is_uploaded = 0";
        Cursor cursor = mDb.rawQuery(sql, new String[] {session_id});

        JSONArray array = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject json = new JSONObject();
            json.put("session_system_id", cursor.getString(0));
            json.put("operational_process_steps_id", cursor.getInt(1));
            json.put("operational_process_id", cursor.getInt(2));
            json.put("operational_process_name", cursor.getString(3));
            json.put("operational_process_type", cursor.getInt(4));
            json.put("name", cursor.getString(5));
            json.put("description", cursor.getString(6));
            json.put("step_number", cursor.getInt(7));
            json.put("section_link", cursor.getInt(8));
            json.put("multiple_section_link", cursor.getString(9));
            json.put("score", cursor.getDouble(10));
            json.put("perfect_score", cursor.getDouble(11));
            json.put("notes", cursor.getString(12));
            json.put("account_id", cursor.getInt(13));
            json.put("branch_id", cursor.getInt(14));
            json.put("audience_id", cursor.getInt(15));
            json.put("visit_number", cursor.getString(16));
            json.put("session_number", cursor.getString(17));
            json.put("date_done", cursor.getString(18));
            json.put("time_done", cursor.getString(19));
            array.put(json);
        }

        cursor.close();
        return array;
    }

    /**
     * Collects the ids of sessions whose is_uploaded is 0, in the order the query returns them, or
     * an empty list if there are none.
     */
    public List<String> getNotUploadedSessionIds() {
        Cursor cursor = mDb.rawQuery("SELECT session_system_id FROM field_coaching_sessions WHERE is_uploaded = ?", new String[] {String.valueOf(0)});
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * Hands out the shared handle, so callers write to the same database connection this class
     * uses.
     */
    public SQLiteDatabase getDb() {
        return mDb;
    }

    /**
     * Returns true only when the score is strictly greater than the step's max_score, so equal is
     * allowed. For example, with a maximum of 10, a score of 10 gives false and 10.5 gives true.
     * An unknown step id keeps the maximum at zero, so any positive score exceeds it. compareTo
     * ignores scale, so 10 and 10.00 count as equal.
     */
    public boolean isExceedMaxScore(int step_id, BigDecimal score) {
        Cursor cursor = mDb.rawQuery("SELECT max_score FROM operational_process_steps WHERE online_id = ? LIMIT 1", new String[] { String.valueOf(step_id)});
        BigDecimal max_score = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            max_score = new BigDecimal(cursor.getDouble(0));
        }
        cursor.close();
        return score.compareTo(max_score) > 0;
    }
}
