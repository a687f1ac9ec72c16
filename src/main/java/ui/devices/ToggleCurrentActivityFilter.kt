/*
 * True only for ToggleCurrentActivitySync events, exactly those asToggleCurrentActivitySync casts
 * without throwing.
 */
package ui.devices

internal val isToggleCurrentActivitySync: (DevicesScreenEvent) -> Boolean = {
  it is DevicesScreenEvent.ToggleCurrentActivitySync
}
