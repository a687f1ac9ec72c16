/*
 * Pass-through screen that asks the Wi-Fi delegate to present the add-network list under its own
 * request code. When that list returns RESULT_OK, it forwards the result data to its own caller
 * and finishes. Any other result code leaves it open.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import app.transforms.WifiDelegate2
import app.di.ZalbeNorInitializer
import app.ids.IdGenerator
import res.R

class AddNetworkListActivity : SettingsBaseActivity() {
    /**
     * A var so the code saved before recreation can replace the freshly generated one, letting a
     * result that arrives later still match.
     */
    private var requestCode = IdGenerator.nextId()

    private val wifiDelegate: WifiDelegate2
        get() = ZalbeNorInitializer.appTunnel!!.getWifiDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_network_list)

        // This runs on first creation only; a recreated screen keeps the list it already showed.
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, requestCode)
            return
        }
        wifiDelegate.presentAddNetworkList(this, requestCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_REQUEST_CODE, requestCode)
    }

    private companion object {
        const val KEY_REQUEST_CODE = "add_network_list_request_code"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the base class only.
        if (requestCode == this.requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
