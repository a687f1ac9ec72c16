package ui.devices.subscription

/** How the subscription web flow ended: the return URL that it loads, which the app intercepts. */
enum class LteUacOutcome(val url: String) {
    SUCCESS("explore-uac://success"),
    FAILURE("explore-uac://failure"),
    CANCELLED("explore-uac://cancelled"),
}
