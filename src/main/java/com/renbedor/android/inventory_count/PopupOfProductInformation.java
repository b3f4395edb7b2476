/*
 * Builds a plain dialog in code that shows a product's name, barcode, item code and description.
 * Under these it shows one gray block per unit of measure with beginning inventory, transfer in
 * and transfer out. Those three figures are read from the database for the current visit's account
 * and branch, InventoryMain's selected stock date and the latest location unique id. The whole
 * view, database reads included, is built in the constructor, so the values are fixed when the
 * dialog is created rather than when it is shown.
 */
package com.renbedor.android.inventory_count;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

//INVENTORY COUNT
public class PopupOfProductInformation extends Dialog{
    InventoryMain mInventoryMain;
    /**
     * Green background for the "Unit of Measure" header row.
     */
    static final int BTN_BACKGROUND_COLOR = Color.parseColor("#33CC99");
    InventoryCountObjectOfProduct mProduct;

    PopupOfProductInformation(InventoryMain mInventoryMain, InventoryCountObjectOfProduct product){
        // Uses InventoryMain's stored context, so mInventoryMain must be non-null before this
        // dialog is built.
        super(mInventoryMain.mContext);
        setTitle("Product Information");
        this.mInventoryMain = mInventoryMain;
        this.mProduct = product;

        contentView();
    }

    private void contentView(){
        LinearLayout linearLayout_1 = new LinearLayout(mInventoryMain.mContext);
        linearLayout_1.setOrientation(linearLayout_1.VERTICAL);

        TextView txtProductName = new TextView(mInventoryMain.mContext);
        // Html.fromHtml renders the bold label, and the br puts the value on its own line below
        // it.
        txtProductName.setText(Html.fromHtml("<b>Product Name :</b><br>\t"+mProduct.name));

        TextView txtBarcode = new TextView(mInventoryMain.mContext);
        txtBarcode.setText(Html.fromHtml("<b>Barcode :</b><br>\t"+mProduct.barcode));

        TextView txtItemCode = new TextView(mInventoryMain.mContext);
        txtItemCode.setText(Html.fromHtml("<b>Item Code :</b><br>\t"+mProduct.itemCode));

        TextView txtDescription = new TextView(mInventoryMain.mContext);
        txtDescription.setText(Html.fromHtml("<b>Description :</b><br>\t"+mProduct.description));

        TextView txtUom = new TextView(mInventoryMain.mContext);
        txtUom.setText(Html.fromHtml("<b>Unit of Measure</b>"));
        txtUom.setBackgroundColor(BTN_BACKGROUND_COLOR);
        txtUom.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        linearLayout_1.addView(txtProductName);
        linearLayout_1.addView(txtBarcode);
        linearLayout_1.addView(txtItemCode);
        linearLayout_1.addView(txtDescription);
        linearLayout_1.addView(txtUom);

        double beginning_inventory;
        double transfer_in;
        double transfer_out;

        // Each static init call is made with the context before any query below uses these models.
        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mInventoryMain.mContext);
        InventoryCountDbModelOfItemTemp dbModelOfItemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.mContext);
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.mContext);
        // Null account or branch codes become "", but visitObjects itself must be set, or this
        // line throws. The stock date is passed on exactly as InventoryMain holds it.
        String mAccountCode = mInventoryMain.visitObjects.getAccountCode() == null ? "" : mInventoryMain.visitObjects.getAccountCode(), mBranchCode = mInventoryMain.visitObjects.getBranchCode() == null ? "" : mInventoryMain.visitObjects.getBranchCode(), mInitialStockDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        // Looked up once for this account and branch and shared by every unit's query in the loop.
        String mByLocationUniqueId = dbModelOfItemTemp.getLastUniqueId(mAccountCode,mBranchCode);
        // One block per unit in list order; an empty uoms list leaves only the header rows.
        for (InventoryCountObjectOfUom uom:mProduct.uoms){
            LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One pixel above and below each block, so the gray blocks stay visibly apart.
            parameters.setMargins(0, 1, 0, 1);
            LinearLayout linearLayout = new LinearLayout(mInventoryMain.mContext);
            linearLayout.setOrientation(linearLayout.VERTICAL);

            TextView txtUomItem = new TextView(mInventoryMain.mContext);
            txtUomItem.setPadding(10,0,0,0);
            txtUomItem.setText(Html.fromHtml("<b>" + uom.unitOfMeasure + "</b>"));

            linearLayout.addView(txtUomItem);

            //set the beginning inventory , transfer in , transfer out on product information
            HashMap<String,Double> recordBeginningAndTransferInAndTransferOut = dbModelOfUom.getPreviousRecordOfBeginningAndTransferInAndTransferOut(uom.itemCode,uom.unitOfMeasure,mAccountCode,mBranchCode,mInitialStockDate,mByLocationUniqueId);
            // A missing key becomes -1, which the row shows as "-1.0".
            beginning_inventory = recordBeginningAndTransferInAndTransferOut.get("beginning_inventory") == null?-1:recordBeginningAndTransferInAndTransferOut.get("beginning_inventory");
            transfer_in = recordBeginningAndTransferInAndTransferOut.get("transfer_in") == null?-1:recordBeginningAndTransferInAndTransferOut.get("transfer_in");
            transfer_out = recordBeginningAndTransferInAndTransferOut.get("transfer_out") == null?-1:recordBeginningAndTransferInAndTransferOut.get("transfer_out");

            linearLayout.addView(new CustomLinearLayout(mInventoryMain.mContext, "Beginning Inventory :", beginning_inventory));
            linearLayout.addView(new CustomLinearLayout(mInventoryMain.mContext, "Transfer In :", transfer_in));
            linearLayout.addView(new CustomLinearLayout(mInventoryMain.mContext, "Transfer Out :", transfer_out));

            linearLayout.setBackgroundColor(Color.LTGRAY);
            linearLayout_1.addView(linearLayout,parameters);
        }
        setContentView(linearLayout_1);
    }

    /**
     * A horizontal row, the LinearLayout default, with the label on the left and the value
     * right-aligned.
     */
    class CustomLinearLayout extends LinearLayout{
        TextView labelTextView;
        TextView valueTextView;
        String label;
        double value;

        CustomLinearLayout(Context context, String label, double value) {
            super(context);
            this.label = label;
            this.value = value;

            setPadding(20,0,20,0);

            init();
        }

        private void init(){
            // Both widths are 0 with weights 2 and 1, so the label takes two thirds of the row and
            // the value one third.
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLayoutParams.weight = 2;

            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            valueLayoutParams.weight = 1;

            this.labelTextView = new TextView(getContext());
            this.labelTextView.setText(label);
            this.labelTextView.setLayoutParams(labelLayoutParams);
            this.addView(labelTextView);

            this.valueTextView = new TextView(getContext());
            // String.valueOf on a double always shows a decimal, e.g. 12 appears as "12.0".
            this.valueTextView.setText(String.valueOf(value));
            this.valueTextView.setLayoutParams(valueLayoutParams);
            this.valueTextView.setGravity(Gravity.RIGHT);
            this.addView(valueTextView);
        }
    }
}
