/*
 * Intent extra keys shared with MileageTrackingActivity: initUpdate reads the kilometre, date,
 * unique id and plate extras, and onCreate reads the parcelable stored under MILEAGE_TRACKINGS.
 */
package com.renbedor.android.expenses;

public class MileageTrackConstants {

    public static final String MILEAGE_TRACKINGS = "mileage_trackings";
    public static final String MILEAGE_START_DAY_KM = "mileage_start_day_km";
    public static final String MILEAGE_END_DAY_KM = "mileage_end_day_km";
    public static final String MILEAGE_START_DATE = "mileage_start_date";
    public static final String MILEAGE_END_DATE = "mileage_end_date";
    public static final String MILEAGE_UNIQUE_ID = "mileage_unique_id";
    public static final String MILEAGE_PLATE_NUMBER = "mileage_plate_number";
}
