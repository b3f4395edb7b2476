/*
 * Builds one list row per entry of a target breakdown, each with a month label and a three-bar
 * chart of target, actual selling and remaining target. Each breakdown row holds BigDecimals, with
 * index 0 the target, 1 the actual selling and 2 the remaining target. The row position i also
 * selects the month label within the current time frame. A new row view is inflated on every
 * getView call.
 */
package com.renbedor.android.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.plan.plan_sales.PlanSalesGraphLabelValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

class BreakDownAdapter extends ArrayAdapter {
    private BigDecimal[][] mBreakdown;
    private int currentMonth;
    private String timeFrame;

    public BreakDownAdapter(Context context, BigDecimal[][] breakdown, int currentMonth, String timeFrame) {
        super(context, R.layout.list_item_target_graph, breakdown);
        this.mBreakdown = breakdown;
        this.currentMonth = currentMonth;
        this.timeFrame = timeFrame;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listItem = layoutInflater.inflate(R.layout.list_item_target_graph, parent, false);

        TextView mLabelTV = listItem.findViewById(R.id.target_breakdown_month_label_tv);
        mLabelTV.setText(getTimeFrameMonth(currentMonth, i, timeFrame));

        BarChart chart = listItem.findViewById(R.id.target_breakdown_graph);
        loadGraph(chart, i);

        return listItem;
    }

    private String roundOffAsString(BigDecimal value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    /**
     * The label is the i-th month of the period containing currentMonth, counted from 0 for
     * January. The period is 3, 6 or 12 months for QUARTER, SEMESTER or YEAR and 1 otherwise, and
     * integer division rounds down to the period start. Example: Quarter with currentMonth 7 gives
     * (7 / 3) * 3 = 6, so rows 0 to 2 read July, August and September.
     */
    private String getTimeFrameMonth(int currentMonth, int i, String timeFrame) {
        int months = 1;
        switch (timeFrame) {
            case TargetConstants.QUARTER:
                months = 3;
                break;
            case TargetConstants.SEMESTER:
                months = 6;
                break;
            case TargetConstants.YEAR:
                months = 12;
                break;
        }

        return intToMonthName(((currentMonth / months) * months) + i);
    }

    /**
     * Takes a 0-based month index and works only for values from 0 to 11.
     */
    private String intToMonthName(int i) {
        String[] list = {"January", "February", "March",
                "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        return list[i];
    }

    public void loadGraph(BarChart chart, int i) {
        float target = mBreakdown[i][0].floatValue();
        float actualSelling = mBreakdown[i][1].floatValue();
        float remainingTarget;

        // A negative remaining target, where actual selling exceeds target, is drawn as 0 so no
        // bar falls below the axis.
        if(mBreakdown[i][2].compareTo(BigDecimal.ZERO) < 0) {
            remainingTarget = 0;
        } else {
            remainingTarget = mBreakdown[i][2].floatValue();
        }

        ArrayList<BarEntry> dataValues = new ArrayList<>();
        // The bars sit at x = 0, 1 and 2. With granularity enabled, the x-axis steps by whole
        // values, so each axis label lines up with one bar.
        dataValues.add(new BarEntry(0, target, "Target"));
        dataValues.add(new BarEntry(1, actualSelling, "Actual"));
        dataValues.add(new BarEntry(2, remainingTarget, "Remaining Target"));

        BarDataSet dataSet = new BarDataSet(dataValues, "Target, Actual, Remaining Target");
        BarData data = new BarData(dataSet);
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        chart.setData(data);

        chart.getDescription().setText("");

        chart.getXAxis().setGranularityEnabled(true);
        chart.getXAxis().setValueFormatter(new PlanSalesGraphLabelValueFormatter(dataSet));
        chart.animateY(500);


    }

}
