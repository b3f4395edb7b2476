package com.renbedor.android.account_receivables;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;

/**
 * A table cell holding one CheckBox (cf. util.table.DataCell). Tag, text, checked and enabled
 * state go to the CheckBox, so an OnCheckedChangeListener can read the row object with
 * buttonView.getTag().
 */
public class CheckBoxDataCell extends TableCell<Boolean> {
    private static final int CHECKBOX_PADDING = ScreenUtils.dpToPx(8);

    private final CheckBox mCheckBox;

    public CheckBoxDataCell(Context context) {
        super(context);
        setBackgroundColor(CustomTable.BODY_BACKGROUND_COLOR);
        mCheckBox = new CheckBox(context);
        mCheckBox.setGravity(Gravity.CENTER_VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(CHECKBOX_PADDING, CHECKBOX_PADDING, CHECKBOX_PADDING, CHECKBOX_PADDING);
        addView(mCheckBox, CustomTable.CELL_PARAMS);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public void setText(CharSequence text) {
        mCheckBox.setText(text);
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mCheckBox.setEnabled(enabled);
    }

    /**
     * The tag is kept on the cell and on its CheckBox.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        mCheckBox.setTag(tag);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }
}
