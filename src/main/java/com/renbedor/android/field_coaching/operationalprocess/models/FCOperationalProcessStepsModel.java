package com.renbedor.android.field_coaching.operationalprocess.models;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One step of an operational process as scored in a field coaching session, with the state the
 * member's device reported for it (date/time done, account/branch of the visit). It travels inside
 * FCOperationalProcessObject over the Wi-Fi Direct socket, hence Serializable. A score of -1 means
 * not scored yet.
 */
public class FCOperationalProcessStepsModel implements Serializable {
    public int mOnlineId;
    public int mOperationalProcessId;
    public String mOperationalProcessName = "";
    public int mOpType;
    public String mName = "";
    public String mDescription = "";
    public int mStepNumber;
    public int mSectionLink;
    public String mMultipleSectionLink = "";
    public BigDecimal mScore = new BigDecimal(-1);
    public BigDecimal mPerfectScore = new BigDecimal(-1);
    public String mNote = "";
    public boolean mIsChecked = false;
    public int mAccountId;
    public String mAccountName = "";
    public String mAccountCode = "";
    public int mBranchId;
    public String mBranchName = "";
    public String mBranchCode = "";
    public int mAudienceId;
    public String mAudienceSessionNumber = "";
    public String mVisitNumber = "";
    public String mDateDone = "";
    public String mTimeDone = "";
}
