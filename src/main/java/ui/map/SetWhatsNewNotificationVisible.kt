/*
 * Applies the boolean to the fragment's what's-new notification view through setVisibleOrElse.
 */
package ui.map

import ui.setVisibleOrElse

internal suspend fun setWhatsNewNotificationVisible(
    fragment: MapFragment,
    value: Boolean
) {
  fragment.views.whatsNewNotification
      .setVisibleOrElse(value)
}
