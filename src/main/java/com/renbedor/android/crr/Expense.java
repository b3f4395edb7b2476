/*
 * Holds one expense: a type name and an amount that starts at zero.
 */
package com.renbedor.android.crr;

import java.math.BigDecimal;

public class Expense {

    public String name;

    public BigDecimal value = BigDecimal.ZERO;
}
