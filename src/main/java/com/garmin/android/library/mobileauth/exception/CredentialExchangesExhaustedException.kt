package com.garmin.android.library.mobileauth.exception

/**
 * Exception that references credential exchanges are exhausted.
 *
 * @param customerGUID the customer guid string whose credential exchanges are exhausted.
 */
class CredentialExchangesExhaustedException(customerGUID: String) : Exception("credential exchanges exhausted, customerGUID $customerGUID")
