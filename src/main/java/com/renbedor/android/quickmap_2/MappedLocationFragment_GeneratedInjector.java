/*
 * Declares the method through which the dependency container injects a MappedLocationFragment.
 */
package com.renbedor.android.quickmap_2;

public interface MappedLocationFragment_GeneratedInjector {
  void injectMappedLocationFragment(MappedLocationFragment mappedLocationFragment);
}
