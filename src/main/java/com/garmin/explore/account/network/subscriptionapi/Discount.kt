package com.garmin.explore.account.network.subscriptionapi

import gd.c_2

/**
 * Prices are integers, while the Formatted fields hold display text. PromoEndDate and
 * EndOfPromoDate are separate keys, both kept as raw strings.
 */
data class Discount(
    @c_2("DurationMonths")
    val durationMonths: Int,
    @c_2("DiscountPercent")
    val discountPercent: Int,
    @c_2("WaiveActivationFee")
    val waiveActivationFee: Boolean,
    @c_2("Description")
    val description: String,
    @c_2("DiscountedPrice")
    val discountedPrice: Int,
    @c_2("ListPrice")
    val listPrice: Int,
    @c_2("DiscountedValue")
    val discountedValue: Int,
    @c_2("FormattedDiscountedValue")
    val formattedDiscountedValue: String,
    @c_2("FormattedSalePrice")
    val formattedSalePrice: String,
    @c_2("FormattedListPrice")
    val formattedListPrice: String,
    @c_2("PromoStartDate")
    val promoStartDate: String,
    @c_2("EndOfPromoDate")
    val endOfPromoDate: String,
    @c_2("PromoEndDate")
    val promoEndDate: String,
    @c_2("SkipProrate")
    val skipProrate: Boolean
)
