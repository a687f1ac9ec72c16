package ui.accountdetails

import gd.c_2

/**
 * emails is a var, so equals and hashCode follow its current list.
 */
data class RemoteConfigTesterData(
    @c_2("emails")
    var emails: List<String>
)
