/*
 * Builds FdaViewModel objects for Dagger from two providers, one for FdaRepository and one for the
 * Application. On each call, get takes a value from each provider, repository first and then
 * application, and hands both to newInstance. newInstance always constructs a new view model.
 * create and the constructor only store the providers, so nothing is resolved before get.
 */
package com.renbedor.android.field_data_archive.view_model;

import android.app.Application;

import com.renbedor.android.field_data_archive.repository.FdaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FdaViewModel_Factory implements Factory<FdaViewModel> {
  private final Provider<FdaRepository> repositoryProvider;

  private final Provider<Application> applicationProvider;

  public FdaViewModel_Factory(Provider<FdaRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FdaViewModel get() {
    return newInstance(repositoryProvider.get(), applicationProvider.get());
  }

  public static FdaViewModel_Factory create(Provider<FdaRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    return new FdaViewModel_Factory(repositoryProvider, applicationProvider);
  }

  public static FdaViewModel newInstance(FdaRepository repository, Application application) {
    return new FdaViewModel(repository, application);
  }
}
