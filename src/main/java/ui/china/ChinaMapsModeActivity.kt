/*
 * Shows a screen with one toggle for China map mode. The toggle starts from the stored preference.
 * Each later user change schedules one-time location work and then stores the new value. The
 * change subscription is kept in a CompositeDisposable, which is cleared when the activity is
 * destroyed.
 */
package ui.china

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.garmin.android.apps.explore.databinding.ActivityChinaMapsModeBinding
import geolocation.WhereAmIUpdateWorker
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger2
import ui.map.ChinaMapModePreferences

class ChinaMapsModeActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ChinaMapsModeActivity::class.java)
    }

    private lateinit var binding: ActivityChinaMapsModeBinding

    private val disposables = CompositeDisposable()

    @Inject
    lateinit var presenter: ChinaMapModePreferences

    @Inject
    lateinit var whereAmIUpdateWorker: WhereAmIUpdateWorker.Scheduler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the view
        binding = ActivityChinaMapsModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Prepare toolbar
        binding.toolbar.setNavigationOnClickListener { finish() }

        // The toggle is set before subscribing, so the stored value is shown without being written
        // back.
        binding.chinaMapsModeToggle.isChecked = presenter.isChinaMapMode()

        val toggleChanges = binding.chinaMapsModeToggle.checkedChanges()

        // checkedChanges emits the current state on subscribe, and skipInitialValue drops it so
        // only real user changes reach the callback.
        disposables.add(
            toggleChanges
                .skipInitialValue()
                .subscribe(
                    {
                        whereAmIUpdateWorker.enqueueOneTimeWork()
                        presenter.setChinaMapMode(it)
                    },
                    { Logger2.d(it) }
                )
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
