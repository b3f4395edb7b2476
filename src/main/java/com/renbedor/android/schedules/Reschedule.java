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
 * Writes reschedule requests to rescheduled_branches_requests for a fixed list of branches.
 */
public class Reschedule {
    private final String TAG = getClass().getSimpleName();
    private List<SchedulesAgendaModel> mBranches;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    protected Reschedule(Context context, List<SchedulesAgendaModel> branches) {
        this.mBranches = branches;
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Insert the reschedule data branches to Reschedule Branches Requests Table
     *
     * @param date   The new date of re-schedule
     * @param reason The Reason of Reschedule
     */
    protected boolean insertData(String date, String reason) {
        long result;

        for (SchedulesAgendaModel branch : mBranches) {
            // Any earlier request row for the same scheduled_id is removed first, whatever its
            // is_uploaded state. A repeat request therefore replaces the old one.
            mDatabase.delete("rescheduled_branches_requests", "scheduled_id=?", new String[]{branch.getScheduledId()});

            result = mDatabase.insert("rescheduled_branches_requests", null, values(branch, date, reason));
            // There is no transaction. On failure this branch's old row is already gone, and
            // earlier branches stay written.
            if (result <= 0)
                return false;

        }
        return true;
    }

    /**
     * @param branch The scheduled branch
     * @param date   The requested new date
     * @param reason The reason of reschedule
     * @return The values of a reschedule request
     */
    private ContentValues values(SchedulesAgendaModel branch, String date, String reason) {
        ContentValues values = new ContentValues();
        values.put("unique_id", generatedString());
        values.put("branch_id", branch.getBranchId());
        values.put("branch_code", branch.getBranchCode());
        values.put("branch_name", branch.getBranchName());
        values.put("scheduled_id", branch.getScheduledId());
        values.put("time", branch.getScheduledTime());
        values.put("scheduled_date", branch.getScheduledDate());
        values.put("reason", reason);
        // Only the date changes. request_time copies the original scheduled time.
        values.put("request_date", date);
        values.put("request_time", branch.getScheduledTime());
        values.put("is_uploaded", 0);
        values.put("created", DateTimeUtils.getDateTime());

        return values;
    }


    /**
     * @return The unique id string format
     */
    private String generatedString() {
        // The request_ prefix differs from the delete_request_ ids in DeleteSchedule.
        return "request_" + IdFormulationUtils.generate_id();
    }
}
