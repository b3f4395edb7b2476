package com.renbedor.android.field_coaching.operationalprocess.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An operational process (online id, name, type as read from operational_processes) with its
 * steps. Sent between the coach's and the member's devices, hence Serializable.
 */
public class FCOperationalProcessModel implements Serializable {
    private String mId;
    private String mName;
    private String mType;
    private List<FCOperationalProcessStepsModel> mOperationalProcessSteps = new ArrayList<>();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public List<FCOperationalProcessStepsModel> getOperationalProcessSteps() {
        return mOperationalProcessSteps;
    }

    public void setOperationalProcessSteps(List<FCOperationalProcessStepsModel> operationalProcessSteps) {
        mOperationalProcessSteps = operationalProcessSteps;
    }
}
