/*
 * Narrows a screen event to ToggleCurrentActivitySync, and any other subtype throws
 * ClassCastException.
 */
package ui.devices

internal val asToggleCurrentActivitySync:
    (DevicesScreenEvent) -> DevicesScreenEvent.ToggleCurrentActivitySync = {
  it as DevicesScreenEvent.ToggleCurrentActivitySync
}
