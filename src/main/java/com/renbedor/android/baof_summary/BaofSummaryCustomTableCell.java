/*
 * Table cell that holds a single padded TextView for string data. The constructor sets the text
 * alignment from a code, and the other methods pass text, color, line limit and truncation through
 * to that TextView.
 */
package com.renbedor.android.baof_summary;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;

public class BaofSummaryCustomTableCell extends TableCell<String> {
    /**
     * These codes mean alignment in the constructor (0 center, 1 left, 2 right) and ellipsis
     * position in setEllipseSize (start, middle, end).
     */
    public static final int TRUNCATE_START = 0;
    public static final int TRUNCATE_MIDDLE = 1;
    public static final int TRUNCATE_END = 2;

    /**
     * 8 dp converted to pixels once, when the class loads, and applied on all four sides of every
     * cell.
     */
    static final int PADDING = ScreenUtils.dpToPx(8);

    private TextView mTextView;

    public BaofSummaryCustomTableCell(Context context, int align) {
        super(context);

        mTextView = new TextView(context);
        mTextView.setClickable(false);
        mTextView.setPadding(PADDING, PADDING, PADDING, PADDING);

        // Any other align value leaves the TextView's default gravity.
        switch (align) {
            case TRUNCATE_START:
                mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                break;
            case TRUNCATE_MIDDLE:
                mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case TRUNCATE_END:
                mTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }

        // Added with the table's shared cell layout parameters.
        addView(mTextView, CustomTable.CELL_PARAMS);
    }

    public void setMaxLines(int maxLines) {
        mTextView.setMaxLines(maxLines);
    }

    public void setEllipseSize(int ellipseSize) {
        // Any other value leaves the current ellipsize setting unchanged; truncation only shows
        // once the text is limited, for example through setMaxLines.
        switch (ellipseSize) {
            case TRUNCATE_START:
                mTextView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case TRUNCATE_MIDDLE:
                mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case TRUNCATE_END:
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }
    }

    public void setText(String data) {
        mTextView.setText(data);
    }

    /**
     * Returns what the TextView currently shows, as a plain String.
     */
    public String getText() {
        return mTextView.getText().toString();
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    public int getTextColor() {
        return mTextView.getCurrentTextColor();
    }
}
