// Stand-in for fetch2's EnqueueAction (the fetch2 download library is not served): what an
// enqueue does with a request for a file that is already queued. `value` is what the download
// database stores in its `_enqueue_action` column.
package com.tonyodev.fetch2

enum class EnqueueAction(val value: Int) {
    REPLACE_EXISTING(0),
    UPDATE_ACCORDINGLY(1)
}
