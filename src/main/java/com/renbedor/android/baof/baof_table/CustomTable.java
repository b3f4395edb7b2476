package com.renbedor.android.baof.baof_table;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The older baof table frame (cf. inventory_count.table.InventoryCountCustomTable and
 * util.table.CustomTable): fixed columns on the left, a horizontally scrolling part on the right,
 * each with a header row over a vertical body ScrollView. CustomScrollView keeps the two bodies
 * at the same vertical offset.
 */
public class CustomTable extends LinearLayout {

    /**
     * Body rows of the fixed left columns.
     */
    public LinearLayout mLeftThirdLevelBodyLinear;
    LinearLayout mLeftFirstLevelLinear;
    /**
     * Header labels of the fixed left columns.
     */
    public LinearLayout mLeftSecondLevelHeaderLinear;
    ScrollView mLeftSecondLevelBodyScrollView;
    HorizontalScrollView mRightFirstLevelHorizontalScrollView;
    LinearLayout mRightSecondLevelLinear;
    /**
     * Header labels of the right columns.
     */
    public LinearLayout mRightThirdLevelHeaderLinear;
    ScrollView mRightThirdLevelBodyScrollView;
    /**
     * Body rows of the right columns.
     */
    public LinearLayout mRightFourthLevelBodyLinear;

    public static int HEADER_BACKROUND_COLOR;
    public static int BODY_BACKROUND_COLOR;
    public static int TABLE_BACKROUND_COLOR;
    /**
     * cell margin (px)
     */
    public static final int MARGIN = 1;

    public CustomTable(Context context) {
        super(context);
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data,
                new int[]{
                        com.renbedor.android.R.attr.colorPrimary,
                        com.renbedor.android.R.attr.colorPrimaryLight});
        HEADER_BACKROUND_COLOR = typedArray.getColor(0, 0);
        BODY_BACKROUND_COLOR = typedArray.getColor(1, 0);
        TABLE_BACKROUND_COLOR = context.getResources().getColor(com.renbedor.android.R.color.white);
        typedArray.recycle();
        init();
    }

    private void init() {
        mLeftFirstLevelLinear = new LinearLayout(getContext());
        mLeftFirstLevelLinear.setOrientation(VERTICAL);

        mLeftSecondLevelHeaderLinear = new LinearLayout(getContext());
        mLeftSecondLevelHeaderLinear.setOrientation(HORIZONTAL);

        mLeftSecondLevelBodyScrollView = new CustomScrollView(this);
        mLeftSecondLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.LEFT_TABLE_SCROLLVIEW);

        mLeftThirdLevelBodyLinear = new LinearLayout(getContext());
        mLeftThirdLevelBodyLinear.setOrientation(VERTICAL);

        mLeftFirstLevelLinear.addView(mLeftSecondLevelHeaderLinear);
        mLeftFirstLevelLinear.addView(mLeftSecondLevelBodyScrollView);
        mLeftSecondLevelBodyScrollView.addView(mLeftThirdLevelBodyLinear);

        mRightFirstLevelHorizontalScrollView = new HorizontalScrollView(getContext());

        mRightSecondLevelLinear = new LinearLayout(getContext());
        mRightSecondLevelLinear.setOrientation(VERTICAL);
        mRightFirstLevelHorizontalScrollView.addView(mRightSecondLevelLinear);

        mRightThirdLevelHeaderLinear = new LinearLayout(getContext());
        mRightThirdLevelHeaderLinear.setOrientation(HORIZONTAL);

        mRightThirdLevelBodyScrollView = new CustomScrollView(this);
        mRightThirdLevelBodyScrollView.setTag(SCROLLVIEW_TAGS.RIGHT_TABLE_SCROLLVIEW);

        mRightSecondLevelLinear.addView(mRightThirdLevelHeaderLinear);
        mRightSecondLevelLinear.addView(mRightThirdLevelBodyScrollView);

        mRightFourthLevelBodyLinear = new LinearLayout(getContext());
        mRightFourthLevelBodyLinear.setOrientation(VERTICAL);
        mRightThirdLevelBodyScrollView.addView(mRightFourthLevelBodyLinear);

        mLeftFirstLevelLinear.setBackgroundColor(TABLE_BACKROUND_COLOR);
        mRightFirstLevelHorizontalScrollView.setBackgroundColor(TABLE_BACKROUND_COLOR);

        addView(mLeftFirstLevelLinear);
        addView(mRightFirstLevelHorizontalScrollView);
    }

    /**
     * Tags of the two body ScrollViews, compared by identity in CustomScrollView.
     */
    enum SCROLLVIEW_TAGS {
        LEFT_TABLE_SCROLLVIEW,
        RIGHT_TABLE_SCROLLVIEW
    }
}
