/*
 * Builds a table with frozen left columns. The left part is a vertical stack of a header row over
 * a vertically scrolling body. The right part is a horizontal scroll view that wraps its own
 * header row over a second vertical scroll body, so the right columns slide sideways while the
 * left ones stay put. The constructor works in a fixed order: it reads the theme colours into
 * static fields, builds the nested layouts in init(), and then creates the header and body
 * helpers. The header helper reads both the colours and the header linears that init() created, so
 * this order must be kept. The two body scroll views are tagged left and right so that each can
 * mirror the other's vertical scroll.
 */
package com.renbedor.android.inventory_count.table;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dantsu.escposprinter.R;
import com.renbedor.android.inventory_count.InventoryMain;

public class InventoryCountCustomTable extends LinearLayout {



    /**
     * Vertical linear that sits inside mLeftSecondLevelBodyScrollView and holds the left-column
     * body content, because a ScrollView accepts only one direct child.
     */
    public LinearLayout mLeftThirdLevelBodyLinear;
    /**
     * linear for first header and first column body
     */
    LinearLayout mLeftFirstLevelLinear;
    /**
     * linear for header labels lists
     */
    LinearLayout mLeftSecondLevelHeaderLinear;
    /**
     * body scrollable for first and first body column
     */
    ScrollView mLeftSecondLevelBodyScrollView;
    /**
     * horizontal scroll for header and body
     */
    HorizontalScrollView mRightFirstLevelHorizontalScrollView;
    /**
     * linear for header and body
     */
    LinearLayout mRightSecondLevelLinear;
    /**
     * linear for header labels lists
     */
    LinearLayout mRightThirdLevelHeaderLinear;
    /**
     * scroll view for body labels lists
     */
    ScrollView mRightThirdLevelBodyScrollView;
    /**
     * Vertical linear inside mRightThirdLevelBodyScrollView, which itself sits inside the
     * horizontal scroll view, so its content can scroll both vertically and sideways.
     */
    public LinearLayout mRightFourthLevelBodyLinear;


    /**
     * header background color
     */
    public static int HEADER_BACKROUND_COLOR;
    /**
     * body background color
     */
    public static int BODY_BACKROUND_COLOR;
    /**
     * These three colours are static, so constructing another table overwrites them for every
     * existing table and for any code that reads them, including the header helper.
     */
    public static int TABLE_BACKROUND_COLOR;
    /**
     * cell margin (px)
     */
    public static final int MARGIN = 1;

    /**
     * Both helpers are assigned only after init() has built the layouts they attach to.
     */
    public InventoryCountCustomTableHeaderUtils mInventoryCountCustomTableHeaderUtils;
    public InventoryCountCustomTableBodyUtils mInventoryCountCustomTableBodyUtils;
    /**
     * Owner screen; the header helper reads and writes its recordInventoryAndTransferSelectedDate
     * through this reference.
     */
    InventoryMain mInventoryMain;

    /**
     * @param mInventoryMain owner screen providing the context
     */
    public InventoryCountCustomTable(InventoryMain mInventoryMain) {
        super(mInventoryMain.getContext());
        this.mInventoryMain = mInventoryMain;
        TypedValue typedValue = new TypedValue();
        // Only indices 0 and 1 are read back from this array; getColor returns the default 0
        // (fully transparent) when the theme does not define the attribute.
        TypedArray typedArray = mInventoryMain.getContext().obtainStyledAttributes(typedValue.data,
                new int[]{
                        R.attr.colorPrimary,  // index 0
                        com.renbedor.android.R.attr.colorPrimaryLight, // index 1
                        com.renbedor.android.R.color.white,                     // index 2
                        com.renbedor.android.R.color.black});                    // index 3
        HEADER_BACKROUND_COLOR = typedArray.getColor(0, 0);
        BODY_BACKROUND_COLOR = typedArray.getColor(1, 0);
        // The table colour comes straight from the colour resource, not from the typed array.
        TABLE_BACKROUND_COLOR = mInventoryMain.getContext().getResources().getColor(com.renbedor.android.R.color.white);
        // The TypedArray must not be used after recycle(), so all the colour reads come before
        // this line.
        typedArray.recycle();

        // init() must run after the colour fields are set, because it applies
        // TABLE_BACKROUND_COLOR, and before the helpers are created, because their constructors
        // read the linears it builds.
        init();
        /** init table (header and body) **/
        mInventoryCountCustomTableHeaderUtils = new InventoryCountCustomTableHeaderUtils(this);
        mInventoryCountCustomTableBodyUtils = new InventoryCountCustomTableBodyUtils(this);

    }


    /**
     * builds the nested layouts of the left and right table parts
     */
    private void init() {
        // Left part: a vertical linear holding the header row above the body scroll view.
        mLeftFirstLevelLinear = new LinearLayout(getContext());
        mLeftFirstLevelLinear.setOrientation(VERTICAL);

        mLeftSecondLevelHeaderLinear = new LinearLayout(getContext());
        mLeftSecondLevelHeaderLinear.setOrientation(HORIZONTAL);

        mLeftSecondLevelBodyScrollView = new InventoryCountScrollView(this);
        // InventoryCountScrollView checks this tag to decide which opposite scroll view to move.
        mLeftSecondLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW);

        mLeftThirdLevelBodyLinear = new LinearLayout(getContext());
        mLeftThirdLevelBodyLinear.setOrientation(VERTICAL);


        mLeftFirstLevelLinear.addView(mLeftSecondLevelHeaderLinear);
        mLeftFirstLevelLinear.addView(mLeftSecondLevelBodyScrollView);
        // Body rows go into the inner linear, since the scroll view can host only that single
        // child.
        mLeftSecondLevelBodyScrollView.addView(mLeftThirdLevelBodyLinear);

        // Right part: the horizontal scroll wraps header and body together, so both shift sideways
        // as one while the left part stays fixed.
        mRightFirstLevelHorizontalScrollView = new HorizontalScrollView(getContext());

        mRightSecondLevelLinear = new LinearLayout(getContext());
        mRightSecondLevelLinear.setOrientation(VERTICAL);
        mRightFirstLevelHorizontalScrollView.addView(mRightSecondLevelLinear);

        mRightThirdLevelHeaderLinear = new LinearLayout(getContext());
        mRightThirdLevelHeaderLinear.setOrientation(HORIZONTAL);

        mRightThirdLevelBodyScrollView = new InventoryCountScrollView(this);
        mRightThirdLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.RIGHT_TABLE_SCROLLVIEW);

        mRightSecondLevelLinear.addView(mRightThirdLevelHeaderLinear);
        mRightSecondLevelLinear.addView(mRightThirdLevelBodyScrollView);

        mRightFourthLevelBodyLinear = new LinearLayout(getContext());
        mRightFourthLevelBodyLinear.setOrientation(VERTICAL);
        mRightThirdLevelBodyScrollView.addView(mRightFourthLevelBodyLinear);

        mLeftFirstLevelLinear.setBackgroundColor(TABLE_BACKROUND_COLOR);
        mRightFirstLevelHorizontalScrollView.setBackgroundColor(TABLE_BACKROUND_COLOR);


        // This view keeps LinearLayout's default horizontal orientation, so the left part is laid
        // out beside the right part.
        this.addView(mLeftFirstLevelLinear);
        this.addView(mRightFirstLevelHorizontalScrollView);

    }

    /**
     * two scrollview tags
     */
    enum SCROLLVIEW_TAGS {
        /**
         * InventoryCountScrollView compares these constants by reference against the scroll view's
         * tag.
         */
        LEFT_TABLE_SCROLLVIEW,
        RIGHT_TABLE_SCROLLVIEW
    }
}
