/*
 * Holds a substandard's ids, selection flag, name and standard code as public serializable fields.
 */
package com.renbedor.android.fieldexecutionv2;

import java.io.Serializable;

public class SubstandardObject implements Serializable {
    public int id, standardId, elementId, isSelected, subStandardId;
    public String name, standardCode;
}
