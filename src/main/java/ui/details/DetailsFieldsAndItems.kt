package ui.details

/**
 * The map button stays hidden unless a caller passes isMapButtonVisible = true.
 */
data class DetailsFieldsAndItems(
        val dataFieldList: List<DataFieldAdapterModel>,
        val detailsItemList: List<DetailsItem>,
        val isMapButtonVisible: Boolean = false
)
