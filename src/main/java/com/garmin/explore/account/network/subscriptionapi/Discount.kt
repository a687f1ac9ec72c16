/*
 * Holds a discount offer that Gson reads from capitalised JSON keys. It has duration and percent
 * as whole numbers, and raw prices and discounted value as Ints next to their formatted display
 * strings. Promotion dates stay as strings, and two flags cover waiving the activation fee and
 * skipping proration.
 */
package com.garmin.explore.account.network.subscriptionapi

import com.google.gson.annotations.SerializedName

/**
 * Gson does not run Kotlin's null checks, so a key missing from the JSON can leave a non-null
 * property here null at runtime.
 */
data class Discount(
    @SerializedName("DurationMonths")
    val durationMonths: Int,
    @SerializedName("DiscountPercent")
    val discountPercent: Int,
    @SerializedName("WaiveActivationFee")
    val waiveActivationFee: Boolean,
    @SerializedName("Description")
    val description: String,
    @SerializedName("DiscountedPrice")
    val discountedPrice: Int,
    @SerializedName("ListPrice")
    val listPrice: Int,
    @SerializedName("DiscountedValue")
    val discountedValue: Int,
    @SerializedName("FormattedDiscountedValue")
    val formattedDiscountedValue: String,
    @SerializedName("FormattedSalePrice")
    val formattedSalePrice: String,
    @SerializedName("FormattedListPrice")
    val formattedListPrice: String,
    @SerializedName("PromoStartDate")
    val promoStartDate: String,
    @SerializedName("EndOfPromoDate")
    val endOfPromoDate: String,
    @SerializedName("PromoEndDate")
    val promoEndDate: String,
    @SerializedName("SkipProrate")
    val skipProrate: Boolean
)
