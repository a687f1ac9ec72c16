// Stand-in for fetch2's Error (the fetch2 download library is not served): only the value the
// app's code names.
package com.tonyodev.fetch2

enum class Error {
    NONE
}
