/*
 * Holds one mapped location record with its address, distributor, contact and answered form data,
 * and turns it into display text and colour resource ids for a screen. The approval status code
 * and the isUploaded flag each map to a label and a matching colour. getStatusLabel and
 * getStatusFontColor share the same three cases, so they must change together. getInformation
 * includes the sub classification line only after setAccountSubClassificationVisibility(true) has
 * been called on the same instance. getInformationV2 builds a second layout from the contact and
 * address fields.
 */
package com.renbedor.android.quickmap_2.model

import com.renbedor.android.R

import java.util.ArrayList

/**
 * Fields with "" defaults may be left out at construction, but the nullable fields, isUploaded,
 * isPotential, imageCount, formName and answeredForm have no defaults and must always be passed.
 */
data class MappedLocation(

        //REQUIRED FIELDS
        val branchCode: String = "",

        val branchName: String = "",

        val accountName: String = "",

        val accountClassification: String = "",

        val accountSubClassification: String?,

        val branchClassification: String = "",

        val accountGroupName: String = "",

        val accountGroupCode: String = "",

        val distributorCode: String = "",

        val distributorName: String = "",

        val location: String = "",

        val locationGroupName: String = "",

        val province: String = "",

        val cityMunicipality: String = "",

        val barangay: String = "",

        val street: String = "",


        val isUploaded: Boolean,

        val uniqueField: String?,

        // "1" - approved | "2" - deleted | otherwise pending approval
        val status: String?,

        val  isPotential: Boolean,   //false - regular | true - potential

        val imageName: String?,

        val  imageCount: Int,

        val dateCreated: String?,

        // QUICK MAPPED
        val formName: String,

        val answeredForm: ArrayList<MappedLocationAnsweredForm>,

        // QUICK MAPPED V2

        val contactPerson: String = "",

        val contactNumber: String = "",

        val secondaryContactPerson: String = "",

        val secondaryContactNumber: String = "",

        val remarks: String = "",

        val accountClassificationGroup: String = "",

        val addressInformation: String = "",

        val accountNameSignAge: String = ""
        ){
        /**
         * Declared in the class body rather than the constructor, so it is left out of equals,
         * hashCode, toString and copy, and a copied instance starts with false again.
         */
        private var showAccountSubClassification: Boolean = false
        /**
         * Scans the list in order and returns the answers of the first form whose formName matches
         * exactly; later duplicates are never reached, and an empty list or no match gives "".
         */
        fun getAnsweredElements(formName: String) : String {
                for (form in this.answeredForm) {
                        if(form.formName == formName){
                                return form.answers
                        }
                }
                return ""
        }

        fun setAccountSubClassificationVisibility(isVisible : Boolean){
                showAccountSubClassification = isVisible
        }

        fun getQuickMappedType() : String = if(isPotential) "POTENTIAL" else  "REGULAR"

        /**
         * A null status, or any value other than "1" or "2", falls to the else branch, so "0"
         * gives "PENDING APPROVAL".
         */
        fun getStatusLabel(): String {
                return when(status){
                        "1" -> "APPROVED"
                        "2" -> "DELETED"
                        else -> "PENDING APPROVAL"
                }
        }

        fun getUploadStatusLabel(): String {
                return if (!isUploaded){
                        "NOT UPLOADED"
                } else {
                        "UPLOADED"
                }
        }

        /**
         * Returns a colour resource id, not a colour value, so it must be resolved against
         * resources before use; "2" gives red, matching the "DELETED" label.
         */
        fun getStatusFontColor() : Int{
                return when(status){
                        "1" -> R.color.green
                        "2" -> R.color.red
                        else -> R.color.orange
                }
        }

        /**
         * A record that is not uploaded uses orange, the same colour as a pending approval.
         */
        fun getUploadStatusFontColor() : Int {
                return if (isUploaded) R.color.green else R.color.orange
        }

        /**
         * Every entry is followed by a blank line, and string templates write a null
         * accountSubClassification or dateCreated as the text "null".
         */
        fun getInformation(): String{
                val builderV1 = StringBuilder()
                        .append("ACCOUNT NAME : $accountName\n\n")
                        .append("ACCOUNT CLASSIFICATION : $accountClassification\n\n")

                // False unless setAccountSubClassificationVisibility(true) ran earlier on this
                // same object, because the flag is not carried over by copy.
                if (showAccountSubClassification) builderV1.append("ACCOUNT SUB CLASSIFICATION : $accountSubClassification\n\n")

                builderV1.append("BRANCH CLASSIFICATION : $branchClassification\n\n")
                        .append("LOCATION NAME : $location\n\n")
                        .append("LOCATION GROUP NAME : $locationGroupName\n\n")
                        .append("ACCOUNT GROUP NAME : $accountGroupName\n\n")
                        .append("ACCOUNT GROUP CODE : $accountGroupCode\n\n")
                        .append("DISTRIBUTOR CODE : $distributorCode\n\n")
                        .append("DISTRIBUTOR NAME : $distributorName\n\n")
                        .append("PROVINCE : $province\n\n")
                        .append("CITY OR MUNICIPAL : $cityMunicipality\n\n")
                        .append("BARANGAY : $barangay\n\n")
                        .append("STREET : $street\n\n")
                        .append("DATE CREATED : $dateCreated\n\n")

                return builderV1.toString()
        }

        /**
         * trimIndent removes the shared leading indentation and the first and last blank lines, so
         * each label starts at column zero; a null dateCreated prints as "null".
         */
        fun getInformationV2(): String{
                return """
        Account Name/Registered Trading Name: $accountName
        
        Location Name: $location
        
        Branch Code: $branchCode
        
        Branch Name: $branchName
       
        Primary Contact Person: $contactPerson
        
        Primary Contact Person Contact No.: $contactNumber
        
        Secondary Contact Person: $secondaryContactPerson
        
        Secondary Contact Person Contact No.: $secondaryContactNumber
        
        Remarks: $remarks
        
        Account Classification Group: $accountClassificationGroup
        
        Account Classification: $accountClassification
        
        Public Market/Account Name(SIGNAGE): $accountNameSignAge
        
        Address Information: $addressInformation
        
        Province: $province
        
        City: $cityMunicipality
        
        Brgy.: $barangay
        
        Street: $street
        
        Date Created: $dateCreated
    """.trimIndent()
        }


}
