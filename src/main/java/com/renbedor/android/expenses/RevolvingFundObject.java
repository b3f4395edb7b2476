/*
 * Holds one revolving fund entry: an online id, a user name, an amount, and totals of refunds and
 * expenses. Strings start empty and amounts start at 0.0, so a field that has not been set reads
 * as a value rather than null unless a setter is given null.
 */
package com.renbedor.android.expenses;

public class RevolvingFundObject {

    private String onlineId = "", userName = "";
    private Double amount = 0.00d, totalRefund = 0.00d, totalExpense = 0.00d;

    public String getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getTotalRefund() {
        return totalRefund;
    }

    public void setTotalRefund(Double totalRefund) {
        this.totalRefund = totalRefund;
    }

    public Double getTotalExpense() {
        return totalExpense;
    }

    public void setTotalExpense(Double totalExpense) {
        this.totalExpense = totalExpense;
    }
}
