// Stand-in for fetch2's PrioritySort (the fetch2 download library is not served): the order in
// which queued requests are taken by priority.
package com.tonyodev.fetch2

enum class PrioritySort {
    ASC
}
