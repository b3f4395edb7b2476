/*
 * Holds one person's name parts and contact number; fullName joins the two names with a space.
 */
package com.renbedor.android.main;

public class Audience {
    String firstName;
    String lastName;
    String contactNo;

    public String fullName(){
        return String.format("%s %s",firstName,lastName);
    }
}
