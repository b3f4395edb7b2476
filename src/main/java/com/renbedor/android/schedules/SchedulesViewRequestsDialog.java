/*
 * Shows, in a dialog, every schedule request still stored only on the device, and lets the user
 * delete one. onCreate finds the views, opens the database and builds the adapter, and then
 * prepareList fills one shared list from three tables: new schedules, reschedules and schedule
 * deletions. A long press on a row calls deleteRequest, which asks for confirmation, deletes the
 * row by id from the table that matches its request type, and removes it from the list. When the
 * list is empty, whether at start or after the last delete, an empty-state text takes the place of
 * the list.
 */
package com.renbedor.android.schedules;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.adapter.SchedulesViewRequestsAdapter;
import com.renbedor.android.schedules.model.SchedulesRequestsModel;
import com.renbedor.android.util.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SchedulesViewRequestsDialog extends AlertDialog {

    /**
     * Opened in onCreate before loadRecyclerView, because prepareList queries it and deleteRequest
     * deletes through it.
     */
    private SQLiteDatabase mDb;
    private RecyclerView mRecyclerView;
    private TextView mNoPendingRequestTv;
    private List<SchedulesRequestsModel> mList;
    private SchedulesViewRequestsAdapter mAdapter;

    protected SchedulesViewRequestsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_schedules_view_requests_dialog);

        // Must run before loadRecyclerView and the empty check, both of which use the two views it
        // looks up.
        initViews();

        mDb = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();

        // Created before loadRecyclerView so the adapter is built on this list, which prepareList
        // then fills and deleteRequest shrinks.
        mList = new ArrayList<>();

        loadRecyclerView();

        // By this point prepareList has run and filled the list, so a size of zero means none of
        // the three tables has a row with is_uploaded equal to 0.
        if(mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoPendingRequestTv.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecyclerView() {
        mAdapter = new SchedulesViewRequestsAdapter(mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // A plain tap does nothing. A long press passes the adapter position to deleteRequest, so
        // the position must match the index in mList.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(getContext(), mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongItemClick(View view, int position) {
                deleteRequest(position);
            }
        }));
        // Runs after the adapter is attached. Its closing notifyDataSetChanged is what makes the
        // rows it adds appear.
        prepareList();
    }

    private void prepareList() {

        // Only rows whose is_uploaded flag is 0 are read. Rows appear in the list in table order:
        // new schedules, then reschedules, then deletions.
        Cursor cursor = mDb.rawQuery("SELECT * FROM scheduled_branches_requests WHERE is_uploaded=0", null);
        while (cursor.moveToNext()) {
            // is_so_generating becomes true only when it is exactly 1; 0 or any other number gives
            // false.
            mList.add(new SchedulesRequestsModel(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("branch_name")),
                    cursor.getString(cursor.getColumnIndex("scheduled_date")),
                    cursor.getString(cursor.getColumnIndex("scheduled_time")),
                    cursor.getString(cursor.getColumnIndex("until_date")),
                    cursor.getInt(cursor.getColumnIndex("repeat_type")),
                    cursor.getInt(cursor.getColumnIndex("is_so_generating")) == 1)
            );
        }

        cursor.close();

        Cursor cursorTwo = mDb.rawQuery("SELECT * FROM rescheduled_branches_requests WHERE is_uploaded = 0", null);
        while (cursorTwo.moveToNext()) {
            // Reschedule rows use the four-argument constructor and pass request_date where the
            // other tables pass scheduled_date.
            mList.add(new SchedulesRequestsModel(
                    cursorTwo.getString(cursorTwo.getColumnIndex("id")),
                    cursorTwo.getString(cursorTwo.getColumnIndex("branch_name")),
                    cursorTwo.getString(cursorTwo.getColumnIndex("request_date")),
                    cursorTwo.getString(cursorTwo.getColumnIndex("reason")))
            );
        }

        cursorTwo.close();

        Cursor cursorThree = mDb.rawQuery("SELECT * FROM delete_scheduled_branch_requests WHERE is_uploaded = 0", null);
        while (cursorThree.moveToNext()) {
            // Deletion rows set their request type explicitly, which is how deleteRequest later
            // knows to delete from delete_scheduled_branch_requests.
            mList.add(new SchedulesRequestsModel(
                    cursorThree.getString(cursorThree.getColumnIndex("id")),
                    cursorThree.getString(cursorThree.getColumnIndex("branch_name")),
                    cursorThree.getString(cursorThree.getColumnIndex("scheduled_date")),
                    SchedulesRequestsModel.REQUEST_TYPE_DELETE_SCHEDULE,
                    cursorThree.getString(cursorThree.getColumnIndex("reason")))
            );
        }

        cursorThree.close();

        mAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.custom_schedules_view_requests_dialog_recyclerview);
        mNoPendingRequestTv = findViewById(R.id.custom_schedules_view_requests_dialog_no_pending_request);
    }

    private void deleteRequest(int finalPosition) {
        // The model is read when the dialog opens, so the Ok handler acts on this object and on
        // this position.
        final SchedulesRequestsModel model = mList.get(finalPosition);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("Are you sure to delete this request?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request type picks the table. If the type matches none of the three
                        // constants, no table row is deleted, but the item is still removed from
                        // the list.
                        if(model.getRequestType() == SchedulesRequestsModel.REQUEST_TYPE_RESCHEDULE) {
                            mDb.delete("rescheduled_branches_requests", "id = ? ", new String[]{model.getId()});
                        } else if(model.getRequestType() == SchedulesRequestsModel.REQUEST_TYPE_DEFAULT) {
                            mDb.delete("scheduled_branches_requests", "id=?", new String[]{model.getId()});
                        } else if(model.getRequestType() == SchedulesRequestsModel.REQUEST_TYPE_DELETE_SCHEDULE) {
                            mDb.delete("delete_scheduled_branch_requests", "id=?", new String[]{model.getId()});
                        }
                        // The item is removed from the list before notifyItemRemoved is called, so
                        // the adapter sees the new size and the rows below move up by one.
                        mList.remove(finalPosition);
                        mAdapter.notifyItemRemoved(finalPosition);
                        // Repeats the empty-state switch from onCreate, because deleting the last
                        // row would otherwise leave an empty list on screen.
                        if(mList.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mNoPendingRequestTv.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null);

        // Cancel has no listener, so it only closes the confirmation and nothing is deleted.
        builder.show();
    }
}
