package com.renbedor.android.field_coaching.plan.plan_sales;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PlanSalesGraphLabelValueFormatter implements IAxisValueFormatter {
    private final DataSet mData;
    public PlanSalesGraphLabelValueFormatter(DataSet data){
        this.mData = data;
    }

    /**
     * Takes the entry closest to the axis value and returns its data as the label. Every entry
     * must carry String data, as createChartEntries sets.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        /*
         * Returns the label corresponding to the value.
         *
         * @param value the value to be formatted
         * @param axis  the axis the value belongs to
         * @return formatted string label
         */
        return (String) mData.getEntryForXValue(value,value, DataSet.Rounding.CLOSEST).getData();
    }
}
