package com.renbedor.android.util.table;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The generic scrollable table: fixed columns on the left and horizontally scrolling columns on
 * the right, each with its header rows above a vertical body ScrollView (kept at the same offset
 * by CustomScrollView) and a footer below. The first header column carries the pagination arrows.
 *
 * <p>Usage: construct, call one of the setupHeaders methods, then addRow for each body row.</p>
 */
public class CustomTable extends LinearLayout {

    /**
     * cell margin (px)
     */
    public static final int MARGIN = 1;
    /**
     * Layout params of the content view inside a cell.
     */
    public static final LinearLayout.LayoutParams CELL_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Layout params of a body or footer row inside its half.
     */
    public static final LinearLayout.LayoutParams ROW_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Header background (theme colorPrimary), set by the last table built.
     */
    public static int HEADER_BACKGROUND_COLOR = Color.DKGRAY;
    /**
     * Body cell background (theme colorPrimaryLight), set by the last table built.
     */
    public static int BODY_BACKGROUND_COLOR = Color.WHITE;
    /**
     * Grid colour showing through the cell margins.
     */
    static final int TABLE_BACKGROUND_COLOR = Color.parseColor("#eeeeee");

    /**
     * two scrollview tags
     */
    public enum SCROLLVIEW_TAGS {
        LEFT_TABLE_SCROLLVIEW,
        RIGHT_TABLE_SCROLLVIEW
    }

    /**
     * Arrow taps of the pagination header.
     */
    public interface CustomTablePaginationListener {
        void onLeftArrowClicked();

        void onRightArrowClicked();
    }

    /**
     * Change of the header checkbox (setupHeadersWithCheckbox).
     */
    public interface CustomTableGeneralCheckboxListener {
        void onCheckChanged(boolean isChecked);
    }

    /**
     * Vertical scroll of the table body.
     */
    public interface OnScrollListener {
        void onScrollChange(int scrollX, int scrollY);
    }

    // left (fixed) part
    LinearLayout mLeftFirstLevelLinear;
    LinearLayout mLeftSecondLevelHeaderLinear;
    ScrollView mLeftSecondLevelBodyScrollView;
    LinearLayout mLeftThirdLevelBodyLinear;
    LinearLayout mLeftSecondLevelFooterLinear;
    // right (horizontally scrolling) part
    HorizontalScrollView mRightFirstLevelHorizontalScrollView;
    LinearLayout mRightSecondLevelLinear;
    LinearLayout mRightThirdLevelHeaderLinear;
    ScrollView mRightThirdLevelBodyScrollView;
    LinearLayout mRightFourthLevelBodyLinear;
    LinearLayout mRightThirdLevelFooterListener;

    public CustomTableHeaderUtils mCustomTableHeaderUtils;
    CustomTableBodyUtils mCustomTableBodyUtils;
    CustomTableFooterUtils mCustomTableFooterUtils;

    CustomTablePaginationListener mPaginationListener;
    CustomTableGeneralCheckboxListener mCheckboxListener;
    OnScrollListener mOnScrollListener;
    /**
     * Width the columns are spread to; 0 means the screen width.
     */
    int mMaxTableWidth;

    public CustomTable(Context context) {
        super(context);
        HEADER_BACKGROUND_COLOR = resolveColor(context, androidx.appcompat.R.attr.colorPrimary, HEADER_BACKGROUND_COLOR);
        BODY_BACKGROUND_COLOR = resolveColor(context, com.renbedor.android.R.attr.colorPrimaryLight, BODY_BACKGROUND_COLOR);
        init();
        mCustomTableBodyUtils = new CustomTableBodyUtils(this);
        mCustomTableFooterUtils = new CustomTableFooterUtils(this);
    }

    private static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return fallback;
    }

    /**
     * builds the nested layouts of the left and right table parts
     */
    private void init() {
        setOrientation(HORIZONTAL);

        mLeftFirstLevelLinear = new LinearLayout(getContext());
        mLeftFirstLevelLinear.setOrientation(VERTICAL);

        mLeftSecondLevelHeaderLinear = new LinearLayout(getContext());
        mLeftSecondLevelHeaderLinear.setOrientation(HORIZONTAL);

        mLeftSecondLevelBodyScrollView = new CustomScrollView(this);
        mLeftSecondLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW);
        mLeftSecondLevelBodyScrollView.setVerticalScrollBarEnabled(false);

        mLeftThirdLevelBodyLinear = new LinearLayout(getContext());
        mLeftThirdLevelBodyLinear.setOrientation(VERTICAL);
        mLeftSecondLevelBodyScrollView.addView(mLeftThirdLevelBodyLinear);

        mLeftSecondLevelFooterLinear = new LinearLayout(getContext());
        mLeftSecondLevelFooterLinear.setOrientation(VERTICAL);

        mLeftFirstLevelLinear.addView(mLeftSecondLevelHeaderLinear);
        // the body takes what the header and footer leave
        mLeftFirstLevelLinear.addView(mLeftSecondLevelBodyScrollView,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        mLeftFirstLevelLinear.addView(mLeftSecondLevelFooterLinear);

        mRightFirstLevelHorizontalScrollView = new HorizontalScrollView(getContext());

        mRightSecondLevelLinear = new LinearLayout(getContext());
        mRightSecondLevelLinear.setOrientation(VERTICAL);
        mRightFirstLevelHorizontalScrollView.addView(mRightSecondLevelLinear);

        mRightThirdLevelHeaderLinear = new LinearLayout(getContext());
        mRightThirdLevelHeaderLinear.setOrientation(HORIZONTAL);

        mRightThirdLevelBodyScrollView = new CustomScrollView(this);
        mRightThirdLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.RIGHT_TABLE_SCROLLVIEW);

        mRightFourthLevelBodyLinear = new LinearLayout(getContext());
        mRightFourthLevelBodyLinear.setOrientation(VERTICAL);
        mRightThirdLevelBodyScrollView.addView(mRightFourthLevelBodyLinear);

        mRightThirdLevelFooterListener = new LinearLayout(getContext());
        mRightThirdLevelFooterListener.setOrientation(VERTICAL);

        mRightSecondLevelLinear.addView(mRightThirdLevelHeaderLinear);
        mRightSecondLevelLinear.addView(mRightThirdLevelBodyScrollView,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        mRightSecondLevelLinear.addView(mRightThirdLevelFooterListener);

        mLeftFirstLevelLinear.setBackgroundColor(TABLE_BACKGROUND_COLOR);
        mRightFirstLevelHorizontalScrollView.setBackgroundColor(TABLE_BACKGROUND_COLOR);

        addView(mLeftFirstLevelLinear);
        addView(mRightFirstLevelHorizontalScrollView);
    }

    /**
     * One header row: left (fixed) labels and right (scrolling) labels.
     */
    public void setupHeadersSingleRow(String[] leftHeaders, String[] rightHeaders) {
        LinkedHashMap<String, String[]> left = new LinkedHashMap<>();
        left.put("", leftHeaders);
        LinkedHashMap<String, String[]> right = new LinkedHashMap<>();
        right.put("", rightHeaders);
        setupHeaders(left, right, false, false);
    }

    /**
     * One header row of fixed columns only.
     */
    public void setupHeadersSingleRow(String[] leftHeaders) {
        setupHeadersSingleRow(leftHeaders, new String[0]);
    }

    /**
     * Two header rows: each map key is a first-level title over its second-level labels.
     */
    public void setupHeadersDualRow(LinkedHashMap<String, String[]> leftHeaders,
                                    LinkedHashMap<String, String[]> rightHeaders) {
        setupHeaders(new LinkedHashMap<>(leftHeaders), new LinkedHashMap<>(rightHeaders), true, false);
    }

    /**
     * One header row with a checkbox as the fixed first column (label ""), then the given labels.
     * The checkbox reports to the listener of {@link #setCheckBoxListener}.
     */
    public void setupHeadersWithCheckbox(String[] headers) {
        LinkedHashMap<String, String[]> left = new LinkedHashMap<>();
        left.put("", new String[]{""});
        LinkedHashMap<String, String[]> right = new LinkedHashMap<>();
        right.put("", headers);
        setupHeaders(left, right, false, true);
    }

    private void setupHeaders(LinkedHashMap<String, String[]> left, LinkedHashMap<String, String[]> right,
                              boolean dualRow, boolean withCheckbox) {
        // a new header means new columns: drop the old header and every row built for it
        mLeftSecondLevelHeaderLinear.removeAllViews();
        mRightThirdLevelHeaderLinear.removeAllViews();
        mCustomTableBodyUtils.clear();
        mCustomTableFooterUtils.clear();
        mCustomTableHeaderUtils = new CustomTableHeaderUtils(this, left, right, dualRow, withCheckbox);
    }

    /**
     * Adds a body row: one cell per second-level header column, left columns first.
     *
     * @param cells the cells of the row
     * @param tag   the identifier of the row (getRowByTag), may be null
     */
    public void addRow(List<? extends TableCell> cells, Object tag) {
        mCustomTableBodyUtils.addRow(new ArrayList<TableCell>(cells), tag);
    }

    /**
     * Adds a footer row below the body, one cell per column.
     */
    public void addFooter(List<? extends TableCell> cells) {
        ArrayList<TableCell<?>> footerCells = new ArrayList<>();
        for (TableCell cell : cells) {
            footerCells.add(cell);
        }
        mCustomTableFooterUtils.addFooter(footerCells);
    }

    public void clearFooter() {
        mCustomTableFooterUtils.clear();
    }

    /**
     * Removes every body row; the header stays.
     */
    public void clearTableBody() {
        mCustomTableBodyUtils.clear();
    }

    /**
     * Empties the whole table: header, body and footer. A setupHeaders call builds it again.
     */
    public void clear() {
        mCustomTableBodyUtils.clear();
        mCustomTableFooterUtils.clear();
        mLeftSecondLevelHeaderLinear.removeAllViews();
        mRightThirdLevelHeaderLinear.removeAllViews();
    }

    public CustomTableRow getRowByTag(Object tag) {
        return mCustomTableBodyUtils.getTableRow(tag);
    }

    public LinkedHashMap<Object, CustomTableRow> getAllRows() {
        return mCustomTableBodyUtils.getAllRows();
    }

    /**
     * @return all second-level header labels, left columns first (one per body cell)
     */
    public String[] getSecondLevelHeaderTexts() {
        String[] left = mCustomTableHeaderUtils.getSecondLeftHeaderLabel();
        String[] right = mCustomTableHeaderUtils.getSecondRightHeaderLabel();
        String[] all = new String[left.length + right.length];
        System.arraycopy(left, 0, all, 0, left.length);
        System.arraycopy(right, 0, all, left.length, right.length);
        return all;
    }

    /**
     * @param label the label the header was set up with
     * @return its header text view, or null when no header has that label
     */
    public TextView getHeaderTextView(String label) {
        return mCustomTableHeaderUtils == null ? null : mCustomTableHeaderUtils.getHeaderTextView(label);
    }

    public void setHeaderClickListener(View.OnClickListener listener, String label) {
        TextView header = getHeaderTextView(label);
        if (header != null) {
            header.setOnClickListener(listener);
        }
    }

    /**
     * Sets the click listener of a header and gives it the view id the listener tells it by.
     */
    public void setHeaderClickListener(View.OnClickListener listener, String label, int id) {
        TextView header = getHeaderTextView(label);
        if (header != null) {
            header.setId(id);
            header.setOnClickListener(listener);
        }
    }

    public void setHeaderLongClickListener(View.OnLongClickListener listener, String label) {
        TextView header = getHeaderTextView(label);
        if (header != null) {
            header.setOnLongClickListener(listener);
        }
    }

    public void setHeaderVisible(boolean visible) {
        mLeftSecondLevelHeaderLinear.setVisibility(visible ? VISIBLE : GONE);
        mRightThirdLevelHeaderLinear.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Width the columns are spread to (default: the screen width); set before the headers.
     */
    public void setMaxTableWidth(int maxTableWidth) {
        mMaxTableWidth = maxTableWidth;
    }

    public void setPaginationListener(CustomTablePaginationListener listener) {
        mPaginationListener = listener;
    }

    public CustomTablePaginationListener getPaginationListener() {
        return mPaginationListener;
    }

    public void setCheckBoxListener(CustomTableGeneralCheckboxListener listener) {
        mCheckboxListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Shows (or hides, keeping their space) the previous and next arrows.
     */
    public void showPaginationArrows(boolean showPrevious, boolean showNext) {
        if (mCustomTableHeaderUtils == null) {
            return;
        }
        mCustomTableHeaderUtils.previousTextView.setVisibility(showPrevious ? VISIBLE : INVISIBLE);
        mCustomTableHeaderUtils.nextTextView.setVisibility(showNext ? VISIBLE : INVISIBLE);
    }

    /**
     * Arrows for page pageNumber (1-based) of totalPage: none for one page, next only on the first
     * page, both in between, previous only on the last page.
     */
    public void syncPaginationArrows(int totalPage, int pageNumber) {
        if (totalPage <= 1) {
            showPaginationArrows(false, false);
        } else if (pageNumber <= 1) {
            showPaginationArrows(false, true);
        } else if (pageNumber < totalPage) {
            showPaginationArrows(true, true);
        } else {
            showPaginationArrows(true, false);
        }
    }

    public TextView getPreviousPaginationArrow() {
        return mCustomTableHeaderUtils == null ? null : mCustomTableHeaderUtils.previousTextView;
    }

    public TextView getNextPaginationArrow() {
        return mCustomTableHeaderUtils == null ? null : mCustomTableHeaderUtils.nextTextView;
    }
}
