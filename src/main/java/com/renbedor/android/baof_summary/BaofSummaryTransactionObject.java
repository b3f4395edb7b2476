/*
 * Holds one transaction row of the summary list and carries it between Android components through
 * Parcel. Fields are filled through setters or the public fields. writeToParcel and the Parcel
 * constructor move them in one fixed order, and both must stay in step. The two table cells are
 * not written, so a copy rebuilt from a Parcel has them null.
 */
package com.renbedor.android.baof_summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.account_receivables.CheckBoxDataCell;
import com.renbedor.android.util.table.DataCell;

import java.math.BigDecimal;

public class BaofSummaryTransactionObject  implements Parcelable{

    /**
     * The Parcel methods move the fields in the order they are declared in this class, skipping
     * the two DataCell fields.
     */
    private String systemId;
    private String visitNumber;
    private String accountName;
    private String accountCode;
    private String branchName;
    private String branchCode;
    private String customerName;
    private String customerContact;
    private String poNumber;
    private double grandTotalWithTax;
    private double grandTotalWithoutTax;
    private String timestamp;
    private String requestDeliveryDate;
    private String actualDeliveryDate;
    private String notes;

    private String location;

    private int uploaded;
    private String dateUploaded;

    private String status;
    /**
     * Starts as an empty string, but a null written to a Parcel comes back null, so a rebuilt
     * object can hold null here.
     */
    public String poCancelDate= "";

    /**
     * Not written to the Parcel, so it is null in any object built by the Parcel constructor.
     */
    public CheckBoxDataCell chkBoxDataCell;

    /**
     * Also left out of the Parcel, like chkBoxDataCell.
     */
    private DataCell uploadedCell;

    /**
     * Same as poCancelDate: empty by default, yet null after a Parcel round trip if it was null
     * when written.
     */
    public String countSheetNumber = "";

    /**
     * Carried through the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isPrintForDelivery = false;

    private int imageCount = 0;
    private String imageFileName = "";

    /**
     * Defaults to empty; a null passed to the setter is kept and written to the Parcel as null.
     */
    private String warehouseCode = "";
    private int allProductsOrderProtection = 0;
    /**
     * Starts at zero rather than null because writeToParcel calls doubleValue on it.
     */
    private BigDecimal totalDiscount = BigDecimal.ZERO;

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public boolean isPrintForDelivery() {
        return isPrintForDelivery;
    }

    public void setPrintForDelivery(boolean printForDelivery) {
        isPrintForDelivery = printForDelivery;
    }

    /**
     * Leaves every String field without an initializer null until its setter runs; writeToParcel
     * writes those nulls as they are.
     */
    public BaofSummaryTransactionObject() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or reordering a field on one side only shifts every later read onto the
     * wrong value.
     */
    protected BaofSummaryTransactionObject(Parcel in) {
        systemId = in.readString();
        visitNumber = in.readString();
        accountName = in.readString();
        accountCode = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
        customerName = in.readString();
        customerContact = in.readString();
        poNumber = in.readString();
        grandTotalWithTax = in.readDouble();
        grandTotalWithoutTax = in.readDouble();
        timestamp = in.readString();
        requestDeliveryDate = in.readString();
        actualDeliveryDate = in.readString();
        notes = in.readString();
        location = in.readString();
        uploaded = in.readInt();
        dateUploaded = in.readString();
        status = in.readString();
        poCancelDate = in.readString();
        countSheetNumber = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        isPrintForDelivery = in.readByte() != 0;
        imageCount = in.readInt();
        imageFileName = in.readString();
        warehouseCode =  in.readString();
        allProductsOrderProtection =  in.readInt();
        // The discount crosses the Parcel as a double, so a BigDecimal more precise than a double
        // comes back rounded; a written 10.10 is read back as BigDecimal.valueOf(10.1), with scale
        // 1.
        totalDiscount = BigDecimal.valueOf(in.readDouble());
    }

    /**
     * Lets Android rebuild objects and arrays of this type from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<BaofSummaryTransactionObject> CREATOR = new Creator<BaofSummaryTransactionObject>() {
        @Override
        public BaofSummaryTransactionObject createFromParcel(Parcel in) {
            return new BaofSummaryTransactionObject(in);
        }

        @Override
        public BaofSummaryTransactionObject[] newArray(int size) {
            return new BaofSummaryTransactionObject[size];
        }
    };

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getVisitNumber() {
        return visitNumber;
    }

    public void setVisitNumber(String visitNumber) {
        this.visitNumber = visitNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public double getGrandTotalWithTax() {
        return grandTotalWithTax;
    }

    public void setGrandTotalWithTax(double grandTotalWithTax) {
        this.grandTotalWithTax = grandTotalWithTax;
    }

    public double getGrandTotalWithoutTax() {
        return grandTotalWithoutTax;
    }

    public void setGrandTotalWithoutTax(double grandTotalWithoutTax) {
        this.grandTotalWithoutTax = grandTotalWithoutTax;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRequestDeliveryDate() {
        return requestDeliveryDate;
    }

    public void setRequestDeliveryDate(String requestDeliveryDate) {
        this.requestDeliveryDate = requestDeliveryDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public DataCell getUploadedCell() {
        return uploadedCell;
    }

    public void setUploadedCell(DataCell uploadedCell) {
        this.uploadedCell = uploadedCell;
    }

    public int getAllProductsOrderProtection() {
        return allProductsOrderProtection;
    }

    public void setAllProductsOrderProtection(int allProductsOrderProtection) {
        this.allProductsOrderProtection = allProductsOrderProtection;
    }

    public void setStatus(String status){
        this.status =status;
    }

    public String getStatus(){
        return status;
    }

    public BigDecimal getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * A null here makes writeToParcel throw, since it calls doubleValue on this value.
     */
    public void setTotalDiscount(BigDecimal totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getActualDeliveryDate() {
        return actualDeliveryDate;
    }

    public void setActualDeliveryDate(String actualDeliveryDate) {
        this.actualDeliveryDate = actualDeliveryDate;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors; the flags argument
     * is not consulted. Any new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(systemId);
        dest.writeString(visitNumber);
        dest.writeString(accountName);
        dest.writeString(accountCode);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(customerName);
        dest.writeString(customerContact);
        dest.writeString(poNumber);
        dest.writeDouble(grandTotalWithTax);
        dest.writeDouble(grandTotalWithoutTax);
        dest.writeString(timestamp);
        dest.writeString(requestDeliveryDate);
        dest.writeString(actualDeliveryDate);
        dest.writeString(notes);
        dest.writeString(location);
        dest.writeInt(uploaded);
        dest.writeString(dateUploaded);
        dest.writeString(status);
        dest.writeString(poCancelDate);
        dest.writeString(countSheetNumber);
        dest.writeByte((byte) (isPrintForDelivery ? 1 : 0));
        dest.writeInt(imageCount);
        dest.writeString(imageFileName);
        dest.writeString(warehouseCode);
        dest.writeInt(allProductsOrderProtection);
        dest.writeDouble(totalDiscount.doubleValue());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
