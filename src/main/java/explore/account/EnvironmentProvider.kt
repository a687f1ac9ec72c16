package explore.account

/**
 * Gives the base URL of the web environment that the signed-in account belongs to.
 */
interface EnvironmentProvider {
    fun getEnvironment(): String
}
