package com.renbedor.android.operationalprocess.model;

/**
 * One operational process row: its online id, name and type, all kept as the text read from
 * operational_processes.
 */
public class OperationalProcessesModel {
    private final String mId;
    private final String mName;
    private final String mType;

    public OperationalProcessesModel(String id, String name, String type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
