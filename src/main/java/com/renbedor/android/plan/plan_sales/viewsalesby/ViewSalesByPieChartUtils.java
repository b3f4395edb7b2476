/*
 * Filters pie entries and binds them to a PieChart with fixed styling. bindPieChart keeps only
 * finite positive values through ensureChartEntries; when none remain, it draws a single grey "No
 * Data" slice with value labels hidden. hasRealEntries applies the same test, to choose between
 * material colors and that placeholder.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public final class ViewSalesByPieChartUtils {

    private static final String EMPTY_LABEL = "No Data";

    private ViewSalesByPieChartUtils() {
    }

    /**
     * Returns a new list: values 5, 0, NaN and a null entry keep only the 5, and when all are
     * rejected one slice of 1 labelled No Data is added so the chart always has data.
     */
    public static ArrayList<PieEntry> ensureChartEntries(List<PieEntry> entries) {
        ArrayList<PieEntry> chartEntries = new ArrayList<>();
        if (entries != null) {
            for (PieEntry entry : entries) {
                if (entry != null && entry.getValue() > 0 && Float.isFinite(entry.getValue())) {
                    chartEntries.add(entry);
                }
            }
        }

        if (chartEntries.isEmpty()) {
            chartEntries.add(new PieEntry(1f, EMPTY_LABEL));
        }

        return chartEntries;
    }

    /**
     * Same test as ensureChartEntries without the placeholder, so a No Data chart is told apart
     * from real slices.
     */
    public static boolean hasRealEntries(List<PieEntry> entries) {
        if (entries == null) {
            return false;
        }

        for (PieEntry entry : entries) {
            if (entry != null && entry.getValue() > 0 && Float.isFinite(entry.getValue())) {
                return true;
            }
        }

        return false;
    }

    public static void bindPieChart(PieChart pieChart, List<PieEntry> entries) {
        ArrayList<PieEntry> pieEntries = ensureChartEntries(entries);
        boolean hasRealEntries = hasRealEntries(entries);

        PieDataSet dataSet = new PieDataSet(pieEntries, "Chart");
        if (hasRealEntries) {
            dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        } else {
            dataSet.setColors(new int[] {Color.LTGRAY});
            dataSet.setDrawValues(false);
        }
        dataSet.setSelectionShift(5f);

        // Labels sit outside the slices, joined by two-part leader lines.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(90.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData pieData = new PieData(dataSet);
        // Cleared because the placeholder slice means the data set is never empty.
        pieChart.setNoDataText("");
        pieChart.setData(pieData);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(7f);
        pieChart.getDescription().setText("");
        // notifyDataSetChanged and invalidate make the chart recompute and redraw with the new
        // data before the 500 ms vertical animation plays.
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
        pieChart.animateY(500);
    }
}
