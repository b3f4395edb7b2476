/*
 * Declares one method that injects dependencies into a ContactReportMain.
 */
package com.renbedor.android.contact_report;

public interface ContactReportMain_GeneratedInjector {
  void injectContactReportMain(ContactReportMain contactReportMain);
}
