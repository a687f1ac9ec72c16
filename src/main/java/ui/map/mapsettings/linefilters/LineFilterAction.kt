/*
 * These two commands, which carry no data, open and close the line filter view.
 */
package ui.map.mapsettings.linefilters

sealed class LineFilterAction {
    object OpenLineFilterAction: LineFilterAction()
    object CloseLineFilterAction: LineFilterAction()
}
