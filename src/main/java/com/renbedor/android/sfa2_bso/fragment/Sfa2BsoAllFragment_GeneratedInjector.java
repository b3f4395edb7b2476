/*
 * Declares the one method through which Sfa2BsoAllFragment receives injected dependencies.
 */
package com.renbedor.android.sfa2_bso.fragment;

public interface Sfa2BsoAllFragment_GeneratedInjector {
  void injectSfa2BsoAllFragment(Sfa2BsoAllFragment sfa2BsoAllFragment);
}
