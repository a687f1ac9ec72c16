/*
 * Defines the row kinds of the active collection list: collection rows carrying their model and
 * whether they are the checked one, plus four fixed singleton rows for the notes and the header.
 */
package ui.devices.activecollection

import ui.devices.CollectionItemModel

/**
 * Used as a ListAdapter item for [ActiveCollectionListAdapter].
 */
internal sealed class ActiveCollectionListModel {

    internal data class Collection(val model: CollectionItemModel, val isActive: Boolean) : ActiveCollectionListModel()

    internal object PrimaryCollectionNote : ActiveCollectionListModel()

    internal object LargeCollectionWarning : ActiveCollectionListModel()

    internal object FitnessCoursesNote : ActiveCollectionListModel()

    internal object CollectionHeader : ActiveCollectionListModel()
}
