/*
 * Declares the single method that injects a ReOrderMain instance.
 */
package com.renbedor.android.reorder.view;

public interface ReOrderMain_GeneratedInjector {
  void injectReOrderMain(ReOrderMain reOrderMain);
}
