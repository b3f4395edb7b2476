/*
 * Builds string IDs from a prefix computed from the current local time, plus a random suffix of
 * len characters drawn from AB's 36 digits and lowercase letters. init separately stores the app's
 * private shared preferences.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import java.util.Random;

public class IdFormulationUtils {

    private static SharedPreferences prefs;
    static final String AB = "0123456789abcdefghijklmnopqrstuvwxyz";
    static Random rnd = new Random();
    static int len = 10;

    public static void init(Context context){
        prefs = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
    }

    public static String generate_id(){
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        return now.year+now.monthDay+now.hour+now.minute+now.second+IdFormulationUtils.randomString(len);
    }

    public static String randomString( int len )
    {
        // Each of the len characters is picked independently and uniformly from AB; len 0 gives an
        // empty string.
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }

}
