package com.renbedor.android.subordinate_view.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One schedule row. Visit-log entries reuse it and leave the OGV flag, call types and visited mark unset.
 */
public class ScheduledObject {
    public String scheduledDate;
    public String scheduledTime;
    public String branchCode;
    public String branchName;
    public String duration;
    public String timeIn;
    public String timeOut;
    public String timestamp;
    public String salesTarget;
    public boolean isOGV;
    public boolean isVisited = false;
    public HashMap<String, Boolean> visibilitySetting = new HashMap<>();
    public List<String> callTypes = new ArrayList<>();
}
