/*
 * Holds one audience member's first and last name, contact number, branch id and branch name as
 * plain strings. It also builds the two display forms of the name.
 */
package com.renbedor.android.widgets.AudienceSelection;

class AudienceModel {

    protected String first_name;
    protected String last_name;
    protected String contact_number;
    protected String branch_id;
    protected String branch_name;

    public AudienceModel(String first_name, String last_name, String contact_number, String branch_id, String branch_name) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.contact_number = contact_number;
        this.branch_id = branch_id;
        this.branch_name = branch_name;
    }

    /**
     * With first "Ana" and last "Cruz" this gives "Cruz, Ana". A null part appears as the text
     * "null".
     */
    public String getCommaSeparatedFullName() {
        return last_name + ", " + first_name;
    }

    /**
     * With first "Ana" and last "Cruz" this gives "Ana Cruz".
     */
    public String getFirstNamePlusLastName() {
        return first_name + " " + last_name;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }
}
