package com.renbedor.android.field_coaching.objects;

import java.io.Serializable;

/**
 * Base of every field-coaching object sent between the team lead's and the subordinate's devices
 * (written whole with ObjectOutputStream). The request type tells the receiver what is asked
 * for; search value, page number and branch code filter the request, and the answer carries the
 * page count.
 */
public class FCGeneralObject implements Serializable {

    private String mRequestType = "";
    private String mSearchValue = "";
    private int mPageNumber = 1;
    private String mBranchCode = "";
    private int mTotalPage = 0;

    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        mRequestType = requestType;
    }

    public String getSearchValue() {
        return mSearchValue;
    }

    public void setSearchValue(String searchValue) {
        mSearchValue = searchValue;
    }

    /**
     * One-based.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    public String getBranchCode() {
        return mBranchCode;
    }

    public void setBranchCode(String branchCode) {
        mBranchCode = branchCode;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }
}
