/*
 * Binds each operational process to a row that shows its title and a collapsible nested list of
 * its steps read from SQLite. Every bind queries operational_process_steps for that process in
 * step_number order. A step is marked checked when an accomplished log exists for today and the
 * visit's branch, and the list goes to an OperationalProcessStepsAdapter inside the row. Rows
 * start collapsed and toggle on tap. operationalProcessStepNotify lets callers re-read one
 * process's steps after a change, through the bound view holder found in the outer RecyclerView
 * passed to the constructor.
 */
package com.renbedor.android.operationalprocess.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.model.OperationalProcessStepsModel;
import com.renbedor.android.operationalprocess.model.OperationalProcessesModel;
import com.renbedor.android.util.CollapseUtil;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationalProcessesAdapter extends RecyclerView.Adapter<OperationalProcessesAdapter.CustomViewHolder> {

    private List<OperationalProcessesModel> mOpModelList;
    private List<OperationalProcessStepsModel> mOpStepsModelList = new ArrayList<>();
    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final CollapseUtil collapseUtil;
    private final Visit mVisit;
    private OperationalProcessStepsAdapter mOpStepsModelListAdapter;
    private int size = 0;
    private Boolean autoDoneTagging;
    private RecyclerView recyclerView;

    /**
     * The RecyclerView passed here should be the one this adapter is attached to, since
     * operationalProcessStepNotify looks up view holders in it by this adapter's positions; visit
     * may be null, and isChecked then matches branch code "0".
     */
    public OperationalProcessesAdapter(Context context, List<OperationalProcessesModel> opModelList
            , Visit visit, Boolean autoDoneTagging, RecyclerView recyclerView) {
        mOpModelList = opModelList;
        mContext = context;
        // The database handle is obtained once here and reused by every step query and log lookup
        // in this adapter.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        collapseUtil = new CollapseUtil();
        this.mVisit = visit;
        this.autoDoneTagging = autoDoneTagging;
        this.recyclerView = recyclerView;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_op_main_recyclerview, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        final OperationalProcessesModel model = mOpModelList.get(position);

        holder.mTitleTv.setText(model.getName());
        // ============= collapse settings ================
        collapseUtil.collapseV2(holder.mStepsRecyclerView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler treats View.GONE as collapsed, so the toggle relies on
                // collapseV2 leaving the steps list GONE; the arrow turns from 0 to 180 degrees on
                // expand and back on collapse.
                if(holder.mStepsRecyclerView.getVisibility() == View.GONE){
                    collapseUtil.expandV2(holder.mStepsRecyclerView);
                    collapseUtil.rotateDropDownIconV2(0.0f, 180.0f, holder.mImgDropDown);
                }else{
                    collapseUtil.collapseV2(holder.mStepsRecyclerView);
                    collapseUtil.rotateDropDownIconV2(180.0f, 0.0f, holder.mImgDropDown);
                }
            }
        });
        // Steps are re-read from the database on each bind, so check marks reflect the logs as
        // they stand when the row is shown.
        loadOpStepsRecyclerView(holder.mStepsRecyclerView, model.getId());
    }

    @Override
    public int getItemCount() {
        return mOpModelList.size();
    }

    /**
     * Builds the steps for opId and installs them in stepsRecyclerView; each step's id and
     * date-done fields are left empty, and its online_id serves both as its online id and as the
     * step id in the isChecked lookup.
     */
    public void loadOpStepsRecyclerView(RecyclerView stepsRecyclerView, String opId) {
        // This local list shadows the field of the same name, so each call fills a fresh list.
        List<OperationalProcessStepsModel> mOpStepsModelList = new ArrayList<>();
        Cursor c = mDb.rawQuery("SELECT * FROM operational_process_steps WHERE operational_process_id=? ORDER BY step_number ASC", new String[]{opId}); // query for opId's steps
        // With no rows the list stays empty and the nested list shows no steps.
        if(c.getCount() > 0) {
            while (c.moveToNext()) {
                OperationalProcessStepsModel opStepsModel = new OperationalProcessStepsModel(
                                                                        "",
                                                                        c.getString(c.getColumnIndexOrThrow("online_id")),
                                                                        opId,
                                                                        c.getString(c.getColumnIndexOrThrow("name")),
                                                                        c.getString(c.getColumnIndexOrThrow("description")),
                                                                        c.getString(c.getColumnIndexOrThrow("step_number")),
                                                                        c.getString(c.getColumnIndexOrThrow("section_link")),
                                                                        "",
                                                                        isChecked(opId, String.valueOf(c.getString(c.getColumnIndexOrThrow("online_id"))), mVisit),
                                                                        c.getString(c.getColumnIndexOrThrow("multiple_section_link"))
                                                                    );

                mOpStepsModelList.add(opStepsModel);
            }
        }

        c.close();

        // A row that already hosts a steps adapter gets its list replaced through updateList.
        if (stepsRecyclerView.getAdapter() instanceof OperationalProcessStepsAdapter) {
            OperationalProcessStepsAdapter stepsAdapter = (OperationalProcessStepsAdapter) stepsRecyclerView.getAdapter();

            stepsAdapter.updateList(mOpStepsModelList);
        } else {
            adapter = new OperationalProcessStepsAdapter(mContext, mOpStepsModelList, autoDoneTagging, mOpModelList);
            stepsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            stepsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            stepsRecyclerView.setAdapter(adapter);
        }

        // The adapter field ends up holding the adapter built here for the most recently loaded
        // row; operationalProcessStepNotify only checks that it is non-null.
        adapter = new OperationalProcessStepsAdapter(mContext, mOpStepsModelList, autoDoneTagging, mOpModelList);
        stepsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        stepsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stepsRecyclerView.setAdapter(adapter);
    }

    private OperationalProcessStepsAdapter adapter;

    /**
     * Reloads the steps of the process whose id matches, only when autoDoneTagging is true and a
     * steps adapter has been built; with ids A, B, C, asking for B gives index 1, while an unknown
     * id leaves i at 3, which becomes -1 so nothing is reloaded.
     */
    public void operationalProcessStepNotify(String operationalProcessId){
        if(adapter != null && autoDoneTagging) {
                int i;
                for(i = 0; i < mOpModelList.size(); i++){
                    if(mOpModelList.get(i).getId().equals(operationalProcessId)){
                        break;
                    }
                }
                if(i >= mOpModelList.size()){
                    i = -1;
                }

                if(i != -1){
                    // findViewHolderForAdapterPosition returns null for a position that is not
                    // currently laid out, so an off-screen process is skipped here and gets fresh
                    // steps from onBindViewHolder when shown again.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i); // this refers to the CustomViewHolder
                    if(viewHolder instanceof CustomViewHolder) {
                        loadOpStepsRecyclerView(((CustomViewHolder) viewHolder).mStepsRecyclerView, mOpModelList.get(i).getId());
                    }
                }
        }else{
            return;
        }
    }

    /**
     * Holds one process row: its title, the nested steps list and the dropdown arrow that rotates
     * on expand and collapse.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTv;
        private RecyclerView mStepsRecyclerView;
        private ImageView mImgDropDown;

        public CustomViewHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.list_op_main_recyclerview_title);
            mStepsRecyclerView = itemView.findViewById(R.id.list_op_main_recyclerview_steps_recyclerview);
            mImgDropDown = itemView.findViewById(R.id.image_dropdown);
        }
    }

    /**
     * A step counts as done only when a log row with accomplished = 1 exists for this process,
     * step, branch and today's date from DateTimeUtils.getDate(); only the row count is read, and
     * LIMIT 1 keeps it at 0 or 1.
     */
    private boolean isChecked(String operationalProcessId, String operationalProcessStepId, Visit visit) {
        String date_done = DateTimeUtils.getDate();

        Cursor cursor = mDb.rawQuery("SELECT * FROM operational_process_logs " +
                "WHERE operational_process_id =? AND " +
                "operational_process_step_id =? AND " +
                "branch_code =? AND " +
                "date_done =? AND " +
                "accomplished = 1" +
                "  LIMIT 1",
                new String[]{operationalProcessId,
                            operationalProcessStepId,
                            visit == null ? "0" : visit.getBranchCode(),
                            date_done});
        boolean completed =  cursor.getCount() > 0;
        cursor.close();

        return completed;
    }
}
