package com.renbedor.android.aging_report;

public class ReasonRemarksObject {
    String uniqueid = "";
    /**
     * JSON array text of aging names, parsed in checkExistingReason.
     */
    String selectedAging = "";
    String reason = "";
    String remarks = "";

    public ReasonRemarksObject() {
    }
}
