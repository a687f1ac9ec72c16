package ui.details.colorpicker

/** One swatch of the colour picker: the LineColor index that the picker hands back. */
data class CollectionItem(val color: Int)
