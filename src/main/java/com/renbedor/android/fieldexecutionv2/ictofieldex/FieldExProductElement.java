/*
 * Declares an empty product element type that has only a no-argument constructor.
 */
package com.renbedor.android.fieldexecutionv2.ictofieldex;

public class FieldExProductElement {
    public FieldExProductElement() { }
}
