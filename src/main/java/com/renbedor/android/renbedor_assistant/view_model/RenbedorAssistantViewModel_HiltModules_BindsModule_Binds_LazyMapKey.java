package com.renbedor.android.renbedor_assistant.view_model;

public final class RenbedorAssistantViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RenbedorAssistantViewModel keepFieldType;

  /**
   * Fully qualified name of RenbedorAssistantViewModel. Keep it in step if that class is renamed or
   * moved.
   */
  public static String lazyClassKeyName = "com.renbedor.android.renbedor_assistant.view_model.RenbedorAssistantViewModel";
}
