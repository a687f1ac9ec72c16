// Stand-in for fetch2's Request (the fetch2 download library is not served): a file to fetch from
// [url] into [file], with the group, enqueue action, extras and retry count the app sets.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Extras

class Request(val url: String, val file: String) {
    /** The same url and file give the same id, as in fetch2. */
    val id: Int = 31 * url.hashCode() + file.hashCode()
    var groupId: Int = 0
    var enqueueAction: EnqueueAction = EnqueueAction.UPDATE_ACCORDINGLY
    var extras: Extras = Extras(emptyMap())
    var autoRetryMaxAttempts: Int = 0
}
