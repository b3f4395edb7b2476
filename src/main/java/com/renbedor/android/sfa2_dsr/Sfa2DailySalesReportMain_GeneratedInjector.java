/*
 * Declares the one method through which Sfa2DailySalesReportMain receives injected dependencies.
 */
package com.renbedor.android.sfa2_dsr;

public interface Sfa2DailySalesReportMain_GeneratedInjector {
  void injectSfa2DailySalesReportMain(
      Sfa2DailySalesReportMain sfa2DailySalesReportMain);
}
