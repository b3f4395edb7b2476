/*
 * Supplies the fully qualified name of QuickMapDraftViewModel, which serves as the string key for
 * the BindsModule map entry.
 */
package com.renbedor.android.quickmap.viewModel;

public final class QuickMapDraftViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static QuickMapDraftViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.quickmap.viewModel.QuickMapDraftViewModel";
}
