/*
 * Lets the user choose how suggested orders are computed: a basis (inventory and deliveries,
 * invoiced sales, sales order or target per branch), a smallest or biggest unit, a visit range and
 * a target number. setCallback seeds the listener and starting selections, and onCreateDialog
 * shows them in the views. The radio and spinner listeners update the selection fields as the user
 * changes choices. The compute button stores the target in shared preferences and returns the
 * choices through the suggestedOrderFilter callback.
 */
package com.renbedor.android.vaof;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class SuggestedOrderFilterDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {

    /**
     * onCheckedChanged compares the checked button's text with these labels, so a selection only
     * counts when the text equals one of them exactly.
     */
    private static final String BASED_ON_INVOICED_SALES = "Based on Invoiced Sales";
    private static final String BASED_ON_INVENTORY_AND_DELIVERIES = "Based on Inventory and Deliveries";
    private static final String BASED_ON_TARGET_PER_BRANCH = "Based on Target Per Branch";
    private static final String BIGGEST_UOM = "Biggest UOM";
    private static final String BASED_ON_SALES_ORDER = "Based on Sales Order";
    private static final String SMALLEST_UOM = "Smallest UOM";
    private suggestedOrderFilter mListener;
    private RadioGroup mRadioGroup, mRadioGroupUom;
    private Spinner visitSpinner;
    private EditText targetNumber;
    private TextInputLayout mInputTargetNumber;
    /**
     * Values returned by the callback: mSelectedVisit is a position in category, mSelectedBased is
     * 0 to 3 in the order used by onCheckedChanged, and mSelectedUom is 0 for smallest and 1 for
     * biggest.
     */
    private int mSelectedVisit = 0, mSelectedBased, mSelectedUom, mTargetNumber;
    private List<VaofProduct> mProducts;
    /**
     * The spinner position in this array, 0 or 1, becomes mSelectedVisit.
     */
    private String[] category = {"All Visits for past 3 months", "Visits With Sales for past 3 months"};
    private SharedPreferences.Editor mEdit;
    private SharedPreferences mPref;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_suggested_order_filter, null);

        // The target is kept between dialogs under target_number in the renbedor preferences and
        // is 0 when it was never saved.
        mPref = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mEdit = mPref.edit();
        mTargetNumber = mPref.getInt("target_number", 0);

        // getActivity is null when the fragment is not attached, so the orientation lock is
        // skipped in that case.
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }


        init(view);

        // Maps the seeded basis to its radio button, and any value outside 0 to 3 falls back to
        // inventory and deliveries, e.g. 7 checks R.id.inventoryAndDeliveries.
        int idRadioButton = mSelectedBased == 0 ? R.id.inventoryAndDeliveries :
                mSelectedBased == 1 ? R.id.onInvoicedSales :
                        mSelectedBased == 2 ? R.id.onBookingSalesOrder :
                                mSelectedBased == 3 ? R.id.onTargetPerBranch : R.id.inventoryAndDeliveries;
        // Both groups are checked before their listeners are attached, so these checks do not run
        // onCheckedChanged, and idChecker is called directly below to set visibility.
        mRadioGroup.check(idRadioButton);
        mRadioGroupUom.check(mSelectedUom == 0 ? R.id.smallestUom : R.id.biggestUom);

        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, category);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visitSpinner.setAdapter(aa);
        visitSpinner.setSelection(mSelectedVisit);

        idChecker(mSelectedBased);
        targetNumber.setText(String.valueOf(mTargetNumber));

        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroupUom.setOnCheckedChangeListener(this);
        visitSpinner.setOnItemSelectedListener(this);

        mBuilder.setView(view)
                .setPositiveButton(R.string.compute, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches send the same selections and differ only in what they
                        // store: non-empty text is parsed and saved as the target, and an empty
                        // field resets the saved target to 0. The callback carries no target, so
                        // the value is only kept under target_number.
                        if (!targetNumber.getText().toString().isEmpty() && !targetNumber.equals("0")) {
                            mEdit.putInt("target_number", Integer.parseInt(targetNumber.getText().toString())).apply();
                            mListener.suggestedOrderFilter(mSelectedVisit, mProducts, mSelectedBased, mSelectedUom);
                        } else {
                            mListener.suggestedOrderFilter(mSelectedVisit, mProducts, mSelectedBased, mSelectedUom);
                            mEdit.putInt("target_number", 0).apply();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return mBuilder.create();
    }

    /**
     * Binds the view fields, which the radio checks and idChecker in onCreateDialog use, so this
     * must run first.
     */
    private void init(View v) {
        visitSpinner = v.findViewById(R.id.spinnerSuggestedOrder);
        targetNumber = v.findViewById(R.id.targetNumber);
        mInputTargetNumber = v.findViewById(R.id.inputTargetNumber);
        mRadioGroup = v.findViewById(R.id.radioGroup);
        mRadioGroupUom = v.findViewById(R.id.radioGroupUom);
    }


    /**
     * Call before the dialog is created: onCreateDialog reads these fields and the compute button
     * calls mListener.
     */
    public void setCallback(suggestedOrderFilter listener, int selectedVisit, List<VaofProduct> product, int basedOn, int selectedUom) {
        mListener = listener;
        mSelectedVisit = selectedVisit;
        mProducts = product;
        mSelectedBased = basedOn;
        mSelectedUom = selectedUom;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, so the label decides which field changes, e.g.
        // checking Biggest UOM sets mSelectedUom to 1 and leaves the basis alone.
        String idRadio = ((RadioButton) group.findViewById(checkedId)).getText().toString();

        switch (idRadio) {
            case BASED_ON_INVENTORY_AND_DELIVERIES:
                mSelectedBased = 0;
                idChecker(0);
                break;
            case BASED_ON_INVOICED_SALES:
                mSelectedBased = 1;
                idChecker(1);
                break;
            case BASED_ON_SALES_ORDER:
                mSelectedBased = 2;
                idChecker(2);
                break;
            case BASED_ON_TARGET_PER_BRANCH:
                mSelectedBased = 3;
                idChecker(3);
                break;
            case SMALLEST_UOM:
                mSelectedUom = 0;
                break;
            case BIGGEST_UOM:
                mSelectedUom = 1;
                break;
        }
    }

    /**
     * Position 0 is all visits and position 1 is visits with sales, following category.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mSelectedVisit = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Gets the final selections on compute, with the product list passed to setCallback handed
     * back as given.
     */
    interface suggestedOrderFilter {

        void suggestedOrderFilter(int selectedVisit, List<VaofProduct> products, int basedOn, int selectedUom);
    }

    /**
     * 0 shows the target field and hides the visit spinner, 1 and 2 show both, and 3 hides all
     * three. Any other value leaves visibility unchanged.
     */
    private void idChecker(int id) {
        if (id == 0) {
            mInputTargetNumber.setVisibility(View.VISIBLE);
            targetNumber.setVisibility(View.VISIBLE);
            visitSpinner.setVisibility(View.GONE);
        } else if (id == 1) {
            mInputTargetNumber.setVisibility(View.VISIBLE);
            targetNumber.setVisibility(View.VISIBLE);
            visitSpinner.setVisibility(View.VISIBLE);
        } else if (id == 2) {
            mInputTargetNumber.setVisibility(View.VISIBLE);
            targetNumber.setVisibility(View.VISIBLE);
            visitSpinner.setVisibility(View.VISIBLE);
        } else if (id == 3) {
            mInputTargetNumber.setVisibility(View.GONE);
            targetNumber.setVisibility(View.GONE);
            visitSpinner.setVisibility(View.GONE);
        }
    }
}
