package com.renbedor.android.baof;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;

public class BookingMain extends RenbedorFunction implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        ProductFetcher.BaofListener,
        BranchListAdapter.BranchLoginListener,
        CustomTable.CustomTablePaginationListener,
        DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams,
        ProductDetailsLoader.ProductsDetailsLoadedListener,
        DealsDiscountLoader.Callback,
        ProductRewardChecker.Callback,
        BookingSortDialog.Callback,
        Baof631PastSales.Baof631CallBack,
        BaofSuggestedOrder.BaofSuggestedOrderCallback,
        BookingSuggestedOrderDialog.SuggestedFilterCallback, MustSellReminderDialog.MustSellReminderParent,RenbedorAssistantClickListener {
    private Context mContext;
    String sourceWarehouse = "";
    /**
     * An ARGB color int. Only its RGB part is used in the summary HTML.
     */
    public static int ACCENT_COLOR;

    private List<BookingObjectOfProduct> mCurrentProduct;
    private String[] rightTableHeaders;
    private CustomTable mCustomTable;

    private BaofSuggestedOrder mBaofSuggestedOrder;
    private ProductDetailsLoader mProductDetailsLoader;
    private LoadingDialog mLoadingDialog;

    /**
     * Set before a product load and consumed by onProductsLoaded on the next load.
     */
    Deal mPendingDealToAutoFill;
    Visit visitObjectsMain;
    /**
     * Chooses the sales summary layout: 1 for averages, 2 for the last three visits, 3 for sales
     * volume.
     */
    int selectedSalesInt = 1;
    private boolean mIsRotated = false;
    boolean mIsProductDetailsLoaderRunning = false;
    int mBasedId = 0;
    int mSelectedUom = 0;
    /**
     * Passed to BaofSuggestedOrder along with mBasedId and mSelectedUom.
     */
    String mVisitType = "All Visits for past 3 months";

    /**
     * Builds the sales summary cell for one product row and keeps it on the product, so
     * putSalesSummary can later rewrite the same view in place. selectedSalesInt picks the layout:
     * 1 shows the 6, 3 and 1 month averages, 2 shows the last three visits, and 3 shows the sales
     * volume. Any other value leaves the cell empty. A quantity of exactly 0.0 is shown as blank,
     * not "0.00".
     */
    private BookingCustomDataCell getSalesSummaryCell(BookingObjectOfProduct bookingObjectOfProduct) {
        BookingCustomDataCell textView = new BookingCustomDataCell(mContext, 0, Gravity.END);

        double convertedQuantity = 0.0d;
        boolean areUomsExisting = bookingObjectOfProduct.uoms != null && bookingObjectOfProduct.uoms.size() > 0;
        // Masks off the alpha byte so the font tag gets a six-digit RGB value. For example,
        // 0xFF3F51B5 becomes "#3F51B5".
        String hexAccentColor = String.format("#%06X", 0xFFFFFF & ACCENT_COLOR);
        String htmlTextCounterpart = "";
        switch (selectedSalesInt) {
            case 1:
                double ave6monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") != null)
                        ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") : 0.0;
                double ave3mothsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") != null)
                        ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") : 0.0;
                double ave1monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") != null)
                        ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") : 0.0;

                htmlTextCounterpart = "<font color = '" + hexAccentColor + "'>AVE 6</font><br/>\t" + (ave6monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave6monthsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>AVE 3</font><br/>\t" + (ave3mothsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave3mothsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>AVE 1</font><br/>\t" + (ave1monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave1monthsConvertedQyt)) +
                        "";

                // FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= 24) {
                    textView.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case 2:
                // When areUomsExisting is false, the map is never read and the date stays empty.
                String firstVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") : "";
                String secondVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") : "";
                String thirdVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") : "";

                double firstVisitQty = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") : 0.0;
                double secondVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") : 0.0;
                double thirdVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") : 0.0;

                htmlTextCounterpart = "<font color = '" + hexAccentColor + "'>" + firstVisitDate + "</font><br/>\t" + (firstVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(firstVisitQty)) +
                                               "<br/><font color = '" + hexAccentColor + "'>" + secondVisitDate + "</font><br/>\t" + (secondVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(secondVisitQty)) +
                                               "<br/><font color = '" + hexAccentColor + "'>" + thirdVisitDate + "</font><br/>\t" + (thirdVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(thirdVisitQty)) + "";
                if (Build.VERSION.SDK_INT >= 24) {
                    textView.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case 3:
                convertedQuantity = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") : 0.0;
                textView.setText(convertedQuantity == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(convertedQuantity));
                break;
        }

        bookingObjectOfProduct.salesSummaryTextViews = textView;
        return textView;
    }

    /**
     * Rewrites the text of the cell made by getSalesSummaryCell, so that cell must have been
     * created for this product first. Quantities are taken as smallest-UOM amounts and converted
     * to the UOM at index selected. The UOM name is prefixed to the text only when something is
     * shown.
     */
    protected void putSalesSummary(BookingObjectOfProduct bookingObjectOfProduct) {
        boolean areUomsExisting = bookingObjectOfProduct.uoms != null && bookingObjectOfProduct.uoms.size() > 0;
        String hexAccentColor = String.format("#%06X", 0xFFFFFF & ACCENT_COLOR);

        String uomName = "";
        String htmlTextCounterpart = "";
        double convertedQuantity = 0.0d;
        switch (selectedSalesInt) {
            case 1:
                double ave6monthsConvertedQyt = 0;
                double ave3mothsConvertedQyt = 0;
                double ave1monthsConvertedQyt = 0;

                try {
                    uomName = bookingObjectOfProduct.uoms.get(bookingObjectOfProduct.selected).unitOfMeasure;

                    ave6monthsConvertedQyt = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    ave3mothsConvertedQyt = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    ave1monthsConvertedQyt = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The gate runs after the conversion, so a product with no UOMs or a missing key
                // always shows 0.0, whatever the conversion returned. If a JSONException stops the
                // conversion partway, the remaining values keep their 0 defaults.
                ave6monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") != null) ? ave6monthsConvertedQyt : 0.0;
                ave3mothsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") != null) ? ave3mothsConvertedQyt : 0.0;
                ave1monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") != null) ? ave1monthsConvertedQyt : 0.0;


                // The unit label is left out only when none of the three averages is above zero.
                // The visit layout below instead drops it only when all three are exactly zero.
                htmlTextCounterpart = (!(ave6monthsConvertedQyt > 0.0) && !(ave3mothsConvertedQyt > 0.0) && !(ave1monthsConvertedQyt > 0.0) ? "" : uomName) + "\t<font color = '" + hexAccentColor + "'>" + "AVE 6" + "</font><br/>\t" + (ave6monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave6monthsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + "AVE 3" + "</font><br/>\t" + (ave3mothsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave3mothsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + "AVE 1" + "</font><br/>\t" + (ave1monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave1monthsConvertedQyt)) +
                        "";

                if (Build.VERSION.SDK_INT >= 24) {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case 2:
                String firstVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") : "";
                String secondVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") : "";
                String thirdVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") : "";

                double firstVisitQty = 0.0;
                double secondVisitQty = 0.0;
                double thirdVisitQty = 0.0;

                try {
                    uomName = bookingObjectOfProduct.uoms.get(bookingObjectOfProduct.selected).unitOfMeasure;
                    firstVisitQty = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    secondVisitQty = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    thirdVisitQty = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                firstVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") != null ? firstVisitQty : 0.0;
                secondVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") != null ? secondVisitQty : 0.0;
                thirdVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") != null ? thirdVisitQty : 0.0;


                htmlTextCounterpart = (firstVisitQty == 0.0 && secondVisitQty == 0.0 && thirdVisitQty == 0.0 ? "" : uomName) + "\t<font color = '" + hexAccentColor + "'>" + firstVisitDate + "</font><br/>\t" + (firstVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(firstVisitQty)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + secondVisitDate + "</font><br/>\t" + (secondVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(secondVisitQty)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + thirdVisitDate + "</font><br/>\t" + (thirdVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(thirdVisitQty)) + "";
                if (Build.VERSION.SDK_INT >= 24) {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case 3:
                try {
                    uomName = bookingObjectOfProduct.uoms.get(bookingObjectOfProduct.selected).unitOfMeasure;
                    convertedQuantity = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                convertedQuantity = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") != null ? convertedQuantity : 0.0;
                // With a zero volume this still writes a single space, not an empty string.
                bookingObjectOfProduct.salesSummaryTextViews.setText((convertedQuantity == 0.0 ? "" : uomName) + " " + (convertedQuantity == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(convertedQuantity)));
                break;
        }
    }

    /**
     * An existing dialog is reused and only shown when it is not already visible, so the fragment
     * is never added twice. A new dialog cannot be cancelled by the user. The screen orientation
     * is locked while loading, and dismissLoadingDialog unlocks it, so every show must be paired
     * with a dismiss.
     */
    void showLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
            if (!mLoadingDialog.getDialog().isShowing()){
                mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
            }
        } else {
            mLoadingDialog = LoadingDialog.createInstance(
                    getContext(),
                    getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }
    }

    /**
     * The orientation is unlocked even when no dialog was showing.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    /**
     * The steps run in this order for a reason. Promo tags and a pending deal's quantities are set
     * on the products before addTableToLayout, so the new rows are built with them. The loading
     * dialog is dismissed before the table is added. The background loaders start only after the
     * rows exist.
     */
    @Override
    public void onProductsLoaded(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        if (visitObjectsMain != null) {
            getPromoTags(bookingObjectOfProductList);
        }

        mCustomTable.clearTableBody();
         if (mPendingDealToAutoFill != null) {
            autoFillOrdersFromDealsConditions(mPendingDealToAutoFill, bookingObjectOfProductList);
            // A pending deal is applied to one load only and then cleared, so later page or filter
            // loads do not fill it in again.
            mPendingDealToAutoFill = null;
        }
        dismissLoadingDialog();
        addTableToLayout(bookingObjectOfProductList);

        // This flag is set even when neither background task actually starts because the needed
        // columns are not shown.
        mIsProductDetailsLoaderRunning = true;

        computeProductDetails(bookingObjectOfProductList);
        computeSuggestedOrder(bookingObjectOfProductList);
        syncPaginationArrows();
        // An empty list still gets an empty table and updated pagination arrows before the message
        // is shown.
        if (bookingObjectOfProductList.size() <= 0) {
            RetainingOrientationDialog retainingOrientationDialog = new RetainingOrientationDialog();
            retainingOrientationDialog.setMessage(getString(R.string.no_product_found));
            retainingOrientationDialog.setTitle(getResources().getString(R.string.renbedor_message));
            retainingOrientationDialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
            retainingOrientationDialog.show(getFragmentManager(), RetainingOrientationDialog.TAG);
        }
        // The current list is replaced only after the table and loaders have been set up for it.
        mCurrentProduct = bookingObjectOfProductList;
        mIsRotated = false;
    }

    /**
     * Needs visitObjectsMain to be non-null; onProductsLoaded checks that before calling. A null
     * list is skipped. Two lookups are made per product, one for the promo tag and one for the
     * categorization.
     */
    private void getPromoTags(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        BookingDbModelOfProduct.init(getContext());
        if (bookingObjectOfProductList != null){
            for (BookingObjectOfProduct bookingObjectOfProduct : bookingObjectOfProductList) {
                bookingObjectOfProduct.promoTags = new BookingDbModelOfProduct().getPromoTag(bookingObjectOfProduct.itemCode, visitObjectsMain.getAccountClassificationId(), visitObjectsMain.getAccountClassificationCode());
                bookingObjectOfProduct.productCategorization = new BookingDbModelOfProduct().getProductCategorization(bookingObjectOfProduct.itemCode, visitObjectsMain.getAccountClassificationCode());
            }
        }
    }

    /**
     * Loads the available stocks and invoiced
     */
    private void computeProductDetails(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        String accountCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode() : "";
        String branchCode = visitObjectsMain != null ? visitObjectsMain.getBranchCode() : "";
        String emaAccountCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode2() : "";
        // The loader starts only if one of these columns is shown. The header strings must match
        // exactly, including the space and the "\n".
        if (ArrayUtils.contains(rightTableHeaders, "6,3,1 \nINVOICED SALES") || ArrayUtils.contains(rightTableHeaders, "AVAILABLE\nSTOCK") || ArrayUtils.contains(rightTableHeaders, "6,3,1 \nBOOKING SALES") || ArrayUtils.contains(rightTableHeaders, "LAST 3\nVISIT SALES")) {
            mProductDetailsLoader = new ProductDetailsLoader(getContext(), bookingObjectOfProductList, this);
            // The argument order is accountCode, branchCode, sourceWarehouse, emaAccountCode.
            // Without a visit, the codes are passed as empty strings. The thread pool lets this
            // task run alongside the suggested-order task instead of queuing on the serial
            // executor.
            mProductDetailsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, accountCode, branchCode, sourceWarehouse, emaAccountCode);
        }
    }

    private void computeSuggestedOrder(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        String accountCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode() : "";
        String branchCode = visitObjectsMain != null ? visitObjectsMain.getBranchCode() : "";

        // This checks the table's second-level headers, not rightTableHeaders as
        // computeProductDetails does.
        if (Arrays.asList(mCustomTable.getSecondLevelHeaderTexts()).contains("SUGGESTED\nORDER")) {
            mBaofSuggestedOrder = new BaofSuggestedOrder(bookingObjectOfProductList, mContext, this, mBasedId, mSelectedUom, mVisitType);
            // The argument order here is branchCode then accountCode, the reverse of
            // computeProductDetails.
            mBaofSuggestedOrder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, branchCode, accountCode);
        }
    }

}
