/*
 * Shows a fixed under-construction layout as a RenbedorFunction screen that reports no function
 * menu. If its menu method is called anyway, it only shows a short "Test" toast.
 */
package com.renbedor.android.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renbedor.android.R;

public class UnderConstructionFragment extends RenbedorFunction {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_under_construction, container, false);
    }

    @Override
    public void showFunctionMenu(View popupView) {
        Toast.makeText(getActivity(), "Test", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }
}
