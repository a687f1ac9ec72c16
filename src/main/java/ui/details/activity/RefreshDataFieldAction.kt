/*
 * Action applied to each data field model that calls its refresh method.
 */
package ui.details.activity

import ui.details.DataFieldAdapterModel

private object RefreshDataFieldAction : (DataFieldAdapterModel) -> Unit {
    override fun invoke(model: DataFieldAdapterModel) = model.refresh()
}
