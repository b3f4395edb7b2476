/*
 * Declares the Hilt hook that injects members into a CompetitorsInventoryMain.
 */
package com.renbedor.android.competitors_inventory;

public interface CompetitorsInventoryMain_GeneratedInjector {
  void injectCompetitorsInventoryMain(CompetitorsInventoryMain competitorsInventoryMain);
}
