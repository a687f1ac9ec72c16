package presentation

import com.garmin.androiddynamicsettings.app.baseviews.views.StyledEditText
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.features.wifi.model.WifiNetwork

/**
 * The host's part of the dynamic settings' add/edit network screen: the title of a manually added
 * network, the network name row, and informational popups. The host supplies it with its
 * [app.transforms.WifiDelegate2].
 */
interface WifiViewDelegate {
    val addNetworkTitle: String

    fun bindNameRow(title: StyledTextView, nameInput: StyledEditText, network: WifiNetwork)

    fun presentInformationalPopupWithMessageBody(message: String)
}
