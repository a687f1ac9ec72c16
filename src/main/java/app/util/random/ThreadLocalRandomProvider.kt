/*
 * ThreadLocalRandomProvider delegates every random() call to the single RandomHolder created with
 * the provider.
 */
package app.util.random

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider() {
    private val holder = RandomHolder()

    override fun random(): Random {
        return holder.get()
    }
}
