package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.R;

import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;

/**
 * A table cell that wraps a single TextView. Text and id go to the TextView, and the type picks
 * the cell's background and click behavior.
 */
public class TIMCustomDataCell extends TableCell<String> {


    /**
     * Indicates that the given text is leftaligned.
     */
    public static final int ALIGNMENT_LEFT = 1;
    /**
     * Indicates that the given text is rightaligned.
     */
    public static final int ALIGNMENT_RIGHT = 2;

    /** Indicates the cell is displaying static text and styled as the table-body */
    public static final int CELL_DISPLAY = 0;
    /** Indicates the cell is designed to take user-input and styled as the table-body */
    public static final int CELL_INPUT = 1;
    /** Indicates the cell is displaying static text but is styled as a button, and is clickable */
    public static final int CELL_DISPLAY_CLICKABLE = 2;

    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int TEXT_VIEW_PADDING = ScreenUtils.dpToPx(8);
    /**
     * The default orientation in which the given string will be shown in the TableCell.
     */
    public static final int ALIGNMENT_DEFAULT = 0;
    /** This is the TextView with which this cell wraps and forwards its text & id to */
    private TextView mTextView;

    /** Creates a TableCell with centered text and the given formatting.
     * @param context The hosting fragment's context
     * @param type The cell's formatting.
     */
    public TIMCustomDataCell(Context context, int type) {
        // Negative alignment means centered text.
        this(context, type, -1);
    }

    /**
     * Creates a TableCell flavor that has a controllable alignment.
     *
     * @param contextHost The fragment which is currently hosting the cell
     * @param type        The cell's formatting
     * @param alignment   Contains a TextView gravity value; a negative value centers the text
     */
    public TIMCustomDataCell(Context contextHost, int type, int alignment) {
        super(contextHost);

        // create a textview to forward everything to that'd handle any text-stuff
        mTextView = new TextView(contextHost);

        // most of the time any touches are handled by the parent, so turn this off
        mTextView.setClickable(false);

        // Assume a default background, and depending on the type/mode of cell given, set a different background
        setBackgroundColor(CustomTable.BODY_BACKGROUND_COLOR);

        // The cases deliberately fall through. CELL_INPUT gets the white background and also the
        // clickable background. Every type reaches the padding and gravity step. Adding a break
        // would skip those steps.
        switch (type) {
            case CELL_INPUT:
                // the cell needs to take input, so whiten the background
                setBackgroundColor(Color.WHITE);
            case CELL_DISPLAY_CLICKABLE:
                // Get the default ?selectableItemBackground for the activity and set it as this cell's background
                TypedValue typedValue = new TypedValue();
                contextHost.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                // get the ID of the style based off of the value of the attribute we just got
                int backgroundKey = typedValue.resourceId;

                // finally set the background for the cell
                mTextView.setBackgroundResource(backgroundKey);
                // The cell itself takes clicks. The TextView stays non-clickable, so its touches
                // go to the cell.
                setClickable(true);

            case CELL_DISPLAY: // same operation as below
            default:
                // In the event we've yielded a default case     --- (or) ---
                // We've fallen through from any of the non-breaking cases above,
                // assume we just want the standard body-styled cell

                // set padding and spacing now that we're about to cement what kind of cell we're creating
                mTextView.setPadding(TEXT_VIEW_PADDING, TEXT_VIEW_PADDING * 2, TEXT_VIEW_PADDING, TEXT_VIEW_PADDING * 2);

                // If none of the cases where alignments other than "centering" are called for... (i.e, defaults)
                if (alignment < 0) {
                    // In this case the cell's text alignment is hardcoded to center
                    mTextView.setGravity(Gravity.CENTER);
                } else {
                    // otherwise, a special alignment has been passed in here so just use that.
                    mTextView.setGravity(alignment);
                }

                break;
        }

        // Now that we've altered it to satisfy the host fragment's needs, add it to the layout
        addView(mTextView, CustomTable.CELL_PARAMS);
    }

    /**
     * Forwards the ID to the inner TextView; the cell itself keeps no ID.
     *
     * @param id What ID to give the inner TextView.
     */
    @Override
    public void setId(int id) {
    	// super.setId is not called, so the id belongs only to the TextView. findViewById with
    	// this id returns the TextView, not the cell.
    	mTextView.setId(id);
    }

    public TextView getmTextView(){
        return mTextView;
    }

    /**
     * Given a String, will set the text to the textview
     *
     * @param text The text to show
     */
    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Gets the text from the textview
     *
     * @return Returns the text as a String
     */
    public String getText() {
        // Any styling from a Spanned value is dropped, and only the plain characters are returned.
        return mTextView.getText().toString();
    }

    /**
     * Given Spanned text, will set it to the textview
     *
     * @param text The styled text to show
     */
    public void setText(Spanned text) {
        mTextView.setText(text);
    }

}
