/*
 * Shows the expiration dates (type 0) or manufactured dates (type 1) recorded for one product in
 * an inventory count, and lets each entry be removed. The constructor stores the product and type,
 * opens the writable database and calls init. init loads rows through
 * DBModelOfProductQualityMonitoring, then either fills a ListView through the inner adapter or
 * shows a no-data message with an Ok button. A remove button either deletes a temporary row
 * directly or, for an official row, asks for confirmation and inserts a removal record. Both paths
 * update the product's count cell and close the dialog once the list is empty.
 */
package com.renbedor.android.inventory_count;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.SimplePopupMessage;
import com.renbedor.android.util.table.DataCell;

import java.util.List;

public class PopupOfInformationQualityMonitoring extends AlertDialog
{
    private Context mContext;
    InventoryCountObjectOfProduct mProduct;
    /**
     * The three arrays below, columnNames and textToChange are all indexed by popupType, so
     * popupType must be 0 or 1: index 0 is the expiration variant and index 1 the manufactured
     * one.
     */
    private String[] POPUP_TITLE = {"Expiration Summary", "Manufacture Summary"};
    private String[] NO_DATA_MESSAGE = {"No expiration date inputted", "No manufactured date inputted"};
    private String[] TABLE_NAME_TEMP = {"product_date_expirations_temp", "product_date_manufactured_temp"};
    private String[][] columnNames = ICConstant.COLUMN_NAMES;

    /**
     * Static, so every instance shares one handle; each constructor reassigns it from
     * RenbedorDatabase before its adapter can use it.
     */
    private static SQLiteDatabase mDb;

    private DataCell[] textToChange;

    private String productCode;

    private int popupType;
    private InventoryMain mInventoryMain;
    /**
     * Passed as the fifth argument of the insert calls made when an official row is removed.
     */
    private int DELETE_OFFICIAL_ITEM_INT = 0;
    /**
     * The recordType value that marks an official record; a row with any other value is treated as
     * temporary and deleted directly.
     */
    private final int IS_OFFICIAL = 1;

    public PopupOfInformationQualityMonitoring(InventoryMain mInventoryMain, int type, InventoryCountObjectOfProduct product)
    {
        super(mInventoryMain.mContext);
        mContext = mInventoryMain.mContext;
        popupType = type;
        productCode = product.itemCode;
        mProduct = product;
        this.mInventoryMain = mInventoryMain;
        // The order matches popupType: entry 0 is the expiry cell and entry 1 the manufactured
        // cell. The adapter writes the remaining row count into the selected cell.
        textToChange = new DataCell[]{ product.viewExpiryDateCell, mProduct.viewManufacturedCell };
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // init must run last because it reads popupType, productCode and mInventoryMain.
        init();
    }

    private void init()
    {
        setTitle(POPUP_TITLE[popupType]);
        // Rows are fetched for this product within the current visit's account and branch, with
        // popupType choosing between expiry and manufactured data.
        List<DBModelOfProductQualityMonitoring.QualityMonitoringObject> data = new DBModelOfProductQualityMonitoring(mContext, popupType, productCode, mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode()).getTempData();
        if(data.size() > 0){
            ListView listView = new ListView(mContext);
            customList cl = new customList(mContext, data, this);
            listView.setAdapter(cl);
            setView(listView);
        }else{
            // With no rows, only this message and an Ok button that dismisses the dialog are
            // shown.
            setMessage(NO_DATA_MESSAGE[popupType]);
            setButton(BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Called by the adapter once its last row has been removed.
     */
    protected void closeMe()
    {
        this.dismiss();
    }

    /**
     * Adapter that builds one row per record and serves as the click listener for every row's
     * remove button; the clicked record travels on the button's tag.
     */
    class customList extends ArrayAdapter<DBModelOfProductQualityMonitoring.QualityMonitoringObject> implements View.OnClickListener
    {
        private Context context;
        private List<DBModelOfProductQualityMonitoring.QualityMonitoringObject> allData;
        PopupOfInformationQualityMonitoring layout;

        public customList(Context context, List<DBModelOfProductQualityMonitoring.QualityMonitoringObject> allData, PopupOfInformationQualityMonitoring layout)
        {
            super(context, R.layout.list_quality_monitoring, allData);
            this.context = context;
            this.allData = allData;
            this.layout = layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View rowView = inflater.inflate(R.layout.list_quality_monitoring, null, true);
            final DBModelOfProductQualityMonitoring.QualityMonitoringObject obj = allData.get(position);
            TextView count = rowView.findViewById(R.id.text_item_count);
            TextView date = rowView.findViewById(R.id.text_date);
            // Shows the unit of measure followed by the count; for example, uOm "CS" with
            // itemCount 12 reads "CS 12".
            count.setText(obj.uOm + " " + obj.itemCount);
            date.setText(obj.date);
            ImageButton remove = rowView.findViewById(R.id.btn_remove);
            remove.setOnClickListener(this);
            // The tag carries this row's record, so onClick knows which entry was pressed without
            // looking up a position.
            remove.setTag(obj);
            return rowView;
        }

        @Override
        public void onClick(View view)
        {
            final DBModelOfProductQualityMonitoring.QualityMonitoringObject obj = (DBModelOfProductQualityMonitoring.QualityMonitoringObject) view.getTag();

            // While input is disabled, official rows cannot be removed: a message is shown instead
            // and nothing changes.
            if(mInventoryMain.disableInput && obj.recordType == IS_OFFICIAL) {
                new SimplePopupMessage(
                        mInventoryMain.getContext(),
                        mInventoryMain.getContext().getString(R.string.less_than_2_months))
                        .showPopupMessage();
                return;
            }

            // Official rows are not deleted here. After Yes, a record carrying
            // DELETE_OFFICIAL_ITEM_INT is inserted into the expiry or manufactured table chosen by
            // popupType, keeping the row's date, selected date and unique id.
            if(obj.recordType == IS_OFFICIAL){
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle(POPUP_TITLE[popupType]);
                dialogOfNotification.setMessage("This item is a official record, do you want to continue?");
                dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (popupType == 0) {
                            InventoryCountDbModelOfProductExpiryDate mExpiry = new InventoryCountDbModelOfProductExpiryDate();
                            mExpiry.init(mInventoryMain.getActivity());
                            mExpiry.insert(obj.productName, obj.itemCode, obj.uOm, obj.date, DELETE_OFFICIAL_ITEM_INT, obj.selectedDate, obj.uniqueId);
                        } else if (popupType == 1) {
                            InventoryCountDbModelOfProductManufacturedDate mMan = new InventoryCountDbModelOfProductManufacturedDate();
                            mMan.init(mInventoryMain.getActivity());
                            mMan.insert(obj.productName, obj.itemCode, obj.uOm, obj.date, DELETE_OFFICIAL_ITEM_INT, obj.selectedDate, obj.uniqueId);
                        }
                        // The list and count cell change only inside the Yes handler, so choosing
                        // No leaves both untouched. For example, with 3 rows, removing one shows
                        // "2"; removing the last clears the cell and closes the dialog.
                        remove(obj);
                        notifyDataSetInvalidated();
                        notifyDataSetChanged();
                        textToChange[popupType].setText(String.valueOf(getCount()));
                        if (getCount() == 0) {
                            textToChange[popupType].setText("");
                            closeMe();
                        }
                    }
                });
                dialogOfNotification.setNegativeButton("No", null);
                dialogOfNotification.show(mInventoryMain.getFragmentManager(),"TAG");
            }else{
                // Temporary rows are deleted from this type's temp table by item code, unit of
                // measure and date, matched against columns 2, 3 and 4 of its column names. Every
                // temp row sharing that triple is deleted, while only the clicked entry leaves the
                // list.
                mDb.delete(TABLE_NAME_TEMP[popupType], columnNames[popupType][2] + " = ? AND " + columnNames[popupType][3] + " = ? AND " + columnNames[popupType][4] + " = ?", new String[]{obj.itemCode, obj.uOm, obj.date});
                remove(obj);
                notifyDataSetInvalidated();
                notifyDataSetChanged();
                // The same refresh as the official path, reached through the layout reference to
                // this dialog.
                layout.textToChange[popupType].setText(String.valueOf(getCount()));
                if(getCount()==0){
                    layout.textToChange[popupType].setText("");
                    closeMe();
                }
            }
        }
    }
}
