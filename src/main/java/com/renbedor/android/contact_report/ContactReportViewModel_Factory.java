/*
 * Builds ContactReportViewModel objects for Dagger. Each get pulls a ContactReportRepository from
 * its provider and hands it to newInstance, which calls the view model's constructor. create wraps
 * a provider in a new factory, and newInstance builds directly from a repository.
 */
package com.renbedor.android.contact_report;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactReportViewModel_Factory implements Factory<ContactReportViewModel> {
  private final Provider<ContactReportRepository> reportRepositoryProvider;

  public ContactReportViewModel_Factory(
      Provider<ContactReportRepository> reportRepositoryProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public ContactReportViewModel get() {
    // A new view model is made on every call, so any reuse has to come from the caller.
    return newInstance(reportRepositoryProvider.get());
  }

  public static ContactReportViewModel_Factory create(
      Provider<ContactReportRepository> reportRepositoryProvider) {
    return new ContactReportViewModel_Factory(reportRepositoryProvider);
  }

  public static ContactReportViewModel newInstance(ContactReportRepository reportRepository) {
    return new ContactReportViewModel(reportRepository);
  }
}
