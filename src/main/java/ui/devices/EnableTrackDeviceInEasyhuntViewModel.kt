/*
 * Collects a username and password for one unit and sends a request through the devices service
 * that turns on sending that unit's positions to Easyhunt. The UI calls updateCredentials on each
 * edit, which stores the values and recomputes formValid. submit then reads the stored values,
 * sets submitting while a coroutine runs the request, and publishes an
 * EnableTrackDeviceInEasyhuntResult.
 */
package ui.devices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.UnitId
import app.device.isUnitIdNonZero
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import logging.Logger2
import retrofit2.HttpException
import kotlinx.coroutines.launch

class EnableTrackDeviceInEasyhuntViewModel(
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val alphaApiDevicesServiceFactory: AlphaApiDevicesService.Factory,
    private val androidDeviceId: String,
    private val device: UnitId?,
) : ViewModel() {

    /**
     * Only updateCredentials writes these and submit reads them, so they hold the last values
     * entered.
     */
    private var username: String? = null
    private var password: String? = null

    private val _formValid: MutableLiveData<Boolean> = MutableLiveData(false)
    val formValid = _formValid as LiveData<Boolean>

    private val _submitResult: MutableLiveData<EnableTrackDeviceInEasyhuntResult> =
        MutableLiveData()
    val submitResult: LiveData<EnableTrackDeviceInEasyhuntResult> = _submitResult

    private val _submitting: MutableLiveData<Boolean> = MutableLiveData(false)
    val submitting: LiveData<Boolean> = _submitting

    fun updateCredentials(username: String, password: String) {
        this.username = username
        this.password = password
        // Valid only when both fields are non-blank and the device is non-null with a non-zero
        // unit id, so a null device keeps the form invalid whatever is typed.
        _formValid.value = isUsernameFilled(username) && isPasswordFilled(password) && (device?.isUnitIdNonZero() == true)
    }

    fun isUsernameFilled(username: String?): Boolean {
        return !username.isNullOrBlank()
    }

    fun isPasswordFilled(password: String?): Boolean {
        return !password.isNullOrBlank()
    }

    fun submit() {
        // Returns without a request until updateCredentials has produced a valid form, so the
        // force-unwraps below see values that are set.
        if (formValid.value != true) {
            Logger2.i("Form is invalid, not submitting")
            return
        }

        _submitting.value = true

        val clientId = oAuthClientIdDataStore.getClientId()
        viewModelScope.launch {
            val service = alphaApiDevicesServiceFactory.createCachedSuspending()
            try {
                // Credentials are trimmed here, so "  bob " is sent as "bob".
                val response = service.enableSendPositionsToEasyhunt(
                    serviceToken = clientId,
                    applicationName = androidDeviceId,
                    unitId = device!!,
                    easyhuntUser = username!!.trim(),
                    easyhuntPassword = password!!.trim()
                )
                if (response.isSuccess) {
                    _submitResult.value = EnableTrackDeviceInEasyhuntResult()
                } else {
                    // A failed result whose exception is an HttpException with code 401 becomes
                    // error 401, and any other failure becomes error 0. Success uses the default
                    // constructor.
                    _submitResult.value = if ((response.exceptionOrNull() as? HttpException)?.code() == 401) {
                        EnableTrackDeviceInEasyhuntResult(error = 401)
                    } else {
                        EnableTrackDeviceInEasyhuntResult(error = 0)
                    }
                }
            } catch (e: Exception) {
                Logger2.error(e)
                _submitResult.value = EnableTrackDeviceInEasyhuntResult(error = 0)
            } finally {
                // Runs after a success, a failed response or a thrown exception, so submitting
                // returns to false.
                _submitting.value = false
            }
        }
    }

}
