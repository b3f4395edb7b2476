package com.renbedor.android.vaofsummary.vaofsummary_route_sales_report;

/**
 * Call counts printed at the foot of the route sales report.
 */
public class VaofSummaryRouteSalesReportCallsObject {
    private int scheduledCalls;
    private int actualCalls;
    private int productiveCalls;

    public int getScheduledCalls() {
        return scheduledCalls;
    }

    public void setScheduledCalls(int scheduledCalls) {
        this.scheduledCalls = scheduledCalls;
    }

    public int getActualCalls() {
        return actualCalls;
    }

    public void setActualCalls(int actualCalls) {
        this.actualCalls = actualCalls;
    }

    public int getProductiveCalls() {
        return productiveCalls;
    }

    public void setProductiveCalls(int productiveCalls) {
        this.productiveCalls = productiveCalls;
    }
}
