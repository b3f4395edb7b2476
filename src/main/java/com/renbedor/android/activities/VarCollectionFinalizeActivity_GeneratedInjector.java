/*
 * Hilt entry point installed in the activity component; it declares the injection method through
 * which VarCollectionFinalizeActivity receives its dependencies.
 */
package com.renbedor.android.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VarCollectionFinalizeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VarCollectionFinalizeActivity_GeneratedInjector {
  void injectVarCollectionFinalizeActivity(
      VarCollectionFinalizeActivity varCollectionFinalizeActivity);
}
