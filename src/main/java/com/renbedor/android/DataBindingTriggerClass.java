/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbedor.android;

public class DataBindingTriggerClass {

}
