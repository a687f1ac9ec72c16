// Stand-in for fetch2's NetworkType (the fetch2 download library is not served): the networks a
// download may run on, as the app's code names them.
package com.tonyodev.fetch2

enum class NetworkType {
    /** Downloads never run. */
    GLOBAL_OFF,
    ALL
}
