/*
 * Shows the products carried over from a previous inventory in a table of product name, unit of
 * measure and beginning inventory, and lets the user finalize the count from it. make builds the
 * fragment from the popup menu, the product list and a flag. onCreateDialog inflates the layout,
 * builds the table, adds one row per product and sets three buttons. Both finalize buttons ask for
 * a second confirmation. They then either save through the popup menu and close its window, or,
 * when the flag is set, start ICToFieldExecutionActivity with the visit and process data. The
 * second button also passes the products to saveToOOSInventory, or sends set_oos as true.
 */
package com.renbedor.android.inventory_count;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.ICToFieldExecutionActivity;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class PopupOfPreviousInventory extends DialogFragment
{
    /**
     * Supplies mInventoryMain, saveInventoryCountInfo and mPopupWindow to the button handlers.
     */
    private InventoryCountPopupWindowMenu_v4 mPopupMenu;

    private List<ICObjectFinalizeCheck> mPreviousProducts;
    private CustomTable mTable;
    private final String TAG = getClass().getSimpleName();
    private AlertDialog.Builder mDialog;
    private View mView;
    private boolean mIcToFieldEx;

    /**
     * These header strings double as switch labels in loadData, so a header must match exactly,
     * including the padding spaces in HEADER_UOM and the newline in HEADER_BEGINNING_INVENTORY.
     */
    private final String HEADER_PRODUCT_NAME = "PRODUCT NAME";
    private final String HEADER_UOM = "  UOM  ";
    private final String HEADER_BEGINNING_INVENTORY = "Beginning\nInventory";

    /**
     * Passed as the left and right header groups of the table's single header row.
     */
    private final String[] LEFT_HEADERS = {
            HEADER_PRODUCT_NAME,
    };

    private final String[] RIGHT_HEADER = {
            HEADER_UOM,
            HEADER_BEGINNING_INVENTORY,
    };

    /**
     * Fields are set directly on the new instance rather than through an arguments Bundle, so they
     * last only as long as this instance; setRetainInstance in onCreateDialog keeps it across
     * configuration changes.
     */
    protected static PopupOfPreviousInventory make(InventoryCountPopupWindowMenu_v4 popup, List<ICObjectFinalizeCheck> mPreviousProducts, boolean mIcToFieldEx) {
        PopupOfPreviousInventory popUp = new PopupOfPreviousInventory();
        popUp.mPopupMenu = popup;
        popUp.mPreviousProducts = mPreviousProducts;
        popUp.mIcToFieldEx = mIcToFieldEx;
        return popUp;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        // The view must exist before init, which looks up table_container inside it.
        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ic_previous_inventory, null);
        mDialog = new AlertDialog.Builder(getContext());
        init();
        // loadData depends on init having created mTable and its headers.
        loadData();
        mDialog.setView(mView);
        setRetainInstance(true);
        // Buttons are set on the builder before create, because the built dialog takes its buttons
        // from the builder.
        initButtons();
        return mDialog.create();
    }

    private void init() {
        FrameLayout container = mView.findViewById(R.id.table_container);
        mTable = new CustomTable(getContext());
        mTable.setupHeadersSingleRow(LEFT_HEADERS, RIGHT_HEADER);
        container.addView(mTable);
    }

    /**
     * Adds one table row per previous product, in list order; an empty list leaves only the header
     * row. For each header the table reports, one DataCell is made, and headers matching the three
     * constants get the product name, unit of measure or beginning inventory. Any other header
     * keeps an empty cell, so each row still has one cell per header.
     */
    private void loadData() {
        ICObjectFinalizeCheck object = null;
        for(int i=0;i<mPreviousProducts.size();i++){
            object = mPreviousProducts.get(i);
            // Header texts are read again for each product, and the row's cells follow their
            // order.
            String[] headers = mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> dataCells = new ArrayList<>(headers.length);
            for (String header : headers) {
                DataCell data = new DataCell(getContext(), 0);
                switch (header) {
                    case HEADER_PRODUCT_NAME:
                        data.setText(object.productName);
                        break;
                    case HEADER_UOM:
                        data.setText(object.uom);
                        break;
                    case HEADER_BEGINNING_INVENTORY:
                        data.setText(object.getBeginningInventory());
                        break;
                }
                dataCells.add(data);
            }
            // The product object is attached to the row along with its cells.
            mTable.addRow(dataCells, object);
        }
    }

    private void insertOperationalProcessLogs() {
        if (mPopupMenu.mInventoryMain.autoDoneTagging && !mPopupMenu.mInventoryMain.operationalProcessId.isEmpty() && !mPopupMenu.mInventoryMain.operationalProcessStepId.isEmpty()) {
            OperationalProcessRepository repository = new OperationalProcessRepository(mPopupMenu.mInventoryMain.getContext());
            repository.insertOperationalProcessLogs(mPopupMenu.mInventoryMain.operationalProcessId, mPopupMenu.mInventoryMain.operationalProcessStepId, mPopupMenu.mInventoryMain.visitObjects);
        }
    }

    private void initButtons() {
        mDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Nothing below runs unless this second confirmation's Continue is pressed.
                final DialogOfNotification notification = new DialogOfNotification();
                notification.setMessage("All data will be save. \nAre you sure you want to finalize?");
                notification.setPositiveButton("Continue", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Without mIcToFieldEx, the count is saved here and the popup menu's
                        // window is closed. With it, ICToFieldExecutionActivity is started for a
                        // result instead, receiving the temporary item codes plus visit and
                        // operational process data.
                        if (!mIcToFieldEx) {
                            mPopupMenu.saveInventoryCountInfo();
                            mPopupMenu.mPopupWindow.dismiss();
                        }else {
                            Intent intent = new Intent(mPopupMenu.mInventoryMain.getContext(), ICToFieldExecutionActivity.class);
                            InventoryCountDbModelOfItemTemp mItemTemp = new InventoryCountDbModelOfItemTemp(mPopupMenu.mInventoryMain.getContext());
                            mItemTemp.init(mPopupMenu.mInventoryMain.getContext());
                            // The cast requires getTempProductItemCodes to return an ArrayList,
                            // which putExtra then stores as a Serializable.
                            ArrayList<String> itemCodesNotForNewInventory = (ArrayList<String>) mItemTemp.getTempProductItemCodes();
                            intent.putExtra("list_item_codes", itemCodesNotForNewInventory);
                            intent.putExtra("visit_info", mPopupMenu.mInventoryMain.visitObjects);
                            intent.putExtra("auto_done_tagging", mPopupMenu.mInventoryMain.autoDoneTagging);
                            intent.putExtra("operational_process_id", mPopupMenu.mInventoryMain.operationalProcessId);
                            intent.putExtra("operational_process_step_id", mPopupMenu.mInventoryMain.operationalProcessStepId);
                            // false marks the plain Continue path; the second button sends true.
                            intent.putExtra("set_oos", false);
                            // Started from mInventoryMain with request code 22, so the result
                            // comes back to mInventoryMain.
                            mPopupMenu.mInventoryMain.startActivityForResult(intent, 22);
                        }
                    }
                });
                notification.setNegativeButton("Cancel",null);
                notification.show(mPopupMenu.mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            }
        });
        // Same flow as Continue, except that the non-mIcToFieldEx path first passes the previous
        // products to saveToOOSInventory, and the activity path sends set_oos as true.
        mDialog.setNegativeButton("Set to OOS\nand Continue", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                final DialogOfNotification notification = new DialogOfNotification();
                notification.setMessage("All data will be save. \nAre you sure you want to finalize?");
                notification.setPositiveButton("Continue", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (!mIcToFieldEx) {
                            DbModelForNewInventory invObj = new DbModelForNewInventory(getContext());
                            // Runs before saveInventoryCountInfo and before the window is
                            // dismissed, using the same product list shown in the table.
                            invObj.saveToOOSInventory(mPreviousProducts, mPopupMenu.mInventoryMain);
                            mPopupMenu.saveInventoryCountInfo();
                            mPopupMenu.mPopupWindow.dismiss();
                        }else {
                            Intent intent = new Intent(mPopupMenu.mInventoryMain.getContext(), ICToFieldExecutionActivity.class);
                            InventoryCountDbModelOfItemTemp mItemTemp = new InventoryCountDbModelOfItemTemp(mPopupMenu.mInventoryMain.getContext());
                            mItemTemp.init(mPopupMenu.mInventoryMain.getContext());
                            ArrayList<String> itemCodesNotForNewInventory = (ArrayList<String>) mItemTemp.getTempProductItemCodes();
                            intent.putExtra("list_item_codes", itemCodesNotForNewInventory);
                            intent.putExtra("visit_info", mPopupMenu.mInventoryMain.visitObjects);
                            intent.putExtra("auto_done_tagging", mPopupMenu.mInventoryMain.autoDoneTagging);
                            intent.putExtra("operational_process_id", mPopupMenu.mInventoryMain.operationalProcessId);
                            intent.putExtra("operational_process_step_id", mPopupMenu.mInventoryMain.operationalProcessStepId);
                            intent.putExtra("set_oos", true);
                            mPopupMenu.mInventoryMain.startActivityForResult(intent, 22);
                        }
                    }
                });
                notification.setNegativeButton("Cancel",null);
                notification.show(mPopupMenu.mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            }
        });
        // A null listener means the dialog simply closes and nothing is saved.
        mDialog.setNeutralButton("Cancel", null);
    }
}
