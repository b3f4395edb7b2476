/*
 * Holds the totals and delivery details of a finalized top-up order and carries them between
 * Android components as a Parcelable. The public constructor derives the VAT from the two grand
 * totals, while the discount setters keep a running discount and the discounted total in step with
 * it. Reading from and writing to a parcel walk the same fields in the same order, moving strings
 * as strings and every amount as a double.
 */
package com.renbedor.android.top_up;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import static java.math.BigDecimal.ZERO;

class TopUpFinalizedModel implements Parcelable {

    String branchName;
    String branchCode;

    BigDecimal grandTotalWithTax; //amount with input vat
    BigDecimal grandTotalWithOutTax; //amount without vat

    BigDecimal vat;

    BigDecimal discountedTotal;
    BigDecimal discount;

    BigDecimal productDiscount;
    BigDecimal brandDiscount;
    BigDecimal principalDiscount;
    BigDecimal accountDiscount;

    String warehouseName;
    String warehouseCode;
    String deliveryDate = "";
    String customerName;
    String contactDetail;
    String poNumber;
    String notes;
    String shipLocation;

    /**
     * Rebuilds an instance from a parcel; each read must match writeToParcel in type and position,
     * or every later field is read from the wrong slot.
     */
    protected TopUpFinalizedModel(Parcel in) {

        branchName = in.readString();
        branchCode = in.readString();

        // Amounts travel as doubles and are rebuilt from their shortest decimal form, so 0.1
        // comes back as 0.1.
        grandTotalWithTax = BigDecimal.valueOf(in.readDouble());
        grandTotalWithOutTax = BigDecimal.valueOf(in.readDouble());
        vat = BigDecimal.valueOf(in.readDouble());

        discountedTotal = BigDecimal.valueOf(in.readDouble());
        discount = BigDecimal.valueOf(in.readDouble());

        productDiscount = BigDecimal.valueOf(in.readDouble());
        brandDiscount = BigDecimal.valueOf(in.readDouble());
        principalDiscount = BigDecimal.valueOf(in.readDouble());
        accountDiscount = BigDecimal.valueOf(in.readDouble());

        warehouseName = in.readString();
        warehouseCode = in.readString();
        deliveryDate = in.readString();
        customerName = in.readString();
        contactDetail = in.readString();
        poNumber = in.readString();
        notes = in.readString();
        shipLocation = in.readString();
    }

    public static final Creator<TopUpFinalizedModel> CREATOR = new Creator<TopUpFinalizedModel>() {
        @Override
        public TopUpFinalizedModel createFromParcel(Parcel in) {
            return new TopUpFinalizedModel(in);
        }

        @Override
        public TopUpFinalizedModel[] newArray(int size) {
            return new TopUpFinalizedModel[size];
        }
    };

    public TopUpFinalizedModel(String branchName, String branchCode, BigDecimal grandTotalWithTax
            , BigDecimal grandTotalWithOutTax, String warehouseName, String warehouseCode) {

        this.branchName = branchName;
        this.branchCode = branchCode;
        this.grandTotalWithTax = grandTotalWithTax;
        this.grandTotalWithOutTax = grandTotalWithOutTax;

        this.warehouseName = warehouseName;
        this.warehouseCode = warehouseCode;

        // VAT is the gap between the two totals: with tax 112 and without tax 100 gives a vat of
        // 12, while a with-tax total of zero gives zero whatever the other total is.
        vat = computeVat();
    }

    /**
     * Recomputes VAT after a grand total field has been changed directly, since only the
     * constructor and this method assign it.
     */
    public void updateVat() {
        vat = computeVat();
    }

    private BigDecimal computeVat() {
        return (grandTotalWithTax.compareTo(ZERO) != 0) ? (grandTotalWithTax.subtract(grandTotalWithOutTax)) : ZERO;
    }

    /**
     * Replaces the running discount outright and recomputes the discounted total; the component
     * setters below add to this value, so it must hold a non-null base before any of them is
     * called.
     */
    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
        discountedTotal = computeDiscountedTotal();
    }

    /**
     * The discounted total is the with-tax total minus the running discount, or zero when the
     * with-tax total is zero.
     */
    private BigDecimal computeDiscountedTotal() {
        return (grandTotalWithTax.compareTo(ZERO) != 0) ? (grandTotalWithTax.subtract(discount)) : ZERO;
    }

    /**
     * Stores the product share and also adds it to the running discount; each call adds again, so
     * repeated calls accumulate.
     */
    public void setProductDiscount(BigDecimal productDiscount) {
        this.productDiscount = productDiscount;
        updateDiscount(productDiscount);
    }

    public void setBrandDiscount(BigDecimal brandDiscount) {
        this.brandDiscount = brandDiscount;
        updateDiscount(brandDiscount);
    }

    public void setPrincipalDiscount(BigDecimal principalDiscount) {
        this.principalDiscount = principalDiscount;
        updateDiscount(principalDiscount);
    }

    public void setAccountDiscount(BigDecimal accountDiscount) {
        this.accountDiscount = accountDiscount;
        updateDiscount(accountDiscount);
    }

    /**
     * Adds one component to the running discount and refreshes the discounted total: after
     * setDiscount(0), a product discount of 5 and a brand discount of 3 give a discount of 8 and,
     * with a with-tax total of 112, a discounted total of 104.
     */
    private void updateDiscount(BigDecimal discount) {
        this.discount = this.discount.add(discount);
        discountedTotal = computeDiscountedTotal();
    }

    /**
     * Writes the fields in exactly the order the parcel constructor reads them; doubleValue is
     * called on every amount, so each must be non-null at this point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(branchName);
        dest.writeString(branchCode);

        dest.writeDouble(grandTotalWithTax.doubleValue());
        dest.writeDouble(grandTotalWithOutTax.doubleValue());
        dest.writeDouble(vat.doubleValue());

        dest.writeDouble(discountedTotal.doubleValue());
        dest.writeDouble(discount.doubleValue());

        dest.writeDouble(productDiscount.doubleValue());
        dest.writeDouble(brandDiscount.doubleValue());
        dest.writeDouble(principalDiscount.doubleValue());
        dest.writeDouble(accountDiscount.doubleValue());

        dest.writeString(warehouseName);
        dest.writeString(warehouseCode);
        dest.writeString(deliveryDate);
        dest.writeString(customerName);
        dest.writeString(contactDetail);
        dest.writeString(poNumber);
        dest.writeString(notes);
        dest.writeString(shipLocation);
    }

    /**
     * Zero, since the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
