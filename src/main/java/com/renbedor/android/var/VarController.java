/*
 * Holds a single list of selected receivables, and the getter returns that same list, so edits by
 * any caller change it for all.
 */
package com.renbedor.android.var;

import java.util.ArrayList;

public class VarController {
    private ArrayList<VanAccountReceivable> mTransactionsSelected = new ArrayList<>();

    public ArrayList<VanAccountReceivable> getSelectedVanReceivables() {
        return mTransactionsSelected;
    }
}
