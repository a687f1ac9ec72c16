package com.garmin.android.library.mobileauth.exception

import com.garmin.android.library.mobileauth.AuthenticationHelper

/**
 * Exception that signals an illegal account state
 *
 * @param accountState the account state at the time of the exception
 */
class IllegalAccountStateException(accountState: AuthenticationHelper.AccountState) : Exception(accountState.name)
