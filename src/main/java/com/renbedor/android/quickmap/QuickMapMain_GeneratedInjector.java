/*
 * Declares one method, injectQuickMapMain, taking a QuickMapMain instance.
 */
package com.renbedor.android.quickmap;

public interface QuickMapMain_GeneratedInjector {
  void injectQuickMapMain(QuickMapMain quickMapMain);
}
