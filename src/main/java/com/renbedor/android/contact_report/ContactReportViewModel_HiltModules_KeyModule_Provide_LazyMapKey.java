/*
 * Holds the fully qualified class name that serves as the lazy class key for the provide map
 * entry.
 */
package com.renbedor.android.contact_report;

public final class ContactReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ContactReportViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.contact_report.ContactReportViewModel";
}
