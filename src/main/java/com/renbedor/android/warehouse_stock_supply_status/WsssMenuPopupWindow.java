/*
 * Builds a dropdown menu that shows which warehouse the stock screen uses and lets the user tap it
 * to pick another. The constructor inflates the layout into a focusable popup 250 dp wide and
 * fills the label from the screen's warehouse list and selected index. Tapping the label starts
 * the warehouse selection activity for a result with the screen's request code, so the choice
 * comes back to the screen, and then closes the popup.
 */
package com.renbedor.android.warehouse_stock_supply_status;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.warehouse_stock_supply_status.warehouse_selection.Warehouses;

public class WsssMenuPopupWindow {
    private PopupWindow mPopupWindow;

    private TextView warehouseTv;

    WarehouseStockSupplyStatusMain mWarehouseStockSupplyStatusMain;

    public WsssMenuPopupWindow(WarehouseStockSupplyStatusMain fragment) {
        this.mWarehouseStockSupplyStatusMain = fragment;

        LayoutInflater inflater = mWarehouseStockSupplyStatusMain.getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_wsss_window_menu,null);
        mPopupWindow = new PopupWindow(
                customView,
                ScreenUtils.dpToPx(250),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        mPopupWindow.setFocusable(true);

        mPopupWindow.setElevation(50.0f);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        warehouseTv = customView.findViewById(R.id.warehouse_tv);
        // When the list is not empty, warehouseSelected must be a valid index into it, or get()
        // throws.
        warehouseTv.setText((mWarehouseStockSupplyStatusMain.warehouseModels.size() > 0) ?
                mWarehouseStockSupplyStatusMain.warehouseModels.get(mWarehouseStockSupplyStatusMain.warehouseSelected).getName() : "No warehouse selected");
        warehouseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no warehouses loaded the tap does nothing and the popup stays open.
                if (mWarehouseStockSupplyStatusMain.warehouseModels.size() > 0) {
                    Intent intent = new Intent(mWarehouseStockSupplyStatusMain.getActivity(), Warehouses.class);
                    mWarehouseStockSupplyStatusMain.startActivityForResult(intent, WarehouseStockSupplyStatusMain.REQUEST_CODE);
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    public void showPopup(View view) {
        // Anchored below the given view and shifted up 64 pixels, so it overlaps the anchor.
        mPopupWindow.showAsDropDown(view, 0, -64);
    }
}
