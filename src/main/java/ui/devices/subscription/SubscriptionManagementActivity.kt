package ui.devices.subscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import base.BaseActivity
import com.garmin.android.apps.explore.databinding.ActivitySubscriptionManagementBinding
import ui.devices.subscription.UacConfiguration.Companion.UacFlow

/**
 * Hosts [SubscriptionFragment], the subscription web flow of one device. How the flow ended is
 * this activity's result ([OutcomeCodes]), which the fragment sets.
 */
class SubscriptionManagementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySubscriptionManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A recreated activity keeps its restored fragment
        if (savedInstanceState == null) {
            val unitId = UnitId.unitIdFromLong(intent.getLongExtra(KEY_DEVICE_UNIT_ID, 0L))
            val uacFlow = intent.getSerializableExtra(KEY_UAC_FLOW) as UacFlow
            supportFragmentManager.beginTransaction()
                .add(binding.container.id, SubscriptionFragment.newInstance(unitId, uacFlow))
                .commit()
        }
    }

    companion object {
        private const val KEY_DEVICE_UNIT_ID = "KEY_DEVICE_UNIT_ID"
        private const val KEY_UAC_FLOW = "KEY_UAC_FLOW"

        /** The activity's result for each way the web flow ends. */
        enum class OutcomeCodes(val code: Int) {
            SUCCESS_CODE(Activity.RESULT_OK),
            FAILURE_CODE(Activity.RESULT_FIRST_USER),
            CANCELED_CODE(Activity.RESULT_CANCELED)
        }

        fun createIntent(context: Context, unitId: UnitId, uacFlow: UacFlow): Intent =
            Intent(context, SubscriptionManagementActivity::class.java)
                .putExtra(KEY_DEVICE_UNIT_ID, unitId.unitIdUnsignedValue())
                .putExtra(KEY_UAC_FLOW, uacFlow)
    }
}
