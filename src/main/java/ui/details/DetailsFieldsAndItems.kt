/*
 * Groups data fields, flagged details items and map-button visibility into one value.
 */
package ui.details

data class DetailsFieldsAndItems(
        val dataFieldList: List<DataFieldAdapterModel>,
        val detailsItemList: List<Pair<DetailsItem, Boolean>>,
        val isMapButtonVisible: Boolean = false
)
