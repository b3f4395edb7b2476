/*
 * Lists sub-entry functions, and toString returns each one's label, so CollectionRemittance prints
 * as "Collection Remittance".
 */
package com.renbedor.android.renbedor_assistant.model

enum class SubEntryFunction(private val displayName: String) {
    Target("Target"),
    Schedules("Schedules"),
    CollectionRemittance("Collection Remittance"),
    Contents("Contents"),
    NotesAndTasks("Notes and Tasks"),
    OperationalProcess("Operational Process");

    override fun toString(): String {
        return displayName
    }
}
