/*
 * Dagger factory for RenbedorAssistantViewModel that holds providers for the assistant repository,
 * the target repository and a SavedStateHandle. create stores the three providers without querying
 * them. get queries them and passes the values to newInstance, which calls the view model's
 * constructor.
 */
package com.renbedor.android.renbedor_assistant.view_model;

import androidx.lifecycle.SavedStateHandle;

import com.renbedor.android.renbedor_assistant.repository.RenbedorAssistantRepository;
import com.renbedor.android.renbedor_assistant.repository.TargetRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() makes a new RenbedorAssistantViewModel and queries all three providers again. Each
 * instance therefore gets whatever handle the saved-state provider gives at that moment.
 */
public final class RenbedorAssistantViewModel_Factory implements Factory<RenbedorAssistantViewModel> {
  private final Provider<RenbedorAssistantRepository> repositoryProvider;

  private final Provider<TargetRepository> targetRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public RenbedorAssistantViewModel_Factory(
      Provider<RenbedorAssistantRepository> repositoryProvider,
      Provider<TargetRepository> targetRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Only stores the providers, so a provider that fails does so on get, not here.
    this.repositoryProvider = repositoryProvider;
    this.targetRepositoryProvider = targetRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RenbedorAssistantViewModel get() {
    // Argument order must match the constructor: assistant repository, target repository, then
    // saved-state handle.
    return newInstance(repositoryProvider.get(), targetRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RenbedorAssistantViewModel_Factory create(
      Provider<RenbedorAssistantRepository> repositoryProvider,
      Provider<TargetRepository> targetRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RenbedorAssistantViewModel_Factory(repositoryProvider, targetRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static entry point for code that already holds all three values and needs no providers.
   */
  public static RenbedorAssistantViewModel newInstance(RenbedorAssistantRepository repository,
      TargetRepository targetRepository, SavedStateHandle savedStateHandle) {
    return new RenbedorAssistantViewModel(repository, targetRepository, savedStateHandle);
  }
}
