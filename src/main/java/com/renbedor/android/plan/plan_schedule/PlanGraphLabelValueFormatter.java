/*
 * Turns a chart axis position into a label by finding the data set entry whose x is closest to
 * that value and returning the string stored as the entry's data.
 */
package com.renbedor.android.plan.plan_schedule;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PlanGraphLabelValueFormatter implements IAxisValueFormatter{

    private final DataSet mData;

    public PlanGraphLabelValueFormatter(DataSet data) {

        this.mData = data;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (String)mData.getEntryForXValue(value, value, DataSet.Rounding.CLOSEST).getData();
    }
}
