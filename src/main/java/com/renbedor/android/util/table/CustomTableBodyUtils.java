package com.renbedor.android.util.table;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Custom table to handle the processing of the table rows.
 *
 * <p>Mostly in the body, the rows.</p>
 */
class CustomTableBodyUtils {

    private CustomTable mCustomTable;
    // tables
    private Context mContext;
    private LinearLayout mLeftThirdLevelBodyLinear;
    private LinearLayout mRightFourthLevelBodyLinear;
    // computational
    private LinkedHashMap<Object, CustomTableRow> mRows;

    /**
     * Create a table body utils to add rows in the body.
     *
     * @param customTable our main table class
     */
    CustomTableBodyUtils(CustomTable customTable) {
        mCustomTable = customTable;

        mContext = customTable.getContext();
        // The body containers are copied once, so the table must have created them before this
        // constructor runs.
        mLeftThirdLevelBodyLinear = customTable.mLeftThirdLevelBodyLinear;
        mRightFourthLevelBodyLinear = customTable.mRightFourthLevelBodyLinear;

        mRows = new LinkedHashMap<Object, CustomTableRow>();
    }

    /**
     * Add a new row at the end of the table.
     *
     * @param newCells The series of cells in the row.
     * @param id An identifier object for this row.
     */
    void addRow(
            ArrayList<TableCell> newCells, Object id) {
        // collect the total columns
        int leftColCount = 0;
        // The header arrays are read on every call, so rows follow the headers as they are at
        // insertion time.
        for (String[] str : mCustomTable.mCustomTableHeaderUtils.mLeftHeaders.values()) {
            leftColCount += str.length;
        }
        int rightColCount = 0;
        for (String[] str : mCustomTable.mCustomTableHeaderUtils.mRightHeaders.values()) {
            rightColCount += str.length;
        }
        int totalColCount = leftColCount + rightColCount;

        // check that the inserted bunch of columns does not exceed the header
        if (totalColCount < newCells.size()) {
            // Only more cells than header columns is rejected here. The loops below read one cell
            // per column.
            throw new IndexOutOfBoundsException(String.format(Locale.US,
                    "Inserted row has %d columns; Current table only has %d. Paki-pantay pf0uszx",
                    newCells.size(), totalColCount));
        }

        // LEFT
        // add the new row of cells
        LinearLayout newLeftLinearRow = new LinearLayout(mContext);
        newLeftLinearRow.setBackgroundColor(Color.parseColor("#eeeeee"));
        newLeftLinearRow.setOrientation(LinearLayout.HORIZONTAL);
        // put each cell in their own cell
        for (int i = 0; i < leftColCount; i++) {
            // Widths are indexed across both halves, left columns first, so right column i uses
            // width index leftColCount + i.
            int columnWidth = mCustomTable.mCustomTableHeaderUtils.mSecondRowWidth.get(i);
            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            TableCell tempCell = newCells.get(i);
            newParams.setMargins(CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN);
            newLeftLinearRow.addView(tempCell, newParams);
        }

        // RIGHT
        // add the new row of cells
        LinearLayout newRightLinearRow = new LinearLayout(mContext);
        newRightLinearRow.setBackgroundColor(Color.parseColor("#eeeeee"));
        newRightLinearRow.setOrientation(LinearLayout.HORIZONTAL);
        // put each cell in their own cell
        for (int i = leftColCount; i < leftColCount + rightColCount; i++) {
            int columnWidth = mCustomTable.mCustomTableHeaderUtils.mSecondRowWidth.get(i);
            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            TableCell tempCell = newCells.get(i);
            // margin the cell
            newParams.setMargins(CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN);
            // The left and right rows are added to their bodies in the same call, so both bodies
            // stay at the same row index.
            newRightLinearRow.addView(tempCell, newParams);
        }

        // add the layout to the table body
        mLeftThirdLevelBodyLinear.addView(newLeftLinearRow, CustomTable.ROW_PARAMS);
        // add the layout to the table body
        mRightFourthLevelBodyLinear.addView(newRightLinearRow, CustomTable.ROW_PARAMS);

        // harmonize heights
        adjustHeights(newCells, newLeftLinearRow, newRightLinearRow);

        // cross assign
        CustomTableRow newRow = new CustomTableRow();
        // Cells map to header labels by position, left labels first. With 2 left labels, cell 3 is
        // stored under right label index 1.
        int secondLeftHeaderLabelLength = mCustomTable.mCustomTableHeaderUtils.getSecondLeftHeaderLabel().length;
        for (int i = 0; i < newCells.size(); i++) {
            TableCell tempCell = newCells.get(i);
            if (i < secondLeftHeaderLabelLength) {
                newRow.put(mCustomTable.mCustomTableHeaderUtils.getSecondLeftHeaderLabel()[i], tempCell);
            } else {
                newRow.put(mCustomTable.mCustomTableHeaderUtils.getSecondRightHeaderLabel()[i - secondLeftHeaderLabelLength], tempCell);
            }
        }
        // A null id is keyed by the row count before insertion, so the first such row
        // gets 0. As a LinkedHashMap, an id already present is replaced but keeps its original
        // place in iteration order.
        mRows.put(id != null ? id : mRows.size(), newRow);

    }

    /**
     * Remove all rows from the body.
     *
     * <p>This will basically clear the rows.</p>
     */
    void clear() {
        // Views and map entries are cleared together so the stored rows keep matching the
        // displayed ones.
        mLeftThirdLevelBodyLinear.removeAllViews();
        mRightFourthLevelBodyLinear.removeAllViews();
        mRows.clear();
    }

    /**
     * Get a specific row by its identifier.
     *
     * @param id The identifier of the row.
     * @return The row as a CustomtableRow object.
     */
    CustomTableRow getTableRow(Object id) {
        return mRows.get(id);
    }

    /**
     * Get all rows in a table.
     *
     * @return The collection of all rows in the table.
     */
    LinkedHashMap<Object, CustomTableRow> getAllRows() {
        // This returns the live map, so changes made through it change the table's row index.
        return mRows;
    }

    /**
     * Align the heights of the cells in a row.
     *
     * <p>Every cell of both halves gets the height of the tallest cell. Inside cell groups,
     * each child position gets the tallest height found at that position among the groups,
     * and the group children are spaced with margins.</p>
     *
     * @param newCells The cells to align.
     * @param firstLinear The layout of the merged first thirds.
     * @param secondLinear The layout of the merged second thirds.
     */
    private void adjustHeights(
            ArrayList<TableCell> newCells, LinearLayout firstLinear, LinearLayout secondLinear) {


        // adjust first to the measuring specs
        firstLinear.measure(0, 0);
        // A spec of 0 is UNSPECIFIED, so children report their content height. This must run
        // before reading getMeasuredHeight below.
        secondLinear.measure(0, 0);
        // get the longest
        int expandHeight = -1;
        for (int i = 0; i < firstLinear.getChildCount(); i++) {
            expandHeight = Math.max(firstLinear.getChildAt(i).getMeasuredHeight(), expandHeight);
        }
        // compare the longest of the second layout with the value of expandHeight
        for (int i = 0; i < secondLinear.getChildCount(); i++) {
            expandHeight = Math.max(secondLinear.getChildAt(i).getMeasuredHeight(), expandHeight);
        }
        // iterate through each child, children are cells
        for (int i = 0; i < firstLinear.getChildCount(); i++) {
            // iterate through a cell, can be single cell or cell group
            View tempView = firstLinear.getChildAt(i);
            LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) tempView.getLayoutParams();
            // Every top-level cell on both halves takes the tallest height so the left and right
            // rows line up. The change applies on the next layout pass.
            tempParams.height = expandHeight;
            tempView.setLayoutParams(tempParams);
        }
        for (int i = 0; i < secondLinear.getChildCount(); i++) {
            // iterate through a cell, can be single cell or cell group
            View tempView = secondLinear.getChildAt(i);
            LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) tempView.getLayoutParams();
            tempParams.height = expandHeight;
            tempView.setLayoutParams(tempParams);
        }

        // track additional heights
        int[] newHeights = null;
        // FIRST: check for groups and adjust their respective heights
        for (TableCell newCell : newCells) {
            if (newCell instanceof CellGroup) {
                // The array is sized by the first group and grown when a later group has more
                // children.
                if (newHeights == null) {
                    newHeights = new int[newCell.getChildCount()];
                } else if (newHeights.length < newCell.getChildCount()) {
                    newHeights = Arrays.copyOf(newHeights, newCell.getChildCount());
                }

                // a new group has been detected, we have to initialize the new height
                int lastHeight = -1;
                // get the highest of the group, thus the height of the entire group
                CellGroup tempGroup = (CellGroup) newCell;
                for (int i = 0; i < tempGroup.getChildCount(); i++) {
                    int tempHeight = tempGroup.getChildAt(i).getMeasuredHeight();
                    lastHeight = Math.max(tempHeight, lastHeight);
                    // Per-position maximum across groups: children heights [20, 30] and [25, 10]
                    // yield [25, 30].
                    newHeights[i] = Math.max(newHeights[i], tempHeight);
                }
            }
        }
        // SECOND, apply the heights to the cells of each group
        for (TableCell currentCell : newCells) {
            if (currentCell instanceof CellGroup) {
                CellGroup tempCellGroup = (CellGroup) currentCell;
                int cellCount = tempCellGroup.getChildCount();
                // transfer the heights to the group
                for (int i = 0; i < cellCount; i++) {
                    LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) tempCellGroup.getChildAt(i).getLayoutParams();
                    // This is non-null here, since only groups reach this point and the first pass
                    // allocated it for them.
                    newParams.height = newHeights[i];
                    newParams.weight = 1;
                    // A lone child gets no margins. Otherwise neighbours are separated by two
                    // MARGINs, with none at the outer edges.
                    if (cellCount > 1) {
                        if (i == 0) {
                            newParams.setMargins(0, 0, 0, CustomTable.MARGIN);
                        } else if (i > 0 && i < cellCount - 1) {
                            newParams.setMargins(0, CustomTable.MARGIN, 0, CustomTable.MARGIN);
                        } else if (i == cellCount - 1) {
                            newParams.setMargins(0, CustomTable.MARGIN, 0, 0);
                        }
                    }

                    // copy the parameters
                    tempCellGroup.getChildAt(i).setLayoutParams(newParams);
                }
            }
        }
    }
}
