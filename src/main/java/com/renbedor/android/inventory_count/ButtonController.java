/*
 * Blocks repeated taps by turning a UI control off at once and back on after a delay, using a
 * Handler posted on the calling thread's looper. The constructor does this for one object held per
 * instance. temporaryDisable does the same through static fields shared by all calls. Button,
 * ImageButton and MenuItem are toggled with setEnabled; TextView, ImageView and, on the instance
 * path only, DataCell are toggled with setClickable. An object of any other type is left
 * unchanged.
 */
package com.renbedor.android.inventory_count;

import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbedor.android.util.table.DataCell;

public class ButtonController {

    private Object mObject;
    /**
     * Delay in seconds; it is multiplied by 1000 because postDelayed takes milliseconds.
     */
    private int SECONDS = 1;

    private static Object staticObject;
    private static int staticSeconds = 1;



    protected ButtonController(Object object){
        mObject = object;
        setTrueAndFalse(false);

        // The no-argument Handler binds to the current thread's Looper, so this constructor must
        // run on a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTrueAndFalse(true);
            }
        }, SECONDS * 1000);
    }

    private void setTrueAndFalse(boolean boolValue){
        // Button extends TextView and ImageButton extends ImageView, so the more specific types
        // are tested first; otherwise a Button would only have its clickable flag changed.
        if(mObject instanceof Button){
            ((Button) mObject).setEnabled(boolValue);
        }else if(mObject instanceof ImageButton){
            ((ImageButton) mObject).setEnabled(boolValue);
        }else if(mObject instanceof TextView){
            ((TextView) mObject).setClickable(boolValue);
        }else if(mObject instanceof ImageView){
            ((ImageView) mObject).setClickable(boolValue);
        }else if(mObject instanceof MenuItem){
            ((MenuItem) mObject).setEnabled(boolValue);
        }else if(mObject instanceof DataCell){
            ((DataCell) mObject).setClickable(boolValue);
        }
    }

    // =================== STATIC ====================== //

    protected static void temporaryDisable(final Object object){
        // staticObject is shared by every call: the delayed re-enable stores this call's object
        // there again before it runs.
        staticObject = object;
        setTrueAndFalseStatic(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                staticObject = object;
                setTrueAndFalseStatic(true);
            }
        }, staticSeconds * 1000);
    }

    /**
     * Acts on whatever staticObject holds at the time of the call, which is why the delayed task
     * stores its own object there again first; it has no DataCell branch.
     */
    private static void setTrueAndFalseStatic(boolean boolValue){
        if(staticObject instanceof Button){
            ((Button) staticObject).setEnabled(boolValue);
        }else if(staticObject instanceof ImageButton){
            ((ImageButton) staticObject).setEnabled(boolValue);
        }else if(staticObject instanceof TextView){
            ((TextView) staticObject).setClickable(boolValue);
        }else if(staticObject instanceof ImageView){
            ((ImageView) staticObject).setClickable(boolValue);
        }else if(staticObject instanceof MenuItem){
            ((MenuItem) staticObject).setEnabled(boolValue);
        }
    }
}
