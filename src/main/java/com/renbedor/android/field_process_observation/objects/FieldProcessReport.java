/*
 * Plain mutable holder for one field process report as listed for a visit. It carries the observed
 * person, branch and account, the creation date, an upload flag, a rating, a generated id, and a
 * separate audience branch and account. It has no logic: every getter returns its field and every
 * setter replaces it. Most string fields start as "", so a report built without setting them
 * returns empty strings, not null.
 */
package com.renbedor.android.field_process_observation.objects;

public class FieldProcessReport{

    private String fullName = "";
    private String branchName = "";
    private String branchCode = "";
    private String accountCode = "";
    private String accountName = "";
    private String dateCreated = "";
    /**
     * Upload state is kept as an int and stays 0 until setIsUploaded changes it.
     */
    private int isUploaded = 0;
    /**
     * This field has no initializer, so an unset rating reads as 0.0.
     */
    private double rating;
    /**
     * Unlike the other strings, generatedId has no default and stays null until setGeneratedId is
     * called. Callers comparing or displaying it must handle null.
     */
    private String generatedId;
    /**
     * The audience fields form a second branch and account pair, held apart from branchCode,
     * branchName, accountCode and accountName. All four start as "".
     */
    private String audienceBranchCode = "";
    private String audienceBranchName = "";
    private String audienceAccountCode = "";
    private String audienceAccountName = "";

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getGeneratedId() {
        return generatedId;
    }

    public void setGeneratedId(String generatedId) {
        this.generatedId = generatedId;
    }

    public String getAudienceBranchCode() {
        return audienceBranchCode;
    }

    public void setAudienceBranchCode(String audienceBranchCode) {
        this.audienceBranchCode = audienceBranchCode;
    }

    public String getAudienceBranchName() {
        return audienceBranchName;
    }

    public void setAudienceBranchName(String audienceBranchName) {
        this.audienceBranchName = audienceBranchName;
    }

    public String getAudienceAccountCode() {
        return audienceAccountCode;
    }

    public void setAudienceAccountCode(String audienceAccountCode) {
        this.audienceAccountCode = audienceAccountCode;
    }

    public String getAudienceAccountName() {
        return audienceAccountName;
    }

    public void setAudienceAccountName(String audienceAccountName) {
        this.audienceAccountName = audienceAccountName;
    }
}
