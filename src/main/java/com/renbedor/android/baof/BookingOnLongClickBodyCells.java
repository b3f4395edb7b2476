/*
 * Handles a long press on a product cell. It keeps the pressed view's tag in a static field and
 * opens the product note screen, which reads that field. Returning false leaves the press
 * unconsumed.
 */
package com.renbedor.android.baof;

import android.content.Intent;
import android.view.View;

public class BookingOnLongClickBodyCells implements View.OnLongClickListener
{
    BookingMain mBookingMain;
    /**
     * Shared by all instances and overwritten on each long press; the note screen reads the latest
     * value.
     */
    static BookingTagOfProduct tag;

    public BookingOnLongClickBodyCells(BookingMain bookingMain)
    {
        this.mBookingMain = bookingMain;
    }

    @Override
    public boolean onLongClick(View v)
    {
        tag = (BookingTagOfProduct) v.getTag();

        mBookingMain.getContext().startActivity(new Intent(mBookingMain.getContext(), BookingProductNote.class));
        return false;
    }
}
