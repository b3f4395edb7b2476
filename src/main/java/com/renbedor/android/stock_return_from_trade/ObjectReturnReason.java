/*
 * Serializable return reason with its condition fields and two computed amounts; toString yields
 * the reason text, which is what an ArrayAdapter displays.
 */
package com.renbedor.android.stock_return_from_trade;

import java.io.Serializable;

public class ObjectReturnReason implements Serializable {
    String reason;
    String reasonId;
    int conditionType;
    String conditionAmount;
    String conditionCondition;
    String conditionDuration;
    double returnReasonComputed = 0.00;
    double returnReasonProductComputedAmount = 0.00;

    @Override
    public String toString() {
        return this.reason;
    }
}
