/*
 * Dagger factory that builds QuickMapDraftViewModel from a QuickMapDraftRepository supplied by a
 * provider. Each get() call fetches a repository from the provider and passes it to newInstance,
 * which returns a new view model. create wraps a provider in a factory, and newInstance builds
 * directly from a repository the caller already has.
 */
package com.renbedor.android.quickmap.viewModel;

import com.renbedor.android.quickmap.repository.QuickMapDraftRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickMapDraftViewModel_Factory implements Factory<QuickMapDraftViewModel> {
  private final Provider<QuickMapDraftRepository> repositoryProvider;

  public QuickMapDraftViewModel_Factory(Provider<QuickMapDraftRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QuickMapDraftViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static QuickMapDraftViewModel_Factory create(
      Provider<QuickMapDraftRepository> repositoryProvider) {
    return new QuickMapDraftViewModel_Factory(repositoryProvider);
  }

  public static QuickMapDraftViewModel newInstance(QuickMapDraftRepository repository) {
    return new QuickMapDraftViewModel(repository);
  }
}
