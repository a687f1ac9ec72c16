package database

import android.content.Context

/**
 * Singleton provider for [DatabaseFactory].
 */
object DatabaseFactoryProvider {

    /**
     * Creates a new [DatabaseFactory] instance with the provided context.
     *
     * @param context The context used to open the databases
     * @return A new instance of [DatabaseFactory]
     */
    @JvmStatic
    fun createFactory(context: Context): DatabaseFactory {
        // Not cached: each call returns a new factory, which opens nothing until a create method
        // runs.
        return DatabaseFactory(context)
    }
}
