/*
 * Carries a list of scheduled branch visits, each with date, time, branch name and branch id as
 * plain public fields.
 */
package com.renbedor.android.field_coaching.objects;

import java.io.Serializable;
import java.util.List;

public class FCLogsObject extends FCGeneralObject{

    public List<LogsObject> logsObjectList;

    public class LogsObject implements Serializable
    {
        public String scheduledDate;
        public String scheduledTime;
        public String branchName;
        public String branchId;
    }
}
