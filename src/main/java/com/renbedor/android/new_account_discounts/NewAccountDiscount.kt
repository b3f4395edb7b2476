/*
 * Holds one new-account discount and decides from a subtotal and its conditional operator whether
 * that discount applies. It also carries the discount between Android components in a Parcel.
 * updateSubTotalNewAccountDiscount compares the subtotal with amount, then calls either
 * applyDiscount or removeDiscount. applyDiscount prices the discount through percentOrActualValue
 * and stores it in one of two subtotal fields; removeDiscount may clear them. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.renbedor.android.new_account_discounts

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class NewAccountDiscount() : Parcelable{
    var code: String = ""
    var name: String = ""
    var amount: BigDecimal = BigDecimal.ZERO
    var productListCondition: List<String> = ArrayList()
    var valueBeforeDiscount: BigDecimal = BigDecimal.ZERO
    var subTotalDiscount: BigDecimal = BigDecimal.ZERO
    var subManualTotalDiscount: BigDecimal = BigDecimal.ZERO
    var type: Int = 0
    var conditionalOperator: ConditionalOperator? = null
    var maximumAvailment: Int = 0
    var daysOfValidity: Int = 0
    var conditionType: Int = 0
    var selectedDiscount: Boolean = false
    /**
     * This stays unset until assigned, so writeToParcel writes a presence byte ahead of it.
     */
    lateinit var value: BigDecimal

    /**
     * Fields are read in writeToParcel's order. BigDecimal values travel as doubles, so scale is
     * lost, e.g. 30.0000 comes back as 30.0.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString().toString()
        name = parcel.readString().toString()
        type = parcel.readInt()
        // A null string leaves the operator null; any other text must name a ConditionalOperator
        // constant or valueOf throws.
        conditionalOperator = parcel.readString()?.let { ConditionalOperator.valueOf(it) }
        maximumAvailment = parcel.readInt()
        daysOfValidity = parcel.readInt()
        amount = BigDecimal.valueOf(parcel.readDouble())
        conditionType = parcel.readInt()
        valueBeforeDiscount = BigDecimal.valueOf(parcel.readDouble())
        subTotalDiscount = BigDecimal.valueOf(parcel.readDouble())
        subManualTotalDiscount = BigDecimal.valueOf(parcel.readDouble())
        selectedDiscount = parcel.readByte() != 0.toByte()
        productListCondition = parcel.createStringArrayList() ?: ArrayList()
        if (parcel.readByte() != 0.toByte()) {
            value = BigDecimal.valueOf(parcel.readDouble())
        }
    }

    /**
     * Automatic discounts, and every transaction type other than van_account_item, go to
     * subTotalDiscount; manual van_account_item discounts go to subManualTotalDiscount. The other
     * field keeps its old value.
     */
    private fun applyDiscount(selectedDiscounts: NewAccountDiscount, discount: NewAccountDiscount, valueBeforeDiscount: BigDecimal, isIflus: Boolean, transactionType:String){
        val tmpDiscount = selectedDiscounts.percentOrActualValue(discount, valueBeforeDiscount)
        if (isIflus || transactionType != "van_account_item") {
            discount.subTotalDiscount = tmpDiscount
        } else {
            discount.subManualTotalDiscount = tmpDiscount
        }
        discount.valueBeforeDiscount = valueBeforeDiscount
    }

    /**
     * Only manual van_account_item discounts are zeroed and deselected; in every other case
     * earlier totals remain.
     */
    private fun removeDiscount(isIflus: Boolean, transactionType:String, newAccountDiscount: NewAccountDiscount){
        if (!isIflus && transactionType == "van_account_item") {
            newAccountDiscount.subManualTotalDiscount = BigDecimal.ZERO
            newAccountDiscount.subTotalDiscount = BigDecimal.ZERO
            newAccountDiscount.selectedDiscount = false
        }
    }

    /**
     * Compares subTotal with the discount's amount. For example, with an amount of 100, a subtotal
     * of 100 applies under GREATER_OR_EQUAL but removes under GREATER. This instance only supplies
     * percentOrActualValue; all reads and writes go to newAccountDiscount.
     */
    fun updateSubTotalNewAccountDiscount(newAccountDiscount: NewAccountDiscount, subTotal: BigDecimal, transactionType: String, automaticDiscount: Boolean){
        when(newAccountDiscount.conditionalOperator){
            ConditionalOperator.GREATER_OR_EQUAL -> {
                if (subTotal >= newAccountDiscount.amount){
                    applyDiscount(this, newAccountDiscount, subTotal, automaticDiscount, transactionType)
                }else{
                    removeDiscount(automaticDiscount, transactionType, newAccountDiscount)
                }
            }

            ConditionalOperator.GREATER ->{
                if (subTotal > newAccountDiscount.amount){
                    applyDiscount(this, newAccountDiscount, subTotal, automaticDiscount, transactionType)
                }else{
                    removeDiscount(automaticDiscount, transactionType, newAccountDiscount)
                }
            }
            ConditionalOperator.EQUAL -> {
                // compareTo ignores scale, so 100.00 matches an amount of 100 where equals would
                // not.
                if (subTotal.compareTo(newAccountDiscount.amount) == 0){
                    applyDiscount(this, newAccountDiscount, subTotal, automaticDiscount, transactionType)
                }else{
                    removeDiscount(automaticDiscount, transactionType, newAccountDiscount)
                }
            }
            // Without an operator, nothing is applied or removed.
            null -> Unit
        }
    }

    // Type 0 means the value is a percentage of the subtotal; otherwise it is a fixed amount.
    private fun percentOrActualValue(newAccountDiscount: NewAccountDiscount, valueBeforeDiscount: BigDecimal): BigDecimal{
        return if (newAccountDiscount.type == DbModelOfNewAccountDiscount.PERCENT) {
            // The percentage becomes a fraction rounded half-up to four places. For example, a
            // value of 15 gives 0.1500, and a 200 subtotal then gives 30.0000. value must already
            // be set.
            val discount = newAccountDiscount.value.divide(BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP)
            valueBeforeDiscount.multiply(discount)
        } else {
            // A fixed amount is returned whatever the subtotal.
            newAccountDiscount.value
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeString(conditionalOperator?.toString())
        parcel.writeInt(maximumAvailment)
        parcel.writeInt(daysOfValidity)
        parcel.writeDouble(amount.toDouble())
        parcel.writeInt(conditionType)
        parcel.writeDouble(valueBeforeDiscount.toDouble())
        parcel.writeDouble(subTotalDiscount.toDouble())
        parcel.writeDouble(subManualTotalDiscount.toDouble())
        parcel.writeByte(if (selectedDiscount) 1 else 0)
        parcel.writeStringList(productListCondition)
        // The flag lets the reader skip the double when value was never set.
        parcel.writeByte(if (this::value.isInitialized) 1 else 0)
        if (this::value.isInitialized) {
            parcel.writeDouble(value.toDouble())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewAccountDiscount> {
        override fun createFromParcel(parcel: Parcel): NewAccountDiscount {
            return NewAccountDiscount(parcel)
        }

        override fun newArray(size: Int): Array<NewAccountDiscount?> {
            return arrayOfNulls(size)
        }
    }


}
