/*
 * Shows a list of account receivable entries in a dialog. Tapping one hands that entry to the
 * listener and closes the dialog. The list must be supplied through make before the dialog is
 * created. The adapter is filled in list order, so the tapped position is also the entry's index
 * in that list.
 */
package com.renbedor.android.account_receivables;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class PopupInvoiceNumber extends DialogFragment implements  AdapterView.OnItemClickListener{
    private final String TAG = getClass().getSimpleName();
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if(mListener != null){
            // The position i maps straight into mAccountReceivable because the adapter holds the
            // same entries in the same order.
            mListener.onItemSelected(mAccountReceivable.get(i));
        }

        mDialog.dismiss();
    }

    protected interface OnItemSelected{
        void onItemSelected(ARObject arObject);
    }

    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    List<ARObject> mAccountReceivable;
    ListView mListViewOfInvoices;
    OnItemSelected mListener;


    public static PopupInvoiceNumber make(List<ARObject> accountReceivable){
        PopupInvoiceNumber popup = new PopupInvoiceNumber();
        popup.mAccountReceivable = accountReceivable;

        return popup;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setTitle("Select Transactions");

        initListView();

        mBuilder.setView(mListViewOfInvoices);
        mDialog = mBuilder.create();
        // Keeps this fragment instance across configuration changes, so the list and listener set
        // on its fields are still there when the dialog is rebuilt.
        setRetainInstance(true);
        return mDialog;
    }

    private void initListView(){
        mListViewOfInvoices = new ListView(getContext());
        mListViewOfInvoices.setOnItemClickListener(this);

        // ArrayAdapter shows each entry by its toString text in the single text view of this
        // built-in layout.
        ArrayAdapter<ARObject> arAdapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_expandable_list_item_1);

        // This throws if mAccountReceivable is null, as it is when the fragment is built without
        // make.
        for(ARObject data : mAccountReceivable){
            arAdapter.add(data);
        }

        mListViewOfInvoices.setAdapter(arAdapter);
    }

    protected void setOnItemSelectedListener(OnItemSelected listener){
        mListener = listener;
    }

}
