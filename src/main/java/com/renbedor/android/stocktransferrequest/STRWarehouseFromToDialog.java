/*
 * Lets the user pick a source or destination warehouse from a list in an alert dialog.
 * makeInstance keeps the Context and the from/to flag. onCreateDialog loads the matching list from
 * STRDbModelOfWarehouse and binds it through CustomAdapter. On a tap it dismisses the dialog and
 * reports the chosen warehouse, with the same flag, to the WarehouseClickListener, which must
 * already be set through setmWarehouseClickListener. Screen orientation is locked while the dialog
 * is built and unlocked on dismissal.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

import java.util.List;

public class STRWarehouseFromToDialog extends DialogFragment {
    static final String TAG = STRWarehouseFromToDialog.class.getSimpleName();

    private Context mContext;
    /**
     * Besides picking the list and the title, this flag is passed back unchanged in the callback,
     * so the listener can tell which side was chosen.
     */
    private int mWarehouseFromOrTo;
    private WarehouseClickListener mWarehouseClickListener;

    static STRWarehouseFromToDialog makeInstance(Context context, int warehouseFromOrTo) {
        STRWarehouseFromToDialog dialog = new STRWarehouseFromToDialog();
        dialog.mContext = context;
        dialog.mWarehouseFromOrTo = warehouseFromOrTo;

        return dialog;
    }

    public interface WarehouseClickListener {
        void onWarehouseFromOrToClicked(WarehouseObject warehouse, int warehouseFromOrTo);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //get data
        STRDbModelOfWarehouse mWarehouseModel = new STRDbModelOfWarehouse(mContext);

        //init list view
        ListView listView = new ListView(mContext);

        // 0 selects the "from" warehouses, anything else the "to" warehouses
        List<WarehouseObject> warehouseList;
        if (mWarehouseFromOrTo == 0) {
            warehouseList   = mWarehouseModel.getWarehouseFromList();
        } else {
            warehouseList = mWarehouseModel.getWarehouseToList();
        }

        //set adapter to listview
        listView.setAdapter(new CustomAdapter(mContext, R.layout.list_item_str_from_to, warehouseList));
        listView.setDividerHeight(1);

        //set onitem click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener is called
                // while the dialog is already closing.
                WarehouseObject warehouse = (WarehouseObject) parent.getItemAtPosition(position);
                dismiss();
                mWarehouseClickListener.onWarehouseFromOrToClicked(warehouse, mWarehouseFromOrTo);
            }
        });

        //build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setView(listView);
        builder.setTitle(mWarehouseFromOrTo == 0 ? getString(R.string.str_select_warehouse_from): getString(R.string.str_select_warehouse_to));
        // No listener is needed here, because an AlertDialog button closes the dialog after its
        // click handler runs.
        builder.setNegativeButton(getString(R.string.dialog_cancel), null);
        // Released in onDismiss, which pairs with this lock whichever way the dialog is closed.
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    public void setmWarehouseClickListener(WarehouseClickListener mWarehouseClickListener) {
        this.mWarehouseClickListener = mWarehouseClickListener;
    }


    /**
     * The layout id passed to super is stored by ArrayAdapter, but getView inflates and fills rows
     * itself, so only this class's binding decides what a row shows.
     */
    class CustomAdapter extends ArrayAdapter<WarehouseObject> {

        public CustomAdapter(Context context, int resource, List<WarehouseObject> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            WarehouseObject warehouse = getItem(position);
            // A recycled row is reused when one is offered. Every branch below sets both text and
            // visibility, so a reused row does not keep the previous warehouse's label state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_str_from_to, parent, false);
            }
            TextView warehouseNameTv = convertView.findViewById(R.id.txt_warehouse_name);
            TextView connectivityTv = convertView.findViewById(R.id.txt_connectivity_status);
            TextView warehouseTypeTv = convertView.findViewById(R.id.txt_warehouse_type);
            warehouseNameTv.setText(warehouse.warehouseName);

            // connectivity status: 0 = online, 1 = offline
            connectivityTv.setText(String.valueOf(warehouse.connectivityStatus));
            // The raw number set just above is replaced for 0 and 1. Any other value keeps the
            // number but hides the view with INVISIBLE, which still takes up its space in the row.
            if (warehouse.connectivityStatus == 0) {
                connectivityTv.setTextColor(getResources().getColor(R.color.green));
                connectivityTv.setText(getResources().getString(R.string.str_online));
                connectivityTv.setVisibility(View.VISIBLE);
            } else if (warehouse.connectivityStatus == 1) {
                connectivityTv.setTextColor(getResources().getColor(R.color.red));
                connectivityTv.setText(getResources().getString(R.string.str_offline));
                connectivityTv.setVisibility(View.VISIBLE);
            } else {
                connectivityTv.setVisibility(View.INVISIBLE);
            }

            // warehouse type: 0 = own warehouse, 3 = supplier warehouse
            if (warehouse.warehouseType == 0) {
                warehouseTypeTv.setText(getString(R.string.str_your_warehouse));
                warehouseTypeTv.setVisibility(View.VISIBLE);
            } else if (warehouse.warehouseType == 3) {
                warehouseTypeTv.setText(getString(R.string.str_supplier_warehouse));
                warehouseTypeTv.setVisibility(View.VISIBLE);
            } else {
                // Types other than 0 and 3 hide the label, but it keeps its space in the row
                // layout.
                warehouseTypeTv.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
