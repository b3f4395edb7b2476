/*
 * Holds one team and its assigned leader's names, username and id; it is Serializable so it can
 * travel as an Intent extra.
 */
package com.renbedor.android.field_coaching.online_team_user;

import java.io.Serializable;

public class TeamObject implements Serializable {

    public String firstName;
    public String middleName;
    public String lastName;
    public String userName;
    public int userId;
    public String teamName;
    public int onlineId;
    public String code;

}
