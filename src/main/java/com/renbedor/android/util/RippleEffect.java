/*
 * Resolves one of two theme attributes, the bordered or the borderless selectable item background,
 * and sets the resource it points to as the view's background.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Sets a view's background to the theme's selectable item background, borderless if requested
 */
public class RippleEffect {

    public static void setRippleEffect(Context context, View view, boolean isBorderless){
        int[] attrs;

        if(isBorderless){
            attrs = new int[] { android.R.attr.selectableItemBackgroundBorderless };
        } else {
            attrs = new int[] { android.R.attr.selectableItemBackground };
        }

        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so resourceId holds the resource to apply.
        context.getTheme().resolveAttribute(attrs[0],typedValue,true);
        view.setBackgroundResource(typedValue.resourceId);
    }
}
