/*
 * A table cell holding one non-clickable TextView padded on every side, so CustomTable rows can
 * show text with a chosen alignment, line limit and truncation point. Text and colour calls go
 * straight to that TextView.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;

public class BaofActualInvoiceCustomTableCell extends TableCell<String> {
    private TextView mTextView;

    /**
     * Computed once when the class loads and shared by every cell on all four sides.
     */
    static final int PADDING = ScreenUtils.dpToPx(8);

    public static final int TRUNCATE_START = 0;
    public static final int TRUNCATE_MIDDLE = 1;
    public static final int TRUNCATE_END = 2;

    // alignment: 0 = centered, 1 = left, 2 = right; any other value keeps the default gravity
    public BaofActualInvoiceCustomTableCell(Context context, int alignment) {
        super(context);
        this.mTextView = new TextView(context);
        this.mTextView.setClickable(false);
        this.mTextView.setPadding(PADDING, PADDING, PADDING, PADDING);

        switch(alignment)
        {
            case 1:
                this.mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                this.mTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case 0:
                this.mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                break;
        }
        addView(mTextView, CustomTable.CELL_PARAMS);
    }
    public void setMaxLines(int lines)
    {
        mTextView.setMaxLines(lines);
    }
    public void setEllipseSize(int type)
    {
        // A type outside the three constants leaves the current setting unchanged. Truncation only
        // shows once the text is limited, for example with setMaxLines.
        switch(type)
        {
            case TRUNCATE_MIDDLE:
                mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case TRUNCATE_END:
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case TRUNCATE_START:
                mTextView.setEllipsize(TextUtils.TruncateAt.START);
        }
    }

    public void setText(String string) {
        mTextView.setText(string);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setTextColor(int textColor){mTextView.setTextColor(textColor);};
    public int getTextColor() {
        return mTextView.getCurrentTextColor();
    }
}
