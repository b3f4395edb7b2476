/*
 * Builds a dialog that picks how suggested order quantities are computed. The user chooses a basis
 * (0 inventory and deliveries, 1 invoiced sales, 2 sales order, 3 target per branch), a unit size
 * (0 smallest, 1 biggest), a visit type from a spinner and a number of days. The constructor takes
 * the current values and checks the matching radio buttons. onCheckedChanged updates the ids and
 * shows or hides inputs for each basis. Compute saves the day count to preferences and passes
 * basis, unit and visit type to the callback, which setListener takes from BookingMain.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigInteger;

public class BookingSuggestedOrderDialog extends AlertDialog.Builder implements
        RadioGroup.OnCheckedChangeListener
    {
        private Context mContext;
        private SuggestedFilterCallback mCallback;
        private View mView;
        private RadioGroup mRadioGroupMain, mRadioGroupUom;

        private Spinner visitSpinner;
        private EditText basedOnOfftakeText;
        private TextInputLayout mInputTargetNumber;

        /**
         * mBasedId holds 0 to 3 and mSelectedUom holds 0 or 1, both set from the radio buttons.
         */
        private int mBasedId, mSelectedUom;
        private String mVisitType;

        /**
         * These labels must equal the radio buttons' text exactly, because onCheckedChanged
         * switches on that text. A button whose label matches none of them changes nothing.
         */
        private static  final String basedOnOfftake = "Based on Inventory and Deliveries";
        private static  final String basedOnSalesInvoice = "Based on Invoiced Sales";
        private static  final String basedOnSalesOrder = "Based on Sales Order";

        private static  final String basedOnTargetPerBranch = "Based on Target Per Branch";

        private static  final String smallestUom = "Smallest UOM";
        private static  final String biggestUom = "Biggest UOM";

        /**
         * The first two entries of based_on_sales_array, filled in by initDialog.
         */
        public String allVisit, visitWithSales;

        public String[] basedOnSalesItem;

        // INTERFACE

        interface SuggestedFilterCallback
        {
            void SuggestedFilterCallback(int basedId, int selectedUom, String visitType);
        }

        // CONSTRUCTOR
        BookingSuggestedOrderDialog(Context context, int basedId, int selectedUom, String visitType)
        {
            super(context);
            mContext = context;

            mBasedId = basedId;
            mVisitType = visitType;
            mSelectedUom = selectedUom;

            initDialog();
            initButton();
        }

        // OTHER METHODS

        private void initDialog()
        {
            mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_baof_suggested_order, null);
            basedOnOfftakeText = mView.findViewById(R.id.based_on_offtake_text);
            mInputTargetNumber = mView.findViewById(R.id.input_based_on_offtake_text);

            visitSpinner = mView.findViewById(R.id.based_on_sales_invoice_spinner);
            ArrayAdapter<String> visitList = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_dropdown_item,
                    mContext.getResources().getStringArray(R.array.based_on_sales_array));
            visitList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            visitSpinner.setAdapter(visitList);

            basedOnSalesItem = mContext.getResources().getStringArray(R.array.based_on_sales_array);
            allVisit = basedOnSalesItem[0];
            visitWithSales= basedOnSalesItem[1];

            // A visit type equal to the first entry selects index 0. Any other string, including
            // one not in the array, selects index 1.
            visitSpinner.setSelection(mVisitType.equals(allVisit) ? 0 : 1);

            SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // Prefilled with the saved day count, or 0 if none was saved.
            basedOnOfftakeText.setText(String.valueOf(settings.getInt("offtake_number_of_day", 0)));

            this.setView(mView);
        }

        private void initButton()
        {
            mRadioGroupMain = mView.findViewById(R.id.rg_suggested_order);
            // Registered before the check calls below, so those calls reach onCheckedChanged
            // whenever they change the selection. One listener serves both groups.
            mRadioGroupMain.setOnCheckedChangeListener(this);

            mRadioGroupUom = mView.findViewById(R.id.rg_suggested_order_uom);
            mRadioGroupUom.setOnCheckedChangeListener(this);

            // Any mBasedId outside 0 to 3 falls back to the inventory-and-deliveries button.
            int id = R.id.based_on_offtake;
            if (mBasedId == 0)
            {
                id = R.id.based_on_offtake;
            }
            else if (mBasedId == 1)
            {
                id = R.id.based_on_sales_invoice;
            }
            else if (mBasedId == 2)
            {
                id = R.id.based_on_sales_Order;
            }
            else if (mBasedId == 3)
            {
                id = R.id.onTargetPerBranch;
            }
            mRadioGroupMain.check(id);

            // Any nonzero unit value selects the biggest unit.
            id = mSelectedUom == 0 ? R.id.smallest_uom : R.id.biggest_uom;
            mRadioGroupUom.check(id);

            setPositiveButton("Compute", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String str = basedOnOfftakeText.getText().toString();
                    // An empty day field shows a toast and returns before preferences are written
                    // or the callback runs.
                    if (str.equals(""))
                    {
                        Toast.makeText(mContext, "Number of Day must not be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Parsed through BigInteger and narrowed with intValue, so a value beyond int
                    // range keeps only its low 32 bits. For example, 4294967297 is stored as 1.
                    editor.putInt("offtake_number_of_day", (new BigInteger(str)).intValue());
                    editor.apply();

                    // The spinner is read only for bases 1 and 2, the ones that show it. Bases 0
                    // and 3 pass back the visit type given to the constructor.
                    if(mBasedId == 1)
                    {
                        mVisitType = visitSpinner.getSelectedItem().toString();
                    }
                    else if(mBasedId == 2)
                    {
                        mVisitType = visitSpinner.getSelectedItem().toString();
                    }

                    // Requires setListener to have been called first; mCallback is used directly.
                    mCallback.SuggestedFilterCallback(mBasedId, mSelectedUom, mVisitType);

                    Log.v("DialogParamTestNew", "mBasedId " + mBasedId);

                    Log.v("DialogParamTest", "mBasedId " + (
                            mBasedId == 0 ? "offtake " :
                            mBasedId == 1 ? "sales invoice ": "sales order ") + mBasedId);
                    Log.v("DialogParamTest", "mSelectedUom " + (
                            mSelectedUom == 0 ? "smallest ": "biggest ") + mSelectedUom);
                    Log.v("DialogParamTest", "mVisitType " + ( mVisitType.equals(allVisit) ? "all visit ": "visit with sales ") + mVisitType);
                }
            });

            setNegativeButton("Cancel", null);
        }

        public void setListener(BookingMain smartSelling)
        {
            mCallback = smartSelling;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // The button is looked up in whichever group fired. The label text then decides
            // whether it sets the basis or the unit.
            RadioButton radioButton = group.findViewById(checkedId);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            switch (radioButton.getText().toString())
            {
                // Bases 0 to 2 show the day field; only 1 and 2 also show the visit spinner. Each
                // basis case hides the soft keyboard.
                case basedOnOfftake:
                {
                    mBasedId = 0;
                    mInputTargetNumber.setVisibility(View.VISIBLE);
                    basedOnOfftakeText.setVisibility(View.VISIBLE);

                    visitSpinner.setVisibility(View.GONE);

                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    break;
                }
                case basedOnSalesInvoice:
                {
                    mBasedId = 1;
                    mInputTargetNumber.setVisibility(View.VISIBLE);
                    basedOnOfftakeText.setVisibility(View.VISIBLE);

                    visitSpinner.setVisibility(View.VISIBLE);

                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    break;
                }
                case basedOnSalesOrder:
                {
                    mBasedId = 2;
                    mInputTargetNumber.setVisibility(View.VISIBLE);
                    basedOnOfftakeText.setVisibility(View.VISIBLE);

                    visitSpinner.setVisibility(View.VISIBLE);

                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    break;
                }

                case basedOnTargetPerBranch:
                {
                    // Target per branch hides the day field, its layout and the spinner. Compute
                    // still reads the hidden text, which stays prefilled from preferences.
                    mBasedId = 3;
                    mInputTargetNumber.setVisibility(View.GONE);
                    basedOnOfftakeText.setVisibility(View.GONE);

                    visitSpinner.setVisibility(View.GONE);

                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

                    break;
                }

                case smallestUom:
                {
                    // The unit cases change only mSelectedUom and leave visibility and mBasedId
                    // untouched.
                    mSelectedUom = 0;
                    break;
                }
                case biggestUom:
                {
                    mSelectedUom = 1;
                    break;
                }
            }
        }
    }
