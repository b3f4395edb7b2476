/*
 * Factory of Boolean that delegates to KeyModule.provide, so each get returns true.
 */
package com.renbedor.android.renbedor_assistant.view_model;

import dagger.internal.Factory;

public final class RenbedorAssistantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RenbedorAssistantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, built when InstanceHolder is first loaded; the factory holds no
    // state, so sharing it is enough.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RenbedorAssistantViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RenbedorAssistantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RenbedorAssistantViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
