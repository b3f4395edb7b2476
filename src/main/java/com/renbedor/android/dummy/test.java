/*
 * Empty class in the dummy package with no fields or methods.
 */
package com.renbedor.android.dummy;

public class test {
}
