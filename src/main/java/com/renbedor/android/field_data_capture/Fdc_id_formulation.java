/*
 * Builds IDs for field-data-capture saves from the current local time, followed by ten characters
 * drawn at random from digits and lower-case letters. init only stores a shared-preferences
 * handle, which neither of the shown methods reads.
 */
package com.renbedor.android.field_data_capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import java.util.Random;

@Deprecated
public class Fdc_id_formulation {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
    }

    static final String AB = "0123456789abcdefghijklmnopqrstuvwxyz";
    static Random rnd = new Random();
    static int len = 10;

    public static String fdc_id() {
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        // the time fields are summed as numbers before the random suffix is appended
        return time.year + time.monthDay + time.hour + time.minute + time.second + randomString(len);
    }
    
    public static String randomString(int len){
        StringBuilder sb = new StringBuilder(len);
        // Each character is picked uniformly from the 36 symbols in AB, so a suffix of length 10
        // has 36^10 possible values.
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }
}
