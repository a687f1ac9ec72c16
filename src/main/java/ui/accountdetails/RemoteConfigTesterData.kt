/*
 * Gson model holding the list of emails read from the "emails" key.
 */
package ui.accountdetails

import com.google.gson.annotations.SerializedName

data class RemoteConfigTesterData(
    @SerializedName("emails")
    var emails: List<String>
)
