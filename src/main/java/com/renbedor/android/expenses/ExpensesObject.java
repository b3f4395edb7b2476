/*
 * Plain holder for one expense's fields, all kept as package-visible strings.
 */
package com.renbedor.android.expenses;

public class ExpensesObject {

    String amount;
    String date;
    String expenseName;
    String description;
    String vendor;
    String orNumber;
    String orDate;
    String paymentType;

}
