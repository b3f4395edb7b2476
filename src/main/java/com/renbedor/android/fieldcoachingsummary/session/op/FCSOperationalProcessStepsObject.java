/*
 * Mutable holder for one step of an operational process as shown on the score-viewing screen,
 * carrying its identifiers, display text, completion state, timestamps, notes, scores and upload
 * flag. String fields start as empty strings and both scores as zero, so the adapter can call
 * equals, trim and doubleValue on a fresh instance without null checks. The setters store whatever
 * they receive, so passing null breaks that default.
 */
package com.renbedor.android.fieldcoachingsummary.session.op;

import java.math.BigDecimal;

public class FCSOperationalProcessStepsObject {

    /**
     * The adapter compares this with 1 to show the checkbox and done time even when no branch id
     * is set.
     */
    private int operationalProcessType;
    private String operationalProcessId = "";

    /**
     * Drives the adapter's checkbox; the done time is displayed only when this is true.
     */
    private boolean isChecked;
	private String sessionId = "";
	private String operationalProcessStepsId = "";
    private String name = "";
    private String description = "";
    private int stepNumber;
    /**
     * A single section code where 0 means no jump target; the adapter resolves nonzero codes
     * through RenbedorFunctionType.getFunctionTypeBySectionLink.
     */
    private int sectionLink;
    /**
     * Extra section codes joined with "::". The adapter appends sectionLink and parses each piece
     * as an integer, so "3::5" with sectionLink 0 gives 3, 5 and 0.
     */
    private String multipleSectionLink = "";
    private String notes = "";
    private String accountId = "";
    /**
     * An empty string is treated by the adapter as no branch.
     */
    private String branchId = "";
    private String audienceId = "";
    private String visitNumber = "";
    private String sessionNumber = "";
    /**
     * Joined with timeDone by a single space and parsed as "yyyy-MM-dd HH:mm:ss", so this holds
     * the date half and timeDone the time half.
     */
    private String dateDone = "";
    private String timeDone = "";
    /**
     * The adapter shows this only when it is above -1; a negative value leaves the score field
     * blank.
     */
    private BigDecimal score;
    /**
     * The adapter shows this when it is above -1 and shows "0" otherwise.
     */
    private BigDecimal maxScore;

    private int isUploaded;
    
    /**
     * Zero scores keep both getters non-null until a setter replaces them.
     */
    public FCSOperationalProcessStepsObject(){
    	score = BigDecimal.ZERO;
    	maxScore = BigDecimal.ZERO;
    }

    public int getOperationalProcessType() {
        return operationalProcessType;
    }

    public void setOperationalProcessType(int operationalProcessType) {
        this.operationalProcessType = operationalProcessType;
    }

    public String getOperationalProcessId() {
        return operationalProcessId;
    }

    public void setOperationalProcessId(String operationalProcessId) {
        this.operationalProcessId = operationalProcessId;
    }

    public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getOperationalProcessStepsId() {
		return operationalProcessStepsId;
	}
	public void setOperationalProcessStepsId(String operationalProcessStepsId) {
		this.operationalProcessStepsId = operationalProcessStepsId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getStepNumber() {
		return stepNumber;
	}
	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}
	public int getSectionLink() {
		return sectionLink;
	}
	public void setSectionLink(int sectionLink) {
		this.sectionLink = sectionLink;
	}
	public String getMultipleSectionLink() {
		return multipleSectionLink;
	}
	public void setMultipleSectionLink(String multipleSectionLink) {
		this.multipleSectionLink = multipleSectionLink;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getAudienceId() {
		return audienceId;
	}
	public void setAudienceId(String audienceId) {
		this.audienceId = audienceId;
	}
	public String getVisitNumber() {
		return visitNumber;
	}
	public void setVisitNumber(String visitNumber) {
		this.visitNumber = visitNumber;
	}
	public String getSessionNumber() {
		return sessionNumber;
	}
	public void setSessionNumber(String sessionNumber) {
		this.sessionNumber = sessionNumber;
	}
	public String getDateDone() {

		return dateDone;
	}
	public void setDateDone(String dateDone) {
		this.dateDone = dateDone;
	}
	public String getTimeDone() {
		return timeDone;
	}
	public void setTimeDone(String timeDone) {
		this.timeDone = timeDone;
	}
	public BigDecimal getScore() {
		return score;
	}
	public void setScore(BigDecimal score) {
		this.score = score;
	}
	public BigDecimal getMaxScore() {
		return maxScore;
	}
	public void setMaxScore(BigDecimal maxScore) {
		this.maxScore = maxScore;
	}
	public int getIsUploaded() {
		return isUploaded;
	}
	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}
}
