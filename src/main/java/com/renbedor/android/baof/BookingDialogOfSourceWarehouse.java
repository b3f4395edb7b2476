/*
 * Asks the user to choose a source warehouse from a given list of names and sends the chosen name
 * to a result receiver. The current source value is turned into a name through a database lookup
 * so the matching row can be preselected. The Go button is rewired after the dialog is shown, so
 * pressing it with no row checked shows a notice and keeps the dialog open instead of closing it.
 * The list, receiver and current source are kept across recreation in the saved-state bundle.
 */
package com.renbedor.android.baof;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;

public class BookingDialogOfSourceWarehouse extends DialogFragment {

    public static final String TAG = BookingDialogOfSourceWarehouse.class.getSimpleName();

    private ListView lvWarehouseSource;
    private CustomResultReceiver mReceiver;
    private String[] mWarehouseList;
    private String mSourceWarehouse;

    public static BookingDialogOfSourceWarehouse newInstance(CustomResultReceiver receiver, String[] warehouseList, String sourceWarehouse) {
        BookingDialogOfSourceWarehouse frag = new BookingDialogOfSourceWarehouse();
        frag.mWarehouseList = warehouseList;
        frag.mReceiver = receiver;
        frag.mSourceWarehouse = sourceWarehouse;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());

        // Restored values replace those set by newInstance, which are not kept by the framework
        // when the fragment is recreated.
        if (savedInstanceState != null) {
            mSourceWarehouse = savedInstanceState.getString("instance_source_warehouse");
            mWarehouseList = savedInstanceState.getStringArray("instance_warehouse_list");
            mReceiver = savedInstanceState.getParcelable("instance_custom_receiver");
        }

        String itemTempSource = null;

        RenbedorDatabase db = RenbedorDatabase.getInstance(getContext());

        // The stored source is looked up as a warehouse name because the list holds names, so the
        // match below compares name to name.
        itemTempSource = BookingDbModelOfUom.getWarehouseName(db.getWritableDatabase(), mSourceWarehouse);

        int warehouseIndex = -1;

        // Case-insensitive match; the first hit wins and no hit leaves -1.
        for (int i = 0; i < mWarehouseList.length; i++) {
            String warehouse = mWarehouseList[i];
            if (warehouse.equalsIgnoreCase(itemTempSource)) {
                warehouseIndex = i;
                break;
            }
        }

        // When no source value was given, the lookup found no name, or the name is the placeholder
        // text, the first row is preselected whatever the loop found.
        if (mSourceWarehouse.equals("") ||
                itemTempSource == null ||
                itemTempSource.equalsIgnoreCase("No source warehouse")) {
            warehouseIndex = 0;
        }

        ArrayAdapter<String> arrayofWarehouseSource =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, mWarehouseList);

        lvWarehouseSource = new ListView(getContext());
        lvWarehouseSource.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvWarehouseSource.setAdapter(arrayofWarehouseSource);
        lvWarehouseSource.setDividerHeight(0);
        lvWarehouseSource.setItemChecked(warehouseIndex, true);

        builder.setView(lvWarehouseSource);
        builder.setCancelable(true);
        builder.setTitle(R.string.source_warehouse);
        // Holds the real Go logic; it runs from the button handler set in onShow. With nothing
        // checked a notice opens and the dialog stays up; otherwise the chosen name goes out under
        // "selected_warehouse" with RESULT_FIRST_USER and the dialog is closed explicitly, because
        // the rewired button no longer closes it by itself.
        final DialogInterface.OnClickListener goListener = new android.content.DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                int id = lvWarehouseSource.getCheckedItemPosition();

                if(id < 0) {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage("Please select warehouse.");
                    dialogOfNotification.setNegativeButton("Ok",null);
                    dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("selected_warehouse", mWarehouseList[id]);
                    if(mReceiver != null)
                        mReceiver.send(Activity.RESULT_FIRST_USER, bundle);
                    dismiss();
                }
            }
        };
        // A null listener here only makes the button exist; its handler is attached once the
        // dialog is shown.
        builder.setPositiveButton(R.string.go, null);

        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        // Orientation stays locked until onDismiss so a rotation cannot rebuild the dialog
        // mid-choice.
        if(getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());

        final AlertDialog alertDialog = builder.create();
        // Buttons exist only once the dialog is shown, so the handler is attached in onShow;
        // replacing the button's own click listener skips AlertDialog's automatic dismiss, which
        // lets the no-selection case keep the dialog open.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        goListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        });
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null)
            OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArray("instance_warehouse_list", mWarehouseList);
        outState.putParcelable("instance_custom_receiver", mReceiver);
        outState.putString("instance_source_warehouse", mSourceWarehouse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // With a retained instance, clearing the dismiss message keeps the dialog's teardown from
        // reporting a dismiss when only the view is destroyed.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
