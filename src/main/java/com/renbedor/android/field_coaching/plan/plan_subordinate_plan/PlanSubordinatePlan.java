/*
 * Builds the subordinate plan screen as a RenbedorFunction. On creation it asks PlanSalesUtils
 * whether certain labels pass isViewInEms, and then either inflates a fallback layout or sets up a
 * time-frame spinner. The spinner setup runs in a fixed order: views first, then the option list,
 * then the adapter built from that list.
 */
package com.renbedor.android.field_coaching.plan.plan_subordinate_plan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.main.RenbedorFunction;

public class PlanSubordinatePlan extends RenbedorFunction {

    private View mView;
    private Spinner mtimeFrameSpinner;

    private String[] timeFrameList;

    private ArrayAdapter<String> timeFrameSpinnerAdapter;

    private Context mContex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_plan_subordinate_plan, container, false);

        mContex = mView.getContext();

        PlanSalesUtils planSalesUtils = new PlanSalesUtils(mContex);

        // The fallback layout is used only when at least one of the four sales or schedule labels
        // passes and "Subordinate Plan" does not; if none of the four pass, the spinner screen is
        // shown whatever the last check returns.
        if ((planSalesUtils.isViewInEms("Sales (Booking)")
                || planSalesUtils.isViewInEms("Sales (Actual)")
                || planSalesUtils.isViewInEms("Sales (Van)")
                || planSalesUtils.isViewInEms("Schedule"))
                && !planSalesUtils.isViewInEms("Subordinate Plan")) {

            mView = inflater.inflate(R.layout.fragment_not_set_in_ems, container, false);
        }
        else {
            // initClassVariables reads mContex and timeFrameList, so it must run after
            // initVariables; setAdapter needs the spinner that initViews finds.
            initViews();
            initVariables();
            initClassVariables();

            mtimeFrameSpinner.setAdapter(timeFrameSpinnerAdapter);
        }

        return mView;
    }

    public void initViews() {
        mtimeFrameSpinner = mView.findViewById(R.id.plan_subordinate_time_frame_spinner);
    }

    public void initVariables() {
        timeFrameList = new String[] {
                "Today", "Tomorrow", "This week", "This month"
        };
    }

    public void initClassVariables() {
        timeFrameSpinnerAdapter = new ArrayAdapter<>(mContex,
                com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, timeFrameList);
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View v) {

    }
}
