/*
 * A TextInputLayout whose edit text is aligned to the end side, which is the right side in
 * left-to-right layouts.
 */
package com.renbedor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputLayoutGravityRight extends TextInputLayout {

    public TextInputLayoutGravityRight(Context context) {
        super(context);
    }

    public TextInputLayoutGravityRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayoutGravityRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At construction the edit text is often not added yet, so this check can fail. The
        // addView override handles that case.
        if (getEditText() != null) {
            getEditText().setGravity(Gravity.END);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The layout takes up its edit text during super.addView, so gravity can only be set after
        // that call.
        super.addView(child, index, params);
        if (getEditText() != null) {
            getEditText().setGravity(Gravity.END);
        }
    }

}
