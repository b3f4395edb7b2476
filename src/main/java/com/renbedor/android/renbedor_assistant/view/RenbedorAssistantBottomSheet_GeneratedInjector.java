/*
 * Declares one method that injects members into a RenbedorAssistantBottomSheet.
 */
package com.renbedor.android.renbedor_assistant.view;

public interface RenbedorAssistantBottomSheet_GeneratedInjector {
  void injectRenbedorAssistantBottomSheet(RenbedorAssistantBottomSheet renbedorAssistantBottomSheet);
}
