/*
 * Builds AppContextBridge instances for Dagger. get takes a Context from the stored provider on
 * each call and passes it to newInstance, so each call yields a new bridge; create and newInstance
 * do the same steps without holding a factory.
 */
package com.renbedor.android.main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppContextBridge_Factory implements Factory<AppContextBridge> {
  private final Provider<Context> contextProvider;

  public AppContextBridge_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppContextBridge get() {
    return newInstance(contextProvider.get());
  }

  public static AppContextBridge_Factory create(Provider<Context> contextProvider) {
    return new AppContextBridge_Factory(contextProvider);
  }

  public static AppContextBridge newInstance(Context context) {
    return new AppContextBridge(context);
  }
}
