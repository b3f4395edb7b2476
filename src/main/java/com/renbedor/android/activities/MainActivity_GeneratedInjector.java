/*
 * Interface whose single method injects dependencies into a MainActivity instance.
 */
package com.renbedor.android.activities;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
