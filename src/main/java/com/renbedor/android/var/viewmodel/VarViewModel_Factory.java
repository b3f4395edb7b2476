/*
 * Builds view models from a repository. get asks the stored provider for a repository on each call
 * and newInstance wraps it in a new view model, while create pairs a fresh factory with the given
 * provider.
 */
package com.renbedor.android.var.viewmodel;

import com.renbedor.android.var.repository.VarRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VarViewModel_Factory implements Factory<VarViewModel> {
  private final Provider<VarRepository> repositoryProvider;

  public VarViewModel_Factory(Provider<VarRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VarViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static VarViewModel_Factory create(Provider<VarRepository> repositoryProvider) {
    return new VarViewModel_Factory(repositoryProvider);
  }

  public static VarViewModel newInstance(VarRepository repository) {
    return new VarViewModel(repository);
  }
}
