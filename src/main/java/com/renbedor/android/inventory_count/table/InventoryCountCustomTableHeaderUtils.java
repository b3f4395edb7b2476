/*
 * Builds the table's two header rows and fixes their cell sizes. initHeader() fills two
 * insertion-ordered maps that map each group title to its sub-column labels. init2() turns each
 * group into a vertical block: a title row above a row of label cells, with left groups going into
 * the left header linear and right groups into the right one. It records every title row and label
 * row in two lists. The constructor then gives all title rows the greatest measured title height
 * and all label rows the greatest label height. fitLayoutWidthOnScreen() fixes each label cell's
 * width and widens the cells when the total is narrower than the screen. Along the way the current
 * date is stored as the selected date on the owner screen, and click listeners are attached to the
 * date title, the left label cells and the pagination arrows.
 */
package com.renbedor.android.inventory_count.table;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import com.renbedor.android.baof.baof_table.ViewSizeUtils;
import com.renbedor.android.inventory_count.InventoryCountOnClickListenerOfRecordInventoryAndTransfer;
import com.renbedor.android.inventory_count.InventoryCountOnClickOfTableHeaderCells;
import com.renbedor.android.inventory_count.InventoryMain;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InventoryCountCustomTableHeaderUtils {

    /**
     * The embedded newlines split labels onto two lines, and the padding spaces add to the
     * measured width that fitLayoutWidthOnScreen starts from.
     */
    public static final String BEGINNING_INVENTORY_LBL = "BEGINNING\n INVENTORY ";
    public static final String TRANSFER_IN_LBL = "TRANSFER  \nIN ";
    public static final String TRANSFER_OUT_LBL = "TRANSFER  \nOUT ";
    public static final String STOCK_AVAILABILITY_LBL = "  STOCK  \nAVAILABILITY";
    public static final String STOCK_WEIGHT_LBL = "   STOCK   \nWEIGHT";

    /**
     * Raw date string from DateTimeUtils.getDate(), stored by init2. It is static, so it is shared
     * across instances.
     */
    public static String currentDateStr;
    InventoryMain mInventoryMain;

    /**
     * Key of the single left group; its text fills the left title row above the product name and
     * unit cells.
     */
    private static final String PRODUCT_INFO_LBL = "";
     final static String PRODUCT_NAME_LBL = "PRODUCT\nNAME";
    final static String PRODUCT_UNIT_LBL = "   UNIT   ";
    LinearLayout mLeftSecondLevelHeaderLinear;
    /**
     * mHeaderFirstColumnViews collects the title rows and mHeaderSecondColumnViews the label rows,
     * left groups first. The height and width steps in the constructor read these lists.
     */
    List<View> mHeaderFirstColumnViews = new ArrayList<>();
    List<View> mHeaderSecondColumnViews = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, which sets the left-to-right order of groups on screen
     * and the order returned by the getSecond…HeaderLabel methods.
     */
    LinkedHashMap<Object, Object[]> mLeftHeaders = new LinkedHashMap<>();
    LinkedHashMap<Object, Object[]> mRightHeaders = new LinkedHashMap<>();
    public static final String RECORD_INVENTORY_AND_TRANSFERS = "     RECORD INVENTORY AND TRANSFERS     ";
    public static final String MANUFACTURED_DATE = "     MANUFACTURED DATE     ";
    public static final String MANUFACTURED_DATE_ACTION_LBL = "        ACTION         ";
    public static final String MANUFACTURED_DATE_VIEW_LBL = "        VIEW         ";
    public static final String EXPIRY_DATE = "     EXPIRY DATE     ";
    public static final String EXPIRY_DATE_ACTION_LBL = "         ACTION          ";
    public static final String EXPIRY_DATE_VIEW_LBL = "         VIEW          ";
    public static final String STOCK = "     STOCK     ";
    /**
     * Tag placed on the date title cell of the record-inventory group.
     */
    public static final int RECORD_INVENTORY_AND_TRANSFERS_TAG = 123;
    /**
     * Tag placed on every left label cell other than the product name cell.
     */
    public static final int UNIT_LABEL_TAG = 18891156;
    private Context mContext;
     /**
      * Never reassigned in this class, so every group gets a title row above its label row.
      */
     private boolean isTwoColumn = true;
    /**
     * Holds the resolved borderless selectable background; its resourceId becomes the background
     * of both pagination arrows.
     */
    private TypedValue mTypedValue;
    /**
     * Set by paginationLinearLayout when the product name cell is built, and reassigned on each
     * call.
     */
    public TextView nextTextView;

    public static final String NEXT_ARROW = "\u203A";

    public static final String PREVIOUS_ARROW = "\u2039";
    /**
     * Tags that let the shared header click listener tell the next and previous arrows apart.
     */
    public static final int NEXT_PAGINATION_TAG = 19860116;
    public static final int PREVIOUS_PAGINATION_TAG = 19860117;
    public TextView previousTextView;
    LinearLayout mRightThirdLevelHeaderLinear;
    /**
     * Final pixel width of each label cell, in display order with left cells first; filled only by
     * fitLayoutWidthOnScreen.
     */
    List<Integer> mSecondColumnsWidth = new ArrayList<>();
    /**
     * Current date reformatted for display in the record-inventory title; it is static and keeps
     * its last value if parsing fails.
     */
    public static String currentDate;
    InventoryCountOnClickListenerOfRecordInventoryAndTransfer inventoryCountOnClickListenerOfRecordInventoryAndTransfer;
    /**
     * cell padding (px)
     */
    final static int PADDING = ScreenUtils.dpToPx(10);
    InventoryCountCustomTable mInventoryCountCustomTable;

    InventoryCountCustomTableHeaderUtils(InventoryCountCustomTable mInventoryCountCustomTable) {
        this.mInventoryCountCustomTable = mInventoryCountCustomTable;

        mContext = mInventoryCountCustomTable.getContext();
        mLeftSecondLevelHeaderLinear = mInventoryCountCustomTable.mLeftSecondLevelHeaderLinear;

        mRightThirdLevelHeaderLinear = mInventoryCountCustomTable.mRightThirdLevelHeaderLinear;
        mTypedValue = new TypedValue();
        // Passing true resolves references, so mTypedValue.resourceId points at a usable drawable
        // for setBackgroundResource.
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        mContext = mInventoryCountCustomTable.getContext();


        // A single listener instance is shared by the date title cell.
        inventoryCountOnClickListenerOfRecordInventoryAndTransfer = new InventoryCountOnClickListenerOfRecordInventoryAndTransfer(mInventoryCountCustomTable.mInventoryMain);

        // The maps must be filled before init2 reads them, and init2 must fill the view lists
        // before the resize and width steps below.
        initHeader();
        init2();


        // Every title row gets the height of the tallest title row, and every label row the height
        // of the tallest label row, so the left and right header parts line up.
        resizeHeaderFirstColumnHeight(getViewWithHeighestHeight(mHeaderFirstColumnViews));
        resizeHeaderSecondColumnHeight(getViewWithHeighestHeight(mHeaderSecondColumnViews));
        fitLayoutWidthOnScreen();
    }

    /**
     * init headers
     */
    private void initHeader() {

        // init headers
        mLeftHeaders.put(PRODUCT_INFO_LBL, new String[]{PRODUCT_NAME_LBL, PRODUCT_UNIT_LBL});
        // Right groups appear left to right in this order: record inventory (3 labels), stock (2),
        // expiry date (2), manufactured date (2).
        mRightHeaders.put(RECORD_INVENTORY_AND_TRANSFERS, new String[]{BEGINNING_INVENTORY_LBL, TRANSFER_IN_LBL, TRANSFER_OUT_LBL});
        mRightHeaders.put(STOCK, new String[]{STOCK_AVAILABILITY_LBL, STOCK_WEIGHT_LBL});

        mRightHeaders.put(EXPIRY_DATE, new String[]{EXPIRY_DATE_ACTION_LBL, EXPIRY_DATE_VIEW_LBL});

        mRightHeaders.put(MANUFACTURED_DATE, new String[]{MANUFACTURED_DATE_ACTION_LBL, MANUFACTURED_DATE_VIEW_LBL});


    }

    /**
     * init 2 header
     */
    private void init2() {
        for (Map.Entry<Object, Object[]> header : mLeftHeaders.entrySet()) {
            LinearLayout headerPatentLinear = new LinearLayout(mContext);
            headerPatentLinear.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
            headerPatentLinear.setOrientation(LinearLayout.VERTICAL);

            String firstHeader = (String) header.getKey();
            String[] headerValues = (String[]) header.getValue();
            // The title row stretches horizontally, and its single text cell fills it with weight
            // 1.
            if (isTwoColumn) {
                // init 2 columns headers
                LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headerLayoutParams.weight = 1;
                LinearLayout headerLinear = new LinearLayout(mContext);
                headerLinear.setOrientation(LinearLayout.HORIZONTAL);
                headerLinear.setLayoutParams(headerLayoutParams);
                LinearLayout.LayoutParams textProductInfoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textProductInfoLayoutParams.weight = 1;
                textProductInfoLayoutParams.setMargins(1, 0, 1, 1);
                TextView productInfoTxtView = new TextView(mContext);
                productInfoTxtView.setText(firstHeader);
                productInfoTxtView.setPadding(PADDING, PADDING, PADDING, PADDING);
                productInfoTxtView.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
                productInfoTxtView.setLayoutParams(textProductInfoLayoutParams);
                productInfoTxtView.setTextColor(Color.WHITE);
                productInfoTxtView.setGravity(Gravity.CENTER);
                headerLinear.addView(productInfoTxtView);
                // The title row is recorded for the shared height resize.
                mHeaderFirstColumnViews.add(headerLinear);
                headerPatentLinear.addView(headerLinear);
            }

            LinearLayout headerLinear = new LinearLayout(mContext);
            headerLinear.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
            headerLinear.setOrientation(LinearLayout.HORIZONTAL);
            for (final String headerLbl : headerValues) {
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textViewLayoutParams.setMargins(1, 0, 1, 1);
                textViewLayoutParams.weight = 1;
                // The product name cell is replaced by a layout that holds the pagination arrows
                // around the label. It has no left margin, so it sits flush against the table
                // edge.
                if(headerLbl.equals(PRODUCT_NAME_LBL)){
                    LinearLayout layout = paginationLinearLayout(headerLbl);
                    textViewLayoutParams.setMargins(0, 0, 1, 1);
                    textViewLayoutParams.weight = 1;
                    layout.setLayoutParams(textViewLayoutParams);
                    headerLinear.addView(layout);
                }else {
                    TextView headerTxtView = new TextView(mContext);
                    headerTxtView.setText(headerLbl);
                    headerTxtView.setGravity(Gravity.CENTER);
                    headerTxtView.setPadding(PADDING, PADDING, PADDING, PADDING);

                    headerTxtView.setLayoutParams(textViewLayoutParams);
                    headerTxtView.setTextColor(Color.WHITE);
                    headerTxtView.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
                    headerLinear.addView(headerTxtView);
                    headerTxtView.setTag(UNIT_LABEL_TAG);
                    // Each such cell gets its own listener instance, tagged UNIT_LABEL_TAG so the
                    // listener can recognise it.
                    headerTxtView.setOnClickListener(new InventoryCountOnClickOfTableHeaderCells(mInventoryCountCustomTable.mInventoryMain));
                }

            }
            mHeaderSecondColumnViews.add(headerLinear);
            headerPatentLinear.addView(headerLinear);
            mLeftSecondLevelHeaderLinear.addView(headerPatentLinear);
        }


        // Adding 2nd header
        for (Map.Entry<Object, Object[]> header : mRightHeaders.entrySet()) {
            LinearLayout headerPatentLinear = new LinearLayout(mContext);
            headerPatentLinear.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
            headerPatentLinear.setOrientation(LinearLayout.VERTICAL);

            String firstHeader = (String) header.getKey();
            String[] headerValues = (String[]) header.getValue();
            // Only the record-inventory group sets the date fields. The raw date is stored first,
            // then reformatted by getCurrentDate, which also writes the raw value to the owner
            // screen.
            if (firstHeader.equalsIgnoreCase(RECORD_INVENTORY_AND_TRANSFERS)) {
                currentDateStr = DateTimeUtils.getDate();
                try {
                    // If parsing fails, the stack trace is printed and currentDate keeps its
                    // previous static value, which is null on first use.
                    currentDate = getCurrentDate(DateTimeUtils.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mInventoryCountCustomTable.mInventoryMain.recordInventoryAndTransferSelectedDate = currentDateStr;
            }

            if (isTwoColumn) {
                // init 2 columns headers
                LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                headerLayoutParams.weight = 1;
                LinearLayout headerLinear = new LinearLayout(mContext);
                headerLinear.setOrientation(LinearLayout.HORIZONTAL);
                headerLinear.setLayoutParams(headerLayoutParams);
                LinearLayout.LayoutParams textProductInfoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textProductInfoLayoutParams.weight = 1;
                textProductInfoLayoutParams.setMargins(1, 0, 1, 1);
                TextView productInfoTxtView = new TextView(mContext);
                productInfoTxtView.setText(firstHeader);
                productInfoTxtView.setPadding(PADDING, PADDING, PADDING, PADDING);
                productInfoTxtView.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
                // If a date was picked earlier, the static date_selected value survives a rebuild
                // of the header. The title then shows that pick and overrides the owner's selected
                // date set just above; otherwise it shows today's formatted date.
                if (firstHeader == RECORD_INVENTORY_AND_TRANSFERS){
                    productInfoTxtView.setTag(RECORD_INVENTORY_AND_TRANSFERS_TAG);
                    if (InventoryCountOnClickOfTableHeaderCells.date_selected != null){
                        productInfoTxtView.setText(RECORD_INVENTORY_AND_TRANSFERS+"\n"+InventoryCountOnClickOfTableHeaderCells.selectedDateStr);
                        mInventoryCountCustomTable.mInventoryMain.recordInventoryAndTransferSelectedDate = InventoryCountOnClickOfTableHeaderCells.date_selected;
                    } else{
                        productInfoTxtView.setText(RECORD_INVENTORY_AND_TRANSFERS+"\n"+currentDate);
                    }
                    productInfoTxtView.setOnClickListener(inventoryCountOnClickListenerOfRecordInventoryAndTransfer);
                }
                productInfoTxtView.setLayoutParams(textProductInfoLayoutParams);
                productInfoTxtView.setTextColor(Color.WHITE);
                productInfoTxtView.setGravity(Gravity.CENTER);
                headerLinear.addView(productInfoTxtView);
                mHeaderFirstColumnViews.add(headerLinear);
                headerPatentLinear.addView(headerLinear);
            }

            LinearLayout headerLinear = new LinearLayout(mContext);
            headerLinear.setOrientation(LinearLayout.HORIZONTAL);
            headerLinear.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
            // The cell whose text equals the last label gets no right margin, so the group ends
            // flush with its block edge.
            int len = headerValues.length;
            for (String headerLbl : headerValues) {
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textViewLayoutParams.setMargins(1, 0, 1, 1);
                textViewLayoutParams.weight = 1;
                if (headerLbl.equalsIgnoreCase(headerValues[len - 1])) {
                    textViewLayoutParams.setMargins(1, 0, 0, 1);
                    textViewLayoutParams.weight = 1;
                }
                TextView headerTxtView = new TextView(mContext);
                headerTxtView.setText(headerLbl);
                headerTxtView.setGravity(Gravity.CENTER);
                headerTxtView.setPadding(PADDING, PADDING, PADDING, PADDING);

                headerTxtView.setTextColor(Color.WHITE);
                headerTxtView.setLayoutParams(textViewLayoutParams);

                headerTxtView.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
                headerLinear.addView(headerTxtView);

            }
            mHeaderSecondColumnViews.add(headerLinear);
            headerPatentLinear.addView(headerLinear);

            // Each finished group block is appended to the right header row inside the horizontal
            // scroll.
            mRightThirdLevelHeaderLinear.addView(headerPatentLinear);
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string and returns it in "EEE, MMM d, yyyy" form using the default
     * locale. It also stores the raw input on the owner screen, and throws ParseException when the
     * input does not match the pattern.
     */
    private String getCurrentDate(String recordInventoryAndTransferSelectedDate) throws ParseException {
        Date date1=new SimpleDateFormat("yyyy-MM-dd").parse(recordInventoryAndTransferSelectedDate);
        mInventoryCountCustomTable.mInventoryMain.recordInventoryAndTransferSelectedDate = recordInventoryAndTransferSelectedDate;
        return new SimpleDateFormat("EEE, MMM d, yyyy").format(date1);
    }

    /**
     * Returns a horizontal layout of previous arrow, label, and next arrow. Each arrow gets its
     * own header click listener and pagination tag, and the fields previousTextView and
     * nextTextView are pointed at the new arrows.
     */
    private LinearLayout paginationLinearLayout(String headerLbl ){

        LinearLayout linearLayout = new LinearLayout(mContext);
        TextView txtView = new TextView(mContext);
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextColor(Color.WHITE);
        txtView.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        txtView.setText(headerLbl);
        // Zero width with weight 1 makes the label take all space left after the two wrap-content
        // arrows.
        LinearLayout.LayoutParams headerProductNameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        headerProductNameParams.weight = 1;

        nextTextView =  new TextView(mContext);
        nextTextView.setText("   "+NEXT_ARROW+"   ");
        nextTextView.setGravity(Gravity.CENTER);
        nextTextView.setTag(NEXT_PAGINATION_TAG);
        nextTextView.setTextColor(Color.WHITE);
        // The single-argument setTextSize uses sp units.
        nextTextView.setTextSize(20);
        nextTextView.setOnClickListener(new InventoryCountOnClickOfTableHeaderCells(mInventoryCountCustomTable.mInventoryMain));
        nextTextView.setBackgroundResource(mTypedValue.resourceId);
        nextTextView.setClickable(true);
        linearLayout.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        LinearLayout.LayoutParams headerNext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        previousTextView =  new TextView(mContext);
        previousTextView.setText("   "+PREVIOUS_ARROW+"   ");
        previousTextView.setGravity(Gravity.CENTER);
        previousTextView.setTextColor(Color.WHITE);
        previousTextView.setTextSize(20);
        previousTextView.setOnClickListener(new InventoryCountOnClickOfTableHeaderCells(mInventoryCountCustomTable.mInventoryMain));
        previousTextView.setBackgroundResource(mTypedValue.resourceId);
        previousTextView.setTag(PREVIOUS_PAGINATION_TAG);
        previousTextView.setClickable(true);

        LinearLayout.LayoutParams headerPrevious = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(previousTextView,headerPrevious);
        linearLayout.addView(txtView,headerProductNameParams);
        linearLayout.addView(nextTextView,headerNext);
        return linearLayout;
    }

    /**
     * @param views no resize view, get view height,return highest height view
     * @return highest
     */
    private int getViewWithHeighestHeight(List<View> views) {
        int len = 0;
        for (View v : views) {
            int height = ViewSizeUtils.getViewHeight(v);
            if (len < height) {
                len = height;
            }
        }
        return len;
    }

    /**
     * Layout params are non-null here because init2 added each view to a parent, which assigns
     * default params when none were set.
     */
    private void resizeHeaderFirstColumnHeight(int heightValue) {
        for (View v : mHeaderFirstColumnViews) {
            v.getLayoutParams().height = heightValue;
        }
    }

    private void resizeHeaderSecondColumnHeight(int heightValue) {
        for (View v : mHeaderSecondColumnViews) {
            v.getLayoutParams().height = heightValue;
        }
    }

    /**
     * First sums the measured widths of every label cell, left and right, and counts the cells. If
     * the sum is below the screen width, each cell whose param width is not a pixel value gets the
     * gap shared out evenly. Otherwise every cell is pinned at its measured width. Either way,
     * each final width is appended to mSecondColumnsWidth.
     */
    private void fitLayoutWidthOnScreen() {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int len = 0;
        int columnCount = 0;
        for (View v : mHeaderSecondColumnViews) {
            LinearLayout headerPatentLinear = (LinearLayout) v;
            int childCount = headerPatentLinear.getChildCount();
            columnCount += childCount;
            for (int i = 0; i < childCount; i++) {
                View child = headerPatentLinear.getChildAt(i);
                int width = ViewSizeUtils.getViewWidth(child);
                len += width;
            }
        }
        if (len < screenWidth) {
            int remaining = screenWidth % len;
            // Integer share of the free space per cell: with a screen of 1080, a total of 900 and
            // 12 cells, each cell grows by 15. The leftover from the division is not spread.
            int averageSize = (screenWidth - len) / columnCount;
            for (View v : mHeaderSecondColumnViews) {
                LinearLayout headerPatentLinear = (LinearLayout) v;
                int childCount = headerPatentLinear.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = headerPatentLinear.getChildAt(i);
                    LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    int width = 0;
                    // A width of zero or below means WRAP_CONTENT, MATCH_PARENT or zero rather
                    // than a pixel size, so the measured width plus the share is used instead.
                    if (childLayoutParams.width <= 0) {
                        width = ViewSizeUtils.getViewWidth(child) + averageSize;
                    } else {
                        width = childLayoutParams.width;
                    }
                    childLayoutParams.width = width;
                    mSecondColumnsWidth.add(width);
                }
            }
            return;
        }

        // The cells already fill or exceed the screen, so each is pinned at its current pixel
        // width or its measured width, and the horizontal scroll handles the overflow.
        for (View v : mHeaderSecondColumnViews) {
            LinearLayout headerPatentLinear = (LinearLayout) v;
            int childCount = headerPatentLinear.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = headerPatentLinear.getChildAt(i);
                LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                int width = childLayoutParams.width > 0 ? childLayoutParams.width : ViewSizeUtils.getViewWidth(child);
                childLayoutParams.width = width;
                mSecondColumnsWidth.add(width);
            }
        }
    }

    /**
     * Flattens the left label arrays in map order and ignores the keys; with the current map this
     * gives the product name and unit labels.
     */
    protected String[] getSecondLeftHeaderLabel() {
        List<String> productInfoLabels = new ArrayList<>();
        for (Map.Entry<Object, Object[]> header : mLeftHeaders.entrySet()) {
            String key = (String) header.getKey();
            String[] values = (String[]) header.getValue();
            for (String value : values) {
                productInfoLabels.add(value);
            }
        }
        return productInfoLabels.toArray(new String[productInfoLabels.size()]);
    }

    /**
     * Flattens the right label arrays in map order, giving the nine sub-column labels from
     * beginning inventory through the manufactured-date view label.
     */
    protected String[] getSecondRightHeaderLabel() {
        List<String> productInfoLabels = new ArrayList<>();
        for (Map.Entry<Object, Object[]> header : mRightHeaders.entrySet()) {
            String key = (String) header.getKey();
            String[] values = (String[]) header.getValue();
            for (String value : values) {
                productInfoLabels.add(value);
            }
        }
        return productInfoLabels.toArray(new String[productInfoLabels.size()]);
    }
}
