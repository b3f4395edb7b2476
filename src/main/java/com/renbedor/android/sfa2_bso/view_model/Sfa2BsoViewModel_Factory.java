/*
 * Dagger factory that builds a Sfa2BsoViewModel from a Sfa2BsoRepository provider. create only
 * stores the provider. Each get resolves the repository at call time and passes it to newInstance.
 */
package com.renbedor.android.sfa2_bso.view_model;

import com.renbedor.android.sfa2_bso.repository.Sfa2BsoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Sfa2BsoViewModel_Factory implements Factory<Sfa2BsoViewModel> {
  private final Provider<Sfa2BsoRepository> repositoryProvider;

  public Sfa2BsoViewModel_Factory(Provider<Sfa2BsoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Sfa2BsoViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static Sfa2BsoViewModel_Factory create(Provider<Sfa2BsoRepository> repositoryProvider) {
    return new Sfa2BsoViewModel_Factory(repositoryProvider);
  }

  public static Sfa2BsoViewModel newInstance(Sfa2BsoRepository repository) {
    // Each call makes a fresh view model; callers can also use this directly when they already
    // hold a repository.
    return new Sfa2BsoViewModel(repository);
  }
}
