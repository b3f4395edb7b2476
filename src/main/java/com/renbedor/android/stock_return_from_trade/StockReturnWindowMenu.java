/*
 * Builds a drop-down popup menu for the stock-return screen. The menu summarises the temporary
 * return table and offers clear, exchange or van toggle, finalize, preview and summary actions.
 * The constructor must run init, properties, initData and initButtons in that order: the views are
 * found first, the popup then wraps the inflated view, totals are computed from
 * stock_returns_temp, and the buttons are set up according to the screen's van flag. The totals
 * and counts are computed only once, at construction, so the finalize checks use that snapshot.
 * The clear and exchange actions change StockReturnMain's van flag and van list, then reload
 * products through ProductLoader.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.stock_return_from_trade_summary.SRFTSummaryActivity;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.StringUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class StockReturnWindowMenu implements View.OnClickListener {

    /**
     * Fixed width in dp, converted to pixels once when the class loads; the popup's height wraps
     * its content.
     */
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);
    private View mView;
    private EditText mETAccountName;
    private EditText mETBranchName;
    private EditText mETVanCount;
    private EditText mETProductTotalValue;
    private EditText mETProductCount;
    private EditText mETVanTotal;
    private TextInputLayout mVanValueLayout;
    private TextInputLayout mVanCountLayout;
    private PopupWindow mPopupWindow;
    private TextView mExhangeForStockReturn;
    private TextView mClear;
    private TextView mFinalize;
    private TextView mReturnFromTradeSummary;
    private TextView mPreview;
    private DialogOfNotification mDialog;
    private StockReturnMain mStockReturnMain;
    private SQLiteDatabase mDb;
    private Visit mVisit;
    /**
     * Number of distinct product item codes with a trade quantity above 0, from getTradeCount.
     */
    private int mTradeCount = 0;
    /**
     * Number of distinct product item codes with a van quantity above 0, from getVanCount.
     */
    private int mVanCount = 0;
    private double mTradeTotalValue = 0;
    private double mTotalVanValue = 0;
    /**
     * Starts true. initData sets it false if any row's trade quantity exceeds its good plus bad
     * counts, and finalize is refused while it is false.
     */
    private boolean mProductStatus = true;

    /**
     * The order of the steps matters: properties needs mView from init, and initData and
     * initButtons write into views found by init.
     */
    protected StockReturnWindowMenu(StockReturnMain sr, Visit v) {
        mStockReturnMain = sr;
        mDb = RenbedorDatabase.getInstance(sr.mContext).getWritableDatabase();
        mVisit = v;
        init();
        properties();
        initData();
        initButtons();
    }

    private void init() {
        mDialog = new DialogOfNotification();
        // Inflated with a null parent because the PopupWindow hosts the view, so the root's XML
        // layout parameters are not applied.
        mView = mStockReturnMain.getActivity().getLayoutInflater().inflate(R.layout.popup_window_stock_return_from_trade, null);
        mETAccountName = mView.findViewById(R.id.text_account_name);
        mETBranchName = mView.findViewById(R.id.text_branch_name);
        mETProductTotalValue = mView.findViewById(R.id.text_product_from_trade_value);
        mETProductCount = mView.findViewById(R.id.text_trade_count);
        mETVanTotal = mView.findViewById(R.id.text_product_from_van_value);
        mETVanCount = mView.findViewById(R.id.text_van_count);
        mVanValueLayout = mView.findViewById(R.id.textinput_layout_van_value);
        mVanCountLayout = mView.findViewById(R.id.textinput_layout_van_count);
    }

    private void properties() {
        // The final true makes the popup focusable, so its text fields can take input.
        mPopupWindow = new PopupWindow(mView, POPUP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private void initData() {

        if(mStockReturnMain.mVisitObject != null) {
            mETAccountName.setText(mStockReturnMain.mVisitObject.getAccountName());
            mETBranchName.setText(mStockReturnMain.mVisitObject.getBranchName());
        }

        // Each row adds quantity times price_with_tax to the trade and van totals, and negative
        // quantities are skipped. For example, trade_quantity 3 and van_quantity 1 at price 10.0
        // add 30.0 to the trade total and 10.0 to the van total.
        Cursor cursor = mDb.rawQuery("SELECT * FROM stock_returns_temp", null);
        if(cursor.moveToFirst()) {
            do{
                if(cursor.getDouble(cursor.getColumnIndex("trade_quantity")) >= 0)
                    mTradeTotalValue += (cursor.getDouble(cursor.getColumnIndex("trade_quantity"))
                            * (cursor.getDouble(cursor.getColumnIndex("price_with_tax"))));

                if(cursor.getDouble(cursor.getColumnIndex("van_quantity")) >= 0)
                    mTotalVanValue += (cursor.getDouble(cursor.getColumnIndex("van_quantity"))
                            * (cursor.getDouble(cursor.getColumnIndex("price_with_tax"))));

                // Trade quantity must be fully covered by the good and bad product counts
                if(cursor.getDouble(cursor.getColumnIndex("trade_quantity")) >
                        getValue(cursor.getDouble(cursor.getColumnIndex("good_product")))
                                + getValue(cursor.getDouble(cursor.getColumnIndex("bad_product")))) {
                    mProductStatus = false;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        // The counts come from separate grouped queries, so they count distinct products, while
        // the totals above sum every row.
        mTradeCount = getTradeCount();
        mVanCount = getVanCount();

        mETProductCount.setText(String.valueOf(mTradeCount));
        // The finalize and exchange checks later parse the count fields back with
        // Double.parseDouble, so these fields must hold numeric text.
        mETProductTotalValue.setText(StringUtils.moneyFormatter(mTradeTotalValue));

        mETVanCount.setText(String.valueOf(mVanCount));
        mETVanTotal.setText(StringUtils.moneyFormatter(mTotalVanValue));
    }

    public void showPopup(View v) {
        // Anchored directly below the given view, with no offset.
        mPopupWindow.showAsDropDown(v, 0, 0);
    }

    private void initButtons() {
        mExhangeForStockReturn = mView.findViewById(R.id.txt_exchange_btn);
        mClear = mView.findViewById(R.id.txt_clear_all_btn);
        mFinalize = mView.findViewById(R.id.txt_finalize_btn);
        mReturnFromTradeSummary = mView.findViewById(R.id.txt_summary);
        mPreview = mView.findViewById(R.id.txt_preview_btn);

        mExhangeForStockReturn.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mFinalize.setOnClickListener(this);
        mReturnFromTradeSummary.setOnClickListener(this);
        mPreview.setOnClickListener(this);

        // In van mode, the exchange button becomes a way back to trade quantity, and the van value
        // and count fields are made visible; nothing here hides them again.
        if(mStockReturnMain.mIsVanEnable){
            mExhangeForStockReturn.setText("BACK TO TRADE QUANTITY");
            mVanValueLayout.setVisibility(View.VISIBLE);
            mVanCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Used only by the preview branch; the other branches reuse mDialog.
        DialogOfNotification dialog = new DialogOfNotification();
        switch (view.getId()) {
            case R.id.txt_clear_all_btn:
                showDeleteDialog();
                break;
            case R.id.txt_exchange_btn:

                // In van mode this leaves van mode, empties the van list and reloads products.
                // Otherwise, at least one trade product is required before the condition chooser
                // is offered.
                if(mStockReturnMain.mIsVanEnable) {
                    mStockReturnMain.mIsVanEnable = false;
                    mStockReturnMain.mVanList = new ArrayList<>();
                    mStockReturnMain.showLoadingDialog();
                    new ProductLoader(mStockReturnMain).execute();
                    mPopupWindow.dismiss();
                } else {
                    // The count is read back from the text field filled in by initData, not from
                    // mTradeCount.
                    if(Double.parseDouble(mETProductCount.getText().toString()) <= 0.0){
                        mDialog.setMessage("No product return from trade");
                        mDialog.setPositiveButton("Ok", null);
                        mDialog.show(mStockReturnMain.getFragmentManager(), "Dialog Notification");
                    } else {
                        showExchangeDialog();
                    }
                }
                break;
            // The checks run in order and stop at the first failure: a visit is present, there are
            // trade products, there are van products when van mode is on, the product status is
            // complete, and the van value is not above the trade value. For example, a trade total
            // of 100.0 against a van total of 120.0 fails the last check.
            case R.id.txt_finalize_btn:
                if (mStockReturnMain.mVisitObject == null) {
                    mDialog.setMessage("Please login to visit");
                    mDialog.setPositiveButton("Ok", null);
                    mDialog.show(mStockReturnMain.getFragmentManager(), "Dialog Notification");
                    break;
                }

                if(Double.parseDouble(mETProductCount.getText().toString()) <= 0.0) {
                    mDialog.setMessage("No product return from trade");
                    mDialog.setPositiveButton("Ok", null);
                    mDialog.show(mStockReturnMain.getFragmentManager(), "Dialog Notification");
                    break;
                }

                if(Double.parseDouble(mETVanCount.getText().toString()) <= 0.0 && mStockReturnMain.mIsVanEnable) {
                    mDialog.setMessage("No product return from van");
                    mDialog.setPositiveButton("Ok", null);
                    mDialog.show(mStockReturnMain.getFragmentManager(), "Dialog Notification");
                    break;
                }

                if(!mProductStatus){
                    mDialog.setMessage("Please complete product status");
                    mDialog.setPositiveButton("Ok", null);
                    mDialog.show(mStockReturnMain.getFragmentManager(), "Dialog Notification");
                    break;
                }

                if(mTotalVanValue > mTradeTotalValue){
                    mDialog.setMessage("Van value is greater than trade quantity is not allowed");
                    mDialog.setPositiveButton("Ok", null);
                    mDialog.show(mStockReturnMain.getFragmentManager(), "Dialog Notification");
                    break;
                }

                // The extras carry the snapshot computed at construction. return_condition is true
                // only when the van list is non-empty, which the exchange chooser's second entry
                // can produce.
                Intent intent = new Intent(mStockReturnMain.mContext, StockReturnFinalize.class);
                intent.putExtra("visit_info", mStockReturnMain.mVisitObject);
                intent.putExtra("is_van_enable", mStockReturnMain.mIsVanEnable);
                intent.putExtra("trade_count", mTradeCount);
                intent.putExtra("trade_value", mTradeTotalValue);
                intent.putExtra("van_count", mVanCount);
                intent.putExtra("van_value", mTotalVanValue);
                intent.putExtra("return_condition", mStockReturnMain.mVanList.size() > 0);
                mStockReturnMain.startActivityForResult(intent, 0);
                mPopupWindow.dismiss();
                break;
            case R.id.txt_preview_btn:
                // Preview checks the visit given to the constructor, while finalize checks the
                // screen's mVisitObject.
                if(mVisit == null){
                    dialog.setTitle(mStockReturnMain.getString(R.string.renbedor_message));
                    dialog.setMessage(mStockReturnMain.getString(R.string.please_login_to_visit_or_select_branch));
                    dialog.setPositiveButton(mStockReturnMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show(mStockReturnMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    break;
                } else {
                dialog.setPositiveButton("Ok", null);
                // Only the visit is passed; the other arguments are null.
                SRFTDialogOfPrintPreview.newInstance(null, null, null,
                        mVisit, null).show(mStockReturnMain.getActivity().getSupportFragmentManager(),
                        SRFTDialogOfPrintPreview.TAG);
                break;
                }
            case R.id.txt_summary:
                // The summary screen receives the constructor's visit without a null check in this
                // branch.
                Intent summary = new Intent(mStockReturnMain.mContext, SRFTSummaryActivity.class);
                summary.putExtra("stock_return_from_trade_visit", mVisit);
                mStockReturnMain.startActivity(summary);
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Offers SRConstants.CONDITION_LIST. Any choice turns van mode on and empties the van list.
     * The entry at index 1 also resets pageNumber to 1 and fills the van list with the selected
     * product codes before products reload. The popup is dismissed as soon as the chooser is
     * shown.
     */
    private void showExchangeDialog() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mStockReturnMain.getActivity(),
                android.R.layout.simple_list_item_1, SRConstants.CONDITION_LIST);

        AlertDialog.Builder builder = new AlertDialog.Builder(mStockReturnMain.mContext);

        // Checked here as well because the exchange path reaches this method without going through
        // the finalize visit check.
        if(mStockReturnMain.mVisitObject == null) {
            builder.setMessage("Please login to visit");
            builder.setPositiveButton("Ok", null);
            builder.create().show();
            return;
        }

        builder.setTitle("Select Condition");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mStockReturnMain.showLoadingDialog();
                mStockReturnMain.mIsVanEnable = true;
                mStockReturnMain.mVanList = new ArrayList<>();
                // Entries other than index 1 leave the van list empty, so a later finalize sends
                // return_condition as false.
                if(which == 1){
                    mStockReturnMain.pageNumber = 1;
                    ModelProduct modelProduct = new ModelProduct(mStockReturnMain.mContext);
                    mStockReturnMain.mVanList = modelProduct.getAllSelectedProductCode();
                }
                new ProductLoader(mStockReturnMain).execute();
            }
        });
        builder.create().show();
        mPopupWindow.dismiss();
    }

    /**
     * Option 0 deletes all temporary rows, leaves van mode and empties the van list. Any other
     * option deletes only the van data and keeps the current mode. Both options then reload
     * products behind the loading dialog.
     */
    private void showDeleteDialog() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mStockReturnMain.getActivity(),
                android.R.layout.simple_list_item_1, SRConstants.CONDITION_DELETE_LIST);

        AlertDialog.Builder builder = new AlertDialog.Builder(mStockReturnMain.mContext);
        builder.setTitle("Select Clear Action");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ModelStockReturn msr = new ModelStockReturn(mStockReturnMain.mContext);
                if(which == 0) {
                    mStockReturnMain.mVanList = new ArrayList<>();
                    mStockReturnMain.mIsVanEnable = false;
                    msr.deleteAll();
                    mStockReturnMain.showLoadingDialog();
                    new ProductLoader(mStockReturnMain).execute();
                } else {
                    mStockReturnMain.showLoadingDialog();
                    msr.deleteVanOnly();
                    new ProductLoader(mStockReturnMain).execute();
                }
            }
        });
        builder.create().show();
        mPopupWindow.dismiss();
    }

    /**
     * Clamps negative values to 0: for example, -2 becomes 0 and 4 stays 4. The boxed Double
     * unboxes in the sum in initData.
     */
    private Double getValue(double val){
        return val >= 0 ? val : 0;
    }

    /**
     * Counts the cursor's rows one by one after GROUP BY product_item_code, which gives the number
     * of distinct item codes with trade_quantity above 0. For example, three rows covering two
     * products give 2, and an empty result leaves the count at 0.
     */
    private int getTradeCount(){
        int count = 0;
        Cursor cursor = mDb.rawQuery("SELECT * FROM stock_returns_temp WHERE trade_quantity > 0 "
                + " GROUP BY product_item_code", null);
        if(cursor.moveToFirst()) {
            do {
                count++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return count;
    }

    /**
     * Same counting for van_quantity. A quantity of 0 is excluded here, and in initData it adds
     * nothing to the total.
     */
    private int getVanCount(){
        int count = 0;
        Cursor cursor = mDb.rawQuery("SELECT * FROM stock_returns_temp WHERE van_quantity > 0 "
                + " GROUP BY product_item_code", null);
        if(cursor.moveToFirst()) {
            do {
                count++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return count;
    }

}
