/*
 * Turns an x-axis value into a label by taking the data object of the entry nearest that x in the
 * given DataSet. Every entry's data must be a String, or the cast fails.
 */
package com.renbedor.android.plan.plan_sales;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PlanSalesGraphLabelValueFormatter implements IAxisValueFormatter {

    private final DataSet mData;

    public PlanSalesGraphLabelValueFormatter(DataSet data) {
        this.mData = data;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (String) mData.getEntryForXValue(value, value, DataSet.Rounding.CLOSEST).getData();
    }
}
