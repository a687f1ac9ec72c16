package com.garmin.explore.account.network.subscriptionapi

/**
 * A package's reference details. No file reads or shows its fields, so none is held.
 */
class ReferenceDetails
