// Stand-in for fetch2's Priority (the fetch2 download library is not served).
package com.tonyodev.fetch2

enum class Priority {
    NORMAL
}
