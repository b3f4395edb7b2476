/*
 * Declares the one method through which Sfa2BsoCrossUpSellActivity receives injected dependencies.
 */
package com.renbedor.android.sfa2_bso;

public interface Sfa2BsoCrossUpSellActivity_GeneratedInjector {
  void injectSfa2BsoCrossUpSellActivity(Sfa2BsoCrossUpSellActivity sfa2BsoCrossUpSellActivity);
}
