/*
 * Models one subscription package record that Gson builds from JSON, with each constructor
 * property bound to a capitalized key through @SerializedName: five required properties and
 * thirty-one nullable ones. It is a plain class rather than a data class, so equals, hashCode and
 * toString are written by hand, and all three walk the same thirty-six properties in constructor
 * order. Adding, removing or renaming a property means editing the constructor and all three
 * methods together. A property compared in equals but left out of hashCode still keeps the
 * contract, but a property hashed and not compared would let equal objects hash differently.
 */
package com.garmin.explore.account.network.subscriptionapi

import com.google.gson.annotations.SerializedName

/**
 * Dates, codes and attribute maps are kept exactly as the JSON strings and maps arrive; the class
 * neither parses nor checks them, and every property is a read-only val.
 */
class SubscriptionPackage(
    @SerializedName("Id") val id: String,
    @SerializedName("Name") val name: String,
    @SerializedName("SKU") val sku: String,
    @SerializedName("ProductCode") val productCode: String,
    @SerializedName("CreatedDate") val createdDate: String,
    @SerializedName("NextBillDate") val nextBillDate: String?,
    @SerializedName("EffectiveDate") val effectiveDate: String?,
    @SerializedName("CanceledDate") val canceledDate: String?,
    @SerializedName("AdditionalAttributes") val additionalAttributes: Map<String, String>?,
    @SerializedName("PromoInstances") val promoInstances: List<PromoInstance>?,
    @SerializedName("ContractStartDate") val contractStartDate: String?,
    @SerializedName("ContractEndDate") val contractEndDate: String?,
    @SerializedName("Resource") val resource: Map<String, String>?,
    @SerializedName("WillDownGradeBeforeCancel") val willDownGradeBeforeCancel: Boolean?,
    @SerializedName("CurrencyCode") val currencyCode: String?,
    @SerializedName("ContractRemainderCharges") val contractRemainderCharges: Float?,
    @SerializedName("FormattedContractRemainderCharges") val formattedContractRemainderCharges: String?,
    @SerializedName("EarliestAvailableCancelDate") val earliestAvailableCancelDate: String?,
    @SerializedName("AccountId") val accountId: String?,
    @SerializedName("SSOId") val ssoId: String?,
    @SerializedName("ChangeDetails") val changeDetails: ChangeDetails?,
    @SerializedName("ReferenceDetails") val referenceDetails: ReferenceDetails?,
    @SerializedName("BaseTimeUnitType") val baseTimeUnitType: String?,
    @SerializedName("EndDate") val endDate: String?,
    @SerializedName("ForeignSystemSource") val foreignSystemSource: String?,
    @SerializedName("ForeignSystemSku") val foreignSystemSku: String?,
    @SerializedName("ForeignSystemId") val foreignSystemId: String?,
    @SerializedName("AutoRenewSelected") val autoRenewSelected: Boolean?,
    @SerializedName("IsPendingRenewal") val isPendingRenewal: Boolean?,
    @SerializedName("ReferenceId") val referenceId: String?,
    @SerializedName("InvoiceIdentifier") val invoiceIdentifier: String?,
    @SerializedName("EligibleForAutoRenewal") val eligibleForAutoRenewal: Boolean?,
    @SerializedName("EligibleForManualRenewal") val eligibleForManualRenewal: Boolean?,
    @SerializedName("CancellationType") val cancellationType: Int?,
    @SerializedName("IsRMASwapCompatible") val isRmaSwapCompatible: Boolean?,
    @SerializedName("BillingStatus") val billingStatus: Int?
) {
    // Returns true at once for the same instance and false for anything that is not a
    // SubscriptionPackage, then compares properties one by one and stops at the first difference.
    // Each != on a nullable property treats two nulls as equal and a null against a value as
    // different, so a package with canceledDate null never equals one with canceledDate set.
    // Lists, maps and the nested detail objects are compared through their own equals methods.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionPackage) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (sku != other.sku) return false
        if (productCode != other.productCode) return false
        if (createdDate != other.createdDate) return false
        if (nextBillDate != other.nextBillDate) return false
        if (effectiveDate != other.effectiveDate) return false
        if (canceledDate != other.canceledDate) return false
        if (additionalAttributes != other.additionalAttributes) return false
        if (promoInstances != other.promoInstances) return false
        if (contractStartDate != other.contractStartDate) return false
        if (contractEndDate != other.contractEndDate) return false
        if (resource != other.resource) return false
        if (willDownGradeBeforeCancel != other.willDownGradeBeforeCancel) return false
        if (currencyCode != other.currencyCode) return false
        // Compared with equals() rather than IEEE 754 semantics
        if ((contractRemainderCharges as Any?) != other.contractRemainderCharges) return false
        if (formattedContractRemainderCharges != other.formattedContractRemainderCharges) return false
        if (earliestAvailableCancelDate != other.earliestAvailableCancelDate) return false
        if (accountId != other.accountId) return false
        if (ssoId != other.ssoId) return false
        if (changeDetails != other.changeDetails) return false
        if (referenceDetails != other.referenceDetails) return false
        if (baseTimeUnitType != other.baseTimeUnitType) return false
        if (endDate != other.endDate) return false
        if (foreignSystemSource != other.foreignSystemSource) return false
        if (foreignSystemSku != other.foreignSystemSku) return false
        if (foreignSystemId != other.foreignSystemId) return false
        if (autoRenewSelected != other.autoRenewSelected) return false
        if (isPendingRenewal != other.isPendingRenewal) return false
        if (referenceId != other.referenceId) return false
        if (invoiceIdentifier != other.invoiceIdentifier) return false
        if (eligibleForAutoRenewal != other.eligibleForAutoRenewal) return false
        if (eligibleForManualRenewal != other.eligibleForManualRenewal) return false
        if (cancellationType != other.cancellationType) return false
        if (isRmaSwapCompatible != other.isRmaSwapCompatible) return false
        if (billingStatus != other.billingStatus) return false

        return true
    }

    // Builds the hash as a base-31 polynomial over the properties in the same order equals checks
    // them, and mixes in every property equals compares, so equal packages always get equal
    // hashes. Int overflow wraps around silently, which is harmless for hashing. Worked example:
    // if id hashes to 1 and name to 2, result is 1 and then 31 * 1 + 2 = 33 before sku is folded
    // in.
    override fun hashCode(): Int {
        // The five leading properties are non-null in Kotlin, so they are hashed without a null
        // check.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + productCode.hashCode()
        result = 31 * result + createdDate.hashCode()
        // From here on every property is nullable and a null adds 0, yet the multiply by 31 still
        // runs, so a missing nextBillDate keeps later properties in distinct positions.
        result = 31 * result + (nextBillDate?.hashCode() ?: 0)
        result = 31 * result + (effectiveDate?.hashCode() ?: 0)
        result = 31 * result + (canceledDate?.hashCode() ?: 0)
        // A map's hash is the sum of its entry hashes, so the order of keys in the JSON object
        // does not change this step.
        result = 31 * result + (additionalAttributes?.hashCode() ?: 0)
        result = 31 * result + (promoInstances?.hashCode() ?: 0)
        result = 31 * result + (contractStartDate?.hashCode() ?: 0)
        result = 31 * result + (contractEndDate?.hashCode() ?: 0)
        result = 31 * result + (resource?.hashCode() ?: 0)
        result = 31 * result + (willDownGradeBeforeCancel?.hashCode() ?: 0)
        result = 31 * result + (currencyCode?.hashCode() ?: 0)
        // Float.hashCode works from the bit pattern, consistent with the equals-based comparison
        // of charges above.
        result = 31 * result + (contractRemainderCharges?.hashCode() ?: 0)
        result = 31 * result + (formattedContractRemainderCharges?.hashCode() ?: 0)
        result = 31 * result + (earliestAvailableCancelDate?.hashCode() ?: 0)
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (ssoId?.hashCode() ?: 0)
        result = 31 * result + (changeDetails?.hashCode() ?: 0)
        result = 31 * result + (referenceDetails?.hashCode() ?: 0)
        result = 31 * result + (baseTimeUnitType?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (foreignSystemSource?.hashCode() ?: 0)
        result = 31 * result + (foreignSystemSku?.hashCode() ?: 0)
        result = 31 * result + (foreignSystemId?.hashCode() ?: 0)
        result = 31 * result + (autoRenewSelected?.hashCode() ?: 0)
        result = 31 * result + (isPendingRenewal?.hashCode() ?: 0)
        result = 31 * result + (referenceId?.hashCode() ?: 0)
        result = 31 * result + (invoiceIdentifier?.hashCode() ?: 0)
        result = 31 * result + (eligibleForAutoRenewal?.hashCode() ?: 0)
        result = 31 * result + (eligibleForManualRenewal?.hashCode() ?: 0)
        result = 31 * result + (cancellationType?.hashCode() ?: 0)
        result = 31 * result + (isRmaSwapCompatible?.hashCode() ?: 0)
        result = 31 * result + (billingStatus?.hashCode() ?: 0)
        return result
    }

    // Prints every property in constructor order as name=value, with null shown as null and nested
    // lists, maps and detail objects rendered by their own toString.
    override fun toString(): String {
        return "SubscriptionPackage(id=$id, name=$name, sku=$sku, productCode=$productCode, createdDate=$createdDate, nextBillDate=$nextBillDate, " +
            "effectiveDate=$effectiveDate, canceledDate=$canceledDate, additionalAttributes=$additionalAttributes, promoInstances=$promoInstances, " +
            "contractStartDate=$contractStartDate, contractEndDate=$contractEndDate, resource=$resource, " +
            "willDownGradeBeforeCancel=$willDownGradeBeforeCancel, currencyCode=$currencyCode, " +
            "contractRemainderCharges=$contractRemainderCharges, " +
            "formattedContractRemainderCharges=$formattedContractRemainderCharges, " +
            "earliestAvailableCancelDate=$earliestAvailableCancelDate, accountId=$accountId, ssoId=$ssoId, " +
            "changeDetails=$changeDetails, referenceDetails=$referenceDetails, baseTimeUnitType=$baseTimeUnitType, " +
            "endDate=$endDate, foreignSystemSource=$foreignSystemSource, foreignSystemSku=$foreignSystemSku, " +
            "foreignSystemId=$foreignSystemId, autoRenewSelected=$autoRenewSelected, isPendingRenewal=$isPendingRenewal, " +
            "referenceId=$referenceId, invoiceIdentifier=$invoiceIdentifier, eligibleForAutoRenewal=$eligibleForAutoRenewal, " +
            "eligibleForManualRenewal=$eligibleForManualRenewal, cancellationType=$cancellationType, " +
            "isRmaSwapCompatible=$isRmaSwapCompatible, billingStatus=$billingStatus)"
    }
}
