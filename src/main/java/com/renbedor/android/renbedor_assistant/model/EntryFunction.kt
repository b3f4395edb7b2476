/*
 * Lists the assistant's entry functions, each carrying the label that toString returns.
 */
package com.renbedor.android.renbedor_assistant.model

enum class EntryFunction(private val displayName: String) {

    MainFunction("Main function"),
    BookingAccountOrderForm("Booking Account Order Form"),
    VanAccountOrderForm("Van Account Order Form"),
    Deals("Deals"),
    OperationalProcess("Operational Process"),
    Target("Target"),
    Plan("Plan"),
    Schedules("Schedules"),
    QuickMap("QuickMap"),
    StockTransferRequest("Stock Transfer Request"),
    Contents("Contents"),
    CollectionsRemittance("Collections Remittance"),
    NotesAndTasks("Notes and Tasks"),
    InventoryCount("Inventory Count"),
    AccountsReceivables("Accounts Receivables"),
    RetailPriceMonitor("Retail Price Monitor"),
    FieldDataCapture("Field Data Capture");

    /**
     * Returns the label instead of the constant name. For example, BookingAccountOrderForm prints
     * as "Booking Account Order Form", so string conversion shows readable text.
     */
    override fun toString(): String {
        return displayName
    }
}
