/*
 * Builds RenbedorDatabase instances from a Context supplied by the graph.
 */
package com.renbedor.android.main;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RenbedorDatabase_Factory implements Factory<RenbedorDatabase> {
  private final Provider<Context> contextProvider;

  public RenbedorDatabase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RenbedorDatabase get() {
    // No caching here: each get() calls newInstance, constructing a new RenbedorDatabase with the
    // Context the provider returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static RenbedorDatabase_Factory create(Provider<Context> contextProvider) {
    return new RenbedorDatabase_Factory(contextProvider);
  }

  public static RenbedorDatabase newInstance(Context context) {
    return new RenbedorDatabase(context);
  }
}
