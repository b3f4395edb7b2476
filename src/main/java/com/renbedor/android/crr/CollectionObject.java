/*
 * Base for one collected payment: subclasses supply the checks, deductions, cash amount, amount
 * due and payment type, and the package-private helpers combine them. getAmountCollected picks
 * cash, checks or both according to the payment type, and getTotalOverUnder compares that sum plus
 * deductions against the amount due.
 */
package com.renbedor.android.crr;

import com.renbedor.android.var.Check;
import com.renbedor.android.var.Deduction;

import java.math.BigDecimal;
import java.util.List;

public abstract class CollectionObject {

    public static final String PAYMENT_TYPE_CASH = "Cash";
    public static final String PAYMENT_TYPE_CHECK = "Check";
    public static final String PAYMENT_TYPE_CASH_AND_CHECK = "Cash and Check";


    public abstract List<Check> getChecks();
    public abstract List<Deduction> getDeductions();

    public abstract BigDecimal getCashAmount();
    public abstract BigDecimal getAmountToBePaid();

    abstract String getPaymentType();


    /**
     * Any payment type other than the three constants gives null, and a null type throws
     * NullPointerException from the string switch. For example, "Cash and Check" with 800 in cash
     * and checks totalling 200 gives 1000.
     */
    BigDecimal getAmountCollected(){
        String paymentType = getPaymentType();
        switch (paymentType){
            case PAYMENT_TYPE_CASH:
                return getCashAmount();
            case PAYMENT_TYPE_CHECK:
                return getTotalCheckAmount();
            case PAYMENT_TYPE_CASH_AND_CHECK:
                return getCashAmount().add(getTotalCheckAmount());
            default:
                return null;
        }
    }

    BigDecimal getTotalCheckAmount(){
        BigDecimal totalCheckAmount = BigDecimal.ZERO;

        for (Check check:getChecks()){
            totalCheckAmount = totalCheckAmount.add(check.amount);
        }

        return totalCheckAmount;
    }

    BigDecimal getTotalDeductionValue(){
        BigDecimal totalDeductionAmount = BigDecimal.ZERO;
        for (Deduction deduction:getDeductions()){
            totalDeductionAmount = totalDeductionAmount.add(deduction.value);
        }

        return totalDeductionAmount;
    }

    /**
     * Collected plus deductions minus the amount due: with 1000 collected, 50 in deductions and
     * 1100 due, the result is -50, meaning under; a positive result means over.
     */
    BigDecimal getTotalOverUnder(){
        return getAmountCollected().add(getTotalDeductionValue()).subtract(getAmountToBePaid());
    }
}
