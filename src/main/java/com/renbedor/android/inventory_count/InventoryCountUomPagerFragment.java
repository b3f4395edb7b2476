/*
 * Fragment page showing one product's codes and description together with one unit's beginning
 * inventory and transfers in and out. make() fills its fields directly rather than through
 * arguments. onSaveInstanceState writes those fields to the bundle and onCreateView reads them
 * back when a saved state exists, so a recreated page still has its data. Unit values of -1
 * display as --.
 */
package com.renbedor.android.inventory_count;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class InventoryCountUomPagerFragment extends Fragment {
    /**
     * Two decimals with grouping; because the integer part is optional, 1234.5 formats as 1,234.50
     * and 0 as .00.
     */
    static final NumberFormat priceFormat = new DecimalFormat("#,###.00");
    static final NumberFormat orderFormat = new DecimalFormat("#,###.##");
    private InventoryCountObjectOfProduct productObject;
    private InventoryCountObjectOfUom uomObject;
    private Visit mVisit;
    private String mDateSelected;

    /**
     * Captures the visit and the currently selected date from InventoryMain at creation; a later
     * date change does not reach an existing page.
     */
    public static InventoryCountUomPagerFragment make(InventoryMain mInventoryMain, InventoryCountObjectOfProduct productObject, InventoryCountObjectOfUom uomObject) {
        InventoryCountUomPagerFragment fragment = new InventoryCountUomPagerFragment();
        fragment.productObject = productObject;
        fragment.uomObject = uomObject;
        fragment.mVisit = mInventoryMain.visitObjects;
        fragment.mDateSelected = mInventoryMain.recordInventoryAndTransferSelectedDate;

        return fragment;
    }

    @Override
    public void onStart() {
        getFragmentManager();
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("product_object", this.productObject);
        outState.putParcelable("uom_object", this.uomObject);
        outState.putParcelable("visit", this.mVisit);
        outState.putString("date_selected", this.mDateSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_inventory_count_oum_info, container, false);

        final Bundle cBundle = savedInstanceState;

        // A recreated fragment is built without make(), so its fields start null and must come
        // from the saved bundle; on first creation the bundle is null and make()'s values stand.
        if (cBundle != null) {
            productObject = cBundle.getParcelable("product_object");
            uomObject = cBundle.getParcelable("uom_object");
            mVisit = cBundle.getParcelable("visit");
            mDateSelected = cBundle.getString("date_selected");
        }

        TextView companyCode = view.findViewById(R.id.ic_text_company_code);
        TextView barcode = view.findViewById(R.id.ic_text_barcode);
        TextView itemCode = view.findViewById(R.id.ic_text_item_code);
        TextView description = view.findViewById(R.id.ic_text_description);

        companyCode.setText(productObject.companyCode);
        barcode.setText(productObject.barcode);
        itemCode.setText(productObject.itemCode);
        description.setText(productObject.description);

        TextView UOM = view.findViewById(R.id.ic_text_uom);
        TextView beginningInv = view.findViewById(R.id.text_beginning_inventory);
        TextView transferIn = view.findViewById(R.id.text_transfer_in);
        TextView transferOut = view.findViewById(R.id.text_transfer_out);

        // Both static inits run with the activity before the queries below.
        InventoryCountDbModelOfUom mDatabaseOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(this.getActivity());
        InventoryCountDbModelOfItemTemp mItemTemp = new InventoryCountDbModelOfItemTemp(this.getActivity());
        InventoryCountDbModelOfItemTemp.init(this.getActivity());

        // Without a visit, empty account and branch codes are passed to the queries.
        String mAccountCode = mVisit == null ? "" : mVisit.getAccountCode();
        String mBranchCode = mVisit == null ? "" : mVisit.getBranchCode();
        String mSelectedDate = mDateSelected;
        String lastUniqueId = mItemTemp.getLastUniqueId(mAccountCode, mBranchCode);
        // Called with the unit's item code and unit name, account, branch, selected date and the
        // last unique id; the values shown below are then read from uomObject.
        mDatabaseOfUom.getPreviousRecordOfBeginningAndTransferInAndTransferOut(uomObject.itemCode, uomObject.unitOfMeasure, mAccountCode, mBranchCode, mSelectedDate, lastUniqueId);

        double begInvNumber = uomObject.beginningInventory == -1 ? -1 : uomObject.beginningInventory;
        double trIn = uomObject.transferIn == -1 ? -1 : uomObject.transferIn;
        double trOut = uomObject.transferOut == -1 ? -1 : uomObject.transferOut;

        UOM.setText(Html.fromHtml("<b>" + uomObject.unitOfMeasure + "</b>"));
        // -1 shows as --; any other value goes through priceFormat, for example 12 shows as 12.00.
        beginningInv.setText(begInvNumber == -1 ? "--" : priceFormat.format(begInvNumber));
        transferIn.setText(trIn == -1 ? "--" : priceFormat.format(trIn));
        transferOut.setText(trOut == -1 ? "--" : priceFormat.format(trOut));

        return view;
    }
}
