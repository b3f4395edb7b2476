/*
 * Shows a single-choice list of document sequences from the document_sequences table and turns a
 * choice into the product filter on InventoryMain. A tap first checks that at least one product
 * matches the sequence; only then does it record the filter, start a product fetch and close the
 * dialog. A long press asks for confirmation and, on yes, runs the same check and also saves the
 * filter to shared preferences as the default. The dialog is created once in the constructor after
 * the list and listeners are in place, and getDialog exposes that instance. With no rows, the
 * dialog shows a plain message instead of a list.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;

public class PopupFilterOfDocumentSequence extends AlertDialog.Builder {
    /**
     * The dialog created at the end of the constructor. The item handlers dismiss it because a
     * list set through setView, unlike setAdapter, does not close the dialog on tap.
     */
    private AlertDialog mDialog;
    private InventoryMain mInventoryMain;
    private SQLiteDatabase mDb;
    public PopupFilterOfDocumentSequence (InventoryMain inventoryMain) {
        super(inventoryMain.mContext);
        mInventoryMain = inventoryMain;
        mDb = RenbedorDatabase.getInstance(mInventoryMain.mContext).getWritableDatabase();
        setTitle("Document Sequence");
        init();
        initOnBackPressed();
        // create must come after init and initOnBackPressed so that the built dialog carries the
        // list view, title and cancel listener.
        mDialog = create();
    }

    private void initOnBackPressed() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                new PopupOfProductFilter(mInventoryMain,"Product Filter")
                        .show();
            }
        });
    }

    private void init() {
        final List<DocumentSequenceObject> documentSequenceList = documentSequenceObjectList();
        // With no sequences, the title switches to a message title and only an Ok button is
        // offered.
        if (documentSequenceList.size() <= 0) {
            setTitle("Renbedor Message");
            setMessage("No Document Sequence Found");
            setPositiveButton("Ok",null);
        } else {
            final ArrayAdapter<String> docSeqAdapter = getDocSeq(documentSequenceList);
            final ListView listView = new ListView(getContext());
            listView.setAdapter(docSeqAdapter);

            // This list is the one placed into the dialog; it uses single-choice mode and hides
            // dividers.
            final ListView mDocSeq = new ListView(getContext());
            mDocSeq.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mDocSeq.setAdapter(docSeqAdapter);
            mDocSeq.setDividerHeight(0);
            mDocSeq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                    // Checks that the selected sequence has products for the current search text
                    // and column before applying it, so a choice with no matching products is
                    // refused.
                    DBModelOfProductForFilter dbModelOfProductForFilter = new DBModelOfProductForFilter(mInventoryMain);
                    InventoryCountDbModelOfProduct.init(mInventoryMain.mContext);
                    // Without an active visit, the customer code stays empty and is still passed
                    // to the count.
                    String customerCode = "";
                    if (mInventoryMain.visitObjects != null) {
                        customerCode = mInventoryMain.visitObjects.getAccountCode();
                    }

                    int count = dbModelOfProductForFilter.countByDocumentSeq(
                            mInventoryMain.productDetailToBeSearch,
                            mInventoryMain.columnName,
                            documentSequenceList.get(which).onlineId,
                            customerCode);
                    // Zero matches shows a notification and returns early, which leaves this
                    // dialog open and the current filter unchanged.
                    if (count <= 0) {
                        DialogOfNotification dialogOfNetworkNotification = new DialogOfNotification();
                        dialogOfNetworkNotification.setMessage("No product with " +docSeqAdapter.getItem(which)+ ".");
                        dialogOfNetworkNotification.setNegativeButton("Ok", null);
                        dialogOfNetworkNotification.show(mInventoryMain.getFragmentManager(),"Dialog Notification");
                        return;
                    }

                    // The label uses the sequence name, while the stored filter value is the
                    // sequence's onlineId.
                    mInventoryMain.setFilterData("Product Filter",
                            "Document Sequence",
                            "Document Sequence: " + docSeqAdapter.getItem(which),
                            documentSequenceList.get(which).onlineId);
                    new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
                    mDialog.dismiss();
                }
            });

            mDocSeq.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // A long press asks for confirmation before making this sequence the default
                    // filter.
                    new AlertDialog.Builder(getContext())
                            .setMessage("Set as default filter?")
                            .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    String customerCode = "";
                                    if (mInventoryMain.visitObjects != null) {
                                        customerCode = mInventoryMain.visitObjects.getAccountCode();
                                    }
                                    DBModelOfProductForFilter dbModelOfProductForFilter = new DBModelOfProductForFilter(
                                            mInventoryMain
                                    );
                                    InventoryCountDbModelOfProduct.init(
                                            mInventoryMain.mContext
                                    );
                                    int count = dbModelOfProductForFilter
                                            .countByDocumentSeq(
                                                    mInventoryMain.productDetailToBeSearch,
                                                    mInventoryMain.columnName,
                                                    documentSequenceList.get(position).onlineId,
                                                    customerCode
                                            );
                                    // This is the same empty check as a tap, so a sequence with no
                                    // products is never saved as the default.
                                    if (count <= 0) {
                                        DialogOfNotification dialogOfNetworkNotification = new DialogOfNotification();
                                        dialogOfNetworkNotification.setMessage("No product with " +docSeqAdapter.getItem(position)+ ".");
                                        dialogOfNetworkNotification.setNegativeButton("Ok", null);
                                        dialogOfNetworkNotification.show(mInventoryMain.getFragmentManager(),"Dialog Notification");
                                        return;
                                    }

                                    // These four keys in the private renbedor preferences hold the
                                    // same four values passed to setFilterData below, so the saved
                                    // default matches the filter applied now.
                                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                                    sharedPreferences.edit()
                                            .putString("ic_selected_filter", "Product Filter")
                                            .putString("ic_filter_selected", "Document Sequence")
                                            .putString("ic_sub_item_filter", "Document Sequence: " + docSeqAdapter.getItem(position))
                                            .putString("ic_filter_value", documentSequenceList.get(position).onlineId)
                                            .apply();

                                    mInventoryMain.setFilterData("Product Filter",
                                            "Document Sequence",
                                            "Document Sequence: " + docSeqAdapter.getItem(position),
                                            documentSequenceList.get(position).onlineId);
                                    new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false)
                                            .execute();
                                    mDialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.dialog_no, null)
                            .create()
                            .show();
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
            setView(mDocSeq);
        }
    }

    /**
     * Adapter positions follow list order, so position n in the adapter maps to element n of the
     * list that the click handlers index.
     */
    ArrayAdapter<String> getDocSeq (List<DocumentSequenceObject> documentSequenceObjects) {
        ArrayAdapter<String> docSeq = new ArrayAdapter<String>(
                mInventoryMain.mContext,
                android.R.layout.simple_list_item_1
        );

        for (DocumentSequenceObject documentSequenceObject : documentSequenceObjects) {
            docSeq.add(documentSequenceObject.name);
        }

        return docSeq;
    }

    /**
     * Reads every row of document_sequences sorted by name, keeping only online_id and name, and
     * returns an empty list when the table has no rows.
     */
    private List<DocumentSequenceObject> documentSequenceObjectList () {
        List<DocumentSequenceObject> documentSequenceObjects = new ArrayList<DocumentSequenceObject>();
        Cursor cursor = mDb
                .rawQuery("SELECT * FROM document_sequences ORDER BY name",null);

        if(cursor.moveToFirst()) {
            do{
                DocumentSequenceObject documentSequenceObject = new
                        PopupFilterOfDocumentSequence.DocumentSequenceObject();
                documentSequenceObject.onlineId = cursor.getString(cursor
                        .getColumnIndex("online_id"));
                documentSequenceObject.name = cursor.getString(cursor
                        .getColumnIndex("name"));

                documentSequenceObjects.add(documentSequenceObject);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return documentSequenceObjects;
    }

    /**
     * Returns the dialog created in the constructor, which is the one the item handlers dismiss.
     */
    AlertDialog getDialog () {
        return mDialog;
    }

    /**
     * Holds one row: onlineId is the filter value and name is the label shown.
     */
    class DocumentSequenceObject {
        String onlineId, name;
    }
}
