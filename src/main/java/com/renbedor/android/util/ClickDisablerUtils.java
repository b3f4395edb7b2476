/*
 * Blocks taps on a view, menu item or table cell for a given time, then restores them.
 */
package com.renbedor.android.util;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbedor.android.util.table.DataCell;

public class ClickDisablerUtils {

    /**
     * Disables the object now and re-enables it on a Handler bound to the calling thread's Looper,
     * so it has to be called from a thread that has one, such as the main thread. A value of 1.5
     * seconds becomes a 1500 ms delay.
     */
    public static void temporaryClickDisable(final Object object, float seconds){
        setDisabler(object, false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setDisabler(object, true);
            }
        }, (long)(seconds * 1000));
    }

    /**
     * An object matching none of the listed types is cast to View, so any other type throws
     * ClassCastException, and null throws NullPointerException.
     */
    private static void setDisabler(Object object, boolean disablerValue){
        if(object instanceof TextView){
            ((TextView) object).setClickable(disablerValue);
        }else if(object instanceof ImageView){
            ((ImageView) object).setClickable(disablerValue);
        }else if (object instanceof MenuItem){
            ((MenuItem) object).setEnabled(disablerValue);
        }else if(object instanceof Button){
            ((Button) object).setEnabled(disablerValue);
        }else if(object instanceof ImageButton){
            ((ImageButton) object).setEnabled(disablerValue);
        }else if(object instanceof DataCell){
            ((DataCell) object).setClickable(disablerValue);
        }else{
            ((View) object).setClickable(disablerValue);
        }
    }

}
