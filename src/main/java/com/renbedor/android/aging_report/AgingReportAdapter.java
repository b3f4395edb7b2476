/*
 * Declares an empty public class in the aging report package, with no fields or methods.
 */
package com.renbedor.android.aging_report;

public class AgingReportAdapter{
}
