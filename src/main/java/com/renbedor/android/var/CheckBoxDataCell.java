package com.renbedor.android.var;

import android.content.Context;

/**
 * The same check box table cell as account_receivables.CheckBoxDataCell, under the name the
 * collection remittance screens import.
 */
public class CheckBoxDataCell extends com.renbedor.android.account_receivables.CheckBoxDataCell {

    public CheckBoxDataCell(Context context) {
        super(context);
    }
}
