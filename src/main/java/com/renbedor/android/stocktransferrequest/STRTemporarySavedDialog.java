/*
 * Shows the stock transfer request drafts stored in the local database, either as a list inside an
 * alert dialog or as a plain message when there are none. newInstance keeps the given Context.
 * onCreateDialog calls prepareList to load every row of str_draft_requests into mList, and the
 * inner CustomAdapter binds mList into the RecyclerView. Tapping a row's menu icon passes the
 * list, adapter, position and dialog to the TempSavedListClickListener set through setmListener.
 * Screen orientation is locked while the dialog is built and unlocked when it is dismissed.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class STRTemporarySavedDialog extends DialogFragment {
    public static final String TAG = STRTemporarySavedDialog.class.getSimpleName();

    /**
     * Context from newInstance; it is used for the database, the layout manager and the dialog
     * builder rather than the fragment's own context.
     */
    private Context mContext;

    /**
     * Drafts loaded by prepareList. The adapter uses this list for binding and for its item count,
     * and the menu listener receives it too.
     */
    private List<STRTempTransactionObject> mList;
    /**
     * Set through setmListener. The menu click handler calls it directly, so it has to be set
     * before any row's menu icon is tapped.
     */
    private TempSavedListClickListener mListener ;
    private CustomAdapter mAdapter;

    public static STRTemporarySavedDialog newInstance(Context context) {
        STRTemporarySavedDialog fragment = new STRTemporarySavedDialog();
        fragment.mContext = context;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //setup dialog view
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_str_temporary_saved, null);

        //setup recycler view
        RecyclerView rv = dialogView.findViewById(R.id.str_temporary_saved_recycler_view);
        rv.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);

        //setup data
        prepareList();

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter = new CustomAdapter());
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();

        //create dialog builder and return the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // With at least one draft the RecyclerView is shown. With none, the view is left out and
        // only the message string appears. Both cases share the same title and Cancel button.
        if (mList.size() > 0) {
            builder.setView(dialogView)
                    .setCancelable(true)
                    .setTitle(getResources().getString(R.string.str_draft_list_title))
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        } else {
            builder.setCancelable(true)
                    .setMessage(getResources().getString(R.string.str_draft_found))
                    .setTitle(getResources().getString(R.string.str_draft_list_title))
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }

        // Paired with the unlock in onDismiss, so the orientation stays fixed for the whole time
        // the dialog is open.
        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
        
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
    }

    /**
     * Rebuilds mList from scratch from every row of str_draft_requests, in the order the query
     * returns them; an empty table gives an empty list. Warehouse codes are resolved to
     * WarehouseObject instances through STRDbModelOfWarehouse on the same readable database. The
     * grand total is read as a double and then wrapped in a BigDecimal.
     */
    public void prepareList() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();

        //warehouse model to get warehouseObject
        STRDbModelOfWarehouse warehouseModel = new STRDbModelOfWarehouse(mContext, db);

        //move to first, then parse data and put into list
        String query ="SELECT * FROM str_draft_requests";
        Cursor cursor = db.rawQuery(query, null);
        mList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String requestId = cursor.getString(cursor.getColumnIndex("draft_request_id"));
                String warehouseCodeFrom = cursor.getString(cursor.getColumnIndex("warehouse_code_from"));
                String warehouseCodeTo = cursor.getString(cursor.getColumnIndex("warehouse_code_to"));
                String pickupDate = cursor.getString(cursor.getColumnIndex("pickup_date"));
                String nextLoadingSchedule = cursor.getString(cursor.getColumnIndex("next_loading_schedule"));
                String dateTime = cursor.getString(cursor.getColumnIndex("datetime_saved"));
                BigDecimal grandTotalWithTax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("grand_total_w_tax")));

                WarehouseObject warehouseFrom = warehouseModel.getWarehouseByCode(warehouseCodeFrom);
                WarehouseObject warehouseTo = warehouseModel.getWarehouseByCode(warehouseCodeTo);

                STRTempTransactionObject object = new STRTempTransactionObject(
                        requestId,
                        warehouseFrom,
                        warehouseTo,
                        pickupDate,
                        nextLoadingSchedule,
                        grandTotalWithTax,
                        dateTime);
                mList.add(object);
            } while(cursor.moveToNext()); }
        // Only the cursor is closed here; the database handle obtained above is left as it is.
        cursor.close();
    }

    private class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View mView = inflater.inflate(R.layout.list_str_temporary_saved, parent, false);
            return new ViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The position indexes mList directly, so the list order decides the row order.
            STRTempTransactionObject object = mList.get(position);

            // Shows the warehouse names resolved in prepareList, not the codes stored in the draft
            // row.
            holder.mFromTv.setText(object.getmWarehouseFrom().warehouseName);
            holder.mToTv.setText(object.getmWarehouseTo().warehouseName);
            holder.mGrandTotalWTaxTv.setText(STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(object.getmGrandTotalWTax()));
            holder.mPickupDateTv.setText(DateTimeUtils.dateStringToReadableFormV2(object.getmPickupDate()));

            // If datetime_saved does not match the yyyy-MM-dd HH:mm:ss pattern, the stack trace is
            // printed and the text view keeps whatever text it already had.
            try {
                holder.mDateTimeTv.setText(dateInWords(object.getmDateTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The listener gets the shared list, this adapter, the bound position and this dialog,
            // so it can act on the chosen draft and on the displayed list together.
            holder.mMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onMenuClick(
                            view,
                            mList,
                            mAdapter,
                            position,
                            STRTemporarySavedDialog.this);
                }
            });

            holder.setIsRecyclable(true);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding only has to set text and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mFromTv;
        private TextView mToTv;
        private TextView mPickupDateTv;
        private TextView mGrandTotalWTaxTv;
        private TextView mDateTimeTv;

        private ImageView mMenu;

        ViewHolder(View v) {
            super(v);
            mFromTv = v.findViewById(R.id.list_str_temporary_saved_from);
            mToTv = v.findViewById(R.id.list_str_temporary_saved_to);
            mPickupDateTv = v.findViewById(R.id.list_str_temporary_saved_pickup_date);
            mGrandTotalWTaxTv = v.findViewById(R.id.list_str_temporary_saved_grand_total_w_tax);
            mDateTimeTv = v.findViewById(R.id.list_str_temporary_saved_date_time);

            mMenu = v.findViewById(R.id.list_str_temporary_saved_menu);
        }
    }

    /**
     * Reformats a stored timestamp for display, both patterns using Locale.US. For example, a
     * value with month 03, day 05 and time 14:07:00 becomes "Mar 5, <year> at 02:07 PM". A string
     * that does not fit the first pattern throws ParseException to the caller.
     */
    private String dateInWords(String dateTime) throws ParseException {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = originalFormat.parse(dateTime);

        SimpleDateFormat newFormat = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US);
        return newFormat.format(date);
    }

    /**
     * Must be called before the dialog is shown, because the menu click calls this listener
     * directly.
     */
    public void setmListener(TempSavedListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for a row's menu icon. It receives the tapped view, the shared draft list, the
     * adapter showing it, the bound position and the dialog itself.
     */
    interface TempSavedListClickListener {
        void onMenuClick(View v,
                         List<STRTempTransactionObject> list,
                         RecyclerView.Adapter adapter,
                         int position,
                         DialogFragment dialog);
    }
}
