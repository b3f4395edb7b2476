/*
 * Parcelable record of one drawn line: start and end points, label and center positions, length,
 * measured value, percentage, measurement type, and brand name, color and source. The Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order and with the same
 * types, so a new field has to be added at the same position in both. CREATOR lets Android rebuild
 * instances, and arrays of them, from a Parcel.
 */
package com.renbedor.android.shelfmanagement.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.shelfmanagement.cameratype.Measurement;

public class CustomPath implements Parcelable
{
    public float mStartingX = 0f;
    public float mStartingY = 0f;
    public float mEndingX = 0f;
    public float mEndingY = 0f;
    public int mType = -1;
    public float mLineLength = 0f;
    public float mLabelStartingX = 0f;
    public float mLabelStartingY = 0f;
    public float mCenterPointX = 0f;
    public float mCenterPointY = 0f;
    public float mMeasurementValue = 0f;
    public float mPercentage = 0f;
    public Measurement.Type mMeasurement = Measurement.Type.PERCENT;
    public boolean forDebug = false;

    public String mBrand = "test brand";
    public String mColorHex = "#006900";

    public Integer mBrandSource = 0;

    public CustomPath() {
    }


    protected CustomPath(Parcel in) {
        mStartingX = in.readFloat();
        mStartingY = in.readFloat();
        mEndingX = in.readFloat();
        mEndingY = in.readFloat();
        mType = in.readInt();
        mLineLength = in.readFloat();
        mLabelStartingX = in.readFloat();
        mLabelStartingY = in.readFloat();
        mCenterPointX = in.readFloat();
        mCenterPointY = in.readFloat();
        mMeasurementValue = in.readFloat();
        mPercentage = in.readFloat();

        // read in the same order as writeToParcel
        Object serializableObj = in.readSerializable();
        // The enum travels as a Serializable, so it comes back as a plain Object and has to be
        // cast to the enum type.
        mMeasurement = (Measurement.Type)serializableObj;

        mBrand = in.readString();
        mColorHex = in.readString();
        // mBrandSource is a boxed Integer but goes through writeInt and readInt, so it is unboxed
        // on write and reboxed here.
        mBrandSource = in.readInt();
    }

    /**
     * Android calls this to recreate single CustomPath objects and arrays of them on the receiving
     * side of a Parcel.
     */
    public static final Creator<CustomPath> CREATOR = new Creator<CustomPath>()
    {
        @Override
        public CustomPath createFromParcel(Parcel in)
        {
            return new CustomPath(in);
        }

        @Override
        public CustomPath[] newArray(int size)
        {
            return new CustomPath[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeFloat(mStartingX);
        dest.writeFloat(mStartingY);
        dest.writeFloat(mEndingX);
        dest.writeFloat(mEndingY);
        dest.writeInt(mType);
        dest.writeFloat(mLineLength);
        dest.writeFloat(mLabelStartingX);
        dest.writeFloat(mLabelStartingY);
        dest.writeFloat(mCenterPointX);
        dest.writeFloat(mCenterPointY);
        dest.writeFloat(mMeasurementValue);
        dest.writeFloat(mPercentage);
        dest.writeSerializable(mMeasurement);
        dest.writeString(mBrand);
        dest.writeString(mColorHex);
        dest.writeInt(mBrandSource);

    }
}
