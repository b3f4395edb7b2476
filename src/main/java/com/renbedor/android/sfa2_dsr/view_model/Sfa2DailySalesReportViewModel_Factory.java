/*
 * Dagger factory that builds a Sfa2DailySalesReportViewModel from two providers, one for the
 * repository and one for the Application. create stores both providers. Each get resolves both at
 * call time and passes them to newInstance, which calls the view model constructor.
 */
package com.renbedor.android.sfa2_dsr.view_model;

import android.app.Application;

import com.renbedor.android.sfa2_dsr.repository.Sfa2DailySalesReportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Sfa2DailySalesReportViewModel_Factory implements Factory<Sfa2DailySalesReportViewModel> {
  private final Provider<Sfa2DailySalesReportRepository> repositoryProvider;

  private final Provider<Application> appContextProvider;

  public Sfa2DailySalesReportViewModel_Factory(
      Provider<Sfa2DailySalesReportRepository> repositoryProvider,
      Provider<Application> appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Sfa2DailySalesReportViewModel get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // Application provider. The order matches the constructor's parameter order.
    return newInstance(repositoryProvider.get(), appContextProvider.get());
  }

  public static Sfa2DailySalesReportViewModel_Factory create(
      Provider<Sfa2DailySalesReportRepository> repositoryProvider,
      Provider<Application> appContextProvider) {
    return new Sfa2DailySalesReportViewModel_Factory(repositoryProvider, appContextProvider);
  }

  public static Sfa2DailySalesReportViewModel newInstance(Sfa2DailySalesReportRepository repository,
      Application appContext) {
    // Builds a new view model on every call. It can be used without a factory instance when both
    // dependencies are already at hand.
    return new Sfa2DailySalesReportViewModel(repository, appContext);
  }
}
