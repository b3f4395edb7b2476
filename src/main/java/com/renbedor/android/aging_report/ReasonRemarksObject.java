package com.renbedor.android.aging_report;

/**
 * One saved reason and remarks with the checked buckets as JSON array text, read by field in
 * AgingReportMain.
 */
public class ReasonRemarksObject {
    String uniqueid = "";
    String selectedAging = "";
    String reason = "";
    String remarks = "";

    public ReasonRemarksObject() {
    }

    public void setUniqueid(String uniqueid) { this.uniqueid = uniqueid; }
    public void setSelectedAging(String selectedAging) { this.selectedAging = selectedAging; }
    public void setReason(String reason) { this.reason = reason; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
}
