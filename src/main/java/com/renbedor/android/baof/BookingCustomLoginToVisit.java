/*
 * Takes a branch chosen from the branch list and hands it to the booking screen. The chosen visit
 * is stored on the given BookingMain, and its branch name is shown in the given text field. The
 * class is also Parcelable, with a creator that builds instances from a parcel through the
 * protected constructor.
 */
package com.renbedor.android.baof;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;

import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.Visit;

public class BookingCustomLoginToVisit implements BranchListAdapter.BranchLoginListener, Parcelable {

    private BookingMain mBookingMain;
    private EditText mActionHappen;

    public BookingCustomLoginToVisit(BookingMain bookingMain, EditText actionHappen) {
        this.mBookingMain = bookingMain;
        this.mActionHappen = actionHappen;
    }

    protected BookingCustomLoginToVisit(Parcel in) {
    }


    public static final Creator<BookingCustomLoginToVisit> CREATOR = new Creator<BookingCustomLoginToVisit>() {
        @Override
        public BookingCustomLoginToVisit createFromParcel(Parcel in) {
            return new BookingCustomLoginToVisit(in);
        }

        @Override
        public BookingCustomLoginToVisit[] newArray(int size) {
            return new BookingCustomLoginToVisit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Both fields are dereferenced here, so this relies on an instance made through the
     * two-argument constructor.
     */
    @Override
    public void onBranchSelected(final Visit visit) {
        mBookingMain.visitObjectsMain = visit;
        mActionHappen.setText(visit.getBranchName());
    }
}
