package devices.messages

/**
 * A screen of the Messenger app that [MessengerIntegrationService.buildLaunchIntent] opens by its path.
 * The tree doesn't give that app's paths: these are this app's own.
 */
enum class MessengerDestination(val path: String) {
    Weather("/weather"),
    Tracking("/tracking"),
    SosDeclare("/sos/declare"),
    SosMessage("/sos/message"),
}
