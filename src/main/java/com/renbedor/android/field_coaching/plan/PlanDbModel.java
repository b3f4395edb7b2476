/*
 * Reads the app's local SQLite database to fill an FCPlanObject for a field plan screen. It
 * produces sales against monthly targets, per-group sales breakdowns, and lists of scheduled or
 * visited branches with visit counts, no-order reasons and saved photos. The constructor loads the
 * selling days, the target setting and the "views" plan setting once, and the sales and day-count
 * methods later read those fields instead of querying again. getPlanSalesObjects is the entry
 * point: it switches on the object's mDataFilter and mTimeFrame and appends its results to lists
 * on that object. Most date windows come from SQLite date functions on 'now', while some come from
 * java.util.Calendar in the device's time zone.
 */
package com.renbedor.android.field_coaching.plan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.objects.FCPlanSubListObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.plan.StaticStrings;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanDbModel
{
    Context mContext;
    SQLiteDatabase mDatabase;
    /**
     * Display label produced by getTargetSetting. The three sales-summing methods compare it with
     * "By Value" to sum money, and getUomConversion compares it with "By Smallest Unit" to decide
     * whether to divide by the biggest unit. Any other label takes the unit-conversion path.
     */
    public String mTargetSetting;
    /**
     * Raw function_columns text of the "views" row in plan_settings, or "" when there is no row.
     * isViewInEms runs a case-insensitive substring test against it.
     */
    private String emsViews;
    /**
     * Calendar.DAY_OF_WEEK values of the selling days. The constructor replaces this initial empty
     * list. getNumberOfSellingDaysBetween counts only the days in it, so an empty list makes every
     * remaining-day count zero.
     */
    private ArrayList<Integer> mDaysList = new ArrayList<>();


    public PlanDbModel(Context context)
    {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
        // These loaders all run queries, so they must come after mDatabase is assigned. mDaysList
        // and mTargetSetting must be ready before any remaining-days or sales call, because those
        // calls read the fields directly.
        mDaysList = list_selling_days();
        mTargetSetting = getTargetSetting();
        emsViews = getFunctionColumns("views");
    }

    /**
     * Mutates and returns the same object that was passed in. Filters 1 to 3 append one summary
     * row to mFCPlanObjectListForSales. Filter 4 appends one row per brand, group, product or
     * branch. Filters 5, 7 and 8 rebuild the schedule list. Any other filter value returns the
     * object unchanged. The sales list is not cleared here, so each call adds to what it already
     * holds.
     */
    public FCGeneralObject getPlanSalesObjects(FCPlanObject fcPlanObject)
    {
        switch (fcPlanObject.mDataFilter)
        {
            case 1:
                fcPlanObject.bookingSet = isViewInEms("Sales (Booking)");
                // Both values count scheduled_branches rows with so_gen_visit = 1, in the current
                // month and in the current Monday-to-Sunday week. The int counts widen to float.
                float monthOGV = getOgvForCurrentMonth();
                float weekOgv = getOgvForCurrentWeek();
                float planTarget;
                float planSales;
                float targetSet;
                int days;
                // For "This month" and "This week" the target is the full monthly total. For
                // "Today" and "Tomorrow" it is that total divided by the remaining selling days of
                // the month. Sales are summed over the same window, and days is 1 for the two
                // single-day frames.
                planTarget = getTargetForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                planSales=getBookingSalesForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                days=getRemainingDaysForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                switch (fcPlanObject.mTimeFrame)
                {
                    case "This month":
                        // Spreads the unmet monthly target over the selling days left. Example:
                        // target 30000, sales 12000, 9 days gives 2000 per day. With 0 days, float
                        // division gives Infinity, or NaN when the gap is also 0, instead of
                        // throwing.
                        targetSet = (planTarget - planSales) / days;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, planSales, targetSet, days));
                        break;
                    case "This week":
                        // Scales the monthly target by the week's share of the month's
                        // order-generating schedules. Example: target 30000, monthOGV 20, weekOgv
                        // 5 gives 30000 / 20 * 5 = 7500. With no such schedules in the month the
                        // weekly target is 0.
                        targetSet = (monthOGV > 0) ? (planTarget/monthOGV*weekOgv) : 0;
                        // Unlike the other cases, the first argument here is the weekly share. The
                        // third is the full monthly target minus this week's sales.
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(targetSet, planSales, planTarget - planSales, days));
                        break;
                    case "Today":
                        // planTarget is already a per-day figure here. Example: monthly 30000 over
                        // 10 remaining selling days gives 3000, and 1200 sold today leaves 1800.
                        targetSet = planTarget - planSales;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, planSales, targetSet, days));
                        break;
                    case "Tomorrow":
                        targetSet = planTarget - planSales;
                        // The sales argument is passed as 0, while targetSet still subtracts the
                        // sales summed for tomorrow's date.
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, 0, targetSet, days));
                        break;

                }

                break;
            case 2:
                // Mirrors filter 1 with van transaction totals in place of bookings. Only the
                // sales source and the flag set differ.
                fcPlanObject.vanSet = isViewInEms("Sales (Van)");
                monthOGV = getOgvForCurrentMonth();
                weekOgv = getOgvForCurrentWeek();
                planTarget = getTargetForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                planSales=getVanSalesForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                days=getRemainingDaysForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                switch (fcPlanObject.mTimeFrame)
                {
                    case "This month":
                        targetSet = (planTarget - planSales) / days;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, planSales, targetSet, days));
                        break;
                    case "This week":
                        targetSet = (monthOGV > 0) ? (planTarget/monthOGV*weekOgv) : 0;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(targetSet, planSales, planTarget - planSales, days));
                        break;
                    case "Today":
                        targetSet = planTarget - planSales;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, planSales, targetSet, days));
                        break;
                    case "Tomorrow":
                        targetSet = planTarget - planSales;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, 0, targetSet, days));
                        break;

                }
                break;
            case 3:
                // Mirrors filter 1 with invoiced (actual) totals in place of bookings.
                fcPlanObject.actualSet = isViewInEms("Sales (Actual)");
                monthOGV = getOgvForCurrentMonth();
                weekOgv = getOgvForCurrentWeek();
                planTarget = getTargetForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                planSales=getActualSalesForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                days=getRemainingDaysForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                switch (fcPlanObject.mTimeFrame)
                {
                    case "This month":
                        targetSet = (planTarget - planSales) / days;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, planSales, targetSet, days));
                        break;
                    case "This week":
                        targetSet = (monthOGV > 0) ? (planTarget/monthOGV*weekOgv) : 0;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(targetSet, planSales, planTarget - planSales, days));
                        break;
                    case "Today":
                        targetSet = planTarget - planSales;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, planSales, targetSet, days));
                        break;
                    case "Tomorrow":
                        targetSet = planTarget - planSales;
                        fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(planTarget, 0, targetSet, days));
                        break;

                }
                break;

            case 4:
                // Each view first stores a display date range, then appends one row per group. A
                // mViewSalesBy value matching none of the four cases leaves dateRange and the
                // sales list untouched.
                switch (fcPlanObject.mViewSalesBy)
                {
                    case "Brand":
                        fcPlanObject.dateRange=getDateRangeForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                        prepareListForViewByBrandAndSubListByProduct(fcPlanObject);
                        break;
                    case "Product Group":
                        fcPlanObject.dateRange=getDateRangeForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                        prepareListForViewByProductGroupAndSubListByProduct(fcPlanObject);
                        break;
                    case "Product":
                        fcPlanObject.dateRange=getDateRangeForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                        prepareListForViewByProducts(fcPlanObject);
                        break;
                    case "Branch":
                        fcPlanObject.dateRange=getDateRangeForSelectedTimeFrame(fcPlanObject.mTimeFrame);
                        prepareListForViewByBranch(fcPlanObject);
                        break;
                }
                break;

            case 5:
                // Loads the selectable views and time frames, then the visibility flags from the
                // "views" setting. targetSetting is read again from the database here, not taken
                // from mTargetSetting. The schedule list is filled last.
                fcPlanObject.mViewSalesByList=getPlanSettings("sales_category");
                fcPlanObject.mTimeFrameList=getPlanSettings("timeframes");
                fcPlanObject.bookingSet=isViewInEms("Sales (Booking)");
                fcPlanObject.vanSet=isViewInEms("Sales (Van)");
                fcPlanObject.actualSet=isViewInEms("Sales (Actual)");
                fcPlanObject.scheduleSet=isViewInEms("Schedule");
                fcPlanObject.subordinatePlanSet=isViewInEms("Subordinate Plan");
                fcPlanObject.targetSetting=getTargetSetting();
                fcPlanObject.scheduleSet=isViewInEms("Schedule");
                prepareTimedScheduleList(fcPlanObject);
                break;

            case 7:
                // Refreshes only the scheduled-branch list for the current mTimeFrame.
                prepareTimedScheduleList(fcPlanObject);
                break;


            case 8:
                // Replaces the schedule list with today's logged visits, whether or not they were
                // scheduled.
                prepareNonScheduleList(fcPlanObject);
                break;
        }

        return fcPlanObject;
    }

    private List<FCPlanSubListObject> getBranchSchedules(String branchId)
    {
        List<FCPlanSubListObject> mList=new ArrayList<>();
        // Gives one entry per distinct scheduled date of the branch. Rows match when their month
        // number equals the current one, and the year is not part of the test. Each entry is built
        // from the date text alone.
        String query = "SELECT scheduled_date,time FROM scheduled_branches WHERE branch_id= ? AND STRFTIME('%m',scheduled_date) = STRFTIME('%m','now') GROUP BY scheduled_date";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchId});

        // An empty result skips the loop and returns an empty list, never null.
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            while(!cursor.isAfterLast())
            {
                mList.add(new FCPlanSubListObject(cursor.getString(0)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mList;
    }

    private void prepareTimedScheduleList(FCPlanObject fcPlanObject)
    {
        // Clears the list first so repeated calls replace the list instead of appending to it. The
        // chosen frame is also written to the static StaticStrings.TIME_FRAME_TYPE before the
        // query runs.
        fcPlanObject.mFCPlanObjectListForSchedule.clear();
        StaticStrings.TIME_FRAME_TYPE =fcPlanObject.mTimeFrame;
        String whereModifier="";
        switch (fcPlanObject.mTimeFrame)
        {
            case "This week":
                // DATE(d,'weekday 0','-7 days') moves a date forward to the Sunday on or after it,
                // then back a week. Every day from a Monday to the following Sunday maps to the
                // Sunday before that Monday, so equal values mean the same Monday-to-Sunday week.
                // 'now' here is UTC, while "Tomorrow" adds 'localtime'.
                whereModifier = " WHERE DATE(scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days')";

                break;
            case "This month":
                whereModifier = " WHERE strftime('%Y-%m',scheduled_date) =strftime('%Y-%m', 'now')";
                break;
            case "Today":
                // Compares scheduled_date with the string from DateTimeUtils.getDate() by exact
                // text, so it matches only when both use the same format. An unknown time frame
                // leaves the modifier empty and lists every scheduled branch.
                whereModifier = " WHERE scheduled_date='" + DateTimeUtils.getDate() + "'";
                break;
            case "Tomorrow":
                whereModifier= " WHERE scheduled_date=DATE('now', 'localtime', '+1 day')";
                break;
        }
        String query;
        // GROUP BY branch_id yields one row per branch even when it has several schedules in the
        // window. The time shown comes from one of its rows, which the query does not choose, and
        // the rows are then ordered by that time.
        query= "SELECT branches.online_id,branches.name,branches.code,scheduled_branches.time FROM branches"
                + " INNER JOIN scheduled_branches ON branches.online_id=scheduled_branches.branch_id"
                + whereModifier + " GROUP BY branch_id ORDER BY scheduled_branches.time";
        Cursor cursor = mDatabase.rawQuery(query,null);
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                FCPlanListObject mObject=new FCPlanListObject(
                        String.valueOf(cursor.getInt(0))
                        ,cursor.getString(1)
                        ,cursor.getString(2)
                        ,-1
                        ,fcPlanObject.mTimeFrame
                        ,cursor.getString(3));



                // checkIfVisited switches on mWhereDate and treats it as a time-frame label. Any
                // value other than the four labels gives 0.
                mObject.mIfVisited=  checkIfVisited(mObject.mBranchId,mObject.mWhereDate);
                mObject.mVisitStatus=showVisitStatus(mObject.mBranchId);
                // Each branch row runs several further count queries plus the image decoding
                // below. The cost of this list therefore grows with the number of scheduled
                // branches times their stored photos.
                mObject.mTargetVisitForThisMonth=getTargetVisitForThisMonth(mObject.mBranchId);
                mObject.mTargetOrderGeneratingVisitForThisMonth=getTargetForThisMonthWithOrderGenerating(mObject.mBranchId);
                mObject.mTargetVisitValueAsOfToday =getTargetVisitValueAsOfToday(mObject.mBranchId);
                mObject.mTargetVisitValueAsOfTodayUnique =getTargetVisitValueAsOfTodayUnique(mObject.mBranchId);
                mObject.mFCPlanObjectSubListForBranchSchedules=getBranchSchedules(mObject.mBranchId);
                mObject.mFCPlanObjectSubListForImagesTaken=getImagesTaken(mObject.mBranchId);
                fcPlanObject.mFCPlanObjectListForSchedule.add(mObject);
                cursor.moveToNext();
            }
        }
        cursor.close();

    }

    private List<FCPlanSubListObject> getImagesTaken(String branchId)
    {
        List<FCPlanSubListObject> mList=new ArrayList<>();
        // Keeps only images whose joined row has the given branch_id. Column 1 of
        // take_picture_image_saves is read as the image file name without the ".jpg" extension.
        String query="SELECT " +
                "take_picture_image_saves.*  " +
                "FROM take_picture_image_saves " +
                "LEFT JOIN visit_location_logs " +
                "ON take_picture_image_saves.visit_number = visit_location_logs.visit_number " +
                "WHERE branch_id=?";

        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchId});
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // Decodes the full-size file from the .visitPicture folder that
                // StorageUtils.renbedorDir resolves. A missing or unreadable file decodes to null.
                Bitmap mBitmap = BitmapFactory.decodeFile(new StorageUtils().renbedorDir(mContext,"RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture"
                        ,cursor.getString(1)+".jpg").getAbsolutePath());

                // The image name carries the capture time as HHmmss in its third "_"-separated part
                String[] imageTime=cursor.getString(1).split("_");
                String[] Time=new String[3];
                // Example: a name whose third part is 093015 gives "09:30:15". A name with fewer
                // than three "_" parts, or a third part shorter than six characters, throws before
                // the bitmap check.
                Time[0]=imageTime[2].substring(0, 2);
                Time[1]=imageTime[2].substring(2,4);
                Time[2]=imageTime[2].substring(4,6);
                String imageTimeTaken=Time[0]+":"+Time[1]+":"+Time[2];


                // Images that failed to decode are skipped, but only after their time has been
                // parsed.
                if(mBitmap!=null)
                {
                    mList.add(new FCPlanSubListObject(cursor.getString(1),bitmapToByteArray(mBitmap),imageTimeTaken));
                }
                cursor.moveToNext();
            }
        }
        cursor.close();

        return mList;
    }
    private byte[] bitmapToByteArray(Bitmap bitmap)
    {
        ByteArrayOutputStream  stream=new ByteArrayOutputStream ();
        // Re-encodes the decoded bitmap as JPEG at quality 100 into memory, so the list carries
        // bytes rather than Bitmap objects. Closing a ByteArrayOutputStream has no effect, so the
        // catch only satisfies the checked exception.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] image = stream.toByteArray();

        try
        {
            stream.close();
        }
        catch (IOException i)
        {
            i.printStackTrace();
        }
        return image;
    }

    private void prepareNonScheduleList(FCPlanObject fcPlanObject)
    {
        // Cleared first, like the timed list, so the visits logged today replace any earlier
        // schedule content.
        fcPlanObject.mFCPlanObjectListForSchedule.clear();
        String whereModifier="";
        whereModifier= " WHERE date_logged_in='" + DateTimeUtils.getDate() + "'";
        String query;

        // GROUP BY branch_code gives one row per branch logged in today. Column order differs from
        // the constructor's order: id, then name at index 2, code at index 1, and the visit type.
        query="SELECT branch_id,branch_code,branch_name,visit_type,time_logged_in FROM visit_location_logs"
                +whereModifier+ " GROUP BY branch_code";

        Cursor cursor = mDatabase.rawQuery(query,null);
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // The time frame is fixed to "Today", so checkIfVisited can only return 0 or 1 for
                // these rows.
                FCPlanListObject mObject=new FCPlanListObject(cursor.getString(0)
                        ,cursor.getString(2)
                        ,cursor.getString(1)
                        , cursor.getString(3)
                        ,"Today"
                        ,"");
                mObject.mIfVisited=  checkIfVisited(mObject.mBranchId,mObject.mWhereDate);
                mObject.mVisitStatus=showVisitStatus(mObject.mBranchId);
                mObject.mTargetVisitForThisMonth=getTargetVisitForThisMonth(mObject.mBranchId);
                mObject.mTargetOrderGeneratingVisitForThisMonth=getTargetForThisMonthWithOrderGenerating(mObject.mBranchId);
                mObject.mTargetVisitValueAsOfToday =getTargetVisitValueAsOfToday(mObject.mBranchId);
                mObject.mTargetVisitValueAsOfTodayUnique=getTargetVisitValueAsOfTodayUnique(mObject.mBranchId);
                mObject.mFCPlanObjectSubListForBranchSchedules=getBranchSchedules(mObject.mBranchId);
                mObject.mFCPlanObjectSubListForImagesTaken=getImagesTaken(mObject.mBranchId);
                fcPlanObject.mFCPlanObjectListForSchedule.add(mObject);
                cursor.moveToNext();
            }
        }
        cursor.close();

    }

    private int getTargetVisitValueAsOfTodayUnique(String branchCode)
    {
        // Counts distinct log dates of the branch in the current month number. Example: two visits
        // on one day and one on another give 2, while getTargetVisitValueAsOfToday gives 3.
        String query = "SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%m',date_logged_in) = STRFTIME('%m','now') AND branch_id=? GROUP BY date_logged_in";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode});
        int count = cursor.getCount();
        cursor.close();
        if(count>0)
        {
            return count;
        }
        else
        {
            return 0;
        }
    }

    private int getTargetVisitValueAsOfToday(String branchCode)
    {
        // Counts every visit log row of the branch in the current month number, with repeat visits
        // on the same day each counted.
        String query = "SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%m',date_logged_in) = STRFTIME('%m','now') AND branch_id=?";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode});
        int count = cursor.getCount();
        cursor.close();
        if(count>0)
        {
            return count;
        }
        else
        {
            return 0;
        }
    }

    private int getTargetForThisMonthWithOrderGenerating(String branchCode)
    {
        // Counts this month's scheduled rows for the branch that carry so_gen_visit = 1.
        String query = "SELECT branch_id FROM scheduled_branches WHERE strftime('%m',scheduled_date) = STRFTIME('%m','now') AND so_gen_visit=1 AND branch_id=?";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode});
        int count = cursor.getCount();
        cursor.close();
        if(count>0)
        {
            return count;
        }
        else
        {
            return 0;
        }
    }

    private String showVisitStatus(String branchCode)
    {
        SQLiteDatabase mDatabase = this.mDatabase;
        // The first two entries of StaticStrings.GET_DATES() are used as an inclusive range. They
        // are compared as yyyy-mm-dd text against each no_order_inputs timestamp.
        String[] dates=StaticStrings.GET_DATES();

        String toReturn= "";
        List<String> visitedCodes = new ArrayList<String>();
        String query = "SELECT * FROM no_order_inputs WHERE branch_code = ?  AND strftime('%Y-%m-%d',timestamp) >= ? AND strftime('%Y-%m-%d',timestamp) <= ?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{branchCode,dates[0],dates[1]});
        if(cursor.moveToFirst())
        {
            do {
                String no_order_code = cursor.getString(cursor.getColumnIndex("no_order_code"));
                // One input row can hold several reason codes joined by "::". A null no_order_code
                // would throw here.
                String[] codeArray = no_order_code.split("::");
                for(String code : codeArray)
                {
                    String query1 = "SELECT * FROM no_order_reasons WHERE code = ? ";
                    Cursor cursor1 = mDatabase.rawQuery(query1, new String[]{code});

                    // On a fresh cursor moveToNext lands on the first row, so this behaves like
                    // moveToFirst.
                    if(cursor1.moveToNext())
                    {
                        do{
                            // Skips reason codes already listed, compared without case. Example:
                            // inputs "A::B" and "b" produce the names for A and B only once each.
                            if(!checkIfExist(code,visitedCodes))
                            {
                                visitedCodes.add(cursor1.getString(cursor1.getColumnIndex("code")));
                                toReturn += cursor1.getString(cursor1.getColumnIndex("name")) + ", ";
                            }
                        }while(cursor1.moveToNext());
                    }
                    cursor1.close();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Drops the final ", " separator. When no reason was found the result stays empty.
        if(toReturn.length() > 0)
            toReturn = toReturn.substring(0, toReturn.length() - 2);


        return toReturn;
    }

    private int getTargetVisitForThisMonth(String branchCode)
    {
        // Counts all of this month's scheduled rows for the branch, including several on one date.
        // checkIfVisited compares the same kind of count with visits.
        String query = "SELECT branch_id FROM scheduled_branches WHERE strftime('%m',scheduled_date) = STRFTIME('%m','now') AND branch_id= ?";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode});
        int count = cursor.getCount();
        cursor.close();
        if(count>0)
        {
            return count;
        }
        else
        {
            return 0;
        }
    }

    private boolean checkIfExist(String code,List<String> codes)
    {
        boolean toReturn = false;
        // Case-insensitive linear search. It returns true at the first match and false otherwise,
        // including for an empty list.
        for(String code1 : codes)
        {
            if(code1.equalsIgnoreCase(code))
                return true;
        }

        return toReturn;
    }

    private int checkIfVisited(String branchCode,String timeFrame)
    {
        // "Today" and "Tomorrow" return 1 when any visit log exists for that day and 0 otherwise.
        // "This month" and "This week" return 0 with no matching visits, 2 when some scheduled
        // dates were visited, and 3 when the visited dates reach the scheduled count. An unknown
        // frame falls through to 0.
        switch (timeFrame)
        {
            case "Tomorrow":
                // Uses the local date plus one day, so it looks for log rows already dated
                // tomorrow.
                String whereModifier= " WHERE date_logged_in=DATE('now', 'localtime', '+1 day') AND branch_id=?";
                Cursor cursorTmrw = mDatabase.rawQuery("SELECT online_id FROM visit_location_logs"+whereModifier,new String[]{branchCode});
                int visitedTmrw = cursorTmrw.getCount();
                cursorTmrw.close();
                if(visitedTmrw>0)
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            case "This month":
                whereModifier = " WHERE STRFTIME('%Y-%m',scheduled_date)=STRFTIME('%Y-%m', 'now') AND branch_id=?";
                Cursor cursor = mDatabase.rawQuery("SELECT branch_id FROM scheduled_branches" + whereModifier,new String[]{branchCode});
                int scheduled=0;
                if(cursor.getCount()>0)
                {
                    scheduled=cursor.getCount();
                }
                else
                {
                    scheduled=0;
                }
                cursor.close();

                // A visited day is a distinct log date that equals one of this branch's scheduled
                // dates in the current month. For example, with 4 scheduled rows, visits on 2 of
                // those dates give 2 and visits on all 4 give 3.
                whereModifier = " WHERE visit_location_logs.date_logged_in=scheduled_branches.scheduled_date AND STRFTIME('%Y-%m',scheduled_branches.scheduled_date)=STRFTIME('%Y-%m', 'now') AND scheduled_branches.branch_id=?";
                Cursor cursor1 = mDatabase.rawQuery("SELECT scheduled_branches.branch_id FROM scheduled_branches"
                        +" INNER JOIN visit_location_logs ON scheduled_branches.branch_id=visit_location_logs.branch_id"
                        + whereModifier+" GROUP BY visit_location_logs.date_logged_in", new String[]{branchCode});
                int visited = cursor1.getCount();
                cursor1.close();
                if(visited>0)
                {
                    // Uses >= rather than == because the visited count can exceed the scheduled
                    // count, and any such case is still reported as 3.
                    if(visited>=scheduled)
                    {
                        return 3;
                    }
                    else
                    {
                        return 2;
                    }
                }
                else
                {
                    return 0;
                }

            case "This week":
                // Combines the Monday-to-Sunday week test with a month-number test. Schedules in
                // the current week that fall in the previous or next month are left out of both
                // counts.
                whereModifier = " WHERE DATE(scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days')"+" AND STRFTIME('%m',scheduled_date)=STRFTIME('%m', 'now') AND branch_id=?";
                Cursor cursor2 = mDatabase.rawQuery("SELECT branch_id FROM scheduled_branches" + whereModifier,new String[]{branchCode});
                int scheduled1=0;
                if(cursor2.getCount()>0)
                {
                    scheduled1=cursor2.getCount();
                }
                else
                {
                    scheduled1=0;
                }
                cursor2.close();

                // Same join and per-date grouping as the monthly case, restricted to the current
                // week and month.
                whereModifier = " WHERE visit_location_logs.date_logged_in=scheduled_branches.scheduled_date AND DATE(scheduled_branches.scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days') AND STRFTIME('%m',scheduled_branches.scheduled_date)=STRFTIME('%m', 'now') AND scheduled_branches.branch_id=?";
                Cursor cursor3 = mDatabase.rawQuery("SELECT scheduled_branches.branch_id FROM scheduled_branches"
                        +" INNER JOIN visit_location_logs ON scheduled_branches.branch_id=visit_location_logs.branch_id"
                        + whereModifier+" GROUP BY visit_location_logs.date_logged_in", new String[]{branchCode});
                int visited1 = cursor3.getCount();
                cursor3.close();
                if(visited1>0)
                {
                    if(visited1>=scheduled1)
                    {
                        return 3;
                    }
                    else
                    {
                        return 2;
                    }
                }
                else
                {
                    return 0;
                }

            case "Today":
                // Today's date comes from DateTimeUtils.getDate() as literal text, so it must
                // match the stored date_logged_in format exactly.
                whereModifier= " WHERE date_logged_in='" + DateTimeUtils.getDate() + "' AND branch_id=?";
                Cursor cursorTdy = mDatabase.rawQuery("SELECT online_id FROM visit_location_logs"+whereModifier,new String[]{branchCode});
                int visitedTdy = cursorTdy.getCount();
                cursorTdy.close();
                if(visitedTdy>0)
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
        }
        return 0;
    }

    public String getDateRangeForSelectedTimeFrame(String timeFrame)
    {
        String query = "";
        switch (timeFrame)
        {
            case "This month":
                // Builds the display text in SQLite as the first day to the last day of the
                // current month, for example "…-01 to …-30" for a 30-day month.
                query = "SELECT DATE('now','start of month') || ' to ' || DATE('now','start of month','+1 month','-1 day')";
                break;

            case "This week":
                // %w gives 0 for Sunday to 6 for Saturday. On a Monday 'weekday 1' keeps today. On
                // any other day it jumps to the next Monday, so '-7 days' steps back to the Monday
                // of the current week. Example: on a Sunday the range runs from the Monday six
                // days earlier to today.
                Cursor weekdayCursor = mDatabase.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
                if (weekdayCursor.moveToFirst())
                {
                    if(weekdayCursor.getInt(0)==1)
                    {
                        query = "SELECT DATE('now', 'weekday 1') || ' to ' || DATE('now', 'weekday 0')";
                    }
                    else
                    {
                        query ="SELECT DATE('now', 'weekday 1', '-7 days') || ' to ' || DATE('now', 'weekday 0')";
                    }
                }
                weekdayCursor.close();
                break;

            case "Today":
                query = "SELECT DATE('now')";
                break;

            case "Tomorrow":
                query = "SELECT DATE('now', '+1 day')";
                break;
        }
        // Runs the chosen one-value query and returns its single text column, which is the range
        // or day shown with the sales list.
        Cursor cursor = mDatabase.rawQuery(query,null);
        cursor.moveToFirst();
        String date=cursor.getString(0);
        cursor.close();
        return date;
    }

    public String[] getPlanSettings(String functionName)
    {
        // Converts a plan_settings row into the fixed display labels that functionColumnsToArray
        // recognises, in the order that method adds them.
        ArrayList<String> a = functionColumnsToArray(getFunctionColumns(functionName), functionName);
        return a.toArray(new String[a.size()]);
    }

    private ArrayList<String> functionColumnsToArray(String functionColumns,String functionName)
    {
        ArrayList<String> views = new ArrayList<>();
        // Empty settings text yields an empty list. Matching is by lower-case substring, so the
        // stored order and separators do not matter.
        if(!functionColumns.equalsIgnoreCase(""))
        {
            functionColumns = functionColumns.toLowerCase();
            switch(functionName){
                case "timeframes":
                    // Labels are always added in this fixed order, whatever their order in the
                    // stored text.
                    if(functionColumns.contains("This month".toLowerCase()))
                        views.add("This month");

                    if(functionColumns.contains("Today".toLowerCase()))
                        views.add("Today");

                    if(functionColumns.contains("Tomorrow".toLowerCase()))
                        views.add("Tomorrow");

                    if(functionColumns.contains("This week".toLowerCase()))
                        views.add("This week");
                    return views;

                case "sales_category":
                    // Removes "sales by product group" first so that text does not also count as
                    // "sales by product". Example: "sales by product group, sales by brand" adds
                    // Brand and Product Group but not Product.
                    if(functionColumns.replace("Sales by Product Group".toLowerCase(), "").contains("Sales by Product".toLowerCase()))
                        views.add("Product");

                    if(functionColumns.contains("Sales by Branch".toLowerCase()))
                        views.add("Branch");

                    if(functionColumns.contains("Sales by Brand".toLowerCase()))
                        views.add("Brand");

                    if(functionColumns.contains("Sales by Product Group".toLowerCase()))
                        views.add("Product Group");
                    // Breaks instead of returning, so sales categories also pick up the Booking,
                    // Actual and Van labels below.
                    break;

                case "views":
                    break;

                default:
                    return views;
            }

            // Reached only for "sales_category" and "views", because the other function names
            // return earlier.
            if(functionColumns.contains("Sales (Booking)".toLowerCase()))
                views.add("Booking");

            if(functionColumns.contains("Sales (Actual)".toLowerCase()))
                views.add("Actual");

            if(functionColumns.contains("Sales (Van)".toLowerCase()))
                views.add("Van");
        }
        return views;
    }

    private String getFunctionColumns(String functionName)
    {
        String functionColumns = "";
        try{
            // Concatenates functionName into the SQL text. If several rows share the name, the
            // last one read wins. Errors are printed and give "".
            String query = "SELECT function_columns FROM plan_settings WHERE function_name = '" + functionName + "'";
            Cursor cursor = mDatabase.rawQuery(query, null);
            if(cursor.moveToFirst())
            {
                do{
                    functionColumns = cursor.getString(cursor.getColumnIndex("function_columns"));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){e.printStackTrace();}

        return functionColumns;
    }

    public boolean isViewInEms(String view)
    {
        // Case-insensitive substring test. A label that appears inside a longer stored label also
        // counts as present.
        return (emsViews!=null && emsViews.toLowerCase().contains(view.toLowerCase()));
    }

    public boolean branchTargetExists(String branch_code) {
        String query = "";
        boolean toReturn = false;
        try{
            // Only tests that a row exists for the branch code, whatever its datetime_set.
            // getTargetSetForBranch may still return 0 when the row's date does not match.
            query = "SELECT branch_code FROM plan_branch_target_tomorrow WHERE branch_code = ?";
            Cursor cursor = mDatabase.rawQuery(query,new String[]{branch_code});
            if(cursor.moveToFirst())
                toReturn = true;
            cursor.close();
        }catch(Exception e){e.printStackTrace();}

        return toReturn;
    }

    private String timeCondition(String timeFrame) {
        String query = "";
        // Other frames return "", which puts no date limit on the target lookup. 'now' here is
        // UTC.
        if(timeFrame.equalsIgnoreCase("Tomorrow"))
        {
            query = "AND date(datetime_set) = date('now')"; //Today's date
        }
        else if(timeFrame.equalsIgnoreCase("Today"))
        {
            query = "AND date(datetime_set) = date('now','-1 day')"; //Yesterdays date
        }
        return query;
    }

    public float getTargetSetForBranch(String branchCode, String timeFrame)
    {
        String query = "";
        float toReturn = 0;
        String condition = timeCondition(timeFrame);
        try{
            // Returns the first matching row's target, or 0 when there is no row for the date
            // condition or the query fails.
            query = "SELECT target FROM plan_branch_target_tomorrow WHERE branch_code = ? " + condition;
            Cursor cursor = mDatabase.rawQuery(query, new String[]{branchCode});
            if(cursor.moveToFirst())
            {
                toReturn = cursor.getFloat(0);
            }
            cursor.close();
        }catch(Exception e){e.printStackTrace();}
        return toReturn;
    }

    /*Sub List For DataFilter = 4*/
    private void prepareSubListForViewByProductGroup(FCPlanListObject af,String salesType,String timeFrame)
    {
        Cursor mCursor;
        // Lists the products of one product group, using af.mProductName as the product_group_id.
        // Each product row gets its sales for the chosen type and frame and its current-month
        // target. Percent is sales / target * 100, so 450 of 600 gives 75. A zero target gives
        // Infinity or NaN.
        String query="SELECT products.* FROM products INNER JOIN pg_products ON products.item_code = pg_products.item_code WHERE pg_products.product_group_id=?";
        mCursor = mDatabase.rawQuery(query,new String[]{af.mProductName});
        while (mCursor.moveToNext())
        {
            float sales = getSalesBasedOnSalesTypeAndViewType("Sales by Product",mCursor.getString(mCursor.getColumnIndex("item_code")),salesType,timeFrame);
            float mTarget = getTarget(mCursor.getString(mCursor.getColumnIndex("item_code")),"sales_targets.product_code");

            af.mFCPlanObjectSubList.add(new FCPlanSubListObject(mCursor.getString(mCursor.getColumnIndex("name"))
                    ,mCursor.getString(mCursor.getColumnIndex("item_code"))
                    ,mTarget
                    ,sales
                    ,(sales/mTarget) * 100));

        }

        mCursor.close();

    }

    /*SubList for DataFilter=4*/
    private void prepareSubListForViewByBrand(FCPlanListObject af,String salesType,String timeFrame)
    {
        Cursor mCursor;
        // Lists products whose brand equals af.mItemCode. The join keeps only products whose brand
        // name also exists in brands. The per-product sales, target and percent work as in the
        // product group sublist.
        String query="SELECT products.* FROM products INNER JOIN brands ON products.brand = brands.name WHERE products.brand=?";
        mCursor = mDatabase.rawQuery(query,new String[]{af.mItemCode});
        while (mCursor.moveToNext())
        {
            float sales = getSalesBasedOnSalesTypeAndViewType("Sales by Product",mCursor.getString(mCursor.getColumnIndex("item_code")),salesType,timeFrame);
            float mTarget = getTarget(mCursor.getString(mCursor.getColumnIndex("item_code")),"sales_targets.product_code");

            af.mFCPlanObjectSubList.add(new FCPlanSubListObject(mCursor.getString(mCursor.getColumnIndex("name"))
                    ,mCursor.getString(mCursor.getColumnIndex("item_code"))
                    ,mTarget
                    ,sales
                    ,(sales/mTarget) * 100));
        }

        mCursor.close();

    }

    private void prepareListForViewByProductGroupAndSubListByProduct(FCPlanObject fcPlanObject)
    {
        Cursor mCursor;
        String query="SELECT * FROM product_groups";
        mCursor=mDatabase.rawQuery(query,null);
        while (mCursor.moveToNext())
        {
            // Group sales are keyed by the group's online_id, while its target is looked up by the
            // group's code column. Each group row then receives its product sublist before it is
            // added.
            float mSales = getSalesBasedOnSalesTypeAndViewType("Sales by Product Group",mCursor.getString(mCursor.getColumnIndex("online_id"))
                    ,fcPlanObject.mSalesType,fcPlanObject.mTimeFrame);


            float mTarget=getTarget(mCursor.getString(mCursor.getColumnIndex("code")), "sales_targets.product_group_code");
            FCPlanListObject mObject=new FCPlanListObject(mCursor.getString(mCursor.getColumnIndex("online_id"))
                    ,mCursor.getString(mCursor.getColumnIndex("name"))
                    ,mTarget
                    ,mSales
                    ,(mSales/mTarget) * 100);

            prepareSubListForViewByProductGroup(mObject,fcPlanObject.mSalesType,fcPlanObject.mTimeFrame);
            fcPlanObject.mFCPlanObjectListForSales.add(mObject);

        }
        mCursor.close();
    }
    
    private void prepareListForViewByBrandAndSubListByProduct(FCPlanObject fcPlanObject)
    {
        Cursor mCursor;
        String query="SELECT * FROM brands";
        mCursor=mDatabase.rawQuery(query,null);
        while (mCursor.moveToNext())
        {
            // Brand sales and targets are both keyed by the brand name. The product sublist is
            // filled before the row is appended.
            float mSales = getSalesBasedOnSalesTypeAndViewType("Sales by Brand",mCursor.getString(mCursor.getColumnIndex("name"))
                    ,fcPlanObject.mSalesType,fcPlanObject.mTimeFrame);

            float mTarget=getTarget(mCursor.getString(mCursor.getColumnIndex("name")), "sales_targets.brand");
            FCPlanListObject mObject=new FCPlanListObject(mCursor.getString(mCursor.getColumnIndex("online_id"))
                    ,mCursor.getString(mCursor.getColumnIndex("name"))
                    ,mTarget
                    ,mSales
                    ,(mSales/mTarget) * 100);

            prepareSubListForViewByBrand(mObject,fcPlanObject.mSalesType,fcPlanObject.mTimeFrame);
            fcPlanObject.mFCPlanObjectListForSales.add(mObject);

        }
        mCursor.close();
    }

    private void prepareListForViewByBranch(FCPlanObject fcPlanObject)
    {
        Cursor mCursor;
        String query="SELECT * FROM branches";
        mCursor=mDatabase.rawQuery(query,null);
        while (mCursor.moveToNext())
        {
            // For "Today" and "Tomorrow", a branch with a row in plan_branch_target_tomorrow uses
            // that day's set target and ignores the monthly sales_targets value. Example: "Today"
            // with a row set yesterday at 5000 gives 5000, but a row set on an earlier day gives
            // 0. Other frames, or branches with no row, use the monthly target.
            float mSales = getSalesBasedOnSalesTypeAndViewType("Sales by Branch",mCursor.getString(mCursor.getColumnIndex("code")),fcPlanObject.mSalesType,fcPlanObject.mTimeFrame);
            float mTarget = 0;
            if(branchTargetExists(mCursor.getString(mCursor.getColumnIndex("code"))) && (fcPlanObject.mTimeFrame.equalsIgnoreCase("Tomorrow") || fcPlanObject.mTimeFrame.equalsIgnoreCase("Today")))
                mTarget=getTargetSetForBranch(mCursor.getString(mCursor.getColumnIndex("code")), fcPlanObject.mTimeFrame);
            else
                mTarget=getTarget(mCursor.getString(mCursor.getColumnIndex("code")), "sales_targets.branch_code");

            fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(mCursor.getString(mCursor.getColumnIndex("code"))
                    ,mCursor.getString(mCursor.getColumnIndex("name"))
                    ,mTarget
                    ,mSales
                    ,(mSales/mTarget) * 100));
        }
        mCursor.close();
    }

    private void prepareListForViewByProducts(FCPlanObject fcPlanObject)
    {
        Cursor mCursor;
        String query="SELECT * FROM products";
        mCursor=mDatabase.rawQuery(query,null);
        while (mCursor.moveToNext())
        {
            // One row per product, with no sublist. The sales and target are both keyed by
            // item_code.
            float mSales = getSalesBasedOnSalesTypeAndViewType("Sales by Product",mCursor.getString(mCursor.getColumnIndex("item_code")),fcPlanObject.mSalesType,fcPlanObject.mTimeFrame);
            float mTarget=getTarget(mCursor.getString(mCursor.getColumnIndex("item_code")), "sales_targets.product_code");
            fcPlanObject.mFCPlanObjectListForSales.add(new FCPlanListObject(mCursor.getString(mCursor.getColumnIndex("name"))
                    ,mCursor.getString(mCursor.getColumnIndex("item_code"))
                    ,mTarget
                    ,mSales
                    ,(mSales/mTarget) * 100));

        }
        mCursor.close();
    }

    public float getTarget(String code,String table)
    {
        // Calendar.MONTH runs from 0 to 11, so the current month picks one of the monthly columns
        // of sales_targets. The table argument is a qualified column name placed into the WHERE
        // clause. Only the first matching row is read, and no row gives 0.
        String monthCode = getMonthNameFromSalesTargetTable(Calendar.getInstance().get(Calendar.MONTH));
        float target = 0;
        String query="SELECT CAST(" + monthCode + " AS FLOAT) FROM sales_targets WHERE " + table + "=?";

        Cursor cursor=mDatabase.rawQuery(query,new String[]{code});
        if(cursor.moveToNext())
        {
            target = cursor.getFloat(0);
        }
        cursor.close();
        return target;
    }

    /*Sales by view type (product, product group, brand, branch) and sales type (Booking, Van, Actual)*/
    public float getSalesBasedOnSalesTypeAndViewType(String viewType,String code, String salesType,String timeFrame)
    {
        // Chooses the table and column names for one view type and one sales type, then passes all
        // of them to buildAndExecuteProductSalesQuery. Names a case does not set stay "", and the
        // builder uses the second-join names only for shapes that need them.
        String priceColumn="";
        String quantityColumn="";
        String mTable="";
        String joinTable="";
        String joinColumn="";
        String joinMatching="";
        String secondJoinTable="";
        String secondJoinColumn="";
        String secondJoinMatching="";
        String dateColumn="";
        String codeColumn="";

        if(viewType=="Sales by Product")
        {
            // Product sales join each sales header to its items and match the code against the
            // item's product code. The builder sums price times quantity.
            switch (salesType)
            {
                case "Van":
                    priceColumn="van_account_transaction_items.price_with_tax";
                    quantityColumn="van_account_transaction_items.quantity";
                    mTable="van_account_transactions";
                    joinTable="van_account_transaction_items";
                    joinColumn="van_account_transactions.transaction_id";
                    joinMatching="van_account_transaction_items.transaction_id";
                    dateColumn="van_account_transactions.transaction_date";
                    codeColumn="van_account_transaction_items.product_item_code";
                    break;
                case "Booking":
                    priceColumn="booking_account_order_items.w_tax";
                    quantityColumn="booking_account_order_items.no_of_order";
                    mTable="booking_account_order_informations";
                    joinTable="booking_account_order_items";
                    joinColumn="booking_account_order_informations.system_id";
                    joinMatching="booking_account_order_items.system_id";
                    dateColumn="booking_account_order_informations.timestamp";
                    codeColumn="booking_account_order_items.item_code";
                    break;
                case "Actual":
                    priceColumn="actual_invoice_items.price";
                    quantityColumn="actual_invoice_items.quantity";
                    mTable="actual_invoices";
                    joinTable="actual_invoice_items";
                    joinColumn="actual_invoices.system_invoice_number";
                    joinMatching="actual_invoice_items.system_invoice_number";
                    dateColumn="actual_invoices.invoice_date";
                    codeColumn="actual_invoice_items.product_code";
                    break;
            }
            return buildAndExecuteProductSalesQuery(salesType, viewType, timeFrame, code, priceColumn, quantityColumn, mTable, joinTable, joinColumn, joinMatching, secondJoinTable, secondJoinColumn, secondJoinMatching, dateColumn, codeColumn);
        }

        else if(viewType=="Sales by Product Group")
        {
            // Product group sales start from pg_products, reach the sold items by item code, then
            // join the header table for its date. The group id is matched against
            // product_group_id.
            switch (salesType)
            {
                case "Van":
                    priceColumn="van_account_transaction_items.price_with_tax";
                    quantityColumn="van_account_transaction_items.quantity";
                    mTable="pg_products";
                    joinTable="van_account_transaction_items";
                    joinColumn="pg_products.item_code";
                    joinMatching="van_account_transaction_items.product_item_code";
                    secondJoinTable="van_account_transactions";
                    secondJoinColumn="van_account_transaction_items.transaction_id";
                    secondJoinMatching="van_account_transactions.transaction_id";
                    dateColumn="van_account_transactions.transaction_date";
                    codeColumn="pg_products.product_group_id";
                    break;
                case "Booking":
                    // Booking joins only the item table, and the builder sums the product of
                    // priceColumn and quantityColumn.
                    priceColumn="booking_account_order_items.no_of_order";
                    quantityColumn="booking_account_order_items.w_tax";
                    mTable="pg_products";
                    joinTable="booking_account_order_items";
                    joinColumn="pg_products.item_code";
                    joinMatching="booking_account_order_items.item_code";
                    // The booking date comes from the item rows, so one join is enough.
                    dateColumn="booking_account_order_items.inserted_datetime";
                    codeColumn="pg_products.product_group_id";
                    break;
                case "Actual":
                    priceColumn="actual_invoice_items.price";
                    quantityColumn="actual_invoice_items.quantity";
                    mTable="pg_products";
                    joinTable="actual_invoice_items";
                    joinColumn="pg_products.item_code";
                    joinMatching="actual_invoice_items.product_code";
                    secondJoinTable="actual_invoices";
                    secondJoinColumn="actual_invoice_items.system_invoice_number";
                    secondJoinMatching="actual_invoices.system_invoice_number";
                    dateColumn="actual_invoices.invoice_date";
                    codeColumn="pg_products.product_group_id";
                    break;
            }
            return buildAndExecuteProductSalesQuery(salesType, viewType, timeFrame, code, priceColumn, quantityColumn, mTable, joinTable, joinColumn, joinMatching, secondJoinTable, secondJoinColumn, secondJoinMatching, dateColumn, codeColumn);
        }

        else if(viewType=="Sales by Brand")
        {
            // Brand sales use the same item and header joins as product groups, but start from
            // products and match the code against products.brand.
            switch (salesType)
            {
                case "Van":
                    priceColumn="van_account_transaction_items.price_with_tax";
                    quantityColumn="van_account_transaction_items.quantity";
                    mTable="products";
                    joinTable="van_account_transaction_items";
                    joinColumn="products.item_code";
                    joinMatching="van_account_transaction_items.product_item_code";
                    secondJoinTable="van_account_transactions";
                    secondJoinColumn="van_account_transaction_items.transaction_id";
                    secondJoinMatching="van_account_transactions.transaction_id";
                    dateColumn="van_account_transactions.transaction_date";
                    codeColumn="products.brand";
                    break;
                case "Booking":
                    priceColumn="booking_account_order_items.no_of_order";
                    quantityColumn="booking_account_order_items.w_tax";
                    mTable="products";
                    joinTable="booking_account_order_items";
                    joinColumn="products.item_code";
                    joinMatching="booking_account_order_items.item_code";
                    dateColumn="booking_account_order_items.inserted_datetime";
                    codeColumn="products.brand";

                    break;
                case "Actual":
                    priceColumn="actual_invoice_items.price";
                    quantityColumn="actual_invoice_items.quantity";
                    mTable="products";
                    joinTable="actual_invoice_items";
                    joinColumn="products.item_code";
                    joinMatching="actual_invoice_items.product_code";
                    secondJoinTable="actual_invoices";
                    secondJoinColumn="actual_invoice_items.system_invoice_number";
                    secondJoinMatching="actual_invoices.system_invoice_number";
                    dateColumn="actual_invoices.invoice_date";
                    codeColumn="products.brand";
                    break;
            }
            return buildAndExecuteProductSalesQuery(salesType, viewType, timeFrame, code, priceColumn, quantityColumn, mTable, joinTable, joinColumn, joinMatching, secondJoinTable, secondJoinColumn, secondJoinMatching, dateColumn, codeColumn);
        }

        else if(viewType=="Sales by Branch")
        {
            // Branch sales start from the item table where one exists. Bookings instead sum the
            // order-level sub_w_tax_total joined only to branches, which is why priceColumn is
            // left empty for that case.
            switch (salesType)
            {
                case "Van":
                    priceColumn="van_account_transaction_items.price_with_tax";
                    quantityColumn="van_account_transaction_items.quantity";
                    mTable="van_account_transaction_items";
                    joinTable="van_account_transactions";
                    joinColumn="van_account_transaction_items.transaction_id";
                    joinMatching="van_account_transactions.transaction_id";
                    secondJoinTable="branches";
                    secondJoinColumn="van_account_transactions.branch_code";
                    secondJoinMatching="branches.code";
                    dateColumn="van_account_transactions.transaction_date";
                    codeColumn="van_account_transactions.branch_code";

                    break;
                case "Booking":
                    priceColumn="";
                    quantityColumn="booking_account_order_informations.sub_w_tax_total";
                    mTable="booking_account_order_informations";
                    joinTable="branches";
                    joinColumn="booking_account_order_informations.branch_code";
                    joinMatching="branches.code";
                    dateColumn="booking_account_order_informations.timestamp";
                    codeColumn="branches.code";
                    break;
                case "Actual":
                    priceColumn="actual_invoice_items.price";
                    quantityColumn="actual_invoice_items.quantity";
                    mTable="actual_invoice_items";
                    joinTable="actual_invoices";
                    joinColumn="actual_invoice_items.system_invoice_number";
                    joinMatching="actual_invoices.system_invoice_number";
                    secondJoinTable="branches";
                    secondJoinColumn="actual_invoices.branch_code";
                    secondJoinMatching="branches.code";
                    dateColumn="actual_invoices.invoice_date";
                    codeColumn="actual_invoices.branch_code";
                    break;
                default:
                    break;
            }
            return buildAndExecuteProductSalesQuery(salesType, viewType, timeFrame, code, priceColumn, quantityColumn, mTable, joinTable, joinColumn, joinMatching, secondJoinTable, secondJoinColumn, secondJoinMatching, dateColumn, codeColumn);
        }
        // With any other viewType every name is still "" when the builder runs.
        return buildAndExecuteProductSalesQuery(salesType, viewType, timeFrame, code, priceColumn, quantityColumn, mTable, joinTable, joinColumn, joinMatching, secondJoinTable, secondJoinColumn, secondJoinMatching, dateColumn, codeColumn);
    }

    private float buildAndExecuteProductSalesQuery(String salesType, String viewType, String timeFrame, String code, String priceColumn, String quantityColumn, String mTable, String joinTable, String joinColumn, String joinMatching, String secondJoinTable, String secondJoinColumn, String secondJoinMatching, String dateColumn, String codeColumn)
    {
        float totalSales = 0;
        String query = "";
        String date = "";

        // The code value is placed inside double quotes in the SQL text. Each frame adds both the
        // date test and the code match, and an unknown frame adds neither.
        switch(timeFrame)
        {
            case "This month":
                // Formatting both sides as month and year means the month and the year must both
                // match.
                date += " WHERE strftime('%m-%Y'," + dateColumn + ") = strftime('%m-%Y', 'now') AND " + codeColumn + "=\"" + code + "\"";
                break;

            case "This week":
                // Same Monday-to-Sunday window as getDateRangeForSelectedTimeFrame, compared on
                // the date part of dateColumn.
                Cursor weekdayCursor = mDatabase.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
                if (weekdayCursor.moveToFirst())
                {
                    if(weekdayCursor.getInt(0)==1)
                    {
                        date =" WHERE DATE(" + dateColumn + ") BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0') AND " + codeColumn + "=\"" + code + "\"" ;
                    }
                    else
                    {
                        date =" WHERE DATE("+ dateColumn+ ") BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0') AND " + codeColumn + "=\"" + code + "\"";
                    }
                }
                weekdayCursor.close();
                break;

            case "Today":
                date += " WHERE STRFTIME('%Y-%m-%d'," + dateColumn + ")=DATE('now') AND " + codeColumn + "=\"" + code + "\"";
                break;

            case "Tomorrow":
                // Matches rows already dated tomorrow by the UTC date.
                date += " WHERE STRFTIME('%Y-%m-%d'," + dateColumn + ")=DATE('now', '+1 day') AND " + codeColumn + "=\"" + code + "\"";
                break;
        }

        if(viewType == "Sales by Product")
        {
            // Example for product van sales: SELECT
            // CAST(SUM(van_account_transaction_items.price_with_tax *
            // van_account_transaction_items.quantity) AS FLOAT) FROM van_account_transactions
            // INNER JOIN van_account_transaction_items ON the transaction ids, followed by the
            // date and code filter.
            query = "SELECT CAST(SUM(" + priceColumn + " * " + quantityColumn + ") AS FLOAT) FROM " + mTable + " INNER JOIN " + joinTable + " ON " + joinColumn + " = " + joinMatching + date;
        }
        else if(viewType == "Sales by Branch")
        {
            // Booking branch sales sum a single order-level total with one join. The other branch
            // sales need the second join to reach branches.
            if(salesType.equals("Booking"))
                query = "SELECT CAST(SUM(" + quantityColumn + ") AS FLOAT) FROM " + mTable + " INNER JOIN " + joinTable + " ON " + joinColumn + " = " + joinMatching+date;
            else
                query = "SELECT CAST(SUM(" + priceColumn + " * " + quantityColumn + ") AS FLOAT) FROM " + mTable + " INNER JOIN " + joinTable + " ON " + joinColumn + " = " + joinMatching + " INNER JOIN " + secondJoinTable + " ON " + secondJoinColumn + " = " + secondJoinMatching + date;
        }

        else
        {
            // Booking group and brand sales need only the item table. Van and actual sales also
            // join their header table for the date.
            if(salesType.equals("Booking"))
                query = "SELECT CAST(SUM(" + priceColumn + " * " + quantityColumn + ") AS FLOAT) FROM " + mTable + " INNER JOIN " + joinTable + " ON " + joinColumn + " = " + joinMatching+date;
            else
                query = "SELECT CAST(SUM(" + priceColumn + " * " + quantityColumn + ") AS FLOAT) FROM " + mTable + " INNER JOIN " + joinTable + " ON " + joinColumn + " = " + joinMatching + " INNER JOIN " + secondJoinTable + " ON " + secondJoinColumn + " = " + secondJoinMatching + date;
        }

        Cursor cursor = mDatabase.rawQuery(query, null);
        if (cursor.moveToNext())
        {
            totalSales = cursor.getFloat(0);
        }
        cursor.close();
        return totalSales;

    }

    public String getTargetSetting()
    {
        String target_setting = "";
        try{
            // Reads setting_1 from the first row only. With no row or an error, target_setting
            // stays "" and is returned unchanged.
            String query = "SELECT setting_1 FROM sales_target_settings";
            Cursor cursor = mDatabase.rawQuery(query, null);
            if(cursor.moveToFirst()){
                target_setting = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){e.printStackTrace();}

        // Maps the stored values to the labels that the other methods compare against. Any other
        // stored value is returned as it is.
        switch (target_setting)
        {
            case "value":
                target_setting = "By Value";
                break;

            case "volume smallest":
                target_setting = "By Smallest Unit";
                break;

            case "volume biggest":
                target_setting = "By Biggest Unit";
                break;
        }

        return target_setting;
    }

    public String get_selling_days()
    {
        String days = "";
        try{
            // If several rows exist, the last row's days text wins.
            String query = "SELECT days FROM selling_days_table";
            Cursor cursor = mDatabase.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do{
                    days = cursor.getString(cursor.getColumnIndex("days"));
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){e.printStackTrace();}

        return days;
    }

    // Maps selling day digits (1 = Monday .. 7 = Sunday) to Calendar.DAY_OF_WEEK values
    private ArrayList<Integer> list_selling_days()
    {
        // Each digit is found with contains, so separators are ignored and the list follows digit
        // order. Example: "5,1,3" gives [2, 4, 6], that is Monday, Wednesday and Friday.
        String days = get_selling_days();
        ArrayList<Integer> dayArray = new ArrayList<>();

        if (!days.equalsIgnoreCase(""))
        {
            if (days.contains("1"))
            {
                dayArray.add(2);
            }
            if (days.contains("2"))
            {
                dayArray.add(3);
            }
            if (days.contains("3"))
            {
                dayArray.add(4);
            }
            if (days.contains("4"))
            {
                dayArray.add(5);
            }
            if (days.contains("5"))
            {
                dayArray.add(6);
            }
            if (days.contains("6"))
            {
                dayArray.add(7);
            }
            if (days.contains("7"))
            {
                dayArray.add(1);
            }
        }

        return dayArray;
    }

    public float getVanSalesForSelectedTimeFrame(String forTimeFrame)
    {
        // Only "Tomorrow" changes the day, by passing the day plus one.
        Calendar calendar = Calendar.getInstance();
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);
        int _date = calendar.get(Calendar.DATE);

        switch (forTimeFrame)
        {
            case "This month":
                return getVanSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "This week":
                return getVanSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "Today":
                return getVanSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "Tomorrow":
                // Calendar is lenient by default, so a day past the month's end rolls over.
                // Example: day 31 plus 1 in a 31-day month becomes the 1st of the next month.
                return getVanSalesFromSelectedDate(forTimeFrame, _year, _month, _date + 1);
        }
        return 0;
    }

    private float getVanSalesFromSelectedDate(String forTimeFrame, int year, int month, int date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        // Excludes cancelled and deleted transactions in every time frame before the date test is
        // added.
        String dateFilter = " WHERE cancelled = 0 AND deleted = 0";

        if(forTimeFrame.equals("Today") || forTimeFrame.equals("Tomorrow"))
        {
            // The day text comes from the device's Calendar, so "Today" follows local time. The
            // "This week" window below uses SQLite's UTC 'now'.
            String date1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            dateFilter += " AND STRFTIME('%Y-%m-%d', transaction_date) = '" + date1 + "'";
        }

        else if(forTimeFrame.equals("This week"))
        {
            Cursor weekdayCursor = mDatabase.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
            if (weekdayCursor.moveToFirst())
            {
                if(weekdayCursor.getInt(0)==1)
                {
                    dateFilter += " AND DATE(transaction_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')" ;
                }
                else
                {
                    dateFilter +=" AND DATE(transaction_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                }
            }
            weekdayCursor.close();
        }
        else if(forTimeFrame.equals("This month"))
        {
            String date1 = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
            dateFilter += " AND STRFTIME('%Y-%m', transaction_date) = '" + date1 + "'";
        }

        // "By Value" sums quantity times price_with_tax in SQL. Every other setting walks the
        // joined rows and adds each quantity converted through getUomConversion.
        if(mTargetSetting.equals("By Value"))
        {
            String query = "SELECT SUM(quantity * price_with_tax) FROM van_account_transaction_items INNER JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" + dateFilter;
            Cursor cursor = mDatabase.rawQuery(query, null);
            if(cursor.moveToFirst())
            {
                float result = cursor.getFloat(0);
                cursor.close();
                return result;
            }

            cursor.close();
            return 0f;
        }
        else
        {
            float total = 0;
            String query = "SELECT * FROM van_account_transaction_items INNER JOIN van_account_transactions ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id" + dateFilter;
            Cursor cursor = mDatabase.rawQuery(query, null);

            while(cursor.moveToNext())
            {
                // Each item row is converted separately with its own product code and unit.
                total += getUomConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getInt(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("uom")));
            }

            cursor.close();
            return total;
        }
    }

    public float getActualSalesForSelectedTimeFrame(String forTimeFrame)
    {
        Calendar calendar = Calendar.getInstance();
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);
        int _date = calendar.get(Calendar.DATE);

        switch (forTimeFrame)
        {
            case "This month":
                return getActualSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "This week":
                return getActualSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "Today":
                return getActualSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "Tomorrow":
                return getActualSalesFromSelectedDate(forTimeFrame, _year, _month, _date + 1);
        }
        return 0;
    }

    private float getActualSalesFromSelectedDate(String forTimeFrame, int year, int month, int date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        // Actual invoices have no cancelled or deleted filter. An unknown frame leaves dateFilter
        // empty and sums all invoices.
        String dateFilter = "";

        if(forTimeFrame.equals("Today") || forTimeFrame.equals("Tomorrow"))
        {
            String date1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            dateFilter += " WHERE STRFTIME('%Y-%m-%d', invoice_date) = '" + date1 + "'";
        }

        else if(forTimeFrame.equals("This week"))
        {
            Cursor weekdayCursor = mDatabase.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
            if (weekdayCursor.moveToFirst())
            {
                if(weekdayCursor.getInt(0)==1)
                {
                    dateFilter += " WHERE DATE(invoice_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')" ;
                }
                else
                {
                    dateFilter +=" WHERE DATE(invoice_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                }
            }
            weekdayCursor.close();
        }
        else if(forTimeFrame.equals("This month"))
        {
            String date1 = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
            dateFilter += " WHERE STRFTIME('%Y-%m', invoice_date) = '" + date1 + "'";
        }

        if(mTargetSetting.equals("By Value"))
        {
            // The money total is quantity times price for every joined invoice item in the window.
            String query = "SELECT SUM(quantity * price) FROM actual_invoice_items INNER JOIN actual_invoices ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number" + dateFilter;
            Cursor cursor = mDatabase.rawQuery(query, null);
            if(cursor.moveToFirst())
            {
                float result = cursor.getFloat(0);
                cursor.close();
                return result;
            }

            cursor.close();

            return 0f;
        }
        else
        {
            float total = 0;
            String query = "SELECT * FROM actual_invoice_items INNER JOIN actual_invoices ON actual_invoice_items.system_invoice_number = actual_invoices.system_invoice_number" + dateFilter;
            Cursor cursor = mDatabase.rawQuery(query, null);

            while(cursor.moveToNext())
            {
                // Invoice items supply product_code, quantity and unit_of_measure to the
                // conversion.
                total += getUomConversion(cursor.getString(cursor.getColumnIndex("product_code")), cursor.getInt(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("unit_of_measure")));
            }

            cursor.close();
            return total;
        }
    }

    public int getRemainingDaysForSelectedTimeFrame(String forTimeFrame)
    {

        switch (forTimeFrame)
        {
            case "This month":
                // Counts the selling days from today to the end of the month, including today. The
                // single-day frames and any unknown frame return 1.
                return getRemainingSellingDaysOfTheMonth();

            case "This week":
                return remainingSellingDaysOfTheWeek();

            case "Today":
                return 1;

            case "Tomorrow":
                return 1;
        }
        return 1;
    }

    private int remainingSellingDaysOfTheWeek()
    {
        Calendar today = Calendar.getInstance();
        Calendar weekEnd = Calendar.getInstance();
        // The Monday of the current Monday-to-Sunday week plus six days, at 23:59:59, so the
        // Sunday is counted. Milliseconds are not set.
        weekEnd.add(Calendar.DATE, -((weekEnd.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        weekEnd.set(Calendar.HOUR_OF_DAY,23);
        weekEnd.set(Calendar.MINUTE, 59);
        weekEnd.set(Calendar.SECOND, 59);
        weekEnd.add(Calendar.DAY_OF_WEEK, 6);


        return getNumberOfSellingDaysBetween(today, weekEnd);
    }

    public float getBookingSalesForSelectedTimeFrame(String forTimeFrame)
    {
        Calendar calendar = Calendar.getInstance();
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);
        int _date = calendar.get(Calendar.DATE);

        switch (forTimeFrame)
        {
            case "This month":
                return getBookingSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "This week":
                return getBookingSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "Today":
                return getBookingSalesFromSelectedDate(forTimeFrame, _year, _month, _date);

            case "Tomorrow":
                return getBookingSalesFromSelectedDate(forTimeFrame, _year, _month, _date + 1);
        }
        return 0;
    }

    private float getBookingSalesFromSelectedDate(String forTimeFrame, int _year, int _month, int _date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(_year, _month, _date);
        // Booking sales filter on the header timestamp. An unknown frame leaves the filter empty
        // and sums all orders.
        String dateFilter = "";

        if(forTimeFrame.equals("Today") || forTimeFrame.equals("Tomorrow"))
        {
            String date1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            dateFilter += " WHERE STRFTIME('%Y-%m-%d', timestamp) = '" + date1 + "'";
        }

        else if(forTimeFrame.equals("This week"))
        {
            Cursor weekdayCursor = mDatabase.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
            if (weekdayCursor.moveToFirst())
            {
                if(weekdayCursor.getInt(0)==1)
                {
                    dateFilter += " WHERE DATE(timestamp) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')" ;
                }
                else
                {
                    dateFilter +=" WHERE DATE(timestamp) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                }
            }
            weekdayCursor.close();
        }
        else if(forTimeFrame.equals("This month"))
        {
            String date1 = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
            dateFilter += " WHERE STRFTIME('%Y-%m', timestamp) = '" + date1 + "'";
        }

        if(mTargetSetting.equals("By Value"))
        {
            // "By Value" sums the order-level sub_w_tax_total with no item join.
            String query = "SELECT SUM(sub_w_tax_total) FROM booking_account_order_informations" + dateFilter;
            Cursor cursor = mDatabase.rawQuery(query, null);
            if(cursor.moveToFirst())
            {
                float result = cursor.getFloat(0);
                cursor.close();
                return result;
            }

            cursor.close();

            return 0f;
        }
        else
        {
            float total = 0;
            // Unit modes join the items so each no_of_order can be converted with its own item
            // code and unit.
            String query = "SELECT * FROM booking_account_order_items INNER JOIN booking_account_order_informations ON booking_account_order_items.system_id = booking_account_order_informations.system_id" + dateFilter;
            Cursor cursor = mDatabase.rawQuery(query, null);

            while(cursor.moveToNext())
            {
                total += getUomConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getInt(cursor.getColumnIndex("no_of_order")), cursor.getString(cursor.getColumnIndex("unit")));
            }

            cursor.close();
            return total;
        }
    }

    private float getUomConversion(String productCode, int quantity, String uom)
    {
        float converted;
        float factorToBiggest;
        try{
            // The unit comparison ignores case. If several rows match, the last one read wins, and
            // no match leaves the factor 0, so that line adds 0.
            String query = "SELECT value FROM uom_conversions WHERE product_code = ? AND uom_from = ? COLLATE NOCASE";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{productCode, uom});
            int conversionValue = 0;
            if(cursor.moveToFirst())
            {
                do{
                    conversionValue = cursor.getInt(0);
                }while(cursor.moveToNext());
            }
            cursor.close();
            // Example: 3 units with a conversion value of 12 give 36 in smallest units. With a
            // biggest factor of 24 the biggest-unit mode gives 36 / 24 = 1.5. Errors give 0.
            if(mTargetSetting.equals("By Smallest Unit"))
            {
                return quantity * conversionValue;
            }
            converted = quantity * conversionValue;
            factorToBiggest = getFactorToBiggest(productCode);
        }catch(Exception e){
            e.printStackTrace();
            return 0f;
        }
        // A zero divisor returns 0 instead of dividing.
        return factorToBiggest == 0 ? 0f : converted / factorToBiggest;
    }

    private float getFactorToBiggest(String productCode)
    {
        try{
            // Uses the product's largest conversion value as the divisor into biggest units.
            // Errors return 1.
            String query = "SELECT max(value) FROM uom_conversions WHERE product_code = ?";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{productCode});
            float factor;
            if(cursor.moveToFirst())
            {
                do{
                    factor = cursor.getInt(0);
                }while(cursor.moveToNext());
            }
            else
            {
                factor = 1f;
            }
            cursor.close();
            return factor;
        }catch(Exception e){
            e.printStackTrace();
            return 1f;
        }
    }

    /**
     * Counts selling days from startDate to endDate inclusive and advances the caller's startDate
     * in place. Being a do-while, the loop checks the start day even when it is already past
     * endDate. Example: three days left in the month, including today, all selling, gives 3.
     */
    private int getNumberOfSellingDaysBetween(Calendar startDate, Calendar endDate)
    {
        int totalDays = 0;
        boolean loop = true;

        do{
            if(mDaysList.contains(startDate.get(Calendar.DAY_OF_WEEK))){
                totalDays++;
            }

            startDate.add(Calendar.DATE, 1);
            if(startDate.compareTo(endDate) > 0){
                loop = false;
            }
        }while(loop);

        return totalDays;
    }

    private int getRemainingSellingDaysOfTheMonth()
    {
        Calendar today = Calendar.getInstance();
        Calendar endOfTheMonth = Calendar.getInstance();
        // Both Calendars keep the current time of day, so the last day of the month is still
        // counted before startDate passes it.
        endOfTheMonth.set(Calendar.DATE, today.getActualMaximum(Calendar.DATE));

        return getNumberOfSellingDaysBetween(today, endOfTheMonth);
    }

    public String getMonthNameFromSalesTargetTable(int _month)
    {
        String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
        // _month must be a Calendar.MONTH value from 0 to 11, or the lookup throws.
        return monthNames[_month];
    }

    private float getActualTargetFromSelectedMonth(String monthName)
    {
        // Sums the month column over every sales_targets row, giving the overall monthly target.
        String query = "SELECT CAST(SUM(" + monthName + ") AS FLOAT) FROM sales_targets";
        float result = 0;
        Cursor cursor = mDatabase.rawQuery(query, null);
        if (cursor.moveToFirst())
        {
            result = cursor.getFloat(0);
        }
        cursor.close();
        return result;
    }

    private float getTargetForSelectedTimeFrame(String forTimeFrame)
    {
        Calendar calendar = Calendar.getInstance();
        // Example: an overall 30000 with 10 remaining selling days gives 3000 for "Today" and
        // "Tomorrow". Both divide by the days counted from today. "This week" returns the monthly
        // total, which the caller scales.
        float totalTarget = getActualTargetFromSelectedMonth(getMonthNameFromSalesTargetTable(calendar.get(Calendar.MONTH)));

        switch (forTimeFrame)
        {
            case "This month":
                return totalTarget;

            case "This week":
                return totalTarget;

            case "Today":
                return (totalTarget / getRemainingSellingDaysOfTheMonth());

            case "Tomorrow":
                return (totalTarget / getRemainingSellingDaysOfTheMonth());
        }
        return 0;
    }

    public int getOgvForCurrentWeek()
    {
        String weekCondition="";
        // Uses the same Monday-to-Sunday window as the other week queries.
        Cursor weekdayCursor = mDatabase.rawQuery("SELECT STRFTIME('%w',DATE('now'))", null);
        if (weekdayCursor.moveToFirst())
        {
            if(weekdayCursor.getInt(0)==1)
            {
                weekCondition = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 AND date(scheduled_date) BETWEEN date('now', 'weekday 1') AND date('now','weekday 0')" ;
            }
            else
            {
                weekCondition ="SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 AND date(scheduled_date) BETWEEN date('now', 'weekday 1','-7 days') AND date('now','weekday 0')";
            }
        }
        weekdayCursor.close();

        String query = weekCondition;
        int result = 0;
        Cursor cursor = mDatabase.rawQuery(query, null);
        if (cursor.moveToFirst())
        {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }
    public int getOgvForCurrentMonth()
    {
        // Counts order-generating schedules from the first to the last day of the current month.
        // This count is the divisor that scales the weekly target.
        String query = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 AND date(scheduled_date) BETWEEN date('now','start of month') AND date('now','start of month','+1 month','-1 day')";
        int result = 0;
        Cursor cursor = mDatabase.rawQuery(query, null);
        if (cursor.moveToFirst())
        {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

}
