/*
 * Callback with a single no-argument method for an assistant click.
 */
package com.renbedor.android.renbedor_assistant.util;

public interface RenbedorAssistantClickListener {
    void onRenbedorAssistantClicked();
}
