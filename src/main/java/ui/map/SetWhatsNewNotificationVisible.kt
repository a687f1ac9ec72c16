package ui.map

import ui.setVisibleOrElse

private suspend fun setWhatsNewNotificationVisible(
    fragment: MapFragment,
    value: Boolean
) {
  // The flag maps straight to the notification view's visibility.
  fragment.binding.whatsNewNotification
      .setVisibleOrElse(value)
}
