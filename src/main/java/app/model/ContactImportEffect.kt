package app.model

/**
 * Marks a message that the app exchanges with a device (navigation, Wi-Fi setup, companion,
 * ephemeris), so one callback or channel can carry any of them.
 */
interface ContactImportEffect
