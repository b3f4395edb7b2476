/*
 * Holds one mileage_tracking record and implements Parcelable so records can travel between
 * Android components. writeToParcel and the Parcel constructor must use the same field order.
 * First comes the id string. Next, for each of the three Double fields, comes a presence byte,
 * followed by the double only when the field is non-null. Last come the start date, end date and
 * plate strings. Changing the order on one side only shifts every later field out of line.
 */
package com.renbedor.android.expenses;

import android.os.Parcel;
import android.os.Parcelable;

public class MileageTrackingObject implements Parcelable {

    public String mileageUniqueID;
    public Double startOfDayKm;
    public Double endOfDayKm;
    /**
     * Starts at 0.0, so a new object reads 0.0 before setTotalKilometer is called. A parcel whose
     * flag says null still restores null.
     */
    public Double totalKilometer = 0.0;
    public String startDate;
    public String endDate;
    public String plateNumber;

    /**
     * Each presence byte decides whether a double follows: 0 means null, and 1 means the value
     * comes next. A start of 1200.5 is read as byte 1 and then 1200.5.
     */
    protected MileageTrackingObject(Parcel in) {
        mileageUniqueID = in.readString();
        if (in.readByte() == 0) {
            startOfDayKm = null;
        } else {
            startOfDayKm = in.readDouble();
        }
        if (in.readByte() == 0) {
            endOfDayKm = null;
        } else {
            endOfDayKm = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalKilometer = null;
        } else {
            totalKilometer = in.readDouble();
        }
        startDate = in.readString();
        endDate = in.readString();
        plateNumber = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MileageTrackingObject> CREATOR = new Creator<MileageTrackingObject>() {
        @Override
        public MileageTrackingObject createFromParcel(Parcel in) {
            return new MileageTrackingObject(in);
        }

        @Override
        public MileageTrackingObject[] newArray(int size) {
            return new MileageTrackingObject[size];
        }
    };

    /**
     * Leaves every field null except totalKilometer, which keeps its 0.0 default.
     */
    public MileageTrackingObject() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mileageUniqueID);
        // writeDouble takes a primitive, and unboxing a null Double would throw
        // NullPointerException, so a flag byte marks null first.
        if (startOfDayKm == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(startOfDayKm);
        }
        if (endOfDayKm == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(endOfDayKm);
        }
        if (totalKilometer == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(totalKilometer);
        }
        // These three strings must stay last and in this order to match the constructor.
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(plateNumber);
    }

    public String getMileageUniqueID() {
        return mileageUniqueID;
    }

    public void setMileageUniqueID(String mileageUniqueID) {
        this.mileageUniqueID = mileageUniqueID;
    }

    public Double getStartOfDayKm() {
        return startOfDayKm;
    }

    public void setStartOfDayKm(Double startOfDayKm) {
        this.startOfDayKm = startOfDayKm;
    }

    public Double getEndOfDayKm() {
        return endOfDayKm;
    }

    public void setEndOfDayKm(Double endOfDayKm) {
        this.endOfDayKm = endOfDayKm;
    }

    public Double getTotalKilometer() {
        return totalKilometer;
    }

    public void setTotalKilometer(Double totalKilometer) {
        this.totalKilometer = totalKilometer;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

}
