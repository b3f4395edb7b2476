/*
 * A table cell that wraps one TextView and is styled by a type constant and an alignment when it
 * is constructed. The cell starts with the CustomTable body background colour and adds the text
 * view using CustomTable.CELL_PARAMS. The text, colour and gravity setters all act on the inner
 * view rather than on the cell layout. Other code reaches the inner view directly through
 * getTextView.
 */
package com.renbedor.android.util.table;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.R;

import com.renbedor.android.util.ScreenUtils;

public class DataCell extends TableCell<String> {
    private TextView mTextView;

    public static final int ALIGNMENT_DEFAULT = 0;
    public static final int ALIGNMENT_LEFT = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    public static final int ALIGNMENT_RIGHT = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

    public static final int CELL_DISPLAY = 0;
    public static final int CELL_INPUT = 1;
    public static final int CELL_DISPLAY_CLICKABLE = 2;

    private static final int TEXT_VIEW_PADDING = ScreenUtils.dpToPx(8);

    public DataCell(Context context, int type) {
        this(context, type, -1);
    }

    @SuppressWarnings("deprecation")
    public DataCell(Context context, int type, int alignment) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setClickable(false);
        setBackgroundColor(CustomTable.BODY_BACKGROUND_COLOR);
        // CELL_INPUT has no break, so it sets a white background and then falls into the clickable
        // case to get the same selector and clickability. Unknown type values are treated like
        // CELL_DISPLAY.
        switch (type) {
            case CELL_INPUT:
                setBackgroundColor(Color.WHITE);
                // input cells are also clickable
            case CELL_DISPLAY_CLICKABLE:
                TypedValue value = new TypedValue();
                // Resolves the theme's selectable-background attribute to a resource id, following
                // references because the last argument is true.
                context.getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true);
                mTextView.setBackgroundResource(value.resourceId);
                // The cell container is made clickable, while the text view stays non-clickable
                // (see above), so touches are handled by the cell.
                setClickable(true);
                break;
            case CELL_DISPLAY:
            default:
                break;
        }
        // Vertical padding is twice the horizontal padding: 8dp on the left and right, 16dp on the
        // top and bottom.
        mTextView.setPadding(TEXT_VIEW_PADDING, TEXT_VIEW_PADDING * 2, TEXT_VIEW_PADDING, TEXT_VIEW_PADDING * 2);
        // A negative alignment, such as the -1 from the two-argument constructor, centres the
        // text. ALIGNMENT_DEFAULT (0) is not negative, so it is passed through unchanged.
        if (alignment < 0) {
            mTextView.setGravity(Gravity.CENTER);
        } else {
            mTextView.setGravity(alignment);
        }
        addView(mTextView, CustomTable.CELL_PARAMS);
    }

    public void setCoreSkuHighlightPrompt(boolean promptCoreSkuInSingleChannel){
        // Only a true argument changes the background; passing false leaves any earlier highlight
        // in place.
        if(promptCoreSkuInSingleChannel){
               mTextView.setBackgroundColor(getResources().getColor(com.renbedor.android.R.color.amber_light));
        }
    }

    public void setText(CharSequence seq) {
        mTextView.setText(seq);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void setGravity(int gravity) {
        if (gravity < 0) {
            mTextView.setGravity(Gravity.CENTER);
        } else {
            mTextView.setGravity(gravity);
        }
    }
}
