package com.renbedor.android.schedules;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.IdFormulationUtils;

import java.util.List;

/**
 * Writes pending delete requests to delete_scheduled_branch_requests, one row per scheduled
 * branch.
 */
public class DeleteSchedule {

    private static final String TAG = "DeleteSchedule";
    private SQLiteDatabase mDatabase;


    DeleteSchedule(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }


    /**
     * Insert pending delete branch requests data
     *
     * @param list   the scheduled branches
     * @param reason the reason for delete scheduled branch requests
     * @return true success , otherwise false
     */
    boolean insertData(List<SchedulesAgendaModel> list, String reason) {

        long result;

        // Each insert stands alone, with no transaction. An empty list returns true, and rows
        // inserted before a failure are kept.
        for (SchedulesAgendaModel schedulesAgendaModel : list) {

            result = mDatabase.insert("delete_scheduled_branch_requests",
                    null, values(schedulesAgendaModel, reason));
            // SQLiteDatabase.insert returns -1 on error. Anything not positive counts as failure.
            if (result <= 0)
                return false;
        }
        return true;
    }

    /**
     * Insert a pending delete branch request data
     *
     * @param schedulesAgendaModel the scheduled branch model
     * @param reason               the reason for delete scheduled branch request
     * @return true success , otherwise false
     */
    boolean insertSingleData(SchedulesAgendaModel schedulesAgendaModel, String reason) {

        // Same row layout as insertData(), but for a single branch.
        return mDatabase.insert("delete_scheduled_branch_requests",
                null, values(schedulesAgendaModel, reason)) > 0;

    }


    /**
     * Delete a pending delete request by id
     *
     * @param uniqueId The pending delete request id
     */
    void deleteSingleData(String uniqueId) {
        // Matches on the id column. Nothing is reported when no row matches.
        mDatabase.delete("delete_scheduled_branch_requests", "id=?",
                new String[]{uniqueId});
    }


    /**
     * @param mSchedulesAgendaModel The scheduled branch model
     * @param reason                The reason for delete scheduled branch request
     * @return The values of a delete schedule model
     */
    private ContentValues values(SchedulesAgendaModel mSchedulesAgendaModel, String reason) {
        ContentValues values = new ContentValues();
        // The delete_request_ prefix keeps these ids apart from reschedule ids, which start with
        // request_.
        values.put("unique_id", generatedString());
        values.put("branch_id",
                mSchedulesAgendaModel.getBranchId());
        values.put("branch_name",
                mSchedulesAgendaModel.getBranchName());
        values.put("scheduled_id",
                mSchedulesAgendaModel.getScheduledId());
        values.put("time",
                mSchedulesAgendaModel.getScheduledTime());
        values.put("scheduled_date",
                mSchedulesAgendaModel.getScheduledDate());
        values.put("reason", reason);
        // 0 marks the row as pending upload.
        values.put("is_uploaded", 0);
        // The timestamp is taken per row as it is built.
        values.put("created",
                DateTimeUtils.getDateTime()
        );
        values.put("branch_code",
                mSchedulesAgendaModel.getBranchCode());


        return values;
    }

    /**
     * Generate string
     *
     * @return The unique id string format
     */
    private String generatedString() {
        return "delete_request_" + IdFormulationUtils.generate_id();
    }

}
