/*
 * Routes clicks on the rows of a collection-finalize screen to the right dialog: a notes list, a
 * receipt-date picker, a drop-down of transactions and a picture viewer with replace and delete.
 * Each clicked view carries its VarCollection as its tag, and the chosen dialog reads and changes
 * that collection. Results go back to the activity through the
 * VarCollectionsFinalizeClickListenerCallBack it implements. The drop-down popup is kept in a
 * field so that the selection callback, which comes later from the adapter, can close it.
 */
package com.renbedor.android.var;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.VarCollectionFinalizeActivity;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.TakePicUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VarCollectionsFinalizeOnClickListener implements View.OnClickListener, NotesListAdapter.NotesUpdateCallBack,
        TransactionSiPoNumberForReceiptNumberAdapter.SiPoNumberDropDownCallback {

    /**
     * Set each time the drop-down opens. onSiPoNumberSelected dismisses whichever popup was opened
     * last, so a selection has to follow an open.
     */
    private PopupWindow mSiPoNumberPopupSelector;
    /**
     * Holds the same activity object as mActivity, seen through its callback interface. The null
     * checks below only matter if this field is cleared.
     */
    VarCollectionsFinalizeClickListenerCallBack mCallback;
    private VarCollectionFinalizeActivity mActivity;

    public VarCollectionsFinalizeOnClickListener(VarCollectionFinalizeActivity activity) {
        mCallback = activity;
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every handled case casts the view's tag to VarCollection, so each of these views must
        // have been tagged with one. Views with any other id fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_notes:
                final VarCollection collection = (VarCollection) view.getTag();
                showListOfNotes(view.getContext(), collection.notes);
                break;
            case R.id.input_receipt_date:
                VarCollection collectionEntry = (VarCollection) view.getTag();
                showDatePicker(view, collectionEntry);
                break;
            case R.id.btn_official_receipt_dropdown:
                VarCollection collection1 = (VarCollection) view.getTag();
                showListOfTransactionsForORNumber(view, collection1.transactions);
                break;
            case R.id.btn_picture:
                VarCollection varCollection = (VarCollection) view.getTag();
                // With no picture yet, capture starts at once. Otherwise the current picture is
                // shown first, with choices to replace or delete it.
                if (varCollection.picTaken == null) {
                    TakePicUtils.takePicture();
                } else {
                    showTakePictureDialog(view.getContext(), varCollection);
                }
                break;
        }
    }

    private void showListOfNotes(Context context, List<String> collection) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_general_recyclerview_layout, null);
        RecyclerView recyclerView = layout.findViewById(R.id.rv_list);
        // The adapter reports note edits to this listener, and onNotesUpdated passes them on to
        // the activity.
        final NotesListAdapter adapter = new NotesListAdapter(collection);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout);
        builder.create().show();
    }

    private void showListOfTransactionsForORNumber(View view, List<VanAccountReceivable> collection) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View layout = inflater.inflate(R.layout.dialog_general_recyclerview_layout, null);
        RecyclerView recyclerView = layout.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The popup is as wide as the screen and as tall as its list, and it is focusable. It is
        // anchored under the clicked button further down.
        mSiPoNumberPopupSelector = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSiPoNumberPopupSelector.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The adapter gets this listener, so tapping a row ends in onSiPoNumberSelected.
        recyclerView.setAdapter(new TransactionSiPoNumberForReceiptNumberAdapter(collection, this));
        mSiPoNumberPopupSelector.setElevation(ScreenUtils.dpToPx(4));
        mSiPoNumberPopupSelector.showAsDropDown(view, 0, 0);
    }

    private void showDatePicker(View view, final VarCollection collection) {
        // The minimum starts at Long.MAX_VALUE so the first transaction always replaces it. With
        // no transactions it stays Long.MAX_VALUE and is passed on as the minimum date.
        long earliestDateOfSelectedTransactions = Long.MAX_VALUE;
        for (VanAccountReceivable tr : collection.transactions) {

            // Keeps only the text before the first space of the transaction date, which is the day
            // part, then turns it into a long. For values 500 and 300 the minimum ends at 300.
            earliestDateOfSelectedTransactions = Math.min(DateTimeUtils.getDateAsLong(tr.transactionDate.split(" ")[0]), earliestDateOfSelectedTransactions);

        }
        DatePickerFragment picker = new DatePickerFragment();
        picker.setOnDatePickerListener(new DatePickerFragment.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {


                // The picked string is parsed and formatted again, so both the activity and the
                // collection get it in yyyy-MM-dd form.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date parsedDate = null;
                try {
                    parsedDate = df.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The activity is told first, and then the collection's receipt date is set to the
                // same string.
                mCallback.onDateSet(df.format(parsedDate));
                collection.officialReceiptDate = df.format(parsedDate);
            }
        });
        // A receipt date can range from the earliest selected transaction day up to today.
        picker.setMaxDate(DateTimeUtils.getDateAsLong(DateTimeUtils.parseDate(new Date())));
        picker.setMinDate(earliestDateOfSelectedTransactions);
        //finally show the datepicker popup
        picker.show(mActivity.getFragmentManager(), "lel");
    }

    private void showTakePictureDialog(final Context context, final VarCollection collection) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The stored bitmap is shown scaled to fit the dialog.
        imageView.setImageBitmap(collection.picTaken);
        builder.setView(imageView).setPositiveButton("Replace", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TakePicUtils.takePicture();
            }
        }).setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new AlertDialog.Builder(context)
                        .setMessage("Delete the current picture?")
                        .setPositiveButton(R.string.dialog_yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the picture means the next tap on the picture
                                        // button starts a capture instead of opening this dialog.
                                        collection.picTaken = null;
                                        if (mCallback != null) {
                                            mCallback.onPicDeleted();
                                        }
                                        Toast.makeText(context, "Picture deleted", Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
            }
        }).setNeutralButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    public void onSiPoNumberSelected(String poNumber) {
        if (mCallback != null) {
            mCallback.onSiPoNumberUpdated(poNumber);
        }
        mSiPoNumberPopupSelector.dismiss();
    }

    @Override
    public void onNotesUpdated() {
        if (mCallback != null) {
            mCallback.onNotesUpdated();
        }
    }

    /**
     * Implemented by the activity. The four methods mirror the four kinds of change this listener
     * can make to a collection.
     */
    public interface VarCollectionsFinalizeClickListenerCallBack {
        void onDateSet(String date);

        void onNotesUpdated();

        void onSiPoNumberUpdated(String poNumber);

        void onPicDeleted();
    }
}
