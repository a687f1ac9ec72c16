/*
 * Issues increasing integer ids from one shared counter starting at 1000.
 */
package app.ids

abstract class IdGenerator {

    companion object {
        private var counter = 1000
        fun nextId() = counter++
    }
}
