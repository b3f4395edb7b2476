/*
 * Holds integer ids, one per name, that Android data binding uses to refer to bindable properties
 * and layout variables; _all at 0 stands for every property at once.
 */
package com.renbedor.android;

public class BR {
  /**
   * Passing 0 in a property-change notification marks all bindable properties of the object as
   * changed, not just one.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int asset = 2;

  public static final int booking = 3;

  public static final int branch = 4;

  public static final int brandCompetitors = 5;

  public static final int brands = 6;

  public static final int categories = 7;

  public static final int data = 8;

  public static final int date = 9;

  public static final int discount = 10;

  public static final int element = 11;

  public static final int fdc = 12;

  public static final int form = 13;

  public static final int function = 14;

  public static final int history = 15;

  public static final int incompleteProduct = 16;

  public static final int inventory = 17;

  public static final int log = 18;

  public static final int main = 19;

  public static final int mdu = 20;

  public static final int mduModel = 21;

  public static final int model = 22;

  public static final int myItem = 23;

  public static final int name = 24;

  public static final int note = 25;

  public static final int parent = 26;

  public static final int picture = 27;

  public static final int product = 28;

  public static final int standard = 29;

  public static final int task = 30;

  public static final int trackedAsset = 31;

  public static final int user = 32;

  public static final int username = 33;

  /**
   * viewModel and viewmodel get separate ids because names are case-sensitive, so each layout
   * variable resolves to the id with its exact spelling.
   */
  public static final int viewModel = 34;

  public static final int viewmodel = 35;

  public static final int visitSummary = 36;
}
