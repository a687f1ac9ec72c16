package play

/** Tells whether an app's page in the app store can be opened, for installing or reviewing it. */
interface AppStoreIntents {
    enum class App { EXPLORE, EARTHMATE, CONNECT }

    enum class Action { INSTALL, REVIEW }

    enum class FallbackAllowance { REQUIRE_APP_STORE_APP, ALLOW_FALLBACK_TO_WEB }

    fun canLaunch(app: App, action: Action, fallbackAllowance: FallbackAllowance): Boolean
}
