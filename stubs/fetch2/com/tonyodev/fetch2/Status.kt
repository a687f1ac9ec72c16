// Stand-in for fetch2's Status (the fetch2 download library is not served): the states of a
// download that the app's code maps.
package com.tonyodev.fetch2

enum class Status {
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED,
    ADDED
}
