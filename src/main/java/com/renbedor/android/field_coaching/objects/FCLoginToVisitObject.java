/*
 * Carries a list of branch and account entries, each flagged as visited, scheduled or potential,
 * on top of the shared FCGeneralObject data.
 */
package com.renbedor.android.field_coaching.objects;

import java.io.Serializable;
import java.util.List;

public class FCLoginToVisitObject extends FCGeneralObject {

    public List<LoginToVisit> mVisitObject;

    /**
     * A non-static inner class, so each instance needs an enclosing FCLoginToVisitObject to be
     * created; isPotential is an int rather than a boolean.
     */
    public class LoginToVisit implements Serializable
    {
        public String branchId = "";
        public String branchCode = "";
        public String branchName = "";
        public String accountId = "";
        public String accountCode = "";
        public String accountName = "";
        public boolean isVisited = false;
        public boolean isScheduled = false;
        public int isPotential;
    }
}
