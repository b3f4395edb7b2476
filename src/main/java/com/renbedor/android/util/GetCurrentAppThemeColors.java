/*
 * Reads colour values from the current theme by resolving theme attributes into a TypedValue and
 * returning its data word. Instance methods use the held Activity's theme, while the static
 * methods use any given Context's theme. The hex helpers drop the alpha byte before formatting.
 */
package com.renbedor.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.dantsu.escposprinter.R;

public class GetCurrentAppThemeColors {

    private Activity mActivity;

    public GetCurrentAppThemeColors(Activity activity){
        this.mActivity = activity;
    }

    public int getColorPrimary(){
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute pointing to a colour resource yields
        // the final colour in data.
        mActivity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public int getColorPrimaryDark(){
        TypedValue typedValue = new TypedValue();
        mActivity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    public int getColorAccent(){
        TypedValue typedValue = new TypedValue();
        mActivity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    public static int getColorPrimary(Context context){
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public static int getColorAccent(Context context){
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    public static String getColorPrimaryHexString(Context context){
        // Masking keeps only the RGB bytes, and Integer.toHexString does not pad. So 0xFF3F51B5
        // gives "3f51b5", but 0xFF00FF00 gives "ff00".
        return Integer.toHexString(GetCurrentAppThemeColors.getColorPrimary(context) & 0x00ffffff);
    }

    public static String getColorAccentHexString(Context context){
        return Integer.toHexString(GetCurrentAppThemeColors.getColorAccent(context) & 0x00ffffff);
    }


}
