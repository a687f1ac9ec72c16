package com.garmin.android.library.mobileauth

/**
 * A set of callback function related to a multiple user scenario.
 */
interface MultiUserEventCallback {
    /**
     * Inform the client that an account has been scheduled for deletion. The client should cache
     * the user ID and respond accordingly.
     *
     * For example, if the same user scheduled for deletion is current active, the client should
     * logout and switch to another Garmin's account.
     *
     * @param userID The User ID scheduled for deletion
     */
    fun onDeleteGarminAccountScheduled(userID: String?)
}
