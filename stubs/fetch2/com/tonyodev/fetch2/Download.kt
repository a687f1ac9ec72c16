// Stand-in for fetch2's Download (the fetch2 download library is not served): a download as the
// app's listeners receive it, with the members the app's code reads under their own names.
package com.tonyodev.fetch2

interface Download {
    val id: Int
    val url: String
    val status: Status
    /** Bytes downloaded so far. */
    val downloaded: Long
    /** The group the request was enqueued in. */
    val group: Int
}
