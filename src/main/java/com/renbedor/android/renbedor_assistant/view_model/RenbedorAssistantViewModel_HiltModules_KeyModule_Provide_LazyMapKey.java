package com.renbedor.android.renbedor_assistant.view_model;

public final class RenbedorAssistantViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RenbedorAssistantViewModel keepFieldType;

  /**
   * Fully qualified name of RenbedorAssistantViewModel. It must change with the class name or
   * package.
   */
  public static String lazyClassKeyName = "com.renbedor.android.renbedor_assistant.view_model.RenbedorAssistantViewModel";
}
