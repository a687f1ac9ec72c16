/*
 * Casts a line model to its Activity subtype; any other subtype throws ClassCastException.
 */
package ui.details.activity

import ui.collection.LibraryObjectModel.LibraryLineModel

private object ToActivityLine : (LibraryLineModel) -> LibraryLineModel.Activity {
    override fun invoke(lineModel: LibraryLineModel) = lineModel as LibraryLineModel.Activity
}
