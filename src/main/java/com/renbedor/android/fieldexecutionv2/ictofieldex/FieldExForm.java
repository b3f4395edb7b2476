/*
 * Groups one form's product groups and product elements as two public lists that start as null.
 */
package com.renbedor.android.fieldexecutionv2.ictofieldex;

import java.util.List;

public class FieldExForm {
    public List<FieldExProductGroupModel> mProductGroups;
    public List<FieldExProductElement> mProductElements;

    public FieldExForm() {}
}
