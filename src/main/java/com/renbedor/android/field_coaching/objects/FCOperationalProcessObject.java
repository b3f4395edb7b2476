/*
 * Wraps a list of operational process models together with the visit they belong to, behind plain
 * getters and setters.
 */
package com.renbedor.android.field_coaching.objects;

import com.renbedor.android.field_coaching.operationalprocess.models.FCOperationalProcessModel;

import java.util.List;

public class FCOperationalProcessObject extends FCGeneralObject {

    /**
     * The list and the visit stay null until their setters run; the type starts at 1 and is stored
     * as given, with no range check.
     */
    private List<FCOperationalProcessModel> mOperationalProcesses;
    private FCLoginToVisitObject.LoginToVisit mVisit;
    private int mType = 1;

    public List<FCOperationalProcessModel> getOperationalProcesses() {
        return mOperationalProcesses;
    }

    public void setOperationalProcesses(List<FCOperationalProcessModel> operationalProcesses) {
        mOperationalProcesses = operationalProcesses;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public FCLoginToVisitObject.LoginToVisit getVisit() {
        return mVisit;
    }

    public void setVisit(FCLoginToVisitObject.LoginToVisit visit) {
        mVisit = visit;
    }
}
