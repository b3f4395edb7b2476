/*
 * Adds two public string fields, varObjects and filter, to FCGeneralObject.
 */
package com.renbedor.android.field_coaching.van_account_receivable;

import com.renbedor.android.field_coaching.objects.FCGeneralObject;

public class FCVarObject extends FCGeneralObject {
    public String varObjects;
    public String filter;
}
