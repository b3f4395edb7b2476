/*
 * Dagger factory that builds MappedLocationsViewModel from a MappedLocationsRepository supplied by
 * a provider. Each get() call fetches a repository from the provider and passes it to newInstance,
 * which returns a new view model. create wraps a provider in a factory, and newInstance builds
 * directly from a repository the caller already holds.
 */
package com.renbedor.android.quickmap_2;

import com.renbedor.android.quickmap_2.repository.MappedLocationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MappedLocationsViewModel_Factory implements Factory<MappedLocationsViewModel> {
  private final Provider<MappedLocationsRepository> repositoryProvider;

  public MappedLocationsViewModel_Factory(
      Provider<MappedLocationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MappedLocationsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MappedLocationsViewModel_Factory create(
      Provider<MappedLocationsRepository> repositoryProvider) {
    return new MappedLocationsViewModel_Factory(repositoryProvider);
  }

  public static MappedLocationsViewModel newInstance(MappedLocationsRepository repository) {
    return new MappedLocationsViewModel(repository);
  }
}
