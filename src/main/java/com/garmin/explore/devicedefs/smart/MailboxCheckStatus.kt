package com.garmin.explore.devicedefs.smart

/** Whether an inReach device is checking its satellite mailbox. */
enum class MailboxCheckStatus {
    CHECKING,
    NOT_CHECKING,
}
