/*
 * Loads the revolving fund row together with summed expenses and refunds, and decides whether a
 * weekly replenishment amount stands in for the stored fund amount. The constructor checks once
 * whether expense_replenishment_settings has any filled-in row, and that flag steers both
 * getRevolvingFunds and getExpense. getReplenishAmount first records the setting's day and time
 * through setNextReplenishment, then, once the weekly point has passed, moves replenish_date and
 * next_replenish_date forward through setReplenishmentDate. getExpense sums only expenses dated
 * from replenish_date onward, so the preference keys written here decide which expenses count
 * against the fund.
 */
package com.renbedor.android.expenses;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads the revolving fund with its expense and refund totals, and keeps the weekly replenishment
 * state in the "renbedor" preferences.
 */
public class ExpensesModel {

    /**
     * Table holding the user's expenses.
     */
    protected static final String TABLE_USER_EXPENSES = "user_expenses";

    private final SharedPreferences mSharedPreferences;
    private final SQLiteDatabase mDb;
    /**
     * Computed once in the constructor, so a settings change made while this instance is alive is
     * not seen by getRevolvingFunds or getExpense.
     */
    private final boolean mHasReplenishSetting;
    private final Context mContext;

    protected ExpensesModel(Context c){
        mContext = c;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mSharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Must run after mDb is assigned, since hasReplenishment queries the database.
        mHasReplenishSetting = hasReplenishment();
    }

    /**
     * Only the first row of revolving_funds is read; with no rows the returned object still
     * carries the expense and refund totals, with its other fields left at their defaults.
     */
    protected RevolvingFundObject getRevolvingFunds(){
        RevolvingFundObject rvf = new RevolvingFundObject();
        String query = "SELECT * FROM revolving_funds";
        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            rvf = new RevolvingFundObject();
            rvf.setOnlineId((cursor.getString(cursor.getColumnIndex("online_id"))));
            rvf.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
            double fundAmount = cursor.getDouble(cursor.getColumnIndex("amount"));
            // With a replenishment setting the stored amount is only a fallback:
            // getReplenishAmount returns the configured amount once this week's point has passed.
            rvf.setAmount(mHasReplenishSetting ? getReplenishAmount(fundAmount): fundAmount);
        }
        cursor.close();
        // The amount is resolved before the totals because getReplenishAmount may rewrite
        // replenish_date, which getExpense then uses as its lower bound.
        rvf.setTotalExpense(getExpense());
        rvf.setTotalRefund(getRefund());
        return rvf;
    }


    Double getExpense(){
        Double exp = 0.0;
        final String replenishDate = mSharedPreferences.getString("replenish_date", "");
        String query = "SELECT SUM(amount) FROM " + TABLE_USER_EXPENSES;
        // Without a setting, or before the first replenishment is stamped, all expenses are
        // summed. The bound compares text, so the datetime column and the stored replenish_date
        // must share one sortable format.
        query += mHasReplenishSetting && !replenishDate.isEmpty() ? " WHERE datetime >= '" + replenishDate + "'" : "";

        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) exp = cursor.getDouble(0);
        cursor.close();
        return exp;
    }

    /**
     * Sums every refund with no date bound, unlike getExpense.
     */
    Double getRefund(){
        Double exp = 0.0;
        String query = "SELECT SUM(amount_received) FROM user_refunds";
        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) exp = cursor.getDouble(0);
        cursor.close();
        return exp;
    }

    /**
     * A row counts as a setting when at least one of amount, day, time or period is filled in. For
     * example amount '0.00' with empty day, time and period is excluded, giving false, while
     * amount '0' with day '3' matches, giving true; an amount such as '0.000' is not in the zero
     * list and counts as set.
     */
    Boolean hasReplenishment(){
        String rawQuery = "SELECT 1 FROM expense_replenishment_settings";
        rawQuery += " WHERE NOT (";
        rawQuery += "(amount IS NULL OR amount = ''"
                + " OR amount = '0'"
                + " OR amount = '0.0'"
                + " OR amount = '0.00')";
        rawQuery += "  AND (day IS NULL OR day = '')";
        rawQuery += " AND (time IS NULL OR time = '')";
        rawQuery += " AND (period IS NULL OR period = '')";
        rawQuery += ") LIMIT 1";

        Cursor cursor = mDb.rawQuery(rawQuery, null);
        boolean data = cursor.moveToFirst();
        cursor.close();
        return data;
    }

    /**
     * Returns the configured amount once the set day and time have been reached this week,
     * otherwise currentAmount. A setting without an amount or a day also returns currentAmount;
     * when filled in, the amount and day columns must hold numbers, because the parse calls throw
     * on anything else.
     */
    protected double getReplenishAmount(double currentAmount){
        Calendar c = Calendar.getInstance();
        int currentDay = DateTimeUtils.currentDayOfWeek(false);

        String amountSetting = getExpenseReplenishment("amount");
        String daySetting = getExpenseReplenishment("day");
        if (amountSetting == null || amountSetting.isEmpty() || daySetting == null || daySetting.isEmpty()) return currentAmount;
        double amountReplenishmentSetting = Double.parseDouble(amountSetting);
        System.out.println("TestAsd amountReplenishmentSetting " + amountReplenishmentSetting);
        int dayReplenishmentSetting = Integer.parseInt(daySetting);
        // Time and period are joined with a space, e.g. "08:30" and "PM" give "08:30 PM", the form
        // the "hh:mm a" pattern passed below reads.
        String timeReplenishmentSetting = getExpenseReplenishment("time") + " " + getExpenseReplenishment("period");

        // saving current day
        setNextReplenishment(c.getTime(), dayReplenishmentSetting, timeReplenishmentSetting);

        // Applies on the setting day once its time is reached, or on any higher day number; with
        // setting day 2, a current day of 4 applies whatever the time, while a current day of 1
        // keeps currentAmount.
        if((currentDay == dayReplenishmentSetting && DateTimeUtils.checkTime(c.getTime(), timeReplenishmentSetting, "HH:mm", "hh:mm a"))
                || currentDay > dayReplenishmentSetting
        ){
            // Only reached when the configured amount applies, so replenish_date never moves
            // before the weekly point.
            setReplenishmentDate(dayReplenishmentSetting, timeReplenishmentSetting);
            return amountReplenishmentSetting;
        }
        return currentAmount;
    }

    // save the replenishment day and time from the settings
    private void setNextReplenishment(Date date, int dayReplenishmentSetting, String timeReplenishmentSetting){
        // 0 means no day has been stored yet. This local copy is read before the seeding writes
        // below, so on the very first call both later branches are skipped.
        int currentDay = mSharedPreferences.getInt("current_replenish_day", 0);
        // ":00" adds a seconds field to the converted time; the same string is compared with
        // current_replenish_time and appended to next_replenish_date.
        String timeConverted24 = DateTimeUtils.time12To24Format(timeReplenishmentSetting, "HH:mm", "hh:mm a") + ":00";
        String currentReplenishmentTime = mSharedPreferences.getString("current_replenish_time", "");
        String replenishmentDate = "";

        if(currentDay == 0){
            mSharedPreferences.edit().putInt("current_replenish_day", dayReplenishmentSetting).apply();
        }
        if(currentReplenishmentTime.isEmpty()){
            mSharedPreferences.edit().putString("current_replenish_time", timeConverted24).apply();
        }

        // the setting day changed: store it and compute the next replenishment date
        if(currentDay != 0 && dayReplenishmentSetting != currentDay){
            mSharedPreferences.edit().putInt("current_replenish_day", dayReplenishmentSetting).apply();

            String replenishmentLastDate = mSharedPreferences.getString("replenish_date", "");
            // With no earlier replenishment, the next date is counted from the current date and
            // time.
            if (replenishmentLastDate.isEmpty()) replenishmentLastDate = DateTimeUtils.getDateTime();
            // getNextReplenishmentDate compares against Calendar.DAY_OF_WEEK, so the setting day
            // goes through DateTimeUtils.getDayStandard first.
            replenishmentDate = getNextReplenishmentDate(replenishmentLastDate, DateTimeUtils.getDayStandard(dayReplenishmentSetting)) + " " + timeConverted24;
            mSharedPreferences.edit().putString("next_replenish_date", replenishmentDate).apply();

            mSharedPreferences.edit().putString("current_replenish_time", timeConverted24).apply();
        }

        // same day but the setting time changed and has been reached: replenish now
        if(currentDay != 0 && dayReplenishmentSetting == currentDay && !timeConverted24.equals(currentReplenishmentTime)
                && DateTimeUtils.checkTime(date, timeReplenishmentSetting, "HH:mm", "hh:mm a")
        ){
            // Resetting replenish_date means getExpense counts only expenses made from this moment
            // on.
            mSharedPreferences.edit().putString("replenish_date", DateTimeUtils.getDateTime()).apply();
            mSharedPreferences.edit().putString("current_replenish_time", timeConverted24).apply();
        }
    }

    private void setReplenishmentDate(int dayReplenishmentSetting, String timeReplenishmentSetting){
        Calendar c = Calendar.getInstance();
        String lastReplenish = mSharedPreferences.getString("replenish_date", "");
        // Read before the first-time branch can store a value, so on the very first replenishment
        // the check below sees an empty string and is skipped.
        String nextReplenishmentDateSP = mSharedPreferences.getString("next_replenish_date", "");
        String timeConverted24 = DateTimeUtils.time12To24Format(timeReplenishmentSetting, "HH:mm", "hh:mm a") + ":00";

        if(lastReplenish.isEmpty()){
            // First replenishment ever: stamp now and schedule the next one from that stamp.
            mSharedPreferences.edit().putString("replenish_date", DateTimeUtils.getDateTime()).apply();

            String replenishmentLastDate = mSharedPreferences.getString("replenish_date", "");
            String replenishmentDate = getNextReplenishmentDate(replenishmentLastDate, DateTimeUtils.getDayStandard(dayReplenishmentSetting)) + " " + timeConverted24;
            mSharedPreferences.edit().putString("next_replenish_date", replenishmentDate).apply();
        }

        // check if the date today is the same as Next replenishment date
        boolean checkedTimeIsNow = DateTimeUtils.checkTime(c.getTime(), mSharedPreferences.getString("next_replenish_date", ""), "yyyy-MM-dd", "yyyy-MM-dd");
        if(!nextReplenishmentDateSP.isEmpty() && checkedTimeIsNow){
            // Moves the window: replenish_date becomes now and the next date is computed from that
            // new stamp.
            mSharedPreferences.edit().putString("replenish_date", DateTimeUtils.getDateTime()).apply();

            String replenishmentLastDate = mSharedPreferences.getString("replenish_date", "");
            String replenishmentDate = getNextReplenishmentDate(replenishmentLastDate, DateTimeUtils.getDayStandard(dayReplenishmentSetting)) + " " + timeConverted24;
            mSharedPreferences.edit().putString("next_replenish_date", replenishmentDate).apply();
        }
    }

    /**
     * Starts one day after replenishDate and steps forward until the weekday matches, so the
     * result is one to seven days later and never the same day; from a Monday with Calendar.MONDAY
     * it is the following Monday, with Calendar.WEDNESDAY two days later. The day must be a
     * Calendar.DAY_OF_WEEK value from 1 to 7, since no other value ever matches.
     */
    private static String getNextReplenishmentDate(String replenishDate, int dayReplenishmentSetting) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // DateFormat.parse reads only the leading date, so a stamp with a trailing time is
            // accepted.
            date = sdf.parse(replenishDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        while(dayOfWeek != dayReplenishmentSetting){
            calendar.add(Calendar.DATE, 1);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }

        return DateTimeUtils.convertTo(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * Reads colName from the first settings row; returns an empty string when the table has no
     * rows, and a NULL column comes back as null, which getReplenishAmount checks for.
     */
    protected String getExpenseReplenishment(String colName){
        String query = "SELECT " + colName + " FROM expense_replenishment_settings";
        Cursor cursor = mDb.rawQuery(query, null);
        String expReplenishment = "";
        if (cursor.moveToFirst()) expReplenishment = (cursor.getString(0));
        cursor.close();
        return expReplenishment;
    }
}
