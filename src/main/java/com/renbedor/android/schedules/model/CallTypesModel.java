/*
 * A mutable bean for one call type, with an int id and several string fields, the delete status
 * among them kept as text. Every field goes through plain getters and setters except isChecked,
 * which callers read and write directly.
 */
package com.renbedor.android.schedules.model;

public class CallTypesModel {
    private int id;
    private String uniqueCallType;
    private String callTypeName;
    private String description;
    private String companyId;
    private String deleteStatus;

    /**
     * Has no accessors; it starts false and nothing in this class changes it.
     */
    public boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueCallType() {
        return uniqueCallType;
    }

    public void setUniqueCallType(String uniqueCallType) {
        this.uniqueCallType = uniqueCallType;
    }

    public String getCallTypeName() {
        return callTypeName;
    }

    public void setCallTypeName(String callTypeName) {
        this.callTypeName = callTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}
