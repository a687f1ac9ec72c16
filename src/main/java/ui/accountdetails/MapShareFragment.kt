/*
 * Displays the user's MapShare link and lets them share it as plain text. A fresh view creation
 * enqueues the web map share worker to refresh the stored data. While resumed, the fragment
 * observes the store's map share stream on the main thread and updates the URL text and share
 * button on each emission that carries a URL. The subscription sits in a CompositeDisposable that
 * is cleared on pause, so updates stop outside the foreground. Sharing opens a system chooser
 * whose pick is reported to a broadcast receiver.
 */
package ui.accountdetails

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountSectionMapshareBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger2
import ui.createNavigationHelper
import ui.util.MapShareBroadcastReceiver
import ui.viewBindingDelegate

class MapShareFragment : BaseFragment(R.layout.account_section_mapshare) {

    private val viewsDelegate = viewBindingDelegate(AccountSectionMapshareBinding::bind)
    private val views by viewsDelegate

    @Inject
    lateinit var viewModel: MapShareStore

    /**
     * Cleared rather than disposed in onPause, so it can take a new subscription on the next
     * onResume.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    @Inject
    lateinit var scheduler: WebMapShareWorker.WebMapShareScheduler

    private fun onBackClicked(view: View) {
        createNavigationHelper()
            .navigateUp()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // An error is only logged and ends this subscription until the next resume.
        disposables.add(
            viewModel.observeMapShareInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { mapshareModel ->
                        mapshareModel.mapShareUrl?.let { mshareUrl ->
                            views.mapShareUrl.text = mshareUrl
                            // The listener is replaced on each emission so it shares the latest
                            // URL. An emission with a null URL leaves the previous text and
                            // listener in place.
                            views.mapShareButton.setOnClickListener {
                                shareMapUrl(mshareUrl)
                            }
                        }
                    }
                ) { e -> Logger2.d(e) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only on a fresh creation, not on recreation from saved state, so a rotation does
        // not enqueue the sync again.
        if (savedInstanceState == null) {
            scheduler.enqueueWork()
        }
        views.toolbar.setNavigationOnClickListener(::onBackClicked)
    }

    private fun shareText(mapUrl: String) {
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, mapUrl)
            type = "text/plain"
        }

        // Explicit intent to the receiver. With request code 0 and FLAG_UPDATE_CURRENT, every
        // share reuses one PendingIntent, and FLAG_IMMUTABLE stops the chooser from altering it.
        val chooserIntent = Intent(requireContext(), MapShareBroadcastReceiver::class.java)
        val intentPending =
            PendingIntent.getBroadcast(
                requireContext(),
                0,
                chooserIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        // This createChooser overload reports the chosen target through the given IntentSender.
        startActivity(
            Intent.createChooser(
                sharingIntent,
                resources.getString(R.string.title_map_share),
                intentPending.intentSender
            )
        )
    }

    private fun shareMapUrl(mapUrl: String) {
        shareText(mapUrl)
    }
}
