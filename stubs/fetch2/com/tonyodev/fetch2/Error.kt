// Stand-in for fetch2's Error (the fetch2 download library is not served): only the value the
// app's code names and the ones its download queue (Fetch) reports.
package com.tonyodev.fetch2

enum class Error {
    NONE,
    /** The server answered with an error code. */
    HTTP_NOT_SUCCESSFUL,
    /** The file doesn't match the hash it was to have. */
    INVALID_CONTENT_HASH,
    /** The connection or the file failed. */
    UNKNOWN
}
