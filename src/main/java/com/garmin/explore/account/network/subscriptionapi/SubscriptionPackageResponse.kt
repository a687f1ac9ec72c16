package com.garmin.explore.account.network.subscriptionapi

/**
 * The device's packages as the subscription API lists them: a JSON array of packages.
 */
class SubscriptionPackageResponse : ArrayList<SubscriptionPackage>()
