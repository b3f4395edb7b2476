/*
 * Starts the van sales section's load: the background step asks PlanMain for request 2 with the
 * time frame given at construction. This task's own post-execute step does nothing with the
 * answer. setMain must be called before execution, or the background step fails on a null
 * PlanMain.
 */
package com.renbedor.android.field_coaching.plan.plan_sales;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.field_coaching.plan.PlanMain;

import java.util.ArrayList;
import java.util.List;

public class PlanSalesVanLoadData extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private String mTimeFrame;
    private List<PlanSalesModel> mList;
    private OnVanLoadDataListener mOnVanLoadDataListener;
    private PlanSalesUtils mSalesUtils;
    private PlanMain planMain;
    public PlanSalesVanLoadData(Context context, String timeFrame) {
        mContext = context;
        mTimeFrame = timeFrame;
    }

    @Override
    protected void onPreExecute() {
        mList = new ArrayList<>();
        mSalesUtils = new PlanSalesUtils(mContext);
    }

    @Override
    protected Void doInBackground(Void... params) {
        planMain.sendRequest(2, mTimeFrame, null, null);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {


    }

    /**
     * Implemented by PlanSales. The list carries the section's figures at index 0, and status
     * tells whether they are valid.
     */
    public interface OnVanLoadDataListener {
        void onVanLoadData(List<PlanSalesModel> list, boolean status);
    }

    public void setOnVanLoadDataListener(OnVanLoadDataListener listener) {
        mOnVanLoadDataListener = listener;
    }

    public void setMain(PlanMain planMain){
        this.planMain = planMain;
    }
}
