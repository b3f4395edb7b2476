/*
 * Declares the method through which the dependency container injects a QuickMapMain instance.
 */
package com.renbedor.android.quickmap_2;

public interface QuickMapMain_GeneratedInjector {
  void injectQuickMapMain(QuickMapMain quickMapMain);
}
