package ui.devices

/** How far the device screen has got with a device's subscription plan. */
enum class SubscriptionDisplayStatus { LOADING, LOADED, ERROR }
