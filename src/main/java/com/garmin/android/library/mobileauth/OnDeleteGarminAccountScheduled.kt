package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.SystemAcctMgr

/**
 * Call this to inform AuthenticationHelper that a Garmin account has been scheduled for deletion;
 * the system account is deleted.
 */
suspend fun onDeleteGarminAccountScheduledBlock() {
    AuthenticationHelper.LOGGER.debug("onDeleteGarminAccountScheduled: deleting sys acct...")
    // Failures are logged and swallowed, so callers never see an exception from the deletion.
    try {
        SystemAcctMgr.deleteSystemAccount(
            AuthenticationHelper.appContext
        )

    } catch (theThrowable: Throwable) {
        AuthenticationHelper.LOGGER.error("onDeleteGarminAccountScheduled: deleting sys acct", theThrowable)
    }
}
