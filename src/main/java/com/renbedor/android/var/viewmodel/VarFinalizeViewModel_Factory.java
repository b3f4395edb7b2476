/*
 * Supplies view models that need no dependencies. create returns one shared factory, built when
 * its holder class first loads, while get and newInstance construct a new view model on each call.
 */
package com.renbedor.android.var.viewmodel;

import dagger.internal.Factory;

public final class VarFinalizeViewModel_Factory implements Factory<VarFinalizeViewModel> {
  @Override
  public VarFinalizeViewModel get() {
    return newInstance();
  }

  public static VarFinalizeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VarFinalizeViewModel newInstance() {
    return new VarFinalizeViewModel();
  }

  private static final class InstanceHolder {
    static final VarFinalizeViewModel_Factory INSTANCE = new VarFinalizeViewModel_Factory();
  }
}
