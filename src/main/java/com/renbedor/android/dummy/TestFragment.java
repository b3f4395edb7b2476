/*
 * Test screen that inflates a layout with two buttons. One passes DEALS and null to
 * requestFunctionJump. The other opens a CalculatorView with this fragment as its result listener,
 * and the result comes back through onCalculatorResult, which writes it onto the btn_calc view.
 */
package com.renbedor.android.dummy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

public class TestFragment extends RenbedorFunction implements CalculatorView.CalculatorResultListener {
    private static final String TAG = "TestFragment";
    Button calcButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dummy_fragment_test, container,false);

        Button testButton = view.findViewById(R.id.button);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFunctionJump(RenbedorFunctionType.DEALS,null);
            }
        });

        View calcLaunchButton = view.findViewById(R.id.btn_calc);
        calcLaunchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalculatorView calculatorView = new CalculatorView();
                calculatorView.setCalculatorResultListener(TestFragment.this);
                calculatorView.show(getFragmentManager(),"calc");
            }
        });
        // Looks up btn_calc again, so calcButton is the same view that opens the calculator, and
        // each result replaces that button's own label.
        calcButton = view.findViewById(R.id.btn_calc);
        return view;
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View anchorView) {
        // Ignores anchorView and shows the snackbar on the activity's fragment_container view.
        Snackbar.make(getActivity().findViewById(R.id.fragment_container),"Testing", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A null result shows as "error"; toPlainString avoids exponent form, so a value of 1E+3
        // is shown as "1000".
        String strResult = "error";
        if (result!=null){
            strResult = result.toPlainString();
        }
        calcButton.setText(strResult);
    }
}
