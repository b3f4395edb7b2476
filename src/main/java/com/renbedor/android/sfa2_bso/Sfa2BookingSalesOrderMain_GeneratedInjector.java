/*
 * Declares the one method through which Sfa2BookingSalesOrderMain receives injected dependencies.
 */
package com.renbedor.android.sfa2_bso;

public interface Sfa2BookingSalesOrderMain_GeneratedInjector {
  void injectSfa2BookingSalesOrderMain(Sfa2BookingSalesOrderMain sfa2BookingSalesOrderMain);
}
