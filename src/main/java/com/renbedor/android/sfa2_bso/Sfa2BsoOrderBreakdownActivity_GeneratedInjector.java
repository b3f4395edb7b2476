/*
 * Declares the one method through which Sfa2BsoOrderBreakdownActivity receives injected
 * dependencies.
 */
package com.renbedor.android.sfa2_bso;

public interface Sfa2BsoOrderBreakdownActivity_GeneratedInjector {
  void injectSfa2BsoOrderBreakdownActivity(
      Sfa2BsoOrderBreakdownActivity sfa2BsoOrderBreakdownActivity);
}
