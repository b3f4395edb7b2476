/*
 * Base activity that applies the stored theme, checks the device date settings on each resume, and
 * relays camera results to a picture receiver. onCreate sets the theme from the "app_theme"
 * preference before the superclass runs, and onPostResume shows the date-settings dialog when
 * automatic time is off. A subclass that calls setupTakePicture gets a receiver for the
 * "pic_taken" and "pic_cancelled" broadcasts, which onActivityResult sends after a camera request.
 * onResume registers that receiver only if it is not already registered, and onDestroy unregisters
 * it. The toolbar and color helpers assume a layout and a theme are already in place.
 */
package com.renbedor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.Constants;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created by setupTakePicture; it stays null in activities that never call it.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    private boolean hasTakePictureFunction = false;
    /**
     * Set once the receiver is registered and not cleared by any lifecycle method here, so
     * repeated onResume calls don't register it again. setupTakePicture resets it to register a
     * new receiver.
     */
    private boolean isTakePicReceiverRegistered = false;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, so returning from the date settings screen opened by the dialog
        // checks the settings again.
        new CheckDateTime(BaseActivity.this).checkIfDateIsOkWithDialog();
    }

    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            // toggleSoftInput toggles, so if the keyboard is already showing, this call hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerTakePicBroadcaster();
        RootCheckerDialogUtil.isRooted(BaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is null or was never registered, as in
        // activities without the picture function; the catch absorbs that.
        try {
            unregisterReceiver(mTakePicBroadcastReceiver);
        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme affects only views inflated after it, so it runs before super.onCreate and
        // before any subclass sets its layout.
        useDefaultTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // image capture request
            case Constants.REQUEST_CAMERA: {
                // A camera result is forwarded as a broadcast limited to this app's package. On
                // RESULT_OK it sends "pic_taken"; otherwise it clears the temp folder first and
                // sends "pic_cancelled". Both reach the receiver created in setupTakePicture.
                if (resultCode == Activity.RESULT_OK) {
                    //Go get picture
                    sendBroadcast(new Intent("pic_taken").setPackage(getPackageName()));
                } else {
                    TakePicUtils.clearTempFolder();
                    sendBroadcast(new Intent("pic_cancelled").setPackage(getPackageName()));
                }
                break;
            }
        }
    }

    /**
     * Codes accepted by getColorAccent, each mapped there to one theme color attribute.
     */
    public static final int THEME_COLOR_PRIMARY = 0;
    public static final int THEME_COLOR_PRIMARY_DARK = 1;
    public static final int THEME_COLOR_ACCENT = 2;
    public static final int THEME_COLOR_PRIMARY_LIGHT = 3;
    public static final int THEME_COLOR_ACCENT_LIGHT = 4;

    public void useDefaultTheme() {
        // The stored "app_theme" value is read from the "renbedor" preferences. A non-String value
        // there makes getString throw ClassCastException, which falls back to the default theme.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", AppThemeUtils.DEFAULT)));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId(AppThemeUtils.DEFAULT));
        }
    }

    /**
     * Uses the same fallback as useDefaultTheme but with the V2 material styles. To take effect,
     * it has to run before the layout is inflated.
     */
    public void useMaterialTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResIdV2(sharedPreferences.getString("app_theme", AppThemeUtils.DEFAULT)));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResIdV2(AppThemeUtils.DEFAULT));
        }
    }

    /**
     * Needs a layout containing R.id.main_toolbar to be set already; otherwise findViewById
     * returns null and the next line throws. displayToolbar controls the up arrow, a null subtitle
     * leaves the subtitle unset, and the navigation icon calls onBackPressed.
     */
    public void setupToolbar(String title, String subtitle, boolean displayToolbar) {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(displayToolbar);
        if (subtitle != null) {
            toolbar.setSubtitle(subtitle);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Resolves the chosen attribute against the current theme, following references, and returns
     * the resulting color data. A code outside the five constants leaves the attribute id at 0.
     */
    public int getColorAccent(int colorCode) {
        int resource = 0;

        switch (colorCode) {
            case THEME_COLOR_PRIMARY:
                resource = androidx.appcompat.R.attr.colorPrimary;
                break;

            case THEME_COLOR_PRIMARY_DARK:
                resource = androidx.appcompat.R.attr.colorPrimaryDark;
                break;

            case THEME_COLOR_ACCENT:
                resource = androidx.appcompat.R.attr.colorAccent;
                break;

            case THEME_COLOR_PRIMARY_LIGHT:
                resource = R.attr.colorPrimaryLight;
                break;

            case THEME_COLOR_ACCENT_LIGHT:
                resource = R.attr.colorAccentLight;
                break;
        }

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getTheme();

        theme.resolveAttribute(resource, typedValue, true);

        return typedValue.data;
    }

    public void setupTakePicture(AppCompatActivity activity, TakePicUtils.TakePicActionListener mActionListener){
        TakePicUtils.initializeTakePic(activity);
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(mActionListener);
        isTakePicReceiverRegistered = false;
        hasTakePictureFunction = true;
        registerTakePicBroadcaster();
    }

    /**
     * On API 33 and up, registration passes RECEIVER_NOT_EXPORTED through ReceiverCompat; older
     * versions use the two-argument form. Both action filters are registered to the same receiver
     * instance.
     */
    private void registerTakePicBroadcaster(){
        if (hasTakePictureFunction && !isTakePicReceiverRegistered) {
            isTakePicReceiverRegistered = true;
            IntentFilter takePic = new IntentFilter("pic_taken");
            IntentFilter cancelTakePic = new IntentFilter("pic_cancelled");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                ReceiverCompat.registerReceiver(BaseActivity.this, mTakePicBroadcastReceiver, takePic, Context.RECEIVER_NOT_EXPORTED);
                ReceiverCompat.registerReceiver(BaseActivity.this, mTakePicBroadcastReceiver, cancelTakePic, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mTakePicBroadcastReceiver, takePic);
                registerReceiver(mTakePicBroadcastReceiver, cancelTakePic);
            }
        }
    }
}
