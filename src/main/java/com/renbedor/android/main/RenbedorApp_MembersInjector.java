/*
 * Injects RenbedorApp's worker factory field: injectMembers pulls a HiltWorkerFactory from the
 * provider and hands it to injectWorkerFactory, which stores it on the instance.
 */
package com.renbedor.android.main;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RenbedorApp_MembersInjector implements MembersInjector<RenbedorApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public RenbedorApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<RenbedorApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new RenbedorApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(RenbedorApp instance) {
    // Calls get() on every injection, so whether instances repeat depends on how the provider is
    // scoped.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(RenbedorApp instance,
      HiltWorkerFactory workerFactory) {
    // Assigned directly, so workerFactory must stay non-private in RenbedorApp.
    instance.workerFactory = workerFactory;
  }
}
