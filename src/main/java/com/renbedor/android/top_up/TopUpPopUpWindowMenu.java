package com.renbedor.android.top_up;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.StringUtils;

import java.math.BigDecimal;

/**
 * Function menu of the top-up screen: shows the order total (with and without tax), opens the
 * finalize screen for the orders taken, and clears the orders after a confirmation.
 */
public class TopUpPopUpWindowMenu extends PopupWindow implements View.OnClickListener {

    private final TopUpMain mParent;
    private final TopUpDbUtil mDbUtil;

    public TopUpPopUpWindowMenu(TopUpMain parent) {
        super(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParent = parent;
        mDbUtil = new TopUpDbUtil(parent.getContext());

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_window_top_up_menu, null);
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setElevation(ScreenUtils.dpToPx(4));

        TextView totalWithTax = root.findViewById(R.id.text_total_with_tax);
        TextView totalWithoutTax = root.findViewById(R.id.text_total_without_tax);
        totalWithTax.setText(StringUtils.moneyFormatter(mDbUtil.getTotalWithTax().doubleValue()));
        totalWithoutTax.setText(StringUtils.moneyFormatter(mDbUtil.getTotalWithoutTax().doubleValue()));

        View btnFinalize = root.findViewById(R.id.btn_finalize);
        View btnClear = root.findViewById(R.id.btn_clear);
        btnFinalize.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // Finalizing needs a visit and at least one order.
        btnFinalize.setEnabled(mParent.mVisit != null && mDbUtil.OrdersAndInventoryExist());
    }

    public void showPopup(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * The finalize screen reads its fields and totals from this model: a new one takes the visit's
     * branch and the chosen source warehouse; one kept from an earlier finalize keeps what was
     * typed and gets the current totals.
     */
    private void updateFinalizedModel() {
        TopUpFinalizedModel model = mParent.finalizedModel;
        if (model == null) {
            String[][] warehouses = mParent.warehouseList;
            boolean hasWarehouse = warehouses != null && warehouses[0] != null && mParent.selectedWarehouse < warehouses[0].length;
            model = new TopUpFinalizedModel(mParent.mVisit.getBranchName(), mParent.mVisit.getBranchCode(),
                    mDbUtil.getTotalWithTax(), mDbUtil.getTotalWithoutTax(),
                    hasWarehouse ? warehouses[1][mParent.selectedWarehouse] : "",
                    hasWarehouse ? warehouses[0][mParent.selectedWarehouse] : "");
            model.setDiscount(BigDecimal.ZERO);
            model.setProductDiscount(BigDecimal.ZERO);
            model.setBrandDiscount(BigDecimal.ZERO);
            model.setPrincipalDiscount(BigDecimal.ZERO);
            model.setAccountDiscount(BigDecimal.ZERO);
            mParent.finalizedModel = model;
        } else {
            model.grandTotalWithTax = mDbUtil.getTotalWithTax();
            model.grandTotalWithOutTax = mDbUtil.getTotalWithoutTax();
            model.updateVat();
            model.setDiscount(BigDecimal.ZERO);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_finalize) {
            updateFinalizedModel();
            Intent intent = new Intent(mParent.getContext(), TopUpFinalizeActivity.class);
            intent.putExtra("visitObject", mParent.mVisit);
            intent.putExtra("allOrdersProtected", mParent.allOrdersProtected);
            intent.putExtra("finalizedModel", mParent.finalizedModel);
            mParent.startActivityForResult(intent, 0);
            dismiss();
        } else if (id == R.id.btn_clear) {
            dismiss();
            new AlertDialog.Builder(mParent.requireContext())
                    .setTitle(R.string.renbedor_message)
                    .setMessage("Are you sure you want to clear all orders?")
                    .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
                        mDbUtil.clearTempItems();
                        mParent.finalizedModel = null;
                        mParent.reset();
                    })
                    .setNegativeButton(R.string.dialog_no, null)
                    .show();
        }
    }
}
