package devices.messages

/** A screen of the Messenger app that [MessengerIntegrationService.buildLaunchIntent] opens by its path. */
enum class MessengerDestination(val path: String) {
    Weather("/weather"),
    Tracking("/tracking"),
    SosDeclare("/sos/declare"),
    SosMessage("/sos/message"),
}
