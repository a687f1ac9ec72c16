package app.model

/**
 * A device's answer to a generic sync data source's request to start a sync (contacts, preset
 * messages and quick texts, messages, weather); the data source tells whether it accepts it.
 */
interface GixResponse
