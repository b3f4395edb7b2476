/*
 * Serializable holder for one assigned_teams row, so it can travel in an Intent extra.
 */
package com.renbedor.android.subordinate_view;

import java.io.Serializable;

public class SubordinateTeamObject implements Serializable{

    public int onlineId;
    public String teamName;
    public String teamMembers;
}
