/*
 * Loads every official branch and every potential account in two queries, then reorders them in
 * Java and pages the result by slicing the list. The reorder puts official branches scheduled for
 * today first, then potential ones scheduled for today, then unscheduled official branches.
 * Unscheduled potential rows are left out. A caller passes the list from getAllBranches to
 * getBranch with an offset to get one page.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Database model of Customer Branches. all database functions and querys are here
 */
public class BranchesDbModel_V2 {

    private Context mContext;
    private SQLiteDatabase mDatabase;

    protected BranchesDbModel_V2(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Copies at most PAGINATION_TRANSACTION_COUNT items starting at limitAndOffset, stopping at
     * the list end, so an offset past the end gives an empty list. With a page size of 20 and 45
     * items, offset 40 returns items 40 to 44.
     */
    protected List<BranchesObject> getBranch(int limitAndOffset, List<BranchesObject> branchesObjectList) {
        List<BranchesObject> branchesObject2 = new ArrayList<>();

        for (int i = limitAndOffset; i < limitAndOffset + BranchesConstant.PAGINATION_TRANSACTION_COUNT && i < branchesObjectList.size(); i++) {
            branchesObject2.add(branchesObjectList.get(i));
        }

        return branchesObject2;
    }
    protected List<BranchesObject> getAllBranches() {
        List<BranchesObject> branchesObjects = new ArrayList<>();

        // The schedule join is limited to date('now'), which SQLite evaluates in UTC, so
        // scheduled_date is empty unless the branch is scheduled for that date.
        String query = "SELECT a.name,a.code,b.code,b.name,f.name,c.scheduled_date,e.classification,a.description,b.credit_limit,b.number_of_days_credit,f.address_1,f.address_2,f.address_3,f.address_4,f.address_5 " +
                "FROM branches AS a LEFT JOIN client_accounts AS b ON a.client_account_id = b.online_id " +
                "LEFT JOIN scheduled_branches AS c " +
                "ON c.branch_id = a.online_id " +
                "AND c.scheduled_date = date('now') " +
                "LEFT JOIN account_classifications AS e " +
                "ON e.online_id = b.account_classification_id " +
                "LEFT JOIN locations AS f " +
                "ON f.location_code = a.location_code " +
                "ORDER BY c.scheduled_date DESC, a.name ASC";
        Cursor cursor = mDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                BranchesObject branchesObject = new BranchesObject();
                // getString turns NULL into an empty string, so the later equals and
                // equalsIgnoreCase calls on these fields never see null.
                branchesObject.branchCode = getString(cursor,1);
                branchesObject.branchName = getString(cursor,0);
                branchesObject.accountCode = getString(cursor,2);
                branchesObject.accountName = getString(cursor,3);
                branchesObject.branchLocation = getString(cursor,4);
                branchesObject.branchType = BranchesConstant.LABEL_NOT_POTENTIAL;
                branchesObject.scheduledDate = getString(cursor,5);

                branchesObject.accountClassification = getString(cursor,6);
                branchesObject.branchDescription = getString(cursor,7);
                branchesObject.creditLimit = getString(cursor,8);
                branchesObject.daysCredit = getString(cursor,9);
                branchesObject.address1 = getString(cursor,10);
                branchesObject.address2 = getString(cursor,11);
                branchesObject.address3 = getString(cursor,12);
                branchesObject.address4 = getString(cursor,13);
                branchesObject.address5 = getString(cursor,14);

                // Priority 1 marks official rows for the reorder below; potential rows get 2.
                branchesObject.viewPriority = 1;
                branchesObjects.add(branchesObject);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Potential accounts are joined to branches by code. This schedule join has no date
        // filter, so a branch with several schedule rows appears several times. Accounts with no
        // matching branches row come back with empty strings in every field.
        String query2 = "select a.name,a.code,b.code,b.name,f.name,c.scheduled_date,e.classification,a.description,b.credit_limit,b.number_of_days_credit,f.address_1,f.address_2,f.address_3,f.address_4,f.address_5 FROM quick_map_potential_accounts p  " +
                "LEFT JOIN branches a  ON a.code = p.branch_code " +
                "LEFT JOIN client_accounts b  ON a.client_account_id = b.online_id " +
                "LEFT JOIN scheduled_branches AS c  " +
                "ON c.branch_id = a.online_id " +
                "LEFT JOIN account_classifications AS e   " +
                "ON e.online_id = b.account_classification_id " +
                "LEFT JOIN locations AS f  " +
                "ON f.location_code = a.location_code " +
                "ORDER BY c.scheduled_date DESC,  a.name ASC";
        Cursor cursor2 = mDatabase.rawQuery(query2,null);
        if(cursor2.moveToFirst()) {
            do {
                BranchesObject branchesObject = new BranchesObject();
                branchesObject.branchCode = getString(cursor2,1);
                branchesObject.branchName = getString(cursor2,0);
                branchesObject.accountCode = getString(cursor2,2);
                branchesObject.accountName = getString(cursor2,3);
                branchesObject.branchLocation = getString(cursor2,4);
                branchesObject.branchType = BranchesConstant.LABEL_POTENTIAL;
                branchesObject.scheduledDate = getString(cursor2,5);

                branchesObject.accountClassification = getString(cursor2,6);
                branchesObject.branchDescription = getString(cursor2,7);
                branchesObject.creditLimit = getString(cursor2,8);
                branchesObject.daysCredit = getString(cursor2,9);
                branchesObject.address1 = getString(cursor2,10);
                branchesObject.address2 = getString(cursor2,11);
                branchesObject.address3 = getString(cursor2,12);
                branchesObject.address4 = getString(cursor2,13);
                branchesObject.address5 = getString(cursor2,14);

                branchesObject.viewPriority = 2;

                branchesObjects.add(branchesObject);
            } while(cursor2.moveToNext());

        }

        cursor2.close();

        //Transferred to top
        List<BranchesObject> tempList = new ArrayList<>();
        // First pass: every official row scheduled today, in query order. The dates
        // are compared as text, ignoring case.
        for (BranchesObject obj : branchesObjects) {
            if (obj.viewPriority == 1 && obj.scheduledDate.equalsIgnoreCase(DateTimeUtils.getDate())) {
                tempList.add(obj);
            }
        }

        // Potential rows scheduled for today are skipped when their code is already listed. Since
        // unmatched potential accounts all have an empty code, only the first of them is kept.
        for (BranchesObject bo1 : branchesObjects) {
            if (bo1.viewPriority == 2 && bo1.scheduledDate.equalsIgnoreCase(DateTimeUtils.getDate())) {
                boolean exist = false;
                for (BranchesObject bo2 : tempList) {
                    if (bo2.branchCode.equals(bo1.branchCode)) {
                        exist = true;
                    }
                }
                if (!exist) {
                    tempList.add(bo1);
                }
            }
        }

        //Transferred to last
        for (BranchesObject obj : branchesObjects) {
            // Every official row not scheduled for today is appended. It is demoted to priority 3
            // only when its code is not already in the list; otherwise it keeps priority 1.
            if (!obj.scheduledDate.equalsIgnoreCase(DateTimeUtils.getDate())) {
                if (obj.viewPriority == 1) { // official
                    boolean exist = false;
                    for (BranchesObject bo : tempList) {
                        if (bo.branchCode.equals(obj.branchCode)) {
                            exist = true;
                        }
                    }
                    if (!exist){
                        obj.viewPriority = 3;
                    }
                    tempList.add(obj);
                }
            }
        }

        // The list is new, but its BranchesObject instances are the ones built above, and the last
        // pass may have changed their viewPriority.
        return tempList;
    }

    private String getString(Cursor cursor, int value) {
        return (cursor.getString(value) == null ? "": cursor.getString(value));
    }

}
