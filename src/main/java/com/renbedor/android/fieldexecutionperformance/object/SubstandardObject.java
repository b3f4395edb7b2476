/*
 * Plain mutable holder for one substandard row, filled field by field from a database cursor.
 */
package com.renbedor.android.fieldexecutionperformance.object;

public class SubstandardObject {

    public int id;
    public int subStandardId;
    public String name;
    public int standardId;
    public int online_id;
    public int selectedSubstandardId;
    public int isSelected;
}
