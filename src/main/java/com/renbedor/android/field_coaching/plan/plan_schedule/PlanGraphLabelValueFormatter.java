/*
 * Turns a chart axis position into a label: it finds the data set entry whose x is closest to that
 * value and returns the String stored as that entry's data.
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PlanGraphLabelValueFormatter implements IAxisValueFormatter {
    private final DataSet mData;

    public PlanGraphLabelValueFormatter(DataSet data){
        this.mData = data;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (String)mData.getEntryForXValue(value,value, DataSet.Rounding.CLOSEST).getData();
    }
}
