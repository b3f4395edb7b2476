package com.renbedor.android.util.table;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the header rows of a {@link CustomTable}: one group per map entry on each side, with an
 * optional first-level title row (dual row) over the row of second-level labels. The second-level
 * cells fix the column widths that the body and footer rows use. The first column carries the
 * pagination arrows.
 */
public class CustomTableHeaderUtils {

    public static final String NEXT_ARROW = "\u203A";
    public static final String PREVIOUS_ARROW = "\u2039";

    /**
     * header cell padding (px)
     */
    static final int PADDING = ScreenUtils.dpToPx(8);

    private final CustomTable mCustomTable;
    private final Context mContext;

    /**
     * Left (fixed) header groups: first-level title to its second-level labels, in column order.
     */
    LinkedHashMap<String, String[]> mLeftHeaders;
    /**
     * Right (horizontally scrolling) header groups, in column order.
     */
    LinkedHashMap<String, String[]> mRightHeaders;
    /**
     * One width per second-level column, left columns first and then the right ones.
     */
    List<Integer> mSecondRowWidth = new ArrayList<>();

    public TextView nextTextView;
    public TextView previousTextView;

    private final boolean mDualRow;
    private final boolean mWithCheckbox;

    /** header text views by the label they were created with */
    private final Map<String, TextView> mHeaderTextViews = new HashMap<>();
    /** first-level title views */
    private final List<View> mFirstRowViews = new ArrayList<>();
    /** second-level cells in column order */
    private final List<View> mSecondRowCells = new ArrayList<>();
    /** for each group, how many second-level cells it has (left groups then right groups) */
    private final List<Integer> mGroupSizes = new ArrayList<>();

    CustomTableHeaderUtils(CustomTable customTable, LinkedHashMap<String, String[]> leftHeaders,
                           LinkedHashMap<String, String[]> rightHeaders, boolean dualRow,
                           boolean withCheckbox) {
        mCustomTable = customTable;
        mContext = customTable.getContext();
        mLeftHeaders = leftHeaders;
        mRightHeaders = rightHeaders;
        mDualRow = dualRow;
        mWithCheckbox = withCheckbox;

        initPaginationArrows();
        buildSide(mLeftHeaders, mCustomTable.mLeftSecondLevelHeaderLinear, true);
        buildSide(mRightHeaders, mCustomTable.mRightThirdLevelHeaderLinear, false);
        fitWidths();
        fitHeights();
    }

    private void initPaginationArrows() {
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless,
                typedValue, true);

        previousTextView = makeArrow("   " + PREVIOUS_ARROW + "   ", typedValue.resourceId);
        previousTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomTable.mPaginationListener != null) {
                    mCustomTable.mPaginationListener.onLeftArrowClicked();
                }
            }
        });

        nextTextView = makeArrow("   " + NEXT_ARROW + "   ", typedValue.resourceId);
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomTable.mPaginationListener != null) {
                    mCustomTable.mPaginationListener.onRightArrowClicked();
                }
            }
        });
    }

    private TextView makeArrow(String text, int backgroundResource) {
        TextView arrow = new TextView(mContext);
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(Color.WHITE);
        arrow.setTextSize(20);
        if (backgroundResource != 0) {
            arrow.setBackgroundResource(backgroundResource);
        }
        arrow.setClickable(true);
        // hidden until the owner knows the page count (showPaginationArrows)
        arrow.setVisibility(View.INVISIBLE);
        return arrow;
    }

    /**
     * The pagination arrows go in the first column, or the first right column when the first
     * column holds the header checkbox.
     */
    private boolean isPaginationColumn(boolean left, int columnIndexOnSide) {
        if (columnIndexOnSide != 0) {
            return false;
        }
        if (left) {
            return !mWithCheckbox;
        }
        return mWithCheckbox || getSecondLeftHeaderLabel().length == 0;
    }

    private void buildSide(LinkedHashMap<String, String[]> headers, LinearLayout container, boolean left) {
        int columnIndexOnSide = 0;
        for (Map.Entry<String, String[]> header : headers.entrySet()) {
            LinearLayout group = new LinearLayout(mContext);
            group.setOrientation(LinearLayout.VERTICAL);

            if (mDualRow) {
                TextView title = makeHeaderTextView(header.getKey());
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN);
                group.addView(title, titleParams);
                mFirstRowViews.add(title);
                if (!mHeaderTextViews.containsKey(header.getKey())) {
                    mHeaderTextViews.put(header.getKey(), title);
                }
            }

            LinearLayout secondRow = new LinearLayout(mContext);
            secondRow.setOrientation(LinearLayout.HORIZONTAL);
            String[] labels = header.getValue() != null ? header.getValue() : new String[0];
            for (String label : labels) {
                View cell;
                if (left && mWithCheckbox && columnIndexOnSide == 0) {
                    cell = makeCheckboxCell();
                } else {
                    TextView textView = makeHeaderTextView(label);
                    // second-level labels take precedence over first-level titles of the same text
                    mHeaderTextViews.put(label, textView);
                    if (isPaginationColumn(left, columnIndexOnSide)) {
                        cell = makePaginationCell(textView);
                    } else {
                        cell = textView;
                    }
                }
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                cellParams.setMargins(CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN, CustomTable.MARGIN);
                secondRow.addView(cell, cellParams);
                mSecondRowCells.add(cell);
                columnIndexOnSide++;
            }
            mGroupSizes.add(labels.length);
            group.addView(secondRow, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(group, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView makeHeaderTextView(String label) {
        TextView textView = new TextView(mContext);
        textView.setText(label);
        textView.setTag(label);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(PADDING, PADDING, PADDING, PADDING);
        textView.setBackgroundColor(CustomTable.HEADER_BACKGROUND_COLOR);
        return textView;
    }

    private View makePaginationCell(TextView label) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setBackgroundColor(CustomTable.HEADER_BACKGROUND_COLOR);
        cell.addView(previousTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        labelParams.weight = 1;
        cell.addView(label, labelParams);
        cell.addView(nextTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return cell;
    }

    private View makeCheckboxCell() {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(CustomTable.HEADER_BACKGROUND_COLOR);
        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCustomTable.mCheckboxListener != null) {
                    mCustomTable.mCheckboxListener.onCheckChanged(isChecked);
                }
            }
        });
        cell.addView(checkBox, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    /**
     * Gives every second-level column a fixed width: its content width, widened so a group is at
     * least as wide as its title, and spread so the table fills its maximum width.
     */
    private void fitWidths() {
        int count = mSecondRowCells.size();
        int[] widths = new int[count];
        for (int i = 0; i < count; i++) {
            widths[i] = ViewSizeUtils.getViewWidth(mSecondRowCells.get(i));
        }

        if (mDualRow) {
            int start = 0;
            for (int g = 0; g < mGroupSizes.size(); g++) {
                int size = mGroupSizes.get(g);
                if (size > 0) {
                    int groupWidth = 0;
                    for (int i = start; i < start + size; i++) {
                        groupWidth += widths[i];
                    }
                    // margins between the cells of the group are inside the title's span
                    groupWidth += (size - 1) * 2 * CustomTable.MARGIN;
                    int titleWidth = ViewSizeUtils.getViewWidth(mFirstRowViews.get(g));
                    if (titleWidth > groupWidth) {
                        int extra = titleWidth - groupWidth;
                        for (int i = start; i < start + size; i++) {
                            widths[i] += extra / size;
                        }
                        widths[start + size - 1] += extra % size;
                    }
                }
                start += size;
            }
        }

        int total = 0;
        for (int width : widths) {
            total += width + 2 * CustomTable.MARGIN;
        }
        int maxWidth = mCustomTable.mMaxTableWidth > 0
                ? mCustomTable.mMaxTableWidth : ScreenUtils.getScreenWidth(mContext);
        if (count > 0 && total < maxWidth) {
            int extra = (maxWidth - total) / count;
            for (int i = 0; i < count; i++) {
                widths[i] += extra;
            }
        }

        mSecondRowWidth.clear();
        for (int i = 0; i < count; i++) {
            View cell = mSecondRowCells.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
            params.width = widths[i];
            cell.setLayoutParams(params);
            mSecondRowWidth.add(widths[i]);
        }
    }

    /**
     * Levels the header: every title gets the tallest title height and every second-level cell the
     * tallest cell height, measured at the final widths.
     */
    private void fitHeights() {
        int titleHeight = 0;
        for (View title : mFirstRowViews) {
            title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            titleHeight = Math.max(titleHeight, title.getMeasuredHeight());
        }
        for (View title : mFirstRowViews) {
            title.getLayoutParams().height = titleHeight;
        }

        int cellHeight = 0;
        for (int i = 0; i < mSecondRowCells.size(); i++) {
            View cell = mSecondRowCells.get(i);
            cell.measure(View.MeasureSpec.makeMeasureSpec(mSecondRowWidth.get(i), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, cell.getMeasuredHeight());
        }
        for (View cell : mSecondRowCells) {
            cell.getLayoutParams().height = cellHeight;
        }
    }

    /**
     * @return the header text view created for this label (first- or second-level), or null
     */
    TextView getHeaderTextView(String label) {
        return mHeaderTextViews.get(label);
    }

    /**
     * Flattens the left second-level labels in column order.
     */
    protected String[] getSecondLeftHeaderLabel() {
        return flatten(mLeftHeaders);
    }

    /**
     * Flattens the right second-level labels in column order.
     */
    protected String[] getSecondRightHeaderLabel() {
        return flatten(mRightHeaders);
    }

    private static String[] flatten(LinkedHashMap<String, String[]> headers) {
        List<String> labels = new ArrayList<>();
        for (String[] values : headers.values()) {
            if (values == null) {
                continue;
            }
            for (String value : values) {
                labels.add(value);
            }
        }
        return labels.toArray(new String[0]);
    }
}
