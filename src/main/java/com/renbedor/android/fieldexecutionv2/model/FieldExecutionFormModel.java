/*
 * Reads field-execution forms from the local SQLite database and decides whether a form applies to
 * the current team, user group, user, account classification, account, branch and account group.
 * As in the element model, an instance built from a Context runs the queries, and addData returns
 * new instances that hold one row's values. Most assignment checks follow one rule: a form with no
 * rows in the matching assignment table is open to everyone; otherwise some row must match the
 * given or stored id, or hold the wildcard "0". Team, user group and user come from the "renbedor"
 * SharedPreferences, while account-side ids come from the caller.
 */
package com.renbedor.android.fieldexecutionv2.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AesHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FieldExecutionFormModel {
    /**
     * Team id stored in field_execution_by_teams to mark a form as assigned to no team;
     * isNotAssigned compares against it ignoring case.
     */
    private static final String NONE_ASSIGNMENT_VALUE = "-1";

    private Context mContext;
    private SQLiteDatabase mDb;

    //field names
    private String mId;
    private String mOnlineId;
    private String mCode;
    private String mUniqueCode;
    private String mName;
    private String mDescription;
    private double mTotalFormScore;



//    display name
    public String toString() {
        // Null for an instance built only through the constructor.
        return mName;
    }

    /**
     * Gets the writable database through the RenbedorDatabase singleton; addData calls this
     * constructor too, so every row instance also holds a handle.
     */
    public FieldExecutionFormModel(Context context) {
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDb = renbedorDatabase.getWritableDatabase();
    }

    /**
     * Factory method: leaves the receiver unchanged and returns a new instance holding the given
     * row values.
     */
    public FieldExecutionFormModel addData(String id, String onlineId, String code, String uniqueCode,
                                           String name, String description, double totalFormScore) {
        FieldExecutionFormModel fieldExecutionFormModel = new FieldExecutionFormModel(mContext);
        fieldExecutionFormModel.mId = id;
        fieldExecutionFormModel.mOnlineId = onlineId;
        fieldExecutionFormModel.mCode = code;
        fieldExecutionFormModel.mUniqueCode = uniqueCode;
        fieldExecutionFormModel.mName = name;
        fieldExecutionFormModel.mDescription = description;
        fieldExecutionFormModel.mTotalFormScore = totalFormScore;
        return fieldExecutionFormModel;
    }

    public String getId() {
        return mId;
    }

    public String getOnlineId() {
        return mOnlineId;
    }

    public String getCode() {
        return mCode;
    }

    public String getUniqueCode() {
        return mUniqueCode;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public double getTotalFormScore() {
        return mTotalFormScore;
    }

    public Cursor getAllForms() {
        String querySql;
        // An unset setting counts as 0.
        int fieldExValSettings = GeneralSettingsTable.getSettings(mContext,"FIELD_EX_VALIDITY_SETTINGS",0);
        // Here a setting of 1 skips the validity filter and any other value applies it; both
        // branches keep only forms whose active_status is 0.
        if(fieldExValSettings == 1) {
            // The CASE key puts forms whose sequence number is 0 or NULL after all numbered ones;
            // for example sequences 2, 0, 1, NULL come out as 1, 2, NULL, 0.
            querySql = "SELECT * FROM field_execution_forms WHERE active_status== 0 ORDER BY CASE WHEN sequence_number = 0 OR sequence_number IS NULL THEN 1 ELSE 0 END ASC, sequence_number ASC;";
        } else{
            querySql = "SELECT * FROM field_execution_forms WHERE (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) AND active_status== 0 ORDER BY CASE WHEN sequence_number = 0 OR sequence_number IS NULL THEN 1 ELSE 0 END ASC, sequence_number ASC;";
        }
        // The caller owns the returned cursor and must close it.
        return mDb.rawQuery(querySql , null);
    }

//    get form with at least one product choice type
    public List<FieldExecutionFormModel> getAllFormsWithProductElement() {
        // The subquery keeps forms that have at least one element of choice type 3, the product
        // type; this query applies the validity filter whatever the setting.
        String sql = "SELECT field_execution_forms.*  FROM field_execution_forms WHERE (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) AND active_status== 0 AND field_execution_forms.online_id IN (SELECT DISTINCT(form_id) FROM field_execution_elements WHERE choice_type = ?)";
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(3)});
        // With no matching forms the method returns an empty list.
        List<FieldExecutionFormModel> forms = new ArrayList<>();
        if(cursor.moveToFirst()) {
            do {
                forms.add(addData(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("code")),
                        cursor.getString(cursor.getColumnIndex("unique_code")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("description")),
                        cursor.getDouble(cursor.getColumnIndex("total_form_score"))));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return forms;
    }

    public boolean isAssignedToThisTeam(String formId) {
        SharedPreferences mSp;
        mSp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String mUserId = String.valueOf(mSp.getInt("team_id", 0));

        // The subquery limits matches to team ids listed in assigned_teams.
        String sql = "SELECT team_id FROM field_execution_by_teams WHERE form_id=? AND team_id IN (SELECT online_id FROM assigned_teams)";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ formId });
        int rowCount =cursor.getCount();
        if(rowCount > 0) {
            if(cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        }
        // With no linking row the form counts as assigned to the team.
        cursor.close();
        return true;
    }

    public boolean isNotAssigned(String formId) {
        String sql = "SELECT team_id FROM field_execution_by_teams WHERE form_id = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{formId});
        String teamId = "";
        int rowCount = cursor.getCount();
        if (rowCount > 0) {
            // The loop starts before the first row and overwrites teamId on each step, so only the
            // last row's team id is kept.
            while (cursor.moveToNext()) {
                teamId = cursor.getString(0);
            }
        }
        cursor.close();
        // With no rows teamId stays "", so the form counts as assigned; it counts as unassigned
        // only when the last team id is "-1".
        return !teamId.equalsIgnoreCase(NONE_ASSIGNMENT_VALUE);
    }

    public boolean isAssignedToThisUserGroup(String formId) {
        SharedPreferences mSp;
        mSp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A missing preference becomes "0", the same text as the wildcard row value.
        String mUserGroupId = String.valueOf(mSp.getInt("user_group_id", 0));

        String sql = "SELECT user_group_id FROM field_execution_by_user_groups WHERE form_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ formId });
        int rowCount = cursor.getCount();

        // With no rows for the form there is no user-group restriction, and the method returns
        // true at the end.
        if (rowCount > 0) {
            String userGroupId;
            while (cursor.moveToNext()) {
                userGroupId = cursor.getString(0);
                // A row holding "0" matches every user group; for example, with stored group 5 and
                // rows "3" and "0", the second row returns true.
                if (mUserGroupId.equals(userGroupId) || cursor.getString(0).equals("0")) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean isAssignedToThisUser(String formId) {
        SharedPreferences mSp;
        mSp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String mUserName = mSp.getString("username", "");
        //decrypt
        mUserName = AesHelper.decrypt(String.valueOf(mUserName)).trim();

        String sql="SELECT username,user_id FROM field_execution_by_users WHERE form_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ formId } );
        int rowCount = cursor.getCount();

        if(rowCount > 0) {
            String userName;
            int userId;
            while (cursor.moveToNext()) {
                userName = cursor.getString(0);
                userId = cursor.getInt(1);
                // Usernames match ignoring case, and a user_id of 0 opens the form to every user.
                if (mUserName.equalsIgnoreCase(userName) || userId == 0) {
                    cursor.close();
                    return true;
                }
            }

            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    // returns false only when every element of the form is outside its validity period
    public boolean isAllElementValid(String formId) {
        // The check runs only when the setting is nonzero; with 0 every form passes.
        int fieldExValSettings = GeneralSettingsTable.getSettings(mContext,"FIELD_EX_VALIDITY_SETTINGS",0);
        if(fieldExValSettings == 0){
            return true;
        }
        // Column 0 is 1 for an element valid today or with an empty or NULL validity_start,
        // otherwise 0; column 1 lets the loop test for an empty start directly.
        String sql = "SELECT  CASE  WHEN (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) THEN 1 ELSE 0  END,validity_start FROM field_execution_elements WHERE form_id = ? ";
        Cursor cursor = mDb.rawQuery(sql, new String[]{formId});
        int rowCount =cursor.getCount();
        int iCountTotal = 0;
        // A form with no elements counts as valid.
        if(rowCount == 0){
            cursor.close();
            return true;
        }
        if (cursor.moveToFirst()) {
            do {
                int Icount = cursor.getInt(0);
                // One element with no start date, or with a valid period, is enough to return
                // true.
                if(cursor.isNull(1) || cursor.getString(1).equals("")){
                    cursor.close();
                    return true;
                }
                if(Icount == 1){
                    cursor.close();
                    return true;
                }
                // Every row that reaches this point is expired or not yet started; for example,
                // three such elements bring the count to 3, which equals rowCount, so the method
                // returns false.
                iCountTotal++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        if(iCountTotal!=rowCount){
            return true;
        }
        return false;
    }

    /**
     * Follows the user-group rule: no rows means no restriction; otherwise the given
     * classification id or the wildcard "0" must appear.
     */
    public boolean isAssignedToThisAccountClassification(String formId, String mClassId) {
        String sql = "SELECT account_classification_id FROM field_execution_form_by_account_classifications WHERE form_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ formId });
        int rowCount = cursor.getCount();

        if (rowCount > 0) {
            String classificationId;
            while (cursor.moveToNext()) {
                classificationId = cursor.getString(0);
                if (mClassId.equals(classificationId) || cursor.getString(0).equals("0")) {
                    cursor.close();
                    return true;
                }            }
            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    /**
     * Follows the same rule for accounts: no rows means open, otherwise the account id or "0" must
     * appear.
     */
    public boolean isAssignedToThisAccount(String formId, String mAccountId) {
        String sql = "SELECT account_id FROM field_execution_by_accounts WHERE form_id=?";
        Cursor cursor = mDb.rawQuery(sql,  new String[]{ formId } );
        int rowCount = cursor.getCount();

        if (rowCount > 0) {
            String accountId;
            while (cursor.moveToNext()) {
                accountId = cursor.getString(0);
                if (mAccountId.equals(accountId) || cursor.getString(0).equals("0")) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    /**
     * Follows the same rule for branches: no rows means open, otherwise the branch id or "0" must
     * appear.
     */
    public boolean isAssignedToThisBranch(String formId, String mBranchId) {
        String sql = "SELECT branch_id FROM field_execution_by_branches WHERE form_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ formId });
        int rowCount = cursor.getCount();

        if(rowCount > 0) {
            String branchId;
            while (cursor.moveToNext()) {
                branchId = cursor.getString(0);
                if (mBranchId.equals(branchId) || cursor.getString(0).equals("0")) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * The caller's id is compared with account_group_code, while the wildcard "0" is tested on
     * account_group_id.
     */
    public boolean isAssignedToThisAccountGroup(String formId, String mAccountGroupId) {
        String sql = "SELECT account_group_code,account_group_id FROM field_execution_by_account_group WHERE form_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ formId });
        int rowCount = cursor.getCount();

        if(rowCount > 0) {
            String accountGroupId;
            int nullCheck;
            while (cursor.moveToNext()) {
                // A NULL code is read as "", so a caller passing an empty id matches rows that
                // have no code.
                nullCheck = cursor.isNull(0)? 1: 0;
                accountGroupId = nullCheck == 1 ? "" : cursor.getString(0);
                if (mAccountGroupId.equals(accountGroupId) || cursor.getString(1).equals("0")) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Checks existence only: a visit that already has an answered row for the form returns true.
     */
    public boolean isAnsweredExisting(String visitId, String formId) {
        String sql = "SELECT id FROM field_execution_answered_forms WHERE visit_id=? AND form_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{ visitId, formId });
        if(cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

//    to fetch answered form total score
    public BigDecimal getFormAnsweredTotalScore(String visitId, String formId) {
        // Adds element_total_score over every answered element of the form in this visit; with no
        // rows the result is BigDecimal.ZERO.
        String mSql = "SELECT element_total_score FROM field_execution_answered_form_elements WHERE visit_id=? AND form_id=?";
        Cursor cursor = mDb.rawQuery(mSql, new String[]{visitId, formId});
        BigDecimal bg, score = BigDecimal.ZERO;

        if (cursor.moveToFirst()) {
            do {
                // new BigDecimal(double) keeps the exact binary value, so sums can carry long
                // fractions; for example two elements of 0.1 add up to
                // 0.2000000000000000111022302462515654...
                bg = new BigDecimal(cursor.getDouble(0));
                score = score.add(bg);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return score;
    }
}
