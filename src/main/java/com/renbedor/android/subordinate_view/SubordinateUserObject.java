/*
 * Serializable holder for one member's id, name parts, username and mobile number, filled from
 * assigned_user_member.
 */
package com.renbedor.android.subordinate_view;

import java.io.Serializable;

public class SubordinateUserObject implements Serializable{

    public String firstName;
    public String middleName;
    public String lastName;
    public int onlineId;
    public String username;
    public String mobileNumber;
}
