/*
 * Builds footer rows for a CustomTable. Each row is split into a left and a right LinearLayout,
 * which are appended to the table's two footer containers so they line up with the left and right
 * header columns. Column counts and widths come from the table's header utils, so headers must
 * exist before footers are added. After appending, adjustHeights gives every cell in the row the
 * tallest measured height, then evens out cell-group children position by position.
 */
package com.renbedor.android.util.table

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dantsu.escposprinter.R

import java.util.Locale

class CustomTableFooterUtils(customTable: CustomTable) {
    /**
     * Left footer container taken from the table; it receives the left half of each row.
     */
    private val mLeftThirdLevelBodyLinear: LinearLayout = customTable.mLeftSecondLevelFooterLinear
    /**
     * Right footer container; it receives the right half of each row.
     */
    private val mRightFourthLevelBodyLinear: LinearLayout = customTable.mRightThirdLevelFooterListener

    private val mCustomTable: CustomTable = customTable
    private val mContext: Context = customTable.context
    /**
     * Reused for every theme lookup of the primary color.
     */
    private val mTypedValue: TypedValue = TypedValue()

    /**
     * Add a footer row.
     *
     * @param cells a list of cells to be added to a footer.
     */
    fun addFooter(cells: ArrayList<TableCell<*>>) {
        // Left and right left headers number
        var leftHeadersNumber = 0
        // Columns are counted as the total size of all header lists in each map, not the number of
        // map entries.
        var rightHeadersNumber = 0
        for (strings in mCustomTable.mCustomTableHeaderUtils.mLeftHeaders.values) {
            leftHeadersNumber += strings.size
        }

        for (strings in mCustomTable.mCustomTableHeaderUtils.mRightHeaders.values) {
            rightHeadersNumber += strings.size
        }

        val numberOfColumns = leftHeadersNumber + rightHeadersNumber

        // More cells than columns throws here. Fewer cells also end in an
        // IndexOutOfBoundsException, from the list reads in the loops below.
        if (numberOfColumns < cells.size) {
            val exceptionMessage = String.format(
                    Locale.US,
                    "Inserted row has %d columns; Current table only has %d. Paki-pantay pf0uszx",
                    cells.size,
                    numberOfColumns)
            throw IndexOutOfBoundsException(exceptionMessage)
        }

        // Resolves the theme's primary color attribute to a resource id, then loads that color for
        // both rows and every cell.
        mContext.theme.resolveAttribute(R.attr.colorPrimary, mTypedValue, true)
        val backgroundColor = ContextCompat.getColor(mContext, mTypedValue.resourceId)


        val leftSubTableRow = LinearLayout(mContext)
        leftSubTableRow.setBackgroundColor(backgroundColor)
        leftSubTableRow.orientation = LinearLayout.HORIZONTAL

        for (i in 0 until leftHeadersNumber) {
            // Widths are indexed by absolute column position, with the left columns first.
            val width = mCustomTable.mCustomTableHeaderUtils.mSecondRowWidth[i]
            val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)

            val tableCell = cells[i]
            tableCell.setBackgroundColor(backgroundColor)

            params.setMargins(CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN)

            leftSubTableRow.addView(tableCell, params)
        }

        val rightSubTableRow = LinearLayout(mContext)
        rightSubTableRow.setBackgroundColor(backgroundColor)
        rightSubTableRow.orientation = LinearLayout.HORIZONTAL

        for (i in 0 until rightHeadersNumber) {
            // Right cells continue after the left ones. Example: 2 left and 3 right columns put
            // the right cells at positions 2 to 4 in both cells and widths.
            val position = i + leftHeadersNumber
            val width = mCustomTable.mCustomTableHeaderUtils.mSecondRowWidth[position]
            val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)

            val tableCell = cells[position]
            tableCell.setBackgroundColor(backgroundColor)

            params.setMargins(CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN)

            rightSubTableRow.addView(tableCell, params)
        }

        mLeftThirdLevelBodyLinear.addView(leftSubTableRow, CustomTable.ROW_PARAMS)
        mRightFourthLevelBodyLinear.addView(rightSubTableRow, CustomTable.ROW_PARAMS)

        // Runs after both rows are attached; the heights set there replace the MATCH_PARENT
        // heights given in the loops above.
        adjustHeights(cells, leftSubTableRow, rightSubTableRow)
    }

    /**
     * Equalises row height across both halves first, then sizes cell-group children, which relies
     * on the measure pass done at the start.
     */
    private fun adjustHeights(cells: ArrayList<TableCell<*>>, leftSubTableRow: LinearLayout,
                              rightSubTableRow: LinearLayout) {
        // Adjust footer row height
        leftSubTableRow.measure(0, 0)
        // Both rows are measured with spec 0, which is UNSPECIFIED, so each child reports its
        // natural height.
        rightSubTableRow.measure(0, 0)

        // Starts at -1 so any measured height wins. Example: child heights 40, 56 and 48 give 56
        // for every cell in both halves.
        var rowHeight = -1

        for (k in 0 until leftSubTableRow.childCount) {
            rowHeight = leftSubTableRow.getChildAt(k).measuredHeight.coerceAtLeast(rowHeight)
        }

        for (l in 0 until rightSubTableRow.childCount) {
            rowHeight = rightSubTableRow.getChildAt(l).measuredHeight.coerceAtLeast(rowHeight)
        }

        for (k in 0 until leftSubTableRow.childCount) {
            val view = leftSubTableRow.getChildAt(k)
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.height = rowHeight
            view.layoutParams = params
        }

        for (l in 0 until rightSubTableRow.childCount) {
            val subCell = rightSubTableRow.getChildAt(l)
            val subParams = subCell.layoutParams as LinearLayout.LayoutParams
            subParams.height = rowHeight
            subCell.layoutParams = subParams
        }

        /* ===== Adjust the cell group size ===== */
        var childrenHeightArray: IntArray? = null

        // childrenHeightArray holds, for each child position, the largest child height across all
        // cell groups; it is sized from the first group's child count.
        for (tableCell in cells) {
            if (tableCell is CellGroup) {
                val cellGroup = tableCell
                if (childrenHeightArray == null) childrenHeightArray = IntArray(cellGroup.childCount)
                val count = cellGroup.childCount
                var cellGroupHeight = -1

                // Measure children heights
                for (position in 0 until count) {
                    val measuredHeight = cellGroup.getChildAt(position).measuredHeight
                    cellGroupHeight = measuredHeight.coerceAtLeast(cellGroupHeight)
                    // Reads heights from the measure pass on the rows above.
                    childrenHeightArray[position] = childrenHeightArray[position].coerceAtLeast(measuredHeight)
                }
            }
        }

        // Set children size
        for (tableCell in cells) {
            if (tableCell is CellGroup) {
                val cellGroup = tableCell
                val count = cellGroup.childCount
                for (position in 0 until count) {
                    val cellGroupChild = cellGroup.getChildAt(position)
                    val cellLayoutParams = cellGroupChild.layoutParams as LinearLayout.LayoutParams
                    // Each child gets the shared height for its position and an equal weight.
                    cellLayoutParams.height = childrenHeightArray!![position]
                    cellLayoutParams.weight = 1f
                    // Margins go only between stacked children. With three children, the first
                    // gets a bottom margin, the middle one top and bottom, and the last a top
                    // margin. A single child gets no margins set here.
                    if (count > 1) {
                        if (position == 0) {
                            cellLayoutParams.setMargins(0, 0, 0, CustomTable.MARGIN)
                        } else if (position > 0 && position < count - 1) {
                            cellLayoutParams.setMargins(0, CustomTable.MARGIN, 0, CustomTable.MARGIN)
                        } else if (position == count - 1) {
                            cellLayoutParams.setMargins(0, CustomTable.MARGIN, 0, 0)
                        }

                    }
                    cellGroup.getChildAt(position).layoutParams = cellLayoutParams
                }
            }
        }
        /* ===== Adjust the cell group size end ===== */
    }

    /**
     * Empties only the two footer containers, removing every footer row from both halves.
     */
    fun clear() {
        mLeftThirdLevelBodyLinear.removeAllViews()
        mRightFourthLevelBodyLinear.removeAllViews()
    }
}
