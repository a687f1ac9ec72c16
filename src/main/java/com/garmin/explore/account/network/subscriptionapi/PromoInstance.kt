package com.garmin.explore.account.network.subscriptionapi

/**
 * A promotion applied to a package. No file reads or shows its fields, so none is held.
 */
class PromoInstance
