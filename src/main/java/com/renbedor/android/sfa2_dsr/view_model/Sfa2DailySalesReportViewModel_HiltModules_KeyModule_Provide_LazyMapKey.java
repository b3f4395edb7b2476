/*
 * Holds the fully qualified class name standing for Sfa2DailySalesReportViewModel's lazy class
 * key.
 */
package com.renbedor.android.sfa2_dsr.view_model;

public final class Sfa2DailySalesReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel";

  static Sfa2DailySalesReportViewModel keepFieldType;
}
