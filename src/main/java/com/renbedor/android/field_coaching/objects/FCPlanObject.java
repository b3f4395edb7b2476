/*
 * Holds the plan screen's sales and schedule row lists, together with its filter, time frame and
 * sales-view selections.
 */
package com.renbedor.android.field_coaching.objects;

import java.util.ArrayList;
import java.util.List;

public class FCPlanObject extends FCGeneralObject {

    public List<FCPlanListObject> mFCPlanObjectListForSales = new ArrayList<>();
    public List<FCPlanListObject> mFCPlanObjectListForSchedule = new ArrayList<>();
    public int mDataFilter = 0;
    public String mTimeFrame = "";
    public String mSalesType = "";
    public String mViewSalesBy = "";
    public String targetSetting = "";
    public String dateRange = "";
    /**
     * All five section flags start true; the two option arrays below start null until they are
     * assigned.
     */
    public boolean bookingSet = true;
    public boolean actualSet = true;
    public boolean vanSet = true;
    public boolean subordinatePlanSet = true;
    public boolean scheduleSet = true;


    public String[] mTimeFrameList;
    public String[] mViewSalesByList;
}
