/*
 * Shows one card per operational process, each with its title and its own nested RecyclerView of
 * steps. On every bind the steps are filled with stored scores and notes through OPDbModel, and a
 * new OperationalProcessStepsAdapter is created for them. That adapter receives the full process
 * list and the visit, so a score edit in any step can save everything. The process's type string
 * is parsed as an int to become the step adapter's process type.
 */
package com.renbedor.android.field_coaching.operationalprocess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessModel;
import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessStepsModel;

import java.util.List;

public class OperationalProcessesAdapter extends RecyclerView.Adapter<OperationalProcessesAdapter.CustomViewHolder> {
    private List<FCOperationalProcessModel> mOpModelList;
    private Context mContext;
    /**
     * May be null; passed to each steps adapter, where it chooses between branch-scoped and
     * unscoped saves and affects checkbox visibility.
     */
    private FCLoginToVisitObject.LoginToVisit mVisit;

    public OperationalProcessesAdapter(Context context,
                                       List<FCOperationalProcessModel> opModelList,
                                       FCLoginToVisitObject.LoginToVisit visit) {
        mOpModelList = opModelList;
        mContext = context;
        mVisit = visit;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_op_main_recyclerview, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        FCOperationalProcessModel model = mOpModelList.get(position);
        holder.mTitleTv.setText(model.getName());
        // Runs on every bind, so a recycled card gets a new steps adapter for the process now at
        // this position.
        loadOpStepsRecyclerView(holder.mStepsRecyclerView, model);
    }

    @Override
    public int getItemCount() {
        return mOpModelList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private RecyclerView mStepsRecyclerView;

        public CustomViewHolder(View view) {
            super(view);
            mTitleTv = view.findViewById(R.id.list_op_main_recyclerview_title);
            mStepsRecyclerView = view.findViewById(R.id.list_op_main_recyclerview_steps_recyclerview);
        }
    }

    private void loadOpStepsRecyclerView(RecyclerView recyclerView, FCOperationalProcessModel model) {
        List<FCOperationalProcessStepsModel> opStepsModelList =
                model.getOperationalProcessSteps();
        // Scores and notes are merged into the step models before the adapter is built, so the
        // first bind already shows them.
        new OPDbModel(mContext).putScoreAndNotes(opStepsModelList);
        OperationalProcessStepsAdapter adapter =
                new OperationalProcessStepsAdapter(mContext, opStepsModelList, mVisit,
                mOpModelList, Integer.parseInt(model.getType()));
        // A new layout manager and animator are set on each bind, replacing those left from the
        // card's previous process.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
